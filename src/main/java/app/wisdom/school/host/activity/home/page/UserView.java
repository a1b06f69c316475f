/*
 * Builds the personal info page: it shows the user's name, phone, department and avatar from a
 * server reply. It also maps each function tile to the activity it opens. Building the view
 * registers a login receiver and fetches user info at once. A login broadcast fetches it again.
 * Each fetch prepares a loading dialog and binds the reply on the UI thread. The raw reply is
 * stored in SharedPreferences under this class's name. The parsed entity is kept in a field, so
 * the department tile can read the department name when clicked. onDestroy must be called to
 * release the receiver.
 */
package app.wisdom.school.host.activity.home.page;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppHomeUserInfoEntity;
import app.wisdom.school.common.util.ImageLoaderUtil;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.user.DeptAcitvity;
import app.wisdom.school.host.activity.user.SettingActivity;
import app.wisdom.school.host.activity.user.UserClassAboutAcitvity;
import app.wisdom.school.host.activity.user.UserFamilyAcitvity;
import app.wisdom.school.host.activity.user.UserPerformanceAcitvity;
import app.wisdom.school.host.activity.user.apply.UserApplyAcitvity;
import app.wisdom.school.host.activity.user.flow.FlowStudentListAcitvity;
import app.wisdom.school.host.activity.user.info.UserInfoAcitvity;
import app.wisdom.school.host.activity.user.reg.UserRegAddAcitvity;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 个人信息页面
 */
public class UserView {
    private Activity activity; //上下文内容，父类
    private View view; //加载的View

    //用户信息文本框
    private TextView app_home_user_name_tv;
    private TextView app_home_user_tel_tv;
    private ImageView app_home_user_pic_img;
    private TextView app_home_user_dept_tv;

    private FrameLayout app_home_user_function_layout_1; //部门
    private FrameLayout app_home_user_function_layout_2; //事假审批
    private FrameLayout app_home_user_function_layout_3; //班级
    private FrameLayout app_home_user_function_layout_4; //亲情号码
    private FrameLayout app_home_user_function_layout_5; //用户信息
    private FrameLayout app_home_user_function_layout_6; //用户设置
    private FrameLayout app_home_user_function_layout_7; //二次注册
    private FrameLayout app_home_user_function_layout_8; //教师绩效
    private FrameLayout app_home_user_function_layout_9; //考勤情况

    private Button app_home_user_update_btn; //修改信息

    /**
     * Null until the first reply parses, and replaced by every later fetch.
     */
    private AppHomeUserInfoEntity appHomeUserInfoEntity; //用户信息

    /**
     * A new dialog is made by every showLoad call; the network callbacks cancel the most recent
     * one.
     */
    private ZLoadingDialog dialog; //加载进度条
    /**
     * Registered in initView and unregistered in onDestroy.
     */
    private LoginReceiver loginReceiver; //登录广播


    /**
     * 按钮点击事件
     */
    private View.OnClickListener functionOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Stays null for any id not listed, so an unknown click starts nothing.
            Intent intent = null;
            switch (view.getId()) {
                case R.id.app_home_user_function_layout_1:      //部门
                    intent = new Intent(activity, DeptAcitvity.class);

                    // Before user info has loaded, the entity is null and this throws. The
                    // exception is caught, and the department screen opens without the TITLE
                    // extra.
                    try {
                        intent.putExtra("TITLE", appHomeUserInfoEntity.getData().getDept()); //获取部门名称
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case R.id.app_home_user_function_layout_2:   //事假审批
                    intent = new Intent(activity, UserApplyAcitvity.class);
                    break;

                case R.id.app_home_user_function_layout_3:  //班级
                    intent = new Intent(activity, UserClassAboutAcitvity.class);
                    break;

                case R.id.app_home_user_function_layout_4: //亲情号码
                    intent = new Intent(activity, UserFamilyAcitvity.class);
                    break;

                case R.id.app_home_user_function_layout_6: //用户设置
                    intent = new Intent(activity, SettingActivity.class);
                    break;

                // The edit button and the user info tile fall through to the same screen.
                case R.id.app_home_user_update_btn: //编辑信息
                case R.id.app_home_user_function_layout_5: //用户信息
                    intent = new Intent(activity, UserInfoAcitvity.class);
                    break;

                case R.id.app_home_user_function_layout_7: //二次注册
                    intent = new Intent(activity, UserRegAddAcitvity.class);
                    break;

                case R.id.app_home_user_function_layout_8: //教师绩效
                    intent = new Intent(activity, UserPerformanceAcitvity.class);
                    break;

                case R.id.app_home_user_function_layout_9: //考勤情况
                    intent = new Intent(activity, FlowStudentListAcitvity.class);
                    break;
            }

            // One startActivity call serves every case.
            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    };


    public UserView(Activity activity) {
        this.activity = activity;
    }

    public View getView() {
        // initView runs only on the first call. Calling it again would register a second receiver.
        if (view == null) {
            initView();
        }
        return view;
    }

    /**
     * 初始化数据
     */
    public void initView() {
        // The receiver is registered before inflation, so a login broadcast sent from here on
        // triggers a fetch.
        loginIF();  //监听登陆事件

        view = activity.getLayoutInflater().inflate(R.layout.app_home_user_layout, null);
        app_home_user_update_btn = view.findViewById(R.id.app_home_user_update_btn); //修改信息
        app_home_user_function_layout_1 = view.findViewById(R.id.app_home_user_function_layout_1);
        app_home_user_function_layout_2 = view.findViewById(R.id.app_home_user_function_layout_2);
        app_home_user_function_layout_3 = view.findViewById(R.id.app_home_user_function_layout_3);
        app_home_user_function_layout_4 = view.findViewById(R.id.app_home_user_function_layout_4);
        app_home_user_function_layout_5 = view.findViewById(R.id.app_home_user_function_layout_5);
        app_home_user_function_layout_6 = view.findViewById(R.id.app_home_user_function_layout_6);
        app_home_user_function_layout_7 = view.findViewById(R.id.app_home_user_function_layout_7);
        app_home_user_function_layout_8 = view.findViewById(R.id.app_home_user_function_layout_8);
        app_home_user_function_layout_9 = view.findViewById(R.id.app_home_user_function_layout_9);

        app_home_user_name_tv = view.findViewById(R.id.app_home_user_name_tv);
        app_home_user_tel_tv = view.findViewById(R.id.app_home_user_tel_tv);
        app_home_user_pic_img = view.findViewById(R.id.app_home_user_pic_img);
        app_home_user_dept_tv = view.findViewById(R.id.app_home_user_dept_tv);


        app_home_user_function_layout_1.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_2.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_3.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_4.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_5.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_6.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_7.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_8.setOnClickListener(functionOnClickListener);
        app_home_user_function_layout_9.setOnClickListener(functionOnClickListener);
        app_home_user_update_btn.setOnClickListener(functionOnClickListener);

        // When called on the UI thread, runOnUiThread runs this at once. Otherwise it is queued.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateListData();

                //二次注册
                if (SystemUtils.getSharedPreferences(activity, "user_job").equals("true")) {
                    app_home_user_function_layout_7.setVisibility(View.VISIBLE);
                } else {
                    app_home_user_function_layout_7.setVisibility(View.GONE);
                }

            }
        });

    }


    /**
     * 绑定数据
     *
     * @param json
     */
    private void bindView(String json) {

        // Every call replaces the stored entity, and a failed parse sets it to null. After that,
        // the department tile starts without its title.
        appHomeUserInfoEntity = JSONHelper.getObject(json, AppHomeUserInfoEntity.class);

        // Only a null entity is rejected here; the data object is read inside the UI runnable
        // without a check.
        if (appHomeUserInfoEntity == null) {
            return;
        }

        // Posted to the UI thread, because this is called from the OkHttp callback thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                app_home_user_name_tv.setText(appHomeUserInfoEntity.getData().getUsername());

                app_home_user_tel_tv.setText(appHomeUserInfoEntity.getData().getPhone());

                app_home_user_dept_tv.setText(appHomeUserInfoEntity.getData().getDept());

                // The avatar URL comes from the reply's header field; the other arguments are
                // passed through to the image loader as they are.
                ImageLoaderUtil.loadAvatarUrlWithRadius(activity,
                        appHomeUserInfoEntity.getData().getHeader(),
                        app_home_user_pic_img,
                        360, R.mipmap.app_defaul_user_head);

            }
        });

    }


    /**
     * 加载列表数据
     */
    private void updateListData() {
        //加载数据
        showLoad();
        // The service code and user id go in the params map; the body map is sent empty.
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> body = new HashMap<String, String>();
        params.put("servicecode", "LTUMAPP001006001000");
        params.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        // Logs the whole params map, not only the user id.
        XLog.e("userid:" + params);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", body, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On failure, the dialog is cancelled and the fields keep their earlier values.
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The reply is cached whether or not bindView managed to parse it. Any exception
                // skips the cache write, but the dialog is still cancelled after the try.
                try {
                    String json = response.body().string();
                    XLog.e(json);
                    //加载数据
                    bindView(json);
                    //加载缓存数据
                    SystemUtils.setSharedPreferences(activity, UserView.class.getName(), json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.cancel();
            }
        });
    }

    /**
     * 加载动画
     */
    private void showLoad() {
        // Configures a double-circle animation with a red colour, a grey hint, a 16 hint size and
        // a 0.5 duration. A new dialog replaces the field's previous one on each call.
        dialog = new ZLoadingDialog(activity);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(Color.RED)
                .setHintText("登录中，请稍后")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }

    /**
     * 登录广播监听
     */
    private void loginIF() {
        // Listens only for the login action; must be paired with onDestroy.
        loginReceiver = new LoginReceiver();
        IntentFilter dynamic_filter = new IntentFilter();
        dynamic_filter.addAction("app.wisdom.school.host.login");
        activity.registerReceiver(loginReceiver, dynamic_filter);
    }

    /**
     * 登录广播接收器
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.wisdom.school.host.login")) {
                // If the intent has no action extra, this is null. The equals call inside the try
                // then throws and is caught, so nothing is reloaded.
                String action = intent.getStringExtra("action");
                try {
                    // Only the exact value "login" starts a refetch.
                    if (action.equals("login")) { //登录成功
                        updateListData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除广播
     */
    public void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, for example when
        // initView never ran. That exception is caught and logged.
        try {
            activity.unregisterReceiver(loginReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
