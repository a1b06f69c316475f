/*
 * Runs a four-step registration flow. A StepsView shows progress, and one LinearLayout shows the
 * page for the current step. Step one is built in initView. Steps two to four are built the first
 * time they are reached, each given the shared callback and its own step number. The callback
 * swaps the content page when a step asks to move, and converts between step numbers and the
 * StepsView's completed position. onDestroy passes through to every step page that was created, so
 * each can release what it registered on the activity.
 */
package app.wisdom.school.host.activity.user.reg;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.canner.stepsview.StepsView;

public class UserRegAddAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_user_reg_step_layout)
    StepsView app_user_reg_step_layout;
    @BindView(R.id.app_user_reg_content_layout)
    LinearLayout app_user_reg_content_layout;

    /**
     * Step pages are kept once built, so moving back reuses the same inflated page and its list
     * state instead of rebuilding it.
     */
    private UserRegStepOneView view1;
    private UserRegStepTwoView view2;
    private UserRegStepThreeView view3;
    private UserRegStepFourView view4;
    private View viewContent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_reg_add_layout);
        // Binding must follow setContentView so the annotated fields resolve against the inflated
        // layout, and initView needs those fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only pages that were created are destroyed; view2 to view4 stay null until their step is
        // first reached.
        if (view1 != null) {
            view1.onDestroy();
        }
        if (view2 != null) {
            view2.onDestroy();
        }
        if (view3 != null) {
            view3.onDestroy();
        }
        if (view4 != null) {
            view4.onDestroy();
        }
    }

    /**
     * Step numbers start at 1 while the StepsView completed position is zero-based, hence the
     * one-off conversions in changeStep and getStep.
     */
    private UserRegCallBack userRegCallBack = new UserRegCallBack() {
        @Override
        public void newxStep(int position) {
            checkView(position);
        }

        @Override
        public void PrevStep(int position) {
            checkView(position);
        }

        @Override
        public void changeStep(int position) {
            // Step 3, for example, sets completed position 2.
            app_user_reg_step_layout.setCompletedPosition(position - 1);
        }

        @Override
        public int getStep() {
            // Inverse of changeStep: completed position 2 gives back step 3.
            int index = app_user_reg_step_layout.getCompletedPosition();
            return index + 1;
        }

        @Override
        public void onError(int position) {

        }

        @Override
        public void onFinish() {

        }
    };

    private void initView() {
        app_common_head_tv_title.setText("入职申请表");
        // Step one is built here with number 1, and case 1 in checkView relies on it already
        // existing.
        view1 = new UserRegStepOneView(this, userRegCallBack,1);
        viewContent = view1.getView();
        app_user_reg_content_layout.removeAllViews();
        app_user_reg_content_layout.addView(viewContent);
    }
    private void checkView(int id) {
        // A number outside 1 to 4 matches no case, so viewContent keeps the current page and that
        // same page is re-added.
        switch (id) {
            case 1:
                viewContent = view1.getView();
                break;
            case 2:
                if (view2 == null) {
                    view2 = new UserRegStepTwoView(this, userRegCallBack, id);
                }
                viewContent = view2.getView();
                break;
            case 3:
                if (view3 == null) {
                    view3 = new UserRegStepThreeView(this, userRegCallBack, id);
                }
                viewContent = view3.getView();
                break;
            case 4:
                if (view4 == null) {
                    view4 = new UserRegStepFourView(this, userRegCallBack, id);
                }
                viewContent = view4.getView();
                break;
        }
        // The old page must be removed first because a View can have only one parent; this also
        // lets the page already shown be detached and added again.
        app_user_reg_content_layout.removeAllViews();
        app_user_reg_content_layout.addView(viewContent);
    }

}
