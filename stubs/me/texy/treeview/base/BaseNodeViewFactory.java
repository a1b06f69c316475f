package me.texy.treeview.base;

import android.view.View;

/**
 * Stand-in for treeview's BaseNodeViewFactory: gives the binder for a node level.
 */
public abstract class BaseNodeViewFactory {

    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
