/*
 * Shows a grid of preset color swatches in a dialog and applies the tapped color to a target
 * TextView. The constructor inflates a portrait or landscape layout, wires the background checkbox
 * and the close and more buttons, then builds the swatch table from the first rowCount ×
 * columnCount entries of paletteColors. A tapped swatch passes its color as a decimal string tag,
 * which is copied into the target view's tag before the registered target is told to refresh and
 * the dialog is cancelled. setParent must run before any swatch is tapped, since onClick reads
 * targetType. The more button opens a ColorPickerDialog that shares the same target.
 */
package com.norsania.mi.ocr;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import drfn.chart.base.IndicatorConfigView;
import drfn.chart.base.JipyoControlSetUI;

import java.util.ArrayList;

public class ColorPaletteDialog extends Dialog implements View.OnClickListener
{
	Drawable selectedBackground;
	ScrollView scrollView;
    /**
     * Twenty fixed swatch colors; row × column passed to the constructor must not exceed this
     * length, because styleButton indexes this array by swatch position.
     */
    int paletteColors[]=new int[]{
            Color.rgb(255,77,74),
            Color.rgb(206,00,01),
            Color.rgb(194,05,255),
            Color.rgb(136,07,255),
            Color.rgb(00,180,255),
            Color.rgb(00,112,206),
            Color.rgb(31,8,255),
            Color.rgb(16,26,87),
            Color.rgb(1,210,165),
            Color.rgb(0,117,86),
            Color.rgb(30,118,37),
            Color.rgb(85,87,11),
            Color.rgb(255,197,94),
            Color.rgb(255,158,2),
            Color.rgb(202,104,1),
            Color.rgb(130,68,0),
            Color.rgb(239,239,239),
            Color.rgb(220,219,220),
            Color.rgb(163,163,163),
            Color.rgb(31,31,31)
    };
	/**
	 * Portrait sizes in pixels; in landscape the constructor replaces these four fields with wider
	 * values before buildTable reads them.
	 */
	int buttonWidth = (int) ChartUtils.getPixel(59.4f);
	int buttonHeight= (int) ChartUtils.getPixel(29.7f);
	int[] buttonMargins = new int[]{(int) ChartUtils.getPixel(9.9f), (int) ChartUtils.getPixel(7.425f),(int) ChartUtils.getPixel(9.9f), (int) ChartUtils.getPixel(7.425f)}; //left, top, right, bottom

	/**
	 * Applied as padding of the table rather than as margins, in left, top, right, bottom order.
	 */
	int[] tableMargins = new int[]{(int) ChartUtils.getPixel(7.425f),(int) ChartUtils.getPixel( 4.95f),(int) ChartUtils.getPixel( 7.425f),(int) ChartUtils.getPixel( 10.56f)};

	ArrayList<ImageButton>colorButtons;

	TextView targetView;

	ColorPickerDialog moreDialog;
	Object target;
	String targetType;

	Context context;
	TableLayout paletteTable;
	int rowCount;
	int columnCount;
	/**
	 * Swatch whose palette entry equals this value exactly gets the selection mark.
	 */
	int selectedColor;
	
	public ColorPaletteDialog(Context context, int row, int colum, final TextView targetView, int selectedColor)
	{
		super(context);
		
		this.context = context;
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LayoutInflater inflater;

		int currentOrientation = context.getResources().getConfiguration().orientation;
		boolean isLandscape = false;
		if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE)
			isLandscape = true;

		int layoutResource = context.getResources().getIdentifier("colorchangepalette", "layout", getContext().getPackageName());

		// Landscape uses its own layout and wider buttons and margins, all of which must be set
		// before buildTable runs below.
		if (isLandscape){
			layoutResource = context.getResources().getIdentifier("colorchangepalette_landscape", "layout" , context.getPackageName());
			buttonWidth = (int) ChartUtils.getPixel(112.86f);
			buttonHeight= (int) ChartUtils.getPixel(29.7f);
			buttonMargins = new int[]{(int) ChartUtils.getPixel(17.16f), (int) ChartUtils.getPixel(7.425f),(int) ChartUtils.getPixel(17.16f), (int) ChartUtils.getPixel(7.425f)}; //left, top, right, bottom
			tableMargins = new int[]{(int) ChartUtils.getPixel(2.64f),(int) ChartUtils.getPixel( 7.425f),(int) ChartUtils.getPixel( 2.64f),(int) ChartUtils.getPixel( 10.56f)};
		}
			
		
		inflater = LayoutInflater.from(context);
		LinearLayout paletteLayout = (LinearLayout) inflater.inflate(layoutResource, null);

		int titleViewResource = context.getResources().getIdentifier("palette_title_view", "id", context.getPackageName());
		TextView titleTextView = (TextView) paletteLayout.findViewById(titleViewResource);
		titleTextView.setText(ChartLocaleStrings.getValue(191));

		scrollView = (ScrollView) paletteLayout.findViewById(context.getResources().getIdentifier("color_change_scrollview", "id", context.getPackageName()));
		scrollView.setBackgroundColor(Color.WHITE);
		
		this.setContentView(paletteLayout);

        final CheckBox checkBox = (CheckBox) paletteLayout.findViewById(context.getResources().getIdentifier("chk_black_background", "id", context.getPackageName()));
        // Only the swatch table background changes; the scroll view stays white.
        checkBox.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View view){
        		if(((CheckBox)view).isChecked()) {
        			paletteTable.setBackgroundColor(Color.BLACK);
        		}
        		else {
        			paletteTable.setBackgroundColor(Color.WHITE);
        		}
        	}
        });
		TextView lable = (TextView) paletteLayout.findViewById(context.getResources().getIdentifier("tv_black_background", "id", context.getPackageName()));
        // Going through performClick flips the checkbox state and runs its listener above, so the
        // label behaves like part of the checkbox.
        lable.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				checkBox.performClick();
			}
		    });

        //닫기 버튼
        Button closeButton = (Button)findViewById(
        		getContext().getResources().getIdentifier("btn_close", "id", getContext().getPackageName()));
    	
    	// Closes the dialog without applying any color.
    	closeButton.setOnClickListener(new View.OnClickListener() 
    	{
			public void onClick(View arg0) 
			{
				try
				{
					Message msg = new Message();
	    			
    				dismiss();
				}
				catch (Exception e)
				{
				}
			}
    	});
    	
    	if (ChartUtils.isTX){
    		closeButton.setBackgroundResource(context.getResources().getIdentifier("btn_green_rounded", "drawable", context.getPackageName()));
		}

		this.rowCount = row;
		this.columnCount = colum;
		this.targetView = targetView;
		this.selectedColor = selectedColor;
		
		// Needs rowCount and columnCount set just above and the content view already set, since
		// buildTable looks the table up by id.
		buildTable();
		
		//더보기 버튼
		Button moreButton = (Button)findViewById(
				getContext().getResources().getIdentifier("btn_more", "id", getContext().getPackageName()));
		
		// Created once with the initial color; setParent later hands it the same target so it
		// reports back the same way.
		moreDialog = new ColorPickerDialog(context, "색상선택", targetView, selectedColor);
		moreDialog.setCanceledOnTouchOutside(true);
		
		moreButton.setOnClickListener(new View.OnClickListener() 
    	{
			@Override
			public void onClick(View arg0) 
			{
				//colorpickerdialog
				moreDialog.show();

			}
    	});

        ChartUtils.setGlobalFont((ViewGroup)paletteLayout);
	}
	
	/**
	 * Each button's id is its palette index, and styleButton stores its color in the tag, which
	 * onClick reads back.
	 */
	private void createButtons()
	{
		colorButtons = new ArrayList<ImageButton>();
		
		for(int i=0; i < rowCount*columnCount; i++)
		{
			ImageButton btn = new ImageButton(context);
			btn.setId(i);
			styleButton(btn, i);
			btn.setOnClickListener(this);
			TableRow.LayoutParams trparam = new TableRow.LayoutParams(buttonWidth, buttonHeight);
			trparam.setMargins(buttonMargins[0],buttonMargins[1],buttonMargins[2],buttonMargins[3]);

			btn.setLayoutParams(trparam);
			btn.setPadding(0,0,0,0);

			colorButtons.add(btn);
			
		}
		
		paletteTable.setPadding(tableMargins[0],tableMargins[1],tableMargins[2],tableMargins[3]);
	}
	
	private void buildTable()
	{
		int rId = context.getResources().getIdentifier("color_change_tablelayout", "id", getContext().getPackageName());
		this.paletteTable = (TableLayout) findViewById(rId);
		
		// Clearing first keeps a rebuild from stacking a second set of rows under the old ones.
		if(paletteTable.getChildCount() > 0)
		{
			paletteTable.removeAllViews(); //기존에 있던 버튼을 지웁니다.
		}
		
		createButtons();
		// Fills rows left to right, so with 4 columns index 6 lands in row 1, column 2; k stops at
		// rowCount × columnCount.
		for(int i=0, k=0; i < rowCount; i++)
		{
			TableRow tr = new TableRow(context);

			for(int j=0; j< columnCount && k < rowCount*columnCount; j++)
			{
				 tr.addView(colorButtons.get(k++));
			}
			
			paletteTable.addView(tr);
		}
	}
	
	/**
	 * The shape_roundrect background is set first because setButtonColorWithRound casts the
	 * background to GradientDrawable.
	 */
	private void styleButton(ImageButton btn, int inputIndex)
	{
		int colorControlJipyo = context.getResources().getIdentifier("shape_roundrect", "drawable", getContext().getPackageName());
		btn.setBackgroundResource(colorControlJipyo);
	    int color = paletteColors[inputIndex];
	    
	    setButtonColorWithRound(btn , color);
	    
		// Only the matching swatch shows the mark, scaled to fit inside the button.
		if (selectedColor == paletteColors[inputIndex])
		{
			int selectedResource = context.getResources().getIdentifier("palette_selected_mark", "drawable", getContext().getPackageName());
			btn.setImageResource(selectedResource);
			btn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		}
	}

	@Override
	public void onClick(View arg0) {
		ImageButton btn = (ImageButton) findViewById(arg0.getId());
		selectedBackground = btn.getBackground();
		// The tag is the signed decimal color, e.g. "-45750" for rgb(255,77,74), which formats to
		// "#ff4d4a"; alpha is dropped, and every palette color is opaque.
		int color = Integer.parseInt((String) btn.getTag());
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		String hex =  String.format("#%02x%02x%02x", red, green , blue);
		View parentView = (View)targetView.getParent();
		String parentTag = (String)parentView.getTag();
		// A parent tagged "shape_linear" means the target keeps its own rounded background and is
		// only tinted.
		if( parentTag != null)
		{
			if( parentTag.equals("shape_linear"))
			{
				ColorPaletteDialog.this.setButtonColorWithRound(targetView , Color.parseColor(hex));
			}
			else{
				// Otherwise the target shares the swatch's background drawable object itself.
				targetView.setBackgroundDrawable(selectedBackground);
			}
		}
		else{
			targetView.setBackgroundDrawable(selectedBackground);
		}
		// The target carries the color string so the updateValue call below can read it.
		targetView.setTag(btn.getTag());
		// Unrecognized target types get no refresh call; the dialog still closes.
		if(targetType.equals("Jipyo")){
			((JipyoControlSetUI) target).updateValue(null);
		}else if(targetType.equals("Anal")){
			((AnalysisConfigView) target).updateValue();
		}else if(targetType.equals("Indi")){
			((IndicatorConfigView) target).updateValue();
		}
		this.cancel();
	}


	/**
	 * Tints v's background, which must be a GradientDrawable, and stores the color as a decimal
	 * string tag for later parsing. Pure white gets a light gray one-pixel-scale border to keep an
	 * outline; any other color gets a border of its own color.
	 */
	public void setButtonColorWithRound(View v , int color)
    {
		((GradientDrawable)(v.getBackground())).setColor(color);
		v.setTag(color+"");
		if(color == Color.rgb(255, 255, 255))
		{
			((GradientDrawable)(v.getBackground())).setStroke((int) ChartUtils.getPixel(1.0f), Color.rgb(224, 224, 224));
		}
		else{
			((GradientDrawable)(v.getBackground())).setStroke((int) ChartUtils.getPixel(1.0f), color);
		}

    }

	/**
	 * Both overloads record the target and its type and forward them to moreDialog; one of them
	 * must be called before a swatch is tapped.
	 */
	public void setParent(JipyoControlSetUI target)
	{
		this.targetType = "Jipyo";
		this.target = target;
		moreDialog.setParent(target, this, targetType);
	}    
	public void setParent(Object target, String targetType)
	{
		this.targetType = targetType;
		this.target = target;
		moreDialog.setParent(target, this, targetType);
	}    
}
