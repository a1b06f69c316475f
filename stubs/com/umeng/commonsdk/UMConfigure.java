package com.umeng.commonsdk;

import android.content.Context;

/**
 * Stand-in for Umeng's UMConfigure: the SDK set-up, which has no server to talk to here.
 */
public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    /**
     * Does nothing here, unlike Umeng's init, which sets the SDK up.
     */
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
