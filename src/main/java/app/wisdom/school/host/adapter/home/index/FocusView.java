/*
 * Drives a banner carousel row. initView inflates one page per banner entry, wraps the pages in a
 * PagerAdapter and starts a 5-second CountDownTimer; the timer's onFinish moves to the next page
 * and wraps back to the first. NOW_TAG_INDEX is state shared by the timer and the page listener,
 * so a manual swipe changes the point from which auto-advance continues. The pager's tag holds the
 * FocusView of the latest bind, so a rebind can stop the previous timer and listener. initView
 * must run after construction, since it is where the pages, adapter and timer are set up.
 */
package app.wisdom.school.host.adapter.home.index;

import android.app.Activity;
import android.os.CountDownTimer;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppDefaultListEntity;
import app.wisdom.school.common.entity.AppHomeIndexEntity;
import app.wisdom.school.common.util.ImageLoaderUtil;
import app.wisdom.school.host.R;
import app.wisdom.school.host.custom.viewpager.AlphaAndScalePageTransformer;

/**
 * 焦点图的视图容器和相关方法
 **/
public class FocusView {

    /**
     * Index of the page currently shown. initView resets it to 0, onPageSelected sets it, and the
     * timer advances it.
     */
    private int NOW_TAG_INDEX = 0;
    /**
     * Milliseconds, 1000 * 5 = 5000, used both as the countdown length and as the tick interval.
     */
    private int AUTO_CHANGE_TIME = 1000 * 5;
    private AppCommonRecyclerAdapter.FocusViewHolder holder;
    private PagerAdapter pagerAdapter;
    private SparseArray<View> listView;
    private Activity activity;
    private int position;

    private AppDefaultListEntity list;

    public FocusView(Activity activity, int position, RecyclerView.ViewHolder holder, AppDefaultListEntity list) {
        listView = null;
        this.activity = activity;
        this.position = position;
        this.holder = (AppCommonRecyclerAdapter.FocusViewHolder) holder;
        this.list = list;
    }

    /**
     * 初始化焦点视图
     **/
    public void initView() {
        this.NOW_TAG_INDEX = 0;
        int i = 0;
        // Pages keyed by banner index. They are built once here and reused by the adapter rather
        // than inflated on each instantiateItem.
        listView = new SparseArray<>();
        holder.app_common_model_focus_layout.setPageMargin(SystemUtils.dip2px(activity, 15));
        holder.app_common_model_focus_layout.setPageTransformer(true, new AlphaAndScalePageTransformer());
        // Keeps up to three pages on each side of the current one attached, so nearby pages are
        // not destroyed and re-added while scrolling.
        holder.app_common_model_focus_layout.setOffscreenPageLimit(3);
        try {
            // Builds one page per banner. An exception part way through is only logged and leaves
            // the pages built so far; the adapter's count follows listView.size().
            for (i = 0; i < list.getAppHomeIndexEntity().getData().getBannerlist().size(); i++) {
                listView.put(i, createFocusView(i, list.getAppHomeIndexEntity().getData().getBannerlist().size()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //创建适配器 每个页面使用View
        pagerAdapter = new PagerAdapter() {

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The prebuilt view itself is the page key, which matches the identity check in
                // isViewFromObject below.
                View view = listView.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object item) {
                // Only detaches the view. It stays in listView so instantiateItem can add it again
                // later.
                container.removeView(listView.get(position));
            }

            @Override
            public int getCount() {
                return listView.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };

        //设置适配器PagerAdapter
        holder.app_common_model_focus_layout.setScanScroll(true);
        holder.app_common_model_focus_layout.setAdapter(pagerAdapter);
        // The listener is registered before the timer starts. Dragging then pauses auto-advance,
        // and coming to rest restarts it. The listener and timer of the holder's previous bind
        // are stopped first, so only this bind drives the pager.
        if (holder.app_common_model_focus_layout.getTag() instanceof FocusView) {
            FocusView last = (FocusView) holder.app_common_model_focus_layout.getTag();
            last.autoChangeTimer.cancel();
            holder.app_common_model_focus_layout.removeOnPageChangeListener(last.onPageChangeListener);
        }
        holder.app_common_model_focus_layout.setTag(this);
        holder.app_common_model_focus_layout.addOnPageChangeListener(onPageChangeListener);
        // Matches the reset of NOW_TAG_INDEX above, so the first timer finish moves from page 0 to
        // page 1.
        holder.app_common_model_focus_layout.setCurrentItem(0);

        //开启自动切换计时
        autoChangeTimer.start();

    }

    //创建轮播项
    private View createFocusView(int index, int size) {
        // Inflated without a parent; the pager attaches it in instantiateItem.
        final View view = activity.getLayoutInflater().inflate(R.layout.app_home_index_focus_model_items, null);
        ImageView app_home_index_focus_img = view.findViewById(R.id.app_home_index_focus_img);
        ImageLoaderUtil.loadNetworkImg(activity, list.getAppHomeIndexEntity().getData().getBannerlist().get(index).getPic(), app_home_index_focus_img, 0);
        // The banner index stored as the tag lets the click handler recover which banner was
        // tapped.
        view.setTag(index);
        view.setOnClickListener(layoutOnClickListener);
        return view;
    }

    //指定新闻点击事件
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int thisIndex = Integer.parseInt(v.getTag().toString());
            //点击之后的回调事件，暂时不处理
        }
    };

    //页面滚动事件的主要代码
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the auto-advance counter in step with swipes. For example, with three banners
            // a swipe to page 2 makes the next timer finish show page 0.
            NOW_TAG_INDEX = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
                //什么都没做.启动计时
                case ViewPager.SCROLL_STATE_IDLE:
                    // Coming to rest restarts the 5-second countdown.
                    autoChangeTimer.start();
                    break;
                //拖动驻停
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // Holding the pager stops auto-advance, so the page does not move under the
                    // user's finger.
                    autoChangeTimer.cancel();
                    break;
                //这不用自己写的滚动开始了
                case ViewPager.SCROLL_STATE_SETTLING:
                    // Also cancelled while settling; the countdown resumes once the scroll reaches
                    // idle.
                    autoChangeTimer.cancel();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 定义焦点图的自动切换计时器
     **/
    private CountDownTimer autoChangeTimer = new CountDownTimer(AUTO_CHANGE_TIME, AUTO_CHANGE_TIME) {
        // Because the interval equals the total time, only onFinish drives the timer and nothing
        // happens per tick.
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            autoChangeTimer.cancel();
            // Stops for good once the screen is gone.
            if (activity.isDestroyed()) {
                return;
            }
            try {
                NOW_TAG_INDEX++;
                // Wraps past the last banner: with 3 banners, index 2 becomes 3 and is reset to 0.
                if (NOW_TAG_INDEX >= list.getAppHomeIndexEntity().getData().getBannerlist().size()) {
                    NOW_TAG_INDEX = 0;
                }
                holder.app_common_model_focus_layout.setCurrentItem(NOW_TAG_INDEX);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Restarting here makes the countdown repeat, giving one page advance every 5 seconds
            // while nobody drags the pager.
            autoChangeTimer.start();
        }
    };
}
