/*
 * Shows a form for adding a family member. On creation it requests the relation and career-status
 * option lists, fills three spinners from the reply (the third from a fixed 否/是 pair), and only
 * then attaches the date-picker and submit listeners. Spinner listeners and the date picker's OK
 * button store the user's choices in the SELECT_* fields, which addData reads when it builds the
 * submit request. The submit handler checks the text fields and the birth date first. A successful
 * reply sends an add broadcast and closes the screen; a failed one leaves the form filled, with a
 * toast.
 */
package app.wisdom.school.host.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserFamilyAddAcitvity extends CustomBaseActivity {

    /**
     * Both arrays are sized and filled in bindView from the reply's lists, so they stay null until
     * the type request has been parsed.
     */
    private String[] FAMILY_TYPE;        // 家属关系
    private String[] FAMILY_JOB_TYPE;    // 家属工作状态

    /**
     * Index 0 is 否 and index 1 is 是. The chosen index itself, not the text, is sent as isstay, so
     * reordering this array changes the value sent.
     */
    private String[] FAMILY_WORK_TYPE = {"否", "是"};
    /**
     * Each index holds the position its spinner last reported and is 0 until that spinner's
     * listener fires.
     */
    private int SELECT_INDEX_FAMILY_TYPE = 0;
    /**
     * addData uses this index into careerstatuslist to pick the job item name, so it must stay
     * within that list's size.
     */
    private int SELECT_INDEX_FAMILY_JOB_TYPE = 0;
    private int SELECT_INDEX_FAMILY_WORK_TYPE = 0;
    /**
     * Set from the type reply. addData reads its career-status list again, which works because the
     * add button gets its listener only after this field has parsed successfully.
     */
    private AppUserFamilyAddTypeEntity appUserFamilyAddTypeEntity;
    /**
     * Birth-date parts come from splitting the picker's yyyy-MM-dd text. An empty year is how the
     * submit check tells that no date was picked.
     */
    private String SELECT_YEAR = "";
    private String SELECT_MONTH = "";
    private String SELECT_DAY = "";

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_user_family_add_type)
    Spinner app_user_family_add_type;

    @BindView(R.id.app_user_family_job_type)
    Spinner app_user_family_job_type;

    @BindView(R.id.app_user_family_add_work_type)
    Spinner app_user_family_add_work_type;

    @BindView(R.id.app_user_family_add_name_edt)
    EditText app_user_family_add_name_edt;

    @BindView(R.id.app_user_family_add_tel_edt)
    EditText app_user_family_add_tel_edt;

    @BindView(R.id.app_user_family_add_job_edt)
    EditText app_user_family_add_job_edt;

    /**
     * A plain TextView that acts as a button: tapping it shows the picker overlay instead of
     * taking typed input.
     */
    @BindView(R.id.app_user_family_add_data_edt)
    TextView app_user_family_add_data_edt;

    @BindView(R.id.app_user_family_add_addr_edt)
    EditText app_user_family_add_addr_edt;

    @BindView(R.id.app_user_family_add_type_edit)
    EditText app_user_family_add_type_edit;   //  类型

    @BindView(R.id.app_user_family_add_btn)
    Button app_user_family_add_btn;

    @BindView(R.id.app_common_time_picker)
    DatePicker app_common_time_picker;

    /**
     * Overlay that holds the date picker. Clicks on the overlay itself hide it, the same as the
     * cancel button.
     */
    @BindView(R.id.app_common_date_picker_layout)
    LinearLayout app_common_date_picker_layout;

    @BindView(R.id.app_common_time_picker_ok_btn)
    TextView app_common_time_picker_ok_btn;

    @BindView(R.id.app_common_time_picker_cancel_btn)
    TextView app_common_time_picker_cancel_btn;

    // 等待loader
    private ZLoadingDialog dialog;

    /**
     * Created inside bindView's posted runnables, one per spinner.
     */
    private ArrayAdapter spinnerAdapter1, spinnerAdapter2, spinnerAdapter3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_family_add_layout);
        // Must follow setContentView, because binding looks up views in the content just set, and
        // initView uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("添加家属");
        // Only the title is set here; all listeners wait until the option lists arrive in
        // bindView.
        getTypeData();
    }

    // 绑定view
    private void bindView(final String tempData) {

        // Called from the response callback, so every view change below goes to the UI thread
        // through post or runOnUiThread. A reply that fails to parse returns silently, leaving the
        // spinners empty and the buttons without listeners.
        appUserFamilyAddTypeEntity = JSONHelper.getObject(tempData, AppUserFamilyAddTypeEntity.class);
        if(appUserFamilyAddTypeEntity == null) return;
        // 判断接口状态
        if(!appUserFamilyAddTypeEntity.getSuccess().equals("true")) {
            // Only the exact string "true" passes; any other value shows the server's message and
            // closes the screen.
            SystemUtils.showToast(UserFamilyAddAcitvity.this, appUserFamilyAddTypeEntity.getMsg());
            finish();
            return;
        }

        // The arrays are sized here but filled later in the posted runnables, and each loop walks
        // the same list. For example, a relation list of 4 entries gives FAMILY_TYPE a length of
        // 4, filled at indices 0 to 3.
        FAMILY_TYPE = new String[appUserFamilyAddTypeEntity.getData().getFamilyrelationlist().size()];
        FAMILY_JOB_TYPE = new String[appUserFamilyAddTypeEntity.getData().getCareerstatuslist().size()];

        // post queues the runnable on the view's UI-thread queue, so the array is filled and the
        // adapter set on the UI thread.
        app_user_family_add_type.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < appUserFamilyAddTypeEntity.getData().getFamilyrelationlist().size(); i++) {
                    FAMILY_TYPE[i] = appUserFamilyAddTypeEntity.getData().getFamilyrelationlist().get(i).getItemvalue();
                }

                // 设置 adapter , 获取到数据
                spinnerAdapter1 = new ArrayAdapter(UserFamilyAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item, FAMILY_TYPE);
                app_user_family_add_type.setAdapter(spinnerAdapter1);
                app_user_family_add_type.setOnItemSelectedListener(onItemSelectedListener1);
            }
        });

        app_user_family_job_type.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < appUserFamilyAddTypeEntity.getData().getCareerstatuslist().size(); i++) {
                    // The spinner shows itemvalue, while addData sends itemname from the same
                    // index, so this array must keep the list's order.
                    FAMILY_JOB_TYPE[i] = appUserFamilyAddTypeEntity.getData().getCareerstatuslist().get(i).getItemvalue();
                }

                // 设置 adapter , 获取到数据
                spinnerAdapter2 = new ArrayAdapter(UserFamilyAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item, FAMILY_JOB_TYPE);
                app_user_family_job_type.setAdapter(spinnerAdapter2);
                app_user_family_job_type.setOnItemSelectedListener(onItemSelectedListener2);
            }
        });

        app_user_family_add_work_type.post(new Runnable() {
            @Override
            public void run() {
                // 设置 adapter , 获取到数据
                spinnerAdapter3 = new ArrayAdapter(UserFamilyAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item, FAMILY_WORK_TYPE);
                app_user_family_add_work_type.setAdapter(spinnerAdapter3);
                app_user_family_add_work_type.setOnItemSelectedListener(onItemSelectedListener3);
            }
        });

        // Listeners are attached only after a successful parse. Until then, the date field and the
        // add button do nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 赋值dateEdit的监听
                app_user_family_add_data_edt.setOnClickListener(showPickClickListener);
                app_common_date_picker_layout.setOnClickListener(closePickClickListener);
                app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
                app_common_time_picker_ok_btn.setOnClickListener(okPickClickListener);
                // 设置添加监听
                app_user_family_add_btn.setOnClickListener(addClickListener);
            }
        });
    }

    // loading
    private void showLoad() {
        // Each call builds a new dialog and replaces the field, so cancel always acts on the
        // dialog shown most recently.
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(Color.RED)
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }

    // 请求关系类型
    private void getTypeData() {
        showLoad();
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("servicecode", "LTUMAPP001006001008");
        // The body map is empty; the request carries only the servicecode header and the userid
        // read from shared preferences.
        headers.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headers);
        final OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();

        // On failure, only logging and cancelling the loader happen; the spinners stay empty and
        // the add button gets no listener.
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The response body can be read only once, so the text is kept in tempData for
                    // both logging and parsing.
                    String tempData = response.body().string();
                    XLog.e(tempData);
                    // bindView may call finish when the server reports failure.
                    bindView(tempData);
                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void addData() {
        showLoad();
        dialog.show();
        Map<String, String> params = new HashMap<String, String>();
        // The relation is sent as the text typed into the type field.
        params.put("relation", app_user_family_add_type_edit.getText().toString());  // 与本人关系
        // For example, with SELECT_INDEX_FAMILY_JOB_TYPE at 2, the itemname of the third
        // careerstatuslist entry is sent, while the spinner showed that entry's itemvalue.
        params.put("job", appUserFamilyAddTypeEntity.getData().getCareerstatuslist().get(SELECT_INDEX_FAMILY_JOB_TYPE).getItemname());  // 工作状态
        // Picking 是 gives index 1, which is sent as "1"; 否 is sent as "0".
        params.put("isstay", String.valueOf(SELECT_INDEX_FAMILY_WORK_TYPE));
        params.put("name", app_user_family_add_name_edt.getText().toString());  // 姓名
        params.put("tel", app_user_family_add_tel_edt.getText().toString());  // 电话
        params.put("jobunit", app_user_family_add_job_edt.getText().toString());  // 工作单位
        params.put("address", app_user_family_add_addr_edt.getText().toString());  // 现居住地址
        // Month and day keep the leading zeros produced by the MM and dd pattern.
        params.put("birthyear", SELECT_YEAR);  // 出生年
        params.put("birthmonth", SELECT_MONTH);  // 出生月
        params.put("birthday", SELECT_DAY);  // 出生日

        Map<String, String> headers = new HashMap<String, String>();
        // Same endpoint as the type request, but with a different servicecode header, which
        // selects the add operation.
        headers.put("servicecode", "LTUMAPP001006001007");
        headers.put("userid", SystemUtils.getSharedPreferences(this, "userid"));

        XLog.e("userid:" + headers);
        final OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();

        // On failure, the form stays open with its input, so the user can submit again.
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                SystemUtils.showToast(UserFamilyAddAcitvity.this, "添加失败，请稍后再试");
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and parsed on the callback thread; only the UI work below is
                // moved onto the UI thread.
                final String tempData = response.body().string();
                final AppBaseEntity entity = JSONHelper.getObject(tempData, AppBaseEntity.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 请求失败
                        if (entity == null || !entity.isSuccess().equals("true")) {
                            // A null entity means the body did not parse. Either that or a success
                            // value other than "true" keeps the form filled so it can be resent.
                            SystemUtils.showToast(UserFamilyAddAcitvity.this, "添加失败，请稍后再试");
                            return;
                        }
                        // 请求成功，发送通知
                        Intent intent = new Intent();
                        // Receivers registered for this action get the extra action=add. The
                        // broadcast is sent before finish, so it goes out even though the screen
                        // then closes.
                        intent.setAction("app.wisdom.school.host.add");
                        intent.putExtra("action", "add");
                        sendBroadcast(intent);
                        finish();
                    }
                });
                XLog.e(tempData);
                dialog.cancel();
            }
        });
    }

    // 点击事件
    private View.OnClickListener showPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Shows the overlay; the picker's current date is read only when OK is pressed.
            app_common_date_picker_layout.setVisibility(View.VISIBLE);
        }
    };

    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };

    private View.OnClickListener okPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The yyyy-MM-dd text is shown in the date field and then split on "-" into year,
            // month and day at indices 0, 1 and 2.
            app_user_family_add_data_edt.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            String[] data = app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")).split("-");
            app_common_date_picker_layout.setVisibility(View.GONE);
            // All three parts are set together, which is what lets the submit check test only the
            // year.
            SELECT_YEAR = data[0];
            SELECT_MONTH = data[1];
            SELECT_DAY = data[2];
            XLog.e("time:" + data.toString());
            XLog.e("time:" + SELECT_YEAR);
            XLog.e("time:" + SELECT_MONTH);
            XLog.e("time:" + SELECT_DAY);
        }
    };


    // 添加
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // 判断参数
            if (app_user_family_add_type_edit.getText().toString().length() == 0) {
                SystemUtils.showToast(UserFamilyAddAcitvity.this, "请输入关系");
                return;
            }
            if (app_user_family_add_name_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserFamilyAddAcitvity.this, "请输入姓名");
                return;
            }
            if (app_user_family_add_tel_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserFamilyAddAcitvity.this, "请输入电话号码");
                return;
            }
            if (app_user_family_add_job_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserFamilyAddAcitvity.this, "请输入工作单位");
                return;
            }
            if (app_user_family_add_addr_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserFamilyAddAcitvity.this, "请输入住址");
                return;
            }
            // Year, month and day are always set together in the OK handler, so an empty year
            // means no date has been picked.
            if (SELECT_YEAR.length() == 0) {
                SystemUtils.showToast(UserFamilyAddAcitvity.this, "请选择出生日期");
                return;
            }
            // Reached only when every check has passed.
            addData();
        }
    };

    // 监听选择
    private AdapterView.OnItemSelectedListener onItemSelectedListener1 = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Records the relation spinner's position.
            SELECT_INDEX_FAMILY_TYPE = i;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    private AdapterView.OnItemSelectedListener onItemSelectedListener2 = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Feeds the job lookup in addData.
            SELECT_INDEX_FAMILY_JOB_TYPE = i;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    private AdapterView.OnItemSelectedListener onItemSelectedListener3 = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Sent as isstay in addData: 0 for 否, 1 for 是.
            SELECT_INDEX_FAMILY_WORK_TYPE = i;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
