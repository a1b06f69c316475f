/*
 * Connects UserEduAddAcitvity's annotated fields to the views of its layout. The constructor finds
 * each view by id under a root view and assigns it to the matching field, and unbind clears those
 * fields exactly once. The activity's ButterKnife.bind(this) call in onCreate leads here, so it
 * must run after setContentView for the ids to resolve.
 */
package app.wisdom.school.host.activity.user.reg;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ycuwq.datepicker.date.DatePicker;

public class UserEduAddAcitvity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind sets it to null, and that is how a second unbind is detected.
   */
  private UserEduAddAcitvity target;

  public UserEduAddAcitvity_ViewBinding(UserEduAddAcitvity target) {
    // Uses the window's decor view as the search root, so any view in the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public UserEduAddAcitvity_ViewBinding(UserEduAddAcitvity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent or the view
    // is of another class. A layout missing any of these ids therefore stops binding at the first
    // one.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_sp_1 = Utils.findRequiredViewAsType(source, R.id.app_common_sp_1, "field 'app_common_sp_1'", Spinner.class);
    target.app_common_sp_2 = Utils.findRequiredViewAsType(source, R.id.app_common_sp_2, "field 'app_common_sp_2'", Spinner.class);
    target.app_common_sp_3 = Utils.findRequiredViewAsType(source, R.id.app_common_sp_3, "field 'app_common_sp_3'", Spinner.class);
    target.app_common_edit_1 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_1, "field 'app_common_edit_1'", EditText.class);
    target.app_common_edit_2 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_2, "field 'app_common_edit_2'", EditText.class);
    target.app_common_edit_3 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_3, "field 'app_common_edit_3'", EditText.class);
    target.app_common_edit_4 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_4, "field 'app_common_edit_4'", EditText.class);
    target.app_user_resume_add_btn = Utils.findRequiredViewAsType(source, R.id.app_user_resume_add_btn, "field 'app_user_resume_add_btn'", Button.class);
    // DatePicker here is the imported third-party picker class, not the platform widget, so the
    // layout must use that class for the lookup to succeed.
    target.app_common_time_picker = Utils.findRequiredViewAsType(source, R.id.app_common_time_picker, "field 'app_common_time_picker'", DatePicker.class);
    target.app_common_date_picker_layout = Utils.findRequiredViewAsType(source, R.id.app_common_date_picker_layout, "field 'app_common_date_picker_layout'", LinearLayout.class);
    target.app_common_time_picker_ok_btn = Utils.findRequiredViewAsType(source, R.id.app_common_time_picker_ok_btn, "field 'app_common_time_picker_ok_btn'", TextView.class);
    target.app_common_time_picker_cancel_btn = Utils.findRequiredViewAsType(source, R.id.app_common_time_picker_cancel_btn, "field 'app_common_time_picker_cancel_btn'", TextView.class);
  }

  @Override
  public void unbind() {
    UserEduAddAcitvity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the activity's references to the views.
    target.app_common_head_tv_title = null;
    target.app_common_sp_1 = null;
    target.app_common_sp_2 = null;
    target.app_common_sp_3 = null;
    target.app_common_edit_1 = null;
    target.app_common_edit_2 = null;
    target.app_common_edit_3 = null;
    target.app_common_edit_4 = null;
    target.app_user_resume_add_btn = null;
    target.app_common_time_picker = null;
    target.app_common_date_picker_layout = null;
    target.app_common_time_picker_ok_btn = null;
    target.app_common_time_picker_cancel_btn = null;
  }
}
