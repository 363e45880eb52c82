/*
 * Feeds a list of CodeItem rows, each a name plus a code, to a list view and draws each row itself
 * on a canvas. getView puts the row's name and code into two TextViews that are never added to the
 * layout and serve only as text holders, and it stamps the row with its position as view id.
 * onDraw compares that id with the adapter's shared selection index to choose the fill colour.
 * Tapping a row stores its position as the selection, reports the item to the listener and redraws
 * all rows.
 */
package com.cyvera.mainlib.Interest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.CodeItem;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.StyledTextPaint;
import com.cyvera.mainlib.form.CInterestCodeSearch;

import java.util.ArrayList;

public class CNewCodeSearchAdapter extends BaseAdapter {
	private Context 						m_context;
	private CInterestCodeSearch				_parent;
	
	private ArrayList<CodeItem> 			m_arrItemList;
	/**
	 * Rows before this index are history entries and get a different background colour in getView.
	 */
	private int								m_nHistoryCount = 0;
	/**
	 * Position of the last tapped row, compared with each row's view id in onDraw to highlight it;
	 * it starts at 0, so the first row is highlighted before any tap.
	 */
	private int								m_nSelectIndex = 0;
	
	/**
	 * One paint shared by every row; onDraw and reduceTextSize change its size, colour and style,
	 * so each draw sets them again before use.
	 */
	private StyledTextPaint					m_oPaint;
	private int								m_nFontSize = 0;
	
	private OnItemSelectListener			mListener;

	public CNewCodeSearchAdapter(Context context, CInterestCodeSearch parent, ArrayList<CodeItem> list, OnItemSelectListener lis) {
		super();
		m_context = context;
		_parent = parent;
		
		// Copies the caller's list here, unlike setData, which keeps the given list itself.
		m_arrItemList = new ArrayList<CodeItem>(list);
		mListener = lis;
		m_oPaint = new StyledTextPaint(m_context);
	}

	/**
	 * Leaves the list untouched and only asks the attached list view to redraw its rows.
	 */
	public void ClearAdapter() {
		notifyDataSetChanged();
	}
	
	public int getCount() {
		if( m_arrItemList != null )
			return m_arrItemList.size();
		return 0;
	}

	public Object getItem(int position) {
		if( m_arrItemList != null && !m_arrItemList.isEmpty() && position >= 0 && position < m_arrItemList.size() )
			return m_arrItemList.get(position);
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	public int getThemeMode()
	{
		if(_parent != null)
			return _parent.getThemeMode();
		else
			return 0;
	}

	/**
	 * Reuses convertView when given, taking it to be a row made by this adapter; the view id set
	 * to the position is what the click handler and onDraw use to tell rows apart.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if( getCount() <= position )
			return null;
		
		AdapterView ret = (AdapterView)convertView;
		if( ret == null )
		{
			ret = new AdapterView(parent.getContext());
			ret.setLayoutParams(new AbsListView.LayoutParams(AppUtil2.calcResize(214, 1, 0), AppUtil2.calcResize(70, 0, 0)));
		}
		
		ret.setId(position);
		
		CodeItem item = m_arrItemList.get(position);
		
		// History rows take colour 39 and others colour 28; with 3 history items, positions 0 to 2
		// get 39.
		if(position < m_nHistoryCount)
			ret.SetBgColor(ResourceManager.getColor(39, getThemeMode()));
		else
			ret.SetBgColor(ResourceManager.getColor(28, getThemeMode()));
		
		ret.NameView.setText(item.getName());
		ret.CodeView.setText(item.getCode());
		
		return ret;
	}
	
	/**
	 * Keeps arrList itself rather than a copy, so later changes by the caller show through;
	 * invalidation makes the list view rebuild its rows from scratch.
	 */
	public void setData(ArrayList<CodeItem> arrList, int nHistoryCount)
	{
		m_nHistoryCount = nHistoryCount;
		m_arrItemList = arrList;
		notifyDataSetInvalidated();
	}
	
	public class AdapterView extends FrameLayout {

		private TextView NameView;
		private TextView CodeView;
		
		private int m_nBackColor = ResourceManager.getColor(28, getThemeMode());

		public AdapterView(Context context) {
			super(context);

			initLayout(context);
		}

		View.OnClickListener OnClick = new View.OnClickListener() {
			public void onClick(View v) {
				// The row id equals its position, so this both records the selection and finds the
				// item to report.
				m_nSelectIndex = v.getId();
				if(mListener != null)
				{
					mListener.OnItemSelectListener(getItem(v.getId()), 0, true);
				}
				// Redraws rows so the old and new selection repaint with their new fill colours.
				CNewCodeSearchAdapter.this.notifyDataSetChanged();
			}
		};
		
		/**
		 * Shrinks the shared paint's text size until the name fits in nMaxTextWidth, starting from
		 * the name view's text size and stepping 1 when the overflow is 20 or less, 1.5 when it is
		 * more. An overflow of 30 takes a 1.5 step, then the text is measured again. Returns false
		 * when the text still overflows and the paint size is no longer above the size for step
		 * -3.
		 */
		private boolean reduceTextSize(int nMaxTextWidth) {
			int w = 0;
			float fSize = NameView.getTextSize();
			float fMinSize = ResourceManager.getFontSize(-3);

			while (true) {
				String strText = NameView.getText().toString().trim();
				w = (int)m_oPaint.measureText(strText);

				if (w > nMaxTextWidth) {
					if (m_oPaint.getTextSize() > fMinSize) {
						fSize -= (w - nMaxTextWidth <= 20) ? 1.f : 1.5f;
						m_oPaint.setTextSize(fSize);
					} else {
						return false;
					}
				} else {
					break;
				}
			}
			return true;
		}

		public void SetBgColor(int color) {
			m_nBackColor = color;
		}
		
		public void initLayout(final Context context) {
			setClickable(true);
			setOnClickListener(OnClick);
			setBackgroundColor(m_nBackColor);

			NameView = new TextView(context);
			CodeView = new TextView(context);

			invalidate();
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			canvas.save();
			
			m_oPaint.setAlpha(0);
			if(m_nSelectIndex == this.getId())
				m_oPaint.setColor(ResourceManager.getColor(39, getThemeMode()));
			else
				m_oPaint.setColor(ResourceManager.getColor(28, getThemeMode()));
			m_oPaint.setStrokeWidth(0);
			m_oPaint.setAntiAlias(true);
			m_oPaint.setStyle(Paint.Style.FILL);
			canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), 0, 0, m_oPaint);

			m_oPaint.setStyle(Paint.Style.STROKE);
			m_oPaint.setStrokeWidth(4);
			// Bottom separator line, inset 15 scaled units from each side.
			Path path = new Path();
			m_oPaint.setColor(ResourceManager.getColor(17, getThemeMode()));
			
			path.moveTo(AppUtil2.calcResize(15, 1, 0), getHeight());
			path.lineTo(getWidth() - AppUtil2.calcResize(15, 1, 0), getHeight());
			path.close();
			canvas.drawPath(path, m_oPaint);

			m_oPaint.setTextSize(ResourceManager.getFontSize(0));
			m_oPaint.setTextAlign(Paint.Align.LEFT);
			m_oPaint.setStyle(Paint.Style.FILL);
			m_oPaint.setAntiAlias(true);

			m_oPaint.setColor(ResourceManager.getColor(4, getThemeMode()));
			// The name may use the row width minus four times the 15-unit left margin; the paint
			// was reset to step 0 just above, so each draw measures from full size first.
			if( reduceTextSize(getWidth() - AppUtil2.calcResize(15, 1, 0) * 4) ) {
				// The name's baseline sits at mid-height and the code's sits 22 scaled units below
				// it, in a smaller size.
				canvas.drawText(NameView.getText().toString(), AppUtil2.calcResize(15, 1, 0), getHeight() / 2, m_oPaint);
				
				m_oPaint.setTextSize(ResourceManager.getFontSize(-3));
				m_oPaint.setColor(ResourceManager.getColor(13, getThemeMode()));
				canvas.drawText(CodeView.getText().toString(), AppUtil2.calcResize(15, 1, 0), getHeight() / 2 + AppUtil2.calcResize(22, 1, 0), m_oPaint);
			} else {
				// text does not fit even at the minimum size: draw it wrapped
				m_oPaint.setTextSize(ResourceManager.getFontSize(m_nFontSize - 3));
				// Wraps the name inside a box 8 units from the top and 40 units tall; the code
				// below is then placed 25 units past mid-height instead of 22.
				m_oPaint.drawTextSimple(true, canvas, NameView.getText().toString(),
						AppUtil2.calcResize(15, 1, 0), AppUtil2.calcResize(8, 0, 0),
						getWidth() - AppUtil2.calcResize(30, 1, 0),
						AppUtil2.calcResize(40, 0, 0),
						Paint.Align.LEFT,
						4, 0, 2);
				
				m_oPaint.setTextSize(ResourceManager.getFontSize(-3));
				m_oPaint.setColor(ResourceManager.getColor(13, getThemeMode()));
				canvas.drawText(CodeView.getText().toString(), AppUtil2.calcResize(15, 1, 0), getHeight() / 2 + AppUtil2.calcResize(25, 1, 0), m_oPaint);
			}
			canvas.restore();
		}
		
	}
	
	/**
	 * Called on a row tap with the tapped CodeItem, or null if that position is gone, with
	 * position argument 0 and flag true.
	 */
	public interface OnItemSelectListener {
		public void OnItemSelectListener(Object obj, int pos, boolean ischeck);
	}
}
