/*
 * Lists apply types by their item value and, on a tap, picks which add screen to open by looking
 * for keywords in that same value. Binding stores each row's position as a string tag on its
 * layout; the shared click listener parses it back to find the type. The keywords are checked in a
 * fixed order and the first match wins; a value matching none of them opens nothing. The chosen
 * screen receives the type's item name under "ITEM_ID".
 */
package app.wisdom.school.host.adapter.user.apply;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppUserApplyTypeEntity;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.user.UserPerformanceAddAcitvity;
import app.wisdom.school.host.activity.user.apply.UserApplyAddAcitvity;
import app.wisdom.school.host.activity.user.reg.UserRegAddAcitvity;

import java.util.List;

public class UserApplyTypeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    private List<AppUserApplyTypeEntity.DataBean.ApplyfortypelistBean> list;
    private Activity activity;


    public UserApplyTypeRecyclerAdapter(Activity activity, List<AppUserApplyTypeEntity.DataBean.ApplyfortypelistBean> list) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_user_apply_type_model_items, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ActivityViewHolder itemHolder = (ActivityViewHolder) holder;

        // Only the item value is shown, and that same text later decides which screen a tap opens.
        itemHolder.app_common_tv_title.setText(list.get(position).getItemvalue());
        // Position kept as a string tag, refreshed on every bind so recycled views point at their
        // current row.
        itemHolder.app_common_list_layout.setTag(position + "");
        itemHolder.app_common_list_layout.setOnClickListener(layoutOnClickListener);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type; onCreateViewHolder does not use it.
        return position;
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Recovers the index from the tag, e.g. "0" reads the first type.
            int position = Integer.parseInt(v.getTag().toString());

            Intent intent = null;
            // Checked in this order, so a value holding more than one keyword goes to the first
            // screen that matches; e.g. a value with both the first and second keywords opens
            // UserRegAddAcitvity.
            if(list.get(position).getItemvalue().contains("入职")) {
                intent = new Intent(activity, UserRegAddAcitvity.class);
            }else if(list.get(position).getItemvalue().contains("面试")) {
                intent = new Intent(activity, UserApplyAddAcitvity.class);
            }else if(list.get(position).getItemvalue().contains("履职")) {
                intent = new Intent(activity, UserPerformanceAddAcitvity.class);
            }
            // Unknown apply type: no screen to open
            if (intent == null) {
                return;
            }
            // The item name, not the displayed item value, is what the add screen gets as
            // "ITEM_ID".
            intent.putExtra("ITEM_ID",list.get(position).getItemname());
            activity.startActivity(intent);

        }
    };

    /**
     * Caches the row layout and its title view once per inflated row.
     */
    public static class ActivityViewHolder extends RecyclerView.ViewHolder {

        FrameLayout app_common_list_layout;
        TextView app_common_tv_title;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_common_list_layout = itemView.findViewById(R.id.app_common_list_layout);
            app_common_tv_title = itemView.findViewById(R.id.app_common_tv_title);

        }
    }
}
