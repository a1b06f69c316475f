/*
 * Shows a detail screen that binds its title view and sets it to a fixed text.
 */
package app.wisdom.school.host.activity.user;

import android.os.Bundle;
import android.widget.TextView;

import app.wisdom.school.host.R;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 绩效考核详情
 */

public class UserPerformanceDetailAcitvity extends CustomBaseActivity {

  // 标题
  @BindView(R.id.app_common_head_tv_title)
  TextView app_common_head_tv_title;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.app_user_performance_detail_layout);
    // Binding must follow setContentView so the title view can be found in
    // app_user_performance_detail_layout.
    ButterKnife.bind(UserPerformanceDetailAcitvity.this);
    initView();
  }

  /**
   * 初始化
   */
  private void initView() {
    app_common_head_tv_title.setText("详细信息");
  }

  /**
   * Adds nothing beyond the base class teardown.
   */
  @Override
  protected void onDestroy() {
    super.onDestroy();
  }
}
