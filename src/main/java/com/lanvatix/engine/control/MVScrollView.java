/*
 * Nested-scrolling parent that can take vertical scroll deltas before its child sees them, and can
 * start its own fling when a nested fling is fast. onNestedPreScroll lets the base class act
 * first. If nothing was consumed, it asks isConsumingState, which uses isAtBottom, isScrollable
 * and the child's type (NestedScrollView, RecyclerView or WebView) to decide whether this view
 * scrolls by dy instead. onNestedFling turns the velocity into a distance with FlingSpline, and
 * startFling drives a ScrollerCompat that FlingRunnable steps each animation frame. The
 * interceptEnabled flag gates both paths, and startFling, cancelFling and the runnable share the
 * fling fields.
 */
package com.lanvatix.engine.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import androidx.core.widget.ScrollerCompat;

import java.util.Arrays;

/**
 * Parent NestedScrollView that can scroll itself before its nested child moves (see
 * onNestedPreScroll) and can run its own fling through a ScrollerCompat when a nested fling is
 * fast enough.
 */
public class MVScrollView extends NestedScrollView {

    /**
     * Set when a fling starts and while FlingRunnable sees the scroller still moving; the runnable
     * clears it only when it has no view or scroller.
     */
    boolean flinging = false;
    /**
     * Created on the first startFling and reused for later flings.
     */
    ScrollerCompat scroller = null;
    /**
     * The runnable currently posted, kept so cancelFling can remove it before a new fling is
     * posted.
     */
    FlingRunnable flingRunnable = null;
    FlingSpline splineFling = null;

    /**
     * Changed by setIntercept; when false, onNestedPreScroll and onNestedFling do only the base
     * behaviour.
     */
    boolean interceptEnabled = true;

    /**
     * One frame of a fling: reposts itself on the next animation frame for as long as
     * computeScrollOffset reports the scroller still in motion.
     */
    private class FlingRunnable implements Runnable {

        private final View targetView;

        FlingRunnable(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void run() {
            if (targetView != null && scroller != null) {
                if (scroller.computeScrollOffset()) {
                    flinging = true;
                    ViewCompat.postOnAnimation(targetView, this);
                }
                return;
            }
            flinging = false;
        }
    }

    /**
     * Turns a fling velocity into a travel distance and a duration, from the platform scroll
     * friction and a coefficient that depends on display density.
     */
    public class FlingSpline {
        private float friction;
        private float physicalCoefficient;
        private final float inflectionPoint = 0.35f;
        /**
         * Evaluates to about 2.358 (ln 0.78 ≈ -0.248 divided by ln 0.9 ≈ -0.105); both the
         * distance and the duration formulas use it.
         */
        private float decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));

        public FlingSpline(Context context) {
            friction = ViewConfiguration.getScrollFriction();
            float density = context.getResources().getDisplayMetrics().density;

            physicalCoefficient = density * 160.0f * 386.0878f * 0.84f;
        }

        /**
         * Log of |velocity| × 0.35 over friction × coefficient, so the sign of velocity is
         * dropped; a velocity of 0 gives negative infinity, which makes both results 0.
         */
        private double logDecelerationRatio(int velocity) {
            return Math.log(Math.abs(velocity) * inflectionPoint / (friction * physicalCoefficient));
        }

        /**
         * Computes friction × coefficient × exp(l × 2.358 / 1.358), an exponent factor of about
         * 1.736. Example: when |velocity| × 0.35 equals friction × coefficient, l is 0 and the
         * distance is exactly friction × coefficient pixels. The result is never negative.
         */
        public double getSplineFlingDistance(int velocity) {
            double logDecelerationRatio = logDecelerationRatio(velocity);

            double decelPower = decelerationRate / (decelerationRate - 1.0);

            return friction * physicalCoefficient * Math.exp(logDecelerationRatio * decelPower);
        }

        /**
         * Computes exp(l / 1.358) in seconds and converts it to whole milliseconds; in the example
         * where l is 0 it returns 1000.
         */
        public int getSplineFlingDuration(int velocity) {
            double logDecelerationRatio = logDecelerationRatio(velocity);
            return (int)(Math.exp(logDecelerationRatio / (decelerationRate - 1.0)) * 1000.0);
        }
    }

    public MVScrollView(Context context) {
        super(context);
        init(context);
    }

    public MVScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MVScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Cancels any pending runnable on targetView, then flings vertically from scrollPos with the
     * rounded velocity, bounded between 0 and bottom. The runnable is posted only if the scroller
     * still has motion after its first step.
     */
    private void startFling(View targetView, int bottom, float flingVelocity, int scrollPos) {
        cancelFling(targetView);

        flinging = true;

        if (scroller == null)
            scroller = ScrollerCompat.create(getContext());

        scroller.fling(0, scrollPos, 0, Math.round(flingVelocity), 0, 0, 0, bottom);

        if (scroller.computeScrollOffset()) {
            flingRunnable = new FlingRunnable(targetView);
            ViewCompat.postOnAnimation(targetView, flingRunnable);
        }
    }

    /**
     * True when the target has no child or its first child is no taller than the target. Otherwise
     * it is true only when scrollY plus height equals the child height exactly, for example 1200 +
     * 800 against a 2000 px child.
     */
    private boolean isAtBottom(final NestedScrollView target) {
        if (target.getChildCount() > 0) {
            View lastChild = target.getChildAt(0);
            int bottom = lastChild.getHeight();
            int height = target.getHeight();

            int scrollX = target.getScrollY();
            if (height < bottom) {
                return (height + scrollX) == bottom
                        ? true : false;
            }
            return true;
        }
        return true;
    }

    /**
     * Needs the view the runnable was posted on; startFling always passes this view to both calls,
     * so they stay matched.
     */
    private void cancelFling(View targetView) {
        if (flingRunnable != null) {
            targetView.removeCallbacks(flingRunnable);
            flingRunnable = null;
        }
    }

    /**
     * Called by each constructor; builds the FlingSpline from the context's display density.
     */
    public void init(Context context) {
        splineFling = new FlingSpline(context);
    }

    /**
     * Decides whether this view should consume dy itself. It first rejects three cases: nothing to
     * scroll, dy below 0 at the very top, and dy above 0 when already at the bottom. Example: with
     * scrollY 0, not at the bottom and dy = 30, the check passes and the second branch returns
     * true.
     */
    public boolean isConsumingState(final View target, int dy) {
        boolean isAtBottom = isAtBottom(this);
        if (isScrollable(this) == true) {
            if ((getScrollY() != 0 || dy >= 0) && (isAtBottom == false || dy <= 0)) {

            } else {
                return false;
            }
        } else {
            return false;
        }

        // 하단이동중
        if (isAtBottom == true && dy < 0) {
            // At the bottom with negative dy, true only when the child is itself scrollable and at
            // its first position, so the child reaches its top before this view leaves its bottom.
            if (target instanceof NestedScrollView) {
                NestedScrollView scrollView = (NestedScrollView) target;
                if (isScrollable(scrollView) == true && scrollView.getScrollY() == 0) {
                    return true;
                }
            } else if (target instanceof RecyclerView) {
                if (((RecyclerView) target).getLayoutManager() instanceof StaggeredGridLayoutManager) {
                    int[] firstCompletelyVisibleArray = ((StaggeredGridLayoutManager) ((RecyclerView) target).getLayoutManager()).findFirstCompletelyVisibleItemPositions(null);

                    if (firstCompletelyVisibleArray != null && firstCompletelyVisibleArray.length > 0) {
                        // Sorting puts the smallest first-completely-visible position across all
                        // spans at index 0.
                        Arrays.sort(firstCompletelyVisibleArray);
                        int firstCompletelyVisibleItemPosition = firstCompletelyVisibleArray[0];
                        if (isRecyclerScrollable((RecyclerView) target) == true && firstCompletelyVisibleItemPosition == 0) {
                            return true;
                        }
                    }
                } else if (((RecyclerView) target).getLayoutManager() instanceof LinearLayoutManager) {
                    int firstCompletelyVisibleItemPosition = ((LinearLayoutManager) ((RecyclerView) target).getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                    if (isRecyclerScrollable((RecyclerView) target) == true && 0 == firstCompletelyVisibleItemPosition) {
                        return true;
                    }
                }
            } else {
                if (target instanceof WebView) {
                    WebView webView = (WebView) target;
                    // A WebView qualifies when its content is taller than the view and it is
                    // scrolled to its top.
                    if (webView.getContentHeight() > webView.getHeight() && webView.getScrollY() == 0) {
                        return true;
                    }
                }
            }
        } else {
            // 상승이동중
            if ((isAtBottom == false && getScrollY() > 0)
                    || (getScrollY() == 0 && dy > 0)) {
                // In every other direction, consumed while this view sits between its top and
                // bottom, or when it is at its top and dy is positive.
                return true;
            }
        }

        // Reached at the bottom with negative dy when the child is not at its top, not scrollable,
        // or of another type.
        return false;
    }

    /**
     * True when items remain after the last completely visible one. Example: with 20 items, a last
     * position of 19 gives 19 < 19, so false, and 12 gives true. A null adapter gives false.
     */
    public boolean isRecyclerScrollable(RecyclerView rv) {
        RecyclerView.Adapter<?> adapter = rv.getAdapter();
        // a staggered grid is not a LinearLayoutManager; use the furthest last visible span position
        if (rv.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            if (adapter == null)
                return false;
            int[] lastCompletelyVisibleArray = ((StaggeredGridLayoutManager) rv.getLayoutManager()).findLastCompletelyVisibleItemPositions(null);
            int lastVisiblePosition = -1;
            // Keeps the largest position over all spans, starting from -1.
            for (int position : lastCompletelyVisibleArray)
                lastVisiblePosition = Math.max(lastVisiblePosition, position);
            return lastVisiblePosition < adapter.getItemCount() - 1;
        }
        LinearLayoutManager llm = (LinearLayoutManager) rv.getLayoutManager();
        if (llm != null && adapter != null) {
            int lastVisiblePosition = llm.findLastCompletelyVisibleItemPosition();
            if (lastVisiblePosition < adapter.getItemCount() - 1)
                return true;
        }
        return false;
    }

    public boolean isScrollable(NestedScrollView target) {
        if (getChildCount() > 0) {
            View lastChild = target.getChildAt(0);
            int bottom = lastChild.getHeight();
            int height = target.getHeight();
            if (height < bottom) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {

        // Velocities of magnitude 10000 or less skip the own fling; the base fling handling below
        // runs in every case.
        if (interceptEnabled == true && Math.abs(velocityY) > 10000) {
            int scrollPos = target.getScrollY();
            // The spline distance is never negative, so added to scrollPos it forms the upper
            // bound of the fling range.
            int finalY = (int) splineFling.getSplineFlingDistance((int) velocityY);
            startFling(this, finalY + scrollPos, velocityY, scrollPos);
        }

        return super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        super.onNestedPreScroll(target, dx, dy, consumed, type);

        if (interceptEnabled == true) {
            // The extra handling runs only when the base class left both consumed entries at 0.
            if (consumed[0] != 0 || consumed[1] != 0) {

            } else {
                if (isConsumingState(target, dy) == true) {
                    // Scrolls this view by the whole dy and reports all of it consumed, so the
                    // child gets no vertical delta for this step.
                    scrollBy(0, dy);
                    consumed[1] = dy;
                }
            }
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        // Accepts every nested scroll, from any descendant and on any axis, without consulting the
        // base class.
        return true;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        super.onStopNestedScroll(target);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    public void setIntercept(boolean enabled) {
        this.interceptEnabled = enabled;
    }

}
