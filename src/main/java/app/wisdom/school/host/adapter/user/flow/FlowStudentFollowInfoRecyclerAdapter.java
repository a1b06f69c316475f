/*
 * Lists a student's follow-up records. Each row binds one bean's follow-up person and method,
 * description, time and enrolment intention into a shared item layout. The row position is stored
 * as a string tag on each row's container, and one shared click listener reads it back.
 */
package app.wisdom.school.host.adapter.user.flow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppStuFollowInfoEntity;
import app.wisdom.school.host.R;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 *
 * 学生跟进档案列表适配器
 *
 */
public class FlowStudentFollowInfoRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    //填充视图
    private LayoutInflater mInflater;

    /**
     * Held by reference, so getItemCount and binding both read the caller's list directly.
     */
    private List<AppStuFollowInfoEntity.DataBean> list;

    /**
     *
     * 学生跟进档案列表适配器
     *
     * @param list 需要显示的列表值
     *
     */
    public FlowStudentFollowInfoRecyclerAdapter(Activity activity, List<AppStuFollowInfoEntity.DataBean> list){
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    //子项ViewHolder
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {

        //data
        TextView app_student_follow_tv_name;
        TextView app_student_follow_tv_remark;
        TextView app_student_follow_tv_remark_2;
        TextView app_student_follow_tv_time;
        TextView app_student_follow_tv_type;
        FlexboxLayout app_student_follow_layout_img;
        LinearLayout app_student_follow_layout_item;

        public ActivityViewHolder(View itemView) {
            super(itemView);

            // Views are found once per holder; binding then only sets text and the tag.
            app_student_follow_tv_name = itemView.findViewById(R.id.app_student_follow_tv_name);
            app_student_follow_tv_remark = itemView.findViewById(R.id.app_student_follow_tv_remark);
            app_student_follow_tv_remark_2 = itemView.findViewById(R.id.app_student_follow_tv_remark_2);
            app_student_follow_tv_time = itemView.findViewById(R.id.app_student_follow_tv_time);
            app_student_follow_tv_type = itemView.findViewById(R.id.app_student_follow_tv_type);
            app_student_follow_layout_img = itemView.findViewById(R.id.app_student_follow_layout_img);
            app_student_follow_layout_item = itemView.findViewById(R.id.app_student_follow_layout_item);

        }
    }

    //创建ViewHolder(创建时调用)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_student_detail_follow_model_items, parent, false));
    }

    //绑定ViewHolder(滚动到当前子项时调用并绑定内容)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;

        // The name line puts the 跟进人: label first, then the servicepersonids value and the
        // followway_id value separated by four spaces. Both values are shown exactly as returned.
        viewHolder.app_student_follow_tv_name.setText("跟进人:"+list.get(position).getServicepersonids()+"    "+list.get(position).getFollowway_id());
        viewHolder.app_student_follow_tv_remark.setText(list.get(position).getDescription());
        // Time and intention are each a fixed label followed by the raw getter value.
        viewHolder.app_student_follow_tv_time.setText("跟进时间:"+list.get(position).getFollowtime());
        viewHolder.app_student_follow_tv_type.setText("报名意向:"+list.get(position).getJoinintention());

        // The tag holds the position as text, for example 2 becomes "2", so the listener can parse
        // it with Integer.parseInt.
        viewHolder.app_student_follow_layout_item.setTag(position+"");
        viewHolder.app_student_follow_layout_item.setOnClickListener(layoutOnClickListener);

    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly; an empty list shows no rows.
        return list.size();
    }

    //点击
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer.parseInt(v.getTag().toString());
        }
    };

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are not shared between positions, though
        // onCreateViewHolder still inflates one layout for all of them.
        return position;
    }

}
