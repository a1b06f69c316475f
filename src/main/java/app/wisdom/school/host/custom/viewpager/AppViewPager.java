/*
 * ViewPager whose finger paging can be switched off; when off, both touch hooks return false
 * without calling the superclass, so the pager never tracks or intercepts a gesture and touches
 * stay with its pages' views.
 */
package app.wisdom.school.host.custom.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的 ViewPager
 */
public class AppViewPager extends ViewPager {
    private boolean isCanScroll = true;

    public AppViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param isCanScroll false 时不能用手势滑动翻页
     */
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
