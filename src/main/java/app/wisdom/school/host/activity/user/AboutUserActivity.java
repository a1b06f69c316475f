/*
 * Shows the user agreement screen. onCreate inflates the layout and binds the header text and a
 * WebView through ButterKnife, in that order. initView then sets the title and renders the
 * agreement, which is stored as an HTML string resource, inside the WebView.
 */
package app.wisdom.school.host.activity.user;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 用户协议
 */
public class AboutUserActivity extends CustomBaseActivity {

    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    @BindView(R.id.app_about_user_web)
    WebView app_about_user_web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_about_user_layout);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("用户协议");

         String htmlContent =
                getResources().getString(R.string.app_abuout_user_txt);
        // With a null base URL and a null history URL, the resource string loads as inline HTML
        // decoded as UTF-8. Relative links inside it have no base to resolve against.
        app_about_user_web.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null);
    }
}
