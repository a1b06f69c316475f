/*
 * Shows an overview of the user's learning classes. It posts a request for the class list, parses
 * the reply into an AppUserClassEntity, and fills in three things for one selected class: its
 * name, a pipe-joined remark and its description. The selected index is kept in shared preferences
 * under "user_class_index", so it survives reopening, and the user changes it through a list
 * dialog opened by tapping the class name. Three sub-views (people, class, teacher) are built for
 * the selected class id and shown one at a time in a shared container, switched by three column
 * tabs. Tab clicks and the dialog depend on bindView having run first; until then the sub-views
 * are null and tab clicks are ignored.
 */
package app.wisdom.school.host.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppUserClassEntity;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.user.cls.ClsView;
import app.wisdom.school.host.activity.user.cls.PeopleView;
import app.wisdom.school.host.activity.user.cls.TeacherView;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class UserClassAboutAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @BindView(R.id.app_user_class_name_tv)
    TextView app_user_class_name_tv;
    @BindView(R.id.app_user_class_remark_tv)
    TextView app_user_class_remark_tv;
    @BindView(R.id.app_user_class_summary_tv)
    TextView app_user_class_summary_tv;

    //菜单
    @BindView(R.id.app_user_class_about_column_1)
    FrameLayout app_user_class_about_column_1;
    @BindView(R.id.app_user_class_about_column_2)
    FrameLayout app_user_class_about_column_2;
    @BindView(R.id.app_user_class_about_column_3)
    FrameLayout app_user_class_about_column_3;
    @BindView(R.id.app_user_class_about_column_view_1)
    View app_user_class_about_column_view_1;
    @BindView(R.id.app_user_class_about_column_view_2)
    View app_user_class_about_column_view_2;
    @BindView(R.id.app_user_class_about_column_view_3)
    View app_user_class_about_column_view_3;

    @BindView(R.id.app_home_common_content_layout)
    FrameLayout app_home_common_content_layout;

    /**
     * Recreated by each showLoad call. It is shown before the request and cancelled in both the
     * failure and response callbacks.
     */
    private ZLoadingDialog dialog;

    /**
     * Last parsed server reply. bindView sets it, and showClsDialog and its selection handler read
     * the class list from it, so a position in the dialog maps straight to an entry here.
     */
    private AppUserClassEntity entity;

    /**
     * Class names in the same order as the entity's learning class list, built in bindView. The
     * dialog shows these, so a chosen position indexes both alike.
     */
    private String[] clsList;

    /**
     * These stay null until bindView finds at least one class. The tab listener and the selection
     * handler check for null before using them.
     */
    private PeopleView peopleView;
    private ClsView clsView;
    private TeacherView teacherView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_class_about_layout);
        // Binding must happen before initView, which sets text and listeners on the injected
        // fields.
        ButterKnife.bind(this);
        initView();
    }

    private void initView(){
        app_common_head_tv_title.setText("班级概况");

        app_user_class_about_column_1.setOnClickListener(layoutOnClickListener);
        app_user_class_about_column_2.setOnClickListener(layoutOnClickListener);
        app_user_class_about_column_3.setOnClickListener(layoutOnClickListener);

        // Starts the asynchronous load. The header texts and sub-views are filled later, by
        // bindView, when the reply arrives.
        getClsData();

    }

    /**
     * Parses the raw reply and, on success, builds the three sub-views for one class and fills the
     * header. A null parse just returns. A reply whose success field is not the string "true"
     * shows its message and closes the activity.
     */
    private void bindView(String result) {
        entity = JSONHelper.getObject(result, AppUserClassEntity.class);
        if(entity == null){
            return;
        }else if(!(entity.getSuccess().equals("true"))){
            SystemUtils.showToast(UserClassAboutAcitvity.this,entity.getMsg());
            finish();
            return;
        }
        // View work is posted to the main thread, since Android allows view changes only there and
        // the reply is handed in from the network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String index = SystemUtils.getSharedPreferences(UserClassAboutAcitvity.this,"user_class_index");
                // Falls back to the first class when no index is saved or the saved one is past
                // the end. For example, a saved "3" with only two classes gives 3 >= 2, so class 0
                // is used.
                if(TextUtils.isEmpty(index) || Integer.parseInt(index) >= entity.getData().getLearningclasslist().size()){
                    // With an empty list the three sub-views stay null, and get(0) below throws
                    // inside the try, so the catch only clears the content container.
                    if(entity.getData().getLearningclasslist().size() != 0) {
                        peopleView = new PeopleView(UserClassAboutAcitvity.this,entity.getData().getLearningclasslist().get(0).getId());
                        peopleView.initView();
                    }
                    if(entity.getData().getLearningclasslist().size() != 0) {
                        clsView = new ClsView(UserClassAboutAcitvity.this,entity.getData().getLearningclasslist().get(0).getId());
                        clsView.initView();
                    }
                    if(entity.getData().getLearningclasslist().size() != 0) {
                        teacherView = new TeacherView(UserClassAboutAcitvity.this,entity.getData().getLearningclasslist().get(0).getId());
                        teacherView.initView();
                    }
                    try {
                        app_user_class_name_tv.setText(entity.getData().getLearningclasslist().get(0).getName());

                        // Joins four fields with pipes; values A, B, C and D give "A|B|C|D".
                        String remark = entity.getData().getLearningclasslist().get(0).getEducatetype() + "|"
                                + entity.getData().getLearningclasslist().get(0).getStudenttype_id() + "|"
                                + entity.getData().getLearningclasslist().get(0).getLearningyeartype_id() + "|"
                                + entity.getData().getLearningclasslist().get(0).getClassyear_id();
                        app_user_class_remark_tv.setText(remark);

                        app_user_class_summary_tv.setText(entity.getData().getLearningclasslist().get(0).getDescription());

                        // The listener is attached only after the header has been filled, and
                        // clsList is built in the same main-thread step, so a tap cannot open the
                        // dialog before the names exist.
                        app_user_class_name_tv.setOnClickListener(choseClasClickListener);

                        //初始化界面
                        app_home_common_content_layout.removeAllViews();
                        // The people view fills the container first. The tab indicator views are
                        // not changed here.
                        app_home_common_content_layout.addView(peopleView.getView());

                        clsList = new String[entity.getData().getLearningclasslist().size()];
                        for (int i = 0; i < entity.getData().getLearningclasslist().size(); i++) {
                            clsList[i] = entity.getData().getLearningclasslist().get(i).getName();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        app_home_common_content_layout.removeAllViews();
                    }
                }else{
                    // Reached only with a saved index below the list size, so pos points into the
                    // list. The steps mirror the first branch with pos in place of 0.
                    int pos = Integer.parseInt(index);
                    if(entity.getData().getLearningclasslist().size() != 0) {
                        peopleView = new PeopleView(UserClassAboutAcitvity.this,entity.getData().getLearningclasslist().get(pos).getId());
                        peopleView.initView();
                    }
                    if(entity.getData().getLearningclasslist().size() != 0) {
                        clsView = new ClsView(UserClassAboutAcitvity.this,entity.getData().getLearningclasslist().get(pos).getId());
                        clsView.initView();
                    }
                    if(entity.getData().getLearningclasslist().size() != 0) {
                        teacherView = new TeacherView(UserClassAboutAcitvity.this,entity.getData().getLearningclasslist().get(pos).getId());
                        teacherView.initView();
                    }
                    try {
                        app_user_class_name_tv.setText(entity.getData().getLearningclasslist().get(pos).getName());

                        String remark = entity.getData().getLearningclasslist().get(pos).getEducatetype() + "|"
                                + entity.getData().getLearningclasslist().get(pos).getStudenttype_id() + "|"
                                + entity.getData().getLearningclasslist().get(pos).getLearningyeartype_id() + "|"
                                + entity.getData().getLearningclasslist().get(pos).getClassyear_id();
                        app_user_class_remark_tv.setText(remark);

                        app_user_class_summary_tv.setText(entity.getData().getLearningclasslist().get(pos).getDescription());

                        app_user_class_name_tv.setOnClickListener(choseClasClickListener);

                        //初始化界面
                        app_home_common_content_layout.removeAllViews();
                        app_home_common_content_layout.addView(peopleView.getView());

                        clsList = new String[entity.getData().getLearningclasslist().size()];
                        for (int i = 0; i < entity.getData().getLearningclasslist().size(); i++) {
                            clsList[i] = entity.getData().getLearningclasslist().get(i).getName();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        app_home_common_content_layout.removeAllViews();
                    }
                }
            }
        });

    }

    /**
     * 班级选择
     */
    private View.OnClickListener choseClasClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showClsDialog();

        }
    };

    /**
     * Opens a centred list of the class names. It does nothing when the class list is absent.
     */
    private void showClsDialog(){
        if(entity.getData().getLearningclasslist() == null) return;
        new XPopup.Builder(this)
                .asCenterList("请选择校区", clsList,
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // Keeps the chosen position on the name view as a string tag.
                                app_user_class_name_tv.setTag(position+"");
                                app_user_class_name_tv.setText(entity.getData().getLearningclasslist().get(position).getName());

                                String remark = entity.getData().getLearningclasslist().get(position).getEducatetype() + "|"
                                        + entity.getData().getLearningclasslist().get(position).getStudenttype_id() + "|"
                                        + entity.getData().getLearningclasslist().get(position).getLearningyeartype_id() + "|"
                                        + entity.getData().getLearningclasslist().get(position).getClassyear_id();
                                app_user_class_remark_tv.setText(remark);

                                app_user_class_summary_tv.setText(entity.getData().getLearningclasslist().get(position).getDescription());

                                // Saving the position makes the next bindView reopen on this class
                                // instead of the first.
                                SystemUtils.setSharedPreferences(UserClassAboutAcitvity.this,"user_class_index",position+"");


                                // Existing sub-views get the new class id through setItemID rather
                                // than being rebuilt. The container is not swapped, so the visible
                                // tab stays the same.
                                if(peopleView != null){
                                    peopleView.setItemID(entity.getData().getLearningclasslist().get(position).getId());
                                }
                                if(clsView != null){
                                    clsView.setItemID(entity.getData().getLearningclasslist().get(position).getId());
                                }
                                if(teacherView != null){
                                    teacherView.setItemID(entity.getData().getLearningclasslist().get(position).getId());
                                }
                            }
                        })
                .show();
    }


    /**
     * 进度条加载
     */
    private void showLoad() {
        // A new dialog object is made on each call and replaces the field.
        dialog = new ZLoadingDialog(UserClassAboutAcitvity.this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
        ;
    }

    /**
     * 加载班级数据
     */
    private void getClsData() {
        // The dialog must exist before show is called, so showLoad runs first.
        showLoad();
        dialog.show();
        // The request body is empty. The caller is identified only by the servicecode header and
        // the userid read from shared preferences.
        HashMap<String, String> params = new HashMap<>();
        Map<String, String> headers = new HashMap<>();
        headers.put("servicecode","LTUMAPP001006001010");
        String userid = SystemUtils.getSharedPreferences(UserClassAboutAcitvity.this, "userid");
        headers.put("userid",userid);
        XLog.e("userid:"+headers);
        new OkHttp3Utlis().postOkhttpForHead("http://203.0.113.10:8088/dispatch/", params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On failure the loading dialog is closed and nothing is bound, which leaves the
                // sub-views null and the tabs inert.
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    XLog.e(result);
                    // bindView may close the activity on a failed reply, but the dialog is
                    // cancelled after it either way. Any exception while reading or binding is
                    // caught so the dialog still closes.
                    bindView(result);

                    dialog.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.cancel();
                }
            }
        });
    }



    /**
     * Switches between the three tabs. The tapped column's indicator view is shown, the other two
     * are hidden, and its sub-view replaces whatever the container held. A tap before the matching
     * sub-view exists is ignored.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_user_class_about_column_1:
                    if(peopleView == null){
                        return;
                    }
                    app_user_class_about_column_view_1.setVisibility(View.VISIBLE);
                    app_user_class_about_column_view_2.setVisibility(View.GONE);
                    app_user_class_about_column_view_3.setVisibility(View.GONE);
                    //添加主界面
                    app_home_common_content_layout.removeAllViews();
                    app_home_common_content_layout.addView(peopleView.getView());
                    break;
                case R.id.app_user_class_about_column_2:
                    if(clsView == null){
                        return;
                    }
                    app_user_class_about_column_view_1.setVisibility(View.GONE);
                    app_user_class_about_column_view_2.setVisibility(View.VISIBLE);
                    app_user_class_about_column_view_3.setVisibility(View.GONE);
                    //添加主界面
                    app_home_common_content_layout.removeAllViews();
                    app_home_common_content_layout.addView(clsView.getView());
                    break;
                case R.id.app_user_class_about_column_3:
                    if(teacherView == null){
                        return;
                    }
                    app_user_class_about_column_view_1.setVisibility(View.GONE);
                    app_user_class_about_column_view_2.setVisibility(View.GONE);
                    app_user_class_about_column_view_3.setVisibility(View.VISIBLE);
                    //添加主界面
                    app_home_common_content_layout.removeAllViews();
                    app_home_common_content_layout.addView(teacherView.getView());
                    break;
            }
        }
    };


}
