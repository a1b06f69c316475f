/*
 * Shows one contact's details and lets the user open the dialer with that contact's number.
 * onCreate inflates the layout, binds the views through ButterKnife and calls initView, which
 * fills the screen from the launching Intent's extras. A second path replaces that data with a
 * server record. updateListData posts the contact id with a service-code header, and loadCacheData
 * reads JSON cached under the same id and code. Both hand the JSON to bindView, which parses it,
 * checks the success flag, caches it and rewrites the views. bindView also rebinds the dial button
 * so it uses the newest phone value.
 */
package app.wisdom.school.host.activity.addrbook;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.dao.AppCacheDao;
import app.wisdom.school.common.entity.AppAddressBookDetailEntity;
import app.wisdom.school.common.util.ImageLoaderUtil;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.common.util.XutilsManage;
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

public class AddressBookDetailAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_address_detail_head_img)
    ImageView app_address_detail_head_img;
    @BindView(R.id.app_address_detail_name_tv)
    TextView app_address_detail_name_tv;
    @BindView(R.id.app_address_detail_tel_tv)
    TextView app_address_detail_tel_tv;
    @BindView(R.id.app_address_detail_dept_tv)
    TextView app_address_detail_dept_tv;
    @BindView(R.id.app_address_detail_job_tv)
    TextView app_address_detail_job_tv;
    @BindView(R.id.app_address_detail_sex_tv)
    TextView app_address_detail_sex_tv;
    @BindView(R.id.app_address_detail_call_img)
    ImageView app_address_detail_call_img;
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    /**
     * Result of the last bindView call; the dial listener set in bindView reads the phone number
     * from it at click time, not when the listener is set.
     */
    private AppAddressBookDetailEntity entity;
    /**
     * The "" defaults are overwritten in initView by getStringExtra, which yields null for any
     * extra the Intent lacks.
     */
    private String ITEM_ID = "";
    private String ITEM_PHONE = "";
    private String ITEM_NAME = "";
    private String ITEM_SEX = "";
    private String ITEM_JOB = "";
    private String ITEM_DEPT = "";
    private String ITEM_HEAD = "";
    /**
     * Created by showLoad, shown by updateListData and cancelled from its network callback.
     */
    private ZLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_address_book_detail_layout);
        // Must follow setContentView so the annotated views exist, and precede initView, which
        // dereferences them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("联系人");
        ITEM_ID = getIntent().getStringExtra("ITEM_ID");
        ITEM_PHONE = getIntent().getStringExtra("ITEM_PHONE");
        ITEM_NAME = getIntent().getStringExtra("ITEM_NAME");
        ITEM_SEX = getIntent().getStringExtra("ITEM_SEX");
        ITEM_JOB = getIntent().getStringExtra("ITEM_JOB");
        ITEM_DEPT = getIntent().getStringExtra("ITEM_DEPT");
        ITEM_HEAD = getIntent().getStringExtra("ITEM_HEAD");


        // initView runs from onCreate on the UI thread, so runOnUiThread executes this block at
        // once rather than queuing it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_address_detail_name_tv.setText(ITEM_NAME);
                app_address_detail_tel_tv.setText(ITEM_PHONE);
                app_address_detail_dept_tv.setText(ITEM_DEPT);
                app_address_detail_job_tv.setText(ITEM_JOB);
                app_address_detail_sex_tv.setText(ITEM_SEX);
                ImageLoaderUtil.loadAvatarUrlWithRadius(AddressBookDetailAcitvity.this, ITEM_HEAD, app_address_detail_head_img, 360, R.mipmap.app_defaul_user_head);
                app_address_detail_call_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try{
                            // ACTION_DIAL only opens the dialer with the number filled in and does
                            // not place the call.
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + ITEM_PHONE);
                            intent.setData(data);
                            startActivity(intent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    private void loadCacheData() {
        try {
            // Uses the same id and service code that bindView saves under, so only JSON that
            // already passed the success check can be found here.
            AppCacheDao appCacheDao = XutilsManage.loadAppCacheData(ITEM_ID, "LTUMAPP001005001001");
            if (!TextUtils.isEmpty(appCacheDao.getContent())) {
                bindView(appCacheDao.getContent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void bindView(String json){

        entity = JSONHelper.getObject(json, AppAddressBookDetailEntity.class);
        // JSON that cannot be mapped leaves the screen and the cache unchanged.
        if (entity == null){
            return;
        }

        // The success value is compared with the text "true"; any other value shows the server
        // message as a toast and skips both caching and the view updates.
        if (!entity.isSuccess().equals("true")) {
            SystemUtils.showToast(this, entity.getMsg());
            return;
        }

        // bindView can be reached from the network callback, so caching and all view writes are
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Saving only after the success check keeps failed responses out of the cache; a
                // later success overwrites the entry for the same id and code.
                XutilsManage.saveAppCacheData(ITEM_ID, "LTUMAPP001005001001", json);
                // Replaces the listener from initView, so dialing uses the server's number instead
                // of the ITEM_PHONE extra.
                app_address_detail_call_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + entity.getData().getTel());
                        intent.setData(data);
                        startActivity(intent);
                    }
                });
                app_address_detail_name_tv.setText(entity.getData().getName());
                app_address_detail_tel_tv.setText(entity.getData().getTel());
                app_address_detail_dept_tv.setText(entity.getData().getDept());
                app_address_detail_job_tv.setText(entity.getData().getJob());
                app_address_detail_sex_tv.setText(entity.getData().getSex());
                ImageLoaderUtil.loadAvatarUrlWithRadius(AddressBookDetailAcitvity.this, entity.getData().getHeader(), app_address_detail_head_img, 360, R.mipmap.app_defaul_user_head);
            }
        });

    }


    private void showLoad() {
        // Builds a new dialog on each call and replaces the field, so updateListData must call
        // this before show().
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE).setLoadingColor(Color.RED).setHintText("数据加载中，请稍后").setHintTextSize(16).setHintTextColor(Color.GRAY).setDurationTime(0.5);

    }

    private void updateListData(){
        showLoad();
        dialog.show();
        Map<String, String> map = new HashMap<String, String>();
        // Concatenating with "" turns a null ITEM_ID into the text "null" rather than failing.
        map.put("id", "" + ITEM_ID);
        Map<String, String> headers = new HashMap<String, String>();
        // The same service code keys the cache in bindView and loadCacheData, tying the request to
        // its cached response.
        headers.put("servicecode", "LTUMAPP001005001001");
        headers.put("userid", SystemUtils.getSharedPreferences(AddressBookDetailAcitvity.this, "userid"));
        XLog.e("userid:" + headers);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", map, headers, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                XLog.e(e.toString());
                // On failure the dialog is closed and the screen keeps whatever it already shows.
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response)
                    throws IOException {
                // An OkHttp body can be read only once, so it is consumed here and reused through
                // json.
                final String json = response.body().string();
                XLog.e(json);
                bindView(json);
                // The dialog is cancelled after bindView returns, but the view updates bindView
                // posts to the UI thread may still be pending at this point.
                dialog.cancel();
            }
        });
    }
}
