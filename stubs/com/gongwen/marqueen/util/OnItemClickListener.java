package com.gongwen.marqueen.util;

import android.view.View;

/**
 * Stand-in for marqueen's OnItemClickListener: a tap on a marquee item.
 */
public interface OnItemClickListener<V extends View, E> {

    void onItemClickListener(V mView, E mData, int mPosition);
}
