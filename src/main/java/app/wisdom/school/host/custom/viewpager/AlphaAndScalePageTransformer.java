/*
 * Shrinks and fades pages in step with their distance from the centre, capped at one page width:
 * position -0.5 gives scale 0.925 and alpha 0.75, and any page further out stays at 0.85 and 0.5.
 */
package app.wisdom.school.host.custom.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 两侧的页面缩小并变淡
 */
public class AlphaAndScalePageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
