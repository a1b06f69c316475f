/*
 * Connects each @BindView field of the contact detail screen to its view and later clears them.
 * The constructors look up every id in the given root view and assign the cast result straight
 * into the activity's fields. unbind drops the target and nulls those fields, and it can succeed
 * only once.
 */
package app.wisdom.school.host.activity.addrbook;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AddressBookDetailAcitvity_ViewBinding implements Unbinder {
  private AddressBookDetailAcitvity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set.
   */
  public AddressBookDetailAcitvity_ViewBinding(AddressBookDetailAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressBookDetailAcitvity_ViewBinding(AddressBookDetailAcitvity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the quoted field if the id is missing or
    // the view has another type.
    target.app_address_detail_head_img = Utils.findRequiredViewAsType(source, R.id.app_address_detail_head_img, "field 'app_address_detail_head_img'", ImageView.class);
    target.app_address_detail_name_tv = Utils.findRequiredViewAsType(source, R.id.app_address_detail_name_tv, "field 'app_address_detail_name_tv'", TextView.class);
    target.app_address_detail_tel_tv = Utils.findRequiredViewAsType(source, R.id.app_address_detail_tel_tv, "field 'app_address_detail_tel_tv'", TextView.class);
    target.app_address_detail_dept_tv = Utils.findRequiredViewAsType(source, R.id.app_address_detail_dept_tv, "field 'app_address_detail_dept_tv'", TextView.class);
    target.app_address_detail_job_tv = Utils.findRequiredViewAsType(source, R.id.app_address_detail_job_tv, "field 'app_address_detail_job_tv'", TextView.class);
    target.app_address_detail_sex_tv = Utils.findRequiredViewAsType(source, R.id.app_address_detail_sex_tv, "field 'app_address_detail_sex_tv'", TextView.class);
    target.app_address_detail_call_img = Utils.findRequiredViewAsType(source, R.id.app_address_detail_call_img, "field 'app_address_detail_call_img'", ImageView.class);
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    AddressBookDetailAcitvity target = this.target;
    // A second unbind reaches this check, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views after unbinding.
    target.app_address_detail_head_img = null;
    target.app_address_detail_name_tv = null;
    target.app_address_detail_tel_tv = null;
    target.app_address_detail_dept_tv = null;
    target.app_address_detail_job_tv = null;
    target.app_address_detail_sex_tv = null;
    target.app_address_detail_call_img = null;
    target.app_common_head_tv_title = null;
  }
}
