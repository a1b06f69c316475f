/*
 * Attaches the seventeen view fields of WorkCheckAddAcitvity (three spinners, two edit texts, a
 * date picker with its two text-view buttons, score texts, several layouts and a button) to views
 * found by id under a root view, and sets them to null again on unbind. Every lookup is required,
 * so the activity's layout must contain all seventeen ids with matching view types, or
 * construction throws with the field's name in the message. The target is held only from
 * construction until unbind.
 */
package app.wisdom.school.host.activity.work;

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

public class WorkCheckAddAcitvity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until the first unbind, and serves as the guard that stops a
   * second unbind.
   */
  private WorkCheckAddAcitvity target;

  public WorkCheckAddAcitvity_ViewBinding(WorkCheckAddAcitvity target) {
    // Uses the window's decor view as the search root, so this must run after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any root containing all the ids works here, which lets the same lookups run against a view
   * other than the whole window.
   */
  public WorkCheckAddAcitvity_ViewBinding(WorkCheckAddAcitvity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_work_check_add_time = Utils.findRequiredViewAsType(source, R.id.app_work_check_add_time, "field 'app_work_check_add_time'", Spinner.class);
    target.app_work_check_add_class = Utils.findRequiredViewAsType(source, R.id.app_work_check_add_class, "field 'app_work_check_add_class'", Spinner.class);
    target.app_work_check_add_room = Utils.findRequiredViewAsType(source, R.id.app_work_check_add_room, "field 'app_work_check_add_room'", Spinner.class);
    target.app_work_check_add_room_layout = Utils.findRequiredViewAsType(source, R.id.app_work_check_add_room_layout, "field 'app_work_check_add_room_layout'", LinearLayout.class);
    target.app_work_check_add_class_layout = Utils.findRequiredViewAsType(source, R.id.app_work_check_add_class_layout, "field 'app_work_check_add_class_layout'", LinearLayout.class);
    target.app_work_check_add_people_edt = Utils.findRequiredViewAsType(source, R.id.app_work_check_add_people_edt, "field 'app_work_check_add_people_edt'", EditText.class);
    target.app_work_check_add_content_edt = Utils.findRequiredViewAsType(source, R.id.app_work_check_add_content_edt, "field 'app_work_check_add_content_edt'", EditText.class);
    target.app_work_check_add_content_layout = Utils.findRequiredViewAsType(source, R.id.app_work_check_add_content_layout, "field 'app_work_check_add_content_layout'", LinearLayout.class);
    // The date picker is cast to the ycuwq DatePicker type, so the view with this id must be of
    // that class.
    target.app_common_time_picker = Utils.findRequiredViewAsType(source, R.id.app_common_time_picker, "field 'app_common_time_picker'", DatePicker.class);
    target.app_common_date_picker_layout = Utils.findRequiredViewAsType(source, R.id.app_common_date_picker_layout, "field 'app_common_date_picker_layout'", LinearLayout.class);
    // The OK and cancel controls are bound as TextView, so the layout may use any TextView
    // subclass for them.
    target.app_common_time_picker_ok_btn = Utils.findRequiredViewAsType(source, R.id.app_common_time_picker_ok_btn, "field 'app_common_time_picker_ok_btn'", TextView.class);
    target.app_common_time_picker_cancel_btn = Utils.findRequiredViewAsType(source, R.id.app_common_time_picker_cancel_btn, "field 'app_common_time_picker_cancel_btn'", TextView.class);
    target.app_work_check_add_score_layout = Utils.findRequiredViewAsType(source, R.id.app_work_check_add_score_layout, "field 'app_work_check_add_score_layout'", LinearLayout.class);
    target.app_work_check_add_score_tv = Utils.findRequiredViewAsType(source, R.id.app_work_check_add_score_tv, "field 'app_work_check_add_score_tv'", TextView.class);
    target.app_work_check_add_all_score_tv = Utils.findRequiredViewAsType(source, R.id.app_work_check_add_all_score_tv, "field 'app_work_check_add_all_score_tv'", TextView.class);
    target.app_work_check_add_btn = Utils.findRequiredViewAsType(source, R.id.app_work_check_add_btn, "field 'app_work_check_add_btn'", Button.class);
  }

  /**
   * Clears the target first, then nulls every field, so no binding is left holding the activity's
   * views after this returns.
   */
  @Override
  public void unbind() {
    WorkCheckAddAcitvity target = this.target;
    // A second call finds the target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_work_check_add_time = null;
    target.app_work_check_add_class = null;
    target.app_work_check_add_room = null;
    target.app_work_check_add_room_layout = null;
    target.app_work_check_add_class_layout = null;
    target.app_work_check_add_people_edt = null;
    target.app_work_check_add_content_edt = null;
    target.app_work_check_add_content_layout = null;
    target.app_common_time_picker = null;
    target.app_common_date_picker_layout = null;
    target.app_common_time_picker_ok_btn = null;
    target.app_common_time_picker_cancel_btn = null;
    target.app_work_check_add_score_layout = null;
    target.app_work_check_add_score_tv = null;
    target.app_work_check_add_all_score_tv = null;
    target.app_work_check_add_btn = null;
  }
}
