/*
 * Links ShowImageAcitvity's pager, loading view and counter label to views found by id under a
 * source view, and nulls those fields on unbind. The instance holds its target until then, and
 * unbind may succeed only once.
 */
package app.wisdom.school.host.activity.image;

import android.view.View;
import android.widget.TextView;

import app.wisdom.school.host.R;
import app.wisdom.school.host.custom.viewpager.AppViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zyao89.view.zloading.ZLoadingView;

public class ShowImageAcitvity_ViewBinding implements Unbinder {
  private ShowImageAcitvity target;
    public ShowImageAcitvity_ViewBinding(ShowImageAcitvity target) {
        // Uses the window's decor view as the root, so the lookups search the whole activity view
        // tree.
        this(target, target.getWindow().getDecorView());
    }

    public ShowImageAcitvity_ViewBinding(ShowImageAcitvity target, View source) {
    this.target = target;

        // Each lookup throws if the id is missing or the view has another type. The quoted text
        // names the field in that error message.
        target.app_home_content_viewpager = Utils.findRequiredViewAsType(source, R.id.app_home_content_viewpager, "field 'app_home_content_viewpager'", AppViewPager.class);
        target.app_common_loading = Utils.findRequiredViewAsType(source, R.id.app_common_loading, "field 'app_common_loading'", ZLoadingView.class);
        target.app_common_photo_tv_size = Utils.findRequiredViewAsType(source, R.id.app_common_photo_tv_size, "field 'app_common_photo_tv_size'", TextView.class);
    }

    public void unbind() {
        ShowImageAcitvity target = this.target;
        // Calling unbind again throws, because the first call nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

        target.app_home_content_viewpager = null;
        target.app_common_loading = null;
      target.app_common_photo_tv_size =null;
    }
}
