/*
 * Shows one class assessment record as a read-only form. initView reads the title and record id
 * from the intent, hides the score area, and calls getListData. getListData shows a loading dialog
 * and posts the id with the userid header. The response goes to bindItemView: a reply whose
 * success is not "true" shows the server message and closes the screen. Otherwise it builds one
 * "考核情况" block with a checked, locked row for each deduction item. createChildView adds each
 * item's score into ALL_CHECK_SCORE for the deduction label, and bindItemView fills single-entry
 * disabled spinners, text fields and the overall result.
 */
package app.wisdom.school.host.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppUserClassExamDetailEntity;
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
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserClassExamDetailAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_time_picker_ok_btn)
    TextView app_common_time_picker_ok_btn;
    @BindView(R.id.app_common_time_picker_cancel_btn)
    TextView app_common_time_picker_cancel_btn;
    @BindView(R.id.app_common_time_picker)
    DatePicker app_common_time_picker;
    @BindView(R.id.app_common_date_picker_layout)
    LinearLayout app_common_date_picker_layout;
    @BindView(R.id.app_work_check_add_content_edt)
    EditText app_work_check_add_content_edt;
    @BindView(R.id.app_work_check_add_people_edt)
    EditText app_work_check_add_people_edt;
    @BindView(R.id.app_work_check_add_content_layout)
    LinearLayout app_work_check_add_content_layout;
    @BindView(R.id.app_work_check_add_score_tv)
    TextView app_work_check_add_score_tv;
    @BindView(R.id.app_work_check_add_all_score_tv)
    TextView app_work_check_add_all_score_tv;
    @BindView(R.id.app_work_check_add_score_layout)
    LinearLayout app_work_check_add_score_layout;
    @BindView(R.id.app_work_check_add_time)
    Spinner app_work_check_add_time;
    @BindView(R.id.app_work_check_add_class)
    Spinner app_work_check_add_class;

    /**
     * Updated by the spinner listeners; since each spinner holds exactly one entry, these stay at
     * position 0.
     */
    private int SELECT_INDEX_TIME = 0;
    private int SELECT_INDEX_CLS = 0;

    private ArrayAdapter spinnerAdapter1;
    private ArrayAdapter spinnerAdapter2;


    /**
     * Created fresh by showLoad before every request and cancelled in both network callbacks.
     */
    private ZLoadingDialog dialog;
    private String ITEM_TITLE = "";
    private String ITEM_ID = "";
    private TreeMap<String,String> CHECK_EXAM_ITEM = new TreeMap<String, String>();
    /**
     * Running deduction total that createChildView adds to for each row and never resets. Because
     * bindItemView runs once per screen, it ends as the sum of all item scores, e.g. items scored
     * "2" and "1.5" give 3.5 and the label "扣分:-3.5".
     */
    private double ALL_CHECK_SCORE = 0;
    private double ALL_CHECK_LAST_SCORE = 0;

    private AppUserClassExamDetailEntity appUserClassExamDetailEntity;

    private String[] WORK_CHECK_TIME;
    private String[] WORK_CHECK_CLS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_class_exam_detail_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        ITEM_TITLE = getIntent().getStringExtra("ITEM_TITLE");
        ITEM_ID = getIntent().getStringExtra("ITEM_ID");
        app_common_head_tv_title.setText(ITEM_TITLE);
        // The score area and total stay hidden until bindItemView shows them, so a failed request
        // leaves them hidden.
        app_work_check_add_score_layout.setVisibility(View.GONE);
        app_work_check_add_all_score_tv.setVisibility(View.GONE);
        getListData();
    }

    /**
     * A null parse result returns without any message, and getListData still cancels the dialog.
     */
    private void bindItemView(String data){
        appUserClassExamDetailEntity = JSONHelper.getObject(data,AppUserClassExamDetailEntity.class);
        if(appUserClassExamDetailEntity==null){
            return;
        }
        // The success field is compared with the exact string "true"; any other value shows the
        // server's msg as a toast and closes the screen.
        if(!appUserClassExamDetailEntity.getSuccess().equals("true")){
            SystemUtils.showToast(UserClassExamDetailAcitvity.this,appUserClassExamDetailEntity.getMsg());
            finish();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing first means a repeated bind replaces the block instead of stacking a
                // second one; only index 0 is ever passed.
                app_work_check_add_content_layout.removeAllViews();
                app_work_check_add_score_layout.setVisibility(View.VISIBLE);
                app_work_check_add_content_layout.addView(createParentView(0));
                // Each spinner gets a one-element array holding the record's title or class, so it
                // simply displays that value, and both spinners are disabled below.
                WORK_CHECK_TIME = new String[1];
                WORK_CHECK_CLS = new String[1];
                WORK_CHECK_TIME[0] = appUserClassExamDetailEntity.getData().getTitle();
                WORK_CHECK_CLS[0] = appUserClassExamDetailEntity.getData().getLearningclass();
                spinnerAdapter1 = new ArrayAdapter(UserClassExamDetailAcitvity.this, android.R.layout.simple_spinner_dropdown_item, WORK_CHECK_TIME);
                app_work_check_add_time.setAdapter(spinnerAdapter1);

                spinnerAdapter2 = new ArrayAdapter(UserClassExamDetailAcitvity.this, android.R.layout.simple_spinner_dropdown_item, WORK_CHECK_CLS);
                app_work_check_add_class.setAdapter(spinnerAdapter2);
                app_work_check_add_content_edt.setText(appUserClassExamDetailEntity.getData().getUsualassessitem());
                app_work_check_add_people_edt.setText(appUserClassExamDetailEntity.getData().getAssessorids());
                app_work_check_add_content_edt.setEnabled(false);
                app_work_check_add_people_edt.setEnabled(false);
                app_work_check_add_time.setEnabled(false);
                app_work_check_add_class.setEnabled(false);
                app_work_check_add_all_score_tv.setVisibility(View.VISIBLE);
                app_work_check_add_all_score_tv.setText("考核结果:"+appUserClassExamDetailEntity.getData().getAssessscore());
                // The listeners are attached after the adapters are set, and with one entry each
                // they can only report position 0.
                app_work_check_add_time.setOnItemSelectedListener(onItemSelectedListener1);
                app_work_check_add_class.setOnItemSelectedListener(onItemSelectedListener2);
            }
        });
    }

    /**
     * Builds the titled block that holds one child row per entry of getUsualassessitemlist, in
     * list order. The parent index is stored as a string tag on the inner layout, which is fixed
     * at 50 dp, while the outer view wraps its content.
     */
    private View createParentView(int parent){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SystemUtils.dip2px(UserClassExamDetailAcitvity.this,50));
        // Inflated with a null root, so the layout's own root params are dropped and are set
        // explicitly below.
        final View view = getLayoutInflater().inflate(R.layout.app_work_check_add_parent_items,null);
        LinearLayout parentLayout = view.findViewById(R.id.app_work_check_parent_item_layout);
        TextView title_tv = view.findViewById(R.id.app_work_check_parent_title_tv);
        LinearLayout child_layout = view.findViewById(R.id.app_work_check_parent_child_layout);
        title_tv.setText("考核情况");
        child_layout.removeAllViews();
        for (int i=0;i<appUserClassExamDetailEntity.getData().getUsualassessitemlist().size();i++){
            View v = createChildView(parent,i);
            child_layout.addView(v);
        }
        parentLayout.setTag(""+parent);
        parentLayout.setLayoutParams(layoutParams);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Builds one 60 dp row for the item at index and adds its score into the running total as a
     * side effect. Item 0 with id "7", score "2" and name "Late" shows "-2分" and gets the tag
     * "0&7&2&Late" on both the row layout and the checkbox.
     */
    private View createChildView(int parentIndex,int index){
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, SystemUtils.dip2px(UserClassExamDetailAcitvity.this,60));
        final View view = getLayoutInflater().inflate(R.layout.app_work_check_add_child_model_items,null);
        FrameLayout child_item_layout = view.findViewById(R.id.app_work_check_child_item_layout);
        TextView child_item_tv = view.findViewById(R.id.app_work_check_child_title_tv);
        TextView child_item_score_tv = view.findViewById(R.id.app_work_check_child_score_tv);
        CheckBox child_item_check = view.findViewById(R.id.app_work_check_child_check_type);
        child_item_score_tv.setText("-"+appUserClassExamDetailEntity.getData().getUsualassessitemlist().get(index).getScore()+"分");
        child_item_tv.setText(appUserClassExamDetailEntity.getData().getUsualassessitemlist().get(index).getName());
        child_item_layout.setTag(index+"&"+appUserClassExamDetailEntity.getData().getUsualassessitemlist().get(index).getId()+"&"+appUserClassExamDetailEntity.getData().getUsualassessitemlist().get(index).getScore()+"&"+appUserClassExamDetailEntity.getData().getUsualassessitemlist().get(index).getName());
        view.setTag(""+index);
        child_item_check.setTag(index+"&"+appUserClassExamDetailEntity.getData().getUsualassessitemlist().get(index).getId()+"&"+appUserClassExamDetailEntity.getData().getUsualassessitemlist().get(index).getScore()+"&"+appUserClassExamDetailEntity.getData().getUsualassessitemlist().get(index).getName());
        // Every listed item is shown as applied: checked, disabled and not clickable, so the user
        // cannot toggle it.
        child_item_check.setChecked(true);
        child_item_check.setEnabled(false);
        child_item_check.setClickable(false);
        view.setLayoutParams(layoutParams);
        // Double.parseDouble throws NumberFormatException for a non-numeric score and
        // NullPointerException for a null one, and that stops the block from being built.
        ALL_CHECK_SCORE = ALL_CHECK_SCORE + Double.parseDouble(appUserClassExamDetailEntity.getData().getUsualassessitemlist().get(index).getScore());
        // The label is rewritten after each row, so once the loop finishes it shows the full sum.
        app_work_check_add_score_tv.setText("扣分:-"+ALL_CHECK_SCORE);
        return view;
    }

    /**
     * Hides the date picker panel.
     */
    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            app_common_date_picker_layout.setVisibility(View.GONE);
        }
    };

    private AdapterView.OnItemSelectedListener onItemSelectedListener1 = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SELECT_INDEX_TIME = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private AdapterView.OnItemSelectedListener onItemSelectedListener2 = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            SELECT_INDEX_CLS = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Builds a new dialog each time it is called; getListData relies on calling it before
     * dialog.show(), since dialog is null until then.
     */
    private void showLoad(){
        dialog = new ZLoadingDialog(UserClassExamDetailAcitvity.this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5); // 设置动画时间 - 0.5倍
    }

    private void getListData(){
        showLoad();
        dialog.show();
        Map<String,String> params = new HashMap<String, String>();
        // The record id goes in the body, while the service code and stored userid go in the
        // headers.
        params.put("id",ITEM_ID);
        Map<String,String> headMaps = new HashMap<String, String>();
        headMaps.put("servicecode","LTUMAPP001004001003");
        String userid = SystemUtils.getSharedPreferences(UserClassExamDetailAcitvity.this,"userid");
        headMaps.put("userid",userid);
        XLog.e("userid:"+headMaps);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.1:8088/dispatch/",params,headMaps, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On network failure the dialog is only cancelled; no message appears and the form
                // stays empty.
                dialog.cancel();
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                XLog.e(data);
                // The dialog is cancelled after binding returns, including when the reply failed
                // to parse or when bindItemView has already called finish().
                bindItemView(data);
                dialog.cancel();
            }
        });
    }

    /**
     * Only delegates to the superclass; nothing in this activity is released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
