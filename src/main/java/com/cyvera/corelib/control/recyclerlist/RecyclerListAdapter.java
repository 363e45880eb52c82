/*
 * Backs a RecyclerView with a list of RecyclerItemData, draws each item in a RecyclerItemView and
 * routes touches to an OnStartDragListener. Each bind sets a row's text and look. In drag mode
 * rows get the dashed border and skip the selection styling; otherwise the row whose key matches
 * mSelectedId, ignoring case, is shown bold and selected. Touch down, long click and click on a
 * row's text are reported to the listener with the holder. onItemMove and onItemDismiss update the
 * list and notify the RecyclerView, and a move also reports the moved item.
 */
package com.cyvera.corelib.control.recyclerlist;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norsania.mi.ocr.ResourceManager;

import java.util.ArrayList;
import java.util.List;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder>
        implements ItemTouchHelperAdapter {

    private final OnStartDragListener mDragStartListener;
    private final List<RecyclerItemData> mItems = new ArrayList<>();
    private boolean mDragEnable = false;
    private View mClickDownView = null;

    /**
     * Key of the row drawn as selected; setBind compares it without regard to case.
     */
    public String mSelectedId = "";

    public RecyclerListAdapter(
            Context context,
            OnStartDragListener dragListener) {
        mDragStartListener = dragListener;
    }
    
    /**
     * Returns the live list itself, so edits through it change the adapter's data without
     * notifying the RecyclerView.
     */
    public List<RecyclerItemData> getData() { return mItems; }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder, View.OnClickListener {
        public final RecyclerItemView mItemView;
        public RecyclerItemData mItemData;
        public boolean mIsDragEnable = false;

        public ItemViewHolder(View itemView) {
            super(itemView);

            mItemView = (RecyclerItemView) itemView;
            mItemView.textView.setClickable(true);
        }

        @Override
        public void onItemSelected() {
            // Drag-highlight look: a dashed border with the checked fill and bold text.
            mItemView.setShape(true, true);
            mItemView.textView.setTypeface(ResourceManager.getFontBold());
            mItemView.textView.setTextColor(ResourceManager.getColor(22));
            mItemView.textView.setSelected(true);
        }

        @Override
        public void onItemClear() {
            // Restores the border for the current drag mode, and resets the typeface and text
            // color whatever the selection.
            mItemView.setShape(mIsDragEnable, false);
            mItemView.textView.setTypeface(ResourceManager.getFont());
            mItemView.textView.setTextColor(ResourceManager.getColor(4));
            mItemView.textView.setSelected(false);
        }

        public void setBind(RecyclerItemData item, boolean dragEnable) {
            mItemView.textView.setText(item.val);
            mItemView.textView.setTextColor(item.textcolor);
            mItemView.textView.setTypeface(ResourceManager.getFont());
            mItemData = item;
            // The background is rebuilt only when drag mode changes, since setShape allocates new
            // drawables on each call.
            if (dragEnable!=mIsDragEnable) {
                mItemView.setShape(dragEnable, false);
                mIsDragEnable = dragEnable;
            }

            // In drag mode the selection styling is skipped, so the text keeps item.textcolor.
            if (mIsDragEnable) return;

            // key must be non-null here; a null mSelectedId simply matches no row.
            if (mItemData.key.equalsIgnoreCase(mSelectedId)) {
                mItemView.textView.setSelected(true);
                mItemView.textView.setTypeface(ResourceManager.getFontBold());
                mItemView.textView.setTextColor(ResourceManager.getColor(4));
            }
            else {
                mItemView.textView.setSelected(false);
                mItemView.textView.setTypeface(ResourceManager.getFont());
                mItemView.textView.setTextColor(ResourceManager.getColor(13));
            }
        }

        @Override
        public void onClick(View v) {
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final RecyclerItemView view = new RecyclerItemView(parent.getContext());

        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {

        holder.setBind(mItems.get(position), mDragEnable);

        // Listeners are set again on each bind, so each one refers to the holder it was bound
        // with.
        holder.mItemView.textView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mDragStartListener.onLongStartDrag(holder);
                return true;
            }
        });

        holder.mItemView.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDragStartListener.onClicked(holder);
            }
        });

        holder.mItemView.textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                    mDragStartListener.onStartDrag(holder);
                }
                // Returning false lets the touch still reach the click and long-click handling.
                return false;
            }
        });

    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Removes, then inserts at toPosition: moving 0 to 2 in [A, B, C] gives [B, C, A].
        final RecyclerItemData item = mItems.remove(fromPosition);
        mItems.add(toPosition, item);
        notifyItemMoved(fromPosition, toPosition);
        mDragStartListener.onMoved(item);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    public void setData(List<RecyclerItemData> item) {
        mItems.clear();
        // Does not notify the RecyclerView; rows change only once the caller notifies it.
        mItems.addAll(item);
    }

    public void setDragEnable(boolean enable) {
        // Takes effect as rows are bound again.
        mDragEnable = enable;
    }

    public void setSelectedId(String id) {
        mSelectedId = id;
    }
}
