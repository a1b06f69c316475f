/*
 * Lists chat contacts from AppImClassDao records and opens the chat screen for the one tapped.
 * Each bind fills the name, time and content text views, repeats the name in a second text view
 * and hides the type image. Rows are tagged with their position as a string so one shared click
 * listener can look up the record in the list the adapter was built with. The click builds an
 * explicit Intent for ImAcitvity carrying the user id, name and picture.
 */
package app.wisdom.school.host.adapter.home.msg;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.dao.AppImClassDao;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.im.ImAcitvity;

import java.util.List;

public class ParentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Activity activity;

    private List<AppImClassDao> list;

    public ParentRecyclerAdapter(Activity activity, List<AppImClassDao> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // All rows use a single layout; the distinct view types from getItemViewType make no
        // difference to what is inflated.
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_home_msg_parent_model_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ActivityViewHolder activityViewHolder = (ActivityViewHolder) viewHolder;

        activityViewHolder.app_home_index_msg_parent_name_tv.setText(list.get(i).getName());
        activityViewHolder.app_home_index_msg_parent_time_tv.setText(list.get(i).getTime());
        activityViewHolder.app_home_index_msg_parent_content_tv.setText(list.get(i).getContent());

        // The same name string also goes into app_common_people_img_tv.
        activityViewHolder.app_common_people_img_tv.setText(list.get(i).getName());

        // Set to GONE on every bind, so no row shows this image.
        activityViewHolder.app_home_index_msg_parent_img_type.setVisibility(View.GONE);

        // The tag is the adapter position as a decimal string, parsed back in the click listener,
        // and is refreshed each time the row is bound.
        activityViewHolder.app_home_index_msg_parent_layout.setTag("" + i);
        activityViewHolder.app_home_index_msg_parent_layout.setOnClickListener(layoutOnClickListener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is recycled only for the row it was
        // created for.
        return position;
    }

    /**
     * 点击Item进入聊天界面
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The index comes from the row's tag and addresses list as it is when the tap happens.
            int position = Integer.parseInt(v.getTag().toString());
            Intent intent = new Intent();
            intent.setClass(activity, ImAcitvity.class);
            // The user id is put under both the id and talk keys.
            intent.putExtra("id", list.get(position).getUser_id());
            intent.putExtra("talk", list.get(position).getUser_id());
            intent.putExtra("name", list.get(position).getName());
            intent.putExtra("pic", list.get(position).getPic());
            // The tag extra is always the constant string "2" for rows from this adapter.
            intent.putExtra("tag", "2");
            activity.startActivity(intent);
        }
    };

    /**
     * @ 用户信息的VIEW
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {

        FrameLayout app_home_index_msg_parent_layout;
        TextView app_home_index_msg_parent_name_tv;
        TextView app_home_index_msg_parent_content_tv;
        TextView app_home_index_msg_parent_time_tv;
        ImageView app_home_index_msg_parent_img_pic;
        ImageView app_home_index_msg_parent_img_type;
        TextView app_common_people_img_tv;

        public ActivityViewHolder(View view) {
            super(view);
            app_home_index_msg_parent_layout = view.findViewById(R.id.app_home_index_msg_parent_layout);

            app_home_index_msg_parent_name_tv = view.findViewById(R.id.app_home_index_msg_parent_name_tv);
            app_home_index_msg_parent_content_tv = view.findViewById(R.id.app_home_index_msg_parent_content_tv);
            app_home_index_msg_parent_time_tv = view.findViewById(R.id.app_home_index_msg_parent_time_tv);

            app_home_index_msg_parent_img_pic = view.findViewById(R.id.app_home_index_msg_parent_img_pic);
            app_home_index_msg_parent_img_type = view.findViewById(R.id.app_home_index_msg_parent_img_type);

            app_common_people_img_tv = view.findViewById(R.id.app_common_people_img_tv);
        }
    }


}
