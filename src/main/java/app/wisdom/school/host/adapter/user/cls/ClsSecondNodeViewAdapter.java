/*
 * Binds the second-level nodes of the same tree, one row per assessment record, and opens
 * UserClassExamDetailAcitvity when a record is tapped. bindView writes the record's id and item id
 * into the row's tag joined by "&&". The click listener splits that tag apart again to pass both
 * values as extras. ClsTreeNodeViewFactory creates it for view type 1.
 */
package app.wisdom.school.host.adapter.user.cls;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.wisdom.school.common.entity.AppUserClassClsEntity;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.user.UserClassExamDetailAcitvity;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.BaseNodeViewBinder;

public class ClsSecondNodeViewAdapter extends BaseNodeViewBinder {


    private Activity activity;
    private LinearLayout app_user_class_about_cls_child_layout;
    private TextView app_user_class_about_cls_child_name_tv;
    private TextView app_user_class_about_cls_child_summary_tv;

    public ClsSecondNodeViewAdapter(View itemView, Activity activity) {
        super(itemView);

        app_user_class_about_cls_child_layout = itemView.findViewById(R.id.app_user_class_about_cls_child_layout);
        app_user_class_about_cls_child_name_tv = itemView.findViewById(R.id.app_user_class_about_cls_child_name_tv);
        app_user_class_about_cls_child_summary_tv = itemView.findViewById(R.id.app_user_class_about_cls_child_summary_tv);

        this.activity = activity;
    }

    @Override
    public void bindView(final TreeNode treeNode) {

        // Child nodes must hold a ListsBean; any other value type makes this cast throw.
        AppUserClassClsEntity.DataBean.UsualassesslistBean.ListsBean model = (AppUserClassClsEntity.DataBean.UsualassesslistBean.ListsBean) treeNode.getValue();

        // Item id with the score in brackets, e.g. item "7" and score "85" give "7(85)".
        app_user_class_about_cls_child_name_tv.setText(model.getUsualassessitem_id() + "(" + model.getAssessscore() + ")");
        // Assessor id and assessment time separated by a colon.
        app_user_class_about_cls_child_summary_tv.setText(model.getAssessor_id() + ":" + model.getAssesstime());

        // Packs both values into one string so a single shared listener can serve every row; e.g.
        // id "12" and item "7" give the tag "12&&7".
        app_user_class_about_cls_child_layout.setTag(model.getId() + "&&" + model.getUsualassessitem_id());
        app_user_class_about_cls_child_layout.setOnClickListener(onClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.app_user_class_about_cls_model_child_items;
    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Index 0 is the record id and index 1 the item id, in the order bindView joined them.
            String[] idAndTitle = view.getTag().toString().split("&&");

            Intent intent = new Intent(activity, UserClassExamDetailAcitvity.class);
            intent.putExtra("ITEM_ID",idAndTitle[0]);
            // The extra named "ITEM_TITLE" carries the item id part of the tag.
            intent.putExtra("ITEM_TITLE",idAndTitle[1]);
            activity.startActivity(intent);

        }
    };


    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {

    }

}
