/*
 * Shows a list of saved strategies in one of three modes, lets the user reorder rows by dragging a
 * floating snapshot, filters titles by text or Korean initial consonants, and merges alarm and
 * analysis replies into the rows. The adapter draws from one ArrayList that getData, setData, the
 * filter and the move methods all read or rewrite in place, and getView derives each row from that
 * list plus listViewType, m_nSelectRow, alarmItem, m_checkedCondList and the drag state. A drag
 * runs in a fixed order: dispatchTouchEvent records the touch point, a touch-down on a grab or
 * check area calls startDrag, each move calls moveDrag, and release calls stopDrag. stopDrag sends
 * the dropped item and its neighbour to the controller, which receives every request this view
 * makes.
 */
package kr.co.velrorel.conds.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsania.mi.ocr.HangulChar;
import com.norsania.mi.ocr.PacketBuffer3;
import com.norsania.mi.ocr.PacketCodec;
import com.norsania.mi.ocr.PacketMessage;
import com.norsania.mi.ocr.StrategyItem;
import com.norsania.mi.ocr.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import kr.co.velrorel.conds.comp.DRPickerList;

/**
 * @filename 전략관리의 리스트뷰(StrategyLoadListView.java)
 */

@SuppressLint("ClickableViewAccessibility")
public class StrategyLoadListView extends ListView implements View.OnLongClickListener, View.OnTouchListener {


    // region 선언 var
    StrategyItemAdapter adapter;
    /**
     * Shared with the adapter, the filter and the row listeners; supplies strategyGroups, the
     * filter text box and the m_bShowDes flag, and receives analysis, alarm, reorder, group and
     * delete requests.
     */
    StrategyLoadViewController controller;
    /**
     * True from startDrag until stopDrag; while set, dispatchTouchEvent handles move, up and
     * cancel events itself, and getView hides the row at dragPosition.
     */
    private boolean dragging;
    /**
     * Moves along with the item as moveDrag swaps rows, whereas originalPosition stays fixed so
     * stopDrag can tell whether the drop went up or down.
     */
    private int dragPosition;	// 현재 어떤 포지션에 드레그중인지
    private int originalPosition;	// 드래그 시작한 포지션
    private DragPopup dragPopup;
    /**
     * Distance from the grabbed row's top-left corner to the finger at drag start, in list
     * coordinates; subtracting it keeps the snapshot positioned where the finger first took hold
     * of it.
     */
    private int grabOffsetX;	// 실제 화면에 차지하는 정보들
    private int grabOffsetY;
    /**
     * Screen position of this list from getLocationOnScreen; it is added to list coordinates
     * because the popup is placed in screen coordinates.
     */
    private int dragOffsetScreenY;
    private int dragOffsetScreenX;
    /**
     * Last touch position in list coordinates, written by dispatchTouchEvent before children
     * receive the event, so onTouch and startDrag on a grab view read list-relative coordinates
     * instead of the child's own.
     */
    private Point touchPoint = new Point();
    private Point dragStartPoint = new Point();	// 맨 처음 드레그를 시작한 포지션
    /**
     * Scratch rectangle reused by getChildPositionAt and startDrag so no Rect is allocated per
     * touch event.
     */
    private Rect hitRect = new Rect();	// 어떤 뷰를 잡고 드레그했는지
    /**
     * Y lines above and below which moveDrag auto-scrolls; startDrag seeds them near the start
     * point, and updateScrollBounds moves them out to the outer thirds once the finger has passed
     * those lines.
     */
    private int scrollUpperBound;	// 스크롤시작할 영역
    private int scrollLowerBound;
    /**
     * The system's distance a touch may move before it counts as a scroll; startDrag uses it to
     * keep the first scroll lines clear of the starting finger.
     */
    private final int touchSlop;
    private int minItemHeight = (int) ViewUtils.getPixel(80.0F);	// 아이템 높이 정보(최소 80)
    OnItemEventListener itemTouchListener;	// 드레그시작에 대한 이벤트 리스너
    public ArrayList<CheckBox> arCheckBox = new ArrayList<CheckBox>();
    /**
     * Row whose date, time, sequence and user flag matched the latest alarm reply; getView selects
     * the alarm button only on that row, and null deselects every row.
     */
    StrategyItem alarmItem;
    /**
     * Index of the row whose detail panel is open in mode 0, or -1 for none; since it is an index,
     * setData and setListViewType reset it when the content or the mode changes.
     */
    public int m_nSelectRow = -1;
    int listViewType = 0;	//0 전략관리 내부  1  전략선택 2 전략설정
    /**
     * Keyed by title, so items with equal titles share one entry; getView sets every checkbox from
     * membership in this map.
     */
    public Map<String, StrategyItem> m_checkedCondList = new HashMap<String, StrategyItem>(); //선택된조건 리스트(삭제, 순서변경에 쓰임)
    // endregion

    // region 선언 Structor
    public StrategyLoadListView(Context context, ArrayList<StrategyItem> items, StrategyLoadViewController controller) {
        super(context);

        // region
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        // The adapter keeps the caller's list itself, so edits through getData or the move methods
        // change that same list object.
        adapter = new StrategyItemAdapter(context, items);
        this.controller = controller;

        // setup the adapter
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        setAdapter(adapter);
        setChoiceMode(CHOICE_MODE_NONE);
        setHorizontalScrollBarEnabled(false);
        // A zero cache colour hint and a disabled scrolling cache make the list draw its rows
        // directly while scrolling instead of through a solid-colour cache.
        setCacheColorHint(0);
        setScrollingCacheEnabled(false);
        setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);

        // With no divider the child hit rects used by getChildPositionAt tile the list without
        // gaps, and getDividerHeight adds nothing to the fallback probe in moveDrag.
        setDividerHeight(0);
        // endregion

    }
    // endregion

    // region 선언 어댑터
    class StrategyItemAdapter extends BaseAdapter {
        // region Adapter - 전반적으로 제어하는 변수 선언
        private Context context;
        /**
         * The backing list; setData replaces the reference, while clear, clearData and
         * publishResults empty the same object in place.
         */
        ArrayList<StrategyItem> items;
        // endregion

        StrategyItemAdapter(Context context, ArrayList<StrategyItem> items) {
            this.context = context;
            this.items = items;
        }

        public void clear() {
            items.clear();
            notifyDataSetChanged();
        }

        /**
         * Unlike clear this does not notify, so the caller must refresh the list before it next
         * lays out; a ListView whose adapter count changed without notice throws during layout.
         */
        public void clearData() {
            items.clear();
        }

        public int getCount() {
            return items.size();
        }

        @SuppressLint("DefaultLocale")
        public Filter getFilter() {

            // A new Filter is built on every call; performFiltering runs on the Filter's worker
            // thread and publishResults on the UI thread.
            Filter filter = new Filter() {

                @SuppressWarnings({"rawtypes", "unchecked"})
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<StrategyItem> filtered = new ArrayList<StrategyItem>();

                    ArrayList<String> searchedList = new ArrayList<String>();
                    // An empty query matches every title, because String.contains of an empty
                    // string is true, so every item of every group is returned.
                    String query = constraint.toString().toLowerCase();
                    // Searches all groups held by the controller rather than only the rows
                    // currently shown.
                    Object[] keys = controller.strategyGroups.keySet().toArray();
                    // Copies the key set into a typed array; a key that is not a String would
                    // raise ArrayStoreException here.
                    String[] groups = Arrays.copyOf(keys, keys.length, String[].class);

                    for (int i = 0; i < groups.length; i++) {
                        String groupName = groups[i];
                        ArrayList<StrategyItem> tmpArray = (ArrayList<StrategyItem>) controller.strategyGroups.get(groupName);

                        for (int j = 0; j < tmpArray.size(); j++) {
                            StrategyItem item = tmpArray.get(j);
                            String itemTitle = item.strTitle;
                            // A fresh matcher per title, since each instance is bound to one
                            // source string.
                            ChoseongMatcher matcher = new ChoseongMatcher(itemTitle);

                            // 초성으로 거르기
                            boolean hasChoseong = matcher.contains(query);

                            // 글자 중에 조건명 있는지 체크
                            boolean isMatched = itemTitle.toLowerCase().contains(query.toString());

                            // 초성만 일때는 종목이름에 완전히 일치하는 글자가 없이 초성만 일치하는 케이스만
                            // 일반 글자일 때는 모든 케이스 고려
                            if(hasChoseong && !isMatched) {
                                // Both branches add the same copy, so a title is kept when either
                                // test passes; a title passing both tests is added once, by the
                                // second branch.
                                filtered.add(new StrategyItem(itemTitle, item.strGroupName, item.strDate, item.strTime, item.strSeq, item.strMemo, item.strUserFlag, item.strBlindFlag));
                                searchedList.add(itemTitle);
                            } else if(isMatched) {
                                filtered.add(new StrategyItem(itemTitle, item.strGroupName, item.strDate, item.strTime, item.strSeq, item.strMemo, item.strUserFlag, item.strBlindFlag));
                                searchedList.add(itemTitle);
                            }
                        }
                    }

                    // The result packs two lists, titles first and items second; count is the
                    // number of matches, and publishResults reads only the item list at index 1.
                    ArrayList objList = new ArrayList();
                    objList.add(searchedList);
                    objList.add(filtered);

                    results.count = searchedList.size();
                    results.values = objList;
                    return results;
                }

                @SuppressWarnings("rawtypes")
                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    // Results are dropped unless the text box still holds the constraint they were
                    // computed for, so a slower earlier query cannot overwrite a newer one.
                    if(!controller.edFilter.getText().toString().equals(constraint))
                        return;

                    ArrayList list = (ArrayList) results.values;
                    // Refills the existing backing list in place, so the list that getData returns
                    // now holds the filtered copies.
                    items.clear();
                    items.addAll((ArrayList<StrategyItem>) list.get(1));
                    StrategyItemAdapter.this.notifyDataSetChanged();
                }
            };

            return filter;
        }

        public Object getItem(int index) {
            return items.get(index);
        }

        public long getItemId(int index) {
            // The id is the position, so ids change whenever rows move.
            return index;
        }

        public View getView(int position, View view, ViewGroup parent) {
            // region getView
            StrategyItemView holder = null;

            // Every row this method returns is a StrategyItemView, so a recycled convertView is
            // one of those rows and the cast in the else branch holds.
            if (view == null) {

                // 아이템 레이아웃을 가져온다
                int resid_item = context.getResources().getIdentifier("strategy_load_listview_item", "layout", context.getPackageName());

                view = LayoutInflater.from(context).inflate(resid_item, null);
                holder = new StrategyItemView(context);

                // Guards against a position past the end, in which case setItemInfo tags nothing.
                StrategyItem item = position < items.size() ? items.get(position) : null;
                // grabImage and grabLayout ids are set to the position only when the row is first
                // created. A recycled row keeps the position it was built for, and
                // onLongClick reads that id as the item index to drag.
                holder.setItemInfo(item, position);

                view.setTag(holder);
            } else {
                holder = (StrategyItemView)view;
            }

            // 드래깅된 뷰를 보이지 않도록 한다
            if (dragging && dragPosition == position) {
                // The dragged row stays in the list as an invisible gap while the popup snapshot
                // follows the finger.
                holder.setVisibility(INVISIBLE);
            } else {
                holder.setVisibility(VISIBLE);
            }

            String posStr = String.valueOf(position);
            final StrategyItem item = items.get(position);

            String strTitle = item.strTitle;
            String strGroupName = item.strGroupName;
            String strDate = item.strDate;

            if (strDate.length() >= 8) {

                String year = strDate.substring(0,4);
                String month = strDate.substring(4,6);
                String day = strDate.substring(6,8);
            }

            String strMemo =  item.strMemo;
            String strJongCnt = item.strJongCnt;
            String strRate = item.strRate;
            String strCondCount = item.strCondCount;

            // In mode 0 the analysis columns appear only once setStrategyAnal has filled all three
            // values with non-empty text; a null value leaves this block's visibility untouched
            // and the null branches below hide the matching label. Check and grab areas are hidden
            // in this mode.
            if (listViewType == 0){
                if (strJongCnt == null || strRate == null || strCondCount == null) {
                }
                else if (strJongCnt.equals("") || strRate.equals("") || strCondCount.equals("") ) {
                    holder.dateView.setVisibility(View.INVISIBLE);
                    holder.dateTitleView.setVisibility(View.INVISIBLE);
                    holder.searchResultView.setVisibility(View.INVISIBLE);
                    holder.searchTitleView.setVisibility(View.INVISIBLE);
                }
                else {
                    holder.dateView.setVisibility(View.VISIBLE);
                    holder.dateTitleView.setVisibility(View.VISIBLE);
                    holder.searchResultView.setVisibility(View.VISIBLE);
                    holder.searchTitleView.setVisibility(View.VISIBLE);
                }
                holder.checkLayout.setVisibility(View.GONE);
                holder.grabLayout.setVisibility(View.GONE);
            }
            else if(listViewType == 1) { //전략선택
                // Strategy selection mode: analysis columns hidden and only the check area shown.
                holder.dateView.setVisibility(View.INVISIBLE);
                holder.dateTitleView.setVisibility(View.INVISIBLE);
                holder.searchResultView.setVisibility(View.INVISIBLE);
                holder.searchTitleView.setVisibility(View.INVISIBLE);
                holder.periodView.setVisibility(View.INVISIBLE);
                holder.checkLayout.setVisibility(View.VISIBLE);
                holder.grabLayout.setVisibility(View.GONE);
            }
            else if(listViewType == 2) { //전략설정
                // Strategy setting mode: the grab area is also shown, and its touch listener is
                // what lets onTouch start a drag.
                holder.dateView.setVisibility(View.INVISIBLE);
                holder.dateTitleView.setVisibility(View.INVISIBLE);
                holder.searchResultView.setVisibility(View.INVISIBLE);
                holder.searchTitleView.setVisibility(View.INVISIBLE);
                holder.periodView.setVisibility(View.INVISIBLE);
                holder.checkLayout.setVisibility(View.VISIBLE);
                holder.grabLayout.setVisibility(View.VISIBLE);
            }

            holder.titleView.setText(strTitle);
            holder.groupNameView.setText(strGroupName);

            // A null condition count clears the text and hides its label, overriding the
            // visibility chosen above.
            if (strCondCount != null){
                holder.dateView.setText(strCondCount);
            }
            else {
                holder.dateView.setText("");
                holder.dateTitleView.setVisibility(View.INVISIBLE);
            }

            holder.memoView.setText(strMemo);

            if (strJongCnt != null) {
                holder.searchResultView.setText(strJongCnt);
            }
            else {
                holder.searchResultView.setText("");
                holder.searchTitleView.setVisibility(View.INVISIBLE);
            }


            if(strRate != null) {
                // An empty rate keeps the view in place but makes it invisible by clearing the
                // text and using a transparent colour.
                if(strRate.equals("")) {
                    holder.periodView.setText("");
                    holder.periodView.setTextColor(Color.TRANSPARENT);
                }
                else {
                    holder.periodView.setText(strRate + "%");
                    if(listViewType == 0)
                        holder.periodView.setVisibility(View.VISIBLE);

                    try{
                        // The sign picks the colour; for example "1.5" gives red, "-0.2" blue and
                        // "0" black, while text that fails to parse leaves whatever colour the row
                        // already had, because the exception is ignored.
                        float rate = (float)Double.parseDouble(strRate);
                        if(rate > 0) {
                            holder.periodView.setTextColor(Color.parseColor("#ef2d26"));
                        }
                        else if(rate < 0){
                            holder.periodView.setTextColor(Color.parseColor("#277fff"));
                        }
                        else {
                            holder.periodView.setTextColor(Color.parseColor("#000000"));
                        }
                    }
                    catch (Exception e) {}
                }
            }
            else {
                // With no rate at all the column is hidden and both the rate view and its popup
                // container get a white background.
                holder.periodView.setText("");
                holder.periodView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                holder.periodView.setVisibility(View.INVISIBLE);

                holder.periodPopupLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // The group and title joined by "|SEP|" form the key that the detail and search
            // buttons pass to the controller.
            holder.titleView.setTag(strGroupName + "|SEP|" + strTitle);

            // An item matches the alarm by the same four keys that setStrategyAlarm and
            // setStrategyAnal use: date, time, user flag and sequence.
            if(alarmItem != null) {
                if(alarmItem.strDate.equals(item.strDate) && alarmItem.strTime.equals(item.strTime) && alarmItem.strUserFlag.equals(item.strUserFlag) && alarmItem.strSeq.equals(item.strSeq)) {
                    holder.alarmButton.setSelected(true);
                }
                else
                    holder.alarmButton.setSelected(false);
            }
            else
                holder.alarmButton.setSelected(false);

            // The memo line shows only when the controller's description flag is on and the memo
            // is non-empty; otherwise it is removed from layout with GONE.
            if(controller.m_bShowDes && !strMemo.equals("")) {
                holder.memoView.setVisibility(View.VISIBLE);		// 메모가 비어있지 않을경우
            }
            else {
                holder.memoView.setVisibility(View.GONE);
            }

            // Final copies let the anonymous listeners below capture this row's view and position.
            final StrategyItemView copy = holder;
            final int copyPos = position;

            // A new listener is set on every bind and replaces the previous one, so a recycled row
            // always acts on its current position.
            holder.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Only in mode 0: tapping the open row closes it; tapping another row opens it
                    // and asks the controller for its analysis. The notify redraws every row, so
                    // only one detail panel is ever open.
                    if(listViewType == 0) { //전략관리 안에서
                        if(copyPos == m_nSelectRow)
                            m_nSelectRow = -1;
                        else {
                            m_nSelectRow = copyPos;
                            controller.requestStrategyAnal(item);
                        }

                        adapter.notifyDataSetChanged();
                    }
                }
            });

            if(position == m_nSelectRow) {
                holder.detailLayout.setVisibility(View.VISIBLE);

                // The detail and search listeners are attached only to the selected row, the only
                // row whose detail panel is visible.
                holder.detailButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Both buttons open the same tab with the row's group-and-title key; the
                        // detail button passes true and the search button false.
                        controller.openCondCompoundViewTab(copy.titleView.getTag(), true);
                    }
                });

                holder.searchButton.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        controller.openCondCompoundViewTab(copy.titleView.getTag(), false);
                    }
                });
            }
            else {
                holder.detailLayout.setVisibility(View.GONE);
            }

            // If maxLoadCount were 30, the row at index 29 in mode 0 shows a notice that only the
            // top 30 strategies have their return rate fetched. When load-all is off or
            // maxLoadCount is at most 1, the info row's visibility is left unchanged.
            if (ViewUtils.isLoadAll) {
                if(maxLoadCount-1 > 0) {
                    if (position == maxLoadCount-1 && listViewType == 0) {
                        holder.infoLayout.setVisibility(VISIBLE);
                        holder.infoText.setText("상위 " + maxLoadCount + "개의 전략만 수익률이 조회됩니다. (순서편집 또는 종목조회를 통해 확인 가능)");
                    } else {
                        holder.infoLayout.setVisibility(GONE);
                    }
                }
            }

            // The tag carries the item to the click handler, which passes it to addCheckedList.
            holder.checkBox.setTag(item);
            holder.checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox chk = (CheckBox) view;
                    addCheckedList(chk.isChecked(), chk, (StrategyItem)chk.getTag());
                }
            });
            // Checked state comes from the map on every bind, so a recycled row never keeps
            // another row's tick.
            if (m_checkedCondList.containsKey(strTitle)) holder.checkBox.setChecked(true);
            else                                         holder.checkBox.setChecked(false);

            return holder;
            // endregion
        }

    }
    // endregion

    // region 화면 view customize
    private class StrategyItemView extends LinearLayout {

        private TextView titleView, searchResultView, periodView, groupNameView, dateView, memoView, infoText;
        private Button periodTitleButton;
        private LinearLayout periodPopupLayout;
        private LinearLayout grabLayout, detailLayout, checkLayout;	// 드레그할때 잡을 수 있는 영역
        private Button detailButton, alarmButton, deleteButton, shareButton, searchButton, infoButton;
        private CheckBox checkBox;
        private TextView dateTitleView;
        private TextView searchTitleView;
        private FrameLayout alarmFrame;
        private FrameLayout deleteFrame;
        private FrameLayout shareFrame;
        private View grabImage;
        private LinearLayout infoLayout;

        private DRPickerList pickerList;

        /**
         * Resolves each child by resource name at run time through getIdentifier, which returns 0
         * for an absent name, so the layout must define every name looked up here.
         */
        private void initViews(final Context context) {

            setOrientation(LinearLayout.HORIZONTAL);

            int resid_item = 0;
            resid_item = context.getResources().getIdentifier("strategy_load_listview_item", "layout", ViewUtils.getActivity().getPackageName());

            // The row layout is inflated without a parent and then added as the only child of this
            // horizontal LinearLayout.
            ViewGroup layout = (ViewGroup)LayoutInflater.from(context).inflate(resid_item, null);

            addView(layout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            int idx_titleView = context.getResources().getIdentifier("tv_strategy_title", "id", context.getPackageName());
            titleView = (TextView)layout.findViewById(idx_titleView);

            int idx_searchResultView = context.getResources().getIdentifier("tv_searchResult", "id", context.getPackageName());
            searchResultView = (TextView)layout.findViewById(idx_searchResultView);

            int idx_periodView = context.getResources().getIdentifier("tv_period", "id", context.getPackageName());
            periodView = (TextView)layout.findViewById(idx_periodView);

            int idx_periodTitleButton = context.getResources().getIdentifier("tv_period_title", "id", context.getPackageName());
            periodTitleButton = (Button)layout.findViewById(idx_periodTitleButton);

            int idx_periodPopupLayout = context.getResources().getIdentifier("ll_period_popup", "id", context.getPackageName());
            periodPopupLayout = (LinearLayout)layout.findViewById(idx_periodPopupLayout);

            int idx_groupNameView = context.getResources().getIdentifier("tv_group_name", "id", context.getPackageName());
            groupNameView = (TextView)layout.findViewById(idx_groupNameView);

            int idx_dateView = context.getResources().getIdentifier("tv_date", "id", context.getPackageName());
            dateView = (TextView)layout.findViewById(idx_dateView);

            int idx_memoView = context.getResources().getIdentifier("tv_memo", "id", context.getPackageName());
            memoView = (TextView)layout.findViewById(idx_memoView);

            int idx_pickerListView = context.getResources().getIdentifier("picker_list", "id", context.getPackageName());
            pickerList = (DRPickerList) layout.findViewById(idx_pickerListView);

            int idx_infoButton = context.getResources().getIdentifier("btn_info", "id", context.getPackageName());
            infoButton  = (Button) layout.findViewById(idx_infoButton);

            int idx_shareButton = context.getResources().getIdentifier("btn_share", "id", context.getPackageName());
            shareButton = (Button) layout.findViewById(idx_shareButton);

            int idx_grabView = context.getResources().getIdentifier("ll_grab_item", "id", context.getPackageName());
            grabLayout = (LinearLayout)layout.findViewById(idx_grabView);
            // The grab area, grab image and check area send their touches to the list's onTouch,
            // which starts a drag on touch-down.
            grabLayout.setOnTouchListener(StrategyLoadListView.this);

            int idx_grabImage = context.getResources().getIdentifier("iv_grab_item", "id", context.getPackageName());
            grabImage = (ImageView)layout.findViewById(idx_grabImage);
            grabImage.setOnTouchListener(StrategyLoadListView.this);

            int idx_deleteBtnView = context.getResources().getIdentifier("btn_cond_del", "id", context.getPackageName());
            deleteButton = (Button)layout.findViewById(idx_deleteBtnView);

            int idx_alarmBtnVIew = context.getResources().getIdentifier("btn_alarm", "id", context.getPackageName());
            alarmButton = (Button)layout.findViewById(idx_alarmBtnVIew);

            int idx_dateTitleView = context.getResources().getIdentifier("tv_dateTitle", "id", context.getPackageName());
            dateTitleView = (TextView)layout.findViewById(idx_dateTitleView);

            int idx_searchTitleView = context.getResources().getIdentifier("tv_searchTitle", "id", context.getPackageName());
            searchTitleView = (TextView)layout.findViewById(idx_searchTitleView);

            int idx_alarmFrame = context.getResources().getIdentifier("view_alarm", "id", context.getPackageName());
            alarmFrame = (FrameLayout)layout.findViewById(idx_alarmFrame);

            int idx_deleteFrame = context.getResources().getIdentifier("view_del", "id", context.getPackageName());
            deleteFrame = (FrameLayout)layout.findViewById(idx_deleteFrame);

            int idx_shareFrame = context.getResources().getIdentifier("view_share", "id", context.getPackageName());
            shareFrame = (FrameLayout)layout.findViewById(idx_shareFrame);

            int idx_detailButton = context.getResources().getIdentifier("btn_detail", "id", context.getPackageName());
            detailButton = (Button)layout.findViewById(idx_detailButton);
            detailButton.setBackground(ViewUtils.getFillShapeDrawable(3, 3.3f));

            int idx_searchButton = context.getResources().getIdentifier("btn_search", "id", context.getPackageName());
            searchButton = (Button)layout.findViewById(idx_searchButton);
            searchButton.setBackground(ViewUtils.getFillShapeDrawable(4, 3.3f));

            int idx_detailView = context.getResources().getIdentifier("ll_detail", "id", context.getPackageName());
            detailLayout = (LinearLayout)layout.findViewById(idx_detailView);

            int idx_chkCondItem = context.getResources().getIdentifier("ll_chk_cond_item", "id", context.getPackageName());
            checkLayout = (LinearLayout)layout.findViewById(idx_chkCondItem);
            checkLayout.setOnTouchListener(StrategyLoadListView.this);

            int idx_chkMng = context.getResources().getIdentifier("chk_mng", "id", context.getPackageName());
            checkBox = (CheckBox)layout.findViewById(idx_chkMng);


            if(ViewUtils.isTX) {
                int idx_img = context.getResources().getIdentifier("checkbox_change2_namuh", "drawable", context.getPackageName());
                checkBox.setBackgroundResource(idx_img);
            }

            int idx_infoLayout = context.getResources().getIdentifier("ll_info", "id", context.getPackageName());
            infoLayout = (LinearLayout)layout.findViewById(idx_infoLayout);
            int idx_infoText = context.getResources().getIdentifier("tv_infoText", "id", context.getPackageName());
            infoText = (TextView)layout.findViewById(idx_infoText);

            ViewUtils.setGlobalFont(layout);
        }

        public StrategyItemView(Context context) {
            super(context);
            initViews(context);
        }

        /**
         * Turns the drawing cache on just long enough to capture the row's pixels, then restores
         * the previous setting so the row draws as it did before.
         */
        public Bitmap getDragDrawingCache() {

            boolean cacheEnabled = isDrawingCacheEnabled();

            setDrawingCacheEnabled(true);

            Bitmap bitmap = Bitmap.createBitmap(getDrawingCache());

            setDrawingCacheEnabled(cacheEnabled);

            return bitmap;
        }

        /**
         * Detaches the inflated layout and clears the grab image and tag.
         */
        public void releaseView() {
            removeAllViews();
            grabImage = null;
            this.setTag(null);
        }

        /**
         * A null item leaves the grab views with their layout ids and no tag.
         */
        public void setItemInfo(StrategyItem item, int position) {

            if (item == null) {
                return;
            }

            grabImage.setTag(item);
            grabImage.setId(position);

            grabLayout.setTag(item);
            grabLayout.setId(position);
        }
    }

    // endregion

    // region Interface OnItemEventListener - 리스트뷰 터치이벤트
    /**
     * 묶기 작업중에 발생하는 이벤트 인터페이스
     *
     */
    public interface OnItemEventListener {

        /**
         * 아이템이 드레깅되어 이동했을 때 호출
         *
         */
        void onItemDragged(int from, int to);

        /**
         * 아이템을 삭제버튼을 눌러 삭제했을 때 호출
         *
         */
        void onItemDeleteButtonTouched(View view, View dragButton, int position);

        /**
         * 아이템을 설명버튼을 눌러 설명보기 눌렀을 때 호출
         *
         */
        void onItemDescriptionTouched(View view, View dragButton, int position);

        /**
         * 아이템을 선택버튼을 눌러 선택 했을 때 호출
         *
         */
        void onItemCheckTouched(View view, View dragButton, int position);
    }
    // endregion

    // region 커스텀 - 이것도
    /**
     * 드래깅 출력시 뷰를 출력하는 팝업창
     *
     */
    @SuppressLint("RtlHardcoded")
    public class DragPopup extends PopupWindow {

        private int width;
        private int height;
        private ImageView dragImage;
        private Bitmap dragBitmap;

        /**
         * Holds the snapshot bitmap and its size; the popup shows only that image.
         */
        public DragPopup(Context context, Bitmap bitmap, int width, int height) {
            this.width = width;
            this.height = height;

            dragImage = new ImageView(context);
            dragImage.setImageBitmap(bitmap);
            dragImage.setVisibility(View.VISIBLE);
            dragBitmap = bitmap;

            setContentView(dragImage);
            // Disabling clipping lets the snapshot follow the finger even past the window edges.
            setClippingEnabled(false);
            setWindowLayoutMode(width, height);
        }

        /**
         * Dismisses first, then clears the image and recycles the bitmap; after this call the
         * popup has no content, which is why stopDrag drops its reference.
         */
        public void hideDrag() {

            dismiss();

            if (dragImage != null) {
                dragImage.setImageDrawable(null);
                dragImage = null;
            }

            if (dragBitmap != null) {
                dragBitmap.recycle();
                dragBitmap = null;
            }
        }

        /**
         * x and y are screen coordinates; the stored width and height are re-applied on every
         * move.
         */
        public void moveDrag(int x, int y) {
            update(x, y, width, height);
        }

        public void showDrag(View view, int x, int y) {
            // Shown at LEFT|TOP on the app's content view so x and y act as screen offsets; the
            // following update applies the stored size.
            showAtLocation(ViewUtils.getContentView(), Gravity.LEFT | Gravity.TOP, x, y);
            update(x, y, width, height);
        }
    }
    // endregion

    // region 리스트뷰 custom event override
    /**
     * 드래깅 중일 때 손가락을 떼면 드래깅이 멈추고,
     * 손가락을 움직이면 드래깅된 뷰를 이동하며 다른 아이템들과의 위치가 바뀐다.
     *
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int action = ev.getAction();

        // Recorded before the event reaches any child, so grab views read list coordinates in
        // onTouch.
        if (touchPoint != null) {
            touchPoint.set((int) ev.getX(), (int) ev.getY());
        }

        // 드래그 시작되었으면
        if(dragging) {
            // 액션이 업이면
            if (action == MotionEvent.ACTION_UP) {
                // Releasing the finger ends the drag at its current height and consumes the event.
                stopDrag((int)ev.getY());
                return true;

            }
            // 무브이면
            else if (action == MotionEvent.ACTION_MOVE) {
                // Returning false without calling super keeps the list from scrolling itself or
                // passing the move to children while a row is dragged.
                moveDrag((int) ev.getX(), (int) ev.getY());
                return false;

            }
            // 액션취소이면
            else if (action == MotionEvent.ACTION_CANCEL) {
                // A cancel ends the drag the same way as a release, including the reorder request.
                stopDrag((int)ev.getY());
                return true;
            }
        }

        return super.dispatchTouchEvent(ev);
    }
    // endregion

    // region 커스텀 setData, update, swap, getDataMoveDrag, moveTop,
    public void updateData() {
        // Redraws every row from the current list without touching the selection or checked state.
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    public ArrayList<StrategyItem> getData() {
        // Returns the adapter's live list, so changes to it show after the next notify.
        return adapter.items;
    }

    public void setData(ArrayList<StrategyItem> items) {
        // Swaps the backing list and notifies. The alarm and load-all analysis replies
        // trigger a further redraw through setStrategyAlarm and setStrategyAnal.
        adapter.items = items;
        adapter.notifyDataSetChanged();

        controller.requestAlarm();
        if (ViewUtils.isLoadAll) {
            controller.requestStrategyAllAnal();
        }

        // The selected index referred to the old list, so the open detail panel is closed.
        m_nSelectRow = -1;
    }

    // 화면 스크롤 드레그
    public void moveDrag(int x, int y) {

        // Nothing happens unless startDrag managed to create a popup.
        if(dragPopup != null) {

            // 드래그 되는 뷰의 위치를 이동(실제 윈도우 영역에서 이동한 뷰와 다른 뷰들과의 충돌체크하여 스왑하기위해 필요)
            dragPopup.moveDrag(dragOffsetScreenX, (y - grabOffsetY) + dragOffsetScreenY);

            // 드래그 되는 뷰가 바뀌었으면
            int position = getPositionForY(y);
            // A position of -1 from getPositionForY, meaning the finger is below the last row,
            // skips both reordering and auto-scrolling for this event.
            if(position >= 0 && position < adapter.items.size()) {

                if(position != dragPosition) {
                    // Moves the dragged item to the row under the finger one row at a time, so a
                    // fast drag that skips several rows shifts the rows between them.
                    int step = position > dragPosition ? 1 : -1;
                    // For example, dragging from index 2 to 4 calls swapItems(3, 2) and then
                    // swapItems(4, 3), carrying the item down to 4 while rows 3 and 4 each move up
                    // one.
                    for (int sp = dragPosition; sp != position; sp += step) {
                        swapItems(sp + step, sp); // 드래그 되는 포지션을 누른 아이템과 찾은 아이템을 스왑
                    }
                    dragPosition = position;
                    // Redraws so the invisible gap follows dragPosition to its new row.
                    adapter.notifyDataSetChanged();
                }

                // 스크롤 영역의 경계선을 넘어가면 스크롤을 한다
                updateScrollBounds(y);

                int scrollAmount = 0;
                // Each move event scrolls 4 pixels near a scroll line and 16 pixels further out;
                // the sign gives the direction.
                if(y > scrollLowerBound) { // 드래그 되는 위치가 스크롤되는 영역 아래에 있으면

                    // 일정범위는 스크롤이 천천히 되고
                    // 그 이상은 빨리 일어난다.
                    final int maxScroll = getHeight();

                    // With a list 900 pixels high and a lower line at 600, the fast zone starts
                    // halfway to the bottom, at 750.
                    if (y > (scrollLowerBound + maxScroll) / 2) {
                        scrollAmount = 16;
                    }
                    else {
                        scrollAmount = 4;
                    }
                }
                else if(y < scrollUpperBound) {	// 드래그 되는 위치가 스크롤되는 영역 위에 있으면

                    // 일정범위는 스크롤이 천천히 되고
                    // 그 이상은 빨리 일어난다.
                    if (y < scrollUpperBound / 2) {
                        // With the upper line at 300, the fast upward zone lies above 150, half
                        // the line's height.
                        scrollAmount = -16;
                    }
                    else {
                        scrollAmount = -4;
                    }
                }

                // 얼마나 스크룰할지 정해줬으면
                if(scrollAmount != 0) {

                    // Uses the row at the vertical middle as the scroll anchor; if the middle
                    // falls between rows it probes a little lower.
                    int middleIndex = pointToPosition(0, getHeight() / 2);
                    if (middleIndex == -1) {
                        middleIndex = pointToPosition(0, getHeight() / 2 + getDividerHeight() + 32);
                    }

                    // If both probes miss, middleIndex stays -1, no child is found and this event
                    // does not scroll.
                    View middleView = getChildAt(middleIndex - getFirstVisiblePosition());

                    if (middleView != null) {

                        int pos = middleIndex;
                        int offset = middleView.getTop();
                        // Keeping the same row but placing it scrollAmount pixels higher moves the
                        // content up for positive amounts, revealing rows below, and down for
                        // negative ones.
                        setSelectionFromTop(pos, offset - scrollAmount);	// 스크롤을 실행
                    }
                }
            }
        }
    }

    // 아이템 이동
    public void moveItems(int from, int to) {

        // 아이템이동시 자리변경 되지 않았으면 그냥 스킵
        if(from == to)
            return;

        // 아니면 아이템 이동
        StrategyItem item = adapter.items.remove(from);
        // The insert index is counted after the removal; for example, moving 0 to 2 in A,B,C,D
        // gives B,C,A,D. No notify is sent here.
        adapter.items.add(to, item);
    }

    /**
     * Expects ascending positions. Each earlier pick moved to the front shifts only the items
     * before its old position, so later picks keep their position. The picks end up in reverse
     * order at the top, so the last selected is first.
     */
    public void moveTop(Vector<Integer> selItems) {

        for(Integer pos : selItems) {
            final StrategyItem item = adapter.items.remove(pos.intValue());
            adapter.items.add(0, item);
        }

        adapter.notifyDataSetChanged();
        smoothScrollToPosition(0);
    }

    public void moveBottom(Vector<Integer> selItems) {

        // The insert slot starts at the last index and moves up one per pick, so the first pick
        // lands at the bottom and later picks stack above it.
        int end = adapter.items.size() - 1;

        for(Integer pos : selItems) {

            // Each position is read against the list as the earlier picks left it.
            final StrategyItem item = adapter.items.remove(pos.intValue());
            adapter.items.add(end, item);

            end--;
        }

        adapter.notifyDataSetChanged();
        smoothScrollToPosition(adapter.items.size());
    }

    public int getRealItemCount() {
        // Reports 0 instead of failing when the adapter has no list.
        if (adapter.items == null) return 0;
        return adapter.items.size();
    }
    // endregion

    // region 묶기
    public void setListViewType(int type) {

        listViewType = type;

        // The detail panel exists only in mode 0, so any other mode clears the selection.
        if(type != 0)
            m_nSelectRow = -1;

        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Returns the adapter position under y. A miss returns -1 when y is at or below the top, and 0
     * when y is above the list, so dragging above the top edge targets the first item of the whole
     * list.
     */
    private int getPositionForY(int y)
    {
        int position = getChildPositionAt(0, y);

        if (position >= 0 || y >= 0) {
            return position;
        }

        return 0;
    }

    /**
     * Scans the visible children from last to first, testing their hit rects in list coordinates,
     * and converts the child index to an adapter position by adding the first visible position.
     */
    private int getChildPositionAt(int x, int y)
    {
        Rect drawingRect = hitRect;

        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);

            // hit rect is different from bodunds because of dividers (not visible items)
            child.getHitRect(drawingRect);

            if (drawingRect.contains(x, y)) {

                return getFirstVisiblePosition() + i;
            }
        }

        return -1;
    }

    public void setOnItemTouchListener(OnItemEventListener listener) {
        this.itemTouchListener = listener;
    }

    /**
     * 스크롤 영역 조절
     *
     */
    private void updateScrollBounds(int y) {

        // For a list 900 pixels high, once the finger reaches 300 or lower the upper line becomes
        // 300, and once it reaches 600 or higher the lower line becomes 600; until then the seeds
        // from startDrag stay.
        int height = getHeight();
        int scrollMin = height / 3;
        if (y >= scrollMin)
            scrollUpperBound = scrollMin;

        int scrollMax = height * 2 / 3;
        if (y <= scrollMax)
            scrollLowerBound = scrollMax;
    }

    /**
     * 드래깅중일 때 두 포지션의 자리를 스왑
     *
     */
    public void swapItems(int srcPosition, int destPosition) {

        // Removing the higher index first keeps the lower index valid; for example, swapItems(0,
        // 1) on A,B,C gives B,A,C.
        if(srcPosition == destPosition)
            return;

        // 위에서 아래로 드래깅
        if(srcPosition < destPosition) {

            StrategyItem destItem1 = adapter.items.remove(destPosition);
            StrategyItem destItem2 = adapter.items.remove(srcPosition);

            adapter.items.add(srcPosition, destItem1);
            adapter.items.add(destPosition, destItem2);
        }
        // 아래에서 위로 드래깅
        else {

            StrategyItem destItem1 = adapter.items.remove(srcPosition);
            StrategyItem destItem2 = adapter.items.remove(destPosition);

            adapter.items.add(destPosition, destItem1);
            adapter.items.add(srcPosition, destItem2);
        }

        // The listener hears every single swap, so one fast move event can report several.
        if(itemTouchListener != null)
            itemTouchListener.onItemDragged(srcPosition, destPosition);
    }
    // endregion

    // region onTouch & onLongClick
    /**
     * 드래깅 시작할 때 호출되는 롱클릭과 터치이벤트를 등록
     *
     */
    @Override
    public boolean onLongClick(View view) {

        // The view id is the item position written by setItemInfo when the row was created.
        int index = view.getId();

        if(index < 0 || index >= adapter.items.size())
            return false;

        this.startDrag(index);

        return true;
    }

    /**
     * ACTION_DOWN 이벤트시 드래깅이 시작됨을 나타낸다.
     *
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        if(event.getAction() == MotionEvent.ACTION_DOWN) {

            // touchPoint holds list coordinates, so pointToPosition works even though the event
            // belongs to a child view.
            int index = pointToPosition(touchPoint.x, touchPoint.y);
            if(index < 0 || index >= adapter.items.size())
                return false;

            this.startDrag(index);
        }

        // Returns true for every action, so the grab and check areas consume all of their own
        // touches.
        return true;
    }

    /**
     * 드래깅 중일 때 함수 마무리
     *
     */
    public void stopDrag(int y) {

        if(dragging == false)
            return;

        // Places the snapshot at the release point one last time before it is hidden.
        dragPopup.moveDrag(dragOffsetScreenX, (y - grabOffsetY) + dragOffsetScreenY);

        int position = getPositionForY(y);

        // 놓은 위치와 이웃한 아이템의 포지션
        int neighbor;

        // The neighbour is the row next to the drop on the side the item came from; for example,
        // moving from 5 up to 2 gives neighbour 3, and moving from 2 down to 5 gives neighbour 4.
        // A drop back at the start position gives -1 and sends no request.
        if(originalPosition > position) {
            neighbor = position + 1;
            if(position >= adapter.items.size()) {
                neighbor = position;
            }
        }
        else if(originalPosition < position) {
            neighbor = position - 1;
            if(position == 0) {
                neighbor = position + 1;
            }
        }
        else {
            neighbor = -1;
        }

        // 전략순서변경 TR
        if(position > -1 && neighbor >= 0 && neighbor < adapter.items.size()) {

            // Sends the item now at the drop position together with its neighbour so the
            // controller can record the new order.
            StrategyItem item1 = adapter.items.get(position);
            StrategyItem item2 = adapter.items.get(neighbor);
            controller.changeStrategy_TR(item1, item2);

        }

        // Cleared before the notify so getView shows the dragged row again.
        dragging = false;

        if (dragPopup != null) {
            dragPopup.hideDrag();
            dragPopup = null;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * 드래깅 시작될 때 초기값을 설정한다.
     *
     */
    public void startDrag(int index) {

        // Ignores a second start while a drag is already running.
        if(dragging)
            return;

        // 터치한 포지션을 가져온다
        Point touchPoint = this.touchPoint;

        int[] screenLoc = new int[2];
        this.getLocationOnScreen(screenLoc);

        // Uses the recorded touch point, not the index argument, to find the row being dragged.
        int itemnum = pointToPosition(touchPoint.x, touchPoint.y);
        if (itemnum == INVALID_POSITION)
            return;

        // Child views are indexed from the first visible row, so the adapter position is converted
        // back.
        View item = getChildAt(itemnum - getFirstVisiblePosition());

        // Only rows built by this adapter can be dragged, since the snapshot comes from
        // StrategyItemView.
        if(item instanceof StrategyItemView == false)
            return;

        // 드래깅을 시작한다.
        dragging = true;

        dragStartPoint.set(touchPoint.x, touchPoint.y);
        // With the list at screen y 200, a row top at 150 and a touch at 170, grabOffsetY is 20
        // and the popup appears at 170 - 20 + 200 = 350, over the row's original place.
        grabOffsetX = touchPoint.x - item.getLeft();
        grabOffsetY = touchPoint.y - item.getTop();

        dragOffsetScreenX = screenLoc[0];
        dragOffsetScreenY = screenLoc[1];

        // 드래깅될 뷰는 아이템 뷰에서 가져온다.
        StrategyItemView holder = (StrategyItemView) item;
        holder.getDrawingRect(hitRect);

        // The snapshot is taken before the notify below hides the row.
        Bitmap bitmap = holder.getDragDrawingCache();

        int width = hitRect.width();
        int height = hitRect.height();

        try {
            // The popup is created from the activity held by ViewUtils.
            dragPopup = new DragPopup(ViewUtils.getActivity(), bitmap, width, height);
        }
        catch (Exception e) {
            return;
        }

        int x = (touchPoint.x - grabOffsetX) + dragOffsetScreenX;
        int y = (touchPoint.y - grabOffsetY) + dragOffsetScreenY;

        dragPopup.showDrag((View) this.getParent(), x, y);

        // Both indexes start at the grabbed row; moveDrag advances only dragPosition.
        dragPosition = itemnum;
        originalPosition = itemnum;

        // Redraws so the grabbed row turns invisible under the popup.
        adapter.notifyDataSetChanged();

        // 드래깅위치가 화면 상단, 하단 영역으로 이동해오면 그만큼 자동으로 스크롤 되게 한다.
        scrollUpperBound = Math.min(touchPoint.y - touchSlop, getHeight() / 3);
        // With a list 900 pixels high, a slop of 24 and a touch at 100, the upper line is min(76,
        // 300) = 76, just above the finger, so a drag started near the top does not scroll at
        // once.
        scrollLowerBound = Math.max(touchPoint.y + touchSlop, getHeight() * 2 / 3);
    }
    // endregion

    public class ChoseongMatcher {

        private final String source;
        /**
         * Set only when contains or startsWith succeeds, and null until then.
         */
        private String matchedText;

        public ChoseongMatcher(String source) {
            this.source= source;
        }

        /**
         * Slides a window along the source, one character per outer pass, and compares the pattern
         * with the start of what remains. For source "abc" and pattern "bc", the first pass fails
         * at "ab", the second matches "bc" and records it. An empty pattern never reaches the
         * success check, so it returns false.
         */
        public boolean contains(String pattern) {
            String buf = source;

            if(pattern == null)
                return false;

            int ln = buf.length();

            for(int i = 0; i < ln; i++) {

                // Stops once fewer characters remain than the pattern holds.
                if (buf.length() < pattern.length())
                    return false;
                else {

                    int lnPattern = pattern.length();

                    for (int j = 0; j < lnPattern; j++) {

                        char c;

                        // When the pattern character passes a HangulChar initial-consonant test
                        // and the source character is a syllable, the syllable's initial consonant
                        // is compared instead; the two branches differ only in which test passed
                        // and the flag given to HangulChar.
                        if (HangulChar.isHangulChoseong(pattern.charAt(j)) && HangulChar.isHangulSyllable(buf.charAt(j))) {
                            HangulChar hc = new HangulChar(buf.charAt(j), false);
                            c = hc.getChoseong();
                        }
                        else if (HangulChar.isHangulCompatibilityChoseong(pattern.charAt(j)) && HangulChar.isHangulSyllable(buf.charAt(j))) {
                            HangulChar hc = new HangulChar(buf.charAt(j), true);
                            c = hc.getChoseong();
                        }
                        else
                            c = buf.charAt(j);

                        if (c == pattern.charAt(j)) {
                            if (j == pattern.length() - 1) {
                                this.matchedText = buf.substring(0, pattern.length());
                                return true;
                            }

                        }
                        else
                            break;

                    }

                }

                // Drops the first character so the next pass tests the window starting one place
                // later.
                buf = buf.substring(1);
            }

            return false;
        }

        /**
         * An overload taking a String, not an override of Object.equals, so collections and
         * equality checks on ChoseongMatcher objects do not use it. It requires equal lengths and
         * compares each position with the same consonant rule as contains.
         */
        public boolean equals(String pattern) {

            if(pattern == null)
                return false;

            if(source.length() != pattern.length())
                return false;

            for(int i = 0; i < source.length(); i++) {

                char c;

                if (HangulChar.isHangulChoseong(pattern.charAt(i)) && HangulChar.isHangulSyllable(source.charAt(i))) {
                    HangulChar hc = new HangulChar(source.charAt(i), false);
                    c = hc.getChoseong();
                }
                else if (HangulChar.isHangulCompatibilityChoseong(pattern.charAt(i)) && HangulChar.isHangulSyllable(source.charAt(i))) {
                    HangulChar hc = new HangulChar(source.charAt(i), true);
                    c = hc.getChoseong();
                }
                else
                    c = source.charAt(i);

                if(c != pattern.charAt(i))
                    return false;
            }

            return true;
        }

        public String getMatchedText() {
            return this.matchedText;
        }

        /**
         * Like contains but tests only the start of the source, recording the matched prefix.
         */
        public boolean startsWith(String pattern) {

            if(pattern == null)
                return false;

            if(source.length() < pattern.length())
                return false;

            for(int i = 0; i < pattern.length(); i++) {

                char c;

                if (HangulChar.isHangulChoseong(pattern.charAt(i)) && HangulChar.isHangulSyllable(source.charAt(i))) {
                    HangulChar hc = new HangulChar(source.charAt(i), false);
                    c = hc.getChoseong();
                }
                else if (HangulChar.isHangulCompatibilityChoseong(pattern.charAt(i)) && HangulChar.isHangulSyllable(source.charAt(i))) {
                    HangulChar hc = new HangulChar(source.charAt(i), true);
                    c = hc.getChoseong();
                }
                else
                    c = source.charAt(i);

                if(c != pattern.charAt(i))
                    return false;

            }

            this.matchedText = source.substring(0, pattern.length());

            return true;
        }
    }

    public void setStrategyAlarm(byte[] abyData)
    {
        PacketMessage message = new PacketMessage();
        // Cleared before parsing, so a failed parse or a reply without "Y" leaves no alarm
        // highlighted.
        alarmItem = null;
        try {
            message.setPacketData(new PacketBuffer3(abyData));

            if(message.recv.set_yn.equals("Y")) {

                String InsDate = message.recv.insdate;
                String InsTime = message.recv.instime;
                String Seq = message.recv.seq;
                String SysFlag = message.recv.sysflag;

                for (int i = 0; i < adapter.items.size(); i++) {

                    StrategyItem item = adapter.items.get(i);

                    // The stored date may contain dashes, so they are removed before comparing it
                    // with the reply's date.
                    if (item.strDate.replace("-", "").equals(InsDate) && item.strTime.equals(InsTime) && item.strSeq.equals(Seq) && item.strUserFlag.equals(SysFlag) ) {
                        alarmItem = item;
                        // Stops at the first match, so at most one row is marked.
                        controller.setStrategyAlarmInit(item);
                        break;
                    }
                }
            }

        } catch (Exception e) {
        }

        // Runs even after a parse failure, so the cleared highlight is always redrawn.
        adapter.notifyDataSetChanged();

    }

    /**
     * Read once, when the class is initialised.
     */
    static final int maxLoadCount = ViewUtils.nMaxLoadCount;

    public void setStrategyAnal(byte[] abyData) {

        PacketCodec codec = new PacketCodec();

        try {
            codec.setPacketData(new PacketBuffer3(abyData));

            // The reply's OutCnt sets how many entries are read from itemList.
            int cnt = Integer.parseInt(codec.recv.OutCnt);

            for (int i = 0; i < cnt; i++) {

                String InsDate = codec.recv.itemList.get(i).InsDate;
                String InsTime = codec.recv.itemList.get(i).InsTime;
                String Seq = codec.recv.itemList.get(i).Seq;
                String SysFlag = codec.recv.itemList.get(i).SysFlag;
                String JongCnt = codec.recv.itemList.get(i).JongCnt;
                String Rate = codec.recv.itemList.get(i).Rate;
                String CondCnt = codec.recv.itemList.get(i).CondCnt;

                for (int j = 0; j < adapter.items.size(); j++) {
                    StrategyItem item = adapter.items.get(j);

                    // Entries with no matching row are skipped; a match fills the three analysis
                    // fields that getView uses to show the columns.
                    if (item.strDate.replace("-", "").equals(InsDate) && item.strTime.equals(InsTime) && item.strSeq.equals(Seq) && item.strUserFlag.equals(SysFlag)) {
                        item.strJongCnt = ViewUtils.format(JongCnt, 0, 3) + "종목";
                        item.strRate = Rate;
                        item.strCondCount = ViewUtils.format(CondCnt, 0, 3) + "개";
                        break;
                    }
                }

            }
        }
        catch (Exception e) {
        }

        // Exceptions are swallowed, so rows filled before a failure keep their values and are
        // redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds or removes the item by title according to the checkbox's new state; the rebind that
     * follows sets each checkbox from the map.
     */
    public void addCheckedList(boolean isChecked, CompoundButton v, StrategyItem item) {
        if (isChecked) {
            m_checkedCondList.put(item.strTitle, item);
            v.setChecked(false);
        }
        else {
            m_checkedCondList.remove(item.strTitle);
            v.setChecked(true);
        }

        int checkedCondListCount = m_checkedCondList.size();

        adapter.notifyDataSetChanged();
        // Lets the controller update its edit buttons from the new selection.
        controller.setEnableEditButton();
    }

    /**
     * Passes each checked item's group and title to the controller, empties the map and reports
     * how many items were handled; an empty map does nothing.
     */
    public void moveCheckedCondList() {
        if(m_checkedCondList.size() > 0) {
            Iterator<String> iter = m_checkedCondList.keySet().iterator();
            int count = 0;
            while( iter.hasNext() ){
                String key = iter.next();
                StrategyItem temp = m_checkedCondList.get(key);
                count++;
                controller.onChangeStrategyGroup(temp.strGroupName, temp.strTitle);
                // Removing through the iterator avoids ConcurrentModificationException while the
                // map is being walked.
                iter.remove();
            } // while end
            controller.getCondTabBarController().setDeleteStrategyCount(count);
        }
    }

    /**
     * Asks the controller to delete storage for each checked item, empties the map, reports the
     * count and updates the edit buttons.
     */
    public void deleteCheckedCondList() {
        if(m_checkedCondList.size() > 0) {
            Iterator<String> iter = m_checkedCondList.keySet().iterator();
            int count = 0;
            while( iter.hasNext() ){
                String key = iter.next();
                StrategyItem temp = m_checkedCondList.get(key);
                count++;
                controller.deleteStrategyStorage(temp.strGroupName, temp.strTitle);
                iter.remove();
            } // while end
            controller.getCondTabBarController().setDeleteStrategyCount(count);
            controller.setEnableEditButton();
        }
    }

    /**
     * Empties the map after passing each entry's group and title to the controller's storage call,
     * then reports the count.
     */
    public void copyCheckedCondList() {
        if(m_checkedCondList.size() > 0) {
            Iterator<String> iter = m_checkedCondList.keySet().iterator();
            int count = 0;
            while( iter.hasNext() ){
                String key = iter.next();
                StrategyItem temp = m_checkedCondList.get(key);
                count++;
                controller.deleteStrategyStorage(temp.strGroupName, temp.strTitle);
                iter.remove();
            } // while end
            controller.getCondTabBarController().setDeleteStrategyCount(count);
        }
    }
}
