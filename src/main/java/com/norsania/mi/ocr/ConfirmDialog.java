package com.norsania.mi.ocr;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The condition screens' bottom confirm dialog: a title, a free content area (rlContent) that the
 * caller fills, and yes/no or ok buttons. It is {@link LogicEditDialog} without the logic editor,
 * on the layout "dr_confirm_dialog".
 */
@SuppressLint("NewApi")
public class ConfirmDialog extends Dialog implements View.OnClickListener {
	private final int titleColor = Color.parseColor("#000000");
	private final int okTextColor = Color.parseColor("#ffffff");
	private final int okTextSize = 14;

	private int yesButtonId;
	private int okButtonId;
	private int noButtonId;

	private LinearLayout contentLayout;

	private TextView titleView;
	public RelativeLayout rlContent;
	private Button yesButton;
	private Button okButton;
	private Button noButton;

	private DialogInterface.OnClickListener yesListener = null;
	private DialogInterface.OnClickListener noListener = null;
	private DialogInterface.OnClickListener okListener = null;

	public ConfirmDialog(Context context) {
		super(context, context.getResources().getIdentifier("alert_layout_bottom", "style", context.getPackageName()));

		initViews(context);
	}

	private void initViews(Context context) {
		contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(context.getResources().getIdentifier("dr_confirm_dialog", "layout", context.getPackageName()), null);
		setContentView(contentLayout);

		WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
		windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		getWindow().setAttributes(windowLayoutParams);
		getWindow().setGravity(Gravity.BOTTOM);

		final View.OnClickListener closeListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		};

		int nLinearClose = context.getResources().getIdentifier("linear_close", "id", context.getPackageName());
		View btnClose = contentLayout.findViewById(nLinearClose);
		btnClose.setOnClickListener(closeListener);

		int nCloseBtn = context.getResources().getIdentifier("btn_close", "id", context.getPackageName());
		View closeButton = contentLayout.findViewById(nCloseBtn);
		closeButton.setOnClickListener(closeListener);

		int nConfirmTitleId = context.getResources().getIdentifier("confirm_title", "id", context.getPackageName());
		titleView = (TextView) contentLayout.findViewById(nConfirmTitleId);
		titleView.setTextColor(titleColor);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

		int nRlConent = context.getResources().getIdentifier("rl_content", "id", context.getPackageName());
		rlContent = (RelativeLayout) contentLayout.findViewById(nRlConent);

		noButtonId = context.getResources().getIdentifier("confirm_btn_no", "id", context.getPackageName());
		noButton = (Button) contentLayout.findViewById(noButtonId);
		noButton.setBackground(ViewUtils.getFillShapeDrawable(2, 0));
		ViewUtils.setButton_UI(noButton, Color.WHITE, 74, 4);

		yesButtonId = context.getResources().getIdentifier("confirm_btn_yes", "id", context.getPackageName());
		yesButton = (Button) contentLayout.findViewById(yesButtonId);
		yesButton.setBackground(ViewUtils.getFillShapeDrawable(4, 0));
		ViewUtils.setButton_UI(yesButton, Color.WHITE, 74, 4);

		okButtonId = context.getResources().getIdentifier("confirm_btn_ok", "id", context.getPackageName());
		okButton = (Button) contentLayout.findViewById(okButtonId);
		okButton.setTextColor(okTextColor);
		okButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, okTextSize);

		ViewUtils.setGlobalFont(contentLayout);
	}

	public View getLayout() {
		return contentLayout;
	}

	/** A set listener is called instead of dismissing; it closes the dialog itself. */
	@Override
	public void onClick(View v) {
		int buttonId = v.getId();

		if (buttonId == yesButtonId) {
			if (this.yesListener != null) this.yesListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
			else this.dismiss();
		}
		else if (buttonId == noButtonId) {
			if (this.noListener != null) this.noListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			else this.dismiss();
		}
		else if (buttonId == okButtonId) {
			if (this.okListener != null) this.okListener.onClick(this, DialogInterface.BUTTON_NEUTRAL);
			else this.dismiss();
		}
	}

	/** Showing the no button hides ok. */
	public void setNoButton(String text, DialogInterface.OnClickListener listener) {
		noButton.setText(text);
		noButton.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.GONE);

		this.noListener = listener;
		noButton.setOnClickListener(this);
	}

	/** Shows ok by itself and hides yes and no. */
	public void setOkButton(String text, DialogInterface.OnClickListener listener) {
		okButton.setText(text);
		okButton.setVisibility(View.VISIBLE);

		yesButton.setVisibility(View.GONE);
		noButton.setVisibility(View.GONE);

		this.okListener = listener;
		okButton.setOnClickListener(this);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	/** Showing the yes button hides ok. */
	public void setYesButton(String text, DialogInterface.OnClickListener listener) {
		yesButton.setText(text);
		yesButton.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.GONE);

		this.yesListener = listener;
		yesButton.setOnClickListener(this);
	}
}
