/*
 * Shows the results of sending a strategy in a popup drawn straight into a host layout over a dim
 * layer that covers the screen. The constructor adds the dim view and the inflated popup to the
 * layout, then fills the title and one id and result pair per entry of the shared controller's
 * mArrSendStrategy. The accept button only clicks btnBack, so closing is handled by whatever
 * listener btnBack is given.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsania.mi.ocr.ConditionUtil;

public class StrategySendResultViewPopupController extends PopupBaseView {

	StrategySharedViewController sharedController;
	Button acceptButton;
	TextView titleText;
	View dimView;
	View popupView = null;

	Context popupContext;

	public StrategySendResultViewPopupController(Context context, ViewGroup _layout, StrategySharedViewController controller) {
		super(context);
		this.popupContext = context;
		layout = _layout;
		int layoutId = context.getResources().getIdentifier("strategy_shared_result_view", "layout", getContext().getPackageName());

		// Screen size from the activity's default display sizes both the dim layer and the popup.
		Display display = ConditionUtil.getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		// semi-transparent dim layer over the whole screen
		dimView = new View(context);
		RelativeLayout.LayoutParams DimParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		DimParams.width = size.x;
		DimParams.height = size.y;
		dimView.setLayoutParams(DimParams);
		dimView.setBackgroundColor(Color.BLACK);
		dimView.setAlpha(0.3F);
		// The dim view is added before the popup so the popup is drawn above it.
		_layout.addView(dimView);

		LayoutInflater inflater = LayoutInflater.from(context);
		popupView = (LinearLayout) inflater.inflate(layoutId, null);
		// The width leaves getPixel(40) of room and the left margin takes getPixel(20); the top
		// margin centres the popup vertically, e.g. a 1920 pixel screen with a 1170 pixel popup
		// gives (1920 - 1170) / 2 = 375.
		RelativeLayout.LayoutParams popupParams = new RelativeLayout.LayoutParams(
                size.x - (int)ConditionUtil.getPixel(40), (int)ConditionUtil.getPixel(390));
        popupParams.leftMargin = (int)ConditionUtil.getPixel(20);
        popupParams.topMargin = (size.y - (int)ConditionUtil.getPixel(390)) / 2;

        // The empty listener makes the popup clickable, so taps on it are consumed and do not fall
        // through to the dim layer or the views beneath.
        popupView.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v) {
    		}
    	});
		_layout.addView(popupView, popupParams);

		// The controller must be stored before initStrategyLoadView, which reads its selected
		// strategy and send results.
		this.sharedController = controller;
		this.initStrategyLoadView();
		ConditionUtil.setGlobalFont((ViewGroup)popupView);
	}

	/**
	 * Each entry is read as "id/result", and entry i fills the views send_id_i and send_result_i;
	 * a result of "1" shows "O" and anything else "X", e.g. "abc/1" shows "abc" and "O". Each
	 * entry needs a '/' and the layout a pair of views for each index.
	 */
	private void loadSendResults() {
		if(sharedController.mArrSendStrategy != null && sharedController.mArrSendStrategy.size() > 0) {
			int count = sharedController.mArrSendStrategy.size();

			for(int i=0; i<count; i++) {
				String[] array = sharedController.mArrSendStrategy.get(i).split("/");

				int resID = popupContext.getResources().getIdentifier("send_id_"+i, "id", popupContext.getPackageName());
				((TextView)popupView.findViewById(resID)).setText(array[0]);

				resID = popupContext.getResources().getIdentifier("send_result_"+i, "id", popupContext.getPackageName());
				((TextView)popupView.findViewById(resID)).setText(array[1].equals("1") ? "O" : "X");
			}
		}
	}


	private void initStrategyLoadView() {
		int resID = popupContext.getResources().getIdentifier("btn_close", "id", popupContext.getPackageName());
		btnBack = (Button)popupView.findViewById(resID);

		resID = popupContext.getResources().getIdentifier("tv_strategy_title", "id", popupContext.getPackageName());
		titleText = (TextView)popupView.findViewById(resID);
		titleText.setText("전략명 : " + sharedController.selectedStrategy.strTitle);

		resID = popupContext.getResources().getIdentifier("btn_accept", "id", popupContext.getPackageName());
		acceptButton = (Button)popupView.findViewById(resID);
		// Accept delegates to btnBack, so both buttons close the popup the same way.
		acceptButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				btnBack.performClick();
			}
		});

		loadSendResults();
    }

}
