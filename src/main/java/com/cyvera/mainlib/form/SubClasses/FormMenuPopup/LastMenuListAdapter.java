/*
 * Adapter that lists MenuNode rows and pads the list with blank rows after the last group header,
 * so that header and its following rows make up 13 rows in all. Padding rows have no item, so
 * their row gets a null tag and shows blank. A position set through setSelectedItemPos gets the
 * selected style on the next getView for it only. That position is then remembered so the
 * following getView for it restores the node's own style.
 */
package com.cyvera.mainlib.form.SubClasses.FormMenuPopup;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norsania.mi.ocr.MenuNode;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ResizeUtil;

import java.util.ArrayList;

public class LastMenuListAdapter extends BaseAdapter {
    /**
     * Target row count for the block that starts at the last group header; setArrMenuInfo pads up
     * to it.
     */
    private static int MAX_VISIBLE_COUNT = 13;
    /**
     * Assigning this field directly skips the padding recount and notifyDataSetChanged that
     * setArrMenuInfo performs.
     */
    public ArrayList<MenuNode> arrMenuInfo = null; // 최종메뉴 or 그룹화면
    private int addEmptyRowCount = 0;
    /**
     * One-shot: getView clears it after styling that position, and moves the value to
     * mOldSeletectItemPos.
     */
    private int mSeletectItemPos = -1;
    private int mOldSeletectItemPos = -1;
    private int mHilightItemPos = -1;

    public ArrayList<MenuNode> getArrMenuInfo() {
        return arrMenuInfo;
    }

    @Override
    public int getCount() {
        if(arrMenuInfo == null) {
            return 0;
        } else {
            // The count includes blank padding rows beyond the real items.
            return arrMenuInfo.size()+addEmptyRowCount;
        }
    }

    @Override
    public Object getItem(int nPosition) {
        if(arrMenuInfo == null) {
            return null;
        } else {
            // Padding positions fall past the list and yield null, which becomes a null row tag in
            // getView.
            if(arrMenuInfo.size() > nPosition) {
                return arrMenuInfo.get(nPosition);
            } else {
                return null;
            }
        }
    }

    @Override
    public long getItemId(int nPosition)    {
        return nPosition;
    }

    @Override
    public View getView(int nPosition, View convertView, ViewGroup parent) {
        // The cast assumes recycled views always come from this adapter's own rows.
        LastMenuListRowLayout rowLayout = (LastMenuListRowLayout) convertView;

        if (rowLayout == null) {
            rowLayout = new LastMenuListRowLayout(parent.getContext());
        }

        final MenuNode menuNode = (MenuNode) this.getItem(nPosition);

        // The selected style bypasses setTag, so the row's tag still refers to whatever node it
        // showed before.
        if ( mSeletectItemPos == nPosition ) {
            rowLayout.setBackground(FontUtil.getSingleNineImage("ss_all_menu_sellected_line"));
            rowLayout.setPadding(0, ResizeUtil.calcVResize(9), 0, ResizeUtil.calcVResize(17));
            rowLayout.lastMenuTextView.setTypeface(FontUtil.getFont());
            rowLayout.lastMenuTextView.setTextColor(FontUtil.getColor(63));
            mOldSeletectItemPos = mSeletectItemPos;
            mSeletectItemPos = -1;
        } else {
            // The row's setTag clears the style for null (padding) and restyles only when the node
            // differs from its current tag.
            rowLayout.setTag(menuNode);
            if ( mHilightItemPos == nPosition ) {
                rowLayout.lastMenuTextView.setTypeface(FontUtil.getFont(), Typeface.BOLD);
                rowLayout.lastMenuTextView.setTextColor(FontUtil.getColor(59));
            }
            
            // The row just left the selected style but may still hold the same node as its tag,
            // which setTag would not restyle, so its own style is restored here explicitly.
            if ( mOldSeletectItemPos == nPosition ) {
                rowLayout.applyIndividualStyle(menuNode);
                mOldSeletectItemPos = -1;
            }
        }
        
        return rowLayout;
    }

    public void setArrMenuInfo(ArrayList<MenuNode> arrMenuInfo) {
        this.arrMenuInfo = arrMenuInfo;
        addEmptyRowCount = 0;
        if (arrMenuInfo != null) {
            int size = arrMenuInfo.size();
            // Scans from the end for the last group header. Example: 20 items with the last header
            // at index 15 gives a tail of 5 rows, so 13 - 5 = 8 padding rows and a count of 28.
            for(int i=size-1;i>=0;i--) {
                if(arrMenuInfo.get(i).m_infoMenu.isGroupMenu()) {
                    addEmptyRowCount = MAX_VISIBLE_COUNT - (size - i);
                    break;
                }
            }
        }
        // The count is zero when no group header is found, and clamped at
        // zero when the tail is longer than 13.
        if (addEmptyRowCount < 0)
        {
        	addEmptyRowCount = 0;
        }
        // Refreshes the list even when the list is null and the count becomes 0.
        notifyDataSetChanged();
    }
    
    public void setSelectedItemPos(int pos)
    {
    	mSeletectItemPos = pos;
    }

    public void setHilightItemPos(int nPosition)
    {
        mHilightItemPos = nPosition;
    }
}
