/*
 * Builds and drives the first page of a multi-step user registration form: personal details typed
 * into three text fields, a birth date chosen through an in-page date picker, and three spinners
 * whose choices come from the server. The first getView call inflates the layout, wires the click
 * listeners and fetches the choice lists with getTypeData, whose response bindTypeView turns into
 * spinner adapters on the UI thread. The next button validates the fields and calls addData, which
 * posts the form and, on success, asks the UserRegCallBack to move to the following step. Spinner
 * positions and the parsed appRegTypeEntity are shared state, so submitting relies on the lists
 * having loaded first.
 */
package app.wisdom.school.host.activity.user.reg;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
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

/**
 * A plain helper object rather than a View subclass: it owns an inflated layout and hands it out
 * through getView.
 */
public class UserRegStepOneView {
    private View view;
    private Activity activity;
    private ScrollView app_common_scrool_layout;

    private EditText app_common_edit_1;
    private EditText app_common_edit_2;
    private EditText app_common_edit_3;

    private Spinner app_common_sp_1;
    private Spinner app_common_sp_2;
    private Spinner app_common_sp_3;
    private Spinner app_common_sp_4;

    private Button app_common_btn_next;

    private DatePicker app_common_time_picker;
    private LinearLayout app_common_date_picker_layout;
    private TextView app_common_time_picker_ok_btn;
    private TextView app_common_time_picker_cancel_btn;

    /**
     * Placeholder choices for the first spinner; bindTypeView replaces this array with the
     * server's item values, and the array is not attached to any spinner before that.
     */
    private String[] strAdapter1 = {"男", "女"};
    private String[] strAdapter2;
    private String[] strAdapter3;
    private String[] strAdapter4;
    private String[] strAdapter5;
    private String[] strAdapter6;

    private ArrayAdapter spinnerAdapter1;
    private ArrayAdapter spinnerAdapter2;
    private ArrayAdapter spinnerAdapter3;
    private ArrayAdapter spinnerAdapter4;
    private ArrayAdapter spinnerAdapter5;
    private ArrayAdapter spinnerAdapter6;

    /**
     * Parsed choice lists from getTypeData, null until a response parses; addData indexes into
     * these lists with spinner positions, so it must be the same object the adapters were built
     * from.
     */
    private AppRegTypeEntity appRegTypeEntity;

    private String ITEM_ID = "";

    /**
     * Position of this page among the registration steps; a successful submit reports index + 1,
     * so index 0 moves the flow to step 1.
     */
    private int index;

    public UserRegStepOneView(Activity activity, UserRegCallBack userRegCallBack, int index) {
        this.activity = activity;
        this.userRegCallBack = userRegCallBack;
        this.index = index;
    }


    /**
     * Inflation and the choice-list request happen only on the first call; later calls reuse the
     * same view and just scroll it back to the top, so the lists are fetched once per instance.
     */
    public View getView() {
        if (view == null) {
            initView();
        } else {
            app_common_scrool_layout.smoothScrollTo(0, 0);
        }
        return view;
    }

    /**
     * Must run before any listener can fire, since every listener dereferences the view fields
     * assigned here.
     */
    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_user_reg_steps_one_layout, null);
        app_common_scrool_layout = (ScrollView) view.findViewById(R.id.app_common_scrool_layout);

        app_common_edit_1 = (EditText) view.findViewById(R.id.app_common_edit_1);
        app_common_edit_2 = (EditText) view.findViewById(R.id.app_common_edit_2);
        app_common_edit_3 = (EditText) view.findViewById(R.id.app_common_edit_3);

        app_common_sp_1 = (Spinner) view.findViewById(R.id.app_common_sp_1);
        app_common_sp_2 = (Spinner) view.findViewById(R.id.app_common_sp_2);
        app_common_sp_3 = (Spinner) view.findViewById(R.id.app_common_sp_3);
        app_common_sp_4 = (Spinner) view.findViewById(R.id.app_common_sp_4);


        app_common_btn_next = (Button) view.findViewById(R.id.app_common_btn_next);

        app_common_time_picker = (DatePicker) view.findViewById(R.id.app_common_time_picker);
        app_common_date_picker_layout = (LinearLayout) view.findViewById(R.id.app_common_date_picker_layout);
        app_common_time_picker_ok_btn = (TextView) view.findViewById(R.id.app_common_time_picker_ok_btn);
        app_common_time_picker_cancel_btn = (TextView) view.findViewById(R.id.app_common_time_picker_cancel_btn);

        app_common_btn_next.setOnClickListener(nextOnClickListener);
        // The birth date field opens the picker overlay; tapping the overlay background or cancel
        // hides it, and OK copies the chosen date back into the field.
        app_common_edit_2.setOnClickListener(showPickClickListener);
        app_common_date_picker_layout.setOnClickListener(closePickClickListener);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
        app_common_time_picker_ok_btn.setOnClickListener(okPickClickListener);

        // Started last so that the spinners are already looked up when bindTypeView sets their
        // adapters.
        getTypeData();
    }

    private ZLoadingDialog dialog;

    /**
     * Builds a new dialog on every call and stores it in dialog, which the network callbacks later
     * cancel; callers must show it themselves.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(activity);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(Color.RED)
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5); // 设置动画时间百分比 - 0.5倍
    }


    private UserRegCallBack userRegCallBack;

    /**
     * 显示日期选择控件
     */
    private View.OnClickListener showPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_date_picker_layout.setVisibility(View.VISIBLE);
        }
    };
    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };

    /**
     * Birth date parts filled by okPickClickListener and sent by addData as birthyear, birthmonth
     * and birthday; they stay empty until a date is confirmed.
     */
    private String SELECT_YEAR = "";

    private String SELECT_MONTH = "";

    private String SELECT_DAY = "";


    private View.OnClickListener okPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The yyyy-MM-dd pattern makes the split below yield exactly three parts, with month
            // and day as two digits, so March is stored as "03".
            app_common_edit_2.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            String[] data = app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")).split("-");
            app_common_date_picker_layout.setVisibility(View.GONE);

            SELECT_YEAR = data[0];
            SELECT_MONTH = data[1];
            SELECT_DAY = data[2];


            XLog.e("time:" + data.toString());
            XLog.e("time:" + SELECT_YEAR);
            XLog.e("time:" + SELECT_MONTH);
            XLog.e("time:" + SELECT_DAY);

        }
    };
    /**
     * 下一步
     */
    private View.OnClickListener nextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in form order and stop at the first empty field, so at most one toast
            // shows per tap.
            if (app_common_edit_1.getText().length() == 0) {
                Toast.makeText(activity, "请输入姓名", Toast.LENGTH_SHORT).show();
                return;
            }

            if (app_common_edit_2.getText().length() == 0) {
                Toast.makeText(activity, "请选择出生日期", Toast.LENGTH_SHORT).show();
                return;
            }

            if (app_common_edit_3.getText().length() == 0) {
                Toast.makeText(activity, "请输入身份证号码", Toast.LENGTH_SHORT).show();
                return;
            }

            // getSelectedItemPosition returns -1 when a spinner has no adapter or no items, which
            // happens when the choice lists never arrived or failed to parse; submitting then
            // would index the lists with -1, so the tap is refused with a server-busy message.
            if (app_common_sp_1.getSelectedItemPosition() == -1 || app_common_sp_3.getSelectedItemPosition() == -1 || app_common_sp_4.getSelectedItemPosition() == -1) {
                Toast.makeText(activity, "服务器正忙，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            addData();
        }
    };

    /**
     * Sends this page's fields as a POST with the service code and user id in the headers; the
     * request is asynchronous, so the method returns while the loading dialog is still showing.
     */
    private void addData() {
        this.showLoad();
        this.dialog.show();
        Map<String, String> bodyMap = new HashMap<>();
        bodyMap.put("id", ITEM_ID);
        bodyMap.put("name", app_common_edit_1.getText().toString());
        // Spinners display each entry's item value, but the request carries the item name at the
        // same position: the spinners were filled from these same lists in the same order, so
        // choosing position 1 of spinner 1 sends getEnumerationList3().get(1).getItemname().
        bodyMap.put("sex", appRegTypeEntity.getData().getEnumerationList3().get(app_common_sp_1.getSelectedItemPosition()).getItemname());
        bodyMap.put("birthyear", SELECT_YEAR);
        bodyMap.put("birthmonth", SELECT_MONTH);
        bodyMap.put("birthday", SELECT_DAY);
        bodyMap.put("personidcode", app_common_edit_3.getText().toString());
        bodyMap.put("nation", appRegTypeEntity.getData().getEnumerationList4().get(app_common_sp_3.getSelectedItemPosition()).getItemname());
        bodyMap.put("politicalstatus", appRegTypeEntity.getData().getEnumerationList5().get(app_common_sp_4.getSelectedItemPosition()).getItemname());


        Map<String, String> headMap = new HashMap<>();
        headMap.put("servicecode", "LTUMAPP001006001014");
        // The user id is read from shared preferences under the key userid on every request.
        headMap.put("userid", SystemUtils.getSharedPreferences(this.activity, "userid"));
        XLog.e("userid:" + headMap);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", bodyMap, headMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // OkHttp calls this off the main thread, and a response body can be read only
                // once, so it is kept in string for both logging and parsing.
                String string = response.body().string();
                XLog.e(string);
                dialog.cancel();
                AppBaseEntity appEntity = JSONHelper.getObject(string, AppBaseEntity.class);
                // A body that does not parse into AppBaseEntity ends here with a toast and no step
                // change.
                if (appEntity == null) {
                    SystemUtils.showToast(activity, "服务器正忙，请稍后再试");
                    return;
                }
                // Only a success value equal to "true" advances; any other value leaves the page
                // open without a message. The step calls are posted to the UI thread because this
                // callback runs on a network thread.
                if (appEntity.getSuccess().equals("true")) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userRegCallBack.newxStep(index + 1);
                            userRegCallBack.changeStep(index + 1);
                        }
                    });
                }
            }
        });
    }

    private void saveData() {

        SystemUtils.setSharedPreferences(this.activity, "step_1_value_1", app_common_edit_1.getText().toString());
        SystemUtils.setSharedPreferences(this.activity, "step_1_value_2", app_common_edit_1.getText().toString());
        SystemUtils.setSharedPreferences(this.activity, "step_1_value_3", app_common_edit_1.getText().toString());
        SystemUtils.setSharedPreferences(this.activity, "step_1_value_4", app_common_edit_1.getText().toString());
        SystemUtils.setSharedPreferences(this.activity, "step_1_value_5", app_common_edit_1.getText().toString());
        SystemUtils.setSharedPreferences(this.activity, "step_1_value_6", app_common_edit_1.getText().toString());

        SystemUtils.setSharedPreferences(this.activity, "step_1_value_7", app_common_edit_1.getText().toString());
        SystemUtils.setSharedPreferences(this.activity, "step_1_value_8", app_common_edit_1.getText().toString());
        SystemUtils.setSharedPreferences(this.activity, "step_1_value_9", app_common_edit_1.getText().toString());
    }

    /**
     * Parses on the calling network thread and hands only the adapter building to the UI thread,
     * where spinner adapters must be set. A null entity or missing data returns early and leaves
     * the spinners without adapters, which the next button's -1 check then catches.
     */
    private void bindTypeView(String strJson) {
        appRegTypeEntity = JSONHelper.getObject(strJson, AppRegTypeEntity.class);
        if (appRegTypeEntity == null || appRegTypeEntity.getData() == null) {
            return;
        }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each display array is sized to its list so that array index, spinner position
                // and list index stay equal: list 3 feeds spinner 1, list 4 feeds spinner 3 and
                // list 5 feeds spinner 4.
                strAdapter1 = new String[appRegTypeEntity.getData().getEnumerationList3().size()];

                strAdapter3 = new String[appRegTypeEntity.getData().getEnumerationList4().size()];
                strAdapter4 = new String[appRegTypeEntity.getData().getEnumerationList5().size()];


                for (int i = 0; i < appRegTypeEntity.getData().getEnumerationList3().size(); i++) {
                    strAdapter1[i] = appRegTypeEntity.getData().getEnumerationList3().get(i).getItemvalue();
                }

                for (int i = 0; i < appRegTypeEntity.getData().getEnumerationList4().size(); i++) {
                    strAdapter3[i] = appRegTypeEntity.getData().getEnumerationList4().get(i).getItemvalue();
                }

                for (int i = 0; i < appRegTypeEntity.getData().getEnumerationList5().size(); i++) {
                    strAdapter4[i] = appRegTypeEntity.getData().getEnumerationList5().get(i).getItemvalue();
                }

                spinnerAdapter1 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter1);
                spinnerAdapter3 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter3);
                spinnerAdapter4 = new ArrayAdapter(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter4);

                app_common_sp_1.setAdapter(spinnerAdapter1);
                app_common_sp_3.setAdapter(spinnerAdapter3);
                app_common_sp_4.setAdapter(spinnerAdapter4);

            }
        });
    }

    /**
     * Requests the choice lists with an empty body, so only the header's service code and user id
     * describe the request.
     */
    private void getTypeData() {
        this.showLoad();
        this.dialog.show();

        Map<String, String> bodyMap = new HashMap<>();

        Map<String, String> headMap = new HashMap<>();
        headMap.put("servicecode", "LTUMAPP001006001018");
        headMap.put("userid", SystemUtils.getSharedPreferences(this.activity, "userid"));
        XLog.e("userid:" + headMap);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", bodyMap, headMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                XLog.e(string);
                // Binding runs before the dialog is cancelled and the response is not checked
                // here; bindTypeView alone decides whether the body is usable.
                bindTypeView(string);
                dialog.cancel();
            }
        });
    }

    public void onDestroy() {
    }
}
