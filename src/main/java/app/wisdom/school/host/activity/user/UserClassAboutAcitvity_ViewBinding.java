/*
 * Binds the activity's annotated view fields to views found by id under a root view, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as that root, so
 * it must run after the content view has been set. Each lookup is required: ButterKnife's Utils
 * throws if an id is missing or a view has the wrong type, and the message names the field.
 */
package app.wisdom.school.host.activity.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UserClassAboutAcitvity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which lets a second unbind be detected.
   */
  private UserClassAboutAcitvity target;

  public UserClassAboutAcitvity_ViewBinding(UserClassAboutAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserClassAboutAcitvity_ViewBinding(UserClassAboutAcitvity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_user_class_name_tv = Utils.findRequiredViewAsType(source, R.id.app_user_class_name_tv, "field 'app_user_class_name_tv'", TextView.class);
    target.app_user_class_remark_tv = Utils.findRequiredViewAsType(source, R.id.app_user_class_remark_tv, "field 'app_user_class_remark_tv'", TextView.class);
    target.app_user_class_summary_tv = Utils.findRequiredViewAsType(source, R.id.app_user_class_summary_tv, "field 'app_user_class_summary_tv'", TextView.class);
    target.app_user_class_about_column_1 = Utils.findRequiredViewAsType(source, R.id.app_user_class_about_column_1, "field 'app_user_class_about_column_1'", FrameLayout.class);
    target.app_user_class_about_column_2 = Utils.findRequiredViewAsType(source, R.id.app_user_class_about_column_2, "field 'app_user_class_about_column_2'", FrameLayout.class);
    target.app_user_class_about_column_3 = Utils.findRequiredViewAsType(source, R.id.app_user_class_about_column_3, "field 'app_user_class_about_column_3'", FrameLayout.class);
    // These three are plain View fields, so no type check is made on them.
    target.app_user_class_about_column_view_1 = Utils.findRequiredView(source, R.id.app_user_class_about_column_view_1, "field 'app_user_class_about_column_view_1'");
    target.app_user_class_about_column_view_2 = Utils.findRequiredView(source, R.id.app_user_class_about_column_view_2, "field 'app_user_class_about_column_view_2'");
    target.app_user_class_about_column_view_3 = Utils.findRequiredView(source, R.id.app_user_class_about_column_view_3, "field 'app_user_class_about_column_view_3'");
    target.app_home_common_content_layout = Utils.findRequiredViewAsType(source, R.id.app_home_common_content_layout, "field 'app_home_common_content_layout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    UserClassAboutAcitvity target = this.target;
    // A second call fails fast instead of clearing an already released target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is set back to null, so the activity no longer holds its views.
    target.app_common_head_tv_title = null;
    target.app_user_class_name_tv = null;
    target.app_user_class_remark_tv = null;
    target.app_user_class_summary_tv = null;
    target.app_user_class_about_column_1 = null;
    target.app_user_class_about_column_2 = null;
    target.app_user_class_about_column_3 = null;
    target.app_user_class_about_column_view_1 = null;
    target.app_user_class_about_column_view_2 = null;
    target.app_user_class_about_column_view_3 = null;
    target.app_home_common_content_layout = null;
  }
}
