/*
 * Shows the privacy policy screen: onCreate inflates the layout, has ButterKnife fill the bound
 * title view, then sets the header text, so binding must come before initView.
 */
package app.wisdom.school.host.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 隐私政策
 */
public class AboutPsActivity extends CustomBaseActivity {
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_ps_layout);
        // Binding has to follow setContentView, because the binder looks the title view up in the
        // inflated window.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("隐私政策协议");

    }
}
