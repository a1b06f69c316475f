package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout's SpinnerStyle: how a footer moves with the content.
 */
public enum SpinnerStyle {
    Translate,
    FixedBehind
}
