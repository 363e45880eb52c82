/*
 * Builds a wheel-style number picker from two stacked ListViews in a FrameLayout: a plain back
 * list and a transparent ClipListView on top, both fed by PickerAdapter instances that report
 * Integer.MAX_VALUE rows so scrolling seems endless. A row position maps to a value through
 * getRealPos, which wraps by count and steps by nMinTerm from nStart. Touches on the front list
 * are passed on to the back list so both scroll together, and the front list paints only the
 * middle band, which gives the highlighted row. When scrolling stops, both lists snap to topPos
 * and the listener receives getData.
 */
package com.cyvera.corelib.control.picker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norsania.mi.ocr.AppUtil;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ResourceManager;
import com.cyvera.corelib.control.common.CommonLayout;

public class InfiniteNumberPicker extends LinearLayout {

	/**
	 * Half a row height; the highlight band reaches this far above and below its center.
	 */
	final int POS = InfiniteDatePicker.DEF.ROW_HEIGHT/2;
	/**
	 * Five rows tall; halved in ClipListView it puts the band center at 2.5 rows, so with a row
	 * height of 40 the band spans 80 to 120, the third visible row.
	 */
	final int CENTER = 5*InfiniteDatePicker.DEF.ROW_HEIGHT;
	final int LINE = AppUtil2.calcVResize(1);

	int nStart;
	/**
	 * Exclusive upper bound: the requested maximum plus one.
	 */
	int nEnd;

	int nMinTerm = 1;

	/**
	 * Rows above the highlighted one: the band covers visible row index 2, so getData reads topPos
	 * + 2.
	 */
	final int MAR_ITEM = 2;

	final int FONT_SIZE_BACK = 9;
	final int FONT_SIZE_FRONT = 9;

	final int FADING = AppUtil2.calcVResize(250);

	/**
	 * Adapter position of the first visible row after the last snap or setSelection.
	 */
	int topPos = 0;

	final int INIT_VALUE = 1073741823;

	/**
	 * Number of distinct values in one cycle; getRealPos divides by it.
	 */
	int count;
	int addCount;
	PickerAdapter adapter1, adapter2;

	ListView listBack;
	ClipListView listFront;
	FrameLayout frameLayout;

	AdapterView.OnItemSelectedListener mItemSelectedListener;

	InfiniteDatePicker.DATA_TYPE mType;

	int nTextGravity;
	int nPadLeft,nPadRight;

	private String sPostfix = "";

	public InfiniteNumberPicker(Context context, InfiniteDatePicker.DATA_TYPE type, int nGravity, int nLeftPadding, int nRightPadding) {
		super(context);

		mType = type;
		nTextGravity = nGravity;
		nPadLeft = nLeftPadding;
		nPadRight = nRightPadding;
		// Must run before initView, whose setSelection divides by count; the adapters are still
		// null here, so nothing is notified.
		setData(mType.getMin(), mType.getMax());

		init(context);
		initView(context);
	}

	private void init(Context context) {
		frameLayout = new FrameLayout(context);
		this.setBackgroundColor(InfiniteDatePicker.DEF.BACK_COLOR);

		this.addView(frameLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private void initView(final Context context) {
		try {
			listBack = new ListView(context);
			listBack.setBackgroundColor(InfiniteDatePicker.DEF.BACK_COLOR);
			listBack.setDividerHeight(0);
			listBack.setScrollingCacheEnabled(false);
			listBack.setSelector(new ColorDrawable(Color.TRANSPARENT));
			listBack.setCacheColorHint(InfiniteDatePicker.DEF.BACK_COLOR);
			// The back list takes no input of its own; it moves only through touches forwarded by
			// ClipListView.onTouchEvent and through the snapping in onScrollStateChanged.
			listBack.setClickable(false);
			listBack.setFocusable(false);

			listFront = new ClipListView(context);
			listFront.setBackgroundColor(Color.TRANSPARENT);
			listFront.setDividerHeight(0);
			listFront.setScrollingCacheEnabled(false);
			listFront.setSelector(new ColorDrawable(Color.TRANSPARENT));

			adapter1 = new PickerAdapter(false, sPostfix);
			adapter2 = new PickerAdapter(true, sPostfix);
			listBack.setAdapter(adapter1);
			listFront.setAdapter(adapter2);

			listBack.setVerticalScrollBarEnabled(false);
			listFront.setVerticalScrollBarEnabled(false);

			frameLayout.addView(listBack, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			frameLayout.addView(listFront, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

			listBack.setVerticalFadingEdgeEnabled(true);
			listBack.setFadingEdgeLength(FADING);

			setSelection(nStart);

		} catch (Exception e) {
			e.printStackTrace();
		}			
	}

	class ClipListView extends ListView implements OnScrollListener
	{
		Paint paintBack = new Paint();
		Paint paintLine = new Paint();
		Rect rect, rectLineTop, rectLineBtm;
		int centerH;

		public ClipListView(Context context) {
			super(context);
			this.setCacheColorHint(InfiniteDatePicker.DEF.BACK_COLOR);
			paintBack.setColor(InfiniteDatePicker.DEF.FRONT_ROW_COLOR);
			paintLine.setColor(ResourceManager.getColor(4));
			rect = new Rect();
			rectLineTop = new Rect();
			rectLineBtm = new Rect();
			centerH = CENTER>>1;
			this.setOnScrollListener(this);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			try {
				// Clips all later drawing, including the rows drawn by super.onDraw, to the band,
				// so front-styled text shows only in the center row over the back list.
				rect.set(0, centerH-POS, canvas.getWidth(), centerH+POS);
				rectLineTop.set(0, centerH-POS, canvas.getWidth(), centerH-(POS-LINE));
				rectLineBtm.set(0, centerH+(POS-LINE), canvas.getWidth(), centerH+POS);
				canvas.clipRect(rect);
				canvas.drawRect(rect, paintBack);
			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onDraw(canvas);
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState==OnScrollListener.SCROLL_STATE_IDLE) {
				// Snaps both lists to the same row so the front text lines up with the back text
				// once scrolling stops.
				setCurrentPos();

				listBack.setSelection(topPos);
				listFront.setSelection(topPos);

				if (mItemSelectedListener!=null) {
					// The listener gets a null parent, the front list as the view, the picked
					// value as the position and 0 as the id.
					mItemSelectedListener.onItemSelected(null, view, getData(), 0);
				}
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// Feeds every touch to the back list first so both lists scroll in step.
			listBack.onTouchEvent(ev);
			return super.onTouchEvent(ev);
		}
	}

	class PickerAdapter extends BaseAdapter
	{
		boolean isFront;
		private String sPostfix;

		public PickerAdapter(boolean isFront, String sPostfix) {
			this.isFront = isFront;
			this.sPostfix = sPostfix;
		}

		@Override
		public int getCount() {
			// A huge row count leaves the list with no visible end; values repeat through
			// getRealPos.
			return Integer.MAX_VALUE;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position + addCount;
		}

		public int getRealCount() {
			return count;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout = (LinearLayout)convertView;

			try {
				if (layout == null) {
					layout = new LinearLayout(parent.getContext());
					TextView txt = new TextView(parent.getContext());
					txt.setSingleLine();
					layout.addView(txt, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, InfiniteDatePicker.DEF.ROW_HEIGHT));
					layout.setGravity(Gravity.CENTER_VERTICAL | nTextGravity);
					txt.setPadding(nPadLeft, 0, nPadRight, 0);
					if (isFront)
						CommonLayout.setTextStyle(txt, true, true, FONT_SIZE_FRONT, ResourceManager.getColor(4), Gravity.CENTER);
					else
						CommonLayout.setTextStyle(txt, false, true, FONT_SIZE_BACK, ResourceManager.getColor(13), Gravity.CENTER);
				}

				TextView txt = (TextView)layout.getChildAt(0);
				int num = getRealPos(position);

				// Pads values below 10 with a leading zero (5 becomes 05), then appends the suffix
				// in AppUtil's style markup; front and back rows differ only in font size and
				// color.
				if (isFront) 
					txt.setText(AppUtil.getStyledAttributedString((num<10?"0":"")+num+String.format("{t=0;b=%s}%s{}", isFront?"1":"0", sPostfix), txt.getTypeface(), FONT_SIZE_FRONT, ResourceManager.getColor(isFront?4:13),false,false));
				else 
					txt.setText(AppUtil.getStyledAttributedString((num<10?"0":"")+num+String.format("{t=0;b=%s}%s{}", isFront?"1":"0", sPostfix), txt.getTypeface(), FONT_SIZE_BACK, ResourceManager.getColor(isFront?4:13),false,false));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return layout;
		}

		public void setPostfix(String sPostfix) {
			this.sPostfix = sPostfix;
		}
	}

	public int getRealPos(int pos) {
		try {
			// Wraps the position into one cycle and scales it by the step: for start 0, step 5 and
			// count 12, position 25 gives 25 % 12 = 1, so the value is 5. If count is 0 the
			// division throws and 0 is returned.
			int num = pos % count;

			return (num*nMinTerm) + nStart;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	public void setCurrentPos() {
		try {
			int th = listFront.getChildAt(0).getHeight();
			int top = listFront.getChildAt(0).getTop();

			// Rounds to the nearest row: with a row height of 40 and a top of -25, more than half
			// of the first row is hidden, so the next row becomes topPos.
			if (Math.abs(top)>(th/2)) {
				topPos = listFront.getFirstVisiblePosition() + 1;
			}
			else {
				topPos = listFront.getFirstVisiblePosition();
			}			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getData() {
		return getRealPos(topPos + MAR_ITEM);
	}

	public void setData(int nFrom, int nTo) {
		nStart = nFrom;
		nEnd = nTo + 1;

		// Counts the steps that fit in the range nFrom..nTo. For example, 0..59 with step 5 gives
		// (60-0-1)/5 + 1 = 12 values: 0, 5, …, 55.
		if (nMinTerm>1) count = (((nEnd-nStart-1)/nMinTerm))+1;
		else count = nEnd - nStart;

		addCount = INIT_VALUE;

		if (adapter1!=null) adapter1.notifyDataSetChanged();
		if (adapter2!=null) adapter2.notifyDataSetChanged();
	}

	public InfiniteNumberPicker setMinTerm(int nTerm) {
		// Steps outside 1..60 are ignored; a valid step re-runs setData with the type's own
		// bounds, which replaces any range set earlier, and this is returned for chaining.
		if (nTerm>0 && nTerm<=60) {
			this.nMinTerm = nTerm;
			setData(mType.getMin(), mType.getMax());
		}
		return this;
	}

	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener l) {
		mItemSelectedListener = l;
	}

	void setPostfix(String sPostfix) {
		// The new suffix appears only as the adapters bind rows again.
		this.sPostfix = sPostfix;

		if (adapter1!=null)	adapter1.setPostfix(sPostfix);
		if (adapter2!=null)	adapter2.setPostfix(this.sPostfix);
	}

	public void setSelection(int pos) {
		// For pos at or above nStart, a value between steps rounds down to the step below.
		int idx = (pos-nStart)/nMinTerm;
		// start near the middle of the virtually infinite list, aligned to a full cycle of values
		int selpos = 1073741821 - 1073741823%count + idx;

		topPos = selpos;

		if (listBack!=null) listBack.setSelection(selpos);
		if (listFront!=null) listFront.setSelection(selpos);
	}
}
