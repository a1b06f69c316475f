package me.texy.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

/**
 * Stand-in for treeview's TreeView: the root's children as rows, each followed by its own
 * children, hidden until its row is tapped.
 */
public class TreeView {

    private TreeNode root;
    private Context context;
    private BaseNodeViewFactory factory;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
    }

    /**
     * This stub's getView builds nested vertical LinearLayouts once, with each parent's children
     * hidden until its row is tapped, unlike the treeview library's TreeView, which shows its
     * nodes in a RecyclerView.
     */
    public View getView() {
        LinearLayout layout = newColumn();
        addNodes(layout, root);
        return layout;
    }

    private LinearLayout newColumn() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        return layout;
    }

    private void addNodes(LinearLayout parent, TreeNode node) {
        for (final TreeNode child : node.getChildren()) {
            // A binder on an empty view tells the layout; the row gets a binder of its own.
            int layoutId = factory.getNodeViewBinder(new View(context), child.getLevel()).getLayoutId();
            View row = LayoutInflater.from(context).inflate(layoutId, parent, false);
            final BaseNodeViewBinder binder = factory.getNodeViewBinder(row, child.getLevel());
            binder.bindView(child);
            parent.addView(row);
            if (!child.getChildren().isEmpty()) {
                final LinearLayout box = newColumn();
                box.setVisibility(View.GONE);
                addNodes(box, child);
                parent.addView(box);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean expand = box.getVisibility() != View.VISIBLE;
                        box.setVisibility(expand ? View.VISIBLE : View.GONE);
                        binder.onNodeToggled(child, expand);
                    }
                });
            }
        }
    }
}
