/*
 * A ListView whose rows are reordered by dragging a bitmap copy of a row. startDrag takes raw
 * screen coordinates, snapshots the row and shows it as an untouchable overlay window through
 * WindowManager. It also records the source position, the current target position and the
 * auto-scroll bounds. While that overlay exists and a listener is set, onTouchEvent moves the
 * overlay, maps the finger's y to a target row and reports target changes to the DragListener. It
 * scrolls the list near its top and bottom, and on up or cancel removes the overlay and hands the
 * source and final positions to the DropListener.
 */
package com.cyvera.corelib.dialog.tabheader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that can be reordered through drag-and-drop events.
 */
public class DragNDropListView extends ListView {
    private DragListener dragListener;
    private DropListener dropListener;

    /**
     * The overlay image exists only between startDrag and removeDragView. Its non-null state is
     * what lets onTouchEvent treat events as a drag.
     */
    private ImageView dragView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams dragLayoutParams;

    private GestureDetector gestureDetector;

    /**
     * The adapter position where the drag began. It stays fixed during the drag and is used both
     * for hit-testing and as the drop callback's from argument.
     */
    private int sourcePosition;
    private int dragItemHeight;

    /**
     * The distance from the dragged row's top to the finger. Subtracting it keeps the overlay at
     * the same place under the finger as the row had.
     */
    private int touchOffsetY;
    private int rawTouchOffsetY;
    private int touchOffsetX;

    private final Rect hitRect = new Rect();

    private int listHeight;
    /**
     * In list-local y; a finger above upperScrollBound or below lowerScrollBound makes the list
     * auto-scroll.
     */
    private int upperScrollBound;
    private int lowerScrollBound;
    private int scrollStep = 40;

    private Bitmap dragBitmap;
    private int possibleDragX = dipToInt(getContext(), 0);
    private int possibleDragY = dipToInt(getContext(), 480);

    /**
     * The current target position. It starts equal to sourcePosition and only ever takes
     * non-negative values from getPositionForY.
     */
    private int dragPosition;
    private int dragBackgroundColor = 0;
    private int touchSlop;

    private Context context;

    public DragNDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop =
                ViewConfiguration.get(context).getScaledTouchSlop();

        this.context = context;
    }

    /**
     * Relaxes the start-of-drag bounds to the fixed thirds once the finger has crossed them. With
     * height 900, a drag starting at y 100 and a slop of 16, upper is first 84; once the finger
     * reaches y 300 it becomes 300.
     */
    private void updateScrollBounds(int yPosition) {
        if (yPosition >= listHeight / 3) {
            upperScrollBound = listHeight / 3;
        }
        if (yPosition <= listHeight * 2 / 3) {
            lowerScrollBound = listHeight * 2 / 3;
        }
    }

    /**
     * Clamps y so the overlay stays within the list's height. With list height 800, overlay height
     * 100 and offset 30, y 780 gives 850 > 800, so y becomes 730 and the overlay top sits at 700.
     * The x argument is ignored, and the overlay stays aligned to the list's left edge.
     */
    private void updateDragViewPosition(int x, int y) {
        int[] viewLocations = new int[2];
        this.getLocationOnScreen(viewLocations);
        if (y - touchOffsetY + dragView.getHeight()>this.getHeight()) {
            y = this.getHeight() - dragView.getHeight() + touchOffsetY;
        }
        if (y - touchOffsetY < 0) {
            y = touchOffsetY;
        }

        dragLayoutParams.x = viewLocations[0];
        dragLayoutParams.y = viewLocations[1] + y - touchOffsetY;

        windowManager.updateViewLayout(dragView, dragLayoutParams);
    }

    /**
     * Hit-tests the overlay's top rather than the finger. A row above the source maps to the
     * position below it: with source 3, the top over row 1 returns 2. The source row itself gives
     * -1, which means no change. Above the list gives 0, and a miss elsewhere gives -1.
     */
    private int getPositionForY(int y) {
        y = y - touchOffsetY;

        final int nDestPos = findChildPosition(0, y);
        if (nDestPos>=0) {
            if (nDestPos<sourcePosition) {
                return nDestPos+1;
            } else if (nDestPos==sourcePosition) {
                return -1;
            }
        } else if (y < 0) {
            return 0;
        }

        return nDestPos;
    }

    /**
     * Scans children from last to first using parent-relative hit rectangles. It converts the
     * child index into an adapter position by adding the first visible position.
     */
    private int findChildPosition(int x, int y) {
        final Rect hitRect = this.hitRect;
        final int count = this.getChildCount();
        for (int i=count - 1;i>=0;i--) {
            this.getChildAt(i).getHitRect(hitRect);
            if (hitRect.contains(x, y)) {
                return this.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }
    /**
     * Scales by the display density and truncates toward zero.
     */
    public static int dipToInt(Context context, float dips) {
        return (int) (dips * context.getResources().getDisplayMetrics().density);
    }
    /**
     * Clears any earlier overlay first, so at most one exists. This method takes over the bitmap,
     * which removeDragView later recycles. The window is neither focusable nor touchable, so
     * touches keep reaching the list underneath.
     */
    private void createDragView(Bitmap bitmap, int x, int y) {
        removeDragView();
        Rect zeroRect = new Rect();
        this.getGlobalVisibleRect(zeroRect);
        this.getLeft();

        int[] viewLocations = new int[2];
        this.getLocationOnScreen(viewLocations);

        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP|Gravity.LEFT;
        dragLayoutParams.x = viewLocations[0];
        dragLayoutParams.y = viewLocations[1] + y - touchOffsetY;
        dragLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;

        ImageView v = new ImageView(context);
        v.setBackgroundColor(this.dragBackgroundColor);
        v.setImageBitmap(bitmap);

        dragBitmap = bitmap;

        // Kept in the field so updateDragViewPosition can move the same overlay window.
        windowManager = (WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(v, dragLayoutParams);
        dragView = v;
    }

    /**
     * Does nothing when no overlay or bitmap is held, so it can be called repeatedly. The image is
     * detached from the view before its bitmap is recycled.
     */
    private void removeDragView() {
        if (dragView != null) {
            WindowManager windowManager =
                    (WindowManager) context
                            .getSystemService(Context.WINDOW_SERVICE);
            windowManager.removeView(dragView);
            dragView.setImageDrawable(null);
            dragView = null;
        }
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    /**
     * Forces every row back to the dragged row's height and makes it visible. When the index runs
     * past the current children, it lays out again, and with forceReset it re-sets the adapter and
     * restores the scroll offset. The loop ends when a fresh layout still has no child at that
     * index.
     */
    private void resetChildLayouts(boolean forceReset) {
        int position = 0;
        View child = null;
        for (;;) {
            child = this.getChildAt(position);
            if (child == null) {
                if (forceReset) {
                    int firstPosition = this.getFirstVisiblePosition();
                    int top = this.getChildAt(0).getTop();
                    ListAdapter adapter = this.getAdapter();
                    this.setAdapter(adapter);
                    this.setSelectionFromTop(firstPosition, top);
                }
                this.layoutChildren();
                child = this.getChildAt(position);
                if (child == null) {
                    break;
                }
            }
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.height = dragItemHeight;
            child.setLayoutParams(layoutParams);
            child.setVisibility(View.VISIBLE);

            position++;
        }
    }
    /**
     * Expects a color resource id, not a color value; the resolved color is used as the overlay's
     * background.
     */
    public void SetDragBackgroundColor(int resColor){
        this.dragBackgroundColor = context.getResources().getColor(resColor);
    }
    public void SetPossibleDragPoint(int x, int y){
        possibleDragX = x;
        possibleDragY = y;
    }
    /**
     * Pass-through interception that only records state. On down it stores the touch offsets for
     * the row under the finger; on up it removes any overlay. The return value always comes from
     * ListView.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.dragListener!=null || this.dropListener!=null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    int x = (int) ev.getX();
                    int y = (int) ev.getY();

                    int itemnum = this.pointToPosition(x, y);
                    if (itemnum == AdapterView.INVALID_POSITION) {
                        break;
                    }
                    ViewGroup item = (ViewGroup) this.getChildAt(
                            itemnum - this.getFirstVisiblePosition());

                    touchOffsetY = y - item.getTop();
                    rawTouchOffsetY = (int) ev.getRawY() - y;
                    touchOffsetX = (int) ev.getRawX() - x;
                    return super.onInterceptTouchEvent(ev);
                case MotionEvent.ACTION_UP:
                    removeDragView();
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(ev);
        }

        // While dragging, every event is consumed here, so ListView's own scrolling and clicks do
        // not run.
        if ((this.dragListener!=null || this.dropListener!=null) 
                && dragView!=null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();

            int itemnum;
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    updateDragViewPosition(x, y);

                    itemnum = getPositionForY(y);
                    if (itemnum >= 0) {
                        // A down always reports the target, while a move reports it only when the
                        // target row changed.
                        if (ev.getAction() == MotionEvent.ACTION_DOWN
                                || itemnum != dragPosition) {
                            if (dragListener != null) {
                                // The from argument is the previous target, not the source
                                // position.
                                dragListener.drag(dragPosition, itemnum);
                            }
                            dragPosition = itemnum;
                        }

                        updateScrollBounds(y);

                        // The outer half of each edge zone scrolls four times faster. With height
                        // 900 and lower bound 600, y from 601 to 750 gives 4 and y above 750 gives
                        // 16; with upper bound 300, y below 150 gives -16.
                        int speed = 0;
                        if (y > lowerScrollBound) {
                            speed = (y > (listHeight + lowerScrollBound) / 2)
                                    ? 16 : 4;
                        } else if (y < upperScrollBound) {
                            speed = y < upperScrollBound / 2 ? -16 : -4;
                        }
                        if (speed != 0) {
                            // Scrolls by re-anchoring the row at the list's vertical middle with
                            // its top shifted by -speed. If the middle falls on a divider, a point
                            // 64 pixels plus the divider height lower is tried.
                            itemnum = this.pointToPosition(0, listHeight / 2);
                            if (itemnum == ListView.INVALID_POSITION) {
                                itemnum = this.pointToPosition(0, listHeight / 2 + this.getDividerHeight() + 64);
                            }

                            View item = this.getChildAt(itemnum - this.getFirstVisiblePosition());
                            if (item != null) {
                                int pos = itemnum;
                                this.setSelectionFromTop(pos, item.getTop() - speed);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        Rect r = this.hitRect;
                        dragView.getDrawingRect(r);

                        removeDragView();

                        // The drop is reported only for an in-range target. The rows are then laid
                        // out again at their normal height.
                        if (dropListener!=null && dragPosition>=0 && dragPosition<this.getCount()) {
                            dropListener.drop(sourcePosition, dragPosition);
                        }

                        resetChildLayouts(false);

                        break;
            }
            return true;
        }
        return super.onTouchEvent(ev);

    }

    /**
     * Set the change listener which will be notified when the the ListView item
     * is moved to different position by drag-n-drop.
     * @param dragListener The listener to be notified on drag-n-drop
     *         activity.
     */
    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /**
     * Set the change listener which will be notified when the the ListView item
     * is dropped into a position by drag-n-drop.
     * @param dropListener The listener to be notified on drag-n-drop
     *         activity.
     */
    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    /**
     * This method is called in order to start dragging from a touch event.
     *
     * @param itemView The child View.
     * @param x The X coordinate in pixels.
     * @param y The Y coordinate in pixels.
     */
    public void startDrag(View itemView, int x, int y) {
        int[] viewLocations = new int[2];
        this.getLocationOnScreen(viewLocations);
        int xScreen = x - viewLocations[0];
        int yScreen = y - viewLocations[1];
        this.removeDragView();

        int itemnum = this.pointToPosition(xScreen, yScreen);
        if (itemnum == AdapterView.INVALID_POSITION) {
            return;
        }

        LinearLayout item = (LinearLayout) itemView.getParent();
        touchOffsetY = yScreen - item.getTop();
        item.setDrawingCacheEnabled(false);
        item.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(item.getDrawingCache());

        dragItemHeight = bitmap.getHeight();
        createDragView(bitmap, xScreen, yScreen);

        dragPosition = itemnum;
        sourcePosition = itemnum;

        listHeight = this.getHeight();
        int touchSlop = this.touchSlop;
        upperScrollBound = Math.min(yScreen - touchSlop, listHeight / 3);
        lowerScrollBound = Math.max(yScreen + touchSlop, listHeight * 2 / 3);
    }

    /**
     * This interface is definition of a callback to be invoked when a list
     * item is being dragged to a certain position.
     */
    public interface DragListener {

        /**
         * This method will be called on a drag-n-drop activity to obtain
         * information on which position the item is dragged to.
         * 
         * @param from The position item is dragged from.
         * @param to The position item is dragged to.
         */
        void drag(int from, int to);
    }

    /**
     * This interface is definition of a callback to be invoked when a list
     * item is dropped at a certain position.
     */
    public interface DropListener {

        /**
         * This method will be called on a drag-n-drop activity to obtain
         * information on which position the item is dropped at.
         * @param from The position item is dragged from.
         * @param to The position item is dropped at.
         */
        void drop(int from, int to);
    }

    public void SetPossibleDragPoint(int i, int j, int k) {
        possibleDragX = dipToInt(getContext(), i,k);
        possibleDragY = dipToInt(getContext(), j,k);
    }

    /**
     * On displays narrower than 480 pixels this is a standard dip conversion. On wider ones dips
     * are treated as a share of a 320-unit width: 160 on a 1080-pixel display gives 540. A
     * positive third argument is then subtracted, so 40 gives 500.
     */
    public static int dipToInt(Context context, float dips, float nScreenWidth) {
        int ret;

        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = w.getDefaultDisplay();

        if(d.getWidth() < 480)
            ret = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, context.getResources().getDisplayMetrics());
        else
            ret = (int) ((dips/320) * d.getWidth());

        if(nScreenWidth > 0)
            ret = (int) (ret - nScreenWidth);
        return ret;
    }
}
