package com.zyao89.view.zloading;

/**
 * Stand-in for ZLoading's Z_TYPE: the kind of loading animation.
 */
public enum Z_TYPE {
    DOUBLE_CIRCLE
}
