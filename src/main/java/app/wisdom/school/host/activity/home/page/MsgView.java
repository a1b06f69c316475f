/*
 * Builds a two-tab message page, with a notice tab and a parent tab, in one content container.
 * Clicking a tab header shows its underline and hides the other. It then clears the container and
 * adds that tab's child view, so only one child is ever shown. Both child pages are built in
 * initView with the same dot callback. The notice page is shown first. onDestroy passes teardown
 * on to whichever children exist.
 */
package app.wisdom.school.host.activity.home.page;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.home.page.msg.NoticView;
import app.wisdom.school.host.activity.home.page.msg.ParentView;

/**
 * 消息页面
 */
public class MsgView {
    private Activity activity; //上下文内容，父类

    private View view; //加载的View

    private FrameLayout app_home_msg_notic_layout; //通知标题布局
    private FrameLayout app_home_msg_parent_layout; //家长标题布局

    /**
     * Tab underlines: view_1 belongs to the notice tab and view_2 to the parent tab. Exactly one
     * is visible after initView or a click.
     */
    private View app_home_msg_view_1;   //底部关联颜色1
    private View app_home_msg_view_2;   //底部关联颜色2

    /**
     * Holds the current tab's view; it is always cleared before a child is added.
     */
    private FrameLayout app_home_msg_content_layout; //内容显示

    private NoticView noticView; //通知显示界面
    private ParentView parentView; //家长显示界面

    /**
     * Passed to both child pages when they are built.
     */
    private PointViewCallBack pointViewCallBack; //点显示

    /**
     * 点击事件
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The same listener serves both headers and tells them apart by view id.
            switch (view.getId()) {
                //点击通知
                case R.id.app_home_msg_notic_layout:
                    app_home_msg_view_1.setVisibility(View.VISIBLE); //通知显示
                    app_home_msg_view_2.setVisibility(View.GONE); //家长隐藏

                    // A view can have only one parent. Removing the old child first keeps the
                    // container to one view, and lets the same child view be added again when its
                    // tab is clicked twice.
                    app_home_msg_content_layout.removeAllViews(); //先清空，再添加内容
                    app_home_msg_content_layout.addView(noticView.getView());
                    break;
                //点击家长
                case R.id.app_home_msg_parent_layout:
                    app_home_msg_view_1.setVisibility(View.GONE); //通知隐藏
                    app_home_msg_view_2.setVisibility(View.VISIBLE); //家长显示

                    app_home_msg_content_layout.removeAllViews(); //先清空，再添加内容
                    app_home_msg_content_layout.addView(parentView.getView());
                    break;
            }
        }
    };

    /**
     * The callback is only stored here; the child pages get it later, in initView.
     */
    public MsgView(Activity activity, PointViewCallBack pointViewCallBack) {
        this.activity = activity;
        this.pointViewCallBack = pointViewCallBack;
    }

    public View getView() {
        // Inflation and child creation happen on the first call only.
        if (view == null) {
            initView();
        }
        return view;
    }

    /**
     * 初始化数据
     */
    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_home_msg_layout, null);
        app_home_msg_notic_layout = view.findViewById(R.id.app_home_msg_notic_layout);
        app_home_msg_parent_layout = view.findViewById(R.id.app_home_msg_parent_layout);
        app_home_msg_view_1 = view.findViewById(R.id.app_home_msg_view_1);
        app_home_msg_view_2 = view.findViewById(R.id.app_home_msg_view_2);
        app_home_msg_content_layout = view.findViewById(R.id.app_home_msg_content_layout);

        app_home_msg_notic_layout.setOnClickListener(layoutOnClickListener);
        app_home_msg_parent_layout.setOnClickListener(layoutOnClickListener);

        // Each child holds the callback given at this moment, so setPointViewCallBack called later
        // does not reach them.
        noticView = new NoticView(activity, pointViewCallBack);
        parentView = new ParentView(activity, pointViewCallBack);

        // Opens on the notice tab, which matches view_1 being the visible underline.
        app_home_msg_content_layout.removeAllViews(); //先清空，再添加内容
        app_home_msg_content_layout.addView(noticView.getView());
    }

    public PointViewCallBack getPointViewCallBack() {
        return pointViewCallBack;
    }

    /**
     * Changes only this object's reference, not the one held by the child pages.
     */
    public void setPointViewCallBack(PointViewCallBack pointViewCallBack) {
        this.pointViewCallBack = pointViewCallBack;
    }

    /**
     * 页面销毁，通知子页面销毁
     */
    public void onDestroy() {
        // The children are null until initView has run, so these checks let onDestroy be called
        // before the view was ever built.
        if (parentView!=null){
            parentView.onDestroy();
        }

        if (noticView!=null){
            noticView.onDestroy();
        }
    }
}
