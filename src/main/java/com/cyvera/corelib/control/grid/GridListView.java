/*
 * Extends RecyclerView with drag-and-drop reordering of GridLayoutRow rows and a fling-left delete
 * gesture, selected through setDragMovable. A caller starts a drag with startDrag, which reads the
 * row under the last touch recorded by dispatchTouchEvent, shows a floating GridDragView copy of
 * it over the parent and reshapes the rows through expandDragItem. Later move events go to
 * moveDrag, which positions the copy, recomputes the target index, reshapes the rows and posts
 * edge scrolls. A release or cancel ends the drag through stopDrag and unexpandDragItem and
 * reports to OnGridDragAndDropListener. A separate non-scrollable mode swallows moves so that taps
 * still work while the list stays put.
 */
package com.cyvera.corelib.control.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ParentTouchUtil;
import com.norsania.mi.ocr.ViewIds;

public class GridListView extends RecyclerView
{
    private final String LOG_TAG = "GridListView";

    /**
     * Extra pixels added to the dragged row's height to form the top and bottom bands where
     * moveDrag posts an edge scroll; with a 100 px row the top band is y <= 150.
     */
    public static int ITEM_HEIGHT_MARGIN = 50;
    /**
     * Pixel distance of each edge smooth scroll, negated for the top band.
     */
    public static int DRAG_STEP = 300;

    /**
     * Updated from every event dispatched while scrollable, including the ACTION_UP that ends a
     * drag; startDrag takes its starting point from here, not from its argument.
     */
    private Point m_ptLastTouchPos = new Point();
    /**
     * Screen position of this list at drag start; adding it to list coordinates gives the screen
     * coordinates that GridDragView is placed with.
     */
    private int m_nGlobalPointOffsetX;
    private int m_nGlobalPointOffsetY;

    private int m_nDragPointX;//touch point relative to upper-left of item
    private int m_nDragPointY;//touch point relative to upper-left of item

    /**
     * Adapter position the dragged row would drop at; it starts equal to m_nDragStartIndex and
     * changes only in moveDrag's vertical path.
     */
    private int m_nDragItemIndex;// position of hovered item
    private int m_nDragItemHeight;
    private int m_nDragItemWidth;
    private int m_nDragStartIndex;

    private int m_nScaledTouchSlop;
    /**
     * Vertical band, in list coordinates, inside which moveDrag does no scrolling; set in
     * startDrag and widened back to the middle third by adjustScrollBounds.
     */
    private int m_nScrollUpperBound;
    private int m_nScrollLowerBound;

    private boolean m_isDragging;
    /**
     * Stays false until the finger moves beyond m_nDragDirThreshold; an ACTION_UP before then
     * reports onItemDragCancel instead of a drop.
     */
    private boolean m_isDragDirSet;
    private int m_nDragDirThreshold;
    private Rect m_rectDragTemp = new Rect();
    private Point m_ptDragStartPos = new Point();

    private GridDragView m_viewDrag;

    private OnGridDragAndDropListener m_listenerDrag;
    private boolean m_isScrollable = true;

    public OnGridTouchListener m_oOnGridTouchListener;

    private int mPosition;

    public GridListView(Context context)
    {
        super(context);
        initialize(context);
    }

    public GridListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Decided once per drag, on the first move past the threshold; when true the image only slides
     * horizontally and the target index never changes.
     */
    private boolean m_isDragLeft = false;

    private int m_nDragDeleteLeft = 0;// mostLeft position	

    /**
     * Limits for that decision: travel from the start must be under 20 px to the right (any
     * leftward amount qualifies) and under 10 px vertically.
     */
    private int _dragXslop = -20;
    private int _dragYslop = 10;
    /**
     * Screen x that the drag image's left edge must reach or pass on release for a fling-left drag
     * to call onItemDelete.
     */
    private int _flingLeft = -100;
    private boolean _dragLeftChecked = false;

    /**
     * Set by setDragMovable: 0 makes dispatchTouchEvent skip all drag handling, 1 allows reorder
     * drops, 2 also allows fling-left delete.
     */
    private int _dragMode = 0;// 기본값이 불가능하게...

    int _prevPos = 0;

    /**
     * Once the finger crosses into the middle third, the bound on that side is reset to the third
     * line. E.g. height 900 and an upper bound of 84 from a drag started near the top: at y = 300
     * the upper bound becomes 300, so moving back above it starts scrolling.
     */
    private void adjustScrollBounds(int y)
    {
        int nHeight = getHeight();
        if (y >= nHeight / 3)
        {
            m_nScrollUpperBound = nHeight / 3;
        }
        if (y <= nHeight * 2 / 3)
        {
            m_nScrollLowerBound = nHeight * 2 / 3;
        }
    }

    /**
     * Reshapes every visible row for the current target: the start row keeps the drag height only
     * while the target is still the start and otherwise gets height 0; the row at the target slot
     * gets the drag height, negated when the target is the last data item; all other rows get the
     * reset state that unexpandDragItem uses.
     */
    private void expandDragItem()
    {
        int firstVisiblePos = getFirstVisiblePosition();
        int childNum = m_nDragItemIndex - firstVisiblePos;

        int realCnt = getRealDataCount();

        // When moving down, the start row above the target still occupies a child slot, so the
        // slot one further down is marked.
        if (m_nDragItemIndex > m_nDragStartIndex)
        {
            childNum++;
        }

        // Keeps the marked slot below realCnt even when the increment above pushes it past.
        if (childNum >= realCnt)
        {
            childNum = realCnt - 1;
        }

        int index = 0;
        View item;
        // The start row is found by child index; getChildAt gives null once that row scrolls out,
        // and then no row matches.
        View child = getChildAt(m_nDragStartIndex - getFirstVisiblePosition());

        while ((item = getChildAt(index++)) != null)
        {
            if (item instanceof GridLayoutRow)
            {
                if (item.equals(child))
                {
                    if (m_nDragItemIndex == m_nDragStartIndex)
                    {
                        _draggingRow = (GridLayoutRow) item;
                        ((GridLayoutRow) item).setLayoutDragItem(false, false, false, m_nDragItemHeight);
                    }
                    else
                    {
                        ((GridLayoutRow) item).setLayoutDragItem(false, false, false, 0);
                    }
                }
                else if ((index - 1) == childNum)
                {
                    // 드래그 마지막
                    if (m_nDragItemIndex < realCnt - 1)
                    {
                        ((GridLayoutRow) item).setLayoutDragItem(true, true, false, m_nDragItemHeight);
                    }
                    else
                    {
                        ((GridLayoutRow) item).setLayoutDragItem(true, true, false, -m_nDragItemHeight);
                    }
                }
                else
                {
                    ((GridLayoutRow) item).setLayoutDragItem(true, false, true, 0);
                }
            }
        }
    }

    /**
     * Recorded when the start row is reshaped while the target is still the start, which
     * startDrag's first expandDragItem call does, so unexpandDragItem can reset it even after it
     * leaves the visible children.
     */
    private GridLayoutRow _draggingRow;

    /**
     * Resets each visible row and then the start row; it needs _draggingRow to have been recorded
     * by the drag's first expandDragItem call.
     */
    private void unexpandDragItem()
    {
        int index = 0;
        View item;
        while ((item = getChildAt(index++)) != null)
        {
            if (item instanceof GridLayoutRow)
            {
                ((GridLayoutRow) item).setLayoutDragItem(true, false, true, 0);
            }
        }
        _draggingRow.setLayoutDragItem(true, false, true, 0);
    }


    /**
     * Hit-tests a point half a row above the top edge of the dragged image. E.g. touch 30 px into
     * a 100 px row at y = 230: image top 200, tested y 150, which with 100 px rows is position 1;
     * with the drag started at 3, 1 <= 3 gives 2.
     */
    private int getItemForPosition(int y)
    {
        int adjustedy = y - m_nDragPointY - (m_nDragItemHeight / 2);
        int pos = myPointToPosition(0, adjustedy);
        if (pos >= 0)
        {
            // A hit at or above the start index is reported one position lower.
            if (pos <= m_nDragStartIndex)
            {
                pos += 1;
            }
        }
        else if (adjustedy < 0)
        {
            // Above the first row the target is 0; anywhere else with no row hit, such as a gap or
            // below the last row, the target is the last data index.
            pos = 0;
        }
        else
        {
            pos = getRealDataCount() - 1;
        }
        return pos;
    }

    /**
     * Searches the children from last to first and returns the first visible position plus the
     * child index, or -1 when no GridLayoutRow contains the point.
     */
    private int myPointToPosition(int x, int y)
    {
        Rect frame = m_rectDragTemp;
        final int count = this.getChildCount();
        for (int i = count - 1; i >= 0; i--)
        {
            View child = getChildAt(i);
            if (child != null && child instanceof GridLayoutRow)
            {

                child.getHitRect(frame);
                if (frame.contains(x, y))
                {
                    return getFirstVisiblePosition() + i;
                }
            }
        }
        return -1;
    }

    /**
     * Releases each visible row and nulls the drag scratch objects, so no drag may start after
     * this.
     */
    public void destroy()
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            View viewOld = getChildAt(i);
            if (viewOld != null && viewOld instanceof GridLayoutRow)
            {
                ((GridLayoutRow) viewOld).destroy();
            }
        }

        m_rectDragTemp = null;
        m_ptDragStartPos = null;
    }

//=======================================================DRAG
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // A GestureDetector stored as a view tag sees every event first, whatever the mode.
        Object tag = this.getTag(ViewIds.control_long_click_detector);
        if (tag instanceof GestureDetector)
        {
            ((GestureDetector) tag).onTouchEvent(ev);
        }

        int action = ev.getAction();

        // Non-scrollable: the position under ACTION_DOWN is saved, moves never reach RecyclerView
        // so the list cannot scroll, and an ACTION_UP over a different position is turned into
        // ACTION_CANCEL so no click fires there.
        if (!m_isScrollable)
        {
            int act = (ev.getActionMasked() & MotionEvent.ACTION_MASK);
            if (act == MotionEvent.ACTION_DOWN)
            {
                mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                return super.dispatchTouchEvent(ev);
            }
            if (act == MotionEvent.ACTION_MOVE)
            {
                return true;
            }
            else if (act == MotionEvent.ACTION_UP)
            {
                if (pointToPosition((int) ev.getX(), (int) ev.getY()) != mPosition)
                {
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
            }

            return super.dispatchTouchEvent(ev);
        }

        if (m_ptLastTouchPos != null)
        {
            m_ptLastTouchPos.set((int) ev.getX(), (int) ev.getY());
        }

        if (_dragMode != 0)
        {
            if (m_isDragging)
            {
                // Stops ancestors from taking over the gesture while a drag runs.
                requestDisallowInterceptTouchEvent(true);

                switch (ev.getAction())
                {
                    case MotionEvent.ACTION_UP:
                        // The drag ends before the listener is told. With no direction set the
                        // release is a cancel; otherwise it becomes a delete or a drop if the
                        // target index is within the data.
                        stopDrag();

                        if (null != m_listenerDrag)
                        {
                            if (m_isDragDirSet)
                            {
                                if (m_nDragItemIndex >= 0 && m_nDragItemIndex < getRealDataCount())
                                {
                                    if (m_isDragLeft && _dragMode == 2)
                                    {
                                        // Screen x of the drag image's left edge at release. E.g.
                                        // list at screen x 0, row grabbed 150 px in, released at x
                                        // 40: left = -110, which is <= -100 and deletes.
                                        int left = m_ptLastTouchPos.x - m_nDragPointX + m_nGlobalPointOffsetX;

                                        if (m_isDragLeft && left <= _flingLeft)
                                        {
                                            // Left Item Delete
                                            m_listenerDrag.onItemDelete(m_nDragItemIndex);
                                        }

                                        m_isDragLeft = false;
                                    }
                                    else
                                    {
                                        // A left drag in mode 1 also lands here and drops at the
                                        // start index, since moveDrag never moved the target.
                                        if (_dragMode == 1 || _dragMode == 2)
                                        {
                                            m_listenerDrag.onItemDrop(m_nDragStartIndex, m_nDragItemIndex);
                                        }
                                    }
                                }
                            }
                            else
                            {
                                m_listenerDrag.onItemDragCancel(m_nDragStartIndex);
                            }
                        }
                        // Consumes the release so RecyclerView never sees it.
                        unexpandDragItem();
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                        stopDrag();
                        unexpandDragItem();
                        return true;

                    case MotionEvent.ACTION_DOWN:
                        break;

                    // Moves bypass RecyclerView, so the list does not scroll under the finger;
                    // only moveDrag's own scrolls move it.
                    case MotionEvent.ACTION_MOVE:
                        moveDrag((int) ev.getX(), (int) ev.getY());
                        return false;

                }
            }
        }

        boolean result = false;
        if (null != m_oOnGridTouchListener)
        {
            // Outside a drag, a grid touch listener that returns true consumes the event before
            // RecyclerView sees it.
            result = m_oOnGridTouchListener.onTouch(ev);
        }
        if (result)
        {
            return true;
        }

        ParentTouchUtil.requestDisallowParentIntercept(ev, this);

        // Any exception from RecyclerView's dispatch is dropped and the event is reported as
        // handled.
        try
        {
            return super.dispatchTouchEvent(ev);
        }
        catch (Exception e)
        {

        }
        return true;
    }


    /**
     * Does nothing until the finger passes the direction threshold, then classifies the drag once
     * as left or vertical.
     */
    public void moveDrag(int x, int y)
    {
        if (!m_isDragDirSet)
        {
            if (Math.abs(m_ptDragStartPos.y - y) > m_nDragDirThreshold
                    || Math.abs(m_ptDragStartPos.x - x) > m_nDragDirThreshold)
            {
                m_isDragDirSet = true;
            }
            else
            {
                return;
            }
        }

        if (!_dragLeftChecked)
        {
            _dragLeftChecked = true;
            // E.g. start (200, 400), now (150, 404): 50 > -20 and 4 < 10, so the drag is left.
            m_isDragLeft = m_ptDragStartPos.x - x > _dragXslop && Math.abs(m_ptDragStartPos.y - y) < _dragYslop;
        }

        if (m_isDragLeft)
        {
            int left = x - m_nDragPointX + m_nGlobalPointOffsetX;
            // The image follows only while its left edge is at or left of screen x 0, and it stays
            // at the start row's height.
            if (left <= 0)
                m_viewDrag.moveDrag(left, m_ptDragStartPos.y - m_nDragPointY + m_nGlobalPointOffsetY);
            return;
        }
        else
        {
            // Vertical drags keep the image at the list's screen x and follow y.
            m_viewDrag.moveDrag(m_nGlobalPointOffsetX, y - m_nDragPointY + m_nGlobalPointOffsetY);
        }

        // A changed target is reported together with the old index before the new one is stored,
        // and then the rows are reshaped.
        int nNewPos = getItemForPosition(y);
        if (nNewPos >= 0)
        {
            if (nNewPos != m_nDragItemIndex)
            {
                if (null != m_listenerDrag)
                {
                    m_listenerDrag.onItemDragging(m_nDragItemIndex, nNewPos);
                }
                m_nDragItemIndex = nNewPos;

                expandDragItem();
            }

            int nHeight = getHeight();

            // Scrolling is considered only once y leaves the no-scroll band.
            adjustScrollBounds(y);
            if (y > m_nScrollLowerBound || y < m_nScrollUpperBound)
            {
                int uy = nHeight / 2; // top height / 2

                // Adapter position at the vertical middle of the list; when the middle falls in a
                // gap, a point half a row lower is tried.
                int position = pointToPosition(0, uy);

                if (position == AdapterView.INVALID_POSITION)
                {
                    uy += m_nDragItemHeight / 2;
                    position = pointToPosition(0, uy);
                }

                // The jump is skipped when no child sits at the computed index.
                View child = getChildAt(position - getFirstVisiblePosition());
                if (child != null)
                {
                    getLayoutManager().scrollToPosition(position);
                }

                // Near an edge, one 300 px smooth scroll is posted 200 ms later; move events in the
                // band while it waits post no other.
                if (y <= m_nDragItemHeight + ITEM_HEIGHT_MARGIN)
                {
                    if (m_nDragScrollStep == 0)
                    {
                        m_nDragScrollStep = -DRAG_STEP;
                        postDelayed(m_runDragScroll, 200);
                    }
                }
                else if (y >= nHeight - (m_nDragItemHeight + ITEM_HEIGHT_MARGIN) && nHeight > y)
                {
                    if (m_nDragScrollStep == 0)
                    {
                        m_nDragScrollStep = DRAG_STEP;
                        postDelayed(m_runDragScroll, 200);
                    }
                }
            }
        }	// pos
    }

    // The step of the edge scroll posted by moveDrag, 0 while none waits.
    private int m_nDragScrollStep;
    private final Runnable m_runDragScroll = new Runnable()
    {
        @Override
        public void run()
        {
            // Clears the step before scrolling so that the next move in an edge band can post
            // another scroll.
            int step = m_nDragScrollStep;
            m_nDragScrollStep = 0;
            smoothScrollBy(0, step);
        }
    };

    public void setSelection(int pos)
    {
        // Scrolls the layout manager to the adapter position; no selection state is kept.
        getLayoutManager().scrollToPosition(pos);
    }

    public boolean isDragging()
    {
        return m_isDragging;
    }

    public void initialize(Context context)
    {
        // Reads the touch slop used for the first scroll bounds and the direction threshold;
        // removing the item animator makes row changes apply without animation.
        ViewConfiguration vc = ViewConfiguration.get(context);
        m_nScaledTouchSlop = vc.getScaledTouchSlop();
        m_nDragDirThreshold = AppUtil2.calcResize(10, 0);

        setFocusable(false);
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setScrollBarFadeDuration(300);
        setItemAnimator(null);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        ParentTouchUtil.requestDisallowParentIntercept(ev, this);
        return super.onTouchEvent(ev);
    }

    public void setScrollable(boolean scrollable)
    {
        Log.e("GRID", "ListView setScrollable:" + scrollable);
        m_isScrollable = scrollable;
    }

    public void setSelectionAfterHeaderView()
    {
        // The header count is always 0, so this scrolls to the first position.
        setSelection(getHeaderViewsCount());
    }

    public void setOnGridTouchListener(OnGridTouchListener lis)
    {
        m_oOnGridTouchListener = lis;
    }

    public interface OnGridTouchListener
    {
        public boolean onTouch(MotionEvent evt);
    }

    public void setDragMovable(int mode, OnGridDragAndDropListener listener)
    {
        // 0:None, 1:DragDrop, 2:FlingLeft			
        _dragMode = mode;

        // The listener may be null; drags then start with no veto and use the row's own image.
        m_listenerDrag = listener;
    }

    /**
     * Drags the row under m_ptLastTouchPos, not necessarily pos, which only goes to the listener's
     * veto. Does nothing while a drag runs, when the listener refuses, or when no GridLayoutRow is
     * under the point.
     */
    public void startDrag(int pos)
    {
        if (m_isDragging)
        {
            return;
        }
        if (null != m_listenerDrag && !m_listenerDrag.onItemDragStart(pos))
        {
            return;
        }

        Point touchPoint = m_ptLastTouchPos;

        int[] screenLocate = new int[2];
        this.getLocationOnScreen(screenLocate);


        int position = pointToPosition(touchPoint.x, touchPoint.y);
        if (position == AdapterView.INVALID_POSITION)
        {
            return;
        }
        View item = getChildAt(position - getFirstVisiblePosition());

        if (!(item instanceof GridLayoutRow))
        {
            return;
        }

        m_isDragging = true;
        m_isDragDirSet = false;

        m_ptDragStartPos.set(touchPoint.x, touchPoint.y);
        // Offset of the touch inside the row, kept so the image stays under the finger at the same
        // spot.
        m_nDragPointX = touchPoint.x - item.getLeft();
        m_nDragPointY = touchPoint.y - item.getTop();
        m_nDragItemWidth = item.getWidth();
        m_nDragItemHeight = item.getHeight();
        m_nGlobalPointOffsetX = screenLocate[0];
        m_nGlobalPointOffsetY = screenLocate[1];

        Bitmap pic = null;

        // The listener may supply the image and fill m_rectDragTemp; otherwise the row provides
        // both.
        if (m_listenerDrag != null)
        {
            pic = m_listenerDrag.onMakeDragImage((GridLayoutRow) item, m_rectDragTemp);
        }

        if (pic == null)
        {
            ((GridLayoutRow) item).getDragRect(m_rectDragTemp, true);
            pic = ((GridLayoutRow) item).getDragDrawingCache(true);
        }

        // The image rect's size replaces the row size read above, and that height drives targets,
        // slots and edge bands.
        m_nDragItemWidth = m_rectDragTemp.width();
        m_nDragItemHeight = m_rectDragTemp.height();

        m_viewDrag = new GridDragView(getContext(), _dragMode, item, pic, m_rectDragTemp.width(), m_rectDragTemp.height());
        // Row position on screen. E.g. list at screen y 200, row top 300, touch y 330: drag point
        // 30, offsety 500.
        int offsetx = touchPoint.x - m_nDragPointX + m_nGlobalPointOffsetX;
        int offsety = touchPoint.y - m_nDragPointY + m_nGlobalPointOffsetY;

        m_viewDrag.showDrag((View) getParent(), offsetx, offsety);

        m_nDragItemIndex = position;
        m_nDragStartIndex = position;
        // The target equals the start here, so this call records _draggingRow.
        expandDragItem();

        // Bounds never pull inside the thirds and sit at least one slop from the start point:
        // height 900, touch y 100 and slop 16 give an upper bound of 84 and a lower bound of 600.
        m_nScrollUpperBound = Math.min((touchPoint.y - m_nScaledTouchSlop), getHeight() / 3);
        m_nScrollLowerBound = Math.max((touchPoint.y + m_nScaledTouchSlop), getHeight() * 2 / 3);
    }

    public void stopDrag()
    {
        // Returns at once when no drag runs; otherwise it cancels any pending edge scroll, removes
        // the overlay and allows the left-or-vertical decision again for the next drag.
        if (!m_isDragging)
        {
            return;
        }

        m_isDragging = false;
        removeCallbacks(m_runDragScroll);
        m_nDragScrollStep = 0;
        if (m_viewDrag != null)
        {
            m_viewDrag.hideDrag();
            m_viewDrag = null;
        }
        _dragLeftChecked = false;
    }

    /**
     * Call order: onItemDragStart may veto, onMakeDragImage builds the image, onItemDragging fires
     * on each target change, then on release at most one of onItemDrop, onItemDragCancel or
     * onItemDelete; ACTION_CANCEL calls none.
     */
    public interface OnGridDragAndDropListener
    {
        public boolean onItemDragStart(int index);

        public void onItemDragging(int fromIndex, int toIndex);

        public void onItemDrop(int dragIndex, int dropIndex);

        public void onItemDragCancel(int dragIndex);

        public void onItemDelete(int delIndex);


        /**
         * Returning null uses the row's own drag image; otherwise outImageRect must be filled with
         * the image's size, which sets the drag height.
         */
        public Bitmap onMakeDragImage(GridLayoutRow view, Rect outImageRect);
    }
//=============================================================

//=======================================================GridView

    public int pointToPosition(int x, int y)
    {
        // Adapter position of the child under the point, or RecyclerView.NO_POSITION (-1, equal to
        // AdapterView.INVALID_POSITION) when there is none.
        return getChildAdapterPosition(findChildViewUnder(x, y));
    }

    public int getRealDataCount()
    {
        // Requires a GridAdapter; with no adapter the count is 0.
        GridAdapter adapter = (GridAdapter) getAdapter();
        if (null == adapter)
        {
            return 0;
        }
        return adapter.getRealDataCount();
    }

    public int getHeaderViewsCount()
    {
        return 0;
    }

    public int getFirstVisiblePosition()
    {
        // Requires a LinearLayoutManager or a subclass of it.
        return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
    }

}
