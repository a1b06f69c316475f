/*
 * Records one deduction-based assessment for a chosen period and a chosen class or room. On create
 * it reads the item metadata from the launching Intent. It then sends four independent POSTs to
 * one dispatch endpoint, for periods, classes, rooms and the assessment item tree; each picks its
 * operation with a servicecode header and sends the userid from shared preferences. Replies arrive
 * on OkHttp callback threads, are parsed into entity fields, and their view work is handed to the
 * main thread. Once the item tree is shown, every spinner change calls checkDate to ask whether a
 * record already exists; ticking checkboxes updates CHECK_EXAM_ITEM and the score, and the add
 * button submits the selection, broadcasts an add action and finishes.
 */
package app.wisdom.school.host.activity.work;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.common.entity.AppBaseEntity;
import app.wisdom.school.common.entity.AppWorkCheckAddClsEntity;
import app.wisdom.school.common.entity.AppWorkCheckAddHasEntity;
import app.wisdom.school.common.entity.AppWorkCheckAddItemEntity;
import app.wisdom.school.common.entity.AppWorkCheckAddRoomEntity;
import app.wisdom.school.common.entity.AppWorkCheckAddTimeEntity;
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
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class WorkCheckAddAcitvity extends CustomBaseActivity {

    /**
     * Period spinner; its position is stored in SELECT_INDEX_TIME and indexes the period entity
     * list directly, because the labels array is built in the same order.
     */
    @BindView(R.id.app_work_check_add_time)
    Spinner app_work_check_add_time;
    /**
     * Class spinner, used as the assessed target for every item title except the two room-based
     * ones.
     */
    @BindView(R.id.app_work_check_add_class)
    Spinner app_work_check_add_class;
    /**
     * Room spinner, used as the assessed target only for the two room-based titles tested in
     * initView.
     */
    @BindView(R.id.app_work_check_add_room)
    Spinner app_work_check_add_room;

    /**
     * Assessor ids: filled from an existing record or typed by the user, required before
     * submitting, and sent as assessorid.
     */
    @BindView(R.id.app_work_check_add_people_edt)
    EditText app_work_check_add_people_edt;
    /**
     * Container that bindItemView refills with one group view per item group; bindHasCheckView
     * walks it two levels deep to reach each checkbox.
     */
    @BindView(R.id.app_work_check_add_content_layout)
    LinearLayout app_work_check_add_content_layout;
    /**
     * Prefilled with parent and title joined by a dash; it is only checked for emptiness on submit
     * and its text is not sent.
     */
    @BindView(R.id.app_work_check_add_content_edt)
    EditText app_work_check_add_content_edt;
    /**
     * Deduction row, hidden until the item tree has been drawn.
     */
    @BindView(R.id.app_work_check_add_score_layout)
    LinearLayout app_work_check_add_score_layout;
    @BindView(R.id.app_work_check_add_score_tv)
    TextView app_work_check_add_score_tv;
    /**
     * Result text, rewritten by the checkbox listener; shown only when an existing record is
     * found.
     */
    @BindView(R.id.app_work_check_add_all_score_tv)
    TextView app_work_check_add_all_score_tv;
    /**
     * Submit button, hidden until checkDate's reply shows that no record exists for the current
     * selection.
     */
    @BindView(R.id.app_work_check_add_btn)
    Button app_work_check_add_btn;

    /**
     * Exactly one of these two rows is visible, chosen from ITEM_TITLE in initView.
     */
    @BindView(R.id.app_work_check_add_class_layout)
    LinearLayout app_work_check_add_class_layout;
    @BindView(R.id.app_work_check_add_room_layout)
    LinearLayout app_work_check_add_room_layout;

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    /**
     * Date picker overlay; closePickClickListener hides it from its background or its cancel
     * button.
     */
    @BindView(R.id.app_common_date_picker_layout)
    LinearLayout app_common_date_picker_layout;
    @BindView(R.id.app_common_time_picker)
    DatePicker app_common_time_picker;
    @BindView(R.id.app_common_time_picker_ok_btn)
    TextView app_common_time_picker_ok_btn;
    @BindView(R.id.app_common_time_picker_cancel_btn)
    TextView app_common_time_picker_cancel_btn;

    /**
     * Spinner labels, sized on the callback thread and filled inside a posted runnable on the UI
     * thread.
     */
    private String[] WORK_CHECK_TIME;
    private String[] WORK_CHECK_CLS;
    private String[] WORK_CHECK_ROOM;

    private ArrayAdapter spinnerAdapter1;
    private ArrayAdapter spinnerAdapter2;
    private ArrayAdapter spinnerAdapter3;

    /**
     * Selected positions start at 0 to match a spinner's default first item, so checkDate can run
     * before the user touches anything.
     */
    private int SELECT_INDEX_TIME = 0;
    private int SELECT_INDEX_CLS=0;
    private int SELECT_INDEX_ROOM=0;

    /**
     * Parsed replies, written on background threads; each stays null until its reply parses, and
     * checkDate treats null as not loaded yet.
     */
    private AppWorkCheckAddTimeEntity appWorkCheckAddTimeEntity;
    private AppWorkCheckAddClsEntity appWorkCheckAddClsEntity;
    private AppWorkCheckAddRoomEntity appWorkCheckAddRoomEntity;
    private AppWorkCheckAddItemEntity appWorkCheckAddItemEntity;
    private AppWorkCheckAddHasEntity appWorkCheckAddHasEntity;

    /**
     * Item metadata copied from Intent extras in initView; ITEM_TITLE also decides between class
     * and room targets.
     */
    private String ITEM_TITLE = "";
    private String ITEM_ID = "";
    private String ITEM_TYPE = "";
    private String ITEM_PARENT = "";
    /**
     * Full mark as text; it is parsed again on every checkbox change and subtracted from.
     */
    private String ITEM_ALL_SCORE = "0.0";

    /**
     * Ticked item id mapped to its deduction score text. Keying by id means a box ticked twice is
     * counted once, and TreeMap keeps the ids in string order for toJson.
     */
    private TreeMap<String, String> CHECK_EXAM_ITEM = new TreeMap<>();


    /**
     * Loading dialog, rebuilt by showLoad on each submit.
     */
    private ZLoadingDialog dialog;

    /**
     * Sum of the ticked deductions.
     */
    private double ALL_CHECK_SCORE=0;
    /**
     * Full mark minus deductions; it is sent as assessscore. It starts at the full mark, so a
     * submit with nothing ticked sends the full mark.
     */
    private double ALL_CHECK_LAST_SCORE=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_work_check_add_layout);
        // Binding must happen before initView, which reads and changes the bound views.
        ButterKnife.bind(this);
        initView();

    }

    /**
     * Reads the extras, picks the visible target row, hides the result controls and starts all
     * four loads; their replies may arrive in any order.
     */
    private void initView() {
        ITEM_TITLE = getIntent().getStringExtra("ITEM_TITLE");
        ITEM_ID = getIntent().getStringExtra("ITEM_ID");
        ITEM_TYPE = getIntent().getStringExtra("ITEM_TYPE");
        ITEM_PARENT = getIntent().getStringExtra("ITEM_PARENT");
        ITEM_ALL_SCORE = getIntent().getStringExtra("ITEM_ALL_SCORE");
        // An empty extra falls back to "0.0" so the parseDouble calls never see an empty string.
        if (ITEM_ALL_SCORE.length()==0) {
            ITEM_ALL_SCORE = "0.0";
        }
        // Before anything is ticked, the result equals the full mark.
        ALL_CHECK_LAST_SCORE = Double.parseDouble(ITEM_ALL_SCORE);
        app_common_head_tv_title.setText(ITEM_TITLE);
        app_work_check_add_content_edt.setText(ITEM_PARENT + "-" + ITEM_TITLE);
        // The two room-based titles show the room spinner and every other title shows the class
        // spinner; checkDate and addData choose their objectprimarykey with the same test.
        if (ITEM_TITLE.equals("安全检查")){
            app_work_check_add_room_layout.setVisibility(View.VISIBLE);
            app_work_check_add_class_layout.setVisibility(View.GONE);
        }else if (ITEM_TITLE.equals("内务检查")){
            app_work_check_add_room_layout.setVisibility(View.VISIBLE);
            app_work_check_add_class_layout.setVisibility(View.GONE);
        }else{
            app_work_check_add_room_layout.setVisibility(View.GONE);
            app_work_check_add_class_layout.setVisibility(View.VISIBLE);
        }
        // These stay hidden until bindItemView and bindHasCheckView decide what to show.
        app_work_check_add_score_layout.setVisibility(View.GONE);
        app_work_check_add_all_score_tv.setVisibility(View.GONE);
        app_work_check_add_btn.setVisibility(View.GONE);

        // These requests run concurrently; the order of the calls does not set the order of the
        // replies.
        getTimeData();
        getClsData();
        getRoomData();
        getListData();
    }

    /**
     * Runs on the callback thread. A reply that fails to parse is ignored; a reply whose success
     * flag is not "true" shows its message and closes the screen.
     */
    private void bindTimeView(String jsonData) {
        appWorkCheckAddTimeEntity = JSONHelper.getObject(jsonData, AppWorkCheckAddTimeEntity.class);
        if (appWorkCheckAddTimeEntity == null) return;
        if (!appWorkCheckAddTimeEntity.getSuccess().equals("true")) {
            SystemUtils.showToast(this, appWorkCheckAddTimeEntity.getMsg());
            finish();
            return;
        }
        // Sized from the list before posting, so the runnable writes into an array that already
        // has the right length.
        WORK_CHECK_TIME = new String[appWorkCheckAddTimeEntity.getData().getEnumerationlist().size()];
        // Posting to the spinner runs the label copy and setAdapter on the UI thread, which owns
        // the view.
        this.app_work_check_add_time.post(new Runnable() {
            @Override
            public void run() {
                //注意数组下标是从0开始的！
                for (int i = 0; i < appWorkCheckAddTimeEntity.getData().getEnumerationlist().size(); i++) {
                    // Labels use itemvalue, while checkDate and addData send itemname from the
                    // same position.
                    WORK_CHECK_TIME[i] = appWorkCheckAddTimeEntity.getData().getEnumerationlist().get(i).getItemvalue();
                }
                spinnerAdapter1 = new ArrayAdapter<String>(WorkCheckAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item, WORK_CHECK_TIME);
                app_work_check_add_time.setAdapter(spinnerAdapter1);
            }
        });

        // The same three listeners are attached by each of the time, class and room bind methods,
        // so whichever reply arrives first wires the buttons; later calls set the same listeners
        // again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_date_picker_layout.setOnClickListener(closePickClickListener);
                app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
                app_work_check_add_btn.setOnClickListener(addClickListener);
            }
        });
    }

    /**
     * Same flow as bindTimeView, for the class list and its names.
     */
    private void bindClsView(String jsonData) {
        appWorkCheckAddClsEntity = JSONHelper.getObject(jsonData, AppWorkCheckAddClsEntity.class);
        if (appWorkCheckAddClsEntity == null) return;
        if (!appWorkCheckAddClsEntity.getSuccess().equals("true")) {
            SystemUtils.showToast(this, appWorkCheckAddClsEntity.getMsg());
            finish();
            return;
        }
        WORK_CHECK_CLS = new String[appWorkCheckAddClsEntity.getData().getLearningclasslist().size()];
        this.app_work_check_add_class.post(new Runnable() {
            @Override
            public void run() {
                //注意数组下标是从0开始的！
                for (int i = 0; i < appWorkCheckAddClsEntity.getData().getLearningclasslist().size(); i++) {
                    WORK_CHECK_CLS[i] = appWorkCheckAddClsEntity.getData().getLearningclasslist().get(i).getName();
                }
                spinnerAdapter2 = new ArrayAdapter<String>(WorkCheckAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item, WORK_CHECK_CLS);
                app_work_check_add_class.setAdapter(spinnerAdapter2);
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_date_picker_layout.setOnClickListener(closePickClickListener);
                app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
                app_work_check_add_btn.setOnClickListener(addClickListener);
            }
        });
    }

    /**
     * Same flow as bindTimeView, for the room list and its names.
     */
    private void bindRoomView(String jsonData) {
        appWorkCheckAddRoomEntity = JSONHelper.getObject(jsonData, AppWorkCheckAddRoomEntity.class);
        if (appWorkCheckAddRoomEntity == null) return;
        if (!appWorkCheckAddRoomEntity.getSuccess().equals("true")) {
            SystemUtils.showToast(this, appWorkCheckAddRoomEntity.getMsg());
            finish();
            return;
        }
        WORK_CHECK_ROOM = new String[appWorkCheckAddRoomEntity.getData().getBuildingroomlist().size()];
        this.app_work_check_add_room.post(new Runnable() {
            @Override
            public void run() {
                //注意数组下标是从0开始的！
                for (int i = 0; i < appWorkCheckAddRoomEntity.getData().getBuildingroomlist().size(); i++) {
                    WORK_CHECK_ROOM[i] = appWorkCheckAddRoomEntity.getData().getBuildingroomlist().get(i).getName();
                }
                spinnerAdapter3 = new ArrayAdapter<String>(WorkCheckAddAcitvity.this, android.R.layout.simple_spinner_dropdown_item, WORK_CHECK_ROOM);
                app_work_check_add_room.setAdapter(spinnerAdapter3);
            }
        });

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app_common_date_picker_layout.setOnClickListener(closePickClickListener);
                app_common_time_picker_cancel_btn.setOnClickListener(closePickClickListener);
                app_work_check_add_btn.setOnClickListener(addClickListener);
            }
        });
    }

    /**
     * Builds the checkbox tree from the item reply. The spinner listeners are attached only here,
     * so spinner events cannot trigger an existence check before the rows exist.
     */
    private void bindItemView(String jsonData) {
        appWorkCheckAddItemEntity = JSONHelper.getObject(jsonData, AppWorkCheckAddItemEntity.class);
        if (appWorkCheckAddItemEntity == null) return;
        if (!appWorkCheckAddItemEntity.getSuccess().equals("true")) {
            SystemUtils.showToast(this, appWorkCheckAddItemEntity.getMsg());
            finish();
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears any earlier rows before adding one group view per data entry.
                app_work_check_add_content_layout.removeAllViews();
                app_work_check_add_score_layout.setVisibility(View.VISIBLE);
                for (int i = 0; i < appWorkCheckAddItemEntity.getData().size(); i++) {
                    app_work_check_add_content_layout.addView(createParentView(i));
                }

                app_work_check_add_time.setOnItemSelectedListener(onItemSelectedListener1);
                app_work_check_add_class.setOnItemSelectedListener(onItemSelectedListener2);
                app_work_check_add_room.setOnItemSelectedListener(onItemSelectedListener3);
                // Runs the first existence check for the default selection; it returns at once if
                // the period or class reply has not been parsed yet.
                checkDate();
            }
        });
    }

    /**
     * Applies the existence check. A failed parse or an unsuccessful reply leaves the screen
     * unchanged; a null title means no record exists and the form is editable, otherwise the
     * recorded result is shown read-only.
     */
    private void bindHasCheckView(String jsonData) {
        appWorkCheckAddHasEntity = JSONHelper.getObject(jsonData, AppWorkCheckAddHasEntity.class);
        if (appWorkCheckAddHasEntity == null) return;
        if (!appWorkCheckAddHasEntity.getSuccess().equals("true")) {
            return;
        }
        if (appWorkCheckAddHasEntity.getData().getTitle()==null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app_work_check_add_all_score_tv.setVisibility(View.GONE);
                    app_work_check_add_btn.setVisibility(View.VISIBLE);
                    app_work_check_add_people_edt.setText("");
                    // Walks each group view, then each child row, finding the checkbox by id
                    // inside every row.
                    for (int i=0;i<app_work_check_add_content_layout.getChildCount();i++){
                        LinearLayout app_work_check_parent_child_layout=app_work_check_add_content_layout.getChildAt(i).findViewById(R.id.app_work_check_parent_child_layout);
                        for (int i2=0;i2<app_work_check_parent_child_layout.getChildCount();i2++){
                            CheckBox app_work_check_child_check_type=app_work_check_parent_child_layout.getChildAt(i2).findViewById(R.id.app_work_check_child_check_type);
                            // Unchecking fires checkedChangeListener, which removes the id from
                            // CHECK_EXAM_ITEM and recomputes the totals, so clearing the boxes
                            // also resets the deduction sum.
                            app_work_check_child_check_type.setChecked(false);
                            app_work_check_child_check_type.setClickable(true);
                            app_work_check_child_check_type.setEnabled(true);
                        }
                    }
                }
            });
        }else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    app_work_check_add_all_score_tv.setVisibility(View.VISIBLE);
                    app_work_check_add_btn.setVisibility(View.GONE);
                    // Shows the recorded assessor ids in place of the user's input.
                    app_work_check_add_people_edt.setText(appWorkCheckAddHasEntity.getData().getAssessorids());

                    for (int i=0;i<app_work_check_add_content_layout.getChildCount();i++){
                        LinearLayout app_work_check_parent_child_layout=app_work_check_add_content_layout.getChildAt(i).findViewById(R.id.app_work_check_parent_child_layout);
                        for (int i2=0;i2<app_work_check_parent_child_layout.getChildCount();i2++){
                            CheckBox app_work_check_child_check_type=app_work_check_parent_child_layout.getChildAt(i2).findViewById(R.id.app_work_check_child_check_type);
                            // The tag has the form index&id&score&name, so element 1 is the item
                            // id matched against the recorded addendum ids.
                            String chind_tag_params[]=app_work_check_child_check_type.getTag().toString().split("&");
                            // Clearing first stops ticks left over from a previous selection from
                            // surviving; the ticks set afterwards fire the listener, so the totals
                            // reflect the recorded set.
                            app_work_check_child_check_type.setChecked(false);
                            for (int i3=0;i3<appWorkCheckAddHasEntity.getData().getUsualassessdetailaddendums().size();i3++){
                                if (chind_tag_params[1].equals(appWorkCheckAddHasEntity.getData().getUsualassessdetailaddendums().get(i3).getId())){
                                    app_work_check_child_check_type.setChecked(true);
                                }
                                app_work_check_child_check_type.setClickable(false);
                                app_work_check_child_check_type.setEnabled(false);
                            }
                        }
                    }
                }
            });
        }

    }


    private View.OnClickListener showPickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            app_common_date_picker_layout.setVisibility(View.VISIBLE);

        }
    };

    /**
     * Hides the date picker overlay; it is attached to the overlay background and its cancel
     * button.
     */
    private View.OnClickListener closePickClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            app_common_date_picker_layout.setVisibility(View.GONE);

        }
    };

    /**
     * Inflates one group: its title is the group name and it holds one child row per item in that
     * group. The view is inflated without a parent, so its layout params are set by hand; the
     * header row is fixed at 50dp and the outer view wraps its children.
     */
    private View createParentView(int i) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtils.dip2px(this, 50));
        View view = getLayoutInflater().inflate(R.layout.app_work_check_add_parent_items, null);
        LinearLayout app_work_check_parent_item_layout = view.findViewById(R.id.app_work_check_parent_item_layout);
        TextView app_work_check_parent_title_tv = view.findViewById(R.id.app_work_check_parent_title_tv);
        LinearLayout app_work_check_parent_child_layout = view.findViewById(R.id.app_work_check_parent_child_layout);

        app_work_check_parent_title_tv.setText(appWorkCheckAddItemEntity.getData().get(i).getName());

        app_work_check_parent_child_layout.removeAllViews();
        // Child rows are built by position, so the group index i and item index i2 together
        // identify the item in appWorkCheckAddItemEntity.
        for (int i2 = 0; i2 < appWorkCheckAddItemEntity.getData().get(i).getUsualassessitemlist().size(); i2++) {
            app_work_check_parent_child_layout.addView(createChildView(i, i2));
        }

        app_work_check_parent_item_layout.setTag(i + "");
        app_work_check_parent_item_layout.setLayoutParams(layoutParams);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Inflates one 60dp item row showing the item name and its deduction.
     */
    private View createChildView(int i, int i2) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtils.dip2px(this, 60));
        View view = getLayoutInflater().inflate(R.layout.app_work_check_add_child_model_items, null);
        FrameLayout app_work_check_child_item_layout = view.findViewById(R.id.app_work_check_child_item_layout);
        TextView app_work_check_child_title_tv = view.findViewById(R.id.app_work_check_child_title_tv);
        TextView app_work_check_child_score_tv = view.findViewById(R.id.app_work_check_child_score_tv);
        CheckBox app_work_check_child_check_type = view.findViewById(R.id.app_work_check_child_check_type);

        // The deduction is shown with a leading minus and a unit suffix, for example a score of 2
        // becomes "-2分".
        app_work_check_child_score_tv.setText("-" + appWorkCheckAddItemEntity.getData().get(i).getUsualassessitemlist().get(i2).getScore() + "分");
        app_work_check_child_title_tv.setText(appWorkCheckAddItemEntity.getData().get(i).getUsualassessitemlist().get(i2).getName());

        app_work_check_child_item_layout.setTag(i2 + "&" + appWorkCheckAddItemEntity.getData().get(i).getUsualassessitemlist().get(i2).getId() + "&" + appWorkCheckAddItemEntity.getData().get(i).getUsualassessitemlist().get(i2).getScore() + "&" + appWorkCheckAddItemEntity.getData().get(i).getUsualassessitemlist().get(i2).getName());

        view.setTag(i2 + "");
        // The checkbox tag carries the id and score read by checkedChangeListener and
        // bindHasCheckView; for example "0&17&2&Name" splits into id "17" and score "2".
        app_work_check_child_check_type.setTag(i2 + "&" + appWorkCheckAddItemEntity.getData().get(i).getUsualassessitemlist().get(i2).getId() + "&" + appWorkCheckAddItemEntity.getData().get(i).getUsualassessitemlist().get(i2).getScore() + "&" + appWorkCheckAddItemEntity.getData().get(i).getUsualassessitemlist().get(i2).getName());
        // The listener is attached after the tag is set, because the listener reads the tag.
        app_work_check_child_check_type.setOnCheckedChangeListener(checkedChangeListener);

        view.setLayoutParams(layoutParams);
        return view;
    }




    /**
     * Adds or removes the ticked item's id and score, then recomputes the whole deduction from the
     * map instead of adjusting a running total. Example: full mark 10 with items scoring 2 and 1.5
     * ticked gives a deduction of 3.5 and a result of 6.5; unticking the 2 gives 1.5 and 8.5.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener=new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            String tag=buttonView.getTag().toString();
            String tag_params[]=tag.split("&");
           if (isChecked){
               // Element 1 is the item id and element 2 its score, following the tag format built
               // in createChildView.
               CHECK_EXAM_ITEM.put(tag_params[1],tag_params[2]);
           }else {
               CHECK_EXAM_ITEM.remove(tag_params[1]);
           }

            double deduct_score=0.0;
            Iterator iterator = CHECK_EXAM_ITEM.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                // Score texts come from the server as strings and are parsed here; text that is
                // not a number throws.
                deduct_score+=Double.parseDouble(CHECK_EXAM_ITEM.get(key));
            }

            ALL_CHECK_SCORE=deduct_score;
            // Full mark minus deductions; this is the value addData submits.
            ALL_CHECK_LAST_SCORE=Double.parseDouble(ITEM_ALL_SCORE)-ALL_CHECK_SCORE;

            app_work_check_add_all_score_tv.setText("考核结果:"+ALL_CHECK_LAST_SCORE);
            app_work_check_add_score_tv.setText("扣分:-"+deduct_score);
        }
    };

    /**
     * Each spinner listener stores the new position and re-runs the existence check for the new
     * selection.
     */
    private AdapterView.OnItemSelectedListener onItemSelectedListener1= new AdapterView.OnItemSelectedListener() {
        /** 选中时触发事件：*/
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            SELECT_INDEX_TIME=arg2;
            checkDate();
        }

        /** 没有选中时触发事件*/
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    private AdapterView.OnItemSelectedListener onItemSelectedListener2= new AdapterView.OnItemSelectedListener() {
        /** 选中时触发事件：*/
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            SELECT_INDEX_CLS=arg2;
            checkDate();
        }

        /** 没有选中时触发事件*/
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    private AdapterView.OnItemSelectedListener onItemSelectedListener3= new AdapterView.OnItemSelectedListener() {
        /** 选中时触发事件：*/
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            SELECT_INDEX_ROOM=arg2;
            checkDate();
        }

        /** 没有选中时触发事件*/
        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * Builds a new dialog with fixed styling; the caller must call show.
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)
                .setLoadingColor(Color.RED)
                .setHintText("数据加载中，请稍后")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }

    /**
     * 获取考核时间
     */
    private void getTimeData() {
        // The period list is requested with a fixed category and ITEM_TYPE as note.
        Map<String, String> map_text=new HashMap<String, String>();
        map_text.put("category","assesstitle");
        map_text.put("note",ITEM_TYPE );

        Map<String, String> headers = new HashMap<>();
        // The servicecode header selects the server operation; every request here posts to the
        // same endpoint.
        headers.put("servicecode", "LTUMAPP001004001009");
        headers.put("userid", SystemUtils.getSharedPreferences(WorkCheckAddAcitvity.this, "userid"));
        XLog.e("userid:"+headers);

        OkHttp3Utlis okHttp3_text=new OkHttp3Utlis();
        okHttp3_text.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", map_text,headers ,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read on the callback thread; bindTimeView touches views only
                        // through post and runOnUiThread.
                        String json_rea=response.body().string();
                        XLog.e(json_rea);
                        bindTimeView(json_rea);
                    }
                });
    }

    /**
     * 获取班级类型
     */
    private void getClsData() {
        // The class list is requested with an empty body. Even room-based titles need this reply,
        // because checkDate returns while the class entity is null.
        HashMap<String, String> map_text=new HashMap<String, String>();
        Map<String, String> headers = new HashMap<>();
        headers.put("servicecode", "LTUMAPP001004001006");
        headers.put("userid", SystemUtils.getSharedPreferences(WorkCheckAddAcitvity.this, "userid"));
        XLog.e("userid:"+headers);

        OkHttp3Utlis okHttp3_text=new OkHttp3Utlis();
        okHttp3_text.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", map_text,headers ,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json_rea=response.body().string();
                        XLog.e(json_rea);
                        bindClsView(json_rea);
                    }
                });
    }

    /**
     * 获取教室类型
     */
    private void getRoomData() {
        // The room list is requested with an empty body; checkDate waits for it only for the two
        // room-based titles.
        HashMap<String, String> map_text=new HashMap<String, String>();
        Map<String, String> headers = new HashMap<>();
        headers.put("servicecode", "LTUMAPP001004001011");
        headers.put("userid", SystemUtils.getSharedPreferences(WorkCheckAddAcitvity.this, "userid"));
        XLog.e("userid:"+headers);
        OkHttp3Utlis okHttp3_text=new OkHttp3Utlis();
        okHttp3_text.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", map_text,headers ,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json_rea=response.body().string();
                        XLog.e(json_rea);
                        bindRoomView(json_rea);
                    }
                });
    }

    /**
     * Asks the server whether a record already exists for the selected period, target and item. It
     * waits for the period and class replies, and for the room reply only when the title is
     * room-based.
     */
    private void checkDate() {
        if (appWorkCheckAddTimeEntity==null)return;
        if (appWorkCheckAddClsEntity==null)return;
        if (appWorkCheckAddRoomEntity==null&&(ITEM_TITLE.equals("安全检查")||ITEM_TITLE.equals("内务检查")))return;
        Map<String, String> map_text=new HashMap<String, String>();
        // Sends the period's itemname at the selected position, not the label shown in the
        // spinner.
        map_text.put("title",appWorkCheckAddTimeEntity.getData().getEnumerationlist().get(SELECT_INDEX_TIME).getItemname());
        // The target id is a room id for the two room-based titles and a class id otherwise, taken
        // at the stored spinner position.
        map_text.put("objectprimarykey",ITEM_TITLE.equals("安全检查")?appWorkCheckAddRoomEntity.getData().getBuildingroomlist().get(SELECT_INDEX_ROOM).getId():(ITEM_TITLE.equals("内务检查")?appWorkCheckAddRoomEntity.getData().getBuildingroomlist().get(SELECT_INDEX_ROOM).getId():appWorkCheckAddClsEntity.getData().getLearningclasslist().get(SELECT_INDEX_CLS).getId()));
        map_text.put("usualassessitemid",ITEM_ID);
        XLog.e("检查判断："+map_text.toString());
        Map<String, String> headers = new HashMap<>();
        headers.put("servicecode", "LTUMAPP001004001008");
        headers.put("userid", SystemUtils.getSharedPreferences(WorkCheckAddAcitvity.this, "userid"));
        XLog.e("userid:"+headers);
        OkHttp3Utlis okHttp3_text=new OkHttp3Utlis();
        // Each spinner change starts a new request, and replies are applied in the order they
        // arrive.
        okHttp3_text.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", map_text,headers ,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json_rea=response.body().string();
                        XLog.e("判断:"+json_rea);
                        bindHasCheckView(json_rea);
                    }
                });
    }

    /**
     * 获取考核信息
     */
    private void getListData() {
        // Requests the item groups and their items for ITEM_ID.
        Map<String, String> map_text=new HashMap<String, String>();
        map_text.put("id", ITEM_ID);

        Map<String, String> headers = new HashMap<>();
        headers.put("servicecode", "LTUMAPP001004001005");
        headers.put("userid", SystemUtils.getSharedPreferences(WorkCheckAddAcitvity.this, "userid"));
        XLog.e("userid:"+headers);

        OkHttp3Utlis okHttp3_text=new OkHttp3Utlis();
        okHttp3_text.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", map_text,headers ,
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        XLog.e(e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String json_rea=response.body().string();
                        XLog.e(json_rea);

                        // bindItemView builds the rows and then starts the first existence check.
                        bindItemView(json_rea);

                    }
                });
    }

    /**
     * Only checks that both text fields are non-empty before submitting; nothing else is validated
     * here.
     */
    private View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (app_work_check_add_content_edt.getText().toString().length()==0){
                SystemUtils.showToast(WorkCheckAddAcitvity.this, "请输入考核内容");
                return;
            }
            if (app_work_check_add_people_edt.getText().toString().length()==0){
                SystemUtils.showToast(WorkCheckAddAcitvity.this, "请输入考核人员");
                return;
            }
            addData();
        }
    };

    /**
     * Submits the assessment. It uses the same period and target selection as checkDate, sends the
     * computed result as text (6.5 becomes "6.5") and sends the ticked items as the JSON built by
     * toJson.
     */
    private void addData() {
        showLoad();
        dialog.show();
        Map<String,String> map_text=new HashMap<String, String>();
        map_text.put("usualassess",appWorkCheckAddTimeEntity.getData().getEnumerationlist().get(SELECT_INDEX_TIME).getItemname());
        map_text.put("objectprimarykey",ITEM_TITLE.equals("安全检查")?appWorkCheckAddRoomEntity.getData().getBuildingroomlist().get(SELECT_INDEX_ROOM).getId():(ITEM_TITLE.equals("内务检查")?appWorkCheckAddRoomEntity.getData().getBuildingroomlist().get(SELECT_INDEX_ROOM).getId():appWorkCheckAddClsEntity.getData().getLearningclasslist().get(SELECT_INDEX_CLS).getId()));
        map_text.put("usualassessitem",ITEM_ID);
        map_text.put("assessorid",app_work_check_add_people_edt.getText().toString());
        map_text.put("assessscore",ALL_CHECK_LAST_SCORE+"");
        map_text.put("description","");
        map_text.put("usualassessdetailaddendumlist",toJson());

        Map<String, String> headers = new HashMap<>();
        headers.put("servicecode", "LTUMAPP001004001007");
        headers.put("userid", SystemUtils.getSharedPreferences(WorkCheckAddAcitvity.this, "userid"));
        XLog.e("userid:"+headers);

        OkHttp3Utlis okHttp3_http=new OkHttp3Utlis();
        okHttp3_http.postOkhttpForHead("http://203.0.113.10:8088/dispatch/", map_text,headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                XLog.e(e.toString());
                // On a network failure a toast is shown and the dialog closed; the screen stays
                // open so the user can retry.
                SystemUtils.showToast(WorkCheckAddAcitvity.this, "添加失败，请稍后再试");
                dialog.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json_str=response.body().string();
                final AppBaseEntity appBaseEntity= JSONHelper.getObject(json_str,AppBaseEntity.class);
                // The success check and the broadcast run on the UI thread; only a parsed reply
                // whose success flag is "true" broadcasts the add action and finishes.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (appBaseEntity==null||!appBaseEntity.isSuccess().equals("true")){
                            SystemUtils.showToast(WorkCheckAddAcitvity.this, "添加失败，请稍后再试");
                            return;
                        }
                        Intent broad = new Intent();
                        broad.setAction("app.wisdom.school.host.add");
                        broad.putExtra("action", "add");
                        sendBroadcast(broad);
                        finish();
                    }
                });

                XLog.e(json_str);
                // The dialog is cancelled after the UI runnable has been queued, whatever the
                // outcome.
                dialog.cancel();
            }
        });

    }

    /**
     * Builds a JSON array by string concatenation, one object per ticked item, in TreeMap key
     * order. A comma is added after every object except the last, found by comparing index with
     * size minus one. An empty map gives "[]". Example: ids "5" and "17" come out as "17" first,
     * because keys compare as strings.
     */
    private String toJson(){
        String model_json="[";
        Iterator iterator =   CHECK_EXAM_ITEM.keySet().iterator();
        int index=0;
        while(iterator.hasNext()){
            Object key = iterator.next();
            model_json+="{";
            model_json+="\"usualassessitem_id\":\""+key+"\",";
            // The score is copied as the same text held in CHECK_EXAM_ITEM, quoted as a JSON
            // string.
            model_json+="\"assessscore\":\""+CHECK_EXAM_ITEM.get(key)+"\"";
            if (index==CHECK_EXAM_ITEM.size()-1){
                model_json+="}";
            }else {
                model_json+="},";
            }
            index++;
        }
        model_json+="]";
        XLog.e("转换json:"+model_json);
        return model_json;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
