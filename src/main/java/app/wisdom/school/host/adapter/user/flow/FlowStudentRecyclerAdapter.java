/*
 * Lists tracked students as cards showing name, sex, follow status, phone, source, teacher,
 * intended field and next contact time. Tapping a card reads its position back from a string tag
 * and opens the student detail screen, passing thirteen of the bean's fields as numbered extras.
 * Binding and clicking both index the same list, so its order must not change between a bind and
 * the tap that follows.
 */
package app.wisdom.school.host.adapter.user.flow;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppFlowStudentEntity;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.user.flow.FlowStudentDetailAcitvity;

import java.util.List;

/**
 *
 * 学生跟踪列表适配器
 *
 */
public class FlowStudentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    //填充视图
    private LayoutInflater mInflater;

    /**
     * Held by reference, so binding, counting and clicks all index the caller's list.
     */
    private List<AppFlowStudentEntity.DataBean> list;

    /**
     *
     * 学生跟踪列表适配器
     *
     * @param activity 使用此适配器的类
     * @param list 需要在列表值
     *
     */
    public FlowStudentRecyclerAdapter(Activity activity, List<AppFlowStudentEntity.DataBean> list){
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    //子项ViewHolder
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        FrameLayout app_common_items_layout;
        TextView app_common_title_tv;
        TextView app_common_summary_tv_1;
        TextView app_common_summary_tv_2;
        TextView app_common_summary_tv_3;
        TextView app_common_summary_tv_4;
        TextView app_common_summary_tv_5;
        TextView app_common_summary_tv_6;
        TextView app_common_summary_tv_7;
        public ActivityViewHolder(View itemView) {
            super(itemView);

            // Views are found once per holder; binding only sets text and the tag.
            app_common_items_layout = itemView.findViewById(R.id.app_common_items_layout);
            app_common_title_tv = itemView.findViewById(R.id.app_common_title_tv);
            app_common_summary_tv_1 = itemView.findViewById(R.id.app_common_summary_tv_1);
            app_common_summary_tv_2 = itemView.findViewById(R.id.app_common_summary_tv_2);
            app_common_summary_tv_3 = itemView.findViewById(R.id.app_common_summary_tv_3);
            app_common_summary_tv_4 = itemView.findViewById(R.id.app_common_summary_tv_4);
            app_common_summary_tv_5 = itemView.findViewById(R.id.app_common_summary_tv_5);
            app_common_summary_tv_6 = itemView.findViewById(R.id.app_common_summary_tv_6);
            app_common_summary_tv_7 = itemView.findViewById(R.id.app_common_summary_tv_7);

        }
    }

    //创建ViewHolder(创建时调用)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_flow_student_model_items, parent, false));
    }

    //绑定ViewHolder(滚动到当前子项时调用并绑定内容)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder viewHolder = (ActivityViewHolder) holder;

        // The title is the name, the sex in parentheses, two spaces, then the follow status. For
        // example, name A, sex M and status S give "A(M)  S".
        viewHolder.app_common_title_tv.setText(list.get(position).getName()+"("+list.get(position).getSex()+")"+"  "+list.get(position).getFollowstatus());
        viewHolder.app_common_summary_tv_1.setText("电话:"+list.get(position).getMobilenumber());
        viewHolder.app_common_summary_tv_2.setText("来源:"+list.get(position).getXueshenglaiyuan());
        viewHolder.app_common_summary_tv_3.setText("跟踪老师:"+list.get(position).getTeacher());
        viewHolder.app_common_summary_tv_4.setText("意向专业:"+list.get(position).getLearningfield());
        // Each summary line is a fixed label followed by the raw getter value, with no formatting
        // of times or numbers.
        viewHolder.app_common_summary_tv_5.setText("下次联系时间:"+list.get(position).getNextfollowtime());

        // The position goes into the tag as text, for example 4 becomes "4", and the listener
        // parses it back.
        viewHolder.app_common_items_layout.setTag(position+"");
        viewHolder.app_common_items_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    //点击
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = Integer.parseInt(v.getTag().toString());
            // Extras are numbered 1 to 13 in a fixed order: 1 is the id, 2 the name, 3 the sex, 12
            // the follow status and 13 the field. This differs from the family adapter, where the
            // id has its own ITEM_ID key and ITEM_VALUE_1 is the name.
            Intent intent = new Intent(activity,FlowStudentDetailAcitvity.class);
            intent.putExtra("ITEM_VALUE_1",list.get(i).getId());
            intent.putExtra("ITEM_VALUE_2",list.get(i).getName());
            intent.putExtra("ITEM_VALUE_3",list.get(i).getSex());
            // The creation time, school, learning stage and objecttablename are sent even though
            // the card does not show them.
            intent.putExtra("ITEM_VALUE_4",list.get(i).getCreatetime());
            intent.putExtra("ITEM_VALUE_5",list.get(i).getMobilenumber());
            intent.putExtra("ITEM_VALUE_6",list.get(i).getSchool());
            intent.putExtra("ITEM_VALUE_7",list.get(i).getLearningstage());
            intent.putExtra("ITEM_VALUE_8",list.get(i).getXueshenglaiyuan());
            intent.putExtra("ITEM_VALUE_9",list.get(i).getObjecttablename());
            intent.putExtra("ITEM_VALUE_10",list.get(i).getTeacher());
            intent.putExtra("ITEM_VALUE_11",list.get(i).getNextfollowtime());
            intent.putExtra("ITEM_VALUE_12",list.get(i).getFollowstatus());
            intent.putExtra("ITEM_VALUE_13",list.get(i).getLearningfield());
            activity.startActivity(intent);
        }
    };

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView does not reuse
        // a holder across positions.
        return position;
    }

}
