package com.scwang.smartrefresh.header;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Stand-in for SmartRefreshHeader's MaterialHeader: a spinner shown while refreshing.
 */
public class MaterialHeader extends ProgressBar {

    /**
     * Plain ProgressBar, not a RefreshHeader.
     */
    public MaterialHeader(Context context) {
        super(context);
    }
}
