/*
 * Shows one student's detail screen from thirteen string extras in the launching Intent. initView
 * copies the extras into fields, writes some of them into the header and detail TextViews, and
 * then builds a one-page ViewPager whose only page is the view of a FollowInfoView. Tapping the
 * first function tab and selecting page 0 both go through setCheckView, so the tab highlight
 * follows either path. onCreate must bind views with ButterKnife before initView runs, because
 * initView writes to the bound fields at once. onDestroy passes destruction on to the
 * FollowInfoView.
 */
package app.wisdom.school.host.activity.user.flow;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppFlowStudentDetailEntity;
import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;
import app.wisdom.school.host.custom.viewpager.AppViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

public class FlowStudentDetailAcitvity extends CustomBaseActivity {

    /**
     * Page views in adapter order. The adapter indexes straight into this list by position, so
     * pages must be added before setAdapter is called.
     */
    private List<View> listPage = null;
    private int PAGE_INDEX = 0;

    /**
     * Filled from Intent extras with the same key names. getStringExtra returns null for a missing
     * key, so any of these can be null after initView.
     */
    private String ITEM_VALUE_1 = "";
    private String ITEM_VALUE_2 = "";
    private String ITEM_VALUE_3 = "";
    private String ITEM_VALUE_4 = "";
    private String ITEM_VALUE_5 = "";
    private String ITEM_VALUE_6 = "";
    private String ITEM_VALUE_7 = "";
    private String ITEM_VALUE_8 = "";
    private String ITEM_VALUE_9 = "";
    private String ITEM_VALUE_10 = "";
    private String ITEM_VALUE_11 = "";
    private String ITEM_VALUE_12 = "";
    private String ITEM_VALUE_13 = "";

    private PagerAdapter pagerAdapter;
    private ZLoadingDialog dialog;

    private AppFlowStudentDetailEntity appStudentDetailEntity;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because the binding looks the annotated
        // ids up in the content view.
        setContentView(R.layout.app_flow_student_detail_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ITEM_VALUE_1 = getIntent().getStringExtra("ITEM_VALUE_1");
        ITEM_VALUE_2 = getIntent().getStringExtra("ITEM_VALUE_2");
        ITEM_VALUE_3 = getIntent().getStringExtra("ITEM_VALUE_3");
        ITEM_VALUE_4 = getIntent().getStringExtra("ITEM_VALUE_4");
        ITEM_VALUE_5 = getIntent().getStringExtra("ITEM_VALUE_5");
        ITEM_VALUE_6 = getIntent().getStringExtra("ITEM_VALUE_6");
        ITEM_VALUE_7 = getIntent().getStringExtra("ITEM_VALUE_7");
        ITEM_VALUE_8 = getIntent().getStringExtra("ITEM_VALUE_8");
        ITEM_VALUE_9 = getIntent().getStringExtra("ITEM_VALUE_9");
        ITEM_VALUE_10 = getIntent().getStringExtra("ITEM_VALUE_10");
        ITEM_VALUE_11 = getIntent().getStringExtra("ITEM_VALUE_11");
        ITEM_VALUE_12 = getIntent().getStringExtra("ITEM_VALUE_12");
        ITEM_VALUE_13 = getIntent().getStringExtra("ITEM_VALUE_13");

        // ITEM_VALUE_2 feeds three places: the avatar text, the header title and the name line.
        app_common_people_img_tv.setText(ITEM_VALUE_2);
        app_common_head_tv_title.setText(ITEM_VALUE_2);
        app_student_tv_remark.setText(ITEM_VALUE_5);
        app_student_tv_name.setText(ITEM_VALUE_2);
        app_student_detail_type_2.setText(ITEM_VALUE_12);

        // Only the first function layout gets the click listener.
        app_student_detail_function_layout_1.setOnClickListener(layoutOnClickListener);

        initPageView();
    }

    /**
     * The field initializer runs when the activity is constructed, before onCreate, so the
     * listener already exists when initView attaches it.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Highlights the tab first, then moves the pager. That move also fires onPageSelected
            // for page 0 when the page changes.
            if (v.getId() == R.id.app_student_detail_function_layout_1) {
                setCheckView(0);
                app_home_content_viewpager.setCurrentItem(0);
            }
        }
    };

    private void bindView(String json) {

    }

    private void loadCacheData() {
        try {
            String userid = SystemUtils.getSharedPreferences(this, "userid");
            String formCache = SystemUtils.getSharedPreferences(this, FlowAddFormAcitvity.class.getName() + "_" + userid);
            if (!TextUtils.isEmpty(formCache)) {
                bindView(formCache);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveCacheData(String content) {
        String userid = SystemUtils.getSharedPreferences(this, "userid");
        SystemUtils.setSharedPreferences(this, FlowAddFormAcitvity.class.getName() + "_" + userid, content);
    }

    /**
     * view1 has to exist before its view goes into listPage, and listPage has to be filled before
     * the adapter first asks for getCount.
     */
    private void initPageView() {
        view1 = new FollowInfoView(this);
        listPage = new ArrayList<>();
        listPage.add(view1.getView());
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // Always 1 here, since only the FollowInfoView page is added.
                return listPage.size();
            }

            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // The same View instance is added and returned as the page key. isViewFromObject
                // relies on that identity.
                View view = listPage.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removes the page view by position. The view stays in listPage, so
                // instantiateItem can add it again later.
                container.removeView(listPage.get(position));
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Reference equality holds because instantiateItem returns the page view itself.
                return view == object;
            }
        };
        app_home_content_viewpager.setScanScroll(true);
        app_home_content_viewpager.setAdapter(pagerAdapter);
        // Added after setAdapter, so setting the adapter triggers no callback.
        app_home_content_viewpager.addOnPageChangeListener(onPageChangeListener);
    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // A swipe and a tab tap share the highlight logic in setCheckView.
            setCheckView(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Null until initPageView runs. setCheckView and onDestroy both check for null before using
     * it.
     */
    private FollowInfoView view1;

    /**
     * Shows the indicator and applies the checked text colour for position 0 only, and only once
     * view1 exists. Every other position leaves the views as they are.
     */
    private void setCheckView(int position) {

        if (position == 0 && view1 != null) {
            app_student_detail_view_2.setVisibility(View.VISIBLE);
            app_column_tv_view_2.setTextColor(getResources().getColor(R.color.app_column_check_font_color_BE0B0B));
        }
    }

    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间
                .show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // view1 is still null if the activity is destroyed before initPageView has run.
        if (view1 != null) {
            view1.onDestroy();
        }
    }

    /**
     * Assigned directly by FlowStudentDetailAcitvity_ViewBinding, which is why these fields are
     * package-private rather than private.
     */
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_student_detail_function_layout_1)
    FrameLayout app_student_detail_function_layout_1;

    @BindView(R.id.app_column_tv_view_2)
    TextView app_column_tv_view_2;

    @BindView(R.id.app_student_detail_view_2)
    View app_student_detail_view_2;

    @BindView(R.id.app_home_content_viewpager)
    AppViewPager app_home_content_viewpager;

    @BindView(R.id.app_common_people_img_tv)
    TextView app_common_people_img_tv;

    @BindView(R.id.app_student_tv_name)
    TextView app_student_tv_name;

    @BindView(R.id.app_student_tv_remark)
    TextView app_student_tv_remark;

    @BindView(R.id.app_student_detail_type_2)
    TextView app_student_detail_type_2;
}
