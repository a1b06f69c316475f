/*
 * Shows a screen whose header title is set to a fixed string and captures the PHONE_NUM extra of
 * the launching intent. ButterKnife fills the title view after the layout is inflated, and
 * initView then writes to it.
 */
package app.wisdom.school.host.activity.news;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

public class NewsAcitvity extends CustomBaseActivity {
    @BindView(R.id.app_common_head_tv_title)
    TextView app_common_head_tv_title;
    /**
     * Starts empty, but initView overwrites it with the intent extra, which is null when the
     * launcher sent no PHONE_NUM.
     */
    private String PHONE_NUM = "";
    private ZLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_address_book_detail_layout);
        // Must follow setContentView, since binding looks the title view up in the inflated
        // layout, and must come before initView, which writes to that view.
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        app_common_head_tv_title.setText("\u8054\u7cfb\u4eba");
        PHONE_NUM = getIntent().getStringExtra("PHONE_NUM");
    }

    private void bindView(String phone) {

    }

    /**
     * 等待
     */
    private void showLoad() {
        dialog = new ZLoadingDialog(NewsAcitvity.this);
        dialog.setLoadingBuilder(Z_TYPE.DOUBLE_CIRCLE)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("\u6570\u636e\u52a0\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u540e")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .setDurationTime(0.5);
    }
}
