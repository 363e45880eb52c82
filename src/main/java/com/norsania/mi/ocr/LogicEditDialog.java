/*
 * Builds a full-width dialog anchored to the bottom of the screen that hosts a DRLogicEditCtrl,
 * with buttons that forward bracket edits and all-AND or all-OR changes to that control. Every
 * layout, view and style is resolved by name through getIdentifier against the app package at
 * runtime, so the resources must exist under those names. Callers load a list of element maps with
 * setLogicEditCtrl, configure the yes, no or ok buttons with their setters, and call onConfirm to
 * validate the edited logic and copy it into another control. The three action buttons share one
 * click handler that routes to a stored listener or dismisses.
 */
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import kr.co.velrorel.conds.comp.DRComboBox;
import kr.co.velrorel.conds.comp.DRLogicEditCtrl;

@SuppressLint("NewApi")
public class LogicEditDialog extends Dialog implements View.OnClickListener {
	@SuppressWarnings("unused")
	private final int unusedTextSize = 17;
	/**
	 * Fixed height given to the confirm layout in initViews, computed once when the dialog is
	 * created.
	 */
	private final int dialogHeight = (int) ViewUtils.getPixel(279.5f);
	private final int titleColor = Color.parseColor("#000000");
	private final int okTextColor = Color.parseColor("#ffffff");
	private final int okTextSize = 14;
	@SuppressWarnings("unused")
	private final int unusedSpacing = 3;

	private Context context;
	private int yesButtonId;
	private int okButtonId;
	private int noButtonId;

	private LinearLayout contentLayout;

	private TextView titleView;
	public RelativeLayout rlContent;
	private Button yesButton;
	private Button okButton;
	private Button noButton;

	public DRComboBox cmbGroup;

	private DialogInterface.OnClickListener yesListener = null;
	private DialogInterface.OnClickListener noListener = null;
	private DialogInterface.OnClickListener okListener = null;

	DRLogicEditCtrl logicEditCtrl;
	Button btnAddLeftB;
	Button btnAddRightB;

	public LogicEditDialog(Context context) {
		// The theme is looked up by style name, and the views are built here in the constructor,
		// so every setter can be used right after construction.
		super(context, context.getResources().getIdentifier("alert_layout_bottom", "style", context.getPackageName()));

		this.context = context;
		initViews(context);
	}

	private void initViews(Context context) {
		// Every view lookup below searches this root, so the layout must contain each id; each
		// result is used at once without a null check.
		contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(context.getResources().getIdentifier("dr_edit_logic_dialog", "layout", context.getPackageName()), null);
		setContentView(contentLayout);

		WindowManager.LayoutParams windowLayoutParams = getWindow().getAttributes();
		windowLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
		windowLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

		// Width matches the parent and height wraps the content; together with gravity BOTTOM the
		// dialog spans the screen along its bottom edge.
		getWindow().setAttributes(windowLayoutParams);
		getWindow().setGravity(Gravity.BOTTOM);

		int nConfirmLayoutId = context.getResources().getIdentifier("confirm_layout", "id", context.getPackageName());
		LinearLayout llConfirmLayout = (LinearLayout) contentLayout.findViewById(nConfirmLayoutId);
		llConfirmLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dialogHeight));

		// One listener serves both the close area and the close button, so either of them
		// dismisses the dialog.
		final View.OnClickListener closeListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		};

		int nLinearClose = context.getResources().getIdentifier("linear_close", "id", context.getPackageName());
		LinearLayout closeLayout = (LinearLayout) contentLayout.findViewById(nLinearClose);
		closeLayout.setOnClickListener(closeListener);

		int nCloseBtn = context.getResources().getIdentifier("btn_close", "id", context.getPackageName());
		Button closeButton = (Button) contentLayout.findViewById(nCloseBtn);
		closeButton.setOnClickListener(closeListener);

		int nTitleHeaderLayoutId = context.getResources().getIdentifier("popup_header_bg", "id", context.getPackageName());
		RelativeLayout rlTitleHeader = (RelativeLayout) contentLayout.findViewById(nTitleHeaderLayoutId);

		int nConfirmTitleId = context.getResources().getIdentifier("confirm_title", "id", context.getPackageName());
		titleView = (TextView) contentLayout.findViewById(nConfirmTitleId);
		titleView.setTextColor(titleColor);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);

		int nRlConent = context.getResources().getIdentifier("rl_content", "id", context.getPackageName());
		rlContent = (RelativeLayout) contentLayout.findViewById(nRlConent);

		int nBottomLineId = context.getResources().getIdentifier("bottom_top_line", "id", context.getPackageName());
		ImageView ivBottomLine = (ImageView) contentLayout.findViewById(nBottomLineId);

		int nBottomBgId = context.getResources().getIdentifier("bottom_bg", "id", context.getPackageName());
		LinearLayout bottomLayout = (LinearLayout) contentLayout.findViewById(nBottomBgId);

		// Yes, no and ok get their click handler only when the matching setter runs, so until then
		// tapping them does nothing through this class.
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

		ViewUtils.setButton_UI(okButton, Color.WHITE, 74, 4);

		int nLogicEditCtrlId = context.getResources().getIdentifier("logic_edit_ctrl", "id", context.getPackageName());
		logicEditCtrl = (DRLogicEditCtrl) contentLayout.findViewById(nLogicEditCtrlId);
		// The flag is set on the control before any elements are loaded through setLogicEditCtrl.
		logicEditCtrl.bLogicEditFlag = true;

		logicEditCtrl.setTextIsSelectable(true);

		// The six buttons below each call one method on logicEditCtrl and keep no state of their
		// own; all AND passes true and all OR passes false.
		int nBtnAddLeftB = context.getResources().getIdentifier("btn_add_left_bracket", "id", context.getPackageName());

		btnAddLeftB = (Button) contentLayout.findViewById(nBtnAddLeftB);
		btnAddLeftB.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { logicEditCtrl.braketAddLeft(); } });

		int nBtnAddRightB = context.getResources().getIdentifier("btn_add_right_bracket", "id", context.getPackageName());
		btnAddRightB = (Button) contentLayout.findViewById(nBtnAddRightB);
		btnAddRightB.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { logicEditCtrl.braketAddRight();} });

		int nBtnDelBracket = context.getResources().getIdentifier("btn_del_bracket", "id", context.getPackageName());
		Button btnDeleteB = (Button) contentLayout.findViewById(nBtnDelBracket);
		btnDeleteB.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { logicEditCtrl.bracketDelete(); } });

		int nBtnDelBracketAll = context.getResources().getIdentifier("btn_del_bracket_all", "id", context.getPackageName());
		Button btnDeleteAllB = (Button) contentLayout.findViewById(nBtnDelBracketAll);
		btnDeleteAllB.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { logicEditCtrl.bracketAllDelete(); } });

		int nBtnAndBracketAll = context.getResources().getIdentifier("btn_and_bracket_all", "id", context.getPackageName());
		Button btnAndBracketAllB = (Button) contentLayout.findViewById(nBtnAndBracketAll);
		btnAndBracketAllB.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { logicEditCtrl.allAndOrChange(true); } });

		int nBtnOrBracketAll = context.getResources().getIdentifier("btn_or_bracket_all", "id", context.getPackageName());
		Button btnOrBracketAllB = (Button) contentLayout.findViewById(nBtnOrBracketAll);
		btnOrBracketAllB.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) { logicEditCtrl.allAndOrChange(false); } });

		// 공통 폰트 적용

		ViewUtils.setGlobalFont(contentLayout);

	}
	


	/**
	 * Returns the inflated root so callers can reach views such as rlContent.
	 */
	public View getLayout() {
		return contentLayout;
	}

	@Override
	public void onClick(View v) {
		// Clicks are matched by view id against the ids resolved in initViews, and each branch
		// passes the matching DialogInterface button constant. A stored listener is not followed
		// by a dismiss, so it must close the dialog itself if needed; a button without a listener
		// just dismisses.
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

		return;
	}

	public boolean onConfirm(DRLogicEditCtrl ctrl) {
		// Validation runs on this dialog's own control, not on ctrl; on failure a message dialog
		// with one button is shown on ViewUtils.getActivity() and ctrl is left unchanged.
		if (logicEditCtrl.checkIsValidLogic() == false) { // 로직검사

			MessageDialog2 dialog = new MessageDialog2(ViewUtils.getActivity());
			dialog.setTitle("전략 저장");
			dialog.setMessage("로직이 올바르지 않습니다.");
			dialog.setOkButton("확인", (android.content.DialogInterface.OnClickListener) null);
			dialog.show();

			return false;
		}

		// On success the element list from this dialog's control replaces ctrl's list and ctrl is
		// reloaded; dismissing this dialog is left to the caller.
		ctrl.setListOneElement(logicEditCtrl.getListOneElement()); // 성공

		ctrl.reloadAll();

		return true;
	}

	public void setLogicEditCtrl(ArrayList<Map<Object,Object>> listOneElement)
	{

		// Existing elements are cleared first, so the control ends up holding only the given list,
		// in its order.
		logicEditCtrl.deleteAll();

		for (Map<Object,Object>  oneElement : listOneElement) {

			// Each map must hold all six keys with non-null values, since toString is called on
			// every value; a missing key throws NullPointerException, leaving only the earlier
			// elements added.
			String element = oneElement.get("LOGIC_ELEMENT").toString();
			String operation = oneElement.get("LOGIC_OPERATION").toString();
			String logicNot = oneElement.get("LOGIC_NOT").toString();
			String logicView = oneElement.get("LOGIC_VIEW").toString();
			String bracket = oneElement.get("LOGIC_BRACKET").toString();
			String bracketCnt = oneElement.get("LOGIC_BRACKETCNT").toString();

			logicEditCtrl.addOneElement(element, operation, logicNot, logicView, bracket, bracketCnt);
		}
		// The whole logic is checked once after all elements are added, and reloadAll runs whether
		// or not the reset happened.
		if (logicEditCtrl.checkIsValidLogic() == false) { // 로직검사
			logicEditCtrl.bracketAllDelete(); // 로직이 올바르지 않을 경우 무조건 리셋
		}

		logicEditCtrl.reloadAll();
	}

	/**
	 * Showing the no button hides ok, and setOkButton hides yes and no, so ok is never left
	 * visible together with yes or no.
	 */
	public void setNoButton(String text, DialogInterface.OnClickListener listener) {
		noButton.setText(text);
		noButton.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.GONE);

		this.noListener = listener;
		noButton.setOnClickListener(this);
	}

	/**
	 * Ok is the single-button form: it hides yes and no, and a null listener makes ok simply
	 * dismiss.
	 */
	public void setOkButton(String text, DialogInterface.OnClickListener listener) {
		okButton.setText(text);
		okButton.setVisibility(View.VISIBLE);

		yesButton.setVisibility(View.GONE);
		noButton.setVisibility(View.GONE);

		this.okListener = listener;
		okButton.setOnClickListener(this);
	}

	/**
	 * Takes a String, so it overloads rather than overrides Dialog's CharSequence setter; String
	 * arguments pick this one and write into the custom title view.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * Same pattern as setNoButton: shows yes, hides ok and routes clicks through onClick.
	 */
	public void setYesButton(String text, DialogInterface.OnClickListener listener) {
		yesButton.setText(text);
		yesButton.setVisibility(View.VISIBLE);
		okButton.setVisibility(View.GONE);

		this.yesListener = listener;
		yesButton.setOnClickListener(this);
	}
}
