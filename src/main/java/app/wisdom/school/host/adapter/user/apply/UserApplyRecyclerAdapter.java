/*
 * Shows a list of apply messages in a RecyclerView, one row per entry, and opens WorkApplyAcitvity
 * for the entry the user taps. The constructor keeps the caller's list and activity.
 * onBindViewHolder fills each row and stores the row's position as a string tag on its layout. The
 * single shared click listener parses that tag back into an index and reads the entry's id from
 * the same list, so the list must still hold that entry when the tap arrives.
 */
package app.wisdom.school.host.adapter.user.apply;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppUserApplyEntity;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.work.WorkApplyAcitvity;

import java.util.List;

public class UserApplyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The same list object the caller passed in, with no copy made, so changes the caller makes
     * are read on the next bind or click.
     */
    private List<AppUserApplyEntity.DataBean.MessagelistBean> list;
    private Activity activity;


    public UserApplyRecyclerAdapter(Activity activity, List<AppUserApplyEntity.DataBean.MessagelistBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent for layout params but with attachToRoot false, because
        // RecyclerView attaches the row itself; viewType is ignored, so every row uses this one
        // layout.
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_user_apply_model_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ActivityViewHolder itemHolder = (ActivityViewHolder) holder;

        // Title and time are joined by two spaces, e.g. title "Leave" and time "09:00" give "Leave
        // 09:00".
        itemHolder.app_home_index_upcomming_title_tv.setText(list.get(position).getTitle() + "  " + list.get(position).getTime());
        itemHolder.app_home_index_upcomming_summary_tv.setText(list.get(position).getSummary());
        // Every row shows the same pass icon, whatever the entry holds.
        itemHolder.app_home_index_upcomming_type_img.setImageResource(R.mipmap.app_common_pass_icon);


        // The tag is rewritten on every bind, so a recycled row view always points at the position
        // it currently shows.
        itemHolder.app_home_index_upcomming_layout.setTag(position + "");
        // One listener instance serves all rows and tells them apart only by the tag.
        itemHolder.app_home_index_upcomming_layout.setOnClickListener(layoutOnClickListener);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type; onCreateViewHolder does not read it.
        return position;
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Turns the tag back into an index, e.g. tag "3" reads list.get(3).
            int position = Integer.parseInt(v.getTag().toString());
            Intent intent = new Intent(activity, WorkApplyAcitvity.class);
            // The detail screen reads the entry's id under the key "ITEM_ID".
            intent.putExtra("ITEM_ID",list.get(position).getId());
            activity.startActivity(intent);
        }
    };

    /**
     * Looks up the row's four views once per inflated row, so later binds reuse them without
     * searching the view tree again.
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
