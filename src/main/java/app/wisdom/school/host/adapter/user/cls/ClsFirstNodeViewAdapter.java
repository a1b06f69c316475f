/*
 * Binds the top-level nodes of a tree view, showing each assessment group's title and score on one
 * line. ClsTreeNodeViewFactory creates it for view type 0, and the node value at this level must
 * be a UsualassesslistBean, since bindView casts to that type.
 */
package app.wisdom.school.host.adapter.user.cls;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.wisdom.school.common.entity.AppUserClassClsEntity;
import app.wisdom.school.host.R;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.BaseNodeViewBinder;

public class ClsFirstNodeViewAdapter extends BaseNodeViewBinder {

    private Activity activity;
    private LinearLayout app_user_class_about_cls_parent_layout;
    private TextView app_user_class_about_cls_title_tv;


    public ClsFirstNodeViewAdapter(View itemView, Activity activity) {
        super(itemView);
        app_user_class_about_cls_parent_layout = itemView.findViewById(R.id.app_user_class_about_cls_parent_layout);
        app_user_class_about_cls_title_tv = itemView.findViewById(R.id.app_user_class_about_cls_title_tv);

        this.activity = activity;
    }

    @Override
    public void bindView(TreeNode treeNode) {

        // The cast throws ClassCastException if a node at this level holds any other value type.
        AppUserClassClsEntity.DataBean.UsualassesslistBean model = (AppUserClassClsEntity.DataBean.UsualassesslistBean) treeNode.getValue();

        // Five spaces separate title and score, e.g. "Homework" and "90" give "Homework     90".
        app_user_class_about_cls_title_tv.setText(model.getTitle() + "     " + model.getAssessscore());

    }


    @Override
    public int getLayoutId() {
        // The tree library inflates this layout for rows at this level.
        return R.layout.app_user_class_about_cls_model_parent_items;
    }

}
