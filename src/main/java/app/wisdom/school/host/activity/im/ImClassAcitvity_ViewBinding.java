/*
 * Links ImClassAcitvity's three annotated view fields to views found by id under a source view,
 * and clears them again on unbind. The instance holds the target until unbind, and unbind may
 * succeed only once.
 */
package app.wisdom.school.host.activity.im;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ImClassAcitvity_ViewBinding implements Unbinder {
  private ImClassAcitvity target;
    public ImClassAcitvity_ViewBinding(ImClassAcitvity target) {
        // The window's decor view is used as the root, so the lookups cover the activity's whole
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    public ImClassAcitvity_ViewBinding(ImClassAcitvity target, View source) {
    this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type. The
        // quoted text names the field in that error message.
        target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
        target.app_common_refreshLayout = Utils.findRequiredViewAsType(source, R.id.app_common_refreshLayout, "field 'app_common_refreshLayout'", SmartRefreshLayout.class);
        target.app_common_list = Utils.findRequiredViewAsType(source, R.id.app_common_list, "field 'app_common_list'", RecyclerView.class);
    }

    public void unbind() {
        ImClassAcitvity target = this.target;
        // A second unbind throws, because the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

        target.app_common_head_tv_title = null;
        target.app_common_refreshLayout = null;
      target.app_common_list =null;
    }
}
