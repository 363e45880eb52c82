/*
 * Binds cursor rows to list item views whose layout, view IDs and backgrounds are all looked up by
 * resource name at runtime. newView inflates the row layout through the Activity's inflater and
 * tags the view with a CellViewHolder. bindView fills two text views from cursor columns 1 and 2
 * and stripes rows by cursor position. The adapter keeps the most recently bound context and
 * created holder in its fields.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

public class CellListAdapter extends CursorAdapter {
    private CellViewHolder holder = null;
    Context context;

    public CellListAdapter(Context c, Cursor cur){
        super(c, cur);
    }

    @Override
    public void bindView(View view, Context newContext, Cursor cur) {
        context = newContext;

        // Column 1 is shown at size 18 and column 2 at size 14. getIdentifier returns 0 when a
        // name is absent from the package.
        TextView mTVALIAS = view.findViewById(context.getResources().getIdentifier("fcte_TextViewA02", "id", context.getPackageName()));
        mTVALIAS.setText(cur.getString(1));
        mTVALIAS.setTextColor(Color.BLACK);
        mTVALIAS.setTextSize(18);

        TextView mTVAID = view.findViewById(context.getResources().getIdentifier("fcte_TextViewA01", "id", context.getPackageName()));
        mTVAID.setText(cur.getString(2));
        mTVAID.setTextColor(Color.BLACK);
        mTVAID.setTextSize(14);

        // Even positions get "list2" and odd positions get "list1". The background is set on every
        // bind because a recycled view keeps whatever background it had before.
        if(cur.getPosition() % 2 == 0) {
            view.setBackgroundResource(context.getResources().getIdentifier("list2", "drawable", context.getPackageName()));
        } else {
            view.setBackgroundResource(context.getResources().getIdentifier("list1", "drawable", context.getPackageName()));
        }
    }

    @Override
    public View newView(Context context, Cursor cur, ViewGroup parent) {
        // This cast requires the adapter's context to be an Activity.
        LayoutInflater li = ((Activity)context).getLayoutInflater();
        View view = li.inflate(context.getResources().getIdentifier("find_celltype_e", "layout", context.getPackageName()), null);
        holder = new CellViewHolder(view);
        view.setTag(holder);

        return view;
    }
}
