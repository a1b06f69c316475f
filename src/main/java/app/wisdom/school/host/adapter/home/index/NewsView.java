/*
 * Fills the news row. initView clears the holder's container, then adds one inflated item per msg3
 * entry of the home data, or a single empty placeholder. Each item shows the title, summary, a
 * read-state label with the source, and the time; the title colour follows the entry's important
 * flag. Clicking an item opens it through IntentToActivity using the entry's id, then reports the
 * click to the adapter's callback. The report is tagged with this class's name so the receiver can
 * tell which helper called.
 */
package app.wisdom.school.host.adapter.home.index;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppDefaultListEntity;
import app.wisdom.school.common.entity.AppHomeIndexEntity;
import app.wisdom.school.host.R;
import app.wisdom.school.host.base.IntentToActivity;

/**
 * 信息系统
 **/
public class NewsView {

    private Activity activity;
    private int position;
    private AppCommonRecyclerAdapter.NewsViewHolder holder;
    private SparseArray<View> listView = null;
    private AppDefaultListEntity list;

    private AppAdapterCallBack appAdapterCallBack;

    public NewsView(Activity activity, int position, RecyclerView.ViewHolder holder, AppDefaultListEntity list, AppAdapterCallBack appCallBack) {
        this.activity = activity;
        this.position = position;
        this.holder = (AppCommonRecyclerAdapter.NewsViewHolder) holder;
        this.list = list;
        this.appAdapterCallBack = appCallBack;
    }

    public void initView() {

        //删除所有的子项视图
        holder.app_home_index_news_content.removeAllViews();
        try {
            // An empty msg3 list shows exactly one placeholder instead of no rows.
            if (list.getAppHomeIndexEntity().getData().getMsg3().size() == 0) {
                holder.app_home_index_news_content.addView(createEmptyView());
            } else {
                for (int i = 0; i < list.getAppHomeIndexEntity().getData().getMsg3().size(); i++) {
                    holder.app_home_index_news_content.addView(createView(i, list.getAppHomeIndexEntity().getData().getMsg3().size()));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // On any failure the placeholder is appended after whatever items were already added.
            holder.app_home_index_news_content.addView(createEmptyView());
        }
    }

    //生成空视图
    private View createEmptyView() {
        return activity.getLayoutInflater().inflate(R.layout.app_common_empty_model_items, null);
    }

    //创建信息子项视图
    private View createView(int index, int size) {
        View view = activity.getLayoutInflater().inflate(R.layout.app_home_index_news_model_items, null);
        LinearLayout app_home_index_news_layoput = view.findViewById(R.id.app_home_index_news_layoput);
        TextView app_home_index_news_tv_title = view.findViewById(R.id.app_home_index_news_tv_title);
        TextView app_home_index_news_tv_summary = view.findViewById(R.id.app_home_index_news_tv_summary);
        TextView app_home_index_news_tv_dept = view.findViewById(R.id.app_home_index_news_tv_dept);
        TextView app_home_index_news_tv_time = view.findViewById(R.id.app_home_index_news_tv_time);
        app_home_index_news_tv_title.setText(list.getAppHomeIndexEntity().getData().getMsg3().get(index).getTitle());
        app_home_index_news_tv_summary.setText(list.getAppHomeIndexEntity().getData().getMsg3().get(index).getSumary());
        // status "0" is shown as 未读 (unread), and any other value as 已读 (read).
        String STR_TYPE = "未读";
        if (list.getAppHomeIndexEntity().getData().getMsg3().get(index).getStatus().equals("0")) {
            STR_TYPE = "未读";
        } else {
            STR_TYPE = "已读";
        }

        //判断此信息是否是重要信息..
        if (list.getAppHomeIndexEntity().getData().getMsg3().get(index).getWithredtitle().equals("1")) {
            app_home_index_news_tv_title.setTextColor(activity.getResources().getColor(R.color.app_font_color_EE2E00));
        } else {
            app_home_index_news_tv_title.setTextColor(activity.getResources().getColor(R.color.app_common_font_color));
        }


        //填充到相关的TEXT容器里面
        app_home_index_news_tv_dept.setText("(" + STR_TYPE + ")" + "\r" + "\r" + list.getAppHomeIndexEntity().getData().getMsg3().get(index).getFrom());
        app_home_index_news_tv_time.setText(list.getAppHomeIndexEntity().getData().getMsg3().get(index).getTime());
        // The list index stored as the tag lets the click handler find the entry again.
        view.setTag(index);
        view.setOnClickListener(layoutOnClickListener);
        return view;
    }

    //指定新闻点击事件
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Recovers the msg3 index stored in createView's tag.
            int thisIndex = Integer.parseInt(v.getTag().toString());
            //从通知公式那里获取标识ID进行指定的查询
            IntentToActivity.doIntentToRule(activity, list.getAppHomeIndexEntity().getData().getMsg3().get(thisIndex).getId());
            // success receives the item index as STATE_CODE, an empty RESP_STRING, this class's
            // name as CLASS_NAME and the row's adapter position as POS. It runs after the
            // navigation call.
            appAdapterCallBack.success(thisIndex, "", NewsView.class.getName(), position);
        }
    };

}
