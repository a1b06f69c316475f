/*
 * Screen for editing an existing family-member record. It fills the form from the launching
 * Intent, then asks the dispatch service for the career-status list; when that reply arrives,
 * bindView builds the spinners, preselects the stored choices, splits the stored birth date and
 * only then attaches every listener, so the submit button does nothing until the list has loaded.
 * The spinner listeners and the date picker write the selection indices and the
 * SELECT_YEAR/MONTH/DAY fields, which addData later reads together with the text fields. addData
 * also looks up the job name by index in appUserFamilyAddTypeEntity, so it depends on the earlier
 * reply. On a successful update it sends a broadcast and closes.
 */
package app.wisdom.school.host.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppBaseEntity;
import app.wisdom.school.common.entity.AppUserFamilyAddTypeEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.ycuwq.datepicker.date.DatePicker;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 功    能:修改家属界面
 */

public class UserFamilyUpdateAcitvity extends CustomBaseActivity {

    /**
     * The relation sent to the server is read from the edit field below, not from this spinner;
     * this spinner only feeds SELECT_INDEX_FAMILY_TYPE.
     */
    @BindView(R.id.app_user_family_add_type)
    Spinner app_user_family_add_type;

    @BindView(R.id.app_user_family_add_type_edit)
    EditText app_user_family_add_type_edit;

    @BindView(R.id.app_user_family_add_work_type)
    Spinner app_user_family_add_work_type;

    @BindView(R.id.app_user_family_add_name_edt)
    EditText app_user_family_add_name_edt;

    @BindView(R.id.app_user_family_add_tel_edt)
    EditText app_user_family_add_tel_edt;

    @BindView(R.id.app_user_family_job_type)
    Spinner app_user_family_job_type;

    /**
     * The picker sits inside app_common_date_picker_layout, an overlay that the click listeners
     * show and hide.
     */
    @BindView(R.id.app_common_time_picker)
    DatePicker app_common_time_picker;

    @BindView(R.id.app_common_date_picker_layout)
    LinearLayout app_common_date_picker_layout;

    @BindView(R.id.app_user_family_add_job_edt)
    EditText app_user_family_add_job_edt;

    @BindView(R.id.app_user_family_add_addr_edt)
    EditText app_user_family_add_addr_edt;
    /**
     * Shows the birth date as yyyy-MM-dd; bindView splits this text on "-" to seed the year, month
     * and day fields.
     */
    @BindView(R.id.app_user_family_add_data_edt)
    TextView app_user_family_add_data_edt;


    @BindView(R.id.app_common_time_picker_cancel_btn)
    TextView app_common_time_picker_cancel_btn;

    @BindView(R.id.app_common_time_picker_ok_btn)
    TextView app_common_time_picker_ok_btn;

    @BindView(R.id.app_user_family_add_btn)
    Button app_user_family_add_btn;

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    /**
     * Filled from the career-status item values in list order, so spinner position i is index i of
     * careerstatuslist, which addData relies on.
     */
    private String[] FAMILY_JOB_TYPE;
    /**
     * The selected position itself is sent as isstay, so "否" sends "0" and "是" sends "1".
     */
    private String[] FAMILY_WORK_TYPE = {"否", "是"};
    private android.widget.ArrayAdapter spinnerAdapter1, spinnerAdapter2, spinnerAdapter3;

    /**
     * Spinner positions kept current by the item-selected listeners; they start at 0 until a
     * stored value or the user changes them.
     */
    private int SELECT_INDEX_FAMILY_TYPE = 0;
    private int SELECT_INDEX_FAMILY_JOB_TYPE = 0;
    private int SELECT_INDEX_FAMILY_WORK_TYPE = 0;

    /**
     * Birth-date parts as strings; an empty SELECT_YEAR blocks submission in addClickListener.
     */
    private String SELECT_YEAR = "";
    private String SELECT_MONTH = "";
    private String SELECT_DAY = "";

    private ZLoadingDialog dialog;
    /**
     * The parsed type-list reply; addData reads careerstatuslist from it, so it must be set before
     * a submit can happen.
     */
    private AppUserFamilyAddTypeEntity appUserFamilyAddTypeEntity;

    /**
     * Id of the record being edited, sent as "id" so the server updates this record.
     */
    private String ITEM_ID = "";
    /**
     * ITEM_VALUE_1 to 5 hold name, phone, address, birth date and work unit; 6 to 8 come from the
     * ITEM_VALUE_SELECT_1 to 3 extras and hold the relation text, the career item value and the
     * stay index.
     */
    private String ITEM_VALUE_1 = "";
    private String ITEM_VALUE_2 = "";
    private String ITEM_VALUE_3 = "";
    private String ITEM_VALUE_4 = "";
    private String ITEM_VALUE_5 = "";
    private String ITEM_VALUE_6 = "";
    private String ITEM_VALUE_7 = "";
    private String ITEM_VALUE_8 = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with adding a family member, so initView overrides the title and
        // button text for editing.
        setContentView(R.layout.app_user_family_add_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("修改家属");
        // getStringExtra returns null for any extra the caller did not put.
        ITEM_ID = getIntent().getStringExtra("ITEM_ID");
        ITEM_VALUE_1 = getIntent().getStringExtra("ITEM_VALUE_1");
        ITEM_VALUE_2 = getIntent().getStringExtra("ITEM_VALUE_2");
        ITEM_VALUE_3 = getIntent().getStringExtra("ITEM_VALUE_3");
        ITEM_VALUE_4 = getIntent().getStringExtra("ITEM_VALUE_4");
        ITEM_VALUE_5 = getIntent().getStringExtra("ITEM_VALUE_5");
        ITEM_VALUE_6 = getIntent().getStringExtra("ITEM_VALUE_SELECT_1");
        ITEM_VALUE_7 = getIntent().getStringExtra("ITEM_VALUE_SELECT_2");
        ITEM_VALUE_8 = getIntent().getStringExtra("ITEM_VALUE_SELECT_3");

        app_user_family_add_name_edt.setText(ITEM_VALUE_1);
        app_user_family_add_tel_edt.setText(ITEM_VALUE_2);
        app_user_family_add_addr_edt.setText(ITEM_VALUE_3);
        // The date text is replaced only when a date was passed, so an empty or missing value
        // leaves the layout's own text, which bindView then tries to split.
        if (!TextUtils.isEmpty(ITEM_VALUE_4))
        app_user_family_add_data_edt.setText(ITEM_VALUE_4);
        app_user_family_add_job_edt.setText(ITEM_VALUE_5);

        app_user_family_add_btn.setText("修改");
        // Started last because bindView reads the date TextView that was just filled.
        getTypeData();
    }

    /**
     * Parses the type-list reply. If parsing fails it returns without touching the form. If
     * success is not the string "true" it shows the server message and closes the screen.
     * Otherwise the view work is wrapped in post() runnables so it runs on the UI thread instead
     * of the network callback thread.
     */
    private void bindView(String response) {
        appUserFamilyAddTypeEntity = JSONHelper.getObject(response, AppUserFamilyAddTypeEntity.class);
        if (appUserFamilyAddTypeEntity == null)
            return;
        if (!appUserFamilyAddTypeEntity.getSuccess().equals("true")) {
            SystemUtils.showToast(this, appUserFamilyAddTypeEntity.getMsg());
            finish();
            return;
        }

        // Sized here but filled inside the runnable, just before it is given to the adapter.
        FAMILY_JOB_TYPE = new String[appUserFamilyAddTypeEntity.getData().getCareerstatuslist().size()];
        app_user_family_job_type.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < appUserFamilyAddTypeEntity.getData().getCareerstatuslist().size(); i++) {
                    FAMILY_JOB_TYPE[i] = appUserFamilyAddTypeEntity.getData().getCareerstatuslist().get(i).getItemvalue();
                }
                spinnerAdapter2 = new android.widget.ArrayAdapter(UserFamilyUpdateAcitvity.this,
                        android.R.layout.simple_spinner_dropdown_item, FAMILY_JOB_TYPE);
                app_user_family_job_type.setAdapter(spinnerAdapter2);
            }
        });

        app_user_family_add_work_type.post(new Runnable() {
            @Override
            public void run() {
                spinnerAdapter3 = new android.widget.ArrayAdapter(UserFamilyUpdateAcitvity.this,
                        android.R.layout.simple_spinner_dropdown_item, FAMILY_WORK_TYPE);
                app_user_family_add_work_type.setAdapter(spinnerAdapter3);
            }
        });

        // Queued after the two adapter runnables, so setSelection below acts on spinners that
        // already have their items.
        app_user_family_add_work_type.post(new Runnable() {
            @Override
            public void run() {

                for (int i = 0; i < appUserFamilyAddTypeEntity.getData().getCareerstatuslist().size(); i++) {
                    // Matches the stored career by item value. If several match, the last one
                    // wins; if none matches, the index stays 0.
                    if (ITEM_VALUE_7.equals(appUserFamilyAddTypeEntity.getData().getCareerstatuslist().get(i).getItemvalue())) {
                        SELECT_INDEX_FAMILY_JOB_TYPE = i;
                    }
                }
                if(ITEM_VALUE_8!=null)
                SELECT_INDEX_FAMILY_WORK_TYPE = Integer.parseInt(ITEM_VALUE_8);
                app_user_family_add_type_edit.setText(ITEM_VALUE_6);
                app_user_family_job_type.setSelection(SELECT_INDEX_FAMILY_JOB_TYPE);
                app_user_family_add_work_type.setSelection(SELECT_INDEX_FAMILY_WORK_TYPE);
                // For example "1990-05-12" gives year "1990", month "05" and day "12". Text with
                // fewer parts throws an index exception that is caught, so "1990" sets only the
                // year and the month and day keep their earlier values.
                String[] s = app_user_family_add_data_edt.getText().toString().split("-");
                app_common_date_picker_layout.setVisibility(View.GONE);
                try {
                    SELECT_YEAR = s[0];
                    SELECT_MONTH = s[1];
                    SELECT_DAY = s[2];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Listeners are attached only after the stored selections are applied, so the
                // stored indices are set before any user interaction.
                app_user_family_add_type.setOnItemSelectedListener(onItemSelectedListener1);
                app_user_family_job_type.setOnItemSelectedListener(onItemSelectedListener2);
                app_user_family_add_work_type.setOnItemSelectedListener(onItemSelectedListener3);
                app_user_family_add_data_edt.setOnClickListener(showPickClickListener);
                app_common_date_picker_layout.setOnClickListener(closePickClickListener);
                app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
                app_common_time_picker_ok_btn.setOnClickListener(okPickClickListener);
                app_user_family_add_btn.setOnClickListener(addClickListener);
            }
        });
    }

    /**
     * Builds a fresh dialog each time and replaces the field; each request shows it, and its
     * callbacks cancel that latest instance.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5); // 设置动画时间百分比 - 0.5倍
    }

    /**
     * Requests the career-status list. Only the command map (service code plus the stored userid)
     * carries data; postData is sent empty. The reply goes to bindView.
     */
    private void getTypeData() {

        showLoad();
        dialog.show();

        Map<String, String> postData = new HashMap<>();
        Map<String, String> command = new HashMap<>();
        OkHttp3Utlis okHttp3Utlis;

        command.put("servicecode", "LTUMAPP001006001008");
        command.put("userid", SystemUtils.getSharedPreferences(UserFamilyUpdateAcitvity.this, "userid"));
        XLog.e("userid:" + command);
        okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", postData, command, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // On failure the error is only logged; the form keeps the Intent values but gets
                // no listeners.
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                // Any exception while reading or binding is printed and skips dialog.cancel().
                try {
                    String str = response.body().string();
                    XLog.e(str);
                    bindView(str);
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request and handling as getTypeData but without the try/catch, so an exception from
     * reading or binding propagates out of onResponse.
     */
    private void getData() {

        showLoad();
        dialog.show();

        Map<String, String> postData = new HashMap<>();
        Map<String, String> command = new HashMap<>();
        OkHttp3Utlis okHttp3Utlis;

        command.put("servicecode", "LTUMAPP001006001008");
        command.put("userid", SystemUtils.getSharedPreferences(UserFamilyUpdateAcitvity.this, "userid"));
        XLog.e("userid:" + command);
        okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", postData, command, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                String str = response.body().string();
                XLog.e(str);
                bindView(str);
                dialog.cancel();
            }
        });
    }


    /**
     * Sends the edited record. The job is sent as the itemname of the selected career entry, while
     * the spinner shows itemvalue. Birth-date parts are sent exactly as stored strings.
     */
    private void addData() {

        showLoad();
        dialog.show();

        Map<String, String> postData = new HashMap<>();
        Map<String, String> command = new HashMap<>();
        OkHttp3Utlis okHttp3Utlis;

        postData.put("id", ITEM_ID);
        postData.put("relation", app_user_family_add_type_edit.getText().toString());
        postData.put("job", appUserFamilyAddTypeEntity.getData().getCareerstatuslist().get(SELECT_INDEX_FAMILY_JOB_TYPE).getItemname());
        postData.put("isstay", SELECT_INDEX_FAMILY_WORK_TYPE + "");
        postData.put("name", app_user_family_add_name_edt.getText().toString());
        postData.put("tel", app_user_family_add_tel_edt.getText().toString());
        postData.put("jobunit", app_user_family_add_job_edt.getText().toString());
        postData.put("address", app_user_family_add_addr_edt.getText().toString());
        postData.put("birthyear", SELECT_YEAR);
        postData.put("birthmonth", SELECT_MONTH);
        postData.put("birthday", SELECT_DAY);

        // Uses a different service code from the type-list request; the userid is again read from
        // shared preferences.
        command.put("servicecode", "LTUMAPP001006001009");
        command.put("userid", SystemUtils.getSharedPreferences(UserFamilyUpdateAcitvity.this, "userid"));
        XLog.e("userid:" + command);
        okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", postData, command, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                XLog.e(e.toString());
                SystemUtils.showToast(UserFamilyUpdateAcitvity.this, "添加失败，请稍后再试");
                dialog.cancel();
            }

            @Override
            public void onResponse(okhttp3.Call call, final Response response) throws IOException {
                String str = response.body().string();
                // Parses on the callback thread and moves only the toast, broadcast and finish
                // onto the UI thread.
                final AppBaseEntity appBaseEntity = JSONHelper.getObject(str, AppBaseEntity.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Both a reply that cannot be parsed and a success flag other than "true"
                        // show the same failure toast and keep the screen open.
                        if (appBaseEntity == null || !appBaseEntity.isSuccess().equals("true")) {
                            SystemUtils.showToast(UserFamilyUpdateAcitvity.this, "添加失败，请稍后再试");
                        } else {
                            Intent intent = new Intent();
                            // On success it announces the change with this action and an
                            // "action"="add" extra, then closes.
                            intent.setAction("app.wisdom.school.host.add");
                            intent.putExtra("action", "add");
                            sendBroadcast(intent);
                            finish();
                        }
                    }
                });
                XLog.e(str);
                // Runs on the callback thread right after the UI work is queued, not inside that
                // runnable.
                dialog.cancel();
            }
        });
    }

    /**
     * Adds nothing beyond the superclass; the dialog and any in-flight request are not touched
     * here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the date-picker overlay when the birth-date text is tapped.
     */
    private View.OnClickListener showPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            app_common_date_picker_layout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Used by both the overlay background and the cancel button, so either hides the picker
     * without changing the date.
     */
    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener okPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The picker date is read twice with the same pattern; e.g. "2001-03-09" shows that
            // text and stores "2001", "03" and "09", zero-padded as the pattern gives.
            app_user_family_add_data_edt.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            String[] s = app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")).split("-");
            app_common_date_picker_layout.setVisibility(View.GONE);
            SELECT_YEAR = s[0];
            SELECT_MONTH = s[1];
            SELECT_DAY = s[2];
            XLog.e("time:"+s.toString());
            XLog.e("time:"+SELECT_YEAR);
            XLog.e("time:"+SELECT_MONTH);
            XLog.e("time:"+SELECT_DAY);
        }
    };

    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Checks run in order and stop at the first empty field with its own toast. Only
            // emptiness is checked, the relation text is not checked, and the birth date counts as
            // chosen once SELECT_YEAR is non-empty.
            if (app_user_family_add_name_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserFamilyUpdateAcitvity.this, "请输入姓名");
                return;
            }
            if (app_user_family_add_tel_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserFamilyUpdateAcitvity.this, "请输入电话号码");
                return;
            }
            if (app_user_family_add_job_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserFamilyUpdateAcitvity.this, "请输入工作单位");
                return;
            }
            if (app_user_family_add_addr_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserFamilyUpdateAcitvity.this, "请输入住址");
                return;
            }
            if (SELECT_YEAR.length() == 0) {
                SystemUtils.showToast(UserFamilyUpdateAcitvity.this, "请选择出生日期");
                return;
            }
            addData();
        }
    };

    /**
     * Each of the three listeners only stores the new position in its matching index field;
     * clearing a selection changes nothing.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener1 = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            SELECT_INDEX_FAMILY_TYPE = i;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    private AdapterView.OnItemSelectedListener onItemSelectedListener2 = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            SELECT_INDEX_FAMILY_JOB_TYPE = i;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };

    private AdapterView.OnItemSelectedListener onItemSelectedListener3 = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            SELECT_INDEX_FAMILY_WORK_TYPE = i;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
    };
}
