/*
 * Connects ImAcitvity's @BindView fields to the views with matching ids when ButterKnife.bind
 * runs, and nulls them again on unbind.
 */
package app.wisdom.school.host.activity.im;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ImAcitvity_ViewBinding implements Unbinder {
  private ImAcitvity target;

  /**
   * Uses the window's decor view as the search root, so the layout must already be set, as
   * onCreate does before binding.
   */
  public ImAcitvity_ViewBinding(ImAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ImAcitvity_ViewBinding(ImAcitvity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view is of
    // another type.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
    target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    target.app_im_msg_edit = Utils.findRequiredViewAsType(source, R.id.app_im_msg_edit, "field 'app_im_msg_edit'", EditText.class);
    target.app_im_send_msg_layout = Utils.findRequiredViewAsType(source, R.id.app_im_send_msg_layout, "field 'app_im_send_msg_layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ImAcitvity target = this.target;
    // A second unbind throws because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
    target.app_common_refreshLayout = null;
    target.app_common_list = null;
    target.app_im_msg_edit = null;
    target.app_im_send_msg_layout = null;
  }
}
