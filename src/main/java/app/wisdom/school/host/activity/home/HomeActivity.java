/*
 * Hosts the app's main screen, a five-page swipeable pager with a footer of five tabs whose icons
 * and red-dot badges follow the current page. On creation it starts an update check and records in
 * shared preferences that the app is running. It also registers login and push broadcast
 * receivers, builds the pages, reports device details to a server, and finally opens any push
 * message passed in the launching intent. Footer taps and pager swipes both lead into
 * setCheckView, which keeps the tab icons in step with page index 0 to 4. A second back press
 * within three seconds ends the process, and onDestroy tears down the pages and receivers.
 */
package app.wisdom.school.host.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.common.util.UpdateApk;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.home.page.AddressBookView;
import app.wisdom.school.host.activity.home.page.IndexView;
import app.wisdom.school.host.activity.home.page.MsgView;
import app.wisdom.school.host.activity.home.page.PointViewCallBack;
import app.wisdom.school.host.activity.home.page.UserView;
import app.wisdom.school.host.activity.home.page.WorkView;
import app.wisdom.school.host.activity.splash.SplashActivity;
import app.wisdom.school.host.base.CustomBaseActivity;
import app.wisdom.school.host.base.IntentToActivity;
import app.wisdom.school.host.custom.viewpager.AppViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * @Description: 首页
 */
public class HomeActivity extends CustomBaseActivity {

    @BindView(R.id.app_home_content_layout)
    FrameLayout app_home_content_layout;
    @BindView(R.id.app_home_content_viewpager)
    AppViewPager app_home_content_viewpager;

    //底部菜单
    @BindView(R.id.app_home_foot_layout_1)
    LinearLayout app_home_foot_layout_1;
    @BindView(R.id.app_home_foot_layout_2)
    LinearLayout app_home_foot_layout_2;
    @BindView(R.id.app_home_foot_layout_3)
    LinearLayout app_home_foot_layout_3;
    @BindView(R.id.app_home_foot_layout_4)
    LinearLayout app_home_foot_layout_4;
    @BindView(R.id.app_home_foot_layout_5)
    LinearLayout app_home_foot_layout_5;
    //底部菜单图片
    @BindView(R.id.app_home_foot_layout_img_1)
    ImageView app_home_foot_layout_img_1;
    @BindView(R.id.app_home_foot_layout_img_2)
    ImageView app_home_foot_layout_img_2;
    @BindView(R.id.app_home_foot_layout_img_3)
    ImageView app_home_foot_layout_img_3;
    @BindView(R.id.app_home_foot_layout_img_4)
    ImageView app_home_foot_layout_img_4;
    @BindView(R.id.app_home_foot_layout_img_5)
    ImageView app_home_foot_layout_img_5;
    //底部菜单文字
    @BindView(R.id.app_home_foot_layout_tv_1)
    TextView app_home_foot_layout_tv_1;
    @BindView(R.id.app_home_foot_layout_tv_2)
    TextView app_home_foot_layout_tv_2;
    @BindView(R.id.app_home_foot_layout_tv_3)
    TextView app_home_foot_layout_tv_3;
    @BindView(R.id.app_home_foot_layout_tv_4)
    TextView app_home_foot_layout_tv_4;
    @BindView(R.id.app_home_foot_layout_tv_5)
    TextView app_home_foot_layout_tv_5;
    /**
     * Red-dot badges, one per tab: pointViewCallBack.addPoint shows them, and setCheckView hides
     * the one whose tab becomes selected.
     */
    @BindView(R.id.app_home_foot_tv_point_1)
    TextView app_home_foot_tv_point_1;
    @BindView(R.id.app_home_foot_tv_point_2)
    TextView app_home_foot_tv_point_2;
    @BindView(R.id.app_home_foot_tv_point_3)
    TextView app_home_foot_tv_point_3;
    @BindView(R.id.app_home_foot_tv_point_4)
    TextView app_home_foot_tv_point_4;
    @BindView(R.id.app_home_foot_tv_point_5)
    TextView app_home_foot_tv_point_5;

    /**
     * Page wrappers in footer order; each supplies one view to the pager. onDestroy tears each one
     * down, and its null checks cover an activity destroyed before initPageView ran.
     */
    private IndexView view1 = null;
    private MsgView view2 = null;
    private WorkView view3 = null;
    private AddressBookView view4 = null;
    private UserView view5 = null;

    /**
     * Holds the pages' views, where the list index equals both the pager position and the footer
     * index passed to setCheckView.
     */
    private List<View> listPage = null;
    private PagerAdapter pagerAdapter = null;
    private PushReceiver pushReceiver = null;
    /**
     * Push payload from the launching intent; getStringExtra can return null here, and doPush
     * treats that the same as empty.
     */
    private String PUSH_MSG = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_home_layout);
        // The layout must be inflated before bind, because bind looks up every annotated view in
        // it and fails on a missing one; initView then relies on those fields.
        ButterKnife.bind(this);
        initView();
    }


    private void initView() {
        String appVersion = SystemUtils.getSharedPreferences(this, "appversion");
        // Starts an update check with the app version kept in shared preferences under
        // "appversion".
        new UpdateApk(this, appVersion, 1).update();

        PUSH_MSG = getIntent().getStringExtra("PUSH_MSG");

        // Marks the app as running under "isExit"; onDestroy writes "true" back to the same key.
        SystemUtils.setSharedPreferences(this, "isExit", "false");
        // Both receivers are registered here and unregistered in onDestroy, so each is registered
        // once per activity instance.
        loginIF();
        pushIF();

        // The adapter is set before the page-change listener is added, and no onPageSelected fires
        // for the initial page 0, so the footer starts with whatever icon state the layout
        // defines.
        initPageView();
        app_home_content_viewpager.addOnPageChangeListener(onPageChangeListener);
        app_home_foot_layout_1.setOnClickListener(footOnClickListener);
        app_home_foot_layout_2.setOnClickListener(footOnClickListener);
        app_home_foot_layout_4.setOnClickListener(footOnClickListener);
        app_home_foot_layout_5.setOnClickListener(footOnClickListener);
        app_home_foot_layout_3.setOnClickListener(footOnClickListener);

        // runOnUiThread runs the action at once when called from the main thread, as here in
        // onCreate, so the device report starts before doPush.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                reportDeviceInfo();
            }
        });

        // Runs last, after the receivers and pages are in place.
        doPush();
    }

    /**
     * Forwards the push payload to IntentToActivity; TextUtils.isEmpty is true for both null and
     * "", so a launch without the PUSH_MSG extra does nothing.
     */
    private void doPush() {
        if (TextUtils.isEmpty(PUSH_MSG)) {
            return;
        }
        IntentToActivity.doIntentToPush(this, PUSH_MSG);
    }

    //小红点回调接口
    private PointViewCallBack pointViewCallBack = new PointViewCallBack() {
        // Passed only to MsgView in initPageView. The id argument picks which footer badge to
        // reveal, and ids that match no badge fall through to default and change nothing.
        @Override
        public void addPoint(int viewId, int allPoint) {
            switch (viewId) {
                case R.id.app_home_foot_tv_point_1:
                    app_home_foot_tv_point_1.setVisibility(View.VISIBLE);
                    break;
                case R.id.app_home_foot_tv_point_2:
                    app_home_foot_tv_point_2.setVisibility(View.VISIBLE);
                    // Badge 2 is the only one whose text is replaced, set to a middle dot whatever
                    // it showed before.
                    app_home_foot_tv_point_2.setText("·");
                    break;
                case R.id.app_home_foot_tv_point_3:
                    app_home_foot_tv_point_3.setVisibility(View.VISIBLE);
                    break;
                case R.id.app_home_foot_tv_point_4:
                    app_home_foot_tv_point_4.setVisibility(View.VISIBLE);
                    break;
                case R.id.app_home_foot_tv_point_5:
                    app_home_foot_tv_point_5.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void clearPoint(int viewId) {

        }

        @Override
        public void clearAllPoint() {

        }
    };

    /**
     * Builds the five page wrappers once and an adapter that serves their prebuilt views, so the
     * adapter only attaches and detaches views and never creates them.
     */
    private void initPageView() {
        view1 = new IndexView(this);
        view2 = new MsgView(this, pointViewCallBack);
        view3 = new WorkView(this);
        view4 = new AddressBookView(this);
        view5 = new UserView(this);

        listPage = new ArrayList<>();
        listPage.add(view1.getView());
        listPage.add(view2.getView());
        listPage.add(view3.getView());
        listPage.add(view4.getView());
        listPage.add(view5.getView());

        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return listPage.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Returns the view itself as the page key, which is why isViewFromObject can
                // compare by identity.
                View view = listPage.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Detaching keeps the view in listPage, so instantiateItem can add the same
                // instance again when the user pages back.
                container.removeView(listPage.get(position));
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        };

        app_home_content_viewpager.setScanScroll(true);
        app_home_content_viewpager.setAdapter(pagerAdapter);
    }

    private View.OnClickListener footOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each footer tap selects the matching pager index; setCurrentItem fires
            // onPageSelected only when the index actually changes, which calls setCheckView again.
            switch (v.getId()) {
                case R.id.app_home_foot_layout_1:
                    setCheckView(0);
                    app_home_content_viewpager.setCurrentItem(0);
                    break;
                case R.id.app_home_foot_layout_2:
                    setCheckView(1);
                    app_home_content_viewpager.setCurrentItem(1);
                    break;
                case R.id.app_home_foot_layout_3:
                    // For this tab the icon change comes only through onPageSelected.
                    app_home_content_viewpager.setCurrentItem(2);
                    break;
                case R.id.app_home_foot_layout_4:
                    setCheckView(3);
                    app_home_content_viewpager.setCurrentItem(3);
                    break;
                case R.id.app_home_foot_layout_5:
                    setCheckView(4);
                    app_home_content_viewpager.setCurrentItem(4);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Swipes reach setCheckView through onPageSelected with the new index; for example a swipe
     * from page 1 to page 2 calls setCheckView(2).
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            setCheckView(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    /**
     * @Description 设置底部菜单选中状态
     */
    private void setCheckView(int flag) {
        // Each case sets all five icons, with the chosen one checked and the rest unchecked, and
        // hides the chosen tab's badge; values outside 0 to 4 change nothing.
        switch (flag) {
            case 0:
                app_home_foot_layout_img_1.setImageResource(R.mipmap.app_home_home_check);
                app_home_foot_layout_img_2.setImageResource(R.mipmap.app_home_msg_uncheck);
                app_home_foot_layout_img_3.setImageResource(R.mipmap.app_home_work_uncheck);
                app_home_foot_layout_img_4.setImageResource(R.mipmap.app_home_phone_uncheck);
                app_home_foot_layout_img_5.setImageResource(R.mipmap.app_home_user_uncheck);
                app_home_foot_tv_point_1.setVisibility(View.GONE);
                break;
            case 1:
                app_home_foot_layout_img_1.setImageResource(R.mipmap.app_home_home_uncheck);
                app_home_foot_layout_img_2.setImageResource(R.mipmap.app_home_msg_check);
                app_home_foot_layout_img_3.setImageResource(R.mipmap.app_home_work_uncheck);
                app_home_foot_layout_img_4.setImageResource(R.mipmap.app_home_phone_uncheck);
                app_home_foot_layout_img_5.setImageResource(R.mipmap.app_home_user_uncheck);
                app_home_foot_tv_point_2.setVisibility(View.GONE);
                break;
            case 2:
                app_home_foot_layout_img_1.setImageResource(R.mipmap.app_home_home_uncheck);
                app_home_foot_layout_img_2.setImageResource(R.mipmap.app_home_msg_uncheck);
                app_home_foot_layout_img_3.setImageResource(R.mipmap.app_home_work_check);
                app_home_foot_layout_img_4.setImageResource(R.mipmap.app_home_phone_uncheck);
                app_home_foot_layout_img_5.setImageResource(R.mipmap.app_home_user_uncheck);
                app_home_foot_tv_point_3.setVisibility(View.GONE);
                break;
            case 3:
                app_home_foot_layout_img_1.setImageResource(R.mipmap.app_home_home_uncheck);
                app_home_foot_layout_img_2.setImageResource(R.mipmap.app_home_msg_uncheck);
                app_home_foot_layout_img_3.setImageResource(R.mipmap.app_home_work_uncheck);
                app_home_foot_layout_img_4.setImageResource(R.mipmap.app_home_phone_check);
                app_home_foot_layout_img_5.setImageResource(R.mipmap.app_home_user_uncheck);
                app_home_foot_tv_point_4.setVisibility(View.GONE);
                break;
            case 4:
                app_home_foot_layout_img_1.setImageResource(R.mipmap.app_home_home_uncheck);
                app_home_foot_layout_img_2.setImageResource(R.mipmap.app_home_msg_uncheck);
                app_home_foot_layout_img_3.setImageResource(R.mipmap.app_home_work_uncheck);
                app_home_foot_layout_img_4.setImageResource(R.mipmap.app_home_phone_uncheck);
                app_home_foot_layout_img_5.setImageResource(R.mipmap.app_home_user_check);
                app_home_foot_tv_point_5.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Counterpart of the "false" written to the same key in initView.
        SystemUtils.setSharedPreferences(HomeActivity.this, "isExit", "true");
        if (view1 != null) {
            view1.onDestroy();
        }
        if (view2 != null) {
            view2.onDestroy();
        }
        if (view3 != null) {
            view3.onDestroy();
        }
        if (view4 != null) {
            view4.onDestroy();
        }
        if (view5 != null) {
            view5.onDestroy();
        }

        // Both receivers were registered in initView through loginIF and pushIF.
        unregisterReceiver(loginReceiver);
        unregisterReceiver(pushReceiver);
    }

    /**
     * Double-back-press flag: set by the first press and cleared when mHandler's delayed message
     * arrives.
     */
    private boolean isExit = false;
    /**
     * Built with the no-argument constructor, so it uses the looper of the thread creating the
     * activity, the main thread; any message it handles clears isExit.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };

    /**
     * Worked case: a press at 0 s sets isExit and posts a message due at 3 s. A second press at 2
     * s finds isExit true and exits, while a press at 4 s finds it reset and starts the cycle
     * again.
     */
    private void ToQuitTheApp() {
        if (isExit) {
            // Runs the teardown in onDestroy, then System.exit(0) ends the process.
            HomeActivity.this.onDestroy();
            System.exit(0);
        } else {
            isExit = true;
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            mHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on; the method never calls super and returns false for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ToQuitTheApp();
        }
        return false;
    }

    private void logout() {
        // Returns to SplashActivity and finishes this screen, whose onDestroy then releases the
        // pages and receivers.
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    //接收登录广播
    private LoginReceiver loginReceiver;

    private void loginIF() {
        loginReceiver = new LoginReceiver();
        IntentFilter counterActionFilter = new IntentFilter();
        counterActionFilter.addAction("app.wisdom.school.host.login");
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from within this app, and
        // ContextCompat passes the flag on the API levels that accept it.
        ContextCompat.registerReceiver(this, loginReceiver, counterActionFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private class LoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.wisdom.school.host.login")) {
                // An "action" extra of "logout" sends the user back to the splash screen. When the
                // extra is absent, action.equals throws NullPointerException, the catch below
                // absorbs it, and the broadcast has no effect.
                String action = intent.getStringExtra("action");
                try {
                    if (action.equals("logout")) {
                        logout();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    //接收消息广播
    private void pushIF() {
        // Same registration pattern as loginIF, for the push action.
        pushReceiver = new PushReceiver();
        IntentFilter counterActionFilter = new IntentFilter();
        counterActionFilter.addAction("app.wisdom.school.host.push");
        ContextCompat.registerReceiver(this, pushReceiver, counterActionFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private class PushReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.wisdom.school.host.push")) {
                intent.getStringExtra("push_type");
            }

        }
    }

    /**
     * @Description 上报设备信息
     */
    private void reportDeviceInfo() {
        // Public parameters describe the device from values saved in shared preferences plus
        // Build.BRAND; the private ones carry the service code and the user id.
        Map<String, String> publicParam = new HashMap<>();
        publicParam.put("id", SystemUtils.getSharedPreferences(this, "deviceid"));
        publicParam.put("name", SystemUtils.getSharedPreferences(this, "devicename"));
        publicParam.put("brand", Build.BRAND);
        publicParam.put("type", "Adroid");
        publicParam.put("deviceToken", SystemUtils.getSharedPreferences(this, "deviceToken"));
        // Logged before "system" and "version" are added, so the log shows only the first five
        // entries.
        XLog.e("设备:" + publicParam.toString());

        publicParam.put("system", SystemUtils.getSharedPreferences(this, "deviceversion"));
        publicParam.put("version", SystemUtils.getSharedPreferences(this, "appversion"));
        Map<String, String> privateParam = new HashMap<>();
        privateParam.put("servicecode", "LTUMAPP001006001024");
        privateParam.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();

        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", publicParam, privateParam, new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // body().string() reads the whole reply and closes the body, so the body can
                    // be consumed only once.
                    XLog.e(response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
