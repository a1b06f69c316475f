/*
 * Attaches WorkCheckAcitvity's title, refresh layout and content layout fields to views found by
 * id under a root view, and sets them back to null on unbind. Each lookup throws an exception
 * naming the field if the id is missing or the view has another type.
 */
package app.wisdom.school.host.activity.work;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WorkCheckAcitvity_ViewBinding implements Unbinder {
  private WorkCheckAcitvity target;

  public WorkCheckAcitvity_ViewBinding(WorkCheckAcitvity target) {
    // The activity's decor view is used as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WorkCheckAcitvity_ViewBinding(WorkCheckAcitvity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_work_check_content_layout = Utils.findRequiredViewAsType(source, R.id.app_work_check_content_layout, "field 'app_work_check_content_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    WorkCheckAcitvity target = this.target;
    // Only one unbind is allowed; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_work_check_content_layout = null;
  }
}
