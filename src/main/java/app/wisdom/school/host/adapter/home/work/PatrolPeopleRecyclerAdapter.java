/*
 * Shows people as simple cards with their name and forwards a tap on a card to the host. Binding
 * writes the name into both the name text and the text over the picture, and tags the card layout
 * with its position. The shared click listener parses that tag and calls
 * EnterSearchRecyclerCallBack.onSuccess with the position and an empty result. For the host,
 * onSuccess therefore means "row selected" here; onFail and onItemClick are never called.
 */
package app.wisdom.school.host.adapter.home.work;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppPatrolPeopleEntity;
import app.wisdom.school.host.R;

import java.util.List;

public class PatrolPeopleRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private LayoutInflater mInflater;
    private List<AppPatrolPeopleEntity.DataBean> list;
    /**
     * Only onSuccess is used, as the selection signal for a tapped card.
     */
    private EnterSearchRecyclerCallBack enterSearchRecyclerCallBack;

    public PatrolPeopleRecyclerAdapter(Activity activity, List<AppPatrolPeopleEntity.DataBean> list, EnterSearchRecyclerCallBack enterSearchRecyclerCallBack) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
        this.enterSearchRecyclerCallBack = enterSearchRecyclerCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_patrol_people_model_items, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ActivityViewHolder activityViewHolder = (ActivityViewHolder) viewHolder;
        activityViewHolder.app_home_index_address_name_tv.setText(list.get(position).getName());
        // The name also goes into app_common_people_img_tv; the image, department and content
        // views are looked up but never bound.
        activityViewHolder.app_common_people_img_tv.setText(list.get(position).getName());

        activityViewHolder.app_home_index_address_layout.setTag(position + "");
        activityViewHolder.app_home_index_address_layout.setOnClickListener(layoutOnClickListener);

    }



    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tag "2" gives position 2, an index into the list the host passed in.
            int position = Integer.parseInt(v.getTag().toString());
            enterSearchRecyclerCallBack.onSuccess(position,"");
        }
    };
    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position doubles as view type, so each row keeps its own holder while the layout stays
        // the same.
        return position;
    }

    public static class ActivityViewHolder extends RecyclerView.ViewHolder {
        FrameLayout app_home_index_address_layout;
        ImageView app_home_index_address_pic_img;
        TextView app_home_index_address_name_tv;
        TextView app_home_index_address_dept_tv;
        TextView app_home_index_address_content_tv;
        TextView app_common_people_img_tv;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_home_index_address_layout = itemView.findViewById(R.id.app_home_index_address_layout);
            app_home_index_address_pic_img = itemView.findViewById(R.id.app_home_index_address_pic_img);
            app_home_index_address_name_tv = itemView.findViewById(R.id.app_home_index_address_name_tv);
            app_home_index_address_dept_tv = itemView.findViewById(R.id.app_home_index_address_dept_tv);
            app_home_index_address_content_tv = itemView.findViewById(R.id.app_home_index_address_content_tv);
            app_common_people_img_tv = itemView.findViewById(R.id.app_common_people_img_tv);
        }


    }

}
