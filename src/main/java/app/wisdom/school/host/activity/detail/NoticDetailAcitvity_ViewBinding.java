/*
 * Connects the notice activity's annotated fields to views. The constructor finds each view by id
 * under the given root (the window's decor view by default) and assigns it; unbind sets those
 * fields back to null. findRequiredViewAsType throws when a view is missing or of another type, so
 * the layout must contain all five ids.
 */
package app.wisdom.school.host.activity.detail;

import android.view.View;
import android.widget.TextView;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tencent.smtt.sdk.WebView;

public class NoticDetailAcitvity_ViewBinding implements Unbinder {
  private NoticDetailAcitvity target;

  public NoticDetailAcitvity_ViewBinding(NoticDetailAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NoticDetailAcitvity_ViewBinding(NoticDetailAcitvity target, View source) {
    this.target = target;

    target.app_common_title_1 = Utils.findRequiredViewAsType(source, R.id.app_common_title_1, "field 'app_common_title_1'", TextView.class);
    target.app_common_title_2 = Utils.findRequiredViewAsType(source, R.id.app_common_title_2, "field 'app_common_title_2'", TextView.class);
    target.app_common_title_3 = Utils.findRequiredViewAsType(source, R.id.app_common_title_3, "field 'app_common_title_3'", TextView.class);
    target.app_common_web_view = Utils.findRequiredViewAsType(source, R.id.app_common_web_view, "field 'app_common_web_view'", WebView.class);
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    NoticDetailAcitvity target = this.target;
    // A second unbind finds the target already cleared and throws, so unbind may be called only
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_title_1 = null;
    target.app_common_title_2 = null;
    target.app_common_title_3 = null;
    target.app_common_web_view = null;
    target.app_common_head_tv_title = null;
  }
}
