/*
 * A combo-box-style picker: a centred label shows the current choice, and a tap or focus on the
 * control opens a PopupWindow holding a ListView of the items. setValues or the items constructor
 * stores the strings and calls setupViews. setupViews builds the label once, resets it to the
 * first item, creates a fresh list and adapter, and estimates listHeight from one measured row.
 * openPopupListView places the popup under the control, or pins it to the bottom of parentView
 * when it would not fit, and wraps the shared listView in a new layout on each open. Tapping a row
 * dismisses the popup and reports the index and text to the registered listener.
 */
package kr.co.velrorel.conds.comp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.ConditionUtil;

import java.util.Arrays;
import java.util.Set;

/*********************************************************************
 * 프로그램명  	: 컴포넌트(DRPickerList)

 * 화면설명    	: 조건 컴포넌트(DRPickerList class)
 *				  TextView와 PopupWindow로 구성된 콤보박스형 컴포넌트입니다.
 *********************************************************************/

public class DRPickerList extends LinearLayout {
	/**
	 * Used for popup placement and as the height limit; if still null when the popup opens, it is
	 * replaced with ConditionUtil.getMainLayout().
	 */
	private View parentView = null;			// 부모 뷰
	
	/**
	 * A new window is created on every open; an item tap sets this to null after dismissing it.
	 */
	private PopupWindow popupWindow;
	private ListView listView;
	
	private Context context;
	private TextView displayText;			// 현재 값을 표시하기 위한, 레이블 형태 컴포넌트
	/**
	 * Shared with the adapter built in setupViews; the constructor and both setValues overloads
	 * reject an empty list before storing it.
	 */
	private String[] items;
	
	/**
	 * When true, the status bar height is subtracted from the popup's y position instead of being
	 * added in the pinned case.
	 */
	private boolean isOnWindow = false;
	private final int textColor = Color.parseColor("#000000");
	private final int defaultTextSize = 13;			// 기본 폰트 사이즈
	private final int dividerColor = Color.parseColor("#f5f5f5");
	private final int itemTextColor = Color.parseColor("#000000");
	private final int itemTextSize = 13;
	
	int listTopMargin = (int) ConditionUtil.getPixel(2);			// 리스트 항목 상단 마진
	int listItemWidth = (int) ConditionUtil.getPixel(60);			// 리스트 항목 너비
	int listItemHeight = (int) ConditionUtil.getPixel(30);			// 리스트 항목 높이
	int itemSpacing = (int) ConditionUtil.getPixel(1);				// 리스트 항목 구분선 높이 + 리스트 항목간 간격
	int listExtraHeight = (int) ConditionUtil.getPixel(1);			// 리스트 높이 조정용 전역변수 화면넓이에 따라 추가적으로 조절해 주어야 할 수 있음.
	
	final int maxVisibleItems = 6; 						// 콤보박스 펼쳐졌을때, 보여지는 최대 아이템 갯수
	/**
	 * Estimated pixel height of the open list, set in setupViews and used only for vertical
	 * placement and by setListItemWidth.
	 */
	private int listHeight;
	
	private OnClickListItemListener clickListener;
	
	public void setParent(View view) {
		this.parentView = view;
	}
	
	public interface OnClickListItemListener {
		void onClick(View v, int index, String text);
	}
	
	/** Genarating re-usable view, private inner class */
	
	private class ItemAdapter extends BaseAdapter {
		private String[] items;

		/**
		 * A null array is allowed and gives a count of 0.
		 */
		public ItemAdapter(String[] values) {
			super();
			this.items = values;
		}
		
		@Override
		public int getCount() {
			return (items == null) ? 0 : items.length; 
		}
		
		@Override
		public Object getItem(int position) {
			return items[position];
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@SuppressLint("RtlHardcoded")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A recycled row keeps the style it got when created, so later changes to
			// listItemWidth or listItemHeight reach only newly created rows; text and click
			// listener are set on every bind.
			TextView tv = (TextView) convertView;
			
			if(tv == null) {
				tv = new TextView(DRPickerList.this.getContext());
				
				// Set Properties
				tv.setTextColor(itemTextColor);
				tv.setBackgroundColor(Color.TRANSPARENT);
				tv.setSingleLine();
				ConditionUtil.setTextSize(tv, itemTextSize);
				tv.setWidth(listItemWidth);
				tv.setHeight(listItemHeight);
				tv.setPadding((int)ConditionUtil.getPixel(5), 0, 0, 0);
				tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tv.setTypeface(ConditionUtil.typeface);
			}
			
			if (items != null)
				tv.setText(items[position]);
			
			// The listener is replaced on each bind so that position always matches the row
			// currently shown.
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					String text = items[position];
					// The popup is closed before the callback runs; the label text is not changed
					// here, so a listener that wants it updated can call setText.
					popupWindow.dismiss();
					popupWindow = null;
					if(clickListener != null)
						clickListener.onClick(v, position, text);
				}
			});
			
			return tv;
		}
		
	}
	
	/**
	 * An empty set throws NegativeArraySizeException; the order follows the set's iterator, and
	 * its first element becomes the shown text.
	 */
	public void setValues(Set<String> list) {
		if (list.size() <= 0)
			throw new NegativeArraySizeException();
		Object[] temp = list.toArray();
		this.items = Arrays.copyOf(temp, temp.length, String[].class);
		setupViews();
	}
	
	/**
	 * Same empty check as the Set overload; the array itself is stored and shared with the
	 * adapter.
	 */
	public void setValues(String[] list) {
		if (list.length <= 0)
			throw new NegativeArraySizeException();
		this.items = list;
		setupViews();
	}
	
	public void setOnClickListItemListener(OnClickListItemListener listener) {
		clickListener = listener;
	}
	
	private void setupViews() {
		// The background drawable is looked up by name in the app's own package.
		setBackgroundResource(context.getResources().getIdentifier("cond_ctl_cmb_o", "drawable", context.getPackageName()));
		setGravity(Gravity.CENTER);
		// The label is created only on the first call, so repeated setValues calls reuse it and
		// just change its text.
		if (displayText == null) {
			displayText = new TextView(this.context);
			displayText.setPadding(0, 0, 0, 0);
			displayText.setGravity(Gravity.CENTER);
			displayText.setTextColor(textColor);
			ConditionUtil.setTextSize(displayText, defaultTextSize);
			displayText.setMaxLines(1);
			addView(displayText);
		}
		
		if (items != null && items.length > 0)
			displayText.setText(items[0]);
		else
			displayText.setText("편집");
		
		// 콤보박스 항목 리스트 뷰 초기화.
		listView = new ListView(context);
		ItemAdapter itemAdapter = new ItemAdapter(items);
		listView.setAdapter(itemAdapter);
		listHeight = LayoutParams.WRAP_CONTENT;
		
		// ItemAdapter 셋팅 후 리스트 높이 계산
		View v = itemAdapter.getView(0, null, listView);
		v.measure(0, 0);
		// Above six items the list gets a fixed height: with a 30 px row, 1 px spacing and 1 px
		// extra, (30 + 1) * 6 + 1 = 187 px, so the list scrolls.
		if (itemAdapter.getCount() > maxVisibleItems) {
			listHeight = ((v.getMeasuredHeight() + itemSpacing) * maxVisibleItems) + listExtraHeight;
			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(listItemWidth, listHeight);			
			listView.setLayoutParams(param);
		} else {
			// Up to six items the list wraps its content, but listHeight is still estimated for
			// placement, e.g. 4 rows: 4 * (30 + 1) + 1 = 125 px.
			listHeight = (itemAdapter.getCount() * (v.getMeasuredHeight() + itemSpacing)) + listExtraHeight;
			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(listItemWidth, LayoutParams.WRAP_CONTENT);
			listView.setLayoutParams(param);
		}
		int backdrawable = context.getResources().getIdentifier("cond_pop_back", "drawable", context.getPackageName());
		listView.setBackgroundResource(backdrawable);
		listView.setPadding((int) ConditionUtil.getPixel(1), (int) ConditionUtil.getPixel(1),
				(int) ConditionUtil.getPixel(1), (int) ConditionUtil.getPixel(1));
		listView.setCacheColorHint(Color.WHITE);
		listView.setScrollingCacheEnabled(false);
		listView.setVerticalFadingEdgeEnabled(false);
		listView.setDivider(new ColorDrawable(dividerColor));
		listView.setDividerHeight(0);
		
		// Click and focus both open the popup; each setupViews call replaces the previous
		// listeners.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openPopupListView();
			}
		});
		
		setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				System.out.println("DRPickerList Focus : " + hasFocus);				
				if (hasFocus == true) {
					openPopupListView();
				}
			}
		});
		
		/* 전 컴포넌트 폰트 셋팅 */
		ConditionUtil.setGlobalFont(this);
	}	
	
	/**
	 * Hides the soft keyboard first so it does not cover the popup, then computes screen
	 * coordinates and shows a new PopupWindow.
	 */
	public void openPopupListView() {
		
		InputMethodManager imm = (InputMethodManager)ConditionUtil.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
		
		int x , y;
		if (parentView == null)
			parentView = (View) ConditionUtil.getMainLayout();
		
		// 상태표시줄(StatusBar) 높이 얻기
		int statusBar = 0;
		// The status bar height comes from the platform dimen resource; it stays 0 if the resource
		// is not found.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
		 	statusBar = getResources().getDimensionPixelSize(resourceId);
		}
		
		int location [] = new int[2];
		getLocationOnScreen(location);
		x = location[0];
		
		// 팝업과 전체 라인 중앙을 맞춘다.
		x = x - (listItemWidth / 2) + (getWidth() / 2);
		// Opens below the control when its bottom, plus margin and listHeight, fits inside
		// parentView's measured height; e.g. top 500, height 40, margin 2, list 187 against 1000
		// gives y = 542, otherwise y = 1000 - 187, adjusted by the status bar.
		if(isOnWindow)
			y = ((location[1] + this.getHeight() + listTopMargin + listHeight - statusBar) < parentView.getMeasuredHeight()) ? 
					(location[1] + this.getHeight() + listTopMargin - statusBar) : (parentView.getMeasuredHeight() - listHeight);
		else
			y = ((location[1] + this.getHeight() + listTopMargin + listHeight) < parentView.getMeasuredHeight()) ? 
					(location[1] + this.getHeight() + listTopMargin) : (parentView.getMeasuredHeight() - listHeight + statusBar);
		
		RelativeLayout layout = new RelativeLayout(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(params);
		// The same listView is reused across opens, so it is attached only when it has no parent;
		// the dismiss listener's removeAllViews detaches it so the next open can attach it to a
		// new layout.
		if (listView != null && (ViewGroup) listView.getParent() == null)
			layout.addView(listView);
		
		popupWindow = new PopupWindow(layout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, x, y);
		
		// A touch outside the popup's bounds closes it and consumes the event; all other touches
		// pass through to the list.
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popupWindow.dismiss();
					return true;
				}
				return false;
			}
		});
		
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {	
			@Override
			public void onDismiss() {
				layout.removeAllViews();
			}
		});
        
	}
	
	public void setIsOnWindow (boolean value) {
		isOnWindow = value;
	}
	
	/**
	 * Read only when a row view is created, so the new height takes effect for rows and the
	 * listHeight estimate built by a later setValues.
	 */
	public void setListItemHeight (int height) {
		listItemHeight = height;
	}
	
	/**
	 * Existing rows keep their old width; the list itself gets the new width together with the
	 * computed listHeight, so a short list also becomes fixed-height from here on.
	 */
	public void setListItemWidth (int width) {
		listItemWidth = width;
		
		if (listView != null) {
			ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(listItemWidth, listHeight);
			listView.setLayoutParams(param);
		}
	}
	
	public void setListTopMargin (int margin) {
		listTopMargin = margin;
	}
	
	/**
	 * Throws NegativeArraySizeException for an empty array; otherwise builds the views
	 * immediately.
	 */
	public DRPickerList(Context context, String[] items) {
		super(context);
		if (items.length <= 0)
			throw new NegativeArraySizeException();
		this.context = context;
		this.items = items;
		setupViews();
	}
	
	/**
	 * Does not call setupViews, so the label, list and listeners exist only after setValues; until
	 * then setText has no effect.
	 */
	public DRPickerList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void setText(String text) {
		if (displayText != null)
			displayText.setText(text);
	}
	
}
