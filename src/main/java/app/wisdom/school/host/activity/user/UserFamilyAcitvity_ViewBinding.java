/*
 * Finds the title text, refresh layout, list and add button by id under a root view, and assigns
 * them to UserFamilyAcitvity's fields cast to their declared types. unbind sets those fields to
 * null and marks the binding as cleared; calling it a second time throws IllegalStateException.
 */
package app.wisdom.school.host.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class UserFamilyAcitvity_ViewBinding implements Unbinder {
  private UserFamilyAcitvity target;

  public UserFamilyAcitvity_ViewBinding(UserFamilyAcitvity target) {
    // The window's decor view is used as the root, so this only finds the views once the
    // activity's content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public UserFamilyAcitvity_ViewBinding(UserFamilyAcitvity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    target.app_user_family_add_layout = Utils.findRequiredViewAsType(source, R.id.app_user_family_add_layout, "field 'app_user_family_add_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UserFamilyAcitvity target = this.target;
    // The stored target doubles as the cleared flag: it is read, checked and then set to null
    // before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
    target.app_user_family_add_layout = null;
  }
}
