/*
 * Lets the user pick an application type and type a reason, then submits the application. initView
 * calls getTypeData, which shows a loading dialog and posts a request for the applyfortype
 * category; bindView checks the reply, fills the spinner with the type labels minus entries
 * containing the excluded word, and only then arms the submit button. A click checks that a reason
 * was typed, and addData maps the chosen label back to its item name and posts it. On success it
 * broadcasts the add action that UserApplyAcitvity listens for and closes.
 */
package app.wisdom.school.host.activity.user.apply;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppBaseEntity;
import app.wisdom.school.common.entity.AppUserApplyTypeEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserApplyAddAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_user_apply_add_type)
    Spinner app_user_apply_add_type;
    @BindView(R.id.app_user_apply_add_content_edt)
    EditText app_user_apply_add_content_edt;
    @BindView(R.id.app_user_apply_add_btn)
    Button app_user_apply_add_btn;

    /**
     * showLoad builds a new dialog for each request, so this always points at the latest one,
     * which that request's callback cancels.
     */
    private ZLoadingDialog dialog;

    private ArrayAdapter<String> spinnerAdapter;
    /**
     * Spinner labels in spinner order; because some types are filtered out, an index here need not
     * match the same index in applyfortypelist.
     */
    private String type[] = null;

    /**
     * Kept after bindView so addData can map the chosen label back to its item name.
     */
    private AppUserApplyTypeEntity appUserApplyTypeEntity;

    /**
     * Set by onItemSelected; the default 0 matches the spinner's first item, which is selected
     * when the adapter is attached.
     */
    private int SELECT_INDEX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_apply_add_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("我的申请");
        getTypeData();
    }

    /**
     * Checks run in order: parse failure returns silently, a success flag other than the string
     * "true" shows the server message and closes, and an empty type list shows a toast and closes.
     */
    private void bindView(String str) {
        appUserApplyTypeEntity = JSONHelper.getObject(str, AppUserApplyTypeEntity.class);
        if (appUserApplyTypeEntity == null) {
            return;
        }
        if (!appUserApplyTypeEntity.isSuccess().equals("true")) {
            SystemUtils.showToast(this, appUserApplyTypeEntity.getMsg());
            this.finish();
            return;
        }
        if (appUserApplyTypeEntity.getData().getApplyfortypelist().size() == 0) {
            SystemUtils.showToast(this, "申请类型异常，请稍后再试");
            this.finish();
            return;
        }
        // View.post runs the spinner setup on the UI thread, since this method is called from the
        // OkHttp callback.
        app_user_apply_add_type.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> typeList = new ArrayList<>();
                    for (int i = 0; i < appUserApplyTypeEntity.getData().getApplyfortypelist().size(); i++) {
                        if (appUserApplyTypeEntity.getData().getApplyfortypelist().get(i).getItemvalue().contains("入职")) {

                        } else {
                            typeList.add(appUserApplyTypeEntity.getData().getApplyfortypelist().get(i).getItemvalue());
                        }
                    }
                    // For labels [A, B-with-excluded-word, C] the array becomes [A, C], so spinner
                    // position 1 means C, which sits at index 2 of the source list.
                    type = typeList.toArray(new String[typeList.size()]);
                    spinnerAdapter = new ArrayAdapter<String>(UserApplyAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item, type);
                    app_user_apply_add_type.setAdapter(spinnerAdapter);
                    app_user_apply_add_type.setOnItemSelectedListener(onItemSelectedListener);
                    // The click listener is attached only here, so the button does nothing until
                    // the types have loaded.
                    app_user_apply_add_btn.setOnClickListener(addOnClickListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SELECT_INDEX = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only an empty field is rejected; text made of spaces passes.
            if (app_user_apply_add_content_edt.getText().toString().length() == 0) {
                SystemUtils.showToast(UserApplyAddAcitvity.this, "请输入申请理由");
                return;
            }
            addData();
        }
    };

    /**
     * Only builds and configures the dialog; callers must call show themselves.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }

    /**
     * On failure the dialog is dismissed and nothing else happens, leaving an empty spinner and an
     * inactive submit button.
     */
    private void getTypeData() {
        showLoad();
        dialog.show();
        Map<String, String> params = new HashMap<>();
        params.put("category", "applyfortype");
        final Map<String, String> heardParams = new HashMap<String, String>();
        heardParams.put("servicecode", "LTUMAPP001006001004");
        heardParams.put("userid", SystemUtils.getSharedPreferences(UserApplyAddAcitvity.this, "userid"));
        XLog.e("userid:" + heardParams);
        OkHttp3Utlis http3Utlis = new OkHttp3Utlis();
        http3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, heardParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                XLog.e(str);
                bindView(str);
                dialog.cancel();
            }
        });
    }

    private void addData() {
        showLoad();
        dialog.show();
        Map<String, String> params = new HashMap<>();
        // The spinner leaves out "入职" entries, so find the chosen type by its label
        String itemname = null;
        for (AppUserApplyTypeEntity.DataBean.ApplyfortypelistBean bean : appUserApplyTypeEntity.getData().getApplyfortypelist()) {
            // Label matching stops at the first equal label; if none matches, itemname stays null
            // and is put as the id.
            if (bean.getItemvalue().equals(type[SELECT_INDEX])) {
                itemname = bean.getItemname();
                break;
            }
        }
        // The server receives the item name under "id", not the label shown to the user.
        params.put("id", itemname);
        params.put("content", app_user_apply_add_content_edt.getText().toString());
        final Map<String, String> heardParams = new HashMap<String, String>();
        heardParams.put("servicecode", "LTUMAPP001006001003");
        heardParams.put("userid", SystemUtils.getSharedPreferences(UserApplyAddAcitvity.this, "userid"));
        XLog.e("userid:" + heardParams);
        OkHttp3Utlis http3Utlis = new OkHttp3Utlis();
        http3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, heardParams, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                SystemUtils.showToast(UserApplyAddAcitvity.this, "申请失败，请稍后再试");
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String str = response.body().string();
                final AppBaseEntity entity = JSONHelper.getObject(str, AppBaseEntity.class);
                // The outcome is handled on the UI thread because it shows toasts, sends a
                // broadcast and finishes the activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (entity == null || !entity.isSuccess().equals("true")) {
                            SystemUtils.showToast(UserApplyAddAcitvity.this, "申请失败，请稍后再试");
                            return;
                        }
                        Intent intent = new Intent();
                        // Action and extra match the AddReceiver filter in UserApplyAcitvity,
                        // whose list refreshes on receipt.
                        intent.setAction("app.wisdom.school.host.add");
                        intent.putExtra("action", "add");
                        sendBroadcast(intent);
                        // Finishes only on success; on failure a toast is shown and the form stays
                        // open with the typed reason for another try.
                        UserApplyAddAcitvity.this.finish();
                    }
                });
                XLog.e(str);
                dialog.cancel();
            }
        });
    }


}
