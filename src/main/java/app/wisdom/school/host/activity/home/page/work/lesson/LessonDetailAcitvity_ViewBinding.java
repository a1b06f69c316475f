/*
 * Looks up twenty-one views of the lesson detail screen by resource id and assigns them to the
 * activity's fields. Along with text views, the screen has layouts that group the student list,
 * score, evaluation and description sections, a rating bar for the score, a card for sign state,
 * two buttons and a select-all checkbox. The constructor binds every view at once from the
 * window's decor view or a given root view. unbind sets each field back to null and may be called
 * only once, because the held activity reference is cleared on the first call.
 */
package app.wisdom.school.host.activity.home.page.work.lesson;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class LessonDetailAcitvity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; after that, null is how unbind detects a repeated
   * call.
   */
  private LessonDetailAcitvity target;

  public LessonDetailAcitvity_ViewBinding(LessonDetailAcitvity target) {
    // Searches from the decor view, which covers the whole window, so the content layout has to be
    // in place before this constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  public LessonDetailAcitvity_ViewBinding(LessonDetailAcitvity target, View source) {
    this.target = target;

    // Each call is a required lookup: a missing id or a view of the wrong class throws, and the
    // quoted field description shows up in the error. The layout therefore has to provide all
    // twenty-one ids with these exact view classes. The order of the lookups does not matter,
    // because each one searches the same source independently.
    target.app_sub_detail_title_tv = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_title_tv, "field 'app_sub_detail_title_tv'", TextView.class);
    target.app_sub_detail_tv_1 = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_1, "field 'app_sub_detail_tv_1'", TextView.class);
    target.app_sub_detail_tv_2 = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_2, "field 'app_sub_detail_tv_2'", TextView.class);
    target.app_sub_detail_tv_3 = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_3, "field 'app_sub_detail_tv_3'", TextView.class);
    target.app_sub_detail_tv_4 = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_4, "field 'app_sub_detail_tv_4'", TextView.class);
    target.app_sub_detail_tv_5 = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_5, "field 'app_sub_detail_tv_5'", TextView.class);
    target.app_sub_detail_tv_4_type = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_4_type, "field 'app_sub_detail_tv_4_type'", TextView.class);
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    // The student sections are bound as plain LinearLayout and FrameLayout containers, so the
    // activity gets these groups as containers and not as any single child view.
    target.app_sub_detail_students_layout = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_students_layout, "field 'app_sub_detail_students_layout'", LinearLayout.class);
    target.app_sub_detail_show_students_layout = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_show_students_layout, "field 'app_sub_detail_show_students_layout'", FrameLayout.class);
    target.app_sub_detail_layout_score = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_layout_score, "field 'app_sub_detail_layout_score'", LinearLayout.class);
    target.app_sub_detail_layout_evaluate = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_layout_evaluate, "field 'app_sub_detail_layout_evaluate'", LinearLayout.class);
    target.app_sub_detail_layout_dealdescription = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_layout_dealdescription, "field 'app_sub_detail_layout_dealdescription'", LinearLayout.class);
    // The score field is a MaterialRatingBar, not a TextView, despite the _tv_ in its name, so
    // code that sets it must use the rating bar's API.
    target.app_sub_detail_tv_score = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_score, "field 'app_sub_detail_tv_score'", MaterialRatingBar.class);
    target.app_sub_detail_tv_evaluate = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_evaluate, "field 'app_sub_detail_tv_evaluate'", TextView.class);
    target.app_sub_detail_tv_dealdescription = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_dealdescription, "field 'app_sub_detail_tv_dealdescription'", TextView.class);
    // The sign-state container is bound as a CardView, so the layout element with this id must be
    // a CardView or one of its subclasses.
    target.app_sub_sign_state_layout = Utils.findRequiredViewAsType(source, R.id.app_sub_sign_state_layout, "field 'app_sub_sign_state_layout'", CardView.class);
    target.app_sub_detail_tv_sign = Utils.findRequiredViewAsType(source, R.id.app_sub_detail_tv_sign, "field 'app_sub_detail_tv_sign'", TextView.class);
    target.app_common_btn_1 = Utils.findRequiredViewAsType(source, R.id.app_common_btn_1, "field 'app_common_btn_1'", Button.class);
    target.app_common_btn_2 = Utils.findRequiredViewAsType(source, R.id.app_common_btn_2, "field 'app_common_btn_2'", Button.class);
    // The select-all checkbox is looked up like the other views; this class adds no listeners, so
    // the activity has to attach any click or check handling itself.
    target.app_common_checkbox_all = Utils.findRequiredViewAsType(source, R.id.app_common_checkbox_all, "field 'app_common_checkbox_all'", CheckBox.class);
  }

  @Override
  public void unbind() {
    LessonDetailAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These null assignments must cover the same twenty-one fields as the constructor; a field
    // bound there but left out here keeps its view reference after unbind.
    target.app_sub_detail_title_tv = null;
    target.app_sub_detail_tv_1 = null;
    target.app_sub_detail_tv_2 = null;
    target.app_sub_detail_tv_3 = null;
    target.app_sub_detail_tv_4 = null;
    target.app_sub_detail_tv_5 = null;
    target.app_sub_detail_tv_4_type = null;
    target.app_common_head_tv_title = null;
    target.app_sub_detail_students_layout = null;
    target.app_sub_detail_show_students_layout = null;
    target.app_sub_detail_layout_score = null;
    target.app_sub_detail_layout_evaluate = null;
    target.app_sub_detail_layout_dealdescription = null;
    target.app_sub_detail_tv_score = null;
    target.app_sub_detail_tv_evaluate = null;
    target.app_sub_detail_tv_dealdescription = null;
    target.app_sub_sign_state_layout = null;
    target.app_sub_detail_tv_sign = null;
    target.app_common_btn_1 = null;
    target.app_common_btn_2 = null;
    target.app_common_checkbox_all = null;
  }
}
