/*
 * Fills the upcoming-items row. initView clears the holder's container and adds one inflated item
 * with margins per msg2 entry of the home data; it adds a single empty placeholder when there are
 * none. Each item shows the app name, title and apply time on one line. A click reads the item's
 * index back from its tag, then opens LessonDetailAcitvity for entries whose category is
 * "timeTables" and WorkApplyAcitvity otherwise. Either way it passes the entry's jump id as
 * ITEM_ID.
 */
package app.wisdom.school.host.adapter.home.index;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppDefaultListEntity;
import app.wisdom.school.common.entity.AppHomeIndexEntity;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.home.page.work.lesson.LessonDetailAcitvity;
import app.wisdom.school.host.activity.work.WorkApplyAcitvity;

/**
 * 即将到来
 **/
public class UpcomingView {

    private Activity activity;
    private int position;
    private AppCommonRecyclerAdapter.UpcomingViewHolder holder;
    private SparseArray<View> listView = null;
    private AppDefaultListEntity list;

    public UpcomingView(Activity activity, int position, RecyclerView.ViewHolder holder, AppDefaultListEntity list) {
        this.activity = activity;
        this.position = position;
        this.holder = (AppCommonRecyclerAdapter.UpcomingViewHolder) holder;
        this.list = list;
    }

    public void initView() {
        int i = 0;

        //删除已有的子项
        holder.app_home_index_upcoming_list_layout.removeAllViews();

        // An empty msg2 list gives one placeholder. Any exception appends a placeholder after the
        // items added so far.
        try {
            //判断左右有没有信息,
            if (list.getAppHomeIndexEntity().getData().getMsg2().size() == 0) {
                //创建空视图
                holder.app_home_index_upcoming_list_layout.addView(createEmptyView());
            } else {
                //创建相关的视图
                for (i = 0; i < list.getAppHomeIndexEntity().getData().getMsg2().size(); i++) {
                    holder.app_home_index_upcoming_list_layout.addView(createView(i, list.getAppHomeIndexEntity().getData().getMsg2().size()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            //保证不出错,添加个空试图
            holder.app_home_index_upcoming_list_layout.addView(createEmptyView());
        }
    }

    /**
     * Each item gets 15dp left and right margins and 10dp top and bottom margins, converted
     * through SystemUtils.dip2px before use.
     */
    private View createView(int index, int size) {
        //获取部局属性
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置间距,左、顶、右 、底
        params.setMargins(SystemUtils.dip2px(activity, 15), SystemUtils.dip2px(activity, 10), SystemUtils.dip2px(activity, 15), SystemUtils.dip2px(activity, 10));

        // Inflated without a parent, so the margins take effect only through the params set at the
        // end of this method.
        View view = activity.getLayoutInflater().inflate(R.layout.app_home_index_upcoming_model_items, null);
        FrameLayout app_home_index_upcomming_layout = view.findViewById(R.id.app_home_index_upcomming_layout);
        TextView app_home_index_upcomming_title_tv = view.findViewById(R.id.app_home_index_upcomming_title_tv);
        TextView app_home_index_upcomming_summary_tv = view.findViewById(R.id.app_home_index_upcomming_summary_tv);

        //填充到相关的TEXT容器里面
        app_home_index_upcomming_title_tv.setText(list.getAppHomeIndexEntity().getData().getMsg2().get(index).getAppname() + "  " + list.getAppHomeIndexEntity().getData().getMsg2().get(index).getTitle()
                + "  " + list.getAppHomeIndexEntity().getData().getMsg2().get(index).getApplyfortime());
        // The msg2 index stored as the tag lets the click handler find the entry again.
        view.setTag(index);
        view.setOnClickListener(layoutOnClickListener);
        view.setLayoutParams(params);
        return view;
    }

    //指定新闻点击事件
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag gives the clicked entry's msg2 index. Category "timeTables" opens the lesson
            // detail screen; any other value, for example "leave", opens the work-apply screen.
            // Both send the same ITEM_ID extra.
            int thisIndex = Integer.parseInt(v.getTag().toString());
            //采用新的页面
            if (list.getAppHomeIndexEntity().getData().getMsg2().get(thisIndex).getTodolistcategory().equals("timeTables")) {
                //跳转到相关的界面
                Intent intent = new Intent(activity, LessonDetailAcitvity.class);
                intent.putExtra("ITEM_ID", list.getAppHomeIndexEntity().getData().getMsg2().get(thisIndex).getJump_id());
                activity.startActivity(intent);
            } else {
                //跳转到相关的界面
                Intent intent = new Intent(activity, WorkApplyAcitvity.class);
                intent.putExtra("ITEM_ID", list.getAppHomeIndexEntity().getData().getMsg2().get(thisIndex).getJump_id());
                activity.startActivity(intent);
            }
        }
    };

    //生成空视图
    private View createEmptyView() {
        // Uses the same empty placeholder layout as NewsView.
        return activity.getLayoutInflater().inflate(R.layout.app_common_empty_model_items, null);
    }

}
