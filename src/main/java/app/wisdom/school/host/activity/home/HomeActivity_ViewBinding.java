/*
 * Binds HomeActivity's twenty-two annotated view fields to views found by id in the inflated
 * layout, and clears them again on unbind. The constructor runs every lookup at once, so a missing
 * id or a wrong view type fails during bind rather than later when the field is used. unbind nulls
 * the stored target first, which makes a second unbind call throw.
 */
package app.wisdom.school.host.activity.home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.wisdom.school.host.R;
import app.wisdom.school.host.custom.viewpager.AppViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Implements ButterKnife's Unbinder so the caller can release the view references; target is the
 * only state and also marks whether the bindings are still live.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target) {
    // Searches from the window's decor view, so every id must already be in the activity's view
    // hierarchy, which means this runs after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // absent or the found view is not of the given class; the description string exists only for
    // that message.
    target.app_home_content_layout = Utils.findRequiredViewAsType(source, R.id.app_home_content_layout, "field 'app_home_content_layout'", FrameLayout.class);
    target.app_home_content_viewpager = Utils.findRequiredViewAsType(source, R.id.app_home_content_viewpager, "field 'app_home_content_viewpager'", AppViewPager.class);
    target.app_home_foot_layout_1 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_1, "field 'app_home_foot_layout_1'", LinearLayout.class);
    target.app_home_foot_layout_2 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_2, "field 'app_home_foot_layout_2'", LinearLayout.class);
    target.app_home_foot_layout_3 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_3, "field 'app_home_foot_layout_3'", LinearLayout.class);
    target.app_home_foot_layout_4 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_4, "field 'app_home_foot_layout_4'", LinearLayout.class);
    target.app_home_foot_layout_5 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_5, "field 'app_home_foot_layout_5'", LinearLayout.class);
    target.app_home_foot_layout_img_1 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_img_1, "field 'app_home_foot_layout_img_1'", ImageView.class);
    target.app_home_foot_layout_img_2 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_img_2, "field 'app_home_foot_layout_img_2'", ImageView.class);
    target.app_home_foot_layout_img_3 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_img_3, "field 'app_home_foot_layout_img_3'", ImageView.class);
    target.app_home_foot_layout_img_4 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_img_4, "field 'app_home_foot_layout_img_4'", ImageView.class);
    target.app_home_foot_layout_img_5 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_img_5, "field 'app_home_foot_layout_img_5'", ImageView.class);
    target.app_home_foot_layout_tv_1 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_tv_1, "field 'app_home_foot_layout_tv_1'", TextView.class);
    target.app_home_foot_layout_tv_2 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_tv_2, "field 'app_home_foot_layout_tv_2'", TextView.class);
    target.app_home_foot_layout_tv_3 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_tv_3, "field 'app_home_foot_layout_tv_3'", TextView.class);
    target.app_home_foot_layout_tv_4 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_tv_4, "field 'app_home_foot_layout_tv_4'", TextView.class);
    target.app_home_foot_layout_tv_5 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_layout_tv_5, "field 'app_home_foot_layout_tv_5'", TextView.class);
    target.app_home_foot_tv_point_1 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_tv_point_1, "field 'app_home_foot_tv_point_1'", TextView.class);
    target.app_home_foot_tv_point_2 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_tv_point_2, "field 'app_home_foot_tv_point_2'", TextView.class);
    target.app_home_foot_tv_point_3 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_tv_point_3, "field 'app_home_foot_tv_point_3'", TextView.class);
    target.app_home_foot_tv_point_4 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_tv_point_4, "field 'app_home_foot_tv_point_4'", TextView.class);
    target.app_home_foot_tv_point_5 = Utils.findRequiredViewAsType(source, R.id.app_home_foot_tv_point_5, "field 'app_home_foot_tv_point_5'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so HomeActivity must not
    // touch these fields after unbind.
    target.app_home_content_layout = null;
    target.app_home_content_viewpager = null;
    target.app_home_foot_layout_1 = null;
    target.app_home_foot_layout_2 = null;
    target.app_home_foot_layout_3 = null;
    target.app_home_foot_layout_4 = null;
    target.app_home_foot_layout_5 = null;
    target.app_home_foot_layout_img_1 = null;
    target.app_home_foot_layout_img_2 = null;
    target.app_home_foot_layout_img_3 = null;
    target.app_home_foot_layout_img_4 = null;
    target.app_home_foot_layout_img_5 = null;
    target.app_home_foot_layout_tv_1 = null;
    target.app_home_foot_layout_tv_2 = null;
    target.app_home_foot_layout_tv_3 = null;
    target.app_home_foot_layout_tv_4 = null;
    target.app_home_foot_layout_tv_5 = null;
    target.app_home_foot_tv_point_1 = null;
    target.app_home_foot_tv_point_2 = null;
    target.app_home_foot_tv_point_3 = null;
    target.app_home_foot_tv_point_4 = null;
    target.app_home_foot_tv_point_5 = null;
  }
}
