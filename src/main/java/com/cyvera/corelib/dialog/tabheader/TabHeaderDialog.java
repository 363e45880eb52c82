/*
 * A dialog for reordering a list of tab headers by drag and drop. The constructor registers it as
 * a static instance that is cleared on dismiss, and setData copies items into the dialog's own
 * tabList. initLayout builds the view tree: a DragNDropListView backed by TabAdapter, a down arrow
 * shown while rows remain below, and confirm and cancel buttons. Touching a row's sort button
 * starts a drag, and dropping it moves the item in tabList with changeOrder and refreshes the
 * adapter. getData then returns the reordered list, and each button runs its supplied listener or
 * otherwise dismisses.
 */
package com.cyvera.corelib.dialog.tabheader;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.BaseDialog;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ResizeUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TabHeaderDialog extends BaseDialog {

    /**
     * The most recently constructed dialog. Any dismiss clears it, even if a later dialog replaced
     * it.
     */
    protected static TabHeaderDialog instance;

    DragNDropListView listView;
    LinearLayout arrowContainer;
    LinearLayout listContainer;
    TabHeaderItemList tabList;
    BaseAdapter adapter;
    int smallSpacing = ResizeUtil.calcResize(7, 1);
    int largeSpacing = ResizeUtil.calcResize(20, 1);
    int sizeSpacing = ResizeUtil.calcResize(20, 0);
    private final int indentPadding = ResizeUtil.calcResize(8, 1);
    
    /**
     * When a listener is null, its button simply dismisses the dialog.
     */
    private View.OnClickListener okClickListener = null;
    private View.OnClickListener cancelClickListener = null;

    public TabHeaderDialog(Context context) {
        super(context);
        setTitle("탭 순서 변경");
        setShowClose(true);
        setCanceledOnTouchOutside(false);

        padding = 10;
        tabList = new TabHeaderItemList();
        setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                instance = null;
            }
        });

        instance = this;
    }

    public static TabHeaderDialog getInstance() {
        return instance;
    }

    public TabHeaderItemList getData() {
        return tabList;
    }

    public void initLayout() {
        if (isLandscape())
            dismiss();
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.setBackgroundColor(FontUtil.getColor(28));

        listContainer = new LinearLayout(context);
        listContainer.setOrientation(LinearLayout.VERTICAL);
        listContainer.setBackgroundColor(FontUtil.getColor(28));

        listView = new DragNDropListView(context, null);
        listView.setCacheColorHint(0);
        listView.setDivider(new ColorDrawable(FontUtil.getColor(25)));
        listView.setDividerHeight(1);

        // Kept as a field so the drop handler can refresh the rows after reordering.
        adapter = new TabAdapter();
        listView.setAdapter((TabAdapter) adapter);

        listView.setDragListener(new DragNDropListView.DragListener() {

            @Override
            public void drag(int from, int to) {
            }
        });
        listView.setDropListener(new DragNDropListView.DropListener() {
            @Override
            public void drop(int from, int to) {
                // The positions come straight from the list view, and tabList indexes match
                // adapter positions one to one.
                tabList.changeOrder(from, to);
                adapter.notifyDataSetChanged();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The arrow hides once the last row is visible, for example 3 + 5 == 8. Because it
                // starts as GONE, it only appears after the first scroll callback; an empty list
                // gives 0 + 0 == 0 and hides it.
                if (arrowContainer != null) {
                    if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                        arrowContainer.setVisibility(View.INVISIBLE);
                    } else {
                        arrowContainer.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        arrowContainer = new LinearLayout(context);
        arrowContainer.setGravity(Gravity.CENTER);

        ImageView arrowImage = new ImageView(context);
        arrowImage.setImageDrawable(FontUtil.getImage("allmenu_arrow_down"));
        arrowImage.setScaleType(ImageView.ScaleType.CENTER);
        arrowContainer.addView(arrowImage, new ViewGroup.LayoutParams(
                ResizeUtil.calcResize(37, 1), ResizeUtil.calcResize(20, 0)));
        arrowContainer.setVisibility(View.GONE);

        // The weight of 1 lets the list take all height left over after the fixed-height arrow
        // row.
        listContainer.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        listContainer.addView(arrowContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResizeUtil.calcResize(34, 0)));

        // 확인 버튼
        LinearLayout.LayoutParams lineWidgetParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ResizeUtil.calcResize(76, 0));
        lineWidgetParam.gravity = Gravity.CENTER;
        LinearLayout buttonRootLayout = new LinearLayout(context);
        buttonRootLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonRootLayout.setBackgroundColor(FontUtil.getColor(242));
        
        LinearLayout.LayoutParams okButtonParam = new LinearLayout.LayoutParams(ResizeUtil.calcResize(118, 1), ResizeUtil.calcResize(76, 0));
        okButtonParam.gravity = Gravity.CENTER;
        okButtonParam.rightMargin = ResizeUtil.calcResize(10, 1);
        LinearLayout.LayoutParams cancelButtonParam =new LinearLayout.LayoutParams(ResizeUtil.calcResize(118, 1), ResizeUtil.calcResize(76, 0));
        cancelButtonParam.gravity = Gravity.CENTER;
        cancelButtonParam.leftMargin = ResizeUtil.calcResize(10, 1);
        // 버튼 layout 생성

        Button okButton = new Button(context);
        okButton.setHeight(ResizeUtil.calcResize(67, 0));
        okButton.setWidth(ResizeUtil.calcResize(113, 1));
        okButton.setBackgroundDrawable(FontUtil.getImage("ctl_btn_2"));
        okButton.setTypeface(FontUtil.getFont());
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(2));
        okButton.setTypeface(FontUtil.getFontBold());
        okButton.setTextColor(FontUtil.getColor(63));
        okButton.setText("확인");
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(okClickListener != null){
                    okClickListener.onClick(view);
                }
                else{
                    dismiss();
                }
            }
        });
        Button cancelButton = new Button(context);
        cancelButton.setBackgroundDrawable(FontUtil.getImage("ctl_btn.9"));
        cancelButton.setTypeface(FontUtil.getFont());
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(2));
        cancelButton.setTypeface(FontUtil.getFontBold());
        cancelButton.setHeight(ResizeUtil.calcResize(67, 0));
        cancelButton.setWidth(ResizeUtil.calcResize(113, 1));
        cancelButton.setTextColor(FontUtil.getColor(4));
        cancelButton.setText("취소");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cancelClickListener != null){
                    cancelClickListener.onClick(view);
                }
                else{
                    dismiss();
                }
            }
        });

        buttonRootLayout.addView(okButton, okButtonParam);
        buttonRootLayout.addView(cancelButton, cancelButtonParam);

        LinearLayout.LayoutParams lvParam;
        // Uses the same heights as resetLayout, which reapplies them when the orientation changes
        // after the layout was built.
        if(ResizeUtil.isLandscape()==true){
            lvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResizeUtil.calcResize(304, 0));
        }
        else{
            lvParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResizeUtil.calcResize(632, 0));
        }

        rootLayout.addView(listContainer, lvParam);
        rootLayout.addView(buttonRootLayout, lineWidgetParam);

        int barDist = ResizeUtil.calcResize(7, 1);
        ViewGroup.MarginLayoutParams barParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        barParam.setMargins(0, barDist, 0, barDist);

        setContentView(rootLayout, barParam);
    }

    /**
     * Any non-zero orientation code counts as landscape.
     */
    public boolean isLandscape(){
        return (ResizeUtil.getOrientationEx() != 0);
    }
    public void resetLayout(int orientation){
        if(orientation==Configuration.ORIENTATION_LANDSCAPE){
            listContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResizeUtil.calcResize(304, 0)));
        }
        else{
            listContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResizeUtil.calcResize(632, 0)));
        }
    }

    /**
     * Appends copies of the items without clearing existing ones, so calling it twice duplicates
     * the list. Reordering the copies leaves the caller's list untouched.
     */
    public void setData(TabHeaderItemList list) {
        for (int i = 0; i < list.getList().size(); i++) {
            TabHeaderItem item = list.getList().get(i);
            tabList.getList().add(new TabHeaderItem(item.m_isShow, item.m_strTitle, item.m_headerIdx, item.m_sType, item.m_pageid));
        }
    }

    public void setOnCancelClickLlistener(View.OnClickListener cancelListener){
        cancelClickListener = cancelListener;
    }
    public void setOnOkClickLlistener(View.OnClickListener okListener){
        okClickListener = okListener;
    }

    /**
     * getItem and getItemId both return the position itself, not a list item. m_nSelectIdx holds
     * the last clicked row, or -1 before any click.
     */
    public class TabAdapter extends BaseAdapter {
        public int m_nSelectIdx = -1;

        @Override
        public int getCount() {
            if (tabList == null)
                return 0;
            return tabList.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            TabItemView itemView;

            // Recycled rows are reused, so both listeners are set again on every bind to capture
            // the current position.
            if (v == null) {
                itemView = new TabItemView(context);
            } else {
                itemView = (TabItemView) v;
            }
            LinearLayout item = (LinearLayout) itemView.getChildAt(0);
            item.setTag(position);

            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    m_nSelectIdx = position;
                }
            });

            itemView.titleView.setText(tabList.getList().get(position).m_strTitle);
            final Button btn = itemView.sortButton;
            btn.setTag(position);
            btn.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the down event starts a drag. It passes raw screen coordinates, which
                    // startDrag converts to list-local ones, and returns true to consume the
                    // touch.
                    if (event.getAction() != MotionEvent.ACTION_DOWN)
                        return false;

                    final int x = (int) event.getRawX();
                    final int y = (int) event.getRawY();
                    listView.startDrag(v, x, y);
                    return true;
                }
            });

            itemView.setBackgroundColor(Color.TRANSPARENT);
            return itemView;
        }

        /**
         * One row: a weighted title container followed by a fixed-size sort button. getView relies
         * on the title container being child 0, and startDrag relies on the button's parent being
         * this LinearLayout.
         */
        class TabItemView extends LinearLayout {

            TextView titleView;
            Button sortButton;

            public TabItemView(Context context) {
                super(context);
                this.setOrientation(LinearLayout.HORIZONTAL);
                this.setGravity(Gravity.CENTER);

                LinearLayout titleContainer = new LinearLayout(context);
                titleContainer.setOrientation(LinearLayout.HORIZONTAL);
                titleContainer.setGravity(Gravity.CENTER);
                titleContainer.setPadding(indentPadding, 0, 0, 0);
                titleContainer.setBackgroundColor(FontUtil.getColor(28));

                titleView = new TextView(context);
                titleView.setGravity(Gravity.CENTER_VERTICAL);
                titleView.setTypeface(FontUtil.getFont());
                titleView.setTextColor(FontUtil.getColor(4));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(2));

                sortButton = new Button(context);
                sortButton.setBackgroundDrawable(FontUtil.getSingleImage("ico_sort"));
                sortButton.setPadding(0, ResizeUtil.calcResize(34, 1), ResizeUtil.calcResize(15, 1), ResizeUtil.calcResize(34, 1));

                titleContainer.addView(titleView, new LinearLayout.LayoutParams(
                        ResizeUtil.calcResize(338, 1), ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
                this.addView(titleContainer, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ResizeUtil.calcResize(59, 0), 1.0F));

                LinearLayout.LayoutParams btnParams = new LayoutParams(ResizeUtil.calcResize(30, 0), ResizeUtil.calcResize(22, 0));
                btnParams.rightMargin = ResizeUtil.calcResize(15, 1);
                this.addView(sortButton, btnParams);
            }
        }
    }

    /**
     * A Serializable wrapper around an ArrayList of header items. getList and setList expose and
     * replace the list object itself rather than a copy.
     */
    public static class TabHeaderItemList implements Serializable {
        public ArrayList<TabHeaderItem> m_arrItemList;

        public TabHeaderItemList() {
            m_arrItemList = new ArrayList<TabHeaderItem>();
        }

        public TabHeaderItemList(ArrayList<TabHeaderItem> arrData){
            m_arrItemList = arrData;
        }

        /**
         * Removes first and then inserts at nTo in the shortened list. [A,B,C,D] moved from 3 to 1
         * becomes [A,D,B,C]. Exceptions are caught and printed, not rethrown.
         */
        public void changeOrder(int nFrom, int nTo){
            try{

                TabHeaderItem item = m_arrItemList.get(nFrom);
                m_arrItemList.remove(nFrom);
                m_arrItemList.add(nTo, item);
            }
            catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Finds items by header index rather than list position, returning the first match or
         * null.
         */
        public TabHeaderItem getByIdx(int headerIdx){
            for(int i=0; i<m_arrItemList.size(); i++){
                if(headerIdx == m_arrItemList.get(i).m_headerIdx)
                    return m_arrItemList.get(i);
            }
            return null;
        }
        public int getHeaderIdx(int nArray){
            return m_arrItemList.get(nArray).m_headerIdx;
        }

        public ArrayList<TabHeaderItem> getList() {
            return m_arrItemList;
        }

        /**
         * Exchange-sorts the list itself by ascending header index and returns the same list
         * object. For example, [2,0,1] becomes [0,1,2], which undoes any drag order.
         */
        public ArrayList<TabHeaderItem> getSortedList(){
            for (int i = 0; i < m_arrItemList.size(); i++)
            {
                // i에 들어가는 값이 j에 들어가는 값보다 클 경우 서로 위치 변경
                for (int j = i + 1; j < m_arrItemList.size(); j++)
                {
                    if (getHeaderIdx(i) > getHeaderIdx(j))
                    {
                        TabHeaderItem a = m_arrItemList.get(j);
                        TabHeaderItem b = m_arrItemList.get(i);
                        m_arrItemList.set(i, a);
                        m_arrItemList.set(j, b);
                    }
                }
            }
            return m_arrItemList;
        }

        /**
         * idx counts only shown items. For [shown A, hidden B, shown C], idx 1 returns C, and null
         * is returned when fewer items are shown.
         */
        public TabHeaderItem getVisibleItem(int idx){
            int nVisibleIdx = 0;
            for(int i=0; i<m_arrItemList.size(); i++){
                if(m_arrItemList.get(i).m_isShow){
                    if(idx == nVisibleIdx)
                        return m_arrItemList.get(i);
                    ++nVisibleIdx;
                }
            }
            return null;
        }
        public int getVisibleItemCount(){
            int count = 0;
            for(int i=0; i<m_arrItemList.size(); i++){
                if(m_arrItemList.get(i).m_isShow)
                    ++count;
            }
            return count;
        }
        /**
         * The sizes must match, and pageIds[i] must equal the page id of the item whose header
         * index is i. Matching is by header index, not by list order.
         */
        public boolean isValid(String[] pageIds){
            if(pageIds.length!=m_arrItemList.size()){
                return false;
            }
            for (int i=0; i<pageIds.length; i++){
                String id = pageIds[i];
                if(getByIdx(i).m_pageid.equals(id)==false){
                    return false;
                }
            }
            return true;
        }

        public void setList(ArrayList<TabHeaderItem> ITEM_LIST) {
            m_arrItemList = ITEM_LIST;
        }
    }

    /**
     * m_headerIdx identifies an item for getByIdx, getSortedList and isValid, and m_isShow decides
     * which items the visible-item helpers count.
     */
    public static class TabHeaderItem implements Serializable {
        public boolean m_isShow;
        public String m_strTitle;
        public int m_headerIdx;
        public String m_sType;
        public String m_pageid;

        public TabHeaderItem() {

        }

        public TabHeaderItem(boolean isShow, String title, int headerIdx, String sType, String pageid) {
            m_isShow = isShow;
            m_strTitle = title;
            m_headerIdx = headerIdx;
            m_sType = sType;
            m_pageid = pageid;
        }
    }
}
