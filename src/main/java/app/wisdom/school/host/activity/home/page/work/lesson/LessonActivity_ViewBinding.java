/*
 * Looks up the eight views of the lesson screen by resource id and stores them in the activity's
 * fields, then sets those fields back to null when unbound. Binding happens all at once in the
 * constructor, from either the activity's decor view or a given root view. The instance keeps the
 * activity only until unbind, so unbind works once and a second call throws.
 */
package app.wisdom.school.host.activity.home.page.work.lesson;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.wisdom.school.host.R;
import app.wisdom.school.host.custom.timetable.TimetableView;
import app.wisdom.school.host.custom.timetable.view.WeekView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class LessonActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the fields; unbind sets it to null, and the guard there uses
   * that null as the sign that bindings are already cleared.
   */
  private LessonActivity target;

  public LessonActivity_ViewBinding(LessonActivity target) {
    // The decor view is the root of the whole window, so the layout must already be set on the
    // activity before this runs, or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public LessonActivity_ViewBinding(LessonActivity target, View source) {
    this.target = target;

    // Every lookup is required: if the id is absent under the source view, or the view is not of
    // the given class, the library throws and puts the quoted field description in the message.
    // Any field added here also needs a matching null line in unbind.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_student_center_content_layout = Utils.findRequiredViewAsType(source, R.id.app_student_center_content_layout, "field 'app_student_center_content_layout'", FrameLayout.class);
    target.app_common_class_timetableView = Utils.findRequiredViewAsType(source, R.id.app_common_class_timetableView, "field 'app_common_class_timetableView'", TimetableView.class);
    target.app_common_class_weekview = Utils.findRequiredViewAsType(source, R.id.app_common_class_weekview, "field 'app_common_class_weekview'", WeekView.class);
    target.app_lesson_tv_time = Utils.findRequiredViewAsType(source, R.id.app_lesson_tv_time, "field 'app_lesson_tv_time'", TextView.class);
    target.app_lesson_tv_cls_name = Utils.findRequiredViewAsType(source, R.id.app_lesson_tv_cls_name, "field 'app_lesson_tv_cls_name'", TextView.class);
    target.app_common_btn_pre = Utils.findRequiredViewAsType(source, R.id.app_common_btn_pre, "field 'app_common_btn_pre'", Button.class);
    target.app_common_btn_next = Utils.findRequiredViewAsType(source, R.id.app_common_btn_next, "field 'app_common_btn_next'", Button.class);
  }

  @Override
  public void unbind() {
    LessonActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null drops the activity's references to these views, so it no longer
    // holds them after unbind.
    target.app_common_head_tv_title = null;
    target.app_student_center_content_layout = null;
    target.app_common_class_timetableView = null;
    target.app_common_class_weekview = null;
    target.app_lesson_tv_time = null;
    target.app_lesson_tv_cls_name = null;
    target.app_common_btn_pre = null;
    target.app_common_btn_next = null;
  }
}
