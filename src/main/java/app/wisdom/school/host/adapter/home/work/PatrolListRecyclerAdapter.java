/*
 * Lists patrol records as cards, one per entry of the caller's list. Binding writes the name with
 * patrol date and time as the title, then fills in the place, status, description and handling
 * text. Summary views 3, 4 and 7 are never set and keep their layout content. Each card's position
 * is stored as a string tag on its layout so the single shared click listener can recover it.
 */
package app.wisdom.school.host.adapter.home.work;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppPatrolEntity;
import app.wisdom.school.host.R;

import java.util.List;

public class PatrolListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater mInflater;
    /**
     * Held by reference from the caller; getItemCount and binding read it directly.
     */
    private List<AppPatrolEntity.DataBean> list;

    public PatrolListRecyclerAdapter(Activity activity, List<AppPatrolEntity.DataBean> list) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_patrol_model_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ActivityViewHolder activityViewHolder = (ActivityViewHolder) viewHolder;
        // Name N, date D and time T give "N  D T": two spaces after the name, one between date and
        // time.
        activityViewHolder.app_common_title_tv.setText(list.get(i).getName() + "  " + list.get(i).getPatroldate() + " " + list.get(i).getPatroltime());
        activityViewHolder.app_common_summary_tv_1.setText("地点:" + list.get(i).getPatrolplacename());
        activityViewHolder.app_common_summary_tv_2.setText("状态:" + list.get(i).getPatrolstatus());
        activityViewHolder.app_common_summary_tv_5.setText("巡逻说明:" + list.get(i).getDescription());
        activityViewHolder.app_common_summary_tv_6.setText("异常处理:" + list.get(i).getDeal());

        // Tag "5" for row 5; it is rewritten on every bind so it matches the row currently shown.
        activityViewHolder.app_common_items_layout.setTag(i + "");
        activityViewHolder.app_common_items_layout.setOnClickListener(layoutOnClickListener);

    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Turns the tag back into the position, e.g. "5" becomes 5.
            int position = Integer.parseInt(v.getTag().toString());

        }
    };
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position doubles as view type, so holders are not shared between positions; the layout
        // is the same for all.
        return position;
    }

    /**
     * Caches all card views once; binding uses the title and summaries 1, 2, 5 and 6.
     */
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
}
