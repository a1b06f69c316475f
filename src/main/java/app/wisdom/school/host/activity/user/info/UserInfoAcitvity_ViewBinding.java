/*
 * Binds UserInfoAcitvity's annotated fields to views found by id under a root view, and clears
 * them again in unbind. Each lookup is required, so a missing view or a view of the wrong type
 * stops binding at once. One instance binds one target, and only one unbind is allowed.
 */
package app.wisdom.school.host.activity.user.info;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserInfoAcitvity_ViewBinding implements Unbinder {
  private UserInfoAcitvity target;

  public UserInfoAcitvity_ViewBinding(UserInfoAcitvity target) {
    // Uses the window's decor view as the root, so it must run after setContentView has placed the
    // layout in the window.
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoAcitvity_ViewBinding(UserInfoAcitvity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view cannot be cast, and the
    // field description names the field in the error.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_user_info_layout_1 = Utils.findRequiredViewAsType(source, R.id.app_user_info_layout_1, "field 'app_user_info_layout_1'", FrameLayout.class);
    target.app_user_info_layout_2 = Utils.findRequiredViewAsType(source, R.id.app_user_info_layout_2, "field 'app_user_info_layout_2'", FrameLayout.class);
    target.app_user_info_layout_3 = Utils.findRequiredViewAsType(source, R.id.app_user_info_layout_3, "field 'app_user_info_layout_3'", FrameLayout.class);
    target.app_user_info_view_1 = Utils.findRequiredView(source, R.id.app_user_info_view_1, "field 'app_user_info_view_1'");
    target.app_user_info_view_2 = Utils.findRequiredView(source, R.id.app_user_info_view_2, "field 'app_user_info_view_2'");
    target.app_user_info_view_3 = Utils.findRequiredView(source, R.id.app_user_info_view_3, "field 'app_user_info_view_3'");
    target.app_user_info_content_layout = Utils.findRequiredViewAsType(source, R.id.app_user_info_content_layout, "field 'app_user_info_content_layout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UserInfoAcitvity target = this.target;
    // A second unbind throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binder no longer holds the activity once
    // unbind begins.
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_user_info_layout_1 = null;
    target.app_user_info_layout_2 = null;
    target.app_user_info_layout_3 = null;
    target.app_user_info_view_1 = null;
    target.app_user_info_view_2 = null;
    target.app_user_info_view_3 = null;
    target.app_user_info_content_layout = null;
  }
}
