/*
 * Builds a phone-style modal popup around a given CtlForm: a title bar with the screen name and a
 * close button, stacked above a framed container holding the form. That column sits inside a
 * full-size translucent black layer. Its margins centre it on the screen using the form rectangle
 * plus the scaled title height. The layer is added to this FormPopup, and m_oActivity is then sent
 * message 65 with this popup as its object.
 */
package com.cyvera.mainlib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.ScreenOpenInfo;
import com.norsania.mi.ocr.ResizeUtil;
import com.cyvera.corelib.control.CtlForm;
import com.cyvera.corelib.view.FormPopup;

public class FormPopupPhone extends FormPopup {

	public FormPopupPhone(Context context) {
		super(context);
	}
	
	// 기본 폼을 팝업으로 띄우기 위한 함수
	@Override
	public void initFramePopup(final Context context, ScreenOpenInfo info, CtlForm form) {
		// 기본팝업 폼에 대한 각종 정보 추출 및 검사
		m_mgrForm = form.getFormManager();
		setFocusable(true);

		form.setVisibility(View.VISIBLE);
		// 기본 팝업 레이아웃 초기화
		final LinearLayout popupLayout = new LinearLayout(getContext());
		popupLayout.setOrientation(LinearLayout.VERTICAL);

		// 팝업 상단 타이틀 초기화
		FrameLayout.LayoutParams popupTitleParam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResizeUtil.calcResize(64, 0));
		FrameLayout popupTitle = new FrameLayout(getContext());
		popupTitle.setBackgroundDrawable(ResourceManager.getSingleNineImage("poptbg"));
		// Zeroes the left and right padding while keeping the nine-patch's top and bottom padding.
		popupTitle.setPadding(0, popupTitle.getPaddingTop(), 0, popupTitle.getPaddingBottom());

		FrameLayout.LayoutParams titleTextParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		titleTextParam.gravity = Gravity.LEFT;
		titleTextParam.leftMargin = ResizeUtil.calcResize(59, 1);
		TextView titleText = new TextView(getContext());
		titleText.setTypeface(ResourceManager.getFont());
		// Size 16 is in raw pixels, not scaled like the surrounding layout.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
		titleText.setTextColor(Color.WHITE);
		titleText.setGravity(Gravity.CENTER);
		titleText.setText(m_mgrForm.getScreenName());

		FrameLayout.LayoutParams closeBtnParam = new FrameLayout.LayoutParams(ResizeUtil.calcResize(25, 1), ResizeUtil.calcResize(27, 0));
		closeBtnParam.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		closeBtnParam.rightMargin = ResizeUtil.calcResize(34, 1);
		Button closeBtn = new Button(getContext());
		closeBtn.setBackgroundDrawable(ResourceManager.getSingleImage("popclose"));
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		popupTitle.addView(titleText, titleTextParam);
		popupTitle.addView(closeBtn, closeBtnParam);

		FrameLayout popupContainer = new FrameLayout(context);
		popupContainer.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		popupContainer.setBackgroundDrawable(ResourceManager.getSingleNineImage("popbox2"));
		// Left and right padding of 5 and 6 are raw pixels. Top is zero, and bottom keeps the
		// nine-patch value.
		popupContainer.setPadding(5, 0, 6, popupContainer.getPaddingBottom());

		popupContainer.addView(form);

		popupLayout.addView(popupTitle, popupTitleParam);
		popupLayout.addView(popupContainer);

		RectF rect = m_mgrForm.getFormRect();
		
		// Example: handset width 1080 and form width 800 give left (1080-800)/2 = 140. Screen
		// height 1920, form height 1200 and title 64 give top (1920-1264)/2 = 328. A form larger
		// than the screen yields a negative margin.
		int left = (int) (ResizeUtil.GetHandsetWidth(true) - rect.width()) / 2;
		int top = (int) (ResizeUtil.GetScreenHeight(true) - (rect.height() + ResizeUtil.calcResize(64, 0))) / 2;
		
		FrameLayout popupContainerContainer = new FrameLayout(context);
		// Alpha 100 of 255 black dims everything behind the popup across the whole layer.
		popupContainerContainer.setBackgroundDrawable(new ColorDrawable(Color.argb(100, 0, 0, 0))); 
		FrameLayout.LayoutParams popupParam = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		// NO_GRAVITY lets the left and top margins alone set the column's position.
		popupParam.gravity = Gravity.NO_GRAVITY;
		popupParam.setMargins(left, top, 0, 0);

		popupContainerContainer.addView(popupLayout, popupParam);
		// The empty listener makes the dim layer clickable, so taps outside the popup are consumed
		// instead of reaching views behind it, and they do not close the popup.
		popupContainerContainer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		addView(popupContainerContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

		// Sent only after the layer is attached, with this popup as the message object.
		m_oActivity.sendMessage(65, 1, 0, this);
		popupContainerContainer.setVisibility(View.VISIBLE);
	}
}
