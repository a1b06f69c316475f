/*
 * Binds the header title TextView of UserPerformanceDetailAcitvity by id, searching the window's
 * decor view when only the activity is given, and clears that field on unbind. A missing or
 * wrongly typed view makes the required lookup fail during binding. A second unbind finds target
 * already null and throws IllegalStateException.
 */
package app.wisdom.school.host.activity.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserPerformanceDetailAcitvity_ViewBinding implements Unbinder {
  private UserPerformanceDetailAcitvity target;

  @UiThread
  public UserPerformanceDetailAcitvity_ViewBinding(UserPerformanceDetailAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPerformanceDetailAcitvity_ViewBinding(UserPerformanceDetailAcitvity target,
      View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPerformanceDetailAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
  }
}
