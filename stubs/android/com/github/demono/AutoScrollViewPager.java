/*
 * Small working replacement of com.github.demono's AutoScrollViewPager, written for this app: a
 * ViewPager that, once started, moves to the next page every 3 seconds and wraps round to the first.
 */
package com.github.demono;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class AutoScrollViewPager extends ViewPager {

    private static final long INTERVAL_MILLIS = 3000;

    private final Runnable scroll = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 0) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            postDelayed(this, INTERVAL_MILLIS);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * (Re)starts the loop; a second call does not add a second loop.
     */
    public void startAutoScroll() {
        removeCallbacks(scroll);
        postDelayed(scroll, INTERVAL_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The loop ends with the screen that shows the pager.
        removeCallbacks(scroll);
        super.onDetachedFromWindow();
    }
}
