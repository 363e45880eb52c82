package kr.co.velrorel.conds.view;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.ConditionUtil;
import com.norsania.mi.ocr.MessageDialog2;

/**
 * 받은 전략 비밀번호 팝업: a received shared strategy sent with a password (PassFlag "1") is taken only
 * after the sender's password is entered; then the group choice for saving it opens, as for a
 * strategy without a password.
 */
public class StrategyPassViewPopupController extends PopupBaseView {
	/** 팝업 뒤를 어둡게 덮는 영역. */
	public View dimView;
	LinearLayout popupLayout;
	EditText passEdit;
	StrategySharedViewController sharedController;

	public StrategyPassViewPopupController(Context context, ViewGroup _layout, StrategySharedViewController _sharedController) {
		super(context);
		layout = _layout;
		sharedController = _sharedController;

		dimView = new View(context);
		dimView.setBackgroundColor(0xff000000);
		dimView.setAlpha(0.3f);
		layout.addView(dimView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		popupLayout = new LinearLayout(context);
		popupLayout.setOrientation(LinearLayout.VERTICAL);
		popupLayout.setBackgroundColor(Color.WHITE);
		// Consumes taps inside the popup so they do not reach the dim view.
		popupLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		TextView title = new TextView(context);
		title.setText("비밀번호 입력");
		popupLayout.addView(title);
		passEdit = new EditText(context);
		passEdit.setSingleLine(true);
		passEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		popupLayout.addView(passEdit);

		LinearLayout buttons = new LinearLayout(context);
		btnBack = new Button(context);
		btnBack.setText("취소");
		buttons.addView(btnBack, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button acceptButton = new Button(context);
		acceptButton.setText("확인");
		acceptButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmPassword();
			}
		});
		buttons.addView(acceptButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		popupLayout.addView(buttons);

		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = (int) ConditionUtil.getPixel(15);
		layoutParam.setMargins(margin, 0, margin, 0);
		layoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
		layout.addView(popupLayout, layoutParam);
	}

	/** 맞으면 닫고 저장할 그룹을 고르게 한다. 틀리면 알리고 그대로 둔다. */
	public void confirmPassword() {
		String password = sharedController.selectedSharedItem.strPassWord;
		if (password != null && password.equals(passEdit.getText().toString())) {
			btnBack.performClick();
			sharedController.groupComboBox.toggleComboList(1);
			return;
		}
		MessageDialog2 md = new MessageDialog2(ConditionUtil.getActivity());
		md.setTitle("알림");
		md.setMessage("비밀번호가 일치하지 않습니다.");
		md.setOkButton("확인", null);
		md.show();
		passEdit.setText("");
	}
}
