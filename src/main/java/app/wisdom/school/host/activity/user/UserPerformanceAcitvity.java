/*
 * Shows the performance-assessment list screen: a title, a pull-to-refresh layout with a material
 * header, a vertical RecyclerView and an add row. Tapping the add row opens
 * UserPerformanceAddAcitvity. When that screen saves, it sends the broadcast action
 * app.wisdom.school.host.add, and the receiver registered here turns it into an automatic refresh.
 * The receiver is registered in initView and unregistered in onDestroy, so its lifetime follows
 * this activity.
 */
package app.wisdom.school.host.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.common.entity.AppUserFamilyEntity;
import app.wisdom.school.host.R;
import app.wisdom.school.host.adapter.user.family.UserFamilyRecyclerAdapter;
import app.wisdom.school.host.base.CustomBaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 履职考核
 */

public class UserPerformanceAcitvity extends CustomBaseActivity {

  // 广播接收者
  private AddReceiver addReceiver;
  /**
   * Filled by ButterKnife.bind in onCreate; binding throws if the ids are missing from
   * app_user_performance_layout.
   */
  @BindView(R.id.app_common_head_tv_title)
  TextView app_common_head_tv_title;
  @BindView(R.id.app_user_family_add_layout)
  LinearLayout app_user_family_add_layout;
  @BindView(R.id.app_common_refreshLayout)
  SmartRefreshLayout app_common_refreshLayout;
  @BindView(R.id.app_common_list)
  RecyclerView app_common_list;
  // 适配器
  private UserFamilyRecyclerAdapter appCommonRecyclerAdapter;
  // 分页
  private int PAGE = 0;
  // 列表
  private List<AppUserFamilyEntity.DataBean.FamilymemberlistBean> list;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.app_user_performance_layout);
    // Binding must follow setContentView and come before initView, because initView uses these
    // fields at once.
    ButterKnife.bind(UserPerformanceAcitvity.this);
    initView();
  }

  /**
   * 初始化
   */
  private void initView() {
    // 初始化广播
    appReceiver();
    app_common_head_tv_title.setText("履职考核");

    app_common_refreshLayout.setRefreshHeader(new MaterialHeader(UserPerformanceAcitvity.this));

    LinearLayoutManager app_common_list_layoutManager = new LinearLayoutManager(UserPerformanceAcitvity.this);
    // Lets the layout manager return child views to the recycled pool when the list is detached
    // from the window.
    app_common_list_layoutManager.setRecycleChildrenOnDetach(true);
    app_common_list_layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    app_common_list.setLayoutManager(app_common_list_layoutManager);

    app_user_family_add_layout.setOnClickListener(addOnClickListener);
  }

  /**
   * 跳转
   */
  public void testClick(View v) {
    // Opens the detail screen with no extras.
    startActivity(new Intent(UserPerformanceAcitvity.this, UserPerformanceDetailAcitvity.class));
  }

  /**
   * 跳转至添加界面
   */
  private View.OnClickListener addOnClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      Intent intent = new Intent(UserPerformanceAcitvity.this, UserPerformanceAddAcitvity.class);
      startActivity(intent);
    }
  };

  /**
   * 绑定广播接收器
   */
  private void appReceiver() {
    // The filter matches only this one action, the same string the add screen uses for its success
    // broadcast.
    addReceiver = new AddReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("app.wisdom.school.host.add");
    registerReceiver(addReceiver, filter);
  }

  /**
   * 解除广播接收器
   */
  @Override
  protected void onDestroy() {
    // Null when initView never ran, so unregistering is skipped instead of failing on a receiver
    // that was never registered.
    if (addReceiver != null)
      unregisterReceiver(addReceiver);
    super.onDestroy();
  }

  // 添加广播接收器
  private class AddReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      // Only the add action triggers a refresh; the extra does not change what happens.
      if (intent.getAction().equals("app.wisdom.school.host.add")) {
        String action = intent.getStringExtra("action");
        // 刷新父界面
        try {
          // autoRefresh starts a refresh on the layout from code; any exception thrown here is
          // only printed.
          app_common_refreshLayout.autoRefresh();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }
}
