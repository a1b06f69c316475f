/*
 * Fetches the signed-in user's profile from a remote dispatch service and shows it as a read-only
 * detail view that its host activity embeds. The first getView call inflates the layout, caches
 * the text views and starts the fetch. updateListData shows a loading dialog and posts a request
 * keyed only by headers. Its callback hands the response text to bindView, which parses it and
 * fills the 26 fields on the UI thread. The dialog field is shared between the request and its
 * callbacks, which cancel it once the request ends.
 */
package app.wisdom.school.host.activity.user.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppHomeUserInfoEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserDetailView {

    /**
     * Cached root view, null until initView runs; getView uses this null check to decide whether
     * to inflate.
     */
    private View view;
    private FrameLayout app_user_detail_update_layout;
    private TextView app_common_summary_tv_1;
    private TextView app_common_summary_tv_2;
    private TextView app_common_summary_tv_3;
    private TextView app_common_summary_tv_4;
    private TextView app_common_summary_tv_5;
    private TextView app_common_summary_tv_6;
    private TextView app_common_summary_tv_7;
    private TextView app_common_summary_tv_8;
    private TextView app_common_summary_tv_9;
    private TextView app_common_summary_tv_10;
    private TextView app_common_summary_tv_11;
    private TextView app_common_summary_tv_12;
    private TextView app_common_summary_tv_13;
    private TextView app_common_summary_tv_14;
    private TextView app_common_summary_tv_15;
    private TextView app_common_summary_tv_16;
    private TextView app_common_summary_tv_17;
    private TextView app_common_summary_tv_18;
    private TextView app_common_summary_tv_19;
    private TextView app_common_summary_tv_20;
    private TextView app_common_summary_tv_21;
    private TextView app_common_summary_tv_22;
    private TextView app_common_summary_tv_23;
    private TextView app_common_summary_tv_24;
    private TextView app_common_summary_tv_25;
    private TextView app_common_summary_tv_26;
    /**
     * Replaced by showLoad on every fetch and cancelled from the network callbacks, so it always
     * refers to the dialog of the latest request.
     */
    private ZLoadingDialog dialog;
    private Activity activity;
    private String ITEM_ID = "";

    public UserDetailView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Lazy: only the first call inflates and sends the request, and later calls return the same
     * instance. To reload the data, the host must create a new UserDetailView.
     */
    public View getView() {
        if (view == null) {
            initView();
        }
        return view;
    }

    public void onDestroy() {
    }

    /**
     * Public, so calling it again re-inflates, rebinds every field to new widgets and sends
     * another request, discarding the previous view.
     */
    public void initView() {
        // Inflated without a parent because the host activity adds it to its own container
        // afterwards.
        view = activity.getLayoutInflater().inflate(R.layout.app_user_info_detail_layout, null);
        app_common_summary_tv_1 = view.findViewById(R.id.app_common_summary_tv_1);
        app_common_summary_tv_2 = view.findViewById(R.id.app_common_summary_tv_2);
        app_common_summary_tv_3 = view.findViewById(R.id.app_common_summary_tv_3);
        app_common_summary_tv_4 = view.findViewById(R.id.app_common_summary_tv_4);
        app_common_summary_tv_5 = view.findViewById(R.id.app_common_summary_tv_5);
        app_common_summary_tv_6 = view.findViewById(R.id.app_common_summary_tv_6);
        app_common_summary_tv_7 = view.findViewById(R.id.app_common_summary_tv_7);
        app_common_summary_tv_8 = view.findViewById(R.id.app_common_summary_tv_8);
        app_common_summary_tv_9 = view.findViewById(R.id.app_common_summary_tv_9);
        app_common_summary_tv_10 = view.findViewById(R.id.app_common_summary_tv_10);
        app_common_summary_tv_11 = view.findViewById(R.id.app_common_summary_tv_11);
        app_common_summary_tv_12 = view.findViewById(R.id.app_common_summary_tv_12);
        app_common_summary_tv_13 = view.findViewById(R.id.app_common_summary_tv_13);
        app_common_summary_tv_14 = view.findViewById(R.id.app_common_summary_tv_14);
        app_common_summary_tv_15 = view.findViewById(R.id.app_common_summary_tv_15);
        app_common_summary_tv_16 = view.findViewById(R.id.app_common_summary_tv_16);
        app_common_summary_tv_17 = view.findViewById(R.id.app_common_summary_tv_17);
        app_common_summary_tv_18 = view.findViewById(R.id.app_common_summary_tv_18);
        app_common_summary_tv_19 = view.findViewById(R.id.app_common_summary_tv_19);
        app_common_summary_tv_20 = view.findViewById(R.id.app_common_summary_tv_20);
        app_common_summary_tv_21 = view.findViewById(R.id.app_common_summary_tv_21);
        app_common_summary_tv_22 = view.findViewById(R.id.app_common_summary_tv_22);
        app_common_summary_tv_23 = view.findViewById(R.id.app_common_summary_tv_23);
        app_common_summary_tv_24 = view.findViewById(R.id.app_common_summary_tv_24);
        app_common_summary_tv_25 = view.findViewById(R.id.app_common_summary_tv_25);
        app_common_summary_tv_26 = view.findViewById(R.id.app_common_summary_tv_26);

        app_user_detail_update_layout = view.findViewById(R.id.app_user_detail_update_layout);
        // Opens the edit form with a plain startActivity. No result is read back here, so this
        // view does not refresh itself when the form closes.
        app_user_detail_update_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UserDetailFormAcitvity.class);
                activity.startActivity(intent);
            }
        });
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise. updateListData needs the UI thread because it creates and shows a dialog.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateListData();
            }
        });
    }

    /**
     * Parses the response into AppHomeUserInfoEntity and stops silently when parsing yields null.
     * It shows the server's message as a toast when success is the string "false".
     */
    private void bindView(String json) {
        final AppHomeUserInfoEntity entity = JSONHelper.getObject(json, AppHomeUserInfoEntity.class);
        if (entity == null) {
            return;
        }
        // Only the exact text "false" is treated as failure; any other value goes on to binding.
        if (entity.getSuccess().equals("false")) {
            SystemUtils.showToast(activity, entity.getMsg());
            return;
        }
        // Setting widget text must happen on the UI thread, and this method is called from the
        // network callback.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If one getter or setText throws, the remaining fields are skipped, while fields
                // already set keep their new text.
                try {
                    app_common_summary_tv_1.setText(entity.getData().getUsername());
                    app_common_summary_tv_2.setText(entity.getData().getEnglishname());
                    app_common_summary_tv_3.setText(entity.getData().getSex());
                    app_common_summary_tv_4.setText(entity.getData().getPersonidcode());
                    app_common_summary_tv_5.setText(entity.getData().getNativeplace());
                    app_common_summary_tv_6.setText(entity.getData().getNation());
                    // The date is built from three parts joined by hyphens, for example 1990, 05
                    // and 12 give 1990-05-12.
                    app_common_summary_tv_7.setText(entity.getData().getBirthyear() + "-" + entity.getData().getBirthmonth() + "-" + entity.getData().getBirthday());
                    app_common_summary_tv_8.setText(entity.getData().getPoliticalstatus());
                    app_common_summary_tv_9.setText(entity.getData().getSocialsecuritycode());
                    app_common_summary_tv_10.setText(entity.getData().getPhone());
                    app_common_summary_tv_11.setText(entity.getData().getOfficetel());
                    app_common_summary_tv_12.setText(entity.getData().getQq());
                    app_common_summary_tv_13.setText(entity.getData().getHomeaddress());
                    app_common_summary_tv_14.setText(entity.getData().getZipcode());
                    app_common_summary_tv_15.setText(entity.getData().getJointime());
                    // The start and end of the contract appear in one field, for example
                    // 2018-09-01~2021-08-31.
                    app_common_summary_tv_16.setText(entity.getData().getContractstartdate() + "~" + entity.getData().getContractexpirationdate());
                    // Has its own try so that a failure here still lets fields 18 to 26 be filled.
                    try {
                        // Only the value "1" shows 有; any other value shows 无. A null value makes
                        // equals throw, and the inner catch absorbs that.
                        if (entity.getData().getTeacherqualificationcode().equals("1")) {
                            app_common_summary_tv_17.setText("有");
                        } else {
                            app_common_summary_tv_17.setText("无");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    app_common_summary_tv_18.setText(entity.getData().getDept());
                    app_common_summary_tv_19.setText(entity.getData().getJob());
                    app_common_summary_tv_20.setText(entity.getData().getProfessionalrank());
                    app_common_summary_tv_21.setText(entity.getData().getJobstatus());
                    app_common_summary_tv_22.setText(entity.getData().getEducation());
                    app_common_summary_tv_23.setText(entity.getData().getAcademicdegree());
                    app_common_summary_tv_24.setText(entity.getData().getEducationfield());
                    app_common_summary_tv_25.setText(entity.getData().getGraduateduniversity());
                    app_common_summary_tv_26.setText(entity.getData().getGraduatedtime());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the dialog and its style but does not show it; updateListData calls show right after.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(activity);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }

    /**
     * Runs on the UI thread. The request carries an empty parameter map and is routed by headers
     * alone. Both callbacks cancel the dialog, so the spinner is hidden whether the call fails or
     * answers.
     */
    private void updateListData() {
        showLoad();
        dialog.show();
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        // A fixed service code selects the operation, and the user id is read from shared
        // preferences saved elsewhere in the app.
        headers.put("servicecode", "LTUMAPP001006001000");
        headers.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + headers);
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only logged, and the fields keep whatever text the layout defines.
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The response body can be read only once, so it is kept in result and used
                    // for both the log and bindView.
                    final String result = response.body().string();
                    XLog.e(result);
                    bindView(result);
                    // bindView only posts the UI update, so the dialog may close just before the
                    // fields are filled.
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
