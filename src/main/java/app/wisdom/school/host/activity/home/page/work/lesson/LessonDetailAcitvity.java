/*
 * Shows one timetabled lesson and lets a teacher take or revise its roll call. On start it sends
 * two independent posts to the same dispatch endpoint. One fetches the roll-call status entries
 * that feed the per-student dialog's spinner; the other fetches the lesson detail, which bindView
 * turns into header text and one row per student. Tapping a row stores a status, rating and remark
 * on that student's bean only. The submit button then asks for a lesson-wide score and remarks,
 * posts everything as a hand-built JSON array, and on success fetches the detail again and
 * rebuilds every row. Network callbacks arrive off the UI thread, so all view work is posted
 * through runOnUiThread.
 */
package app.wisdom.school.host.activity.home.page.work.lesson;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppBaseEntity;
import app.wisdom.school.common.entity.AppSubDetailEntity;
import app.wisdom.school.common.entity.AppUserApplyTypeEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.MapSortUtil;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.common.util.TimeTools;
import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The last parsed lesson detail is kept in entity, and every handler reads it. Row i of the
 * student layout is built from student i of that entity's list and is later updated through that
 * same position, so the rows and the list must stay in step.
 */
public class LessonDetailAcitvity extends CustomBaseActivity {


    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    /**
     * Header fields that bindView fills with name plus class name, room, date with weekday,
     * number, teachers and student count.
     */
    @BindView(R.id.app_sub_detail_title_tv)
    TextView app_sub_detail_title_tv;
    @BindView(R.id.app_sub_detail_tv_1)
    TextView app_sub_detail_tv_1;
    @BindView(R.id.app_sub_detail_tv_2)
    TextView app_sub_detail_tv_2;
    @BindView(R.id.app_sub_detail_tv_3)
    TextView app_sub_detail_tv_3;
    @BindView(R.id.app_sub_detail_tv_4)
    TextView app_sub_detail_tv_4;
    @BindView(R.id.app_sub_detail_tv_5)
    TextView app_sub_detail_tv_5;


    /**
     * Clicking this frame shows or hides the student rows. The linear layout below it holds only
     * those rows, added in list order.
     */
    @BindView(R.id.app_sub_detail_show_students_layout)
    FrameLayout app_sub_detail_show_students_layout;
    @BindView(R.id.app_sub_detail_students_layout)
    LinearLayout app_sub_detail_students_layout;
    @BindView(R.id.app_common_btn_1)
    Button app_common_btn_1;
    @BindView(R.id.app_common_btn_2)
    Button app_common_btn_2;


    /**
     * The select-all box only changes the boxes of rows whose checkbox is enabled.
     */
    @BindView(R.id.app_common_checkbox_all)
    CheckBox app_common_checkbox_all;

    /**
     * Receives two status words joined by three dashes: the first chosen by dateflg, the second by
     * flg.
     */
    @BindView(R.id.app_sub_detail_tv_4_type)
    TextView app_sub_detail_tv_4_type;


    /**
     * Lesson-wide score, evaluation and handling remarks read back from the server. They and their
     * layouts below are made visible only when flg is not "0".
     */
    @BindView(R.id.app_sub_detail_tv_score)
    MaterialRatingBar app_sub_detail_tv_score;
    @BindView(R.id.app_sub_detail_tv_evaluate)
    TextView app_sub_detail_tv_evaluate;
    @BindView(R.id.app_sub_detail_tv_dealdescription)
    TextView app_sub_detail_tv_dealdescription;

    @BindView(R.id.app_sub_detail_layout_score)
    LinearLayout app_sub_detail_layout_score;
    @BindView(R.id.app_sub_detail_layout_evaluate)
    LinearLayout app_sub_detail_layout_evaluate;
    @BindView(R.id.app_sub_detail_layout_dealdescription)
    LinearLayout app_sub_detail_layout_dealdescription;
    /**
     * Card holding the per-status head count; bindView makes it visible only when flg is not "0".
     */
    @BindView(R.id.app_sub_sign_state_layout)
    CardView app_sub_sign_state_layout;

    @BindView(R.id.app_sub_detail_tv_sign)
    TextView app_sub_detail_tv_sign;


    /**
     * Filled from the starting intent. getStringExtra returns null for an absent extra, and that
     * null replaces these empty defaults.
     */
    private String ITEM_ID = "";
    private String ITEM_WEEK = "";

    /**
     * Last successful detail response; it is null until the first bind. Each reload replaces it
     * wholesale, which drops any roll-call values set locally on the old beans.
     */
    private AppSubDetailEntity entity;

    /**
     * alert belongs to the per-student dialog and alertSign to the submit dialog. Each is replaced
     * whenever its dialog opens, and the button handlers cancel whichever one is current.
     */
    private AlertDialog alert;
    private AlertDialog alertSign;
    /**
     * Status list from the second request. The adapter and its backing array hold each entry's
     * itemvalue in the same order, so a spinner position indexes applyfortypelist directly.
     */
    private AppUserApplyTypeEntity appUserApplyTypeEntity;
    private ArrayAdapter spinnerDialogAdapter1;
    private String[] strDialogAdapter1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_lesson_detail_layout);
        // Binding must follow setContentView so the annotated fields resolve against this layout,
        // and must come before initView, which uses them.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        app_common_head_tv_title.setText("课程详情");
        ITEM_ID = getIntent().getStringExtra("ITEM_ID");
        ITEM_WEEK = getIntent().getStringExtra("ITEM_WEEK");


        // onCreate runs on the UI thread, so runOnUiThread executes this at once. Both calls only
        // start asynchronous requests, and their responses may arrive in either order.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getTypeData1();
                updateListData();
            }
        });
    }

    private void bindView(String result) {
        // Called on the OkHttp callback thread: parsing happens here and only view updates are
        // posted. If parsing yields null, the previous screen is left untouched.
        entity = JSONHelper.getObject(result, AppSubDetailEntity.class);
        if (entity == null) {
            return;
        }
        // success is compared as the string "true". Any other value shows the server message and
        // keeps the old rows.
        if (!entity.getSuccess().equals("true")) {
            SystemUtils.showToast(LessonDetailAcitvity.this, entity.getMsg());
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                app_sub_detail_title_tv.setText(entity.getData().getName() + "  " + entity.getData().getLearningclassname());
                app_sub_detail_tv_1.setText(entity.getData().getRoom());
                String str_date = "";
                // Worked example: week "W", date "D" and weektime w give "W--D(" plus
                // findWeekNowDay(w) plus ")". An empty or null week drops both the prefix and the
                // dashes.
                if (!TextUtils.isEmpty(ITEM_WEEK)) {
                    str_date = ITEM_WEEK + "--";
                }
                str_date = str_date + entity.getData().getCoursetimetabledate() + "(" + (TimeTools.findWeekNowDay(entity.getData().getWeektime()) + ")");
                app_sub_detail_tv_2.setText(str_date);


                app_sub_detail_tv_3.setText(entity.getData().getNumber());

                app_sub_detail_tv_4.setText(entity.getData().getTeacherids());
                // The count is the list size followed by a unit suffix; an empty list shows 0.
                app_sub_detail_tv_5.setText(entity.getData().getStudentlist().size() + "人");

                // Rows are cleared before rebuilding because this runs again after every submit.
                // Without the clear, each student would appear once per reload.
                app_sub_detail_students_layout.setVisibility(View.GONE);
                app_sub_detail_students_layout.removeAllViews();

                // Row i comes from student i. locAddSign and the select-all handler later rely on
                // that position.
                for (int i = 0; i < entity.getData().getStudentlist().size(); i++) {

                    View v = createView(i);
                    app_sub_detail_students_layout.addView(v);
                }

                app_sub_detail_students_layout.setVisibility(View.VISIBLE);

                // The listeners are set again on every bind. They read the current rows when they
                // fire, so setting them again replaces nothing that matters.
                app_common_checkbox_all.setOnCheckedChangeListener(onCheckedChangeListener);
                app_sub_detail_show_students_layout.setOnClickListener(stuClickListener);

                String str_flg = "";
                String str_dateflg = "";

                // dateflg "0" hides both buttons; any other value shows them.
                if (entity.getData().getDateflg().equals("0")) {
                    app_common_btn_1.setVisibility(View.GONE);
                    app_common_btn_2.setVisibility(View.GONE);
                    str_flg = "未到点名时间";
                } else {
                    app_common_btn_1.setVisibility(View.VISIBLE);
                    app_common_btn_2.setVisibility(View.VISIBLE);
                    str_flg = "可以进行点名";
                }


                // flg "0" means no roll call is saved yet, so the second button leads to a new
                // submission with type 0. Otherwise the saved score and a status tally are shown,
                // and the button reopens the dialog with type 1 for an update.
                if (entity.getData().getFlg().equals("0")) {

                    app_common_btn_1.setText("设置点名");
                    app_common_btn_2.setText("确认提交点名");
                    str_dateflg = "未点名";
                    app_common_btn_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // If any student has no locally set roll call, a confirmation popup
                            // comes first. Students left unset are later sent by toJson with their
                            // server status, note and description.
                            boolean isAllSign = true;
                            for(int i=0;i< entity.getData().getStudentlist().size();i++){
                                if(!entity.getData().getStudentlist().get(i).isSign_check()){
                                    isAllSign = false;
                                }
                            }

                            if(!isAllSign){
                                showTpDialog();
                            }else{
                                showDialogSubmit(0);
                            }


                        }
                    });
                } else {
                    str_dateflg = "已点名";
                    app_common_btn_1.setText("已点名");
                    app_common_btn_2.setText("修改点名");

                    // The three layouts are made visible before the score is parsed. A non-numeric
                    // score therefore also skips filling evaluate and dealdescription, because
                    // those lines follow the parse inside the same try.
                    try {
                        app_sub_detail_layout_score.setVisibility(View.VISIBLE);
                        app_sub_detail_layout_evaluate.setVisibility(View.VISIBLE);
                        app_sub_detail_layout_dealdescription.setVisibility(View.VISIBLE);

                        float score = Float.parseFloat(entity.getData().getScore());
                        app_sub_detail_tv_score.setRating(score);
                        app_sub_detail_tv_evaluate.setText(entity.getData().getEvaluate());
                        app_sub_detail_tv_dealdescription.setText(entity.getData().getDealdescription());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }



                    try {
                        String str = "";
                        // Counts students per status name. For example, statuses A, A, B give
                        // {A=2, B=1}.
                        Map<String,Integer> stuMap = new HashMap<>();
                        for(int i=0;i<entity.getData().getStudentlist().size();i++){

                            if(stuMap.get(entity.getData().getStudentlist().get(i).getClassrollcallstatusname()) == null){
                                stuMap.put(entity.getData().getStudentlist().get(i).getClassrollcallstatusname(),1);
                            }else{
                                int index =  stuMap.get(entity.getData().getStudentlist().get(i).getClassrollcallstatusname());
                                index++;
                                stuMap.put(entity.getData().getStudentlist().get(i).getClassrollcallstatusname(),index);
                            }
                        }

                        app_sub_sign_state_layout.setVisibility(View.VISIBLE);
                        // The tally is reordered by count, highest first, and the text follows the
                        // key order of the returned map. For {A=2, B=1} it is A:2 plus the unit, a
                        // CRLF, then B:1 plus the unit, with no line break after the last entry.
                        Map<String,Integer> resultMap = MapSortUtil.sortByValueDesc(stuMap);
                        int index = 0;
                        Set<String> set = resultMap.keySet();
                        for (String key : set) {
                            if(index == resultMap.size()-1){
                                str =  str + key + ":" + resultMap.get(key) + "人";
                            }else{
                                str =  str + key + ":" + resultMap.get(key) + "人" + "\r\n";
                            }
                            index++;
                        }



                        app_sub_detail_tv_sign.setText(str);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }



                    app_common_btn_2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialogSubmit(1);
                        }
                    });
                }
                // This runs after both branches, so the first button ends hidden whatever dateflg
                // and flg were.
                app_common_btn_1.setVisibility(View.GONE);
                app_sub_detail_tv_4_type.setText(str_flg + "---" + str_dateflg);

            }
        });


    }

    /**
     * Only confirming goes on, and it opens the same submit dialog with type 0 as the all-set path
     * does.
     */
    private void showTpDialog(){


        new XPopup.Builder(this)
                .asConfirm("点名提示"
                        , "还有未设置点名的学生，是否继续（如果继续，将默认设置为正常点名）",
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                showDialogSubmit(0);
                            }
                        })
                .show();


    }


    /**
     * The row is inflated without a parent, so it gets default layout params when added. Its
     * status text depends on the two flags: before roll-call time, not yet saved, or saved. In the
     * saved case the student's note is read as a star rating.
     */
    private View createView(int index) {
        View v = getLayoutInflater().inflate(R.layout.app_lesson_detail_student_items, null);
        TextView tv_1 = v.findViewById(R.id.app_common_summary_tv_1);
        TextView tv_2 = v.findViewById(R.id.app_common_summary_tv_2);
        TextView tv_3 = v.findViewById(R.id.app_common_summary_tv_3);

        LinearLayout rb_layout =  v.findViewById(R.id.app_common_summary_rb_layout);
        MaterialRatingBar rb_1 = v.findViewById(R.id.app_common_summary_rb_1);


        CheckBox checkBox = v.findViewById(R.id.app_common_checkbox_stu);

        tv_1.setText(entity.getData().getStudentlist().get(index).getName());
        if (entity.getData().getDateflg().equals("0")) {
            tv_2.setText("(未到点名时间)");
            checkBox.setEnabled(false);
        } else if (entity.getData().getFlg().equals("0")) {
            tv_2.setText(entity.getData().getStudentlist().get(index).getClassrollcallstatusname() + "(未设置)");
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setEnabled(true);
        } else {
            tv_2.setText(entity.getData().getStudentlist().get(index).getClassrollcallstatusname() + "(已点名)");
            checkBox.setEnabled(false);
            checkBox.setVisibility(View.VISIBLE);

            // note holds the saved per-student rating as text. An empty note hides the stars; a
            // non-numeric one leaves the layout visible and the stars at their default.
            if(TextUtils.isEmpty(entity.getData().getStudentlist().get(index).getNote())){
                rb_layout.setVisibility(View.GONE);
            }else{
                try {
                    rb_layout.setVisibility(View.VISIBLE);
                    float score = Float.parseFloat(entity.getData().getStudentlist().get(index).getNote());
                    rb_1.setRating(score);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

        }

        // Any non-empty description is shown after a fixed label prefix, whatever the flags are.
        if(TextUtils.isEmpty(entity.getData().getStudentlist().get(index).getDescription())){
            tv_3.setVisibility(View.GONE);
        }else{
            tv_3.setVisibility(View.VISIBLE);
            tv_3.setText("评价:"+entity.getData().getStudentlist().get(index).getDescription());
        }


        // These run after the flag branches, so every row ends with its checkbox and stars hidden
        // whatever was set above.
        checkBox.setVisibility(View.GONE);
        rb_layout.setVisibility(View.GONE);

        checkBox.setTag(index+"");

        // The index is captured for the click, so tapping row i always edits student i until the
        // rows are rebuilt. The listener is attached whatever the flags, including before
        // roll-call time.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogSign(index);
            }
        });
        return v;
    }


    /**
     * Fetches the lesson detail for ITEM_ID. A null id is sent as the text "null" because of the
     * string concatenation. Failures are only logged, so the screen keeps its last state.
     */
    private void updateListData() {

        Map<String, String> p = new HashMap<>();
        p.put("id", ITEM_ID + "");


        Map<String, String> h = new HashMap<>();
        h.put("servicecode", "LTUMAPP001004001021");
        h.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + h);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", p, h,new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // The body is read on the callback thread, and bindView posts its own view work.
                String result = response.body().string();
                XLog.e(result);
                bindView(result);

            }
        });

    }


    /**
     * Toggles only the rows container; the frame itself stays visible.
     */
    private View.OnClickListener stuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (app_sub_detail_students_layout.getVisibility() == View.VISIBLE) {
                app_sub_detail_students_layout.setVisibility(View.GONE);
            } else {
                app_sub_detail_students_layout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Switches the box's own label between two texts, then copies the new state onto each row's
     * box. Disabled boxes are skipped: those of lessons before roll-call time, lessons already
     * saved, and rows edited through locAddSign.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                app_common_checkbox_all.setText("取消");
            } else {
                app_common_checkbox_all.setText("全选");
            }
            for (int i = 0; i < app_sub_detail_students_layout.getChildCount(); i++) {
                View v = app_sub_detail_students_layout.getChildAt(i);
                CheckBox checkBox = v.findViewById(R.id.app_common_checkbox_stu);
                if (checkBox.isEnabled()) {
                    checkBox.setChecked(isChecked);
                }
            }
        }
    };


    /**
     * A new dialog is built on every tap, so no spinner or rating state carries over between
     * students.
     */
    private void showDialogSign(int index) {
        alert = new AlertDialog.Builder(this).create();
        View v = creatDialogSign_S(index);
        alert.setView(v);
        alert.show();
    }

    /**
     * The spinner takes whatever adapter exists when the dialog opens, and that adapter is null
     * until the status response has been bound. With no adapter the selected position is negative,
     * so OK stops at the toast instead of indexing the list.
     */
    private View creatDialogSign_S(int index) {
        View v = this.getLayoutInflater().inflate(R.layout.app_common_dialog_sign_s_view, null);
        Spinner app_common_sp_1 = v.findViewById(R.id.app_common_sp_1);
        EditText app_common_edit_1 = v.findViewById(R.id.app_common_edit_1);
        TextView app_common_ok_btn = v.findViewById(R.id.app_common_ok_btn);
        TextView app_common_cancel_btn = v.findViewById(R.id.app_common_cancel_btn);


        MaterialRatingBar app_common_rb_1 = v.findViewById(R.id.app_common_rb_1);

        app_common_sp_1.setAdapter(spinnerDialogAdapter1);
        app_common_sp_1.setTag("1");
        app_common_edit_1.setTag("1");

        app_common_rb_1.setEnabled(true);
        app_common_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appUserApplyTypeEntity == null || app_common_sp_1.getSelectedItemPosition() < 0) {
                    SystemUtils.showToast(LessonDetailAcitvity.this, "请选择状态");
                    return;
                }
                // The rating goes in as float text, so 3.5 stars becomes "3.5". The selected
                // entry's itemvalue and itemname fill the third and fourth parameters, in that
                // order.
                locAddSign((app_common_rb_1.getRating() + ""), app_common_edit_1.getText().toString(),
                        appUserApplyTypeEntity.getData().getApplyfortypelist().get(app_common_sp_1.getSelectedItemPosition()).getItemvalue(),
                        appUserApplyTypeEntity.getData().getApplyfortypelist().get(app_common_sp_1.getSelectedItemPosition()).getItemname(),index);
                alert.cancel();
            }
        });
        app_common_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        return v;
    }


    /**
     * type 0 posts a new roll call; any other value updates the saved one.
     */
    private void showDialogSubmit(int type) {
        XLog.e("状态type:" + type);
        alertSign = new AlertDialog.Builder(this).create();
        View v = creatDialogSubimt(type);
        alertSign.setView(v);
        alertSign.show();
    }

    private View creatDialogSubimt(int type) {
        View v = this.getLayoutInflater().inflate(R.layout.app_common_dialog_lesson_submit_view, null);
        MaterialRatingBar app_common_edit_1 = v.findViewById(R.id.app_common_edit_1);
        EditText app_common_edit_2 = v.findViewById(R.id.app_common_edit_2);
        EditText app_common_edit_3 = v.findViewById(R.id.app_common_edit_3);
        TextView app_common_ok_btn = v.findViewById(R.id.app_common_ok_btn);
        TextView app_common_cancel_btn = v.findViewById(R.id.app_common_cancel_btn);

        // For a saved lesson the dialog is prefilled. A score that fails to parse silently stops
        // the rest of the prefill, so both text boxes stay empty.
        try {
            if(!entity.getData().getFlg().equals("0")){
                app_common_edit_1.setRating(Float.parseFloat(entity.getData().getScore()));
                app_common_edit_2.setText( entity.getData().getEvaluate() );
                app_common_edit_3.setText( entity.getData().getDealdescription() );
            }
        } catch (Exception e) {
        }

        app_common_ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 提交到服务器，修改数据，提示前台更新状态
                if (type == 0) {
                    // The rating is sent as float text, so four stars become "4.0". The dialog
                    // closes right after the request starts, before any response.
                    addSign(app_common_edit_1.getRating() + "", app_common_edit_2.getText().toString(), app_common_edit_3.getText().toString());
                } else {
                    updateSign(app_common_edit_1.getRating() + "", app_common_edit_2.getText().toString(), app_common_edit_3.getText().toString());
                }
                alertSign.cancel();
            }
        });
        app_common_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertSign.cancel();
            }
        });
        return v;
    }

    /**
     * Changes only the local bean and its row; nothing is sent until the submit dialog posts
     * toJson or toJsonUpdate. The dialog already calls this on the UI thread, so the posted
     * runnable runs at once.
     */
    private void locAddSign(String score,String description,String name,String id, int index ) {



        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The child at index is student index's row because bindView adds the rows in list
                // order.
                View view = app_sub_detail_students_layout.getChildAt(index);
                TextView tv_1 = view.findViewById(R.id.app_common_summary_tv_1);
                TextView tv_2 = view.findViewById(R.id.app_common_summary_tv_2);
                TextView tv_3 = view.findViewById(R.id.app_common_summary_tv_3);


                CheckBox checkBox = view.findViewById(R.id.app_common_checkbox_stu);

                LinearLayout app_common_summary_rb_layout = view.findViewById(R.id.app_common_summary_rb_layout);
                MaterialRatingBar app_common_summary_rb_1 = view.findViewById(R.id.app_common_summary_rb_1);

                // 更新状态设置为已点名状态
                AppSubDetailEntity.DataBean.StudentlistBean bean = entity.getData().getStudentlist().get(index);
                // The bean is changed in place, and setting it back at the same index leaves the
                // list unchanged; sign_check true is what makes toJson and toJsonUpdate send these
                // sign fields.
                bean.setSign_type(name);
                bean.setSign_type_id(id);
                bean.setSign_description(description);
                bean.setSign_score(score);
                bean.setSign_check(true);
                entity.getData().getStudentlist().set(index,bean);

                // Disabling the checkbox keeps select-all from touching this row from now on.
                checkBox.setEnabled(false);
                tv_1.setText(entity.getData().getStudentlist().get(index).getName());


                if(entity.getData().getStudentlist().get(index).isSign_check()){

                    tv_2.setText(entity.getData().getStudentlist().get(index).getSign_type() + "(已设置)");
                if(TextUtils.isEmpty(entity.getData().getStudentlist().get(index).getSign_description())){
                    tv_3.setVisibility(View.GONE);
                }else{
                    tv_3.setVisibility(View.VISIBLE);
                    tv_3.setText("评价:"+entity.getData().getStudentlist().get(index).getSign_description());
                }

                // sign_score is float text, so a rating of zero arrives as "0.0" and not as an
                // empty string.
                if(TextUtils.isEmpty(entity.getData().getStudentlist().get(index).getSign_score())){
                    app_common_summary_rb_layout.setVisibility(View.GONE);
                }else{
                    app_common_summary_rb_layout.setVisibility(View.VISIBLE);
                    app_common_summary_rb_1.setRating(Float.parseFloat(entity.getData().getStudentlist().get(index).getSign_score()) );
                }
                }else{
                    tv_2.setText(entity.getData().getStudentlist().get(index).getClassrollcallstatusname() + "(未设置)");
                    if(TextUtils.isEmpty(entity.getData().getStudentlist().get(index).getDescription())){
                        tv_3.setVisibility(View.GONE);
                    }else{
                        tv_3.setVisibility(View.VISIBLE);
                        tv_3.setText("评价:"+entity.getData().getStudentlist().get(index).getDescription());
                    }

                    if(TextUtils.isEmpty(entity.getData().getStudentlist().get(index).getNote())){
                        app_common_summary_rb_layout.setVisibility(View.GONE);
                    }else{
                        app_common_summary_rb_layout.setVisibility(View.VISIBLE);
                        app_common_summary_rb_1.setRating(Float.parseFloat(entity.getData().getStudentlist().get(index).getNote()) );
                    }

                }

                // This runs after both branches, so the row's stars stay hidden even when a score
                // was set.
                app_common_summary_rb_layout.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Requests the roll-call status entries for category classrollcallstatus that feed the
     * spinner. Any exception while reading or binding is only logged, and the spinner then has no
     * adapter.
     */
    private void getTypeData1() {

        Map<String, String> p = new HashMap<>();
        p.put("category", "classrollcallstatus");

        Map<String, String> h = new HashMap<>();
        h.put("servicecode", "LTUMAPP001006001004");
        h.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + h);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", p, h, new Callback() {
            @Override
            public void onFailure( Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse( Call call, Response response) throws IOException {
                try {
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
     * Sends the lesson-wide score and texts, plus the per-student array from toJson, for the first
     * submission. Success reloads the detail, which rebuilds every row from server data. A result
     * that is not "true" shows the server message and keeps the local values.
     */
    private void addSign(String score, String evaluate, String dealdescription) {

        String items = toJson();
        Map<String, String> p = new HashMap<>();
        p.put("score", score);
        p.put("evaluate", evaluate);
        p.put("dealdescription", dealdescription);
        p.put("coursetimetable_id", ITEM_ID);
        p.put("employee_id", entity.getData().getEmployee_id());
        p.put("classrollcallList", items);

        Map<String, String> h = new HashMap<>();
        h.put("servicecode", "LTUMAPP001004001022");
        h.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + h);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", p, h, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    final String result = response.body().string();
                    XLog.e(result);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppBaseEntity appBaseEntity = JSONHelper.getObject(result, AppBaseEntity.class);
                            if (appBaseEntity == null) {
                                SystemUtils.showToast(LessonDetailAcitvity.this, "服务器正忙，请稍后再试");
                            } else if (appBaseEntity.getSuccess().equals("true")) {
                                updateListData();
                            } else {
                                SystemUtils.showToast(LessonDetailAcitvity.this, appBaseEntity.getMsg());
                            }
                        }
                    });

                } catch (Exception e) {
                    // If reading or posting fails, the detail is still reloaded so the screen
                    // matches what the server holds.
                    e.printStackTrace();
                    updateListData();
                }


            }
        });


    }

    /**
     * Same request shape as addSign, but the array comes from toJsonUpdate and the servicecode
     * header differs. The reload and toast handling on response are the same.
     */
    private void updateSign(String score, String evaluate, String dealdescription) {

        String items = toJsonUpdate();
        Map<String, String> p = new HashMap<>();
        p.put("score", score);
        p.put("evaluate", evaluate);
        p.put("dealdescription", dealdescription);
        p.put("coursetimetable_id", ITEM_ID);
        p.put("employee_id", entity.getData().getEmployee_id());
        p.put("classrollcallList", items);

        Map<String, String> h = new HashMap<>();
        h.put("servicecode", "LTUMAPP001004001024");
        h.put("userid", SystemUtils.getSharedPreferences(this, "userid"));
        XLog.e("userid:" + h);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", p, h, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    final String result = response.body().string();
                    XLog.e(result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppBaseEntity appBaseEntity = JSONHelper.getObject(result, AppBaseEntity.class);
                            if (appBaseEntity == null) {
                                SystemUtils.showToast(LessonDetailAcitvity.this, "服务器正忙，请稍后再试");
                            } else if (appBaseEntity.getSuccess().equals("true")) {
                                updateListData();
                            } else {
                                SystemUtils.showToast(LessonDetailAcitvity.this, appBaseEntity.getMsg());
                            }
                        }
                    });

                } catch (Exception e) {
                    // As in addSign, a failure here still triggers a reload of the detail.
                    e.printStackTrace();
                    updateListData();
                }

            }
        });


    }


    // Escapes free text for use inside a JSON string literal; null is written as "null"
    private String escapeJson(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\r", "\\r").replace("\n", "\\n");
    }


    /**
     * Builds the array by hand, one object per student in list order. Students set locally send
     * their sign fields; the rest resend their server status id, note and description. Two
     * students give [{…},{…}] and an empty list gives []. Only descriptions pass through
     * escapeJson. Other values are concatenated as they are, so a null id is written as the text
     * null inside quotes.
     */
    private String toJson() {
        String str = "[";

        for (int i = 0; i < entity.getData().getStudentlist().size(); i++) {
            str = str + "{";
            str = str + "\"objectprimarykey\":" + "\"" + entity.getData().getStudentlist().get(i).getId() + "\",";
            if(entity.getData().getStudentlist().get(i).isSign_check()){

                str = str + "\"classrollcallstatus_id\":" + "\"" + entity.getData().getStudentlist().get(i).getSign_type_id() + "\",";
                str = str + "\"note\":" + "\"" + entity.getData().getStudentlist().get(i).getSign_score() + "\",";
                str = str + "\"description\":" + "\"" + escapeJson(entity.getData().getStudentlist().get(i).getSign_description()) + "\"";
            }else{

                str = str + "\"classrollcallstatus_id\":" + "\"" + entity.getData().getStudentlist().get(i).getClassrollcallstatus() + "\",";
                str = str + "\"note\":" + "\"" + entity.getData().getStudentlist().get(i).getNote() + "\",";
                str = str + "\"description\":" + "\"" + escapeJson(entity.getData().getStudentlist().get(i).getDescription()) + "\"";

            }
            // Every object but the last gets a trailing comma, so the array never has a dangling
            // separator.
            if (i == entity.getData().getStudentlist().size() - 1) {
                str = str + "}";
            } else {
                str = str + "},";
            }
        }
        str = str + "]";
        return str;
    }


    private String toJsonUpdate() {

        // Only students whose roll call was set in this session are submitted; the shared entity gets its full list back
        List<AppSubDetailEntity.DataBean.StudentlistBean> allList = entity.getData().getStudentlist();
        // new_entity is the same object as entity, not a copy. The list swap below is therefore
        // seen by every method that reads entity until the full list is put back.
        AppSubDetailEntity new_entity = entity;
        List<AppSubDetailEntity.DataBean.StudentlistBean> newList = new ArrayList<>();
        for(int i=0;i<entity.getData().getStudentlist().size();i++){
            if(entity.getData().getStudentlist().get(i).isSign_check()){
                newList.add(entity.getData().getStudentlist().get(i));
            }
        }
        new_entity.getData().setStudentlist(newList);

        String str = "[";
        for (int i = 0; i < new_entity.getData().getStudentlist().size(); i++) {
            str = str + "{";
            str = str + "\"objectprimarykey\":" + "\"" + new_entity.getData().getStudentlist().get(i).getId() + "\",";
            if(new_entity.getData().getStudentlist().get(i).isSign_check()){

                str = str + "\"classrollcallstatus_id\":" + "\"" + new_entity.getData().getStudentlist().get(i).getSign_type_id() + "\",";
                str = str + "\"note\":" + "\"" + new_entity.getData().getStudentlist().get(i).getSign_score() + "\",";
                str = str + "\"description\":" + "\"" + escapeJson(new_entity.getData().getStudentlist().get(i).getSign_description()) + "\"";
            }else{

                str = str + "\"classrollcallstatus_id\":" + "\"" + new_entity.getData().getStudentlist().get(i).getClassrollcallstatus() + "\",";
                str = str + "\"note\":" + "\"" + new_entity.getData().getStudentlist().get(i).getSign_score() + "\",";
                str = str + "\"description\":" + "\"" + escapeJson(new_entity.getData().getStudentlist().get(i).getDescription()) + "\"";

            }
            if (i == new_entity.getData().getStudentlist().size() - 1) {
                str = str + "}";
            } else {
                str = str + "},";
            }
        }
        str = str + "]";
        // The full list is restored before returning, so later row clicks and locAddSign still
        // index the complete student list.
        entity.getData().setStudentlist(allList);
        return str;
    }

    /**
     * Runs on the network thread. The array is sized here, but it is filled and wrapped in an
     * adapter on the UI thread, and the adapter shows each entry's itemvalue.
     */
    private void bindTypeView1(String result) {
        appUserApplyTypeEntity = JSONHelper.getObject(result, AppUserApplyTypeEntity.class);
        if (appUserApplyTypeEntity == null) {
            return;
        }
        if (!appUserApplyTypeEntity.isSuccess().equals("true")) {
            SystemUtils.showToast(this, appUserApplyTypeEntity.getMsg());
            return;
        }
        // Sized from the same list the runnable walks, so every slot is filled once the runnable
        // runs.
        strDialogAdapter1 = new String[appUserApplyTypeEntity.getData().getApplyfortypelist().size()];


        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < appUserApplyTypeEntity.getData().getApplyfortypelist().size(); i++) {
                    strDialogAdapter1[i] = appUserApplyTypeEntity.getData().getApplyfortypelist().get(i).getItemvalue();
                }
                spinnerDialogAdapter1 = new ArrayAdapter<String>(LessonDetailAcitvity.this,
                        android.R.layout.simple_spinner_dropdown_item, strDialogAdapter1);
            }
        });
    }


}
