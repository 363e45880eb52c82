package kr.co.velrorel.conds.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.ConditionUtil;

/**
 * 자주 쓰는 ID 팝업: the share IDs the user keeps, by group, as a tree; a group name and an ID to add,
 * and deletion of the checked IDs. The requests go through the shared-strategy view.
 */
public class StrategyOftenViewPopupController extends PopupBaseView {
	Context context;
	/** 팝업 뒤를 어둡게 덮는 영역. */
	public View dimView;
	LinearLayout popupLayout;
	public EditText groupNameEdit;
	public EditText idEdit;
	public CondOftenTreeListView treeListView;
	StrategySharedViewController sharedController;

	public StrategyOftenViewPopupController(Context context, ViewGroup _layout, StrategySharedViewController _sharedController) {
		super(context);
		this.context = context;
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

		LinearLayout titleBar = new LinearLayout(context);
		TextView title = new TextView(context);
		title.setText("자주 쓰는 ID");
		titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		btnBack = new Button(context);
		btnBack.setText("닫기");
		titleBar.addView(btnBack);
		popupLayout.addView(titleBar);

		groupNameEdit = new EditText(context);
		groupNameEdit.setHint("그룹명");
		groupNameEdit.setSingleLine(true);
		popupLayout.addView(groupNameEdit);
		idEdit = new EditText(context);
		idEdit.setHint("ID");
		idEdit.setSingleLine(true);
		popupLayout.addView(idEdit);

		LinearLayout buttons = new LinearLayout(context);
		Button addButton = new Button(context);
		addButton.setText("등록");
		addButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				sharedController.addOftenList();
			}
		});
		buttons.addView(addButton);
		Button delButton = new Button(context);
		delButton.setText("삭제");
		delButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				sharedController.delOftenList();
			}
		});
		buttons.addView(delButton);
		popupLayout.addView(buttons);

		treeListView = new CondOftenTreeListView(context, this);
		popupLayout.addView(treeListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		int margin = (int) ConditionUtil.getPixel(15);
		layoutParam.setMargins(margin, margin * 4, margin, margin * 4);
		layout.addView(popupLayout, layoutParam);
	}

	@Override
	public void setCondTabBarController(CondTabBarController tabBarController) {
		super.setCondTabBarController(tabBarController);
		// The saved IDs ("C": 자주 쓰는 ID) are asked for; the reply fills the tree (setSharedIdList).
		sharedController.saveSharedIdStrategy("C");
	}

	// 키보드를 숨긴다.
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) ConditionUtil.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(popupLayout.getWindowToken(), 0);
		groupNameEdit.clearFocus();
		idEdit.clearFocus();
	}
}
