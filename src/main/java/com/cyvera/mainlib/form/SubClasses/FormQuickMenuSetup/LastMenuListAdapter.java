/*
 * Feeds a recent-menu list, adding blank rows after the real MenuNode entries so the section after
 * the last group menu fills up to MAX_VISIBLE_COUNT rows. setArrMenuInfo computes that padding and
 * notifies the list. getItem returns null for padding positions, and getView passes that null on
 * to the row, which blanks itself.
 */
package com.cyvera.mainlib.form.SubClasses.FormQuickMenuSetup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.norsania.mi.ocr.MenuNode;

import java.util.ArrayList;

/**
 * <PRE>
 * 프로그램명    : LastMenuListAdapter.java
 * 설명        : 최근메뉴 리스트 어댑터
 *  </PRE>
 */


public class LastMenuListAdapter extends BaseAdapter {
    /**
     * Target number of rows, counting the last group header and its items together.
     */
    private static int MAX_VISIBLE_COUNT = 12;

    public ArrayList<MenuNode> arrMenuInfo = null;

    /**
     * This count is reset to zero when the new list is null or has no group
     * menu.
     */
    private int addEmptyRowCount = 0;

    public ArrayList<MenuNode> getArrMenuInfo() {
        return arrMenuInfo;
    }

    public void setArrMenuInfo(ArrayList<MenuNode> arrMenuInfo) {
        this.arrMenuInfo = arrMenuInfo;
        addEmptyRowCount = 0;

        // 마지막 group menu의 항목 수를 가져와 빈 항목 row 수 만큼을 추가
        if (this.arrMenuInfo != null){
            int size = this.arrMenuInfo.size();
            // Scanning backward finds the last group menu in the list.
            for (int i=size-1; i >= 0; i--){
                if (this.arrMenuInfo.get(i).m_infoMenu.isGroupMenu()) {

                    // Example: 10 items with the last group at index 6 gives 10 - 6 = 4 rows (the
                    // group and 3 items), so 12 - 4 = 8 blank rows and getCount returns 18.
                    addEmptyRowCount = MAX_VISIBLE_COUNT - (size - i);
                    break;
                }
            }
        }
        // More than 12 trailing rows would give a negative count, so it is clamped to zero.
        if (addEmptyRowCount < 0) {
            addEmptyRowCount = 0;
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (arrMenuInfo == null) {
            return 0;
        }
        return arrMenuInfo.size() + addEmptyRowCount;
    }

    @Override
    public Object getItem(int position) {
        if(arrMenuInfo == null)					return null;
        // Positions past the real list throw IndexOutOfBoundsException, which is caught so blank
        // rows get null.
        try {
            return arrMenuInfo.get(position);
        }catch (IndexOutOfBoundsException e) {
            // 빈 행
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as-is; setting the tag restyles them.
        if(convertView == null) {
            convertView = new LastMenuListRowLayout(parent.getContext());
        }

        MenuNode infoTag = (MenuNode)getItem(position);
        convertView.setTag(infoTag);

        return convertView;
    }
}
