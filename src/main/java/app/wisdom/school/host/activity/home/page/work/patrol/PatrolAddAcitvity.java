/*
 * Screen for entering a new patrol record. It fills the date and time fields with the current
 * system values, loads patrol places and patrol statuses from the dispatch service into two
 * spinners, and gets the chosen patroller from a broadcast sent back by the people picker. The
 * submit listener is attached only when a list finishes loading, so the button does nothing before
 * that. On submit the fields are checked in a fixed order and the form is posted. On success an
 * "app.wisdom.school.host.add" broadcast goes out and the screen finishes. The receiver registered
 * during initView is unregistered in onDestroy, so the two must stay paired.
 */
package app.wisdom.school.host.activity.home.page.work.patrol;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppBaseEntity;
import app.wisdom.school.common.entity.AppPatrolPlaceEntity;
import app.wisdom.school.common.entity.AppUserApplyTypeEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.common.util.TimeTools;
import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class PatrolAddAcitvity extends CustomBaseActivity {

    /**
     * Bound views are assigned by ButterKnife.bind in onCreate and stay null before that, so no
     * code may touch them earlier.
     */
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    /**
     * Place spinner; its selected position is used as an index into appPatrolPlaceEntity's data
     * list when the form is posted.
     */
    @BindView(R.id.app_common_edit_1)
    Spinner app_common_edit_1;
    /**
     * Status spinner; its selected position indexes the applyfortypelist of appUserApplyTypeEntity
     * in the same way.
     */
    @BindView(R.id.app_common_edit_3)
    Spinner app_common_edit_3;
    /**
     * Shows the "user_name" value read from shared preferences.
     */
    @BindView(R.id.app_common_edit_add_1)
    TextView app_common_edit_add_1;
    /**
     * Tapping opens PatrolPeopleAcitvity; the text is later replaced by the name carried in the
     * returned broadcast.
     */
    @BindView(R.id.app_common_edit_add_2)
    TextView app_common_edit_add_2;
    /**
     * Date text in yyyy-MM-dd form; it is sent as patroldate exactly as displayed.
     */
    @BindView(R.id.app_common_edit_2)
    TextView app_common_edit_2;
    /**
     * Time text in HH:mm form, sent as patroltime.
     */
    @BindView(R.id.app_common_edit_2_1)
    TextView app_common_edit_2_1;
    /**
     * Description; submit is refused while it is empty.
     */
    @BindView(R.id.app_common_edit_4)
    EditText app_common_edit_4;
    /**
     * Sent as "deal" and never validated, so it may be empty.
     */
    @BindView(R.id.app_common_edit_5)
    EditText app_common_edit_5;
    @BindView(R.id.app_user_family_add_btn)
    Button app_user_family_add_btn;


    /**
     * Each tap on the date or time field replaces these with a new dialog, so they always hold the
     * most recent one.
     */
    private AlertDialog alert_data;
    private AlertDialog alert_time;
    /**
     * Point to the pickers inside the latest dialog; the OK listeners read the chosen values from
     * here.
     */
    private DatePicker app_common_time_picker;
    private TimePicker app_common_time_picker_time;
    /**
     * Created only in showLoad when submitting; the place-loading failure handler checks for null
     * because no submit may have happened yet.
     */
    private ZLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, and binding must finish before initView uses the
        // views.
        setContentView(R.layout.app_patrol_add_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The receiver is registered first, so a selection returned by the people screen is always
        // caught.
        addStuIF();
        app_common_head_tv_title.setText("添加巡逻");

        // Defaults let the date and time checks pass without the user opening either picker.
        String system_date = TimeTools.getSystemDateTime("yyyy-MM-dd");
        String system_time = TimeTools.getSystemDateTime("HH:mm");

        app_common_edit_2.setText(system_date);
        app_common_edit_2_1.setText(system_time);


        app_common_edit_2.setOnClickListener(showDatePickClickListener);
        app_common_edit_2_1.setOnClickListener(showTimePickClickListener);

        app_common_edit_add_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatrolAddAcitvity.this, PatrolPeopleAcitvity.class);
                startActivity(intent);
            }
        });


        // Called from onCreate on the main thread, so this runs at once; both requests start
        // together and their responses can arrive in either order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_edit_add_1.setText(SystemUtils.getSharedPreferences(PatrolAddAcitvity.this, "user_name"));
                getTypeData();
                getStatusData();
            }
        });
    }


    private View.OnClickListener showDatePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDialogData(v.getId());
        }
    };

    private View.OnClickListener showTimePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDialogTime(v.getId());
        }
    };

    /**
     * Checks run in order and the first failure shows a toast and returns. For example, with no
     * patroller chosen SELECT_PEOPLE_ID is "", so nothing is posted. A spinner with no items
     * reports position -1, which the last two checks reject. Passing all checks guarantees addData
     * gets non-null entities and valid positions.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (SELECT_PEOPLE_ID.length() == 0) {
                SystemUtils.showToast(PatrolAddAcitvity.this, "请选择巡逻人2");
                return;
            }
            if (app_common_edit_2.getText().toString().length() == 0) {
                SystemUtils.showToast(PatrolAddAcitvity.this, "请选择巡逻日期");
                return;
            }
            if (app_common_edit_2_1.getText().toString().length() == 0) {
                SystemUtils.showToast(PatrolAddAcitvity.this, "请选择巡逻时间");
                return;
            }
            if (app_common_edit_4.getText().toString().length() == 0) {
                SystemUtils.showToast(PatrolAddAcitvity.this, "请输入巡逻说明");
                return;
            }
            if (appPatrolPlaceEntity == null || app_common_edit_1.getSelectedItemPosition() < 0) {
                SystemUtils.showToast(PatrolAddAcitvity.this, "请选择巡逻地点");
                return;
            }
            if (appUserApplyTypeEntity == null || app_common_edit_3.getSelectedItemPosition() < 0) {
                SystemUtils.showToast(PatrolAddAcitvity.this, "请选择巡逻状态");
                return;
            }
            addData();
        }
    };

    /**
     * Shared by both dialogs' cancel buttons; it cancels whichever dialogs exist.
     */
    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (alert_data != null) {
                alert_data.cancel();
            }
            if (alert_time != null) {
                alert_time.cancel();
            }
        }
    };

    private View.OnClickListener okDataPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds, as a string, the id of the field that opened the dialog (set in
            // creatDialogData).
            int id = Integer.parseInt(v.getTag().toString());
            int year = app_common_time_picker.getYear();
            // DatePicker months start at 0, hence the +1.
            int month = app_common_time_picker.getMonth() + 1;
            int day = app_common_time_picker.getDayOfMonth();
            String s_month = "";
            String s_day = "";
            // Zero-pads single digits. For example, month index 2 and day 5 become "03" and "05",
            // giving year + "-03-05".
            if (month <= 9) {
                s_month = "0" + month;
            } else {
                s_month = month + "";
            }
            if (day <= 9) {
                s_day = "0" + day;
            } else {
                s_day = day + "";
            }

            String select_data = year + "-" + s_month + "-" + s_day;
            // Only the field that opened the dialog is updated.
            if (id == R.id.app_common_edit_2) {
                app_common_edit_2.setText(select_data);
            }
            alert_data.cancel();
        }
    };

    private View.OnClickListener okTimePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = Integer.parseInt(v.getTag().toString());
            // getHour and getMinute need API 23. On older devices the dialog just closes and the
            // time text stays as it was.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int hour = app_common_time_picker_time.getHour();
                int minute = app_common_time_picker_time.getMinute();
                String s_hour = "";
                String s_minute = "";
                // For example, 9:05 becomes "09" and "05", so the text is "09:05".
                if (hour <= 9) {
                    s_hour = "0" + hour;
                } else {
                    s_hour = hour + "";
                }
                if (minute <= 9) {
                    s_minute = "0" + minute;
                } else {
                    s_minute = minute + "";
                }
                String select_time = s_hour + ":" + s_minute;
                app_common_edit_2_1.setText(select_time);
            }

            if (alert_time != null) {
                alert_time.cancel();
            }
        }
    };

    /**
     * 展示日期选择框
     */
    private void showDialogData(int id) {
        // A fresh dialog is built on every tap. Its transparent window background lets the
        // inflated layout supply the visible frame.
        alert_data = new AlertDialog.Builder(PatrolAddAcitvity.this).create();

        alert_data.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alert_data.setView(creatDialogData(id));
        alert_data.show();
    }

    private void showDialogTime(int id) {
        alert_time = new AlertDialog.Builder(PatrolAddAcitvity.this).create();
        alert_time.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alert_time.setView(creatDialogTime(id));
        alert_time.show();
    }


    /**
     * Inflates the picker layout and stores its DatePicker in the shared field. It tags the OK
     * button with the caller's view id so okDataPickClickListener knows which field to fill.
     */
    private View creatDialogData(int id) {
        View view = getLayoutInflater().inflate(R.layout.app_common_dialog_sys_datapick_view, null);
        TextView app_common_time_picker_ok_btn = view.findViewById(R.id.app_common_time_picker_ok_btn);
        TextView app_common_time_picker_cancel_btn = view.findViewById(R.id.app_common_time_picker_cancel_btn);
        app_common_time_picker = view.findViewById(R.id.app_common_time_picker);

        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);

        app_common_time_picker_ok_btn.setTag(id + "");
        app_common_time_picker_ok_btn.setOnClickListener(okDataPickClickListener);

        return view;
    }

    private View creatDialogTime(int id) {
        View view = getLayoutInflater().inflate(R.layout.app_common_dialog_sys_timepick_view, null);
        TextView app_common_time_picker_ok_btn = view.findViewById(R.id.app_common_time_picker_ok_btn);
        TextView app_common_time_picker_cancel_btn = view.findViewById(R.id.app_common_time_picker_cancel_btn);
        app_common_time_picker_time = view.findViewById(R.id.app_common_time_picker_time);
        // 24-hour mode keeps the hour in 0–23, matching the HH:mm text.
        app_common_time_picker_time.setIs24HourView(true);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);

        app_common_time_picker_ok_btn.setTag(id + "");
        app_common_time_picker_ok_btn.setOnClickListener(okTimePickClickListener);

        return view;
    }

    /**
     * Only configures the dialog; the caller must call show().
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(PatrolAddAcitvity.this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }

    /**
     * Null until the place response parses; also null when parsing fails.
     */
    private AppPatrolPlaceEntity appPatrolPlaceEntity;

    private String[] strDialogAdapter1;
    private ArrayAdapter spinnerAdapter1;

    /**
     * Runs on the OkHttp callback thread. The array is sized here, then filled and handed to the
     * spinner on the UI thread through post. Name i comes from data item i, so a spinner position
     * maps straight back to that place's id.
     */
    private void bindPlaceView(String json) {
        appPatrolPlaceEntity = JSONHelper.getObject(json, AppPatrolPlaceEntity.class);
        if (appPatrolPlaceEntity == null) {
            return;
        }
        // Success is read as the string "true", not a boolean.
        if (!appPatrolPlaceEntity.getSuccess().equals("true")) {
            SystemUtils.showToast(PatrolAddAcitvity.this, appPatrolPlaceEntity.getMsg());
            return;
        }
        strDialogAdapter1 = new String[appPatrolPlaceEntity.getData().size()];
        app_common_edit_1.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < appPatrolPlaceEntity.getData().size(); i++) {
                    strDialogAdapter1[i] = appPatrolPlaceEntity.getData().get(i).getName();
                }
                spinnerAdapter1 = new ArrayAdapter(PatrolAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strDialogAdapter1);
                app_common_edit_1.setAdapter(spinnerAdapter1);
            }
        });
        // Enables submit once the place list has loaded.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_user_family_add_btn.setOnClickListener(addClickListener);
            }
        });
    }

    /**
     * Posts an empty body with servicecode and userid headers, then passes the response text to
     * bindPlaceView.
     */
    private void getTypeData() {
        final OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        Map<String, String> params = new HashMap<>();
        Map<String, String> head_param = new HashMap<>();
        head_param.put("servicecode", "LTUMAPP001004001014");
        head_param.put("userid", SystemUtils.getSharedPreferences(PatrolAddAcitvity.this, "userid"));
        XLog.e("userid:" + head_param);
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.1:8088/dispatch/", params, head_param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                if (dialog != null) {
                    dialog.cancel();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Read or bind errors are caught and printed, so the callback never throws.
                try {
                    String body = response.body().string();
                    XLog.e(body);
                    bindPlaceView(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private AppUserApplyTypeEntity appUserApplyTypeEntity;
    private String[] strDialogAdapter2;
    private ArrayAdapter spinnerAdapter2;

    /**
     * Works like bindPlaceView for statuses. It displays each entry's itemvalue, while addData
     * later sends the itemname at the same index.
     */
    private void bindStatusView(String json) {
        appUserApplyTypeEntity = JSONHelper.getObject(json, AppUserApplyTypeEntity.class);
        if (appUserApplyTypeEntity == null) {
            return;
        }
        if (!appUserApplyTypeEntity.isSuccess().equals("true")) {
            SystemUtils.showToast(PatrolAddAcitvity.this, appUserApplyTypeEntity.getMsg());
            return;
        }
        strDialogAdapter2 = new String[appUserApplyTypeEntity.getData().getApplyfortypelist().size()];
        app_common_edit_3.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < appUserApplyTypeEntity.getData().getApplyfortypelist().size(); i++) {
                    strDialogAdapter2[i] = appUserApplyTypeEntity.getData().getApplyfortypelist().get(i).getItemvalue();
                }
                spinnerAdapter2 = new ArrayAdapter(PatrolAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strDialogAdapter2);
                app_common_edit_3.setAdapter(spinnerAdapter2);
            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_user_family_add_btn.setOnClickListener(addClickListener);
            }
        });
    }

    /**
     * Asks for the "patrolstatus" category and passes the reply to bindStatusView.
     */
    private void getStatusData() {
        final OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        Map<String, String> params = new HashMap<>();
        params.put("category", "patrolstatus");
        Map<String, String> head_param = new HashMap<>();
        head_param.put("servicecode", "LTUMAPP001006001004");
        head_param.put("userid", SystemUtils.getSharedPreferences(PatrolAddAcitvity.this, "userid"));
        XLog.e("userid:" + head_param);
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.1:8088/dispatch/", params, head_param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = response.body().string();
                    XLog.e(body);
                    bindStatusView(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The loading dialog is shown before the request and is cancelled from the callback on either
     * outcome.
     */
    private void addData() {
        showLoad();
        dialog.show();

        final OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        Map<String, String> params = new HashMap<>();
        params.put("patrolbyuserid", SELECT_PEOPLE_ID);
        // Example: spinner position 2 sends the id of the third place in the loaded list.
        params.put("patrolplace_id", appPatrolPlaceEntity.getData().get(app_common_edit_1.getSelectedItemPosition()).getId());
        params.put("patroldate", app_common_edit_2.getText().toString());
        params.put("patroltime", app_common_edit_2_1.getText().toString());
        // The status is sent by its itemname, while the spinner shows itemvalue.
        params.put("patrolstatus_id", appUserApplyTypeEntity.getData().getApplyfortypelist().get(app_common_edit_3.getSelectedItemPosition()).getItemname());
        params.put("description", app_common_edit_4.getText().toString());
        params.put("deal", app_common_edit_5.getText().toString());
        Map<String, String> head_param = new HashMap<>();
        head_param.put("servicecode", "LTUMAPP001004001015");
        head_param.put("userid", SystemUtils.getSharedPreferences(PatrolAddAcitvity.this, "userid"));
        XLog.e("param:" + params);
        XLog.e("userid:" + head_param);
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.1:8088/dispatch/", params, head_param, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                SystemUtils.showToast(PatrolAddAcitvity.this, "添加失败，请稍后再试");
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                final AppBaseEntity appBaseEntity = JSONHelper.getObject(body, AppBaseEntity.class);
                // The UI work is moved to the main thread. A null parse or non-"true" success
                // shows a toast; otherwise the add broadcast is sent and the screen closes.
                PatrolAddAcitvity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (appBaseEntity == null || !appBaseEntity.isSuccess().equals("true")) {
                            SystemUtils.showToast(PatrolAddAcitvity.this, "添加失败，请稍后再试");
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("app.wisdom.school.host.add");
                            intent.putExtra("action", "add");
                            PatrolAddAcitvity.this.sendBroadcast(intent);
                            PatrolAddAcitvity.this.finish();
                        }
                    }
                });
                XLog.e(body);
                dialog.cancel();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in addStuIF.
        unregisterReceiver(addPeopleReceiver);
    }

    /**
     * SELECT_PEOPLE_ID stays empty until a selection broadcast arrives, and an empty value blocks
     * submit.
     */
    private AddPeopleReceiver addPeopleReceiver;
    private String SELECT_PEOPLE_NAME = "";
    private String SELECT_PEOPLE_ID = "";

    private void addStuIF() {
        addPeopleReceiver = new AddPeopleReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("app.wisdom.school.host.people.add");
        // On API 33 and later the receiver is registered as not exported, so it only takes
        // broadcasts from within the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(addPeopleReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(addPeopleReceiver, filter);
        }
    }

    /**
     * It was registered without a handler, so onReceive runs on the main thread and can set the
     * view text directly. It stores the selected id and name for submit and display.
     */
    private class AddPeopleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.wisdom.school.host.people.add")) {
                String select_id = intent.getStringExtra("select_id");
                String select_name = intent.getStringExtra("select_name");
                SELECT_PEOPLE_NAME = select_name;
                SELECT_PEOPLE_ID = select_id;

                app_common_edit_add_2.setText(SELECT_PEOPLE_NAME);
            }
        }
    }
}
