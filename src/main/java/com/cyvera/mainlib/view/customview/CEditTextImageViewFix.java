/*
 * Builds a text-entry panel laid out from a stored numeric setting: init reads the setting once at
 * construction, sizes an EditText from the screen dimensions and, in the split layout, adds a
 * blue-framed preview of an image file to its right. Callers read and write the text through
 * getText and setText, or reach the EditText through getEditTextCtl.
 */
package com.cyvera.mainlib.view.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.PaintDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ResourceManager;

public class CEditTextImageViewFix extends RelativeLayout{
	
	//++ 이미지 삽입 모드 - 범위설정
	private final int modeNone = 0;
	/**
	 * These constants are compared against layoutType, the ones digit of the setting, not against
	 * mode.
	 */
	private final int modeBasic = 1;
	private final int modeImage = 2;
	private final int modeFull = 3;
	//-- 이미지 삽입 모드 - 범위설정
	Context context = null;
	EditText editText = null;
	
	ImageView imageView = null;
	View accentView = null;
	public CEditTextImageViewFix(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CEditTextImageViewFix(Context context) {
		super(context);
		init(context);
	}
	
	int mode = 0;
	int layoutType = 0;
	
	void init(Context context){
		this.context = context;
		
		int iAreaWidth = AppUtil2.GetHandsetWidth(false);
		int iAreaHeight = AppUtil2.GetScreenHeight(false);
		
		//++ SNS쓰기 모드, SNS 이미지뷰 설정
		String snsMode = AppConfig.getEnvData("KEY_SNSTEXTIMGVIEW_MODE", "");
		String imgAdress = AppConfig.getEnvData("KEY_SNSTEXTIMGVIEW_SCRSHOT", "");
		
		// 십의 자리: 모드, 일의 자리: 레이아웃 유형
		int tempMode = Integer.parseInt(snsMode);
		mode = tempMode / 10;
		layoutType = tempMode % 10;
		int editWidth = 0;
		int editHeight = 0;
		int imageWidth = 0;
		int imageHeight = 0;
		
		// Values 0 to 2 give the EditText the whole area. A value outside 0 to 3 matches no case,
		// so every size stays 0 and the EditText is laid out at zero width and height.
		switch (layoutType) {
		case modeNone:
		case modeBasic:
		case modeImage:
			editWidth = iAreaWidth;
			editHeight = iAreaHeight;
			break;
		case modeFull:
			// With a 720 by 1280 area, the image slot is 240 by 426 and the EditText is 480 wide
			// and 1280 tall.
			imageWidth = iAreaWidth / 3;
			imageHeight = iAreaHeight / 3;
			editWidth = imageWidth * 2;
			editHeight = iAreaHeight;
			
			break;
		}
		//-- SNS쓰기 모드, SNS 이미지뷰 설정
		
		editText = new EditText(context);
		editText.setSingleLine(false);
		editText.setGravity(Gravity.LEFT | Gravity.TOP);
		PaintDrawable temp = new PaintDrawable(Color.parseColor("#CEE6FF"));
		temp.setCornerRadius(2);
		editText.setBackgroundDrawable(temp);
		
		//++ font 설정
		editText.setTypeface(Typeface.MONOSPACE);
		// The size is in raw pixels, so it is not scaled by screen density or by the user's font
		// scale.
		editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14);
		//-- font 설정
		
		RelativeLayout.LayoutParams layoutParam = new LayoutParams(editWidth, editHeight);
		layoutParam.setMargins(2, 2, 2, 2);
		
		editText.setLayoutParams(layoutParam);	
		
		addView(editText);
		
		// Both sizes are nonzero only in the split layout, and only when each screen dimension is
		// at least 3.
		if (imageWidth != 0 && imageHeight != 0) {
			accentView = new View(context);
			layoutParam = new LayoutParams(imageWidth, imageHeight);
			layoutParam.setMargins(0, 2, 2, 0);
			layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			accentView.setLayoutParams(layoutParam);
			PaintDrawable accentTemp = new PaintDrawable(Color.BLUE);
			accentTemp.setCornerRadius(5);
			accentView.setBackgroundDrawable(accentTemp);
			
			// The blue box is added before the image so that the image is drawn on top of it.
			addView(accentView);
			Bitmap maskBmp = BitmapFactory.decodeFile(imgAdress);
			
			imageView = new ImageView(context);
			imageView.setImageBitmap(maskBmp);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Shrinking the image by 10 while its margins go from 2 to 7 centres it inside the
			// blue box with a 5 pixel border on every side; a 240 wide slot gives a 230 wide
			// image.
			imageWidth -= 10;
			imageHeight -= 10;
			layoutParam = new LayoutParams(imageWidth, imageHeight);
			layoutParam.setMargins(0, 7, 7, 0);
			layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			imageView.setLayoutParams(layoutParam);
			addView(imageView);
			
		}
		
		this.setBackgroundDrawable(ResourceManager.getSingleNineImage("sns_write_contents"));
	}
	
	public EditText getEditTextCtl()
	{
		return editText;
	}
	
	public String getText()
	{
		if(editText != null)
		{
			return editText.getText().toString();
		}
		return "";
	}
	
	public void setText(String str)
	{
		if(editText != null)
		{
			editText.setText(str);
		}
	}
}
