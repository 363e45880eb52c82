/*
 * Popup dialog offering five line-width buttons. The constructor resolves every view and drawable
 * id by resource name, inflates the palette layout and styles its scroll view, then initButtons
 * marks the button at the 1-based colorIndex as selected. A click on a button or its wrapper row
 * resets the old selection, copies the chosen button's background and index tag onto targetView,
 * highlights the new row, notifies the parent given to setParent and closes the dialog. setParent
 * must run before the first click, since onClick dereferences parentType.
 */
package com.norsania.mi.ocr;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import drfn.chart.base.JipyoControlSetUI;

import java.util.ArrayList;

public class ThicknessPaletteDialog extends Dialog implements View.OnClickListener{
	LinearLayout rootLayout;
	/**
	 * 1-based position of the selected row; -1 until the constructor copies colorIndex, and any
	 * value outside 1..5 leaves every button unselected.
	 */
	private int selectedIndex = -1;
	
	/**
	 * The four id tables are indexed 0..4 in step, so entry idx of each belongs to the same row.
	 */
	int[] thickLayoutIds=new int[5];
	int[] thickButtonIds=new int[5];
	int[] plainLineWidthIds=new int[5];
	int[] highlightLineWidthIds=new int[5];
	
	Drawable selectedBackground;
	ScrollView scrollView;
	
	/**
	 * Receiver of the change notification; onClick casts it according to parentType.
	 */
	Object parent;
	String parentType;
	
	ArrayList<Button> buttons;
	TextView targetView;
	LinearLayout anchorLayout;
	Context context;

	public ThicknessPaletteDialog(Context context, TextView tv, LinearLayout ll, int colorIndex) {
		super(context);
		thickLayoutIds[0]= getContext().getResources().getIdentifier("thick_layout_01", "id",
				getContext().getPackageName());
		thickLayoutIds[1]= getContext().getResources().getIdentifier("thick_layout_02", "id",
				getContext().getPackageName());
		thickLayoutIds[2]= getContext().getResources().getIdentifier("thick_layout_03", "id",
				getContext().getPackageName());
		thickLayoutIds[3]= getContext().getResources().getIdentifier("thick_layout_04", "id",
				getContext().getPackageName());
		thickLayoutIds[4]= getContext().getResources().getIdentifier("thick_layout_05", "id",
				getContext().getPackageName());
		
		thickButtonIds[0]= getContext().getResources().getIdentifier("thick_button_01", "id",
				getContext().getPackageName());
		thickButtonIds[1]= getContext().getResources().getIdentifier("thick_button_02", "id",
				getContext().getPackageName());
		thickButtonIds[2]= getContext().getResources().getIdentifier("thick_button_03", "id",
				getContext().getPackageName());
		thickButtonIds[3]= getContext().getResources().getIdentifier("thick_button_04", "id",
				getContext().getPackageName());
		thickButtonIds[4]= getContext().getResources().getIdentifier("thick_button_05", "id",
				getContext().getPackageName());		
		
		
		plainLineWidthIds[0]= getContext().getResources().getIdentifier("line_width_01", "drawable",
				getContext().getPackageName());
		plainLineWidthIds[1]= getContext().getResources().getIdentifier("line_width_02", "drawable",
				getContext().getPackageName());
		plainLineWidthIds[2]= getContext().getResources().getIdentifier("line_width_03", "drawable",
				getContext().getPackageName());
		plainLineWidthIds[3]= getContext().getResources().getIdentifier("line_width_04", "drawable",
				getContext().getPackageName());
		plainLineWidthIds[4]= getContext().getResources().getIdentifier("line_width_05", "drawable",
				getContext().getPackageName());
				
		
		// Resolves the same drawable names as plainLineWidthIds, so both tables hold equal ids and
		// a selected row differs only through its wrapper background.
		highlightLineWidthIds[0]= getContext().getResources().getIdentifier("line_width_01", "drawable",
				getContext().getPackageName());
		highlightLineWidthIds[1]= getContext().getResources().getIdentifier("line_width_02", "drawable",
				getContext().getPackageName());
		highlightLineWidthIds[2]= getContext().getResources().getIdentifier("line_width_03", "drawable",
				getContext().getPackageName());
		highlightLineWidthIds[3]= getContext().getResources().getIdentifier("line_width_04", "drawable",
				getContext().getPackageName());
		highlightLineWidthIds[4]= getContext().getResources().getIdentifier("line_width_05", "drawable",
				getContext().getPackageName());		
		
		
		this.context = context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater cInflater = LayoutInflater.from(context);
		
		int palletID = context.getResources().getIdentifier("thickchangepalette", "layout", context.getPackageName());
		rootLayout = (LinearLayout) cInflater.inflate(palletID,null);
		
		int scrollID = context.getResources().getIdentifier("color_change_scrollview", "id", context.getPackageName());
		scrollView = (ScrollView)rootLayout.findViewById(scrollID);
		
		// Rounded white background with a one-unit stroke whose colour depends on ChartUtils.isTX.
		GradientDrawable gd = new GradientDrawable();
		
        gd.setCornerRadius(ChartUtils.getPixel(6));
	          gd.setColor(Color.WHITE);	                
	          gd.setStroke((int)ChartUtils.getPixel(1), 0xffffa800);	      
	          if(ChartUtils.isTX)
	        	  gd.setStroke((int)ChartUtils.getPixel(1), 0xff19a284);
	          scrollView.setBackground(gd);

		setContentView(rootLayout);
		this.targetView = tv;
		this.anchorLayout = ll;
		this.selectedIndex = colorIndex;
		// Width follows the anchor layout passed in, while height keeps the inflated root's own
		// layout height.
		FrameLayout.LayoutParams erlp = new FrameLayout.LayoutParams(anchorLayout.getLayoutParams().width, rootLayout.getLayoutParams().height);
		rootLayout.setLayoutParams(erlp);
		initButtons();
	}
	
	
	/**
	 * Marks a row selected: highlight image on the button, and a wrapper drawable chosen by
	 * position, first for index 0, last for index 4, middle otherwise; the wrapper also gets the
	 * click listener so a tap anywhere in the row reaches onClick.
	 */
	private void applyButtonStyle(Button btn,int idx){
		
		btn.setBackgroundResource(highlightLineWidthIds[idx]);

		LinearLayout thickButtonWrapper = (LinearLayout)rootLayout.findViewById(thickLayoutIds[idx]);
		thickButtonWrapper.setOnClickListener(this);
		
		String target="";
		
		if(idx==0){
			target = "btn_combo_popup_first";
			
		}else if(idx==this.thickButtonIds.length-1){
			target = "btn_combo_popup_last";
			
		}else{
			target  = "btn_combo_popup_middle";
		}
		
		if(ChartUtils.isTX){
			target +="";
		}
		
		thickButtonWrapper.setBackgroundResource(context.getResources().getIdentifier( target, "drawable", context.getPackageName()));
		thickButtonWrapper.setPadding(0, 0, 0, 0);

		
	}

	/**
	 * Returns a row to its unselected look with the plain image and a transparent wrapper; it is
	 * also the only place that writes the numeric tag onClick later parses, so idx 2 gets tag 3.
	 */
	private void resetButtonStyle(Button btn,int idx){
		// the tag holds the 1-based thickness index
		btn.setTag(String.valueOf(idx+1));
		btn.setBackgroundResource(plainLineWidthIds[idx]);
		
		LinearLayout thickButtonWrapper = (LinearLayout)rootLayout.findViewById(thickLayoutIds[idx]);
		thickButtonWrapper.setBackgroundColor(Color.TRANSPARENT);
		thickButtonWrapper.setPadding(0, 0, 0, 0);
		thickButtonWrapper.setOnClickListener(this);
		
	}
	
	/**
	 * Rebuilds the buttons list so that buttons.get(idx) is the button of row idx, which onClick
	 * relies on when it resets selectedIndex-1.
	 */
	public void initButtons(){
		buttons = new ArrayList<Button>();
		Button btn;
		for(int idx=0;idx<thickButtonIds.length;idx++){
			btn =(Button)rootLayout.findViewById(thickButtonIds[idx]);
			btn.setOnClickListener(this);
			// selectedIndex is 1-based, so colorIndex 3 selects idx 2.
			if(idx==this.selectedIndex-1){
				applyButtonStyle(btn,idx);
				
			}else{
				resetButtonStyle(btn,idx);
			}
			buttons.add(btn);
		}
	}

	@Override
	public void onClick(View v) {
		Button btn;

		// Clears the previous selection first; the range check skips this when nothing valid was
		// selected, such as the initial -1.
		if(this.selectedIndex>0&&this.selectedIndex<=buttons.size()){
			resetButtonStyle(buttons.get(this.selectedIndex-1),this.selectedIndex-1);
		}
		// Exact class comparison: a wrapper row yields its first child as the button, and views of
		// any other class, subclasses included, are ignored.
		if(v.getClass().equals(LinearLayout.class)){
			btn = (Button)((LinearLayout)v).getChildAt(0);
		}else if(v.getClass().equals(Button.class)){
			btn = (Button)v;
		}else{
			return;
		}
		
		this.selectedBackground =btn.getBackground();
		// Tag 3, for instance, sets selectedIndex 3 and highlights idx 2 below, which takes the
		// middle wrapper drawable.
		this.selectedIndex = Integer.parseInt((String)btn.getTag());
		String _tag= (String)btn.getTag();
		
		// The tag shape_linear only repaints targetView; any other tag, or none, copies the
		// button's background onto it.
		if(_tag!=null){
			if(_tag.equals("shape_linear")){
				targetView.invalidate();
			}else{
				targetView.setBackgroundDrawable(this.selectedBackground);
			}
		}else{
			targetView.setBackgroundDrawable(this.selectedBackground);
		}
		
		applyButtonStyle(btn, this.selectedIndex-1);

		// Stores the 1-based index string on targetView before the parent is notified.
		targetView.setTag((String)btn.getTag());
		// The first branch matches the value the single-argument setParent stores and casts to
		// JipyoControlSetUI, Anal casts to AnalysisConfigView, and any other type notifies no one.
		if(this.parentType.equals("")){
			((JipyoControlSetUI)this.parent).updateValue(null);
		}else if(this.parentType.equals("Anal")){
			((AnalysisConfigView)this.parent).updateValue();
		}
		
		this.cancel();
		
	}

	/**
	 * Stores the parentType value that onClick maps to a JipyoControlSetUI cast.
	 */
	public void setParent(JipyoControlSetUI parent){
		this.parentType="";
		this.parent=parent;
	}

	/**
	 * A type other than the two onClick tests leaves the parent un-notified, and a null type makes
	 * onClick throw.
	 */
	public void setParent(Object parent,String type){
		this.parentType=type;
		this.parent=parent;
	}
	
}
