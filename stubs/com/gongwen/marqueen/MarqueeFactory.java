package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for marqueen's MarqueeFactory: makes one item view per data entry.
 */
public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    private List<E> data = new ArrayList<>();
    private List<T> views = new ArrayList<>();

    public MarqueeFactory(Context context) {
        mContext = context;
    }

    public abstract T generateMarqueeItemView(E data);

    public void setData(List<E> data) {
        this.data = data;
        views = new ArrayList<>();
        for (E item : data) {
            views.add(generateMarqueeItemView(item));
        }
    }

    public List<E> getData() {
        return data;
    }

    public List<T> getMarqueeViews() {
        return views;
    }
}
