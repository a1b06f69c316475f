/*
 * Builds one page of a multi-step registration flow that collects an education record and saves it
 * to the server. getView inflates the page on first use and starts getTypeData, which fetches
 * enumeration lists; bindTypeView fills two spinners from them on the UI thread. Two date fields
 * share one overlay date picker, and DATA_VIEW_CLICK_ID remembers which field opened it. The
 * submit button checks the fields, then addData posts the chosen item names and texts. On success
 * it sends a broadcast and moves the flow forward through UserRegCallBack.
 */
package app.wisdom.school.host.activity.user.reg;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppBaseEntity;
import app.wisdom.school.common.entity.AppRegTypeEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;

import com.elvishew.xlog.XLog;
import com.ycuwq.datepicker.date.DatePicker;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserRegStepThreeView {
    private Activity activity;
    private View view;
    private Button app_common_btn_next, app_common_btn_prew;
    private UserRegCallBack userRegCallBack;
    private LinearLayout app_common_date_picker_layout;
    private Spinner app_common_sp_1, app_common_sp_2, app_common_sp_3;
    private EditText app_common_edit_1, app_common_edit_2, app_common_edit_3, app_common_edit_4;
    private DatePicker app_common_time_picker;
    private TextView app_common_time_picker_ok_btn, app_common_time_picker_cancel_btn;
    /**
     * Position of this page in the step sequence; moving forward uses index + 1 and moving back
     * uses index - 1, so a page built with 2 asks for step 3 or step 1.
     */
    private int index;
    private String[] strAdapter1;
    private String[] strAdapter2;
    private ArrayAdapter spinnerAdapter1, spinnerAdapter2;
    private String SELECT_YEAR = "";
    private String SELECT_MONTH = "";
    private String SELECT_DAY = "";
    /**
     * Id of the edit field that last opened the picker; while it is still 0 the OK handler takes
     * its else branch and writes into app_common_edit_2.
     */
    private int DATA_VIEW_CLICK_ID = 0;
    /**
     * Replaced by every showLoad call; the network callbacks cancel whichever dialog this field
     * holds at the moment they run.
     */
    private ZLoadingDialog dialog;
    /**
     * Set by bindTypeView; addData indexes its lists with spinner positions, so each spinner's
     * items must stay in the same order as the list they were copied from.
     */
    private AppRegTypeEntity appRegTypeEntity;
    private int PAGE = 0;


    public UserRegStepThreeView(Activity activity, UserRegCallBack userRegCallBack, int index) {
        this.activity = activity;
        this.userRegCallBack = userRegCallBack;
        this.index = index;
    }

    /**
     * The page is built, and its type data requested, only on the first call; later calls return
     * the same view without fetching again.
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
     * Listeners are attached before the fetch starts, so the page is usable at once, but the
     * spinners stay empty until the response has been bound.
     */
    public void initView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Inflated without a parent, so the full-size layout params are set on the view explicitly
        // right after.
        view = activity.getLayoutInflater().inflate(R.layout.app_user_reg_steps_three_layout, null);
        view.setLayoutParams(layoutParams);
        app_common_btn_next = view.findViewById(R.id.app_common_btn_next);
        app_common_btn_prew = view.findViewById(R.id.app_common_btn_prew);
        app_common_btn_next.setOnClickListener(addClickListener);
        app_common_btn_prew.setOnClickListener(prewOnClickListener);


        app_common_sp_1 = view.findViewById(R.id.app_common_sp_1);
        app_common_sp_2 = view.findViewById(R.id.app_common_sp_2);
        app_common_sp_3 = view.findViewById(R.id.app_common_sp_3);
        app_common_edit_1 = view.findViewById(R.id.app_common_edit_1);
        app_common_edit_2 = view.findViewById(R.id.app_common_edit_2);
        app_common_edit_3 = view.findViewById(R.id.app_common_edit_3);
        app_common_edit_4 = view.findViewById(R.id.app_common_edit_4);
        app_common_time_picker = view.findViewById(R.id.app_common_time_picker);
        app_common_date_picker_layout = view.findViewById(R.id.app_common_date_picker_layout);
        app_common_time_picker_ok_btn = view.findViewById(R.id.app_common_time_picker_ok_btn);
        app_common_time_picker_cancel_btn = view.findViewById(R.id.app_common_time_picker_cancel_btn);

        app_common_edit_1.setOnClickListener(showPickClickListener);
        app_common_edit_2.setOnClickListener(showPickClickListener);
        app_common_date_picker_layout.setOnClickListener(closePickClickListener);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
        app_common_time_picker_ok_btn.setOnClickListener(okPickClickListener);
        getTypeData();
    }

    /**
     * Creates and configures a new dialog but does not show it; every caller follows with
     * dialog.show().
     */
    private void showLoad() {
        // loading
        dialog = new ZLoadingDialog(activity);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }

    // 添加学历信息
    private void addData() {
        showLoad();
        dialog.show();
        // The spinners display each entry's itemvalue, but the request sends the itemname of the
        // entry at the same position, e.g. spinner position 1 sends
        // getEnumerationList1().get(1).getItemname().
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("educationid", appRegTypeEntity.getData().getEnumerationList1().get(app_common_sp_1.getSelectedItemPosition()).getItemname());
        bodyParams.put("academicdegreeid", appRegTypeEntity.getData().getEnumerationList2().get(app_common_sp_3.getSelectedItemPosition()).getItemname());
        bodyParams.put("educationfield", app_common_edit_4.getText().toString());
        bodyParams.put("graduateduniversity", app_common_edit_3.getText().toString());
        // This text comes from the picker's OK handler, so it is in yyyy-MM-dd form unless the
        // field was typed into.
        bodyParams.put("graduatedtime", app_common_edit_2.getText().toString());

        Map<String, String> headParams = new HashMap<>();
        headParams.put("servicecode", "LTUMAPP001006001016");
        headParams.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + headParams);
        // OkHttp invokes these callbacks off the main thread, which is why the success path posts
        // its UI work through runOnUiThread.
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", bodyParams, headParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                dialog.cancel();
                // A null result means the body could not be parsed into AppBaseEntity; the user
                // gets a busy message and the page stays as it is.
                AppBaseEntity appEntity = JSONHelper.getObject(result, AppBaseEntity.class);
                if (appEntity == null) {
                    SystemUtils.showToast(activity, "服务器正忙，请稍后再试");
                    return;
                }
                // Only the exact string "true" moves the flow on; any other value leaves the page
                // unchanged and shows no message.
                if (appEntity.getSuccess().equals("true")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "保存成功", Toast.LENGTH_SHORT).show();

                            // 数据添加后的注册广播
                            Intent intent = new Intent();
                            // The save is announced with this action before the step changes, so
                            // receivers registered for it hear about the new record.
                            intent.setAction("app.wisdom.school.host.add");
                            activity.sendBroadcast(intent);

                            // Both callbacks get the same target step, newxStep first and
                            // changeStep second, the same order the back button uses with index -
                            // 1.
                            userRegCallBack.newxStep(index + 1);
                            userRegCallBack.changeStep(index + 1);
                        }
                    });
                }

            }
        });
    }


    private View.OnClickListener nextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            userRegCallBack.newxStep(index + 1);
            userRegCallBack.changeStep(index + 1);
        }
    };

    private View.OnClickListener prewOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            userRegCallBack.PrevStep(index - 1);
            userRegCallBack.changeStep(index - 1);
        }
    };

    /**
     * Checks run in order: graduation date, school, major, then the spinners. The first failure
     * shows one toast and stops. A spinner reports position -1 when it has no items, which happens
     * if the type data never loaded. app_common_edit_1 is not checked.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (app_common_edit_2.getText().length() == 0) {
                Toast.makeText(activity, "请选择时间", Toast.LENGTH_SHORT).show();
            } else if (app_common_edit_3.getText().length() == 0) {
                Toast.makeText(activity, "请输入毕业学校", Toast.LENGTH_SHORT).show();
            } else if (app_common_edit_4.getText().length() == 0) {
                Toast.makeText(activity, "请输入所学专业", Toast.LENGTH_SHORT).show();
            } else if (app_common_sp_1.getSelectedItemPosition() == -1 || app_common_sp_3.getSelectedItemPosition() == -1) {
                Toast.makeText(activity, "服务器正忙，请稍后再试", Toast.LENGTH_SHORT).show();
            } else {
                addData();
            }
        }
    };


    /**
     * Formats the picker's date with the pattern yyyy-MM-dd, i.e. four-digit year, two-digit month
     * and two-digit day joined by hyphens, and writes it into the field recorded by
     * showPickClickListener.
     */
    private View.OnClickListener okPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (DATA_VIEW_CLICK_ID == R.id.app_common_edit_1) {
                app_common_edit_1.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            } else {
                app_common_edit_2.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            }
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };

    /**
     * Shared by both date fields; storing the clicked view's id is what lets a single picker fill
     * either field.
     */
    private View.OnClickListener showPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            DATA_VIEW_CLICK_ID = view.getId();
            app_common_date_picker_layout.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Used for both the overlay background and the cancel button; it hides the picker without
     * touching either date field.
     */
    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };


    // 设置适配器
    private void bindTypeView(String result) {
        // Runs on the network thread. If the response cannot be parsed or has no data, it returns
        // quietly and the spinners stay empty, so submitting later hits the -1 position check.
        appRegTypeEntity = JSONHelper.getObject(result, AppRegTypeEntity.class);
        if (appRegTypeEntity == null || appRegTypeEntity.getData() == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                strAdapter1 = new String[appRegTypeEntity.getData().getEnumerationList1().size()];
                strAdapter2 = new String[appRegTypeEntity.getData().getEnumerationList2().size()];

                // Items are copied in list order, so spinner position i always stands for list
                // entry i, which addData relies on.
                for (int i = 0; i < appRegTypeEntity.getData().getEnumerationList1().size(); i++) {
                    strAdapter1[i] = appRegTypeEntity.getData().getEnumerationList1().get(i).getItemvalue();
                }
                for (int i = 0; i < appRegTypeEntity.getData().getEnumerationList2().size(); i++) {
                    strAdapter2[i] = appRegTypeEntity.getData().getEnumerationList2().get(i).getItemvalue();
                }

                spinnerAdapter1 = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter1);
                spinnerAdapter2 = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter2);

                // List 1 feeds app_common_sp_1 and list 2 feeds app_common_sp_3; app_common_sp_2
                // gets no adapter here.
                app_common_sp_1.setAdapter(spinnerAdapter1);
                app_common_sp_3.setAdapter(spinnerAdapter2);
            }
        });
    }


    // 获取Spinner列表数据
    private void getTypeData() {
        // The request body is empty; only the header's service code and the stored user id select
        // what the server returns.
        showLoad();
        dialog.show();
        HashMap<String, String> bodyParams = new HashMap<>();
        Map<String, String> headParams = new HashMap<>();
        headParams.put("servicecode", "LTUMAPP001006001018");
        headParams.put("userid", SystemUtils.getSharedPreferences(activity, "userid"));
        XLog.e("userid:" + headParams);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", bodyParams, headParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);

                // 绑定数据
                bindTypeView(result);
                // The dialog is cancelled once bindTypeView returns, but the spinner binding has
                // only been posted to the UI thread and may run after that.
                dialog.cancel();
            }
        });
    }


}
