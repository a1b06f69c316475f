/*
 * Links each view field of UserDetailFormAcitvity to its view by layout id and sets those fields
 * back to null on unbind, following ButterKnife's Unbinder contract. The one-argument constructor
 * searches under the activity window's decor view, so the activity's content must be set before
 * binding. Each lookup throws, naming the field, if the id is missing or the view has another
 * type, so the layout, the activity's fields and this class must change together.
 */
package app.wisdom.school.host.activity.user.info;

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

public class UserDetailFormAcitvity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null means the bindings are already cleared.
   */
  private UserDetailFormAcitvity target;

  public UserDetailFormAcitvity_ViewBinding(UserDetailFormAcitvity target) {
    // Using the decor view as root lets the ids be found anywhere in the window.
    this(target, target.getWindow().getDecorView());
  }

  public UserDetailFormAcitvity_ViewBinding(UserDetailFormAcitvity target, View source) {
    this.target = target;

    // The string only labels the field in the error message, and the class argument sets the cast.
    // Fields 3, 6, 8, 17, 18 and 20 to 23 are Spinners and the other numbered fields are
    // EditTexts, so retyping a field in the activity needs the matching change here.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_edit_1 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_1, "field 'app_common_edit_1'", EditText.class);
    target.app_common_edit_2 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_2, "field 'app_common_edit_2'", EditText.class);
    target.app_common_edit_3 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_3, "field 'app_common_edit_3'", Spinner.class);
    target.app_common_edit_4 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_4, "field 'app_common_edit_4'", EditText.class);
    target.app_common_edit_5 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_5, "field 'app_common_edit_5'", EditText.class);
    target.app_common_edit_6 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_6, "field 'app_common_edit_6'", Spinner.class);
    target.app_common_edit_7 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_7, "field 'app_common_edit_7'", EditText.class);
    target.app_common_edit_8 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_8, "field 'app_common_edit_8'", Spinner.class);
    target.app_common_edit_9 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_9, "field 'app_common_edit_9'", EditText.class);
    target.app_common_edit_10 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_10, "field 'app_common_edit_10'", EditText.class);
    target.app_common_edit_11 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_11, "field 'app_common_edit_11'", EditText.class);
    target.app_common_edit_12 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_12, "field 'app_common_edit_12'", EditText.class);
    target.app_common_edit_13 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_13, "field 'app_common_edit_13'", EditText.class);
    target.app_common_edit_14 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_14, "field 'app_common_edit_14'", EditText.class);
    target.app_common_edit_15 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_15, "field 'app_common_edit_15'", EditText.class);
    target.app_common_edit_16 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_16, "field 'app_common_edit_16'", EditText.class);
    // 16_2 is a separate EditText with its own layout id, bound like the numbered fields.
    target.app_common_edit_16_2 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_16_2, "field 'app_common_edit_16_2'", EditText.class);
    target.app_common_edit_17 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_17, "field 'app_common_edit_17'", Spinner.class);
    target.app_common_edit_18 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_18, "field 'app_common_edit_18'", Spinner.class);
    target.app_common_edit_19 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_19, "field 'app_common_edit_19'", EditText.class);
    target.app_common_edit_20 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_20, "field 'app_common_edit_20'", Spinner.class);
    target.app_common_edit_21 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_21, "field 'app_common_edit_21'", Spinner.class);
    target.app_common_edit_22 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_22, "field 'app_common_edit_22'", Spinner.class);
    target.app_common_edit_23 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_23, "field 'app_common_edit_23'", Spinner.class);
    target.app_common_edit_24 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_24, "field 'app_common_edit_24'", EditText.class);
    target.app_common_edit_25 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_25, "field 'app_common_edit_25'", EditText.class);
    target.app_common_edit_26 = Utils.findRequiredViewAsType(source, R.id.app_common_edit_26, "field 'app_common_edit_26'", EditText.class);
    // The save button and the date picker parts below are required views too, so the layout must
    // contain them.
    target.app_common_btn_save = Utils.findRequiredViewAsType(source, R.id.app_common_btn_save, "field 'app_common_btn_save'", Button.class);
    // DatePicker here is the com.ycuwq.datepicker type, not the Android widget.
    target.app_common_time_picker = Utils.findRequiredViewAsType(source, R.id.app_common_time_picker, "field 'app_common_time_picker'", DatePicker.class);
    target.app_common_date_picker_layout = Utils.findRequiredViewAsType(source, R.id.app_common_date_picker_layout, "field 'app_common_date_picker_layout'", LinearLayout.class);
    target.app_common_time_picker_ok_btn = Utils.findRequiredViewAsType(source, R.id.app_common_time_picker_ok_btn, "field 'app_common_time_picker_ok_btn'", TextView.class);
    target.app_common_time_picker_cancel_btn = Utils.findRequiredViewAsType(source, R.id.app_common_time_picker_cancel_btn, "field 'app_common_time_picker_cancel_btn'", TextView.class);
  }

  @Override
  public void unbind() {
    UserDetailFormAcitvity target = this.target;
    // A second unbind throws instead of silently clearing null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so this binding no longer holds the activity and later calls
    // hit the guard above.
    this.target = null;

    // Every field bound in the constructor is set to null here; a field added above without a
    // matching line here would keep its view referenced after unbind.
    target.app_common_head_tv_title = null;
    target.app_common_edit_1 = null;
    target.app_common_edit_2 = null;
    target.app_common_edit_3 = null;
    target.app_common_edit_4 = null;
    target.app_common_edit_5 = null;
    target.app_common_edit_6 = null;
    target.app_common_edit_7 = null;
    target.app_common_edit_8 = null;
    target.app_common_edit_9 = null;
    target.app_common_edit_10 = null;
    target.app_common_edit_11 = null;
    target.app_common_edit_12 = null;
    target.app_common_edit_13 = null;
    target.app_common_edit_14 = null;
    target.app_common_edit_15 = null;
    target.app_common_edit_16 = null;
    target.app_common_edit_16_2 = null;
    target.app_common_edit_17 = null;
    target.app_common_edit_18 = null;
    target.app_common_edit_19 = null;
    target.app_common_edit_20 = null;
    target.app_common_edit_21 = null;
    target.app_common_edit_22 = null;
    target.app_common_edit_23 = null;
    target.app_common_edit_24 = null;
    target.app_common_edit_25 = null;
    target.app_common_edit_26 = null;
    target.app_common_btn_save = null;
    target.app_common_time_picker = null;
    target.app_common_date_picker_layout = null;
    target.app_common_time_picker_ok_btn = null;
    // Last field cleared; after this the activity holds none of the bound views.
    target.app_common_time_picker_cancel_btn = null;
  }
}
