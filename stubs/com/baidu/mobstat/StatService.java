package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for Baidu Mobile Statistics' StatService, which has no server to report to here.
 */
public class StatService {

    /**
     * Empty body; the real SDK starts collecting statistics here.
     */
    public static void start(Context context) {
    }
}
