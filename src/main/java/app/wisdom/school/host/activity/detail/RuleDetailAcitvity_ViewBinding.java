/*
 * Looks up the activity's seven view fields by layout id, from the window's decor view or a given
 * root, and fails fast when a required view is missing or has the wrong type. unbind nulls those
 * fields and drops the target, so the activity stops holding its views.
 */
package app.wisdom.school.host.activity.detail;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.wisdom.school.host.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RuleDetailAcitvity_ViewBinding implements Unbinder {
  private RuleDetailAcitvity target;

  public RuleDetailAcitvity_ViewBinding(RuleDetailAcitvity target) {
    // Reads from the decor view, so it only finds the views after setContentView, which is the
    // order onCreate follows.
    this(target, target.getWindow().getDecorView());
  }

  public RuleDetailAcitvity_ViewBinding(RuleDetailAcitvity target, View source) {
    this.target = target;

    target.app_common_title_1 = Utils.findRequiredViewAsType(source, R.id.app_common_title_1, "field 'app_common_title_1'", TextView.class);
    target.app_common_title_2 = Utils.findRequiredViewAsType(source, R.id.app_common_title_2, "field 'app_common_title_2'", TextView.class);
    target.app_common_title_3 = Utils.findRequiredViewAsType(source, R.id.app_common_title_3, "field 'app_common_title_3'", TextView.class);
    target.app_common_title_4 = Utils.findRequiredViewAsType(source, R.id.app_common_title_4, "field 'app_common_title_4'", TextView.class);
    target.app_common_title_5 = Utils.findRequiredViewAsType(source, R.id.app_common_title_5, "field 'app_common_title_5'", TextView.class);
    target.app_common_head_tv_title = Utils.findRequiredViewAsType(source, R.id.app_common_head_tv_title, "field 'app_common_head_tv_title'", TextView.class);
    target.app_common_download_btn = Utils.findRequiredViewAsType(source, R.id.app_common_download_btn, "field 'app_common_download_btn'", Button.class);
  }

  @Override
  public void unbind() {
    RuleDetailAcitvity target = this.target;
    // target is cleared on the first unbind, so a second call throws instead of clearing fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.app_common_title_1 = null;
    target.app_common_title_2 = null;
    target.app_common_title_3 = null;
    target.app_common_title_4 = null;
    target.app_common_title_5 = null;
    target.app_common_head_tv_title = null;
    target.app_common_download_btn = null;
  }
}
