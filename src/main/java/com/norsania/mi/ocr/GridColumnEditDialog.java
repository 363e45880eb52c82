/*
 * Shows a dialog listing grid columns so the user can reorder them and pick one fixed column, then
 * reports the result back as strings. Callers load rows with setData from colon-separated number
 * and name strings, build the views with initLayout, and read getData and getFixColumnIndex back.
 * The four arrow buttons and the adapter's row taps all edit the shared items list, m_nSelectIdx
 * and m_nFixIdx, and then call notifyDataSetChanged so the list redraws from that state. A static
 * field exposes the most recently constructed dialog until that dialog is dismissed.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridColumnEditDialog extends BaseDialog {
	
	/**
	 * Zero-based row of the highlighted item, or -1 when none. The move buttons act on this row
	 * and then update it to follow the item to its new position.
	 */
	public int m_nSelectIdx	= -1;
	/**
	 * Zero-based row chosen as the fixed column, or -1 for none. It names a row position, so
	 * moving items does not carry it along with an item, and the radio buttons can only set it to
	 * 0, 1 or 2.
	 */
	public int m_nFixIdx	= -1;
	
	//layout
	protected Context context;
	protected LinearLayout layout;
	protected ListView listView;
	
	protected BaseAdapter adapter;
	
	protected ImageButton topButton, bottomButton, upButton, downButton;
	protected Button resetButton, saveButton;
	
	private View.OnClickListener saveListener = null;
	private View.OnClickListener resetListener = null;
	
	/**
	 * Holds the most recently constructed dialog and is shared by all instances. Each dialog
	 * clears it on dismissal only if the field still points to that dialog.
	 */
	protected static GridColumnEditDialog instance 		= null;
	/**
	 * Rows in their displayed order. Moves copy number and name values between the existing
	 * objects and never reorder the objects themselves.
	 */
	protected ArrayList<GridColumnItem> items;
	/**
	 * Separate copies of the rows as setData loaded them, so edits made to items do not change
	 * them.
	 */
	protected ArrayList<GridColumnItem> originalItems;
	
	public GridColumnEditDialog(Context context) {
		super(context);
		this.context = context;
		
		items = new ArrayList<GridColumnItem>();
		
		setTitle("필드 순서 변경");
		setShowClose(true);
		setCanceledOnTouchOutside(false);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
		    @Override
		    public void onDismiss(DialogInterface dig) {
		    	// The identity check means that dismissing an older dialog does not clear the
		    	// registration of a newer one.
		    	if(instance == GridColumnEditDialog.this)
		    		instance = null;
		    }
		});
		
		instance = this;
	}
	
	public static GridColumnEditDialog getInstance() {
		return instance;
	}
	
	/**
	 * Joins the item numbers in displayed order with colons, so numbers 3, 1, 2 give "3:1:2" and
	 * an empty list gives an empty string.
	 */
	public String getData() {
		String retData = "";
		
		for(int i = 0; i < items.size(); i++) {
			retData += items.get(i).number;
			if(i != (items.size() - 1))
				retData += ":";
		}
		
		return retData;
	}
	
	/**
	 * Converts back to the 1-based form that setData takes, so an unset index of -1 returns 0.
	 */
	public int getFixColumnIndex() {
		return m_nFixIdx + 1; // 1~
	}
	
	/**
	 * Builds the whole view tree and sets it as content. It must run before resetLayout, which
	 * uses layout and listView, and before any button fires, because the adapter is created here.
	 * Heights follow AppUtil2.isLandscape and use the same two size pairs as resetLayout.
	 */
	public void initLayout() {
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		if(AppUtil2.isLandscape())
			layout.setLayoutParams(new LinearLayout.LayoutParams(AppUtil2.calcResize(422, 1), AppUtil2.calcResize(405, 0)));
		else
			layout.setLayoutParams(new LinearLayout.LayoutParams(AppUtil2.calcResize(422, 1), AppUtil2.calcResize(621, 0)));
		layout.setBackgroundColor(ResourceManager.getColor(ResourceManager.CID_BASIC_BACK));
		
		//gap & line
		View topGap = new View(context);
		topGap.setBackgroundColor(ResourceManager.getColor(ResourceManager.CID_BASIC_BACK));
		ViewGroup.LayoutParams topGapParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil2.calcResize(25, 0));
		topGap.setLayoutParams(topGapParam);
		
		ImageView topLine = new ImageView(context);
		ViewGroup.LayoutParams topLineParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil2.calcResize(2, 0));
		topLine.setLayoutParams(topLineParam);
		topLine.setBackgroundColor(ResourceManager.getColor(25));
		
		//titleBar
		FrameLayout titleBar = new FrameLayout(context);
		ViewGroup.LayoutParams titleBarParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil2.calcResize(51, 0));
		titleBar.setLayoutParams(titleBarParam);
		titleBar.setBackgroundColor(ResourceManager.getColor(ResourceManager.CID_BASIC_BACK));
		
		TextView colNoText = new TextView(context);
		colNoText.setTypeface(ResourceManager.getFont());
		colNoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
		colNoText.setTextColor(ResourceManager.getColor(ResourceManager.CID_BASIC_SUBTEXT));
		colNoText.setText("순번");
		FrameLayout.LayoutParams colNoTextParam = new FrameLayout.LayoutParams
				(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		colNoTextParam.leftMargin = AppUtil2.calcResize(17, 1);
		colNoText.setLayoutParams(colNoTextParam);
		
		TextView colNameText = new TextView(context);
		colNameText.setTypeface(ResourceManager.getFont());
		colNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
		colNameText.setTextColor(ResourceManager.getColor(ResourceManager.CID_BASIC_SUBTEXT));
		colNameText.setText("명칭");
		FrameLayout.LayoutParams colNameTextParam = new FrameLayout.LayoutParams
				(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		colNameText.setLayoutParams(colNameTextParam);
		
		TextView colFixText = new TextView(context);
		colFixText.setTypeface(ResourceManager.getFont());
		colFixText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
		colFixText.setTextColor(ResourceManager.getColor(ResourceManager.CID_BASIC_SUBTEXT));
		colFixText.setText("고정");
		FrameLayout.LayoutParams colFixTextParam = new FrameLayout.LayoutParams
				(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		colFixTextParam.rightMargin = AppUtil2.calcResize(17, 1);
		colFixText.setLayoutParams(colFixTextParam);
		
		titleBar.addView(colNoText);
		titleBar.addView(colNameText);
		titleBar.addView(colFixText);
		
		ImageView titleBottomLine = new ImageView(context);
		ViewGroup.LayoutParams titleBottomLineParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil2.calcResize(2, 0));
		titleBottomLine.setLayoutParams(titleBottomLineParam);
		titleBottomLine.setBackgroundColor(ResourceManager.getColor(25));
		
		//list
		listView = new ListView(context);
		if(AppUtil2.isLandscape())
			listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil2.calcResize(250, 0)));
		else
			listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil2.calcResize(465, 0)));
		listView.setBackgroundColor(ResourceManager.getColor(ResourceManager.CID_BASIC_BACK));
		listView.setDivider(new ColorDrawable(ResourceManager.getColor(25)));
		listView.setDividerHeight(AppUtil2.calcResize(2, 0));
		listView.setCacheColorHint(Color.TRANSPARENT);
		
		// The adapter reads items and both index fields on every redraw, so each edit elsewhere
		// only needs notifyDataSetChanged.
		adapter = new GridColumnAdapter();
		listView.setAdapter(adapter);
		
		//button
		ImageView bottomLine = new ImageView(context);
		ViewGroup.LayoutParams bottomLineParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil2.calcResize(2, 0));
		bottomLine.setLayoutParams(bottomLineParam);
		bottomLine.setBackgroundColor(ResourceManager.getColor(25));
		
		LinearLayout buttonBar = new LinearLayout(context);
		buttonBar.setOrientation(LinearLayout.HORIZONTAL);
		buttonBar.setBackgroundColor(ResourceManager.getColor(ResourceManager.CID_BUTTON_BACK));
		buttonBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil2.calcResize(78, 0)));
		
		topButton = new ImageButton(context);
		LinearLayout.LayoutParams topButtonParam = new LinearLayout.LayoutParams(AppUtil2.calcResize(51, 1), AppUtil2.calcResize(52, 0));
		topButtonParam.setMargins(AppUtil2.calcResize(14, 1), AppUtil2.calcResize(12, 0), 0, 0);
		topButton.setLayoutParams(topButtonParam);
		topButton.setBackgroundDrawable(ResourceManager.getImage("btn_list_top", true));
		topButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("GridColumnEditDialog", "topButton.onClick() : " + m_nSelectIdx);
				if(m_nSelectIdx == -1 || m_nSelectIdx == 0) // 선택한 아이템이 없거나, 선택한 아이템이 첫번째 아이템인 경우
					return;
					
				// Moves the selected item to the top: each item above it shifts down one row, and
				// the saved values land in row 0. For [A,B,C,D] with C selected, the loop copies B
				// into row 2 and A into row 1, then C goes into row 0, giving [C,A,B,D].
				int num = items.get(m_nSelectIdx).number;
				String name = items.get(m_nSelectIdx).name;
				for(int i = m_nSelectIdx; i > 0; i--) {
					GridColumnItem prev = items.get(i - 1);
					
					items.get(i).number = prev.number;
					items.get(i).name = prev.name;
				}
				
				items.get(0).number = num;
				items.get(0).name = name;
				
				// The selection follows the moved item to row 0.
				m_nSelectIdx = 0;
				adapter.notifyDataSetChanged();
			}
		});
		
		bottomButton = new ImageButton(context);
		LinearLayout.LayoutParams bottomButtonParam = new LinearLayout.LayoutParams(AppUtil2.calcResize(51, 1), AppUtil2.calcResize(52, 0));
		bottomButtonParam.setMargins(AppUtil2.calcResize(8, 1), AppUtil2.calcResize(12, 0), 0, 0);
		bottomButton.setLayoutParams(bottomButtonParam);
		bottomButton.setBackgroundDrawable(ResourceManager.getImage("btn_list_bottom", true));
		bottomButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("GridColumnEditDialog", "bottomButton.onClick() : " + m_nSelectIdx);
				if(m_nSelectIdx == -1 || m_nSelectIdx == items.size() - 1) // 선택한 아이템이 없거나, 선택한 아이템이 마지막 아이템인 경우
					return;
				
				// Mirror of the top move: items below shift up one row, and the selected values
				// land in the last row. For [A,B,C,D] with B selected, the result is [A,C,D,B].
				int num = items.get(m_nSelectIdx).number;
				String name = items.get(m_nSelectIdx).name;
				for(int i = m_nSelectIdx; i < items.size() - 1; i++) {
					GridColumnItem next = items.get(i + 1);
					
					items.get(i).number = next.number;
					items.get(i).name = next.name;
				}
				
				items.get(items.size() - 1).number = num;
				items.get(items.size() - 1).name = name;
				
				m_nSelectIdx = items.size() - 1;
				adapter.notifyDataSetChanged();
			}
		});
		
		upButton = new ImageButton(context);
		LinearLayout.LayoutParams upButtonParam = new LinearLayout.LayoutParams(AppUtil2.calcResize(51, 1), AppUtil2.calcResize(52, 0));
		upButtonParam.setMargins(AppUtil2.calcResize(8, 1), AppUtil2.calcResize(12, 0), 0, 0);
		upButton.setLayoutParams(upButtonParam);
		upButton.setBackgroundDrawable(ResourceManager.getImage("btn_list_up", true));
		upButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("GridColumnEditDialog", "upButton.onClick() : " + m_nSelectIdx);
				if(m_nSelectIdx == -1 || m_nSelectIdx == 0) // 선택한 아이템이 없거나, 선택한 아이템이 첫번째 아이템인 경우
					return;
					
				// Swaps only the field values through a scratch item, so the list objects stay in
				// place. The highlighted index then steps up one to follow the moved values.
				GridColumnItem tmp = new GridColumnItem(0, "temp");
				GridColumnItem curr = items.get(m_nSelectIdx);
				GridColumnItem prev = items.get(m_nSelectIdx - 1);
				
				// curr <--> prev 교환 (tmp = curr;  curr = prev;  prev = tmp;)
				tmp.number = curr.number;
				tmp.name = curr.name;
				
				curr.number = prev.number;
				curr.name = prev.name;
				
				prev.number = tmp.number;
				prev.name = tmp.name;
				
				m_nSelectIdx--;
				adapter.notifyDataSetChanged();
			}
		});
		
		downButton = new ImageButton(context);
		LinearLayout.LayoutParams downButtonParam = new LinearLayout.LayoutParams(AppUtil2.calcResize(51, 1), AppUtil2.calcResize(52, 0));
		downButtonParam.setMargins(AppUtil2.calcResize(8, 1), AppUtil2.calcResize(12, 0), 0, 0);
		downButton.setLayoutParams(downButtonParam);
		downButton.setBackgroundDrawable(ResourceManager.getImage("btn_list_down", true));
		downButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e("GridColumnEditDialog", "downButton.onClick() : " + m_nSelectIdx);
				if(m_nSelectIdx == -1 || m_nSelectIdx == items.size() - 1) // 선택한 아이템이 없거나, 선택한 아이템이 마지막 아이템인 경우
					return;
					
				// Same value swap as the up button but with the next row, and the selection then
				// moves down one.
				GridColumnItem tmp = new GridColumnItem(0, "temp");
				GridColumnItem curr = items.get(m_nSelectIdx);
				GridColumnItem next = items.get(m_nSelectIdx + 1);
				
				// curr <--> next 교환 (tmp = curr; curr = next; next = tmp;)
				tmp.number = curr.number;
				tmp.name = curr.name;
				
				curr.number = next.number;
				curr.name = next.name;
				
				next.number = tmp.number;
				next.name = tmp.name;
				
				m_nSelectIdx++;
				adapter.notifyDataSetChanged();
			}
		});
		
		resetButton = new Button(context);
		LinearLayout.LayoutParams resetButtonParam = new LinearLayout.LayoutParams(AppUtil2.calcResize(84, 1), AppUtil2.calcResize(46, 0));
		resetButtonParam.setMargins(AppUtil2.calcResize(8, 1), AppUtil2.calcResize(13, 0), 0, 0);
		resetButton.setLayoutParams(resetButtonParam);
		resetButton.setTypeface(ResourceManager.getFontBold());
		resetButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-5));
		resetButton.setTextColor(ResourceManager.getColor(ResourceManager.CID_BUTTON_TEXT));
		resetButton.setText("초기화");
		resetButton.setBackgroundDrawable(ResourceManager.getImage("ctl_btn.9", true));
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delegates to the caller's listener when one is set. Without one, reset only
				// closes the dialog.
				if(resetListener != null) {
					resetListener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		
		saveButton = new Button(context);
		LinearLayout.LayoutParams saveButtonParam = new LinearLayout.LayoutParams(AppUtil2.calcResize(66, 1), AppUtil2.calcResize(46, 0));
		saveButtonParam.setMargins(AppUtil2.calcResize(10, 1), AppUtil2.calcResize(13, 0), 0, 0);
		saveButton.setLayoutParams(saveButtonParam);
		saveButton.setTypeface(ResourceManager.getFontBold());
		saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-5));
		saveButton.setTextColor(ResourceManager.getColor(ResourceManager.CID_BUTTON_TEXT));
		saveButton.setText("저장");
		saveButton.setBackgroundDrawable(ResourceManager.getImage("ctl_btn.9", true));
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same fallback as reset: with no save listener, the dialog closes and does
				// nothing else.
				if(saveListener != null) {
					saveListener.onClick(v);
				} else {
					dismiss();
				}
			}
		});
		
		buttonBar.addView(topButton);
		buttonBar.addView(bottomButton);
		buttonBar.addView(upButton);
		buttonBar.addView(downButton);
		buttonBar.addView(resetButton);
		buttonBar.addView(saveButton);
		
		// The order of these children is their top-to-bottom order on screen.
		layout.addView(topGap);
		layout.addView(topLine);
		layout.addView(titleBar);
		layout.addView(titleBottomLine);
		layout.addView(listView);
		layout.addView(bottomLine);
		layout.addView(buttonBar);
		setContentView(layout);
	}
	
	/**
	 * Reapplies the size pairs that initLayout chose, but keys them on the given orientation value
	 * instead of AppUtil2.isLandscape. Any value other than landscape gets the portrait sizes.
	 */
	public void resetLayout(int orientation) {
		//Landscape
		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
			layout.setLayoutParams(new LinearLayout.LayoutParams(AppUtil2.calcResize(422, 1), AppUtil2.calcResize(405, 0)));
			listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil2.calcResize(250, 0)));
		} 
		//Portrait
		else {
			layout.setLayoutParams(new LinearLayout.LayoutParams(AppUtil2.calcResize(422, 1), AppUtil2.calcResize(621, 0)));
			listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtil2.calcResize(465, 0)));
		}
	}
	
	/**
	 * Rebuilds both lists from parallel colon-separated strings, so numbers "3:1:2" with names
	 * "X:Y:Z" give rows (3,X), (1,Y) and (2,Z). A null or empty names string returns early and
	 * leaves everything unchanged, including m_nFixIdx. numbers must be non-null, hold at least as
	 * many fields as names, and each field must parse as an int, or split and parseInt throw.
	 */
	public void setData(int fixIndex, String numbers, String names) {
		Log.e("GridColumnEditDialog", "setData(" + fixIndex + ", " + numbers + ", " + names + ")");
		if(names == null || names.equals("")){
			return;
		}
			
		if(items == null) {
			items = new ArrayList<GridColumnItem>();
		} else {
			items.clear();
		}
		
		if(originalItems == null) {
			originalItems = new ArrayList<GridColumnItem>();
		} else {
			originalItems.clear();
		}
				
		String[] numberStr = numbers.split(":");
		String[] nameStr = names.split(":");
		for(int i = 0; i < nameStr.length; i++) {
			Log.e("GridColumnEditDialog", "setData() : no = " + numberStr[i] + ", name = " + nameStr[i]);
			GridColumnItem gcItem = new GridColumnItem(Integer.parseInt(numberStr[i]), nameStr[i]);
			GridColumnItem originalItem = new GridColumnItem(Integer.parseInt(numberStr[i]), nameStr[i]);
			items.add(gcItem);
			originalItems.add(originalItem);
		}
		
		// Stored 0-based, so a fixIndex of 0 becomes -1, which means no fixed column.
		m_nFixIdx = fixIndex - 1; // 1~3 -> 0~2
	}
	
	public void setResetListener(View.OnClickListener listener) {
		this.resetListener = listener;
	}
	
	public void setSaveListener(View.OnClickListener listener) {
		this.saveListener = listener;
	}
	
	/**
	 * Maps each position in items to a GridRowView and restyles recycled rows on every call.
	 * getItem and getItemId both return the position itself.
	 */
	public class GridColumnAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GridRowView rowView;
			// Recycled views come back as they were, so every visual property below must be set on
			// each call and not only for new rows.
			if(convertView == null) {
				rowView = new GridRowView(context);
			} else {
				rowView = (GridRowView)convertView;
			}
			
			// Only the selected row gets the highlight colour, and other rows are reset to the
			// base colour in case a recycled view still carries it.
			if(m_nSelectIdx == position)
				rowView.setBackgroundColor(ResourceManager.getColor(87));
			else
				rowView.setBackgroundColor(ResourceManager.getColor(ResourceManager.CID_BASIC_BACK));
			

			// This relies on GridRowView adding textRow as its first child.
			LinearLayout textRow = (LinearLayout)rowView.getChildAt(0);
			textRow.setTag(Integer.valueOf(position));
			// Listeners are replaced on each bind so that a recycled row acts on its current
			// position. Tapping the text area selects the row and redraws to move the highlight.
			textRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_nSelectIdx = position;
					adapter.notifyDataSetChanged();
				}
			});
			
			// Row numbers on screen are 1-based.
			rowView.indexView.setText(String.valueOf(position + 1));
			rowView.nameView.setText(items.get(position).name);
			
			// Rows from position 3 on show no radio image, and the click handler below ignores
			// them as well.
			if(position > 2) { // 체크 버튼 선택 제한, 앞 3개 이내
				rowView.radioButton.setBackgroundDrawable(null);
			} else {
				if(m_nFixIdx == position)
					rowView.radioButton.setBackgroundDrawable(ResourceManager.getSingleImage("ctl_radio_o"));
				else
					rowView.radioButton.setBackgroundDrawable(ResourceManager.getSingleImage("ctl_radio_n"));
			}
			
			rowView.radioButton.setTag(Integer.valueOf(position));
			rowView.radioButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(position > 2) // 체크 버튼 선택 제한, 앞 3개 이내
						return;
					
					// Only one row can be fixed, so the redraw that follows clears the radio image
					// on the row that was fixed before.
					m_nFixIdx = position;
					rowView.radioButton.setBackgroundDrawable(ResourceManager.getSingleImage("ctl_radio_o"));
					adapter.notifyDataSetChanged();
				}
			});
			
			return rowView;
		}
		
		/**
		 * Row layout: a fixed-width text area holding the index and name, followed by the radio
		 * button.
		 */
		class GridRowView extends LinearLayout {
			LinearLayout textRow;
			TextView indexView;
			TextView nameView;
			Button radioButton;
			
			public GridRowView(Context context) {
				super(context);
				setOrientation(LinearLayout.HORIZONTAL);
				setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				
				textRow = new LinearLayout(context);
				textRow.setOrientation(LinearLayout.HORIZONTAL);
				textRow.setGravity(Gravity.CENTER);
				
				indexView = new TextView(context);
				indexView.setGravity(Gravity.CENTER);
				indexView.setTypeface(ResourceManager.getFont());
				indexView.setTextColor(ResourceManager.getColor(ResourceManager.CID_GRAY_DARK_TEXT));
				indexView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
				
				nameView = new TextView(context);
				nameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
				nameView.setTypeface(ResourceManager.getFont());
				nameView.setTextColor(ResourceManager.getColor(ResourceManager.CID_GRAY_DARK_TEXT));
				nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(-2));
				nameView.setPadding(AppUtil2.calcResize(15, 1), 0, 0, 0);
				nameView.setSingleLine(true);
				
				radioButton = new Button(context);
				radioButton.setBackgroundDrawable(ResourceManager.getSingleImage("ctl_radio_n"));
				radioButton.setPadding(0, 0, AppUtil2.calcResize(17, 1), 0);
				radioButton.setGravity(Gravity.CENTER);
				
				textRow.addView(indexView, new LinearLayout.LayoutParams(AppUtil2.calcResize(51, 1), LayoutParams.MATCH_PARENT));
				textRow.addView(nameView, new LinearLayout.LayoutParams(AppUtil2.calcResize(304, 1), LayoutParams.MATCH_PARENT));
				
				addView(textRow, new LinearLayout.LayoutParams(AppUtil2.calcResize(371, 1), AppUtil2.calcResize(57, 0)));
				addView(radioButton, new LinearLayout.LayoutParams(AppUtil2.calcResize(32, 1), AppUtil2.calcResize(32, 0)));
			}
		}
	} // end of GridColumnAdapter class
	
	/**
	 * Value holder for one column. number is what getData reports, and name is what the row shows.
	 */
	public class GridColumnItem {
		int number;
		String name;
		
		public GridColumnItem(int number, String name) {
			this.number = number;
			this.name = name;
		}
	}

}
