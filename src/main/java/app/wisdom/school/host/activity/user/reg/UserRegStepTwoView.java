/*
 * Builds the registration page that collects department, job and two fixed-choice answers, then
 * submits them. On first getView it inflates the layout and calls getTypeData, which sends the
 * same service code as the education page. bindTypeView fills the department and job spinners from
 * lists 7 and 6 of that response. The next button posts the selected item names, together with
 * fixed codes looked up from the other two spinners, and advances through UserRegCallBack only
 * when the server reports success. The back button steps back without saving.
 */
package app.wisdom.school.host.activity.user.reg;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppBaseEntity;
import app.wisdom.school.common.entity.AppRegTypeEntity;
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

/**
 * 专业信息
 */

public class UserRegStepTwoView {
    private Activity activity;
    private ScrollView app_common_scrool_layout;
    private View view;
    private Spinner app_common_sp_1, app_common_sp_2,app_common_sp_3,app_common_sp_4;
    private Spinner app_common_dialog_sp_1, app_common_dialog_sp_2,app_common_dialog_sp_3;
    private EditText app_common_edit_1;
    private Button app_common_btn_next,app_common_btn_prew;

    private UserRegCallBack userRegCallBack;
    private int index;
    private ArrayAdapter spinnerAdapter1, spinnerAdapter2, spinnerAdapter3;
    private ArrayAdapter spinnerDialogAdapter1, spinnerDialogAdapter2, spinnerDialogAdapter3;
    private String[] strAdapter1;
    private String[] strAdapter2;
    /**
     * These arrays hold the values sent to the server, not display text. The selected position of
     * app_common_sp_3 or app_common_sp_4 indexes them, so those spinners must list exactly two
     * items in matching order; e.g. position 1 in app_common_sp_4 sends "0".
     */
    private String[] strAdapter3={"part-time","onjob"};
    private String[] strAdapter4={"1","0"};
    private String[] strDialogAdapter1;
    private String[] strDialogAdapter2;
    private String[] strDialogAdapter3;
    private String ITEM_ID="";
    /**
     * Filled by bindTypeView; addData looks up entries with the spinner positions, so list order
     * must match spinner order.
     */
    private AppRegTypeEntity appRegTypeEntity;
    private ZLoadingDialog dialog;
    private int VIEW_CLICK_ID=0;

    public UserRegStepTwoView(Activity activity, UserRegCallBack userRegCallBack, int index) {
        this.activity = activity;
        this.userRegCallBack = userRegCallBack;
        this.index = index;
    }

    /**
     * The first call builds the page and starts the fetch; later calls reuse the view and scroll
     * it back to the top, so a user returning to this step starts at the first field.
     */
    public View getView() {
        if (view == null) {
            initView();
        } else {
            app_common_scrool_layout.smoothScrollTo(0, 0);
        }
        return view;
    }

    public void onDestroy() {
    }

    public void initView() {
        view = activity.getLayoutInflater().inflate(R.layout.app_user_reg_steps_two_layout, null);
        app_common_scrool_layout=view.findViewById(R.id.app_common_scrool_layout);

        app_common_edit_1 = view.findViewById(R.id.app_common_edit_1);
        app_common_sp_1 = view.findViewById(R.id.app_common_sp_1);
        app_common_sp_2 = view.findViewById(R.id.app_common_sp_2);
        app_common_sp_3 = view.findViewById(R.id.app_common_sp_3);
        app_common_sp_4 = view.findViewById(R.id.app_common_sp_4);

        app_common_btn_next=view.findViewById(R.id.app_common_btn_next);
        app_common_btn_prew=view.findViewById(R.id.app_common_btn_prew);
        app_common_btn_next.setOnClickListener(nextOnClickListener);
        app_common_btn_prew.setOnClickListener(prewOnClickListener);
        getTypeData();
    }



    private void showLoad(){
        // loading
        dialog= new ZLoadingDialog(activity);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }




    /**
     * Only the two server-filled spinners are checked; each reports -1 when its list never
     * arrived, because no adapter was set or the list was empty.
     */
    private View.OnClickListener nextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (app_common_sp_1.getSelectedItemPosition() == -1 || app_common_sp_2.getSelectedItemPosition() == -1) {
                SystemUtils.showToast(activity, "服务器正忙，请稍后再试");
                return;
            }
            addData();
        }
    };

    private View.OnClickListener prewOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            userRegCallBack.PrevStep(index-1);
            userRegCallBack.changeStep(index-1);
        }
    };


    // 新增信息
    private void addData() {
        showLoad();
        dialog.show();
        Map<String, String> bodyParams = new HashMap<>();

        // Department comes from list 7 and job from list 6, the same pairing bindTypeView used, so
        // the item name sent matches the itemvalue the user saw.
        bodyParams.put("dept",appRegTypeEntity.getData().getEnumerationList7().get(app_common_sp_1.getSelectedItemPosition()).getItemname());
        bodyParams.put("job",appRegTypeEntity.getData().getEnumerationList6().get(app_common_sp_2.getSelectedItemPosition()).getItemname());
        // Both codes come from the fixed arrays rather than the response, so these two answers do
        // not depend on the type data.
        bodyParams.put("teacherqualificationcode",strAdapter3[app_common_sp_3.getSelectedItemPosition()]);
        bodyParams.put("fullorparttime",strAdapter4[app_common_sp_4.getSelectedItemPosition()]);
        Map<String, String> headParams = new HashMap<>();
        headParams.put("servicecode", "LTUMAPP001006001015");
        headParams.put("userid",  SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("userid:"+headParams);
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
                // The dialog is cancelled before parsing, so it closes whether or not the save
                // succeeded.
                dialog.cancel();
                AppBaseEntity appEntity= JSONHelper.getObject(result,AppBaseEntity.class);
                if(appEntity == null){
                    SystemUtils.showToast(activity, "服务器正忙，请稍后再试");
                    return;
                }
                // Only the exact string "true" moves the flow on; unlike the education page, no
                // broadcast is sent.
                if(appEntity.getSuccess().equals("true")){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            userRegCallBack.newxStep(index+1);
                            userRegCallBack.changeStep(index+1);
                        }
                    });
                }
            }
        });
    }


    // 设置适配器
    private void bindTypeView(String result) {
        // Parsed on the network thread; a null entity or missing data leaves both spinners empty
        // and next then shows the busy toast.
        appRegTypeEntity = JSONHelper.getObject(result, AppRegTypeEntity.class);
        if(appRegTypeEntity == null || appRegTypeEntity.getData() == null){
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Each list is checked on its own, so a missing list 7 still lets the job spinner
                // fill, but app_common_sp_1 keeps no adapter and next is blocked.
                if(appRegTypeEntity.getData().getEnumerationList7()!=null){
                    strAdapter1 = new String[appRegTypeEntity.getData().getEnumerationList7().size()];
                    for (int i = 0; i < appRegTypeEntity.getData().getEnumerationList7().size(); i++) {
                        strAdapter1[i] = appRegTypeEntity.getData().getEnumerationList7().get(i).getItemvalue();
                    }
                    // The adapter wraps strAdapter1, so position i in app_common_sp_1 is entry i
                    // of list 7.
                    spinnerAdapter1 = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter1);
                    app_common_sp_1.setAdapter(spinnerAdapter1);
                }

                if(appRegTypeEntity.getData().getEnumerationList6()!=null){
                    strAdapter2 = new String[appRegTypeEntity.getData().getEnumerationList6().size()];
                    for (int i = 0; i < appRegTypeEntity.getData().getEnumerationList6().size(); i++) {
                        strAdapter2[i] = appRegTypeEntity.getData().getEnumerationList6().get(i).getItemvalue();
                    }
                    spinnerAdapter2 = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_dropdown_item, strAdapter2);
                    app_common_sp_2.setAdapter(spinnerAdapter2);
                }


            }
        });
    }


    // 获取Spinner列表数据
    private void getTypeData() {
        showLoad();
        dialog.show();
        HashMap<String,String> bodyParams=new HashMap<>();
        Map<String, String> headParams = new HashMap<>();
        // Same service code and empty body as the education page's request, so both pages receive
        // the same enumeration response and each reads different lists from it.
        headParams.put("servicecode", "LTUMAPP001006001018");
        headParams.put("userid",  SystemUtils.getSharedPreferences(activity,"userid"));
        XLog.e("userid:"+headParams);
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
                // The dialog closes after the binding has only been posted to the UI thread, so
                // the spinners may fill just after it disappears.
                dialog.cancel();
            }
        });
    }


}
