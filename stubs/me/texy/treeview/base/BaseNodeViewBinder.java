package me.texy.treeview.base;

import android.view.View;

import me.texy.treeview.TreeNode;

/**
 * Stand-in for treeview's BaseNodeViewBinder: fills the row view of one node.
 */
public abstract class BaseNodeViewBinder {

    /**
     * The view is dropped here, unlike treeview, which keeps it as the row's view.
     */
    public BaseNodeViewBinder(View itemView) {
    }

    public abstract int getLayoutId();

    public abstract void bindView(TreeNode treeNode);

    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }
}
