/*
 * Assigns the activity's annotated view fields by looking each one up by resource id, and clears
 * them again on unbind. ButterKnife.bind(activity) builds this with the one-argument constructor,
 * which searches the window's decor view. Each lookup is "required", so a missing id or a view of
 * the wrong type fails during binding, not at the first use of the field. unbind may be called
 * only once.
 */
package app.wisdom.school.host.activity.home.page.work;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EnterSearchRootAcitvity_ViewBinding implements Unbinder {
  private EnterSearchRootAcitvity target;

  @UiThread
  public EnterSearchRootAcitvity_ViewBinding(EnterSearchRootAcitvity target) {
    // The decor view is used as the search root so that any view in the activity's content layout
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterSearchRootAcitvity_ViewBinding(EnterSearchRootAcitvity target, View source) {
    this.target = target;

    // The quoted field name is only used in the error message when the lookup fails.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_user_info_layout_1 = Utils.findRequiredViewAsType(source, R.id.app_user_info_layout_1, "field 'app_user_info_layout_1'", FrameLayout.class);
    target.app_user_info_layout_2 = Utils.findRequiredViewAsType(source, R.id.app_user_info_layout_2, "field 'app_user_info_layout_2'", FrameLayout.class);
    // These two fields are plain View, so no type check is needed.
    target.app_user_info_view_1 = Utils.findRequiredView(source, R.id.app_user_info_view_1, "field 'app_user_info_view_1'");
    target.app_user_info_view_2 = Utils.findRequiredView(source, R.id.app_user_info_view_2, "field 'app_user_info_view_2'");
    target.app_user_info_content_layout = Utils.findRequiredViewAsType(source, R.id.app_user_info_content_layout, "field 'app_user_info_content_layout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterSearchRootAcitvity target = this.target;
    // A second unbind throws, because target is cleared before the fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_user_info_layout_1 = null;
    target.app_user_info_layout_2 = null;
    target.app_user_info_view_1 = null;
    target.app_user_info_view_2 = null;
    target.app_user_info_content_layout = null;
  }
}
