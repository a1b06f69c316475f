/*
 * Connects NewsAcitvity's title field to its view and clears it again. The one-argument
 * constructor searches the activity's decor view, and unbind drops both the field and the target,
 * so a second unbind throws.
 */
package app.wisdom.school.host.activity.news;

import android.view.View;
import android.widget.TextView;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewsAcitvity_ViewBinding implements Unbinder {
  private NewsAcitvity target;

  public NewsAcitvity_ViewBinding(NewsAcitvity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NewsAcitvity_ViewBinding(NewsAcitvity target, View source) {
    this.target = target;

    // Throws if the source has no view with this id or that view is not a TextView; the quoted
    // text names the field in that error.
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    NewsAcitvity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_head_tv_title = null;
  }
}
