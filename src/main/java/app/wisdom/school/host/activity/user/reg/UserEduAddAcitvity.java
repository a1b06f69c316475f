/*
 * Shows a form for adding one education entry (graduation date, school, major and two drop-down
 * choices) and posts it to the dispatch service. On creation the views are bound, the listeners
 * wired and the option lists fetched; the response fills the two spinners, and save refuses to run
 * until they have items. One overlay with a date picker serves both date fields and remembers
 * which field opened it. A successful save shows a toast, sends the app.wisdom.school.host.add
 * broadcast that makes the registration list page refresh, and closes the activity.
 */
package app.wisdom.school.host.activity.user.reg;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

/**
 * 教育背景添加
 */
public class UserEduAddAcitvity extends CustomBaseActivity {


    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_sp_1)
    Spinner app_common_sp_1;
    @BindView(R.id.app_common_sp_2)
    Spinner app_common_sp_2;
    @BindView(R.id.app_common_sp_3)
    Spinner app_common_sp_3;
    @BindView(R.id.app_common_edit_1)
    EditText app_common_edit_1;
    @BindView(R.id.app_common_edit_2)
    EditText app_common_edit_2;
    @BindView(R.id.app_common_edit_3)
    EditText app_common_edit_3;
    @BindView(R.id.app_common_edit_4)
    EditText app_common_edit_4;
    @BindView(R.id.app_user_resume_add_btn)
    Button app_user_resume_add_btn;
    @BindView(R.id.app_common_time_picker)
    DatePicker app_common_time_picker;
    @BindView(R.id.app_common_date_picker_layout)
    LinearLayout app_common_date_picker_layout;
    @BindView(R.id.app_common_time_picker_ok_btn)
    TextView app_common_time_picker_ok_btn;
    @BindView(R.id.app_common_time_picker_cancel_btn)
    TextView app_common_time_picker_cancel_btn;


    private String SELECT_YEAR="";
    private String SELECT_MONTH="";
    private String SELECT_DAY="";
    /**
     * Id of the edit field that last opened the date overlay. It is 0 until a field is tapped, and
     * in that case the OK button writes into the second field.
     */
    private int DATA_VIEW_CLICK_ID=0;

    /**
     * Replaced by a new dialog on every showLoad call. Callbacks cancel whichever dialog the field
     * holds when they run.
     */
    private ZLoadingDialog dialog;





    private ArrayAdapter spinnerAdapter1;
    private ArrayAdapter spinnerAdapter2;

    /**
     * Display texts for the spinners, kept in the same order as the entity lists, so a spinner
     * position is also the list index that addData uses.
     */
    private String[] strAdapter1;
    private String[] strAdapter2;

    /**
     * Null until the option request succeeds. addData reads it, but addData is reached only when
     * both spinners have a selection, and they get adapters only after this is set.
     */
    private AppRegTypeEntity appRegTypeEntity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, because the binding looks up each view
        // in the window's decor view. initView then relies on the bound fields.
        setContentView(R.layout.app_user_reg_steps_three_form_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        app_common_head_tv_title.setText("教育背景");

        // Both date fields open the same overlay. The listener records the tapped field's id so
        // okPickClickListener knows where to write.
        app_common_edit_1.setOnClickListener(showPickClickListener);
        app_common_edit_2.setOnClickListener(showPickClickListener);
        app_user_resume_add_btn.setOnClickListener(addClickListener);
        // Tapping the overlay itself, or cancel, hides the picker without changing any field.
        app_common_date_picker_layout.setOnClickListener(closePickClickListener);
        app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
        app_common_time_picker_ok_btn.setOnClickListener(okPickClickListener);

        // Starts the option request at once and shows the loading dialog until a response or
        // failure arrives.
        getTypeData();
    }



    private void showLoad(){
        // Builds the dialog but does not show it; callers call show themselves.
        dialog=new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }



    /**
     * 显示日期选择
     */
    private View.OnClickListener showPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DATA_VIEW_CLICK_ID = v.getId();
            app_common_date_picker_layout.setVisibility(View.VISIBLE);
        }
    };


    /**
     * 关闭时间选择
     */
    private View.OnClickListener closePickClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };


    /**
     * 时间选择完毕
     */
    private View.OnClickListener okPickClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Any id other than the first field's, including the initial 0, sends the date to the
            // second field. The picked date is written as a four-digit year and a two-digit month
            // and day, joined by hyphens.
            if (DATA_VIEW_CLICK_ID == R.id.app_common_edit_1) {
                app_common_edit_1.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));
            } else {
                app_common_edit_2.setText(app_common_time_picker.getDate(new SimpleDateFormat("yyyy-MM-dd")));

            }

            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };






    /**
     * 保存操作
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Checks run in order and stop at the first empty value: graduation time, then school,
            // then major. The first date field is not required.
            if (app_common_edit_2.getText().length() == 0) {
                Toast.makeText(UserEduAddAcitvity.this, "请选择时间", Toast.LENGTH_SHORT).show();
                return;
            }

            if (app_common_edit_3.getText().length() == 0) {
                Toast.makeText(UserEduAddAcitvity.this, "请输入毕业学校", Toast.LENGTH_SHORT).show();
                return;
            }

            if (app_common_edit_4.getText().length() == 0) {
                Toast.makeText(UserEduAddAcitvity.this, "请输入所学专业", Toast.LENGTH_SHORT).show();
                return;
            }

            // getSelectedItemPosition is -1 when a spinner has no adapter or no items, meaning the
            // option lists never arrived. A busy-server message is then shown instead of saving.
            if (app_common_sp_1.getSelectedItemPosition() == -1 || app_common_sp_3.getSelectedItemPosition() == -1) {
                Toast.makeText(UserEduAddAcitvity.this, "服务器正忙，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            }

            addData();
        }
    };



    /**
     * 添加操作
     */
    private void addData() {
        showLoad();
        dialog.show();
        Map<String,String> params=new HashMap<>();
        // The spinner position selects the same index in the entity list. The spinner shows
        // itemvalue, but the request carries itemname: choosing position 2 in the first spinner
        // sends getEnumerationList1().get(2).getItemname() as educationid.
        params.put("educationid",appRegTypeEntity.getData().getEnumerationList1().get(app_common_sp_1.getSelectedItemPosition()).getItemname());
        params.put("academicdegreeid",appRegTypeEntity.getData().getEnumerationList2().get(app_common_sp_3.getSelectedItemPosition()).getItemname());
        params.put("educationfield",app_common_edit_4.getText().toString());
        params.put("graduateduniversity",app_common_edit_3.getText().toString());
        params.put("graduatedtime",app_common_edit_2.getText().toString());
        // The service code and user id travel as headers, while the form values go in the body.
        Map<String,String> headParams=new HashMap<>();
        headParams.put("servicecode", "LTUMAPP001006001016");
        headParams.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headParams);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/",params,headParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result=response.body().string();
                XLog.e(result);
                // The dialog is cancelled before parsing, so it closes whether or not the reply
                // can be read.
                dialog.cancel();

                AppBaseEntity appBaseEntity= JSONHelper.getObject(result,AppBaseEntity.class);
                // A reply that does not parse gives a busy-server toast. A parsed reply whose
                // success is not the string "true" leaves the form open with no message.
                if(appBaseEntity == null){
                    SystemUtils.showToast(UserEduAddAcitvity.this, "服务器正忙，请稍后再试");
                    return;
                }
                if(appBaseEntity.getSuccess().equals("true")){
                    // runOnUiThread keeps the toast, broadcast and finish on the main thread,
                    // whichever thread delivers the callback. The broadcast is what makes
                    // CPUserRegStepThreeView's receiver refresh its list.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(UserEduAddAcitvity.this,"保存成功",Toast.LENGTH_SHORT).show();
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




    private void bindTypeView(String result){
        appRegTypeEntity= JSONHelper.getObject(result,AppRegTypeEntity.class);
        // On an unreadable reply or missing data the spinners get no adapter, so save keeps being
        // refused by the position check.
        if(appRegTypeEntity == null || appRegTypeEntity.getData() == null){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The arrays are sized from the lists: three entries in list one give a
                // three-element array whose index i holds entry i's itemvalue.
                strAdapter1=new String[appRegTypeEntity.getData().getEnumerationList1().size()];
                strAdapter2=new String[appRegTypeEntity.getData().getEnumerationList2().size()];
                for(int i=0;i<appRegTypeEntity.getData().getEnumerationList1().size();i++){
                    strAdapter1[i]=appRegTypeEntity.getData().getEnumerationList1().get(i).getItemvalue();
                }

                for(int i=0;i<appRegTypeEntity.getData().getEnumerationList2().size();i++){
                    strAdapter2[i]=appRegTypeEntity.getData().getEnumerationList2().get(i).getItemvalue();
                }

                spinnerAdapter1=new ArrayAdapter(UserEduAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item,strAdapter1);
                spinnerAdapter2=new ArrayAdapter(UserEduAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item,strAdapter2);


                // Only the first and third spinners are filled, sp_1 from list one and sp_3 from
                // list two, matching how addData reads them.
                app_common_sp_1.setAdapter(spinnerAdapter1);
                app_common_sp_3.setAdapter(spinnerAdapter2);


            }
        });
    }

    private void getTypeData() {
        showLoad();
        dialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        Map<String, String> headParams = new HashMap<String, String>();
        // Same request shape as the save but with an empty body: only the servicecode and userid
        // headers are set.
        headParams.put("servicecode", "LTUMAPP001006001018");
        headParams.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + headParams);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, headParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                XLog.e(result);
                // bindTypeView moves the adapter work to the main thread itself, so it can be
                // called directly from this callback.
                bindTypeView(result);
                dialog.cancel();

            }
        });
    }




    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
