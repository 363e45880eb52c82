/*
 * A ListView that first offers every touch event to an optional listener; if the listener returns
 * true, the event is consumed and the list never sees it. The drag mode, dragging flag and move
 * index are only stored by their setters. destroy is meant for lists whose visible children are
 * grid rows.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.widget.ListView;

import com.norsania.mi.ocr.FontUtil;
import com.cyvera.corelib.control.grid.GridLayoutRow;

public class CtlMoveListView extends ListView
{
	public interface OnGridTouchListener2
	{
		boolean onTouch(MotionEvent ev);
	}
	
	public OnGridTouchListener2 m_oOnGridTouchListener;

	int mLastAction;
	boolean	isDrag = false;
	boolean	isDragging = false;
	int		moveIndex = -1;

	public void destroy()
	{
		int cnt = getChildCount();
		for (int i=0; i<cnt; i++)
		{
			// Each child must be a GridLayoutRow, or the cast throws ClassCastException.
			GridLayoutRow row = (GridLayoutRow)getChildAt(i);
			if (row != null)
				row.destroy();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		int curAction = ev.getAction();
		
		boolean	handled = false;
		if (m_oOnGridTouchListener != null)
			handled = m_oOnGridTouchListener.onTouch(ev);
		
		if (handled)
		{
			return true;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}

	public void setDragMode(boolean isDragMode)
	{
		isDrag = isDragMode;
	}
	
	public void setDragging(boolean dragging)
	{
		isDragging = dragging;
	}

	public void setMoveIndex(int index)
	{
		moveIndex = index;
	}

	public void setOnGridTouchListener(OnGridTouchListener2 l)
	{
		m_oOnGridTouchListener = l;
	}

	public CtlMoveListView(Context con)
	{
		this(con, true);
	}
	
	public CtlMoveListView(Context con, boolean use) 
	{
		super(con);

		// A transparent selector hides the default highlight on pressed or selected items.
		setSelector(new ColorDrawable(Color.TRANSPARENT));
		setCacheColorHint(FontUtil.getColor(42));
	}
}
