/*
 * Fills each bound view field of PatrolAddAcitvity by looking up its id under a root view and
 * checking its type, and clears them all on unbind.
 */
package app.wisdom.school.host.activity.home.page.work.patrol;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PatrolAddAcitvity_ViewBinding implements Unbinder {
  private PatrolAddAcitvity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public PatrolAddAcitvity_ViewBinding(PatrolAddAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredViewAsType fails when a view is missing or of the wrong class; the quoted field
   * name identifies which one in that error.
   */
  public PatrolAddAcitvity_ViewBinding(PatrolAddAcitvity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_edit_1 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_1, "field 'app_common_edit_1'", Spinner.class);
    target.app_common_edit_3 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_3, "field 'app_common_edit_3'", Spinner.class);
    target.app_common_edit_add_1 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_add_1, "field 'app_common_edit_add_1'", TextView.class);
    target.app_common_edit_add_2 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_add_2, "field 'app_common_edit_add_2'", TextView.class);
    target.app_common_edit_2 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_2, "field 'app_common_edit_2'", TextView.class);
    target.app_common_edit_2_1 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_2_1, "field 'app_common_edit_2_1'", TextView.class);
    target.app_common_edit_4 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_4, "field 'app_common_edit_4'", EditText.class);
    target.app_common_edit_5 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_5, "field 'app_common_edit_5'", EditText.class);
    target.app_user_family_add_btn = Utils.findRequiredViewAsType(source, R.id.app_user_family_add_btn, "field 'app_user_family_add_btn'", Button.class);
  }

  /**
   * Allowed once only. A second call finds target null and throws IllegalStateException. Nulling
   * the fields lets the activity drop its view references.
   */
  @Override
  public void unbind() {
    PatrolAddAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_edit_1 = null;
    target.app_common_edit_3 = null;
    target.app_common_edit_add_1 = null;
    target.app_common_edit_add_2 = null;
    target.app_common_edit_2 = null;
    target.app_common_edit_2_1 = null;
    target.app_common_edit_4 = null;
    target.app_common_edit_5 = null;
    target.app_user_family_add_btn = null;
  }
}
