/*
 * Shows teacher assessment groups as rows, each with the group's score plus details taken from the
 * first record in that group's nested list. The nested reads sit inside a try block, so a group
 * whose list is empty or missing still shows its score and still gets its tag and click listener.
 * When that happens the exception is printed, and the detail fields not yet reached keep the text
 * they already had. Rows share one click listener keyed by a position tag.
 */
package app.wisdom.school.host.adapter.user.cls;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppUserClassTeacherEntity;
import app.wisdom.school.host.R;

import java.util.List;

public class UserClassAboutTeacherRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private List<AppUserClassTeacherEntity.DataBean.UsualassesslistBean> list;
    private Activity activity;


    public UserClassAboutTeacherRecyclerAdapter(Activity activity, List<AppUserClassTeacherEntity.DataBean.UsualassesslistBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        // The caller's list object, read on every bind with no copy.
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; every row uses this
        // layout.
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_user_class_about_teacher_model_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ActivityViewHolder itemHolder = (ActivityViewHolder) holder;


        // Set before the try block, so the score is shown even when the nested list cannot be
        // read.
        itemHolder.app_user_class_about_teacher_score_tv.setText(list.get(position).getAssessscore());
        try {
            // Only the record at index 0 is shown; any later records in the group are not
            // displayed.
            itemHolder.app_user_class_about_teacher_title_tv.setText(list.get(position).getLists().get(0).getUsualassessitem_id());
            // Each detail line starts with a fixed label prefix, followed by the assessor id here
            // and the object table name on the next line.
            itemHolder.app_user_class_about_teacher_remark_1_tv.setText("被考核人:" + list.get(position).getLists().get(0).getAssessor_id());
            itemHolder.app_user_class_about_teacher_remark_2_tv.setText("年级组长:" + list.get(position).getLists().get(0).getObjecttablename());
            itemHolder.app_user_class_about_teacher_remark_3_tv.setText(list.get(position).getLists().get(0).getAssesstime());
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // The tag and listener are set after the try, so they are applied even when reading the
        // details failed.
        itemHolder.app_user_class_about_teacher_layout.setTag(position + "");
        itemHolder.app_user_class_about_teacher_layout.setOnClickListener(layoutOnClickListener);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type; onCreateViewHolder ignores it.
        return position;
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Parses the position tag back into an index, e.g. "1" for the second group.
            int position = Integer.parseInt(v.getTag().toString());

        }
    };

    /**
     * Caches the row layout and its five text views once per inflated row so binds do not search
     * the view tree again.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {


        LinearLayout  app_user_class_about_teacher_layout;
        TextView app_user_class_about_teacher_title_tv;
        TextView app_user_class_about_teacher_score_tv;
        TextView app_user_class_about_teacher_remark_1_tv;
        TextView app_user_class_about_teacher_remark_2_tv;
        TextView app_user_class_about_teacher_remark_3_tv;


        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_user_class_about_teacher_layout = itemView.findViewById(R.id.app_user_class_about_teacher_layout);
            app_user_class_about_teacher_title_tv = itemView.findViewById(R.id.app_user_class_about_teacher_title_tv);
            app_user_class_about_teacher_score_tv = itemView.findViewById(R.id.app_user_class_about_teacher_score_tv);
            app_user_class_about_teacher_remark_1_tv = itemView.findViewById(R.id.app_user_class_about_teacher_remark_1_tv);
            app_user_class_about_teacher_remark_2_tv = itemView.findViewById(R.id.app_user_class_about_teacher_remark_2_tv);
            app_user_class_about_teacher_remark_3_tv = itemView.findViewById(R.id.app_user_class_about_teacher_remark_3_tv);

        }
    }
}
