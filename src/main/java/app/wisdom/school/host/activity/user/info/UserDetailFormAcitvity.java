/*
 * Shows an editable staff profile form, loads its option lists and the current profile from the
 * dispatch endpoint, and posts the edited profile back. Start-up runs in a fixed chain: initView
 * asks for the option lists, bindTypeView turns them into spinner adapters and only then calls
 * getUserData, and bindView uses that reply to fill text fields and select matching spinner rows.
 * Every request goes through OkHttp3Utlis with a servicecode header and the userid saved in shared
 * preferences. Each request shows the shared loading dialog until its callback cancels it. Saving
 * checks a few fields, maps spinner positions back to server item names and, on success,
 * broadcasts an action and closes the screen.
 */
package app.wisdom.school.host.activity.user.info;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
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
import app.wisdom.school.common.entity.AppHomeUserInfoEntity;
import app.wisdom.school.common.entity.AppRegTypeEntity;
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

public class UserDetailFormAcitvity extends CustomBaseActivity {

    private String SELECT_YEAR = "";
    private String SELECT_MONTH = "";
    private String SELECT_DAY = "";

    @BindView(R.id.app_common_edit_1)
    EditText app_common_edit_1;

    @BindView(R.id.app_common_edit_2)
    EditText app_common_edit_2;

    @BindView(R.id.app_common_edit_3)
    Spinner app_common_edit_3;

    /**
     * Holds the initial male/female labels; bindTypeView replaces this array with the server's sex
     * list, and the spinner has no adapter until then.
     */
    private String[] strAdapter3 = {"男", "女"};
    private ArrayAdapter spinnerAdapter3;

    @BindView(R.id.app_common_edit_4)
    EditText app_common_edit_4;

    @BindView(R.id.app_common_edit_5)
    EditText app_common_edit_5;

    @BindView(R.id.app_common_edit_6)
    Spinner app_common_edit_6;

    /**
     * Filled by bindTypeView from enumerationList4, so index n here is the same entry as index n
     * of that list, which addData relies on.
     */
    private String[] strAdapter6;
    private ArrayAdapter spinnerAdapter6;

    @BindView(R.id.app_common_edit_7)
    EditText app_common_edit_7;

    @BindView(R.id.app_common_edit_8)
    Spinner app_common_edit_8;

    private String[] strAdapter8;
    private ArrayAdapter spinnerAdapter8;

    @BindView(R.id.app_common_edit_9)
    EditText app_common_edit_9;

    @BindView(R.id.app_common_edit_10)
    EditText app_common_edit_10;

    @BindView(R.id.app_common_edit_11)
    EditText app_common_edit_11;

    @BindView(R.id.app_common_edit_12)
    EditText app_common_edit_12;

    @BindView(R.id.app_common_edit_13)
    EditText app_common_edit_13;

    @BindView(R.id.app_common_edit_14)
    EditText app_common_edit_14;

    @BindView(R.id.app_common_edit_15)
    EditText app_common_edit_15;

    @BindView(R.id.app_common_edit_16)
    EditText app_common_edit_16;

    @BindView(R.id.app_common_edit_16_2)
    EditText app_common_edit_16_2;

    @BindView(R.id.app_common_edit_17)
    Spinner app_common_edit_17;

    private String[] strAdapter17;
    private ArrayAdapter spinnerAdapter17;

    @BindView(R.id.app_common_edit_18)
    Spinner app_common_edit_18;

    /**
     * Fixed no/yes labels: position 0 means no and position 1 means yes, matching the
     * teacher-qualification codes 0 and 1 used on load and save.
     */
    private String[] strAdapter18 = {"否", "是"};
    private ArrayAdapter spinnerAdapter18;

    @BindView(R.id.app_common_edit_19)
    EditText app_common_edit_19;

    private String[] strAdapter19;
    private ArrayAdapter spinnerAdapter19;

    @BindView(R.id.app_common_edit_20)
    Spinner app_common_edit_20;

    private String[] strAdapter20;
    private ArrayAdapter spinnerAdapter20;

    @BindView(R.id.app_common_edit_21)
    Spinner app_common_edit_21;

    /**
     * Fixed full-time/part-time labels; addData sends onjob for the first and part-time for any
     * other position.
     */
    private String[] strAdapter21 = {"全职", "兼职"};
    private ArrayAdapter spinnerAdapter21;

    @BindView(R.id.app_common_edit_22)
    Spinner app_common_edit_22;

    private String[] strAdapter22;
    private ArrayAdapter spinnerAdapter22;

    @BindView(R.id.app_common_edit_23)
    Spinner app_common_edit_23;

    private String[] strAdapter23;
    private ArrayAdapter spinnerAdapter23;

    @BindView(R.id.app_common_edit_24)
    EditText app_common_edit_24;

    @BindView(R.id.app_common_edit_25)
    EditText app_common_edit_25;

    @BindView(R.id.app_common_edit_26)
    EditText app_common_edit_26;

    @BindView(R.id.app_common_btn_save)
    Button app_common_btn_save;

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_common_date_picker_layout)
    LinearLayout app_common_date_picker_layout;

    @BindView(R.id.app_common_time_picker)
    DatePicker app_common_time_picker;

    @BindView(R.id.app_common_time_picker_cancel_btn)
    TextView app_common_time_picker_cancel_btn;

    @BindView(R.id.app_common_time_picker_ok_btn)
    TextView app_common_time_picker_ok_btn;

    /**
     * Shared loading dialog; showLoad replaces it before each request, so a callback cancels
     * whichever dialog was created last.
     */
    private ZLoadingDialog dialog;

    /**
     * Profile last parsed by bindView; its runnable reads this field on the main thread after the
     * network callback has set it.
     */
    private AppHomeUserInfoEntity entity;

    /**
     * Id of the date field whose tap opened the picker; it stays 0 until a field is tapped, and
     * then confirming the picker writes to no field.
     */
    private int DATA_VIEW_CLICK_ID = 0;

    /**
     * The layout is set and the views are bound before initView runs, because initView touches the
     * bound fields at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_info_detail_form_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("个人资料修改");


        // The phone field takes digits only, which fits the exactly-11-characters check in
        // addClickListener.
        app_common_edit_10.setInputType(InputType.TYPE_CLASS_NUMBER);
        // All five date fields open the same picker overlay; the id stored in DATA_VIEW_CLICK_ID
        // decides which field receives the result.
        app_common_edit_7.setOnClickListener(showPickClickListener);
        app_common_edit_15.setOnClickListener(showPickClickListener);
        app_common_edit_16.setOnClickListener(showPickClickListener);
        app_common_edit_16_2.setOnClickListener(showPickClickListener);
        app_common_edit_26.setOnClickListener(showPickClickListener);

        app_common_btn_save.setOnClickListener(addClickListener);
        // Tapping the overlay background or the cancel button hides the picker without changing
        // any field.
        app_common_date_picker_layout.setOnClickListener(closePickClickListener);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
        app_common_time_picker_ok_btn.setOnClickListener(okPickClickListener);

        // Starts the loading chain; the profile is requested only after the option lists arrive,
        // so the spinners have adapters before rows are selected.
        getTypeData();
    }


    /**
     * Builds a fresh dialog and stores it in the field but does not show it; callers call show
     * themselves.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(Color.RED)
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16.0F) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5);      // 设置动画时间百分比 - 0.5倍
    }

    /**
     * Collects every field into form parameters and posts them with the save servicecode. Spinner
     * fields send the itemname at the selected position rather than the shown itemvalue, so
     * appRegTypeEntity must already be loaded; addClickListener refuses to save while the sex
     * spinner has no selection.
     */
    private void addData() {
        showLoad();
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("username", app_common_edit_1.getText().toString());
        params.put("englishname", app_common_edit_2.getText().toString());
        // Example: if the sex spinner shows the server's second entry, position 1 looks up
        // enumerationList3.get(1) and that entry's itemname is sent.
        params.put("sex", appRegTypeEntity.getData().getEnumerationList3().get(app_common_edit_3.getSelectedItemPosition()).getItemname());
        params.put("personidcode", app_common_edit_4.getText().toString());
        params.put("nativeplace", app_common_edit_5.getText().toString());
        params.put("nation", appRegTypeEntity.getData().getEnumerationList4().get(app_common_edit_6.getSelectedItemPosition()).getItemname());
        // A picked date such as 1990-05-12 splits into 1990, 05 and 12. Empty text splits into one
        // empty string, so year, month and day are all sent empty; the length checks prevent an
        // index error when the text has fewer dashes.
        String [] birthDate = app_common_edit_7.getText().toString().split("-");
        params.put("birthyear", birthDate[0]);
        params.put("birthmonth", birthDate.length > 1 ? birthDate[1] : "");
        params.put("birthday", birthDate.length > 2 ? birthDate[2] : "");
        params.put("politicalstatus", appRegTypeEntity.getData().getEnumerationList5().get(app_common_edit_8.getSelectedItemPosition()).getItemname());
        params.put("socialsecuritycode", app_common_edit_9.getText().toString());
        params.put("phone", app_common_edit_10.getText().toString());
        params.put("officetel", app_common_edit_11.getText().toString());
        params.put("qq", app_common_edit_12.getText().toString());
        params.put("homeaddress", app_common_edit_13.getText().toString());
        params.put("zipcode", app_common_edit_14.getText().toString());
        params.put("jointime", app_common_edit_15.getText().toString());
        params.put("contractstartdate", app_common_edit_16.getText().toString());
        params.put("contractexpirationdate", app_common_edit_16_2.getText().toString());
        // Position 1 (yes) sends 1 and position 0 (no) sends 0.
        params.put("teacherqualificationcode", strAdapter18[app_common_edit_18.getSelectedItemPosition()].equals("是") ? "1" : "0");
        params.put("dept", appRegTypeEntity.getData().getEnumerationList7().get(app_common_edit_17.getSelectedItemPosition()).getItemname());
        params.put("job", app_common_edit_19.getText().toString());
        params.put("professionalrank", appRegTypeEntity.getData().getEnumerationList6().get(app_common_edit_20.getSelectedItemPosition()).getItemname());
        // Only the full-time label sends onjob; the other position sends part-time.
        params.put("jobstatus", strAdapter21[app_common_edit_21.getSelectedItemPosition()].equals("全职") ? "onjob" : "part-time");
        params.put("education", appRegTypeEntity.getData().getEnumerationList1().get(app_common_edit_22.getSelectedItemPosition()).getItemname());
        params.put("academicdegree", appRegTypeEntity.getData().getEnumerationList2().get(app_common_edit_23.getSelectedItemPosition()).getItemname());
        params.put("educationfield", app_common_edit_24.getText().toString());
        params.put("graduateduniversity", app_common_edit_25.getText().toString());
        params.put("graduatedtime", app_common_edit_26.getText().toString());

        Map<String, String> mapHead = new HashMap<>();

        // The servicecode header selects the save operation at the dispatch endpoint; the userid
        // header is read from shared preferences.
        mapHead.put("servicecode", "LTUMAPP001006001022");
        mapHead.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:"+mapHead);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/",params,mapHead, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure only the dialog is dismissed, and the form stays open with its values
                // as typed.
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once as a string and parsed into AppBaseEntity, whose success
                // flag is a string compared with true.
                String result = response.body().string();
                XLog.e(result);
                dialog.cancel();
                AppBaseEntity appBaseEntity = JSONHelper.getObject(result,AppBaseEntity.class);
                // Any other reply, including one that does not parse, leaves the form open with no
                // message shown.
                if(appBaseEntity != null && appBaseEntity.getSuccess().equals("true")){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UserDetailFormAcitvity.this, "保存成功", Toast.LENGTH_SHORT).show();
                            // Sends a broadcast with this action so receivers registered for it
                            // learn that the profile was saved, then closes the screen.
                            Intent intent = new Intent();
                            intent.setAction("app.wisdom.school.host.add");
                            sendBroadcast(intent);
                            finish();
                        }
                    });
                }
            }
        });
    }

    /**
     * Writes the picker's date as yyyy-MM-dd into the field recorded by showPickClickListener,
     * then hides the overlay. A stored id that matches none of the five date fields leaves every
     * field unchanged.
     */
    private View.OnClickListener okPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (DATA_VIEW_CLICK_ID == R.id.app_common_edit_7)
                app_common_edit_7.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            else if (DATA_VIEW_CLICK_ID == R.id.app_common_edit_15)
                app_common_edit_15.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            else if (DATA_VIEW_CLICK_ID == R.id.app_common_edit_16)
                app_common_edit_16.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            else if (DATA_VIEW_CLICK_ID == R.id.app_common_edit_16_2)
                app_common_edit_16_2.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            else if (DATA_VIEW_CLICK_ID == R.id.app_common_edit_26)
                app_common_edit_26.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));

            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };

    /**
     * Records which date field was tapped before showing the overlay, so okPickClickListener knows
     * where to write the date.
     */
    private View.OnClickListener showPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DATA_VIEW_CLICK_ID = v.getId();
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
     * Option lists from the type request; addData indexes these lists with spinner positions, so
     * this must be set before saving.
     */
    private AppRegTypeEntity appRegTypeEntity;

    /**
     * Parses the option lists and, on the main thread, rebuilds each string array from the
     * entries' itemvalue and attaches the adapters. Array order equals list order, which keeps
     * spinner positions aligned with the lists addData reads on save.
     */
    private void bindTypeView(String result) {
        appRegTypeEntity = JSONHelper.getObject(result, AppRegTypeEntity.class);
        // With no parsed data nothing is bound and getUserData is never called, so the form stays
        // empty and the sex spinner has no selection.
        if (appRegTypeEntity == null || appRegTypeEntity.getData() == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each array is sized from its list, so index n holds the display value of list
                // entry n.
                strAdapter3 = new String[appRegTypeEntity.getData().getEnumerationList3().size()];
                strAdapter6 = new String[appRegTypeEntity.getData().getEnumerationList4().size()];
                strAdapter8 = new String[appRegTypeEntity.getData().getEnumerationList5().size()];
                strAdapter17 = new String[appRegTypeEntity.getData().getEnumerationList7().size()];
                strAdapter19 = new String[appRegTypeEntity.getData().getEnumerationList6().size()];

                // The professional-rank array comes from enumerationList6, the same list addData
                // reads for professionalrank.
                strAdapter20 = new String[appRegTypeEntity.getData().getEnumerationList6().size()];
                strAdapter22 = new String[appRegTypeEntity.getData().getEnumerationList1().size()];
                strAdapter23 = new String[appRegTypeEntity.getData().getEnumerationList2().size()];

                for (int n = 0; n < appRegTypeEntity.getData().getEnumerationList3().size(); n++)
                    strAdapter3[n] = appRegTypeEntity.getData().getEnumerationList3().get(n).getItemvalue();
                for (int n = 0; n < appRegTypeEntity.getData().getEnumerationList4().size(); n++)
                    strAdapter6[n] = appRegTypeEntity.getData().getEnumerationList4().get(n).getItemvalue();
                for (int n = 0; n < appRegTypeEntity.getData().getEnumerationList5().size(); n++)
                    strAdapter8[n] = appRegTypeEntity.getData().getEnumerationList5().get(n).getItemvalue();
                for (int n = 0; n < appRegTypeEntity.getData().getEnumerationList7().size(); n++)
                    strAdapter17[n] = appRegTypeEntity.getData().getEnumerationList7().get(n).getItemvalue();
                for (int n = 0; n < appRegTypeEntity.getData().getEnumerationList6().size(); n++)
                    strAdapter19[n] = appRegTypeEntity.getData().getEnumerationList6().get(n).getItemvalue();

                for (int n = 0; n < appRegTypeEntity.getData().getEnumerationList6().size(); n++)
                    strAdapter20[n] = appRegTypeEntity.getData().getEnumerationList6().get(n).getItemvalue();
                for (int n = 0; n < appRegTypeEntity.getData().getEnumerationList1().size(); n++)
                    strAdapter22[n] = appRegTypeEntity.getData().getEnumerationList1().get(n).getItemvalue();
                for (int n = 0; n < appRegTypeEntity.getData().getEnumerationList2().size(); n++)
                    strAdapter23[n] = appRegTypeEntity.getData().getEnumerationList2().get(n).getItemvalue();


                // The yes/no and full-time/part-time spinners keep their fixed arrays; the other
                // spinners use the server arrays built above.
                spinnerAdapter3 = new ArrayAdapter(UserDetailFormAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strAdapter3);
                spinnerAdapter18 = new ArrayAdapter(UserDetailFormAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strAdapter18);
                spinnerAdapter6 = new ArrayAdapter(UserDetailFormAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strAdapter6);
                spinnerAdapter8 = new ArrayAdapter(UserDetailFormAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strAdapter8);
                spinnerAdapter17 = new ArrayAdapter(UserDetailFormAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strAdapter17);
                spinnerAdapter20 = new ArrayAdapter(UserDetailFormAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strAdapter20);
                spinnerAdapter21 = new ArrayAdapter(UserDetailFormAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strAdapter21);
                spinnerAdapter22 = new ArrayAdapter(UserDetailFormAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strAdapter22);
                spinnerAdapter23 = new ArrayAdapter(UserDetailFormAcitvity.this, android.R.layout.simple_spinner_dropdown_item, strAdapter23);

                app_common_edit_3.setAdapter(spinnerAdapter3);
                app_common_edit_6.setAdapter(spinnerAdapter6);
                app_common_edit_8.setAdapter(spinnerAdapter8);
                app_common_edit_17.setAdapter(spinnerAdapter17);
                app_common_edit_18.setAdapter(spinnerAdapter18);
                app_common_edit_20.setAdapter(spinnerAdapter20);
                app_common_edit_21.setAdapter(spinnerAdapter21);
                app_common_edit_22.setAdapter(spinnerAdapter22);
                app_common_edit_23.setAdapter(spinnerAdapter23);
                // The profile is requested only after the adapters are attached, because bindView
                // selects spinner rows by searching these arrays.
                getUserData();
            }
        });
    }

    /**
     * Parses the current profile and fills the form on the main thread. Text fields are set
     * directly; each spinner is set by scanning its display array for a value equal to the
     * profile's value.
     */
    private void bindView(String result) {
        entity = JSONHelper.getObject(result, AppHomeUserInfoEntity.class);
        if (entity == null) return;
        // A reply whose success flag is false shows the server's message and fills nothing.
        if(entity.getSuccess().equals("false")){
            SystemUtils.showToast(this,entity.getMsg());
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    app_common_edit_1.setText(entity.getData().getUsername());
                    app_common_edit_2.setText(entity.getData().getEnglishname());
                    app_common_edit_4.setText(entity.getData().getPersonidcode());
                    app_common_edit_5.setText(entity.getData().getNativeplace());
                    // The birth date is shown as year-month-day only when a year exists, in the
                    // same dash format that addData splits on save.
                    if (entity.getData().getBirthyear() != null)
                        app_common_edit_7.setText(entity.getData().getBirthyear()+"-"+entity.getData().getBirthmonth()+"-"+entity.getData().getBirthday());
                    app_common_edit_9.setText(entity.getData().getSocialsecuritycode());
                    app_common_edit_10.setText(entity.getData().getPhone());
                    app_common_edit_11.setText(entity.getData().getOfficetel());
                    app_common_edit_12.setText(entity.getData().getQq());
                    app_common_edit_13.setText(entity.getData().getHomeaddress());
                    app_common_edit_14.setText(entity.getData().getZipcode());
                    app_common_edit_15.setText(entity.getData().getJointime());
                    app_common_edit_16.setText(entity.getData().getContractstartdate());
                    app_common_edit_19.setText(entity.getData().getJob());
                    app_common_edit_16_2.setText(entity.getData().getContractexpirationdate());
                    app_common_edit_24.setText(entity.getData().getEducationfield());
                    app_common_edit_25.setText(entity.getData().getGraduateduniversity());
                    app_common_edit_26.setText(entity.getData().getGraduatedtime());

                    // Each spinner match sits in its own try block, so a null value in the
                    // profile, which makes equals throw, skips only that spinner. If several
                    // entries match, the last one stays selected.
                    try {
                        for (int n = 0; n < strAdapter3.length; n++)
                            if (entity.getData().getSex().equals(strAdapter3[n]))
                                app_common_edit_3.setSelection(n);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        for (int n = 0; n < strAdapter6.length; n++)
                            if (entity.getData().getNation().equals(strAdapter6[n]))
                                app_common_edit_6.setSelection(n);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        for (int n = 0; n < strAdapter8.length; n++)
                            if (entity.getData().getPoliticalstatus().equals(strAdapter8[n]))
                                app_common_edit_8.setSelection(n);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Code 1 selects yes (position 1); any other non-null code selects no.
                    try {
                        if (entity.getData().getTeacherqualificationcode().equals("1"))
                            app_common_edit_18.setSelection(1);
                        else
                            app_common_edit_18.setSelection(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        for (int n = 0; n < strAdapter17.length; n++)
                            if (entity.getData().getDept().equals(strAdapter17[n]))
                                app_common_edit_17.setSelection(n);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        for (int n = 0; n < strAdapter19.length; n++)
                            if (entity.getData().getJob().equals(strAdapter19[n]))
                                app_common_edit_19.setSelection(n);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        for (int n = 0; n < strAdapter20.length; n++)
                            if (entity.getData().getProfessionalrank().equals(strAdapter20[n]))
                                app_common_edit_20.setSelection(n);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        for (int n = 0; n < strAdapter21.length; n++)
                            if (entity.getData().getJobstatus().equals(strAdapter21[n]))
                                app_common_edit_21.setSelection(n);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        for (int n = 0; n < strAdapter22.length; n++)
                            if (entity.getData().getEducation().equals(strAdapter22[n]))
                                app_common_edit_22.setSelection(n);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        for (int n = 0; n < strAdapter23.length; n++)
                            if (entity.getData().getAcademicdegree().equals(strAdapter23[n]))
                                app_common_edit_23.setSelection(n);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Requests the current profile with its own servicecode and an empty body; the reply goes to
     * bindView.
     */
    private void getUserData() {
        showLoad();
        dialog.show();
        HashMap<String,String> params = new HashMap<>();
        Map<String,String> mapHead = new HashMap<>();

        mapHead.put("servicecode","LTUMAPP001006001000");
        mapHead.put("userid",SystemUtils.getSharedPreferences(UserDetailFormAcitvity.this,"userid"));
        XLog.e("userid:"+mapHead);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, mapHead, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                // bindView posts its widget work to the main thread, so the dialog is cancelled
                // here right after parsing, not after the fields are filled.
                bindView(result);
                dialog.cancel();
            }
        });
    }

    /**
     * Requests the option lists that feed the spinners; the reply goes to bindTypeView, which then
     * calls getUserData.
     */
    private void getTypeData() {
        showLoad();
        dialog.show();
        HashMap<String,String> params = new HashMap<>();
        Map<String,String> mapHead = new HashMap<>();

        mapHead.put("servicecode","LTUMAPP001006001018");
        mapHead.put("userid",SystemUtils.getSharedPreferences(UserDetailFormAcitvity.this,"userid"));
        XLog.e("userid:"+mapHead);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, mapHead, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                // bindTypeView returns once its adapter work is posted, so this cancel runs after
                // parsing and does not wait for the adapters to be set.
                bindTypeView(result);
                dialog.cancel();
            }
        });
    }

    /**
     * Checks the form before saving: the name and ID number must be non-empty and the phone must
     * be exactly 11 characters. The first check that fails shows its message and stops the save.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (app_common_edit_1.getText().length() == 0) {
                Toast.makeText(UserDetailFormAcitvity.this, "请输入姓名", Toast.LENGTH_SHORT).show();
                return;
            }

            if (app_common_edit_4.getText().length() == 0) {
                Toast.makeText(UserDetailFormAcitvity.this, "请输入身份证", Toast.LENGTH_SHORT).show();
                return;
            }

            if (app_common_edit_10.getText().length() == 0) {
                Toast.makeText(UserDetailFormAcitvity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // Together with the next check this rejects any length other than 11, for example a
            // 10-digit or a 12-digit number.
            if (app_common_edit_10.getText().length() > 11) {
                Toast.makeText(UserDetailFormAcitvity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            if (app_common_edit_10.getText().length() < 11) {
                Toast.makeText(UserDetailFormAcitvity.this, "请输入正确手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            // A position below 0 means the sex spinner has no selection, as happens before the
            // option lists load; saving then would index the lists with -1, so a busy message is
            // shown instead.
            if (app_common_edit_3.getSelectedItemPosition() < 0) {
                Toast.makeText(UserDetailFormAcitvity.this, "服务器正忙，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }

            // Runs only when every check above has passed.
            addData();

        }
    };

    /**
     * Adds nothing to the saved state beyond what the superclass stores.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
