/*
 * Binds a list of TileItem entries to TileView tiles for a RecyclerView placed inside a
 * CtlHorzList. The CtlHorzList is taken from the RecyclerView's parent when the first view holder
 * is created. It then supplies the selected index, fonts, colors, widths and side padding used
 * during binding. Each bind sets the tile's text and its selected or default look, sizes the tile,
 * and installs a click handler that notifies the OnSelectedListner and moves the list's current
 * index.
 */
package com.cyvera.corelib.control.horzview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.DateFormatUtils;
import com.norsania.mi.ocr.ResourceManager;
import com.cyvera.corelib.control.CtlHorzList;

import java.util.ArrayList;
import java.util.List;

public class TileListAdapter extends RecyclerView.Adapter<TileListAdapter.ViewHolder> {
	private List<TileItem> _horzItems;
	private List<TileView> _horzView;
	private OnSelectedListner _listner;
	/**
	 * When false, tile clicks are ignored entirely, including the index change.
	 */
	private boolean _isClickable = true;
	private CtlHorzList _horzList;
    public TileListAdapter(List<TileItem> horzItems) {
    	super();
    	this._horzItems = horzItems;
    }
    // -------------------------------------------------------------------------------------------------
    public void setClickable(boolean isClick) {
    	this._isClickable = isClick;
    }
    // -------------------------------------------------------------------------------------------------
    public void setListener(OnSelectedListner listner) {
		this._listner = listner;
	}
    // -------------------------------------------------------------------------------------------------
    @Override
    public int getItemCount() {
        // Reads the caller-supplied list live, so changes to it need the usual RecyclerView notify
        // calls.
        return  _horzItems.size();
    }
    // -------------------------------------------------------------------------------------------------
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
    // -------------------------------------------------------------------------------------------------
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // - get element from dataSet at this position
        // - replace the contents of the view with that element
        TileItem item = _horzItems.get(position);
        holder.container._textView.setText(
        		TextUtils.isEmpty(item.val)?"":item.val.trim()
        );

        // The click handler reads the position from the clicked view, so storing it here keeps it
        // correct after recycling rebinds the holder.
        holder.container._position = position;

    	// A tile counts as selected when its position equals the list's m_nCurKeyIdx.
    	boolean isSelected = (_horzList.m_nCurKeyIdx == position)?true:false;
    	if(_horzList.isStyledText()){
    		int nColor = (isSelected)?item.selColor:item.defColor;
    		holder.container._textView.setText(
    				DateFormatUtils.getStyledAttributedString(
    						TextUtils.isEmpty(item.val)?"":item.val.trim()
    						, ResourceManager.getFont(
    								(isSelected && _horzList.m_bSelBold) || (!isSelected && _horzList.m_bUnSelBold)
    								, (_horzList.m_nFontType == 2)				
    								)
    						, _horzList.m_nFontSize
    						, nColor
    						, false
    						, false
    				)
    		);
    	}else{
    		holder.container._textView.setText(TextUtils.isEmpty(item.val)?"":item.val.trim());
    	}
    	
    	if(isSelected) holder.container.setSelectedColor(item.selColor, _horzList.m_bSelBold);
    	else holder.container.setDefaultColor(item.defColor, _horzList.m_bUnSelBold);
    	
    	// Runs after the text is set because width type 2 measures the current text.
    	holder.container.drawTextControl(_horzList);

    	// Only the first tile gets left padding and only the last gets right padding. The rest are
    	// reset explicitly because recycled views keep their old padding. With a single item,
    	// position 0 matches the first branch and gets only left padding.
    	if(position == 0) {
    		holder.container.setPadding(AppUtil2.calcHResize(_horzList.getSidePadding()), 0, 0, 0);
    	} else if(position == _horzItems.size() - 1) {
    		holder.container.setPadding(0, 0, AppUtil2.calcHResize(_horzList.getSidePadding()), 0);
    	} else {
    		holder.container.setPadding(0, 0, 0, 0);
    	}
    
    	holder.itemView.setTag(item);
    	holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View item) {
            	if(!_isClickable) return;
            	TileView view = (TileView) item;
            	int position = view._position;
            	// The listener fires only after at least one view has been created and only for an
            	// in-range position. The current index is updated even when there is no listener.
            	if(null != _listner && null != _horzView && position >=0 && position < _horzItems.size()) {
            		String key = _horzItems.get(position).key;
            		String val = _horzItems.get(position).val;
					_listner.onSelect(position, key, val);
				}
            	_horzList.setCurrentIndexImpl(position);
            }
        });
    }
    // -------------------------------------------------------------------------------------------------
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	// Found lazily on first creation, and onBindViewHolder relies on it. A parent that is not
    	// a CtlHorzList makes the cast throw ClassCastException.
    	if(null == _horzList){
    		_horzList = (CtlHorzList) parent.getParent();
    	}
        
        TileView tileView = new TileView(_horzList);
        if(null == _horzView) _horzView = new ArrayList<TileView>();
        // Every created tile is kept here, and the list is never trimmed.
        _horzView.add(tileView);
        return new ViewHolder(tileView);
    }

    // -------------------------------------------------------------------------------------------------
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TileView container;

        public ViewHolder(TileView v) {
            super(v);
			 container = v;
        }
    }
    

	public interface OnSelectedListner {
		
		/**
		 * 아이템 선택시 호출된다.
		 * @param position
		 */
		void onSelect(int position, String key, String val);
	}
}
