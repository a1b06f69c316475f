/*
 * Lists learning classes by name, reusing the address-book row layout, and opens
 * AddressBookDetailAcitvity with the class id when a row is tapped. Each row's position is stored
 * as a string tag on its layout, and one shared click listener parses it back to read the class
 * from the list. Only the name view is filled; the picture, department and content views are
 * looked up but keep whatever the layout gives them.
 */
package app.wisdom.school.host.adapter.user.cls;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppUserClassEntity;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.addrbook.AddressBookDetailAcitvity;

import java.util.List;

public class UserClassRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * The caller's list object itself, read on every bind and every click.
     */
    private List<AppUserClassEntity.DataBean.LearningclasslistBean> list;
    private Activity activity;


    public UserClassRecyclerAdapter(Activity activity, List<AppUserClassEntity.DataBean.LearningclasslistBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the address-book row layout, so the ids the holder looks up must exist in
        // app_home_address_model_items.
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_home_address_model_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ActivityViewHolder itemHolder = (ActivityViewHolder) holder;

        // The class name goes into the field the layout uses for a contact's name.
        itemHolder.app_home_index_address_name_tv.setText(list.get(position).getName());

        // Tag rewritten on each bind so a recycled row points at the class it currently shows.
        itemHolder.app_home_index_address_layout.setTag(position + "");
        itemHolder.app_home_index_address_layout.setOnClickListener(layoutOnClickListener);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports a distinct view type that onCreateViewHolder does not use.
        return position;
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Recovers the index from the tag, e.g. "4" reads list.get(4).
            int position = Integer.parseInt(v.getTag().toString());

            Intent intent = new Intent(activity, AddressBookDetailAcitvity.class);
            // AddressBookDetailAcitvity receives the class id under "ITEM_ID".
            intent.putExtra("ITEM_ID",list.get(position).getId());
            activity.startActivity(intent);

        }
    };

    /**
     * Finds the row's five views once per inflated row; binding sets only the name view's text.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {

        FrameLayout app_home_index_address_layout;
        ImageView app_home_index_address_pic_img;
        TextView app_home_index_address_name_tv;
        TextView app_home_index_address_dept_tv;
        TextView app_home_index_address_content_tv;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_home_index_address_layout = itemView.findViewById(R.id.app_home_index_address_layout);
            app_home_index_address_pic_img = itemView.findViewById(R.id.app_home_index_address_pic_img);
            app_home_index_address_name_tv = itemView.findViewById(R.id.app_home_index_address_name_tv);
            app_home_index_address_dept_tv = itemView.findViewById(R.id.app_home_index_address_dept_tv);
            app_home_index_address_content_tv = itemView.findViewById(R.id.app_home_index_address_content_tv);
        }
    }
}
