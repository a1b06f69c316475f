/*
 * Shows notice entries in a RecyclerView, one row per entry, with the department, time and title
 * in three text views. The list given to the constructor is held by reference and read on every
 * bind, count and click. onBindViewHolder tags each row's frame with its position and attaches one
 * shared click listener. That listener reads the tag back to find the entry and opens its URL with
 * the entry id attached.
 */
package app.wisdom.school.host.adapter.home.msg;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppNoticEntity;
import app.wisdom.school.host.R;
import app.wisdom.school.host.base.IntentToActivity;

import java.util.HashMap;
import java.util.List;

public class NoticRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Activity activity;
    private List<AppNoticEntity.DataBean.MessagelistBean> list;

    public NoticRecyclerAdapter(Activity activity, List<AppNoticEntity.DataBean.MessagelistBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row inflates the same layout, and the view type argument is ignored even though
        // getItemViewType returns a different value for each position.
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_home_notic_model_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ActivityViewHolder activityViewHolder = (ActivityViewHolder) viewHolder;

        // The department goes into the title view and the entry's title into the summary view.
        activityViewHolder.app_home_index_msg_notic_title_tv.setText(list.get(i).getDept());
        activityViewHolder.app_home_index_msg_notic_time_tv.setText(list.get(i).getTime());
        activityViewHolder.app_home_index_msg_notic_summary_tv.setText(list.get(i).getTitle());

        // The position is stored as a decimal string so the single shared listener can tell which
        // row was clicked; the tag is rewritten on each bind.
        activityViewHolder.app_home_index_msg_notic_layout.setTag("" + i);
        activityViewHolder.app_home_index_msg_notic_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so RecyclerView reuses a holder
        // only for the same position.
        return position;
    }

    /**
     * 点击Item打开对应的通知链接
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Parses the tag set in onBindViewHolder back into an index into list as it stands at
            // click time.
            int position = Integer.parseInt(v.getTag().toString());
            HashMap<String, String> data = new HashMap<>();
            // The entry id travels under the key WEB_ID in a map passed along with the entry's
            // URL.
            data.put("WEB_ID", list.get(position).getId());

            IntentToActivity.doIntentToUrl(activity, list.get(position).getUrl(), data);
        }
    };

    /**
     * 通知信息的VIEW
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {

        FrameLayout app_home_index_msg_notic_layout;
        TextView app_home_index_msg_notic_title_tv;
        TextView app_home_index_msg_notic_time_tv;
        TextView app_home_index_msg_notic_summary_tv;

        public ActivityViewHolder(View view) {
            super(view);
            app_home_index_msg_notic_layout = view.findViewById(R.id.app_home_index_msg_notic_layout);
            app_home_index_msg_notic_title_tv = view.findViewById(R.id.app_home_index_msg_notic_title_tv);
            app_home_index_msg_notic_time_tv = view.findViewById(R.id.app_home_index_msg_notic_time_tv);
            app_home_index_msg_notic_summary_tv = view.findViewById(R.id.app_home_index_msg_notic_summary_tv);
        }
    }


}
