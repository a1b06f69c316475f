/*
 * Shows a list of registration records in a RecyclerView, one card per entry with a title built
 * from name and type, issuer and issue-date lines, and a wrapping row of network images.
 * onCreateViewHolder inflates the card layout, and ActivityViewHolder looks up its views once.
 * onBindViewHolder fills them from the list entry at that position and stores the position as the
 * card's tag. One shared click listener reads the tag back and opens WorkApplyAcitvity with that
 * entry's name as ITEM_ID.
 */
package app.wisdom.school.host.adapter.user.step;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppRegStep4Entity;
import app.wisdom.school.common.util.ImageLoaderUtil;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.work.WorkApplyAcitvity;

import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class UserStep4RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;

    private LayoutInflater mInflater;         //将layout.xml文件转换成一个view对象

    /**
     * Entries are indexed by adapter position: getItemCount returns this list's size, and both
     * binding and the click listener use it.
     */
    private List<AppRegStep4Entity.DataBean.MessagelistBean> list;

    public UserStep4RecyclerAdapter(Activity activity, List<AppRegStep4Entity.DataBean.MessagelistBean> list) {
        this.activity = activity;
        this.mInflater = LayoutInflater.from(activity);
        this.list = list;
    }

    //创建viewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ActivityViewHolder(mInflater.inflate(R.layout.app_user_reg_step_four_model_items, parent, false));
    }

    /**
     *
     * 为创建的viewHolder加载数据
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ActivityViewHolder hd = (ActivityViewHolder) holder;
        // The type goes in brackets after two carriage returns, so name A and type B give
        // A\r\r[B].
        hd.app_common_title_tv.setText(list.get(position).getName() + "\r\r[" + list.get(position).getType() + "]");
        hd.app_common_summary_tv_1.setText("颁发机构:" + list.get(position).getIssuer());
        hd.app_common_summary_tv_2.setText("颁发日期:" + list.get(position).getIssuedate());
        // Clears images left by an earlier bind of this holder before adding this entry's; an
        // empty picture list leaves the row empty.
        hd.app_common_flexlayout.removeAllViews();
        for (int indexImage = 0; indexImage < list.get(position).getPicturelist().size(); indexImage++) {
            hd.app_common_flexlayout.addView(createImageView(list.get(position).getPicturelist().get(indexImage).getPicture()));
        }
        // The position is stored as a string so the shared listener can find the entry; it is
        // rewritten on every bind.
        hd.app_common_layout.setTag(""+position);
        hd.app_common_layout.setOnClickListener(layoutOnClickListener);
    }

    private ImageView createImageView(String path) {
        // Each image is 200 by 200 with a margin of 15 on all four sides; all three values pass
        // through SystemUtils.dip2px with this activity.
        int margin = SystemUtils.dip2px(activity, 15);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(SystemUtils.dip2px(activity, 200), SystemUtils.dip2px(activity, 200));
        layoutParams.setMargins(margin, margin, margin, margin);
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(layoutParams);
        ImageLoaderUtil.loadNetworkImg(activity, path, imageView, 0);
        return imageView;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ActivityViewHolder extends RecyclerView.ViewHolder {

        FrameLayout app_common_layout;
        TextView app_common_title_tv;
        TextView app_common_summary_tv_1;
        TextView app_common_summary_tv_2;
        FlexboxLayout app_common_flexlayout;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            app_common_layout = itemView.findViewById(R.id.app_common_layout);
            app_common_title_tv = itemView.findViewById(R.id.app_common_title_tv);
            app_common_summary_tv_1 = itemView.findViewById(R.id.app_common_summary_tv_1);
            app_common_summary_tv_2 = itemView.findViewById(R.id.app_common_summary_tv_2);
            app_common_flexlayout = itemView.findViewById(R.id.app_common_flexlayout);
        }

    }

    /**
     * Returning the position gives every position its own view type, so a holder is only reused
     * for the position it was built for.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * One listener serves every card: tag "3" parses to index 3, and that entry's name, not an id
     * field, is sent as ITEM_ID.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override //可一次处理多个控件的响应事件
        public void onClick(View v) {
            int indexID = Integer.parseInt(v.getTag().toString());
            Intent intent_1 = new Intent(activity, WorkApplyAcitvity.class);
            intent_1.putExtra("ITEM_ID", list.get(indexID).getName());
            activity.startActivity(intent_1);
        }
    };

}
