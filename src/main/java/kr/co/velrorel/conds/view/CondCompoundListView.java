/*
 * Shows a list of condition items as a ListView whose rows can be reordered by dragging and, in
 * move mode, checked and moved to the top or bottom in groups. The backing list `items` is shared
 * by the adapter, the drag code and the move helpers, and most changes to it are followed by an
 * adapter refresh. A drag starts from onLongClick or from a touch-down on a row's grab view, whose
 * view id holds the row position. From then on dispatchTouchEvent sends move events to moveDrag
 * and ends the drag on up or cancel. While the drag runs, the dragged row is hidden in the list
 * and a popup showing its bitmap follows the finger; row events reach the owner through
 * ItemListener.
 */
package kr.co.velrorel.conds.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsania.mi.ocr.ConditionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Acts as its own long-click and touch listener, so the rows' grab views can start a drag; onTouch
 * consumes touches without performing clicks, which is what the lint suppression covers.
 */
@SuppressLint("ClickableViewAccessibility")
public class CondCompoundListView extends ListView implements View.OnLongClickListener, View.OnTouchListener {
    /**
     * Scaled system touch slop in pixels; startDrag uses it to keep a margin between the start
     * point and the scroll bands.
     */
    private final int touchSlop;
    /**
     * The one adapter for this list; setMode attaches it again so rows are rebuilt.
     */
    public ItemAdapter m_adapter;
    /// 아이템 template 높이 기본 값
    private int itemHeight = (int)ConditionUtil.getPixel_H(110);
    /**
     * Backing list read by the adapter. setData stores the caller's list by reference, so
     * reordering here changes that list.
     */
    private ArrayList<CondItem> items;
    /**
     * Last touch coordinates in this view's space, updated on every dispatched event; startDrag
     * reads it to find which row was pressed.
     */
    private Point touchPoint = new Point();
    /**
     * Scratch rectangle shared by the hit test and the drag sizing, so no Rect is allocated per
     * event.
     */
    private Rect drawingRect = new Rect();
    private boolean dragging;
    /**
     * Adapter position that the dragged item now occupies; moveDrag updates it after each shift,
     * and getView hides the row at this position.
     */
    private int dragPosition;
    /**
     * Popup showing the dragged row; it is null when no drag is running.
     */
    private DragWindow dragWindow;
    private int dragStartPosition;
    /**
     * Upper scroll-band limit in view pixels: while the finger is above it during a drag, moveDrag
     * scrolls the list.
     */
    private int dragScrollTop;
    /**
     * Lower scroll-band limit in view pixels: while the finger is below it during a drag, moveDrag
     * scrolls the list.
     */
    private int dragScrollBottom;
    /**
     * Distance from the dragged row's top to the finger, so the floating image keeps the grip
     * point under the finger.
     */
    private int touchOffsetY;
    /**
     * Screen position of this list; adding it turns local coordinates into the screen coordinates
     * the popup needs.
     */
    private int screenOffsetX;
    private int screenOffsetY;
    private Point downPoint = new Point();
    private int touchOffsetX;
    public ArrayList<CheckBox> arCheckBox = new ArrayList<CheckBox>();
    /**
     * Items checked in move mode, keyed by their element string; updateCheckList rekeys them by
     * list index.
     */
    public Map<String, CondItem> m_checkedCondList = new HashMap<String, CondItem>();
    /**
     * Chooses the row layout and the checkbox behaviour. It is only read when rows are built or
     * bound, so setMode must rebuild them.
     */
    Boolean moveMode = false;
    ItemListener listener;

    /**
     * Builds the list with an empty item list and its own adapter, no choice mode and white
     * dividers. The divider height and its left and right insets all use the same
     * ConditionUtil.getPixel(13.3f) value.
     */
    public CondCompoundListView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        items = new ArrayList<CondItem>();
        m_adapter = new ItemAdapter();
        setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setAdapter(m_adapter);
        setChoiceMode(CHOICE_MODE_NONE);
        setHorizontalScrollBarEnabled(false);
        setCacheColorHint(Color.TRANSPARENT);
        setScrollingCacheEnabled(false);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        ColorDrawable colorDraw = new ColorDrawable(Color.parseColor("#ffffff"));
        setDivider(new InsetDrawable(colorDraw, (int)ConditionUtil.getPixel(13.3f), 0, (int)ConditionUtil.getPixel(13.3f), 0));
        setDividerHeight((int)ConditionUtil.getPixel(13.3f));
        setHeaderDividersEnabled(false);
    }

    /**
     * Widens the scroll bands back to the thirds of the view once the finger has passed them.
     * startDrag may set the top band smaller than h/3; as soon as y reaches h/3 it snaps back to
     * h/3. For example, with h=900 the top becomes 300 once y>=300, and the bottom becomes 600
     * once y<=600.
     */
    private void updateDragBounds(int y) {
        int h = getHeight();
        int p = h / 3;
        if (y >= p) dragScrollTop = p;
        p = (h * 2) / 3;
        if (y <= p) dragScrollBottom = p;
    }

    /**
     * Returns the adapter position under y at x=0. When y is above the view and no row was hit, it
     * returns 0, so dragging above the top targets position 0. Below the last row, or over a
     * divider, it still returns -1.
     */
    private int getPositionAtY(int y) {
        int p = getPositionAt(0, y);
        if (p < 0 && y < 0) p = 0;
        return p;
    }

    /**
     * Hit-tests the visible children from last to first using their hit rectangles, and turns the
     * child index into an adapter position by adding the first visible position. It returns -1
     * when no child contains the point, for example in a divider gap.
     */
    private int getPositionAt(int x, int y) {
        Rect rect = drawingRect;
        int count = getChildCount();
        while (--count >= 0) {
            View v = getChildAt(count);
            v.getHitRect(rect);
            if (rect.contains(x, y)) {
                return getFirstVisiblePosition() + count;
            }
        }
        return -1;
    }

    /**
     * Adds the item to m_checkedCondList or removes it, keyed by its element, so two items with
     * the same element share one entry. The refresh that follows rebinds every visible checkbox
     * from this map in getView's move-mode branch.
     */
    public void addCheckedList(boolean isChecked, CompoundButton buttonView, CondItem cond) {

        if (isChecked) {
            m_checkedCondList.put(cond.element, cond);
            buttonView.setChecked(false);
        } else {
            m_checkedCondList.remove(cond.element);
            buttonView.setChecked(true);
        }
        int c = m_checkedCondList.size();
        m_adapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // The raw action is used, so pointer events for extra fingers match none of the constants
        // below and go straight to the superclass.
        int action = ev.getAction();

        // The point is stored before anything else, so when super.dispatchTouchEvent calls a grab
        // view's onTouch on ACTION_DOWN, startDrag already sees these coordinates.
        final Point point = touchPoint;
        if (point != null) {
            point.set((int)ev.getX(), (int)ev.getY());
        }

        // While dragging, up and cancel end the drag and are consumed. Moves drive moveDrag and
        // never reach the superclass, so the list does not scroll or click by itself during a
        // drag; other actions pass through.
        if (dragging) {
            if (action == MotionEvent.ACTION_UP) {
                stopDrag();
                return true;
            } else if (action == MotionEvent.ACTION_MOVE) {
                moveDrag((int)ev.getX(), (int)ev.getY());
                return false;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                stopDrag();
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public ArrayList<CondItem> getData() {
        return items;
    }

    public int getRealItemCount() {
        if (items == null) return 0;
        return items.size();
    }

    /**
     * Each item is removed and inserted at a slot that counts down from the last index, so the
     * first index given ends up last. Removing at idx only shifts the items after idx, so with the
     * indices in descending order the items not yet moved keep their positions. For example,
     * [A,B,C,D,E] with [3,1] gives [A,C,E,B,D].
     */
    public void moveBottom(Vector<Integer> vIndex) {

        int index = items.size() - 1;
        for (int idx : vIndex) {
            CondItem item = null;
            item = items.remove(idx);
            items.add(index, item);
            index--;
        }
        m_adapter.notifyDataSetChanged();
        // Passing the size scrolls toward the end of the list.
        smoothScrollToPosition(items.size());
    }

    /**
     * On each move event this repositions the floating image, walks the dragged item to the row
     * under the finger and scrolls when the finger is inside a scroll band.
     */
    public void moveDrag(int x, int y) {
        DragWindow dragw = dragWindow;

        if (dragw != null) {
            // new location of dragged item
            dragw.moveDrag(screenOffsetX, y - touchOffsetY + screenOffsetY);
            // determine if we need to swap any items
            final int dragP = dragPosition;
            // Gives -1 over a divider or below the last row; in that case this event neither swaps
            // nor scrolls.
            int shiftP = getPositionAtY(y);
            if (shiftP >= 0 && shiftP < items.size()) {
                if (shiftP != dragP) {
                    // Swapping one step at a time shifts each item in between by one toward the
                    // old slot. For example, dragP=2 and shiftP=5 swap (3,2), (4,3) and (5,4): the
                    // dragged item ends at 5, and the items from 3 to 5 move to 2 to 4. The
                    // listener gets one call per step.
                    int step = shiftP > dragP ? 1 : -1;
                    for (int sp = dragP; sp != shiftP; sp += step) {
                        swapItems(sp + step, sp);
                    }
                    dragPosition = shiftP;
                    m_adapter.notifyDataSetChanged();
                }
                // determine if we need to scroll
                updateDragBounds(y);
                // Scroll step in pixels. A positive step moves the content up and a negative one
                // moves it down. It is 4 inside a band and 16 beyond the midpoint between the band
                // limit and the view edge; for example, with height 900 and bottom 600 the
                // threshold is 750, so y=700 gives 4 and y=800 gives 16.
                int scrDist = 0;
                int threshold;
                int inc;
                if (y > dragScrollBottom) {
                    threshold = (getHeight() + dragScrollBottom) / 2;
                    inc = y > threshold ? 16 : 4;
                    scrDist = inc;
                } else if (y < dragScrollTop) {
                    threshold = dragScrollTop / 2;
                    inc = y < threshold ? -16 : -4;
                    scrDist = inc;
                }
                if (scrDist != 0) {
                    // Uses the row at the vertical middle as the anchor. If the middle falls
                    // between rows, it probes the divider height plus 32 pixels lower.
                    int p = pointToPosition(0, getHeight() / 2);
                    if (p == ListView.INVALID_POSITION) {
                        int tp = getDividerHeight() + 32;
                        p = pointToPosition(0, getHeight() / 2 + tp);
                    }
                    // Placing the anchor row scrDist pixels higher (or lower, for a negative step)
                    // scrolls the list by that much; if no anchor row was found, v is null and
                    // nothing scrolls.
                    final View v = getChildAt(p - getFirstVisiblePosition());
                    if (v != null) {
                        int pos = v.getTop();
                        setSelectionFromTop(p, pos - scrDist);
                    }
                }
            }
        }
    }

    /**
     * Moves one item from start to src by removing it and inserting it again, so the items in
     * between shift by one, then reports (start, src) to the listener. Unlike the other move
     * methods it does not refresh the adapter.
     */
    public void moveItems(int start, int src) {

        if (start != src) {

            CondItem item = null;
            item = items.remove(start);
            items.add(src, item);

            ItemListener l = listener;
            if (l != null) {
                l.onItemDragged(start, src);
            }
        }
    }

    /**
     * Each moved item is inserted at 0, which pushes only the items before its old index down by
     * one. With the indices in ascending order the not-yet-moved items keep their index. The last
     * index moved ends up first in the list.
     */
    public void moveTop(Vector<Integer> vIndex) {
        for (int idx : vIndex) {
            CondItem item = null;
            item = items.remove(idx);
            items.add(0, item);
        }

        m_adapter.notifyDataSetChanged();
        smoothScrollToPosition(0);
    }

    /**
     * Reads the clicked view's id as a row position, which setItemInfo sets on grab views. A valid
     * position starts a drag and consumes the long click.
     */
    @Override
    public boolean onLongClick(View v) {

        int pos = v.getId();
        if (pos >= 0 && pos < items.size()) {
            startDrag(pos);
            return true;
        }
        return false;
    }

    /**
     * Registered on the grab views of move-mode rows. A touch-down on a view whose id is a valid
     * position starts a drag. Every other event is consumed, and moves reach moveDrag through
     * dispatchTouchEvent instead.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            int pos = v.getId();
            if (pos >= 0 && pos < items.size()) {
                startDrag(pos);
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Empties the layout of each visible row; setMode calls this before attaching the adapter
     * again.
     */
    public void releaseView() {
        View v = null;
        for (int i = 0; i < getChildCount(); i++) {
            v = getChildAt(i);
            if (v != null && v instanceof ItemView) {
                ((ItemView)v).removeAllViews();
            }

        }
    }

    /**
     * Replaces the backing list and refreshes the rows; m_checkedCondList is left unchanged.
     */
    public void setData(ArrayList<CondItem> items) {
        this.items = items;
        if (m_adapter != null) {
            m_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Each ItemView builds its layout for one mode in its constructor. Attaching the adapter again
     * drops the recycled rows, so getView creates new ones for the new mode. The checked set is
     * cleared because only the move-mode branch fills and reads it.
     */
    public void setMode(Boolean moveMode) {
        this.moveMode = moveMode;
        releaseView();

        m_checkedCondList.clear();

        if (m_adapter != null) {

            setAdapter(m_adapter);
            m_adapter.notifyDataSetInvalidated();
        }
    }

    public void setOnItemTouchListener(ItemListener l) {
        listener = l;
    }

    /**
     * Picks the row under the last touch point, not necessarily the row at pos. It returns at once
     * if a drag is already running or the point is over no row. The popup's top-left is point
     * minus touchOffset plus screenOffset, which places the image exactly over the row.
     */
    public void startDrag(final int pos) {

        if (dragging) return;

        final Point point = touchPoint;
        int[] screenPos = new int[2];
        getLocationOnScreen(screenPos);
        int posView = pointToPosition(point.x, point.y);

        if (posView == ListView.INVALID_POSITION) {
            return;
        }
        View mDragView = getChildAt(posView - getFirstVisiblePosition());

        if (mDragView instanceof ItemView) {
            dragging = true;
            Rect rect = drawingRect;

            downPoint.set(point.x, point.y);
            touchOffsetX = point.x - mDragView.getLeft();
            touchOffsetY = point.y - mDragView.getTop();
            screenOffsetX = screenPos[0];
            screenOffsetY = screenPos[1];

            final ItemView child = (ItemView)mDragView;

            child.getDrawingRect(rect);

            // The snapshot is taken here, before the refresh below hides the row.
            Bitmap bm = child.getDragDrawingCache();
            try {
                dragWindow = new DragWindow(ConditionUtil.getActivity(), bm, rect.width(), rect.height());
            } catch (Exception e) {
                return;
            }

            final int l = point.x - touchOffsetX + screenOffsetX;
            final int t = point.y - touchOffsetY + screenOffsetY;

            dragWindow.showDrag((View)getParent(), l, t);

            // Both positions start at the touched row; the refresh then hides that row through
            // getView.
            dragStartPosition = dragPosition = posView;

            m_adapter.notifyDataSetChanged();

            // The bands start at the thirds of the view but are pulled back to keep touchSlop away
            // from the start point, so a drag that starts near an edge does not scroll at once.
            // For example, with height 900, slop 24 and y=100, the top band is min(76, 300)=76 and
            // the bottom band is max(124, 600)=600.
            dragScrollTop = Math.min(point.y - touchSlop, getHeight() / 3);
            dragScrollBottom = Math.max(point.y + touchSlop, getHeight() * 2 / 3);
        }
    }

    /**
     * Dismisses the popup, frees its bitmap and refreshes so the hidden row shows again. It
     * returns at once when no drag is running, so repeated calls do nothing.
     */
    public void stopDrag() {

        if (!dragging) return;

        dragging = false;
        DragWindow dw = dragWindow;
        if (dw != null) {
            dw.hideDrag();
            dragWindow = null;
        }
        m_adapter.notifyDataSetChanged();
    }

    /**
     * Swaps the items at two indices. The larger index is removed first so the smaller one still
     * points at its item, and the insertions go in ascending order so each item lands in its own
     * slot. For example, [A,B,C,D] with (1,3): removing D then B gives [A,C], then add(1,D) gives
     * [A,D,C] and add(3,B) gives [A,D,C,B].
     */
    public void swapItems(int start, int end) {

        if (start != end) {

            CondItem item = null, item2 = null;

            if (start < end) {
                item = items.remove(end);
                item2 = items.remove(start);

                items.add(start, item);
                items.add(end, item2);
            } else {
                item = items.remove(start);
                item2 = items.remove(end);

                items.add(end, item);
                items.add(start, item2);
            }

            ItemListener l = listener;
            if (l != null) {
                l.onItemDragged(start, end);
            }
        }
    }

    /**
     * Rekeys each checked entry from its old key to the string index of every item whose element
     * matches the entry's element; an entry with no match is dropped. For example, key "X" for an
     * item now at index 2 becomes "2". The keys are copied into an array first because the loop
     * removes and adds entries.
     */
    public void updateCheckList() {
        if (m_checkedCondList.size() > 0) {
            String al[] = m_checkedCondList.keySet().toArray(new String[0]);
            CondItem tmpIt = null;

            for (int i = 0; i < al.length; i++) {
                tmpIt = m_checkedCondList.remove(al[i]);
                for (int j = 0; j < items.size(); j++) {

                    String tmpElement = items.get(j).getElement();
                    if (tmpElement.equals(tmpIt.element)) {
                        m_checkedCondList.put(String.valueOf(j), tmpIt);
                    }
                }
            }
        }
    }

    /**
     * Refreshes the rows without changing the data.
     */
    public void updateData() {
        if (m_adapter != null) {
            m_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Serves rows straight from items. getItem returns null and getItemId returns 0, so positions
     * are the only identity rows have.
     */
    public class ItemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (items == null) {
                return 0;
            }
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView as an ItemView. A recycled view keeps the mode it was built for,
         * which is why setMode attaches the adapter again.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ItemView itemView;
            if (convertView != null) {
                itemView = (ItemView)convertView;
            } else {
                itemView = new ItemView(ConditionUtil.getActivity(), moveMode);
            }

            // Stores the position as the grab views' id, which onTouch and onLongClick read.
            itemView.setItemInfo(position < items.size() ? items.get(position) : null, position);

            // 드레깅 중인 아이템 처리
            if (dragging && dragPosition == position) {
                itemView.setVisibility(View.INVISIBLE);
            } else {
                itemView.setVisibility(View.VISIBLE);
            }

            if (items != null && items.size() != 0 && position < items.size()) {
                CondItem ecp = items.get(position);
                // The description text is prefixed with the element and ". ".
                itemView.setText(ecp.getElement() + ". " + ecp.getDesc());
                itemView.setElement(ecp.getElement());
                itemView.setPeriodSetting(ecp.getPeriod(), ecp.getTargetBaseType(), ecp.getSTerm());

                // Normal mode: the check state comes from the item itself. The click handlers are
                // set again on every bind, so they capture this position.
                if (!moveMode) {
                    itemView.setCheckState(ecp.isChecked());

                    if (null != listener) {
                        final CheckBox cb = itemView.checkBox;
                        final ItemView holder = itemView;
                        cb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onItemCheckTouched(v, cb, holder, position);

                            }
                        });

                        // A tap around the checkbox clicks it, then restyles the row from the
                        // resulting state.
                        itemView.checkBoxArea.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cb.performClick();
                                holder.setCheckState(cb.isChecked());
                            }
                        });


                        itemView.editSettingView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.onItemDescriptionTouched(v, holder, position);
                            }
                        });
                        // A tap on the description area acts as a tap on the settings text.
                        itemView.descriptionLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                holder.editSettingView.performClick();
                            }
                        });
                    }
                } else {
                    // Move mode: the item is put on the checkbox tag, so the click handler works
                    // on the item bound at click time.
                    itemView.checkBox.setTag(ecp);
                    final ItemView holder = itemView;
                    itemView.checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox cb = (CheckBox)v;
                            CondItem cond = (CondItem)cb.getTag();
                            addCheckedList(cb.isChecked(), cb, cond);

                            listener.onMoveModeItemCheckTouched(v, holder, position);
                        }
                    });

                    // The check state is rebuilt from m_checkedCondList on every bind, so a
                    // recycled row does not keep another item's state.
                    if (m_checkedCondList.containsKey(ecp.getElement())) {
                        itemView.checkBox.setChecked(true);
                    } else {
                        itemView.checkBox.setChecked(false);
                    }
                }
            }

            return itemView;
        }
    }

    /**
     * Row view that inflates one of two layouts, looked up by resource name and chosen once in the
     * constructor. The adapter reads its child fields directly.
     */
    private class ItemView extends LinearLayout {
        private LinearLayout rootLayout;
        private LinearLayout checkBoxArea;
        private CheckBox checkBox;
        private LinearLayout descriptionLayout;
        private TextView descView;
        private TextView elementView;
        private TextView editSettingView;
        private TextView periodView;
        private LinearLayout grabLayout;
        private View grabIcon;

        public ItemView(Context context, boolean editMode) {
            super(context);

            if (editMode) {
                initEditModeViews(context);
            } else {
                initNormalViews(context);
            }
        }

        /**
         * Move-mode row: the grab area and the grab icon both use this list as their touch
         * listener, so a touch-down on either starts a drag. The settings text is hidden and
         * descriptionLayout is not looked up.
         */
        private void initEditModeViews(Context context) {

            setOrientation(LinearLayout.HORIZONTAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Layouts and ids are looked up by name at runtime; getIdentifier returns 0 when no
            // resource has that name.
            int resId = context.getResources().getIdentifier("cond_compound_listview_item_editmode", "layout", ConditionUtil.getActivity().getPackageName());
            rootLayout = (LinearLayout)inflater.inflate(resId, null);
            addView(rootLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));

            int checkBoxAreaId = context.getResources().getIdentifier("ll_chk_cond_item", "id", ConditionUtil.getActivity().getPackageName());
            checkBoxArea = (LinearLayout)rootLayout.findViewById(checkBoxAreaId);

            int checkBoxId = context.getResources().getIdentifier("chk_cond_item", "id", ConditionUtil.getActivity().getPackageName());
            checkBox = (CheckBox)rootLayout.findViewById(checkBoxId);

            if (ConditionUtil.isTX) {
                int checkboxDrawableId = context.getResources().getIdentifier("checkbox_change2_namuh", "drawable", context.getPackageName());
                checkBox.setBackgroundResource(checkboxDrawableId);
            }


            int descViewId = context.getResources().getIdentifier("tv_cond_desc", "id", ConditionUtil.getActivity().getPackageName());
            descView = (TextView)rootLayout.findViewById(descViewId);
            ConditionUtil.setTextSize(descView, 16);

            // Uniform text auto-sizing exists only on API 26 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                descView.setAutoSizeTextTypeUniformWithConfiguration((int)ConditionUtil.getFontSize(0), (int)ConditionUtil.getFontSize(2), (int)ConditionUtil.getPixel(2), 0);
            }

            descView.setLineSpacing(0, 1.2f);

            int layoutId = context.getResources().getIdentifier("ll_grab_item", "id", ConditionUtil.getActivity().getPackageName());
            grabLayout = (LinearLayout)rootLayout.findViewById(layoutId);
            grabLayout.setOnTouchListener(CondCompoundListView.this);

            int grabId = context.getResources().getIdentifier("iv_grab_item", "id", ConditionUtil.getActivity().getPackageName());
            grabIcon = rootLayout.findViewById(grabId);
            grabIcon.setOnTouchListener(CondCompoundListView.this);

            int elementId = context.getResources().getIdentifier("tv_element", "id", ConditionUtil.getActivity().getPackageName());
            elementView = (TextView)rootLayout.findViewById(elementId);
            ConditionUtil.setTextSize(elementView, 16);

            int editeSettingId = context.getResources().getIdentifier("tv_cond_editsetting", "id", ConditionUtil.getActivity().getPackageName());
            editSettingView = (TextView)rootLayout.findViewById(editeSettingId);
            editSettingView.setVisibility(GONE);

            int periodId = context.getResources().getIdentifier("tv_cond_period", "id", ConditionUtil.getActivity().getPackageName());
            periodView = (TextView)rootLayout.findViewById(periodId);
            ConditionUtil.setTextSize(periodView, 12);

            ConditionUtil.setGlobalFont(rootLayout);

        }

        /**
         * Normal row: there are no grab views, so setItemInfo tags nothing and a touch on the row
         * cannot start a drag.
         */
        private void initNormalViews(Context context) {
            setOrientation(LinearLayout.HORIZONTAL);
            LayoutInflater inflate = LayoutInflater.from(context);
            int resId = context.getResources().getIdentifier("cond_compound_listview_item", "layout", ConditionUtil.getActivity().getPackageName());
            rootLayout = (LinearLayout)inflate.inflate(resId, null);
            rootLayout.setBackground(ConditionUtil.getFillShapeDrawable(4, 6));
            addView(rootLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));

            int checkBoxAreaId = context.getResources().getIdentifier("ll_chk_cond_item", "id", ConditionUtil.getActivity().getPackageName());
            checkBoxArea = (LinearLayout)rootLayout.findViewById(checkBoxAreaId);

            int checkBoxId = context.getResources().getIdentifier("chk_cond_item", "id", ConditionUtil.getActivity().getPackageName());
            checkBox = (CheckBox)rootLayout.findViewById(checkBoxId);
            if (ConditionUtil.isTX) {
                int checkboxDrawableId = context.getResources().getIdentifier("checkbox_change3_namuh", "drawable", context.getPackageName());
                checkBox.setButtonDrawable(checkboxDrawableId);
            } else {
                int checkboxDrawableId = context.getResources().getIdentifier("checkbox_change3", "drawable", context.getPackageName());
                checkBox.setButtonDrawable(checkboxDrawableId);
            }

            int descViewId = context.getResources().getIdentifier("tv_cond_desc", "id", ConditionUtil.getActivity().getPackageName());
            descView = (TextView)rootLayout.findViewById(descViewId);
            ConditionUtil.setTextSize(descView, 16);

            // Below API 26 the description gets a fixed size of 14 in place of auto-sizing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                descView.setAutoSizeTextTypeUniformWithConfiguration((int)ConditionUtil.getFontSize(0), (int)ConditionUtil.getFontSize(2), (int)ConditionUtil.getPixel(2), 0);
            } else {
                ConditionUtil.setTextSize(descView, 14);
            }

            descView.setLineSpacing(0, 1.2f);

            int elementId = context.getResources().getIdentifier("tv_element", "id", ConditionUtil.getActivity().getPackageName());
            elementView = (TextView)rootLayout.findViewById(elementId);
            ConditionUtil.setTextSize(elementView, 16);

            int tempId = context.getResources().getIdentifier("ll_to_description", "id", ConditionUtil.getActivity().getPackageName());
            descriptionLayout = (LinearLayout)rootLayout.findViewById(tempId);

            int editeSettingId = context.getResources().getIdentifier("tv_cond_editsetting", "id", ConditionUtil.getActivity().getPackageName());
            editSettingView = (TextView)rootLayout.findViewById(editeSettingId);
            ConditionUtil.setTextSize(editSettingView, 14);

            int periodId = context.getResources().getIdentifier("tv_cond_period", "id", ConditionUtil.getActivity().getPackageName());
            periodView = (TextView)rootLayout.findViewById(periodId);
            ConditionUtil.setTextSize(periodView, 12);

            ConditionUtil.setGlobalFont(rootLayout);

        }

        /**
         * Turns on the drawing cache just long enough to copy it, then restores the previous
         * setting. The copy stays valid after the cache is released; DragWindow.hideDrag recycles
         * it later.
         */
        public Bitmap getDragDrawingCache() {
            boolean cacheEnabled = isDrawingCacheEnabled();
            setDrawingCacheEnabled(true);
            Bitmap rtBmp = Bitmap.createBitmap(getDrawingCache());
            setDrawingCacheEnabled(cacheEnabled);
            return rtBmp;
        }

        /**
         * Removes the row layout and clears the grab reference and the view tag.
         */
        public void releaseView() {
            removeAllViews();
            grabIcon = null;
            setTag(null);
        }

        /**
         * Checked rows get one background shape and bold black text, unchecked rows another shape
         * and regular grey text. The period and settings text colours are the same in both cases.
         */
        public void setCheckState(boolean checked) {
            checkBox.setChecked(checked);

            if (checked) {
                rootLayout.setBackground(ConditionUtil.getShapeDrawable(5, 1, 6.0f));
                descView.setTextColor(Color.parseColor("#000000"));
                descView.setTypeface(ConditionUtil.typefaceBold);
                elementView.setTextColor(Color.parseColor("#000000"));
                elementView.setTypeface(ConditionUtil.typefaceBold);
                periodView.setTextColor(Color.parseColor("#999999"));
                editSettingView.setTextColor(Color.parseColor("#999999"));
            } else {
                rootLayout.setBackground(ConditionUtil.getShapeDrawable(9, 1, 6.0f));
                descView.setTextColor(Color.parseColor("#666666"));
                descView.setTypeface(ConditionUtil.typeface);
                elementView.setTextColor(Color.parseColor("#666666"));
                elementView.setTypeface(ConditionUtil.typeface);
                periodView.setTextColor(Color.parseColor("#999999"));
                editSettingView.setTextColor(Color.parseColor("#999999"));
            }
        }

        public void setElement(String element) {
            elementView.setText(element + ". ");
        }

        public void setEnablePeriod(String value) {
        }

        /**
         * Uses the view id as the row position. A null item leaves the earlier tag and id in
         * place.
         */
        public void setItemInfo(CondItem ci, int pos) {
            if (ci != null) {
                if (grabIcon != null) {
                    grabIcon.setTag(ci);
                    grabIcon.setId(pos);
                }

                if (grabLayout != null) {
                    grabLayout.setTag(ci);
                    grabLayout.setId(pos);
                }
            }
        }

        public void setPeriod(String value) {
        }

        /**
         * Types "0" and "2" both show the period, with sTerm appended when it is present; any
         * other type shows a fixed label in place of the period. targetBaseType must not be null;
         * CondItem defaults it to "0".
         */
        public void setPeriodSetting(String period, String targetBaseType, String sTerm) {
            if (targetBaseType.equals("0")) {
                if (sTerm != null) {
                    periodView.setText("[" + period + ", " + sTerm + "봉전]");
                } else {
                    periodView.setText("[" + period + "]");
                }
            } else if (targetBaseType.equals("2")) {
                if (sTerm != null) {
                    periodView.setText("[" + period + ", " + sTerm + "봉전]");
                } else {
                    periodView.setText("[" + period + "]");
                }
            } else {
                if (sTerm != null) {
                    periodView.setText("[일간," + sTerm + "봉전]");
                } else {
                    periodView.setText("[일간]");
                }
            }
        }

        public void setText(String value) {
            descView.setText(value);
        }
    }

    /**
     * Data for one condition. Its element string is the key in m_checkedCondList and the value
     * compared in updateCheckList. A null targetBaseType passed to the constructor keeps the
     * default "0", which setPeriodSetting relies on.
     */
    public static class CondItem {

        private boolean checked;
        private String desc;
        private int tag;
        private String element;
        private String period;
        private String targetBaseType = "0";
        private String sTerm;

        public CondItem(boolean checked, String desc, int tag, String element, String period, String targetBaseType, String sTerm) {
            this.checked = checked;
            this.desc = desc;
            this.tag = tag;
            this.element = element;
            this.period = period;

            if (targetBaseType != null) {
                this.targetBaseType = targetBaseType;
            }

            this.sTerm = sTerm;
        }

        public String getDesc() {
            return desc;
        }

        public String getElement() {
            return element;
        }

        public String getPeriod() {
            return period;
        }

        public String getSTerm() {
            return sTerm;
        }

        public int getTag() {
            return tag;
        }

        public String getTargetBaseType() {
            return targetBaseType;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setIsChecked(boolean value) {
            checked = value;
        }

        public void setSTerm(String sTerm) {
            this.sTerm = sTerm;
        }

        public void setTag(int value) {
            tag = value;
        }
    }

    /**
     * Callbacks to the owner of the list; each index is the adapter position captured when the row
     * was bound.
     */
    public interface ItemListener {

        void onItemCheckTouched(View iEdit, View iCb, View iView, int index);

        void onItemDeleteButtonTouched(View v, View iView, int index);

        void onItemDescriptionTouched(View v, View iView, int index);

        /**
         * Called once per one-step swap during a drag, so dragging across three rows gives three
         * calls.
         */
        void onItemDragged(int iStart, int iEnd);

        void onItemPeriodTouched(int settingType, View iView, int index);

        void onMoveModeItemCheckTouched(View v, View iView, int index);
    }

    /**
     * Popup that shows a snapshot of the dragged row above the screen content; clipping is turned
     * off so it can be placed partly outside the screen bounds.
     */
    @SuppressLint("RtlHardcoded")
    public class DragWindow extends PopupWindow {
        private Bitmap dragBitmap;
        private ImageView imageView;
        private int dragWidth;
        private int dragHeight;

        public DragWindow(Context context, Bitmap bm, int iWidth, int iHeight) {

            dragWidth = iWidth;
            dragHeight = iHeight;

            imageView = new ImageView(context);
            imageView.setImageBitmap(bm);
            imageView.setVisibility(View.VISIBLE);
            dragBitmap = bm;
            setContentView(imageView);

            setClippingEnabled(false);
            setWindowLayoutMode(dragWidth, dragHeight);
        }

        /**
         * Dismisses the popup, clears the image before recycling the bitmap so the view no longer
         * draws it, and drops both references; stopDrag then discards this window.
         */
        public void hideDrag() {
            dismiss();
            if (imageView != null) {
                imageView.setImageDrawable(null);
                imageView = null;
            }
            if (dragBitmap != null) {
                dragBitmap.recycle();
                dragBitmap = null;
            }
        }

        /**
         * Moves the popup to screen coordinates x and y, keeping the size given at construction.
         */
        public void moveDrag(int x, int y) {

            update(x, y, dragWidth, dragHeight);

        }

        /**
         * Shows the popup over ConditionUtil.getContentView at screen coordinates measured from
         * the top-left, then applies the fixed drag size.
         */
        public void showDrag(View anchor, int x, int y) {

            showAtLocation(ConditionUtil.getContentView(), Gravity.LEFT | Gravity.TOP, x, y);
            update(x, y, dragWidth, dragHeight);

        }
    }

}
