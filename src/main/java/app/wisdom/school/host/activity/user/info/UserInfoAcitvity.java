/*
 * Hosts the personal record screen: a title, three tab headers with matching indicator views and a
 * content frame. Only the first tab is wired; it embeds a UserDetailView. A receiver listens for
 * the "app.wisdom.school.host.add" broadcast and then swaps in a fresh detail view, which reloads
 * the data from the server. The receiver is registered in initView and unregistered in onDestroy.
 */
package app.wisdom.school.host.activity.user.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

// 个人信息
public class UserInfoAcitvity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_user_info_layout_1)
    FrameLayout app_user_info_layout_1;
    @BindView(R.id.app_user_info_layout_2)
    FrameLayout app_user_info_layout_2;
    @BindView(R.id.app_user_info_layout_3)
    FrameLayout app_user_info_layout_3;
    @BindView(R.id.app_user_info_view_1)
    View app_user_info_view_1;
    @BindView(R.id.app_user_info_view_2)
    View app_user_info_view_2;
    @BindView(R.id.app_user_info_view_3)
    View app_user_info_view_3;
    @BindView(R.id.app_user_info_content_layout)
    FrameLayout app_user_info_content_layout;

    /**
     * Kept as a field so onDestroy can unregister the same instance.
     */
    private CommonReceiver commonReceiver;
    private String action = "1";
    /**
     * Replaced when the broadcast arrives, so the next getView inflates again and sends a new
     * request.
     */
    private UserDetailView view1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_user_info_layout);
        // Binding must follow setContentView because the views are looked up in the layout it
        // installs.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        commonIF();
        app_common_head_tv_title.setText("个人档案");
        action = getIntent().getStringExtra("action");
        view1 = new UserDetailView(this);
        // Only the first header gets the listener, so taps on the other two headers do nothing.
        app_user_info_layout_1.setOnClickListener(layoutOnClickListener);
        checkView(R.id.app_user_info_layout_1);
    }

    private View.OnClickListener layoutOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            checkView(v.getId());
        }
    };

    /**
     * Shows the indicator for the chosen tab and hides the others. removeAllViews must come first,
     * because the cached detail view can have only one parent, and adding it again while still
     * attached would throw.
     */
    private void checkView(int id) {
        if (id == R.id.app_user_info_layout_1) {
            app_user_info_view_1.setVisibility(View.VISIBLE);
            app_user_info_view_2.setVisibility(View.GONE);
            app_user_info_view_3.setVisibility(View.GONE);

            app_user_info_content_layout.removeAllViews();
            app_user_info_content_layout.addView(view1.getView());
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Wrapped in try because unregisterReceiver throws if the receiver is not registered,
            // for example when onCreate failed before commonIF ran.
            unregisterReceiver(commonReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void commonIF() {
        commonReceiver = new CommonReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("app.wisdom.school.host.add");
        registerReceiver(commonReceiver, intentFilter);
    }

    private class CommonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app.wisdom.school.host.add")) {

                // A new instance has no cached view, so checkView makes it inflate and fetch the
                // profile again.
                view1 = new UserDetailView(UserInfoAcitvity.this);
                checkView(R.id.app_user_info_layout_1);
            }
        }
    }
}
