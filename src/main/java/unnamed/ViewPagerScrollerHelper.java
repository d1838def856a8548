/*
 * Replaces a ViewPager's private mScroller field with a new PagerScroller through reflection
 * during construction, so the pager scrolls with it. getScroller returns that instance.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerScrollerHelper {
    PagerScroller scroller;
    ViewPager viewPager;

    public ViewPagerScrollerHelper(ViewPager viewPager) {
        this.viewPager = viewPager;
        replaceScroller();
    }

    private void replaceScroller() {
        this.scroller = new PagerScroller(this.viewPager.getContext());
        // On failure the stack trace is printed, and getScroller still returns a scroller that the
        // pager does not use.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mField.set(this.viewPager, this.scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PagerScroller getScroller() {
        return this.scroller;
    }
}
