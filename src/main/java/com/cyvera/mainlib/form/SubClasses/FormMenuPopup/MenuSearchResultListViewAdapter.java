/*
 * Adapter over a vector of search result entries. It keeps a reference to the caller's vector, so
 * changes made there show after notifyDataSetChanged. Each row is created or reused and then given
 * its entry as the tag, which the list view's click handler reads back.
 */
package com.cyvera.mainlib.form.SubClasses.FormMenuPopup;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Vector;

public class MenuSearchResultListViewAdapter extends BaseAdapter {
    private Vector<MenuSearchResultInfo> vecMenuSearchResultInfo = null;

    @Override
    public int getCount() {
        if(vecMenuSearchResultInfo == null) {
            return 0;
        } else {
            return vecMenuSearchResultInfo.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if(vecMenuSearchResultInfo == null) {
            return null;
        } else {
            // An out-of-range position throws rather than returning null.
            return vecMenuSearchResultInfo.get(position);
        }
    }

    @Override
    public long getItemId(int position) { return position; }

    public Vector<MenuSearchResultInfo> getVecMenuSearchResultInfo() { return vecMenuSearchResultInfo; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View resultListViewRowLayout;

        if( convertView == null) {
            resultListViewRowLayout = new MenuSearchResultListViewRowLayout(parent.getContext());
            convertView = resultListViewRowLayout;
        } else {
            resultListViewRowLayout = convertView;
        }

        // The vector is not checked for null here; getCount returns 0 in that case, so no rows are
        // requested.
        final MenuSearchResultInfo menuSearchResultInfo = vecMenuSearchResultInfo.get(position);

        if(menuSearchResultInfo != null) {
            // The comparison is by reference and skips a redundant setTag when the reused row
            // already shows this entry.
            if (resultListViewRowLayout.getTag() != menuSearchResultInfo) {
                resultListViewRowLayout.setTag(menuSearchResultInfo);
            }
        }

        return convertView;
    }

    public void setVecMenuSearchResultInfo(Vector<MenuSearchResultInfo> newList) {
        // The reference is stored, not a copy, so the caller's later changes show through.
        this.vecMenuSearchResultInfo = newList;
        notifyDataSetChanged();
    }

}
