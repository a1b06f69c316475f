/*
 * Screen for adding one follow-up record to the item whose id, table name and display name arrive
 * as intent extras. On start it registers a receiver for the person picker and fires two
 * concurrent server lookups; each result fills one spinner, and the first successful one attaches
 * the save listener. Date and time text views open picker dialogs that write formatted text back
 * into the view that was tapped. The follow-up person is chosen in a separate activity and comes
 * back through a broadcast. Saving validates the form, posts every value with a loading dialog
 * shown, and on success sends an "add" broadcast and finishes.
 */
package app.wisdom.school.host.activity.user.flow;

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
import android.widget.Toast;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppBaseEntity;
import app.wisdom.school.common.entity.AppUserApplyTypeEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.home.page.work.patrol.PatrolPeopleAcitvity;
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

public class FlowAddFormAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_edit_1)
    EditText app_common_edit_1;
    @BindView(R.id.app_common_edit_2)
    EditText app_common_edit_2;
    @BindView(R.id.app_common_edit_3)
    TextView app_common_edit_3;
    @BindView(R.id.app_common_edit_4)
    TextView app_common_edit_4;
    @BindView(R.id.app_common_edit_3_1)
    TextView app_common_edit_3_1;
    @BindView(R.id.app_common_edit_4_1)
    TextView app_common_edit_4_1;
    @BindView(R.id.app_common_edit_5)
    EditText app_common_edit_5;
    @BindView(R.id.app_common_sp_1)
    TextView app_common_sp_1;
    @BindView(R.id.app_common_sp_2)
    Spinner app_common_sp_2;
    @BindView(R.id.app_common_sp_3)
    Spinner app_common_sp_3;
    @BindView(R.id.app_common_btn_save)
    Button app_common_btn_save;

    /**
     * Filled from the intent extras in initView and sent unchanged as objectprimarykey,
     * objecttablename and the prefilled text of app_common_edit_1.
     */
    private String STU_ID = "";
    private String STU_TABLE_NAME = "";
    private String ITEM_STU_NAME = "";

    private ArrayAdapter spinnerDialogAdapter1;
    private ArrayAdapter spinnerDialogAdapter2;
    private ArrayAdapter spinnerDialogAdapter3;
    /**
     * Each array holds the display values (getItemvalue) at the same indexes as the parsed entity
     * list, so a spinner position can later be mapped back to that list in addData.
     */
    private String[] strDialogAdapter1;
    private String[] strDialogAdapter2;
    private String[] strDialogAdapter3;

    /**
     * Parsed option lists for the two spinners, kept after binding so addData can turn the
     * selected positions into item names.
     */
    private AppUserApplyTypeEntity appUserApplyTypeEntity1, appUserApplyTypeEntity2;

    //系统弹出框
    private AlertDialog alert_data, alert_time;
    /**
     * Replaced every time a picker dialog is built, so the OK listeners always read the picker
     * from the most recently opened dialog.
     */
    private TimePicker app_common_time_picker_time;
    private DatePicker app_common_time_picker;

    //等待框
    private ZLoadingDialog dialog;
    private AddPeopleReceiver addPeopleReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_flow_form_add_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Registered first so a selection broadcast from the person picker is caught; onDestroy
        // unregisters it.
        addStuIF();
        STU_ID = getIntent().getStringExtra("ITEM_ID");
        STU_TABLE_NAME = getIntent().getStringExtra("ITEM_NAME");
        ITEM_STU_NAME = getIntent().getStringExtra("ITEM_STU_NAME");
        app_common_head_tv_title.setText("添加记录");
        app_common_edit_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogData(v.getId());
            }
        });
        app_common_edit_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogTime(v.getId());
            }
        });
        app_common_edit_3_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogData(v.getId());
            }
        });
        app_common_edit_4_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogTime(v.getId());
            }
        });

        app_common_sp_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started without asking for a result; the chosen person comes back only through
                // the "app.wisdom.school.host.people.add" broadcast.
                Intent appIntent = new Intent(FlowAddFormAcitvity.this, PatrolPeopleAcitvity.class);
                startActivity(appIntent);
            }
        });
        // Called from onCreate on the main thread, so runOnUiThread runs this at once. Both
        // lookups start in parallel and may finish in either order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_edit_1.setText(ITEM_STU_NAME);
                getTypeData1();
                getTypeData2();
            }
        });
    }

    /**
     * 显示弹框
     */
    private void showDialogData(int id) {
        // A new dialog is built on every tap and overwrites the field, so closePickClickListener
        // and okDataPickClickListener act on the latest one.
        alert_data = new AlertDialog.Builder(this).create();
        alert_data.getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = creatDialogData(id);
        alert_data.setView(view);
        alert_data.show();
    }

    private void showDialogTime(int id) {
        alert_time = new AlertDialog.Builder(this).create();
        alert_time.getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = creatDialogTime(id);
        alert_time.setView(view);
        alert_time.show();
    }

    //自动选择框数据
    private View creatDialogData(int id) {
        View view = getLayoutInflater().inflate(R.layout.app_common_dialog_sys_datapick_view, null);
        TextView app_common_time_picker_ok_btn = (TextView) view.findViewById(R.id.app_common_time_picker_ok_btn);
        TextView app_common_time_picker_cancel_btn = (TextView) view.findViewById(R.id.app_common_time_picker_cancel_btn);
        app_common_time_picker = (DatePicker) view.findViewById(R.id.app_common_time_picker);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
        // The tapped view's id is stored as a string tag so one shared OK listener can tell which
        // field gets the result; the listener parses it back with Integer.parseInt.
        app_common_time_picker_ok_btn.setTag(id + "");
        app_common_time_picker_ok_btn.setOnClickListener(okDataPickClickListener);
        return view;
    }

    //自动选择框时间
    private View creatDialogTime(int id) {
        View view = getLayoutInflater().inflate(R.layout.app_common_dialog_sys_timepick_view, null);
        TextView app_common_time_picker_ok_btn = (TextView) view.findViewById(R.id.app_common_time_picker_ok_btn);
        TextView app_common_time_picker_cancel_btn = (TextView) view.findViewById(R.id.app_common_time_picker_cancel_btn);
        app_common_time_picker_time = (TimePicker) view.findViewById(R.id.app_common_time_picker_time);
        app_common_time_picker_time.setIs24HourView(true);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
        app_common_time_picker_ok_btn.setTag(id + "");
        app_common_time_picker_ok_btn.setOnClickListener(okTimePickClickListener);
        return view;
    }

    /**
     * Shared by both picker layouts, so it cancels whichever of the two dialogs has been created.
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
            int id = Integer.parseInt(v.getTag().toString());
            // DatePicker months are zero-based. Month index 2 with day 5 becomes "03" and "05",
            // giving year-03-05.
            int month = app_common_time_picker.getMonth() + 1;
            int day = app_common_time_picker.getDayOfMonth();
            String mm = month + "";
            String dd = day + "";
            if (month <= 9) {
                mm = "0" + month;
            }
            if (day <= 9) {
                dd = "0" + day;
            }
            String str = app_common_time_picker.getYear() + "-" + mm + "-" + dd;
            // Routes the formatted date to the field whose id was stored in the tag; any other id
            // changes no field, but the dialog still closes.
            switch (id) {
                case R.id.app_common_edit_3:
                    app_common_edit_3.setText(str);
                    break;
                case R.id.app_common_edit_3_1:
                    app_common_edit_3_1.setText(str);
                    break;
            }
            alert_data.cancel();
        }
    };

    private View.OnClickListener okTimePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = Integer.parseInt(v.getTag().toString());
            // getHour and getMinute exist from API 23; older versions fall back to getCurrentHour
            // and getCurrentMinute. The picker is in 24-hour mode, so 9 hours and 7 minutes become
            // "09:07".
            int h = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? app_common_time_picker_time.getHour() : app_common_time_picker_time.getCurrentHour();
            int m = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? app_common_time_picker_time.getMinute() : app_common_time_picker_time.getCurrentMinute();
            String hh = h + "";
            String mm = m + "";
            if (h <= 9) {
                hh = "0" + h;
            }
            if (m <= 9) {
                mm = "0" + m;
            }
            String str = hh + ":" + mm;
            switch (id) {
                case R.id.app_common_edit_4:
                    app_common_edit_4.setText(str);
                    break;
                case R.id.app_common_edit_4_1:
                    app_common_edit_4_1.setText(str);
                    break;
            }
            if (alert_time != null) {
                alert_time.cancel();
            }

        }
    };


    /**
     * Asks for the "followway" option list. The callback runs on an OkHttp worker thread, and a
     * failure is only logged, which leaves the spinner empty and the save button without a
     * listener.
     */
    private void getTypeData1() {
        Map<String, String> params = new HashMap<>();
        params.put("category", "followway");
        Map<String, String> headparams = new HashMap<>();
        headparams.put("servicecode", "LTUMAPP001006001004");
        headparams.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headparams);
        OkHttp3Utlis utls = new OkHttp3Utlis();
        utls.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, headparams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The body is read in full as one string and handed to bindTypeView1; any
                    // exception, including a parse failure, is only printed.
                    String result = response.body().string();
                    XLog.e(result);
                    bindTypeView1(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Same request as getTypeData1, but for the "joinintention" list, which feeds app_common_sp_3
     * through bindTypeView2.
     */
    private void getTypeData2() {
        Map<String, String> params = new HashMap<>();
        params.put("category", "joinintention");
        Map<String, String> headparams = new HashMap<>();
        headparams.put("servicecode", "LTUMAPP001006001004");
        headparams.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headparams);
        OkHttp3Utlis utls = new OkHttp3Utlis();
        utls.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, headparams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    XLog.e(result);
                    bindTypeView2(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs on the network thread. It returns silently when parsing yields null, and otherwise
     * treats the list as valid only when isSuccess() is the string "true".
     */
    private void bindTypeView1(String str) {
        appUserApplyTypeEntity1 = JSONHelper.getObject(str, AppUserApplyTypeEntity.class);
        if (appUserApplyTypeEntity1 == null) {
            return;
        }
        if (appUserApplyTypeEntity1.isSuccess().equals("true")) {
            strDialogAdapter1 = new String[appUserApplyTypeEntity1.getData().getApplyfortypelist().size()];
            // The array is sized here, but it is filled and attached to the spinner inside a
            // posted Runnable, because adapters must be set on the main thread.
            app_common_sp_2.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < appUserApplyTypeEntity1.getData().getApplyfortypelist().size(); i++) {
                        strDialogAdapter1[i] = appUserApplyTypeEntity1.getData().getApplyfortypelist().get(i).getItemvalue();
                    }
                    spinnerDialogAdapter1 = new ArrayAdapter(FlowAddFormAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strDialogAdapter1);
                    app_common_sp_2.setAdapter(spinnerDialogAdapter1);
                }
            });
            // Save becomes active once either list loads. Before that, tapping save does nothing,
            // and the spinner check in saveClickListener covers a list that is still missing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app_common_btn_save.setOnClickListener(saveClickListener);
                }
            });
        } else {
            SystemUtils.showToast(this, appUserApplyTypeEntity1.getMsg());
        }

    }

    /**
     * Same flow as bindTypeView1, but it fills strDialogAdapter2 and app_common_sp_3 from the
     * second lookup.
     */
    private void bindTypeView2(String str) {
        appUserApplyTypeEntity2 = JSONHelper.getObject(str, AppUserApplyTypeEntity.class);
        if (appUserApplyTypeEntity2 == null) {
            return;
        }
        if (appUserApplyTypeEntity2.isSuccess().equals("true")) {
            strDialogAdapter2 = new String[appUserApplyTypeEntity2.getData().getApplyfortypelist().size()];
            app_common_sp_3.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < appUserApplyTypeEntity2.getData().getApplyfortypelist().size(); i++) {
                        strDialogAdapter2[i] = appUserApplyTypeEntity2.getData().getApplyfortypelist().get(i).getItemvalue();
                    }
                    spinnerDialogAdapter2 = new ArrayAdapter(FlowAddFormAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strDialogAdapter2);
                    app_common_sp_3.setAdapter(spinnerDialogAdapter2);
                }
            });
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app_common_btn_save.setOnClickListener(saveClickListener);
                }
            });
        } else {
            SystemUtils.showToast(this, appUserApplyTypeEntity2.getMsg());
        }

    }

    /**
     * Checks run in order: follow date, follow time, next follow date, person, then both spinners.
     * The first failure shows a toast and stops. The next-follow time field is not checked, and
     * addData does not read it.
     */
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (app_common_edit_3.getText().toString().length() == 0) {
                Toast.makeText(FlowAddFormAcitvity.this, "请选择跟进日期", Toast.LENGTH_SHORT).show();
                return;
            }
            if (app_common_edit_4.getText().toString().length() == 0) {
                Toast.makeText(FlowAddFormAcitvity.this, "请选择跟进时间", Toast.LENGTH_SHORT).show();
                return;
            }
            if (app_common_edit_3_1.getText().toString().length() == 0) {
                Toast.makeText(FlowAddFormAcitvity.this, "请选择下次跟进日期", Toast.LENGTH_SHORT).show();
                return;
            }
            if (SELECT_PEOPLE_ID.length() == 0) {
                Toast.makeText(FlowAddFormAcitvity.this, "请选择跟进老师", Toast.LENGTH_SHORT).show();
                return;
            }
            // A spinner with no adapter or no items reports -1, which here means that option list
            // has not loaded.
            if (app_common_sp_2.getSelectedItemPosition() < 0 || app_common_sp_3.getSelectedItemPosition() < 0) {
                Toast.makeText(FlowAddFormAcitvity.this, "服务器正忙，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }
            addData();
        }
    };

    /**
     * Builds a new loading dialog each time and replaces the field; the callbacks in addData
     * cancel whichever one is current.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }

    private void addData() {
        showLoad();
        dialog.show();

        Map<String, String> params = new HashMap<>();
        params.put("objecttablename", STU_TABLE_NAME);
        params.put("objectprimarykey", STU_ID);
        // Date "YYYY-MM-DD" and time "09:07" become "YYYY-MM-DD 09:07:00"; the next follow date
        // always gets the fixed time " 00:00:00".
        String str = app_common_edit_3.getText().toString() + " " + app_common_edit_4.getText().toString() + ":00";
        String str1 = app_common_edit_3_1.getText().toString() + " 00:00:00";
        params.put("followtime", str);
        params.put("nextfollowtime", str1);
        // The selected position indexes the same list the spinner was built from; the spinner
        // showed getItemvalue, but getItemname is what gets sent.
        String followway_id = appUserApplyTypeEntity1.getData().getApplyfortypelist().get(app_common_sp_2.getSelectedItemPosition()).getItemname();
        String joinintention_id = appUserApplyTypeEntity2.getData().getApplyfortypelist().get(app_common_sp_3.getSelectedItemPosition()).getItemname();
        params.put("followway_id", followway_id);
        params.put("joinintention_id", joinintention_id);
        // saveClickListener has already ensured that this id is non-empty.
        params.put("servicepersonids", SELECT_PEOPLE_ID);
        params.put("note", app_common_edit_5.getText().toString());

        Map<String, String> headparams = new HashMap<>();
        // Uses a different service code from the two option lookups, which share one code and
        // differ only in category.
        headparams.put("servicecode", "LTUMAPP001004001018");
        headparams.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("param:" + params);
        XLog.e("userid:" + headparams);

        OkHttp3Utlis utls = new OkHttp3Utlis();
        utls.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, headparams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                SystemUtils.showToast(FlowAddFormAcitvity.this, "添加失败，请稍后再试");
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                AppBaseEntity appBaseEntity = JSONHelper.getObject(result, AppBaseEntity.class);
                // The result is checked on the main thread. Success broadcasts action
                // "app.wisdom.school.host.add" with extra action="add" to any registered receiver
                // and then closes this screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (appBaseEntity != null && appBaseEntity.isSuccess().equals("true")) {
                            Intent addIntent = new Intent();
                            addIntent.setAction("app.wisdom.school.host.add");
                            addIntent.putExtra("action", "add");
                            sendBroadcast(addIntent);
                            finish();
                        } else {
                            SystemUtils.showToast(FlowAddFormAcitvity.this, "添加失败，请稍后再试");
                        }
                    }
                });

                XLog.e(result);
                dialog.cancel();
            }
        });
    }

    /**
     * Set only by AddPeopleReceiver; until a selection broadcast arrives, the empty id blocks
     * saving.
     */
    private String SELECT_PEOPLE_NAME = "";
    private String SELECT_PEOPLE_ID = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // addStuIF always sets this during onCreate, so the unregister pairs with that one
        // registration.
        if (addPeopleReceiver != null) {
            unregisterReceiver(addPeopleReceiver);
        }
    }

    private void addStuIF() {
        addPeopleReceiver = new AddPeopleReceiver();
        IntentFilter addFilter = new IntentFilter();
        addFilter.addAction("app.wisdom.school.host.people.add");
        registerReceiver(addPeopleReceiver, addFilter);
    }

    /**
     * Delivered on the main thread because it was registered without a handler. It copies the
     * picked id and name and shows the name in app_common_sp_1, replacing any earlier choice.
     */
    private class AddPeopleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("app.wisdom.school.host.people.add")) {
                String select_id = intent.getStringExtra("select_id");
                String select_name = intent.getStringExtra("select_name");
                SELECT_PEOPLE_NAME = select_name;
                SELECT_PEOPLE_ID = select_id;
                app_common_sp_1.setText(SELECT_PEOPLE_NAME);
            }
        }
    }
}
