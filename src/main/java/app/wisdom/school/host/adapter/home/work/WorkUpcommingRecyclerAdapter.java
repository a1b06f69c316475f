/*
 * Lists pending work messages and opens the application screen for the tapped one. Binding builds
 * the title from app name, title and time and sets the summary. It always shows the same unpass
 * icon whatever the item, then tags the card with its position. The click listener turns the tag
 * back into an index and starts WorkApplyAcitvity with that item's id as "ITEM_ID".
 * WorkApplyRecyclerAdapter also creates and casts this class's ActivityViewHolder, so its fields
 * and layout ids serve both adapters.
 */
package app.wisdom.school.host.adapter.home.work;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppWorkEntity;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.work.WorkApplyAcitvity;

import java.util.List;

public class WorkUpcommingRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater mInflater;
    private List<AppWorkEntity.DataBean.MessagelistBean> list;

    public WorkUpcommingRecyclerAdapter(Activity activity, List<AppWorkEntity.DataBean.MessagelistBean> list) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_home_work_upcoming_model_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ActivityViewHolder activityViewHolder = (ActivityViewHolder) viewHolder;
        // App A, title T and time M give "A  T  M", with two spaces between each part.
        activityViewHolder.app_home_index_upcomming_title_tv.setText(list.get(i).getAppname() + "  " + list.get(i).getTitle()+"  "+list.get(i).getTime());
        activityViewHolder.app_home_index_upcomming_summary_tv.setText(list.get(i).getSummary());
        // The icon ignores status here, unlike WorkApplyRecyclerAdapter, which chooses among three
        // icons.
        activityViewHolder.app_home_index_upcomming_type_img.setImageResource(R.mipmap.app_common_unpass_icon);

        activityViewHolder.app_home_index_upcomming_layout.setTag(i + "");
        activityViewHolder.app_home_index_upcomming_layout.setOnClickListener(layoutOnClickListener);

    }



    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tag "0" becomes index 0, so the first card opens the first item's id.
            int position = Integer.parseInt(v.getTag().toString());

            Intent intent = new Intent(activity, WorkApplyAcitvity.class);
            intent.putExtra("ITEM_ID", list.get(position).getId());
            activity.startActivity(intent);


        }
    };
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position doubles as view type, so holders are not reused across positions;
        // onCreateViewHolder ignores it.
        return position;
    }

    /**
     * Shared with WorkApplyRecyclerAdapter, whose bind code reads these fields by name, so
     * renaming one breaks both adapters.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        FrameLayout app_home_index_upcomming_layout;
        TextView app_home_index_upcomming_title_tv;
        TextView app_home_index_upcomming_summary_tv;
        ImageView app_home_index_upcomming_type_img;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_home_index_upcomming_layout = itemView.findViewById(R.id.app_home_index_upcomming_layout);
            app_home_index_upcomming_title_tv = itemView.findViewById(R.id.app_home_index_upcomming_title_tv);
            app_home_index_upcomming_summary_tv = itemView.findViewById(R.id.app_home_index_upcomming_summary_tv);
            app_home_index_upcomming_type_img = itemView.findViewById(R.id.app_home_index_upcomming_type_img);


        }


    }

}
