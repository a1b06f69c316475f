/*
 * Builds the work tab of the home screen from a layout and sends its tiles to other screens.
 * getView inflates the layout once through initView. initView looks up every tile, gives them all
 * one shared click listener and puts the upcoming list in the shared content frame. The two tab
 * tiles swap that frame between the upcoming list and the apply list, and they show the add button
 * only with the apply list. A feature tile is made visible only when the stored user function
 * string contains its key; otherwise it keeps the visibility the layout gives it.
 */
package app.wisdom.school.host.activity.home.page;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import app.wisdom.school.common.constant.SystemUtils;
import app.wisdom.school.host.R;
import app.wisdom.school.host.activity.home.page.work.EnterSearchRootAcitvity;
import app.wisdom.school.host.activity.home.page.work.WorkApplyView;
import app.wisdom.school.host.activity.home.page.work.WorkUpcomingView;
import app.wisdom.school.host.activity.home.page.work.lesson.LessonActivity;
import app.wisdom.school.host.activity.home.page.work.patrol.PatrolListAcitvity;
import app.wisdom.school.host.activity.user.UserClassAboutAcitvity;
import app.wisdom.school.host.activity.user.apply.UserApplyAddAcitvity;
import app.wisdom.school.host.activity.user.apply.UserApplyTypeListAcitvity;
import app.wisdom.school.host.activity.user.flow.FlowStudentListAcitvity;
import app.wisdom.school.host.activity.work.WorkCheckAcitvity;

/**
 * 工作界面
 */
public class WorkView {
    /**
     * The host activity, used to inflate the layout, start every screen and read stored
     * preferences.
     */
    private Activity activity;
    /**
     * Stays null until the first getView call, and getView uses that null to decide whether to
     * build the page.
     */
    private View view;

    /**
     * Tiles 1 to 4 and add_1 each open another screen; tiles 5 and 6 are the two tabs that switch
     * the content frame.
     */
    private CardView app_home_work_function_layout_1, app_home_work_function_layout_2, app_home_work_function_layout_3, app_home_work_function_layout_4, app_home_work_function_layout_add_1;
    private FrameLayout app_home_work_function_layout_5, app_home_work_function_layout_6;
    /**
     * Markers under the two tabs; each tab click makes exactly one of them visible.
     */
    private View app_home_work_view_1, app_home_work_view_2;
    private LinearLayout app_home_work_column_layout;

    /**
     * Holds one list at a time; it is always cleared before a list is added, so only one shows and
     * a view is never added while it still has this parent.
     */
    private FrameLayout app_home_common_content_layout;

    private int toolBarPositionY = 0;

    /**
     * Both lists are created in initView and kept, so tab clicks reuse the same objects instead of
     * creating new ones.
     */
    private WorkUpcomingView workUpcomingView;
    private WorkApplyView workApplyView;

    /**
     * Opens the apply type list; it is visible only while the apply tab is selected.
     */
    private Button app_work_apply_add_btn;
    /**
     * Only stores the activity; nothing is inflated until getView is called.
     */
    public WorkView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Builds the page on the first call and returns the same view on later calls.
     */
    public View getView() {
        if (view == null) {
            this.initView();
        }
        return view;
    }



    /**
     * This method is public, so a direct second call inflates a fresh layout and new list objects,
     * which replace the earlier view.
     */
    public void initView() {
        // Inflated without a parent, so the layout params on the root in the XML are not applied
        // until the view is attached somewhere.
        view = activity.getLayoutInflater().inflate(R.layout.app_home_work_layout, null);

        app_home_work_column_layout = view.findViewById(R.id.app_home_work_column_layout);
        app_work_apply_add_btn = view.findViewById(R.id.app_work_apply_add_btn);

        app_home_work_function_layout_1 = view.findViewById(R.id.app_home_work_function_layout_1);
        app_home_work_function_layout_2 = view.findViewById(R.id.app_home_work_function_layout_2);
        app_home_work_function_layout_3 = view.findViewById(R.id.app_home_work_function_layout_3);
        app_home_work_function_layout_4 = view.findViewById(R.id.app_home_work_function_layout_4);
        app_home_work_function_layout_add_1 = view.findViewById(R.id.app_home_work_function_layout_add_1);
        app_home_work_function_layout_5 = view.findViewById(R.id.app_home_work_function_layout_5);
        app_home_work_function_layout_6 = view.findViewById(R.id.app_home_work_function_layout_6);
        app_home_work_view_1 = view.findViewById(R.id.app_home_work_view_1);
        app_home_work_view_2 = view.findViewById(R.id.app_home_work_view_2);
        app_home_common_content_layout = view.findViewById(R.id.app_home_common_content_layout);
        // Every tile shares one listener, which decides what to do by view id.
        app_home_work_function_layout_1.setOnClickListener(layoutOnClickListener);
        app_home_work_function_layout_2.setOnClickListener(layoutOnClickListener);
        app_home_work_function_layout_3.setOnClickListener(layoutOnClickListener);
        app_home_work_function_layout_4.setOnClickListener(layoutOnClickListener);
        app_home_work_function_layout_5.setOnClickListener(layoutOnClickListener);
        app_home_work_function_layout_6.setOnClickListener(layoutOnClickListener);
        app_home_work_function_layout_add_1.setOnClickListener(layoutOnClickListener);

        workUpcomingView = new WorkUpcomingView(activity);

        workApplyView = new WorkApplyView(activity);

        // The upcoming list is the starting content, the same list that tab tile 5 shows.
        app_home_common_content_layout.removeAllViews();
        app_home_common_content_layout.addView(workUpcomingView.getView());

        app_work_apply_add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UserApplyTypeListAcitvity.class);
                activity.startActivity(intent);
            }
        });
        //按用户功能权限显示入口
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Keys are matched as substrings of the stored string. For example, a stored value
                // of "patrol,schedule" reveals tile 3 and add_1, and a key that sits inside a
                // longer name also matches.
                String user_fun = SystemUtils.getSharedPreferences(activity,"user_fun");
                if(user_fun.contains("signuptotrack")){
                    app_home_work_function_layout_1.setVisibility(View.VISIBLE);
                }
                if(user_fun.contains("check_assess")){
                    app_home_work_function_layout_4.setVisibility(View.VISIBLE);
                }
                if(user_fun.contains("schedule")){
                    app_home_work_function_layout_add_1.setVisibility(View.VISIBLE);
                }
                if(user_fun.contains("into_the_door")){
                    app_home_work_function_layout_2.setVisibility(View.VISIBLE);
                }
                if(user_fun.contains("patrol")){
                    app_home_work_function_layout_3.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    public void onDestroy() {
    }

    private View.OnClickListener addOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, UserApplyAddAcitvity.class);
            activity.startActivity(intent);
        }
    };

    /**
     * Chooses the action by the id of the clicked view; an id not listed here does nothing.
     */
    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.app_home_work_function_layout_1:
                    gotoFlow();
                    break;
                case R.id.app_home_work_function_layout_2:
                    gotoExitSearche();
                    break;
                case R.id.app_home_work_function_layout_3:
                    gotoPatrol();
                    break;
                case R.id.app_home_work_function_layout_4:
                    gotoCheck();
                    break;
                case R.id.app_home_work_function_layout_add_1:
                    gotoLesson();
                    break;
                // Upcoming tab: moves the marker to view 1, swaps the frame to the upcoming list
                // and hides the add button.
                case R.id.app_home_work_function_layout_5:
                    app_home_work_view_1.setVisibility(View.VISIBLE);
                    app_home_work_view_2.setVisibility(View.GONE);

                    app_home_common_content_layout.removeAllViews();
                    app_home_common_content_layout.addView(workUpcomingView.getView());

                    app_work_apply_add_btn.setVisibility(View.GONE);
                    break;
                // Apply tab: moves the marker to view 2, swaps the frame to the apply list and
                // shows the add button.
                case R.id.app_home_work_function_layout_6:
                    app_home_work_view_1.setVisibility(View.GONE);
                    app_home_work_view_2.setVisibility(View.VISIBLE);

                    app_home_common_content_layout.removeAllViews();
                    app_home_common_content_layout.addView(workApplyView.getView());

                    app_work_apply_add_btn.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Each goto method starts one screen with a plain intent that carries no extras.
     */
    private void gotoLesson() {
        //课程
        Intent intent = new Intent(activity, LessonActivity.class);
        activity.startActivity(intent);
    }

    private void gotoExitSearche() {
        Intent intent = new Intent(activity, EnterSearchRootAcitvity.class);
        activity.startActivity(intent);
    }

    private void gotoPatrol() {

        //巡访
        Intent intent = new Intent(activity, PatrolListAcitvity.class);
        activity.startActivity(intent);
    }

    private void gotoClass() {
        Intent intent = new Intent(activity, UserClassAboutAcitvity.class);
        activity.startActivity(intent);
    }

    private void gotoFlow() {
        //流转
        Intent intent = new Intent(activity, FlowStudentListAcitvity.class);
        activity.startActivity(intent);
    }

    private void gotoCheck() {
        Intent intent = new Intent(activity, WorkCheckAcitvity.class);
        activity.startActivity(intent);
    }
}
