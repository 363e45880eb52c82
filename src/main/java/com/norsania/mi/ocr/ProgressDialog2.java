/*
 * Progress dialog built on MessageDialog. The constructor inflates a LinearLayout, sets it as the
 * content view, and gives its message TextView the FontUtil font and color. setMessage later
 * writes into that same TextView.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ProgressDialog2  extends MessageDialog
{	
	/**
	 * Overwritten in the constructor, so the black default only lasts until FontUtil supplies the
	 * color.
	 */
	private int textColor = Color.BLACK;
	private LinearLayout dialogView;

	public ProgressDialog2(Context context) 
	{
		super( context);
		
		textColor = FontUtil.getColor(4);
		
		LayoutInflater  inflater = (LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 	dialogView = (LinearLayout)inflater.inflate(LayoutIds.dialog_progress_main, null);
	 	
	 	setContentView(dialogView);
	 	
	 	FontUtil.getInstance(context);
		Typeface typeface = FontUtil.getFont();	 	
	 	
		TextView textView = (TextView)dialogView.findViewById(ViewIds2.dialog_progress_main_text);
		// The constructor tolerates a layout without the text view and skips styling in that case.
		if(textView!=null)
		{
			textView.setTypeface(typeface);
			textView.setTextColor(textColor);
		}
	}
	
	@Override
	public void setMessage(CharSequence message)
	{
		// This lookup has no null check, so setMessage needs the layout to contain the text view.
		TextView text = (TextView)dialogView.findViewById(ViewIds2.dialog_progress_main_text);
		text.setText(message);
	}
}
