/*
 * Hosts two pages in one screen and switches between them: clicking either tab header puts that
 * page's view into the shared content FrameLayout and shows only that tab's indicator view. Both
 * page objects are built once in initView, and their views are reused on every switch. onCreate
 * must set the layout and bind the views before initView reads the bound fields. onDestroy passes
 * the teardown on to both pages before the activity's own.
 */
package app.wisdom.school.host.activity.home.page.work;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.home.page.work.enter.EnterSearchBackView;
import app.wisdom.school.host.activity.home.page.work.enter.EnterSearchExitView;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 进出门记录
 */
public class EnterSearchRootAcitvity extends CustomBaseActivity {

    /**
     * Owned by this activity and only assigned in initView, which is why onDestroy checks them for
     * null.
     */
    private EnterSearchExitView view1;
    private EnterSearchBackView view2;

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    // begin 点击视图
    @BindView(R.id.app_user_info_layout_1)
    FrameLayout app_user_info_layout_1;
    @BindView(R.id.app_user_info_layout_2)
    FrameLayout app_user_info_layout_2;
    //end 点击视图

    @BindView(R.id.app_user_info_view_1)
    View app_user_info_view_1;

    @BindView(R.id.app_user_info_view_2)
    View app_user_info_view_2;

    @BindView(R.id.app_user_info_content_layout)
    FrameLayout app_user_info_content_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_enter_search_root_layout);

        // Must follow setContentView, because the bound views are looked up in the window that
        // layout fills; initView then depends on every bound field being set.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        app_common_head_tv_title.setText("进出门");
        view1 = new EnterSearchExitView(this);
        view2 = new EnterSearchBackView(this);

        app_user_info_layout_1.setOnClickListener(layoutOnClickListener);
        app_user_info_layout_2.setOnClickListener(layoutOnClickListener);

        // Selects the first tab at startup so the content area is never left empty.
        checkView(R.id.app_user_info_layout_1);
    }


    /**
     * One listener serves both tab headers, and the clicked view's id picks the page.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkView(v.getId());
        }
    };

    /**
     * removeAllViews runs before addView so the container holds exactly one page; re-adding a page
     * view that still had a parent would throw. An id matching neither case changes nothing.
     */
    private void checkView(int id) {
        switch (id) {
            case R.id.app_user_info_layout_1:
                app_user_info_view_1.setVisibility(View.VISIBLE);
                app_user_info_view_2.setVisibility(View.GONE);
                app_user_info_content_layout.removeAllViews();
                app_user_info_content_layout.addView(view1.getView());
                break;
            case R.id.app_user_info_layout_2:
                app_user_info_view_1.setVisibility(View.GONE);
                app_user_info_view_2.setVisibility(View.VISIBLE);
                app_user_info_content_layout.removeAllViews();
                app_user_info_content_layout.addView(view2.getView());
                break;
        }
    }


    /**
     * Pages are torn down first, while the activity is still intact.
     */
    @Override
    protected void onDestroy() {
        if (view1 != null) {
            view1.onDestroy();
        }
        if (view2 != null) {
            view2.onDestroy();
        }
        super.onDestroy();
    }
}
