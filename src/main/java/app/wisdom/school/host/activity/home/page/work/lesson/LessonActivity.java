/*
 * Shows one class's timetable week by week. getWeekList loads the term's week list, and bindWeek
 * stores it in appWeekEntity, finds the current week and wires the previous/next buttons. It then
 * calls updateListData, whose response bindView turns into MySubject entries and draws into the
 * WeekView and TimetableView. Later week changes, and the add broadcast, go through setOnRefresh
 * or setLoadMore. These post to handlers that reload either the current week
 * (updateListData/bindView) or a chosen list week (addListData/bindLoadMoreView). NOW_INDEX and
 * NOW_WEEK_INDEX move together and are shared by every path, and appWeekEntity must be set before
 * any lesson load.
 */
package app.wisdom.school.host.activity.home.page.work.lesson;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppSubEntity;
import app.wisdom.school.common.entity.AppWeekEntity;
import app.wisdom.school.common.entity.MySubject;
import app.wisdom.school.common.util.JSONHelper;
import app.wisdom.school.common.util.OkHttp3Utlis;
import app.wisdom.school.common.util.TimeTools;
import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;
import app.wisdom.school.host.custom.timetable.TimetableView;
import app.wisdom.school.host.custom.timetable.listener.ISchedule;
import app.wisdom.school.host.custom.timetable.listener.IWeekView;
import app.wisdom.school.host.custom.timetable.listener.OnItemBuildAdapter;
import app.wisdom.school.host.custom.timetable.listener.OnSlideBuildAdapter;
import app.wisdom.school.host.custom.timetable.model.Schedule;
import app.wisdom.school.host.custom.timetable.view.WeekView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvishew.xlog.XLog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class LessonActivity extends CustomBaseActivity {
    /**
     * Rebuilt from scratch on every lesson response and handed to both the week view and the
     * timetable, so the two views always draw the same set.
     */
    private List<MySubject>mySubjects;
    @BindView(R.id.app_lesson_tv_time)
    TextView app_lesson_tv_time;

    @BindView(R.id.app_lesson_tv_cls_name)
    TextView app_lesson_tv_cls_name;
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_common_class_timetableView)
    TimetableView app_common_class_timetableView;
    @BindView(R.id.app_common_class_weekview)
    WeekView app_common_class_weekview;
    @BindView(R.id.app_common_btn_pre)
    Button app_common_btn_pre;
    @BindView(R.id.app_common_btn_next)
    Button app_common_btn_next;
    @BindView(R.id.app_student_center_content_layout)
    FrameLayout app_student_center_content_layout;
    /**
     * Filled from the ITEM_VALUE_1 extra and shown in the class label, which bindWeek later
     * overwrites with the week summary.
     */
    private String CLS_NAME="";
    private String CLS_ID="";

    /**
     * Zero-based position in the server's week list, first set by bindWeek and kept by the buttons
     * within 0..size-1.
     */
    private int NOW_WEEK_INDEX=0;
    /**
     * One-based offset from the starting week, beginning at 1; it drives the date range from
     * TimeTools.findWeekDay and the timetable's shown week, and a value of 1 selects the
     * current-week reload path.
     */
    private int NOW_INDEX=1;
    /**
     * Never reassigned in this class, so the date header is always shifted starting from week 1.
     */
    private int NOW_CUR=1;

    /**
     * Null until the week-list response arrives; the list loaders, display and showLessonDialog
     * all dereference it.
     */
    private AppWeekEntity appWeekEntity;
    private List<AppSubEntity> list;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_lesson_layout);
        // Must follow setContentView so the @BindView fields find their views, and must come
        // before initView, which uses them.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("课表");
        // Registered here and released in onDestroy; the receiver reloads the shown week when the
        // add broadcast arrives.
        addStuIF();
        CLS_NAME=getIntent().getStringExtra("ITEM_VALUE_1");
        CLS_ID=getIntent().getStringExtra("ITEM_ID");
        // The two returned strings are joined as "start~end" for the date label.
        String[]weekTime= TimeTools.findWeekDay("MM/dd");
        app_lesson_tv_time.setText(weekTime[0]+"~"+weekTime[1]);
        app_lesson_tv_cls_name.setText(CLS_NAME);
        // getWeekList only starts an asynchronous request; the bind methods later return to the
        // main thread themselves with runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWeekList();//获取时间
            }
        });
    }

    private void bindView(String json){
        // A response that fails to parse leaves the views untouched.
        AppSubEntity entity= JSONHelper.getObject(json,AppSubEntity.class);
        if(null==entity)return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Every subject is tagged for week 1 only, which matches curWeek(NOW_INDEX) on
                // this first load, when NOW_INDEX is 1.
                List<Integer>weeks=new ArrayList<>();
                weeks.add(1);
                mySubjects=new ArrayList<>();
                for(int i=0;i<entity.getData().size();i++){
                    MySubject mySubject=new MySubject();
                    mySubject.setSrtid(entity.getData().get(i).getId());
                    mySubject.setName(entity.getData().get(i).getName());
                    // The room text carries the learning class after a '#', and showLessonDialog
                    // later appends it after an '@'.
                    mySubject.setRoom(entity.getData().get(i).getRoom()+"#"+entity.getData().get(i).getLearningclass());
                    mySubject.setDay(Integer.parseInt(entity.getData().get(i).getWeektime()));
                    mySubject.setWeekList(weeks);
                    // Each lesson number spans two timetable slots: number 3 gives start 3*2-1 = 5
                    // with step 2, so it fills slots 5 and 6.
                    mySubject.setStart(Integer.parseInt(entity.getData().get(i).getNumber())*2-1);
                    mySubject.setStep(2);
                    mySubject.setColorRandom(-1);
                    mySubjects.add(mySubject);
                }
                // The week view gets the same subjects but is built hidden with isShow(false). A
                // week click moves the timetable's date header from its current week to the
                // clicked week, then switches the shown week with changeWeekOnly.
                app_common_class_weekview
                        .source(mySubjects)
                        .curWeek(NOW_INDEX)
                        .callback(new IWeekView.OnWeekItemClickedListener() {
                            @Override
                            public void onWeekClicked(int week) {
                                int cur =  app_common_class_timetableView.curWeek();
                                app_common_class_timetableView.onDateBuildListener()
                                        .onUpdateDate(cur,week);
                               app_common_class_timetableView.changeWeekOnly(week);
                            }
                        })
                        .callback(new IWeekView.OnWeekLeftClickedListener() {
                            @Override
                            public void onWeekLeftClicked() {
                                // Opens the dialog that picks a new current week.
                                onWeekLeftLayoutClicked();
                            }
                        })
                        .isShow(false)
                        .showView();
                //课程表属性设置
                app_common_class_timetableView
                        .source(mySubjects)
                        .alpha(0.5f,0.5f,1f)
                        .curWeek(NOW_INDEX)
                        .monthWidthDp(30)
                        .maxSlideItem(12)
                        .callback(new ISchedule.OnItemClickListener() {
                            // A tap passes every schedule at that cell to display, which opens
                            // details for one lesson or a chooser for several.
                            @Override
                            public void onItemClick(View v, List<Schedule> scheduleList) {
                                display(scheduleList);
                            }
                        })
                        .callback(new ISchedule.OnItemLongClickListener() {
                            // Long presses are ignored.
                            @Override
                            public void onLongClick(View v, int day, int start) {
                            }
                        })
                        .callback(new ISchedule.OnWeekChangedListener() {
                            // Week changes need no extra handling here.
                            @Override
                            public void onWeekChanged(int curWeek) {
                            }
                        })
                        .callback(new ISchedule.OnFlaglayoutClickListener() {
                            // Tapping the empty-cell flag only hides it again.
                            @Override
                            public void onFlaglayoutClick(int day, int start) {
                                app_common_class_timetableView.hideFlaglayout();
                            }
                        }).showView();
                // setTextStyle redraws once already; the colour-pool setting below is applied and
                // drawn by the final updateView.
                setTextStyle();
                app_common_class_timetableView.colorPool().setIgnoreUserlessColor(false);
                //更新课表
                app_common_class_timetableView.updateView();
            }
        });
    }

    /**
     * Same mapping as bindView, but it keeps the listeners bindView installed and only swaps the
     * data and the shown week.
     */
    private void bindLoadMoreView(String json){
        AppSubEntity entity= JSONHelper.getObject(json,AppSubEntity.class);
        if(null==entity)return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<Integer>weeks=new ArrayList<>();
                // Subjects are tagged with NOW_INDEX so they appear in the week the timetable
                // switches to: after two Next taps NOW_INDEX is 3, the subjects carry week list
                // [3] and changeWeekOnly(3) shows them.
                weeks.add(NOW_INDEX);
                mySubjects=new ArrayList<>();
                for(int i=0;i<entity.getData().size();i++){
                    MySubject mySubject=new MySubject();
                    mySubject.setSrtid(entity.getData().get(i).getId());
                    mySubject.setName(entity.getData().get(i).getName());
                    mySubject.setRoom(entity.getData().get(i).getRoom()+"#"+entity.getData().get(i).getLearningclass());
                    mySubject.setDay(Integer.parseInt(entity.getData().get(i).getWeektime()));
                    mySubject.setWeekList(weeks);
                    mySubject.setStart(Integer.parseInt(entity.getData().get(i).getNumber())*2-1);
                    mySubject.setStep(2);
                    mySubject.setColorRandom(-1);
                    mySubjects.add(mySubject);
                }
                setTextStyle();
                app_common_class_weekview.source(mySubjects);
                app_common_class_timetableView.colorPool().setIgnoreUserlessColor(false);
                app_common_class_timetableView.source(mySubjects).updateView();
                // Shifts the date header from week NOW_CUR (1) to NOW_INDEX before switching the
                // view to that week.
                app_common_class_timetableView.onDateBuildListener()
                        .onUpdateDate(NOW_CUR,NOW_INDEX);
                app_common_class_timetableView.changeWeekOnly(NOW_INDEX);
            }
        });
    }

    /**
     * 左侧布局点击
     */
    protected void onWeekLeftLayoutClicked() {
        // Labels are built only for the week view's item count, so any slots beyond it stay null.
        final String items[] = new String[20];
        int itemCount = app_common_class_weekview.itemCount();
        for (int i = 0; i < itemCount; i++) {
            items[i] = "第" + (i + 1) + "周";
        }
        // Reset so that cancelling, or confirming without touching a row, leaves the week
        // unchanged.
        target = -1;
        final android.app.AlertDialog.Builder builder =  new AlertDialog.Builder(this);
        builder.setTitle("设置当前周");
        // The checked row is curWeek()-1 because rows are zero-based while weeks are one-based.
        builder.setSingleChoiceItems(items, app_common_class_timetableView.curWeek() - 1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                target = which;
            }
        });
        builder.setPositiveButton("设置为当前周", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (target != -1) {
                    // Picking the third row (which = 2) moves both the week view and the timetable
                    // to week 3.
                    app_common_class_weekview.curWeek(target + 1)
                            .updateView();
                    app_common_class_timetableView.changeWeekForce(target + 1);
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Carries the chosen row from the selection callback to the confirm button; -1 means nothing
     * was chosen.
     */
    int target = -1;


    /**
     * Routes a load-more gesture to setLoadMore.
     */
    private OnLoadMoreListener onLoadMoreListener=new OnLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            setLoadMore();
        }
    };
    /**
     * Routes a pull-to-refresh gesture to setOnRefresh.
     */
    private OnRefreshListener onRefreshListener=new OnRefreshListener() {
        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            setOnRefresh();
        }
    };

    /**
     * 下拉
     */
    public void setOnRefresh(){
        // The reload runs about 100 ms later through handlerRefresh's message what=1, not on this
        // call, so rapid taps queue one reload each.
        handlerRefresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message=new Message();
                message.what=1;
                handlerRefresh.sendMessage(message);
            }
        },100);

    }
    public void setLoadMore(){
        // Same delayed hand-off as setOnRefresh, but through handlerLoadMore to addListData.
        handlerLoadMore.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message message=new Message();
                message.what=1;
                handlerLoadMore.sendMessage(message);
            }
        },100);

    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there; messages other
     * than what=1 are ignored.
     */
    private Handler handlerRefresh=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                updateListData();
            }
        }
    };
    /**
     * Same pattern as handlerRefresh, but it loads the week at NOW_WEEK_INDEX.
     */
    private Handler handlerLoadMore=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what==1){
                addListData();
            }
        }
    };

    private void bindWeek(String json){
        // Stored in a field because the buttons, the loaders and display read it later; a parse
        // failure stops everything, so no lessons load.
        appWeekEntity= JSONHelper.getObject(json,AppWeekEntity.class);
        if(null==appWeekEntity)return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A current week id of "-1" shows a holiday notice and returns before the buttons
                // are wired or any lessons are requested.
                if(appWeekEntity.getData().getN_week_id().equals("-1")){
                    app_lesson_tv_cls_name.setText("放假中...");
                    return;
                }
                // Keeps the last list position whose week equals the server's current week. If
                // none matches, NOW_WEEK_INDEX keeps its earlier value, 0 on first load.
                for(int i=0;i<appWeekEntity.getData().getWeeklist().size();i++){
                    if(appWeekEntity.getData().getN_week().equals(appWeekEntity.getData().getWeeklist().get(i).getWeek())){
                        NOW_WEEK_INDEX=i;
                    }
                }
                //设置显示
                app_lesson_tv_cls_name.setText("当前:"+appWeekEntity.getData().getWeeklist().get(NOW_WEEK_INDEX).getWeek_name()+"(共"+appWeekEntity.getData().getWeeklist().size()+"周)");
                //设置切换监听
                app_common_btn_pre.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both counters step back together. From NOW_WEEK_INDEX 5 and NOW_INDEX 1,
                        // one tap gives 4 and 0. NOW_INDEX is not 1, so setLoadMore fetches list
                        // entry 4. NOW_INDEX can go below 1 when moving before the starting week.
                        NOW_INDEX=NOW_INDEX-1;
                        NOW_WEEK_INDEX=NOW_WEEK_INDEX-1;
                        // Below the first list entry, the step is undone: NOW_WEEK_INDEX returns
                        // to 0 and NOW_INDEX is restored, and only a toast and the date label are
                        // shown.
                        if(NOW_WEEK_INDEX<0){
                            NOW_WEEK_INDEX=0;
                            NOW_INDEX=NOW_INDEX+1;
                            SystemUtils.showToast(LessonActivity.this,"已经是第一周了");
                            String[]weekTime= TimeTools.findWeekDay(NOW_INDEX,"MM/dd");
                            app_lesson_tv_time.setText(weekTime[0]+"~"+weekTime[1]);
                            return;
                        }
                        //设置显示
                        app_lesson_tv_cls_name.setText("当前:"+appWeekEntity.getData().getWeeklist().get(NOW_WEEK_INDEX).getWeek_name()+"(共"+appWeekEntity.getData().getWeeklist().size()+"周)");
                        String[]weekTime= TimeTools.findWeekDay(NOW_INDEX,"MM/dd");
                        app_lesson_tv_time.setText(weekTime[0]+"~"+weekTime[1]);
                        // Returning to NOW_INDEX 1 reloads through updateListData with the
                        // server's current week id; any other offset loads the list entry at
                        // NOW_WEEK_INDEX.
                        if(NOW_INDEX==1){
                            setOnRefresh();
                        }else{
                            setLoadMore();
                        }
                    }
                });
                app_common_btn_next.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Mirrors the previous button. With 18 weeks and NOW_WEEK_INDEX 17, a tap
                        // gives 18, which exceeds 17, so both counters step back and a toast is
                        // shown.
                        NOW_INDEX=NOW_INDEX+1;
                        NOW_WEEK_INDEX=NOW_WEEK_INDEX+1;
                        if(NOW_WEEK_INDEX>appWeekEntity.getData().getWeeklist().size()-1){
                            NOW_WEEK_INDEX=appWeekEntity.getData().getWeeklist().size()-1;
                            NOW_INDEX=NOW_INDEX-1;
                            SystemUtils.showToast(LessonActivity.this,"已经是最后一周了");
                            String[]weekTime= TimeTools.findWeekDay(NOW_INDEX,"MM/dd");
                            app_lesson_tv_time.setText(weekTime[0]+"~"+weekTime[1]);
                            return;
                        }
                        String[]weekTime= TimeTools.findWeekDay(NOW_INDEX,"MM/dd");
                        app_lesson_tv_time.setText(weekTime[0]+"~"+weekTime[1]);
                        //设置显示
                        app_lesson_tv_cls_name.setText("当前:"+appWeekEntity.getData().getWeeklist().get(NOW_WEEK_INDEX).getWeek_name()+"(共"+appWeekEntity.getData().getWeeklist().size()+"周)");
                        if(NOW_INDEX==1){
                            setOnRefresh();
                        }else{
                            setLoadMore();
                        }

                    }
                });

//                有周次
                updateListData();
            }
        });
    }


    private void getWeekList() {
        Map<String, String > params = new HashMap<>();

        // No week body is sent; the service code and user id select the week list.
        params.put("servicecode", "LTUMAPP001004001020");
        //添加用户ID
        params.put("userid", SystemUtils.getSharedPreferences(this,"userid"));
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", null, params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                SystemUtils.showToast(LessonActivity.this,"数据请求异常，请稍后再试");
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here and parsed in bindWeek, which returns to the main
                // thread before touching views.
                String result = response.body().string();
                XLog.e("课程周:"+result);
                bindWeek(result);
            }
        });
    }
    /**
     * Precondition: appWeekEntity must already be non-null, because the week id comes from the
     * server's current week rather than from the list position.
     */
    private void updateListData() {
        Map param=new HashMap();
        param.put("week",appWeekEntity.getData().getN_week_id());
        Map<String, String > params = new HashMap<>();

        params.put("servicecode", "LTUMAPP001004001019");
        //添加用户ID
        params.put("userid", SystemUtils.getSharedPreferences(this,"userid"));
        XLog.e("userid:"+param);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", param, params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                SystemUtils.showToast(LessonActivity.this,"数据请求异常，请稍后再试");
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Catches failures while reading the body; the drawing that bindView posts to the
                // main thread runs later, outside this try.
                try {
                String result = response.body().string();
                XLog.e("课程:"+result);
                bindView(result);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the week at NOW_WEEK_INDEX in the stored list, so appWeekEntity must be set and the
     * index in range.
     */
    private void addListData() {
        Map param=new HashMap();
        // The request carries the list entry's week_id, while updateListData sends n_week_id.
        param.put("week",appWeekEntity.getData().getWeeklist().get(NOW_WEEK_INDEX).getWeek_id());

        Map<String, String > params = new HashMap<>();

        params.put("servicecode", "LTUMAPP001004001019");
        //添加用户ID
        params.put("userid", SystemUtils.getSharedPreferences(this,"userid"));
        XLog.e("userid:"+param);
        OkHttp3Utlis okHttp3Utlis = new OkHttp3Utlis();
        okHttp3Utlis.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", param, params, new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                SystemUtils.showToast(LessonActivity.this,"数据请求异常，请稍后再试");
                XLog.e(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                String result = response.body().string();
                XLog.e("课程:"+result);
                bindLoadMoreView(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    protected void display(List<Schedule> scheduleList) {
        // Several schedules in one cell open a chooser, one opens the detail screen, and an empty
        // list makes get(0) throw, which this catch absorbs.
        try {
            if (scheduleList.size() > 1) {
                showLessonDialog(scheduleList);
            } else {
                // The detail screen receives the schedule's strid extra plus the name of the week
                // at NOW_WEEK_INDEX.
                String strid = scheduleList.get(0).getExtras().get("strid").toString();
                Intent intent = new Intent(this, LessonDetailAcitvity.class);
                intent.putExtra("ITEM_ID", strid);
                intent.putExtra("ITEM_WEEK", appWeekEntity.getData().getWeeklist().get(NOW_WEEK_INDEX).getWeek_name());
                startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 多节课选择对话框
     *
     * @param beans
     */
    private void showLessonDialog(List<Schedule> beans) {
        // Labels are "name@room". Because room already holds "room#class", name Math, room 101 and
        // class 2 give "Math@101#2".
        String[] items = new String[beans.size()];
        for (int i = 0; i < beans.size(); i++) {
            items[i] = beans.get(i).getName() + "@" + beans.get(i).getRoom();
        }
        new XPopup.Builder(this)
              .asCenterList("请选择一项课程", items,
                      new OnSelectListener() {
                          @Override
                          public void onSelect(int position, String text) {
                              // The position indexes beans directly, since the labels were built
                              // in the same order.
                              String strid=beans.get(position).getExtras().get("strid").toString();
                              Intent intent=new Intent(LessonActivity.this,LessonDetailAcitvity.class);
                              intent.putExtra("ITEM_ID",strid);
                              intent.putExtra("ITEM_WEEK",appWeekEntity.getData().getWeeklist().get(NOW_WEEK_INDEX).getWeek_name());
                              startActivity(intent);
                          }
                      })
              .show();
    }

    /**
     * Sets a 10 top margin and a 0 left margin on the timetable, then redraws.
     */
    protected void setMarginAndCorner() {
        app_common_class_timetableView.marTop(10)
                .marLeft(0)
                .updateView();
    }

    /**
     * Installs an item adapter that logs each item's name as it is rebuilt, then redraws so the
     * adapter runs.
     */
    public void setCorner(int corner1,int corner2,int corner3,int corner4){
        app_common_class_timetableView.callback(new OnItemBuildAdapter() {
            @Override
            public void onItemUpdate(FrameLayout flContent, TextView tvName, TextView tvRoom, Schedule sbj, GradientDrawable gd) {
                super.onItemUpdate(flContent, tvName, tvRoom, sbj, gd);
                XLog.e("调整:"+tvName.getText().toString());
            }
        });
        app_common_class_timetableView.updateView();
    }

    /**
     * The adapter only calls super, so items keep the default rendering; both bind methods call
     * this before their redraw.
     */
    public void setTextStyle(){
        app_common_class_timetableView.callback(new OnItemBuildAdapter() {
            @Override
            public void onItemUpdate(FrameLayout flContent, TextView tvName, TextView tvRoom, Schedule sbj, GradientDrawable gd) {
                super.onItemUpdate(flContent, tvName, tvRoom, sbj, gd);

            }
        });
        app_common_class_timetableView.updateView();
    }

    /**
     * Pushes every item's content frame down with a 1500-pixel top margin on each rebuild.
     */
    protected void modifyOverlayStyle() {
        app_common_class_timetableView.callback(new OnItemBuildAdapter() {
            @Override
            public void onItemUpdate(FrameLayout flContent, TextView tvName, TextView tvRoom, Schedule sbj, GradientDrawable gd) {
                super.onItemUpdate(flContent, tvName, tvRoom, sbj, gd);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) flContent.getLayoutParams();
                params.setMargins(0,1500,0,0);
                flContent.setLayoutParams(params);
            }
        });
        app_common_class_timetableView.updateView();
    }

    /**
     * The cast requires the timetable's slide listener to be an OnSlideBuildAdapter; only the side
     * column is then redrawn.
     */
    protected void modifyItemTextColor(int SlideBackgroundColor) {
        ((OnSlideBuildAdapter)app_common_class_timetableView.onSlideBuildListener()).setTextColor(SlideBackgroundColor);
        app_common_class_timetableView.updateSlideView();
    }


    /**
     * Listens only for the add action used in AddStuReceiver.
     */
    private void addStuIF(){
        addStuReceiver=new AddStuReceiver();
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("app.wisdom.school.host.people.add");
        registerReceiver(addStuReceiver,intentFilter);
    }
    /**
     * Reloads whichever week is shown, using the same NOW_INDEX choice as the week buttons.
     */
    private class AddStuReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals("app.wisdom.school.host.people.add")){
                try{
                    if(NOW_INDEX==1){
                        setOnRefresh();
                    }else{
                        setLoadMore();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }
    /**
     * Created in addStuIF, so it is non-null once initView has run.
     */
    private AddStuReceiver addStuReceiver;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initView so it stops calling into this destroyed
        // activity.
        unregisterReceiver(addStuReceiver);
    }
}
