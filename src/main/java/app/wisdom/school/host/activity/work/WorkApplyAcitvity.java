/*
 * Shows one application's details and lets the assigned reviewer approve or reject it. initView
 * reads the ITEM_ID extra and calls updateListData, which posts it to the dispatch endpoint. The
 * response goes to bindView, which fills the header texts, draws one row per review step with
 * createView and records the id of the step whose sequence equals the current sequence number.
 * initTypeLayout decides whether the action buttons appear and gives each one a result tag. A
 * click opens a comment dialog whose OK button calls applyData; on success, applyData sends a
 * broadcast and closes the page.
 */
package app.wisdom.school.host.activity.work;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppBaseEntity;
import app.wisdom.school.common.entity.AppWorkApplyEntity;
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
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 申请详情页
 */
public class WorkApplyAcitvity extends CustomBaseActivity {

    /**
     * These views stay null until ButterKnife.bind runs in onCreate, which assigns them through
     * WorkApplyAcitvity_ViewBinding.
     */
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_work_apply_name_tv)
    TextView app_work_apply_name_tv;

    @BindView(R.id.app_work_apply_date_tv)
    TextView app_work_apply_date_tv;

    @BindView(R.id.app_work_apply_content_tv)
    TextView app_work_apply_content_tv;

    @BindView(R.id.app_work_apply_content_layout)
    LinearLayout app_work_apply_content_layout;

    /**
     * Holds both action buttons; initView hides it, and only initTypeLayout can make it visible
     * again.
     */
    @BindView(R.id.app_common_work_type_layout)
    LinearLayout app_common_work_type_layout;

    /**
     * The tag that initTypeLayout sets on this button becomes APPLY_TYPE when it is clicked, and
     * applyData sends it as reviewresult_id.
     */
    @BindView(R.id.app_work_apply_unpass_btn)
    Button app_work_apply_unpass_btn;

    @BindView(R.id.app_work_apply_pass_btn)
    Button app_work_apply_pass_btn;

    /**
     * showLoad replaces this with a new instance on every call, so a cancel in a network callback
     * closes the dialog that was created most recently.
     */
    private ZLoadingDialog dialog;

    /**
     * Replaced by the launching Intent's extra; getStringExtra returns null when the extra is
     * absent, and the ""+ITEM_ID concatenations then send the text "null".
     */
    private String ITEM_ID="";
    /**
     * Filled from the clicked button's tag, for example "passed" or "breakappoint".
     */
    private String APPLY_TYPE="";//审批结果
    /**
     * Stays empty unless a review step matches the current sequence number; while it is empty the
     * click listener shows a toast and opens no dialog.
     */
    private String APPLY_ID="";//审批ID
    private String APPLY_SCORE="";
    /**
     * Kept in a field so the dialog's own cancel and OK handlers can close it.
     */
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_work_apply_layout);
        // Binding must come before initView, because initView writes to the bound views.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("申请详情");
        ITEM_ID=getIntent().getStringExtra("ITEM_ID");
        // The button area stays hidden until initTypeLayout has run on a parsed response, so
        // nothing can be submitted before entity and APPLY_ID are set.
        app_common_work_type_layout.setVisibility(View.GONE);
        // The request is asynchronous: this returns at once and the page fills in later from the
        // network callback.
        updateListData();
    }

    /**
     * Holds the last parsed response. It is written on the OkHttp callback thread and later read
     * by the UI runnable, the click handlers and applyData.
     */
    private AppWorkApplyEntity entity;
    /**
     * Runs on the callback thread: parsing happens here, and only the view changes are posted with
     * runOnUiThread. A null parse result or a success value other than "true" leaves the page
     * empty with its buttons hidden.
     */
    private void bindView(String bodyStr) {
        entity= JSONHelper.getObject(bodyStr,AppWorkApplyEntity.class);
        //实体为空，不继续执行
        if (entity==null){
            return;
        }
        //返回数据为false，也结束
        if (!entity.getSuccess().equals("true")){
            SystemUtils.showToast(WorkApplyAcitvity.this,entity.getMsg());
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_work_apply_name_tv.setText(entity.getData().getName());
                app_work_apply_date_tv.setText(entity.getData().getTime());
                app_work_apply_content_tv.setText(entity.getData().getTitle());
                app_work_apply_pass_btn.setOnClickListener(applyOnClickListener);
                app_work_apply_unpass_btn.setOnClickListener(applyOnClickListener);
                // Called inside the UI runnable because it changes visibility and button texts.
                initTypeLayout();

                // With no review list the header and buttons are still shown, but no rows are
                // drawn and APPLY_ID stays empty.
                if (entity.getData().getReview()==null){
                    return;
                }
                // Clearing first keeps the rows from doubling if the data is bound a second time.
                app_work_apply_content_layout.removeAllViews();
                for (int i = 0; i < entity.getData().getReview().size(); i++) {
                    app_work_apply_content_layout.addView(createView(i));

                    //判断当前审核是否在队列中，如果在队列中取其人员id为对比
                    if (entity.getData().getSequencenumber().equals(entity.getData().getReview().get(i).getThesequence()+"")){
                        APPLY_ID=entity.getData().getReview().get(i).getId();
                    }
                }
            }
        });
    }

    /**
     * 根据审批结果，选择功能按钮显示隐藏
     */
    private void initTypeLayout() {

        //先判断当前审核人ID是否正确，不正确则隐藏按钮
        if (!SystemUtils.getSharedPreferences(WorkApplyAcitvity.this,"userid").equals(entity.getData().getReviewer_id())){
            app_common_work_type_layout.setVisibility(View.GONE);
            return;
        }
        //再判断审核状态，不是待审核状态，则隐藏按钮
        if (!entity.getData().getReviewstatus().equals("needreview")){
            app_common_work_type_layout.setVisibility(View.GONE);
            return;
        }

        // The layout is shown with both buttons hidden. An applyfortype that matches no branch
        // below therefore leaves an empty but visible button area.
        app_common_work_type_layout.setVisibility(View.VISIBLE);
        //初始化按钮事件监听
        app_work_apply_unpass_btn.setVisibility(View.GONE);
        app_work_apply_pass_btn.setVisibility(View.GONE);

        app_work_apply_pass_btn.setOnClickListener(applyOnClickListener);
        app_work_apply_unpass_btn.setOnClickListener(applyOnClickListener);

        //绩考申请，只有一个通过，填写评分按钮
        if (entity.getData().getApplyfortype().equals("workassessapplyfor")){
            app_work_apply_pass_btn.setVisibility(View.VISIBLE);
            app_work_apply_unpass_btn.setVisibility(View.GONE);
            app_work_apply_pass_btn.setText("提交");
            app_work_apply_pass_btn.setTag("passed");
        }

        //入职申请的通过不通过配置
        else if (entity.getData().getApplyfortype().equals("recruitapplyfor")){
            app_work_apply_pass_btn.setVisibility(View.VISIBLE);
            app_work_apply_unpass_btn.setVisibility(View.VISIBLE);
            app_work_apply_pass_btn.setText("同意");
            app_work_apply_unpass_btn.setText("不同意");
            app_work_apply_pass_btn.setTag("passed");
            app_work_apply_unpass_btn.setTag("failed");
        }

        //转正申请
        else if (entity.getData().getApplyfortype().equals("employeeapplyfor")){
            app_work_apply_pass_btn.setVisibility(View.VISIBLE);
            app_work_apply_unpass_btn.setVisibility(View.VISIBLE);
            app_work_apply_pass_btn.setText("同意");
            app_work_apply_unpass_btn.setText("不同意");
            app_work_apply_pass_btn.setTag("passed");
            app_work_apply_unpass_btn.setTag("failed");
        }

        //招生登记
        else if (entity.getData().getApplyfortype().equals("enrollapplyfor")){
            app_work_apply_pass_btn.setVisibility(View.VISIBLE);
            app_work_apply_unpass_btn.setVisibility(View.VISIBLE);
            app_work_apply_pass_btn.setText("合格");
            app_work_apply_unpass_btn.setText("不合格");
            app_work_apply_pass_btn.setTag("passed");
            app_work_apply_unpass_btn.setTag("failed");
        }

        //预约接待
        else if (entity.getData().getApplyfortype().equals("orderapplyfor")){
            app_work_apply_pass_btn.setVisibility(View.VISIBLE);
            app_work_apply_unpass_btn.setVisibility(View.VISIBLE);
            app_work_apply_pass_btn.setText("确认接待");
            app_work_apply_unpass_btn.setText("没来");
            app_work_apply_pass_btn.setTag("visited");
            app_work_apply_unpass_btn.setTag("breakappoint");
        }

        //学员申请
        else if (entity.getData().getApplyfortype().equals("stuapplyfor")){
            app_work_apply_pass_btn.setVisibility(View.VISIBLE);
            app_work_apply_unpass_btn.setVisibility(View.VISIBLE);
            app_work_apply_pass_btn.setText("同意");
            app_work_apply_unpass_btn.setText("不同意");
            app_work_apply_pass_btn.setTag("passed");
            app_work_apply_unpass_btn.setTag("failed");
        }

    }

    ///////////////////////////////////////////////////////////////////////////
    // 创建审核条目
    ///////////////////////////////////////////////////////////////////////////
    @SuppressLint({"InflateParams", "SetTextI18n"})
    private View createView(int position) {
        // Inflating with a null parent drops the row root's layout_ attributes, so the container's
        // default layout params apply.
        final View view = getLayoutInflater().inflate(R.layout.app_work_apply_model_items, null);
        ImageView app_work_apply_type_img = view.findViewById(R.id.app_work_apply_type_img);//状态图片
        TextView app_work_apply_dept_tv = view.findViewById(R.id.app_work_apply_dept_tv);
        TextView app_work_apply_type_tv = view.findViewById(R.id.app_work_apply_type_tv);
        TextView app_work_apply_idea_tv = view.findViewById(R.id.app_work_apply_idea_tv);
        TextView app_work_apply_people_tv = view.findViewById(R.id.app_work_apply_people_tv);
        FrameLayout app_work_apply_item_layout = view.findViewById(R.id.app_work_apply_item_layout);

        //设置文字内容
        app_work_apply_type_tv.setText(entity.getData().getReview().get(position).getStatus());
        // Only the exact status text "审核通过" gets the green icon and color; any other status is
        // blue.
        if (entity.getData().getReview().get(position).getStatus().equals("审核通过")){
            app_work_apply_type_img.setImageResource(R.mipmap.app_work_apply_green);
            app_work_apply_type_tv.setTextColor(getResources().getColor(R.color.app_font_color_5BC13D));
        }else {
            app_work_apply_type_img.setImageResource(R.mipmap.app_work_apply_blue);
            app_work_apply_type_tv.setTextColor(getResources().getColor(R.color.app_font_color_24B1D3));
        }

        //当前审核序号对应的条目，改为红色图标
        if (entity.getData().getSequencenumber().equals(entity.getData().getReview().get(position).getThesequence()+"")){
            app_work_apply_type_img.setImageResource(R.mipmap.app_work_apply_red);
            app_work_apply_type_tv.setTextColor(getResources().getColor(R.color.app_font_color_EE2E00));
        }

        app_work_apply_dept_tv.setText(entity.getData().getReview().get(position).getFrom());
        app_work_apply_idea_tv.setText(entity.getData().getReview().get(position).getReview());
        app_work_apply_people_tv.setText(entity.getData().getReview().get(position).getName());

        return view;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 加载对话框
    ///////////////////////////////////////////////////////////////////////////
    private void showLoad() {
        //创建对象
        dialog = new ZLoadingDialog(this);
        //设置类型
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(Color.RED)
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }

    /**
     * Both buttons share this listener and are told apart by their tags.
     */
    private View.OnClickListener applyOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            APPLY_TYPE=v.getTag().toString();
            XLog.e("applyfor_id:"+ITEM_ID+"---review_id:"+APPLY_ID+"--reviewresult_id:"+APPLY_TYPE);

            if (APPLY_ID.length()==0){
                SystemUtils.showToast(WorkApplyAcitvity.this,"审核内容为空，请稍后再试");
                return;
            }
            // A click already runs on the main thread, so runOnUiThread executes this immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    initShowDialog();
                }
            });
        }
    };

    ///////////////////////////////////////////////////////////////////////////
    // 显示意见对话框
    ///////////////////////////////////////////////////////////////////////////
    @SuppressLint("InflateParams")
    private void initShowDialog() {
        // A new dialog is built on every click, with a freshly inflated content view.
        alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(initDialogView());
        alertDialog.show();
    }

    @SuppressLint("SetTextI18n")
    private View initDialogView() {
        // edt_1 takes the score and edt_2 the comment; applyData receives them in the order
        // comment, score.
        final View view = getLayoutInflater().inflate(R.layout.app_common_content_diaglog_layout, null);
        final EditText app_common_edt_1 = view.findViewById(R.id.app_common_edt_1);
        final EditText app_common_edt_2 = view.findViewById(R.id.app_common_edt_2);
        TextView cancelBtn = view.findViewById(R.id.app_common_btn_cancel);
        TextView okBtn = view.findViewById(R.id.app_common_btn_ok);
        TextView titleTv=view.findViewById(R.id.app_common_tv_title);

        app_common_edt_1.setHint("请输入评分");
        app_common_edt_2.setHint("请输入意见");

        // The score field is shown only for workassessapplyfor; for other types it stays empty,
        // and applyData then sends "0".
        if (entity.getData().getApplyfortype().equals("workassessapplyfor")){
            app_common_edt_1.setVisibility(View.VISIBLE);
        }else {
            app_common_edt_1.setVisibility(View.GONE);
        }

        titleTv.setText("填写意见");

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否为空
                if (app_common_edt_2.getText().toString().length()==0){
                    Toast.makeText(WorkApplyAcitvity.this,"请输入意见内容",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The comment dialog closes before the request, so only the loading dialog remains
                // on screen.
                alertDialog.cancel();
                applyData(app_common_edt_2.getText().toString(),app_common_edt_1.getText().toString());
            }
        });
        return view;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 加载列表数据
    ///////////////////////////////////////////////////////////////////////////
    private void updateListData() {
        // showLoad must run before show, because it is what creates the dialog.
        showLoad();
        dialog.show();

        Map<String, Object> map = new HashMap<>();
        map.put("id", ""+ITEM_ID);

        Map<String, Object> head = new HashMap<>();
        // This service code picks the detail lookup at the shared dispatch endpoint; applyData
        // sends a different code for the submit.
        head.put("servicecode", "LTUMAPP001004001001");
        // The logged-in user id from SharedPreferences travels in the header on both requests.
        head.put("userid", SystemUtils.getSharedPreferences(WorkApplyAcitvity.this, "userid"));
        XLog.e("userid:"+head);

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", map,head, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                SystemUtils.showToast(WorkApplyAcitvity.this, "服务器异常，请稍后再试");
                // A failed load closes the page, since there is nothing to show.
                finish();
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and can be called only once, so the text is kept
                // and passed on.
                String bodyStr = response.body().string();
                XLog.e(bodyStr);
                bindView(bodyStr);//绑定数据
                dialog.cancel();
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 申请事件
    ///////////////////////////////////////////////////////////////////////////
    private void applyData(String s, String score) {
        showLoad();
        dialog.show();

        Map<String, Object> map = new HashMap<>();
        // applyfortype comes from the parsed entity, so this needs a successful bindView first;
        // the click guard on APPLY_ID ensures that.
        map.put("applyfortype", entity.getData().getApplyfortype());//申请类型
        map.put("applyfor_id", ""+ITEM_ID);
        map.put("review_id", ""+APPLY_ID);
        map.put("reviewresult_id", ""+APPLY_TYPE);
        map.put("content", s);//审核内容
        // askforleave carries the same application id as applyfor_id.
        map.put("askforleave", ""+ITEM_ID);
        // An empty score, such as from the hidden field on non-assessment types, is sent as "0".
        if (score.length()==0){
            map.put("assessscore", "0");
        }else {
            map.put("assessscore", score);
        }

        Map<String, Object> head = new HashMap<>();
        head.put("servicecode", "LTUMAPP001004001002");
        head.put("userid", SystemUtils.getSharedPreferences(WorkApplyAcitvity.this, "userid"));
        XLog.e("userid:"+head);

        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", map,head, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                SystemUtils.showToast(WorkApplyAcitvity.this, "服务器正忙，请稍后再试");
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String bodyStr = response.body().string();
                // Parsing and cancelling the loading dialog happen on the callback thread; only
                // the toasts and navigation are posted to the UI thread.
                final AppBaseEntity appBaseEntity= JSONHelper.getObject(bodyStr,AppBaseEntity.class);
                dialog.cancel();

                //切换UI线程，进行显示提示消息
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (appBaseEntity==null){
                            SystemUtils.showToast(WorkApplyAcitvity.this,"服务器正忙，请稍后再试");
                            return;
                        }
                        // isSuccess returns text that is compared with "true"; any other value
                        // shows the server's msg and keeps the page open.
                        if (!appBaseEntity.isSuccess().equals("true")){
                            SystemUtils.showToast(WorkApplyAcitvity.this,appBaseEntity.getMsg());
                            return;
                        }
                        SystemUtils.showToast(WorkApplyAcitvity.this,"审核成功");
                        // Receivers registered for this action with the extra action=add are told
                        // about the completed review before the page closes.
                        Intent intent=new Intent();
                        intent.setAction("app.wisdom.school.host.add");
                        intent.putExtra("action","add");
                        sendBroadcast(intent);
                        finish();
                    }
                });
                XLog.e(bodyStr);
            }
        });
    }
}
