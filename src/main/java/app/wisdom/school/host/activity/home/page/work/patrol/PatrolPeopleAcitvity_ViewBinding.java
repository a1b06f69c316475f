/*
 * Connects the activity's four view fields to views looked up by id under a root view, and clears
 * them again on unbind. Each lookup fails with the field name in its message if the view is
 * missing or of the wrong type.
 */
package app.wisdom.school.host.activity.home.page.work.patrol;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PatrolPeopleAcitvity_ViewBinding implements Unbinder {
  private PatrolPeopleAcitvity target;

  public PatrolPeopleAcitvity_ViewBinding(PatrolPeopleAcitvity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PatrolPeopleAcitvity_ViewBinding(PatrolPeopleAcitvity target, View source) {
    this.target = target;

    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    target.app_common_search_edt = Utils.findRequiredViewAsType(source, R.id.app_common_search_edt, "field 'app_common_search_edt'", EditText.class);
  }

  @Override
  public void unbind() {
    PatrolPeopleAcitvity target = this.target;
    // unbind works only once, because target is nulled below. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
    target.app_common_search_edt = null;
  }
}
