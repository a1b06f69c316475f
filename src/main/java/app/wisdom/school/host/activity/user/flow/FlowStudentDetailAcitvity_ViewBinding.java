/*
 * Binds the detail activity's annotated view fields. The constructor looks up each id in a source
 * view and assigns the result straight into the target's package-private fields, and unbind sets
 * every one of them back to null. findRequiredViewAsType fails when an id is missing or has the
 * wrong type, so the layout ids and the field types must match. unbind can run only once per
 * binding.
 */
package app.wisdom.school.host.activity.user.flow;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import app.wisdom.school.host.R;
import app.wisdom.school.host.custom.viewpager.AppViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FlowStudentDetailAcitvity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Null afterwards marks the bindings as cleared.
   */
  private FlowStudentDetailAcitvity target;

  @UiThread
  public FlowStudentDetailAcitvity_ViewBinding(FlowStudentDetailAcitvity target) {
    // The single-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlowStudentDetailAcitvity_ViewBinding(FlowStudentDetailAcitvity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_student_detail_function_layout_1 = Utils.findRequiredViewAsType(source, R.id.app_student_detail_function_layout_1, "field 'app_student_detail_function_layout_1'", FrameLayout.class);
    target.app_column_tv_view_2 = Utils.findRequiredViewAsType(source, R.id.app_column_tv_view_2, "field 'app_column_tv_view_2'", TextView.class);
    // Declared as a plain View, so no cast is checked.
    target.app_student_detail_view_2 = Utils.findRequiredView(source, R.id.app_student_detail_view_2, "field 'app_student_detail_view_2'");
    target.app_home_content_viewpager = Utils.findRequiredViewAsType(source, R.id.app_home_content_viewpager, "field 'app_home_content_viewpager'", AppViewPager.class);
    target.app_common_people_img_tv = Utils.findRequiredViewAsType(source, R.id.app_common_people_img_tv, "field 'app_common_people_img_tv'", TextView.class);
    target.app_student_tv_name = Utils.findRequiredViewAsType(source, R.id.app_student_tv_name, "field 'app_student_tv_name'", TextView.class);
    target.app_student_tv_remark = Utils.findRequiredViewAsType(source, R.id.app_student_tv_remark, "field 'app_student_tv_remark'", TextView.class);
    target.app_student_detail_type_2 = Utils.findRequiredViewAsType(source, R.id.app_student_detail_type_2, "field 'app_student_detail_type_2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FlowStudentDetailAcitvity target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_student_detail_function_layout_1 = null;
    target.app_column_tv_view_2 = null;
    target.app_student_detail_view_2 = null;
    target.app_home_content_viewpager = null;
    target.app_common_people_img_tv = null;
    target.app_student_tv_name = null;
    target.app_student_tv_remark = null;
    target.app_student_detail_type_2 = null;
  }
}
