/*
 * Builds the home-index list. Each entry of the shared entity list gets a view type from its type
 * string, and a holder is inflated from that type's layout. Binding then hands the holder and the
 * entry to a fresh helper (FocusView, HeadlineView, UpcomingView or NewsView), whose initView
 * fills the row. The list is held by reference, so the caller must notify the adapter after
 * changing it. Only the news rows get the callback passed in at construction, and they fire it
 * when an item is clicked.
 */
package app.wisdom.school.host.adapter.home.index;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppDefaultListEntity;
import app.wisdom.school.host.R;
import app.wisdom.school.host.custom.marquee.ComplexItemEntity;
import app.wisdom.school.host.custom.viewpager.AppViewPager;

import com.gongwen.marqueen.MarqueeView;

import java.util.List;

public class AppCommonRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //100   焦点图
    //200   滚动消息头条
    //300   待办事宜
    //400   信息系统
    //8000  其它更多
    //定义定义各个模块的类型标识
    private final int APP_MODEL_FOCUS = 100;
    private final int APP_MODEL_NOTIC = 200;
    private final int APP_MODEL_UPCOMING = 300;
    private final int APP_MODEL_NEWS = 400;
    /**
     * 8000 marks any unrecognised type. onCreateViewHolder gives it an empty placeholder holder,
     * and onBindViewHolder binds nothing to it.
     */
    private final int APP_MODEL_OTHER_MORE = 8000;

    //定义定义信息系统的再次获取时间
    private final int NEWS_RE_WAIT_TIME = 1000 * 60;

    private LayoutInflater mInflater;
    private Activity activity;
    private List<AppDefaultListEntity> list;

    private AppAdapterCallBack appAdapterCallBack;

    /**
     * The activity supplies the inflater here and is the context later passed to every row helper.
     * appCallBack is only forwarded to NewsView.
     */
    public AppCommonRecyclerAdapter(Activity activity, List<AppDefaultListEntity> appDefaultListEntity, AppAdapterCallBack appCallBack) {
        this.activity = activity;
        mInflater = LayoutInflater.from(activity);
        this.list = appDefaultListEntity;
        this.appAdapterCallBack = appCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case APP_MODEL_FOCUS:
                holder = new FocusViewHolder(mInflater.inflate(R.layout.app_home_index_focus_model, parent, false));
                break;
            case APP_MODEL_NOTIC:
                holder = new HeadlineViewHolder(mInflater.inflate(R.layout.app_home_index_notic_model, parent, false));
                break;
            case APP_MODEL_UPCOMING:
                holder = new UpcomingViewHolder(mInflater.inflate(R.layout.app_home_index_upcoming_model, parent, false));
                break;
            case APP_MODEL_NEWS:
                holder = new NewsViewHolder(mInflater.inflate(R.layout.app_home_index_news_model, parent, false));
                break;
            // Unknown view types, including 8000, get an anonymous holder around a bare View, so
            // such entries take a slot in the list but show nothing.
            default:
                holder = new RecyclerView.ViewHolder(new View(activity)) {
                };
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps the entry's type string to a view type: "1" gives 100 (focus), "3" gives 200
        // (headline), "5" gives 300 (upcoming) and "7" gives 400 (news). Any other string, for
        // example "2", falls through to 8000.
        if (list.get(position).getType().equals("1")) {
            return APP_MODEL_FOCUS;
        } else if (list.get(position).getType().equals("3")) {
            return APP_MODEL_NOTIC;
        } else if (list.get(position).getType().equals("5")) {
            return APP_MODEL_UPCOMING;
        } else if (list.get(position).getType().equals("7")) {
            return APP_MODEL_NEWS;
        } else {
            return APP_MODEL_OTHER_MORE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A new helper is created on every bind, and each one rebuilds its row from the entry, so
        // recycled holders are refreshed rather than keeping old content. The instanceof chain
        // also ensures that each helper's cast to its own holder type succeeds.
        if (holder instanceof FocusViewHolder) {
            FocusView focusView = new FocusView(activity, position, holder, list.get(position));
            focusView.initView();
        } else if (holder instanceof HeadlineViewHolder) {
            HeadlineView headlineView = new HeadlineView(activity, position, holder, list.get(position));
            headlineView.initView();
        } else if (holder instanceof UpcomingViewHolder) {
            UpcomingView upcomingView = new UpcomingView(activity, position, holder, list.get(position));
            upcomingView.initView();
        } else if (holder instanceof NewsViewHolder) {
            NewsView newsView = new NewsView(activity, position, holder, list.get(position), appAdapterCallBack);
            newsView.initView();
        }

    }

    @Override
    public int getItemCount() {
        // One row per entity, with no extra header or footer rows.
        return list.size();
    }

    /**
     * 焦点轮播图
     **/
    public static class FocusViewHolder extends RecyclerView.ViewHolder {

        /**
         * Pager hosting the banner pages. FocusView configures it and keeps its own instance in
         * the pager's tag between binds.
         */
        AppViewPager app_common_model_focus_layout;

        public FocusViewHolder(@NonNull View itemView) {
            super(itemView);
            app_common_model_focus_layout = itemView.findViewById(R.id.app_common_model_focus_layout);
        }
    }

    /**
     * 滚动消息，只有消息标题
     **/
    public static class HeadlineViewHolder extends RecyclerView.ViewHolder {

        MarqueeView<RelativeLayout, ComplexItemEntity> app_home_index_headline_txt;

        public HeadlineViewHolder(@NonNull View itemView) {
            super(itemView);
            app_home_index_headline_txt = itemView.findViewById(R.id.app_home_index_headline_txt);
        }
    }

    /**
     * 即将到来
     **/
    public static class UpcomingViewHolder extends RecyclerView.ViewHolder {
        /**
         * Container that UpcomingView clears and refills with one child per item on each bind.
         */
        LinearLayout app_home_index_upcoming_list_layout;

        public UpcomingViewHolder(@NonNull View itemView) {
            super(itemView);
            app_home_index_upcoming_list_layout = itemView.findViewById(R.id.app_home_index_upcoming_list_layout);
        }
    }

    /**
     * 信息系统
     **/
    public static class NewsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Container that NewsView clears and refills with one child per item on each bind.
         */
        LinearLayout app_home_index_news_content;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            app_home_index_news_content = itemView.findViewById(R.id.app_home_index_news_content);
        }
    }

}
