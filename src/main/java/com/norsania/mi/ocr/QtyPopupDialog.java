/*
 * A dialog that offers nine fixed quantities. buildLayout, called once from the constructor,
 * inflates the popup layout, sizes each part through AppUtil2.calcResize and FontUtil, and stores
 * each quantity as its button's view id. A button click turns that id into text, reports it to the
 * parent form through onCommonDialogReturn with the tag "QtyPopup" and the caller key, and then
 * dismisses the dialog. Closing with the close button or an outside touch reports nothing.
 */
package com.norsania.mi.ocr;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvera.corelib.form.FormManager;

public class QtyPopupDialog extends Dialog {

	public Context m_oContext;
	/**
	 * Last picked quantity as text; set only inside the button click handler.
	 */
	private String selectedQty;

	/**
	 * May be null, in which case a pick only dismisses the dialog.
	 */
	public FormManager m_oParentForm;

	LinearLayout contentLayout;

	/**
	 * Passed back unchanged with each result.
	 */
	private String callerKey;

	public QtyPopupDialog(Context context, FormManager formmanager, String callerKey, String mssg)
	{
		super(context, ResourceIds2.Theme_CustomMessageDialog);

		m_oContext = context;

		m_oParentForm= formmanager;
		this.callerKey = callerKey;

		// An outside touch cancels the dialog without any result reaching the parent form.
		setCanceledOnTouchOutside(true);

		buildLayout();
	}

	private void buildLayout() 	{

		LayoutInflater inflater = (LayoutInflater) m_oContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated with no parent, so the root's layout params are set explicitly on the next
		// line.
		contentLayout = (LinearLayout) inflater.inflate(LayoutIds.popup_order_qty, null);
		contentLayout.setLayoutParams(new FrameLayout.LayoutParams(AppUtil2.calcResize(498, 1), FrameLayout.LayoutParams.WRAP_CONTENT));

		//contentView
		LinearLayout oContentView = (LinearLayout)contentLayout.findViewById(ViewIds2.contentView);
		oContentView.setBackgroundColor(FontUtil.getColor(28));
		oContentView.setLayoutParams(new LinearLayout.LayoutParams(AppUtil2.calcResize(498, 1), AppUtil2.calcResize(337, 0)));

		//titlelayout
		FrameLayout oTitLayout = (FrameLayout)contentLayout.findViewById(ViewIds2.titlelayout);
		oTitLayout.setLayoutParams(new LinearLayout.LayoutParams(AppUtil2.calcResize(498, 1), AppUtil2.calcResize(67, 0)));
		oTitLayout.setBackgroundColor(FontUtil.getColor(89));

		//titleView
		TextView oTitView = (TextView) contentLayout.findViewById(ViewIds2.titleView);
		oTitView.setTypeface(FontUtil.getFontBold());
		oTitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(5));
		oTitView.setTextColor(Color.WHITE);
		oTitView.setGravity(Gravity.CENTER);
		oTitView.setLayoutParams(new FrameLayout.LayoutParams(AppUtil2.calcResize(498, 1), AppUtil2.calcResize(67, 0), Gravity.CENTER));

		//닫기버튼
		Button oTitClose = (Button)contentLayout.findViewById(ViewIds2.titleclose);
		oTitClose.setBackgroundDrawable(FontUtil.getSingleNineImage("popclose"));
		oTitClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(AppUtil2.calcResize(30, 1), AppUtil2.calcResize(30, 1), Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		lp.setMargins(0, 0, AppUtil2.calcResize(15, 1), 0);
		oTitClose.setLayoutParams(lp);

		//linearLayout1
		LinearLayout oLayout1 = (LinearLayout) contentLayout.findViewById(ViewIds2.linearLayout1);
		LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) oLayout1.getLayoutParams();
		layoutParams1.topMargin = AppUtil2.calcResize(34, 0);
		layoutParams1.leftMargin = AppUtil2.calcResize(34, 1);
		layoutParams1.rightMargin = AppUtil2.calcResize(34, 1);
		oLayout1.setLayoutParams(layoutParams1);

		//linearLayout2
		LinearLayout oLayout2 = (LinearLayout) contentLayout.findViewById(ViewIds2.linearLayout2);
		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) oLayout2.getLayoutParams();
		layoutParams2.topMargin = AppUtil2.calcResize(5, 0);
		layoutParams2.leftMargin = AppUtil2.calcResize(34, 1);
		layoutParams2.rightMargin = AppUtil2.calcResize(34, 1);
		oLayout2.setLayoutParams(layoutParams2);

		//linearLayout3
		LinearLayout oLayout3 = (LinearLayout) contentLayout.findViewById(ViewIds2.linearLayout3);
		LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) oLayout3.getLayoutParams();
		layoutParams3.topMargin = AppUtil2.calcResize(5, 0);
		layoutParams3.bottomMargin = AppUtil2.calcResize(34, 0);
		layoutParams3.leftMargin = AppUtil2.calcResize(34, 1);
		layoutParams3.rightMargin = AppUtil2.calcResize(34, 1);
		oLayout3.setLayoutParams(layoutParams3);

		// Exactly nine buttons; the loop bound below and the number of lookups must match this
		// length.
		Button[] oBtnNumbers = new Button[9];

		//수량버튼 10개 20개 30개 50개 100개 500개 1000개 5000개 10000개
		oBtnNumbers[0] = (Button)contentLayout.findViewById(ViewIds2.btn_qty1);
		oBtnNumbers[1] = (Button)contentLayout.findViewById(ViewIds2.btn_qty2);
		oBtnNumbers[2] = (Button)contentLayout.findViewById(ViewIds2.btn_qty3);
		oBtnNumbers[3] = (Button)contentLayout.findViewById(ViewIds2.btn_qty4);
		oBtnNumbers[4] = (Button)contentLayout.findViewById(ViewIds2.btn_qty5);
		oBtnNumbers[5] = (Button)contentLayout.findViewById(ViewIds2.btn_qty6);
		oBtnNumbers[6] = (Button)contentLayout.findViewById(ViewIds2.btn_qty7);
		oBtnNumbers[7] = (Button)contentLayout.findViewById(ViewIds2.btn_qty8);
		oBtnNumbers[8] = (Button)contentLayout.findViewById(ViewIds2.btn_qty9);

		// Each button's id is replaced by its quantity, which the click handler reads back, so the
		// ninth button yields "10000". After this point, findViewById with the btn_qty ids no
		// longer finds these buttons, so every lookup happens above.
		oBtnNumbers[0].setId(10);
		oBtnNumbers[1].setId(20);
		oBtnNumbers[2].setId(30);
		oBtnNumbers[3].setId(50);
		oBtnNumbers[4].setId(100);
		oBtnNumbers[5].setId(500);
		oBtnNumbers[6].setId(1000);
		oBtnNumbers[7].setId(5000);
		oBtnNumbers[8].setId(10000);

		for (int i=0; i<9; i++) {
			oBtnNumbers[i].setTypeface(FontUtil.getFontBold());
			oBtnNumbers[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(11));
			oBtnNumbers[i].setTextColor(FontUtil.getColor(63));
			oBtnNumbers[i].setWidth(AppUtil2.calcResize(137, 1));
			oBtnNumbers[i].setHeight(AppUtil2.calcResize(76, 1));
			oBtnNumbers[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					if (view instanceof Button) {
						Button numberButton = (Button) view;
						// String.valueOf of the id gives the plain number, for example 500 becomes
						// "500".
						selectedQty = String.valueOf(numberButton.getId());
					} else {
						selectedQty = "";
					}

					// The parent is notified before dismiss, so its handler runs while the dialog
					// is still showing.
					if (m_oParentForm != null) {
						Log.e("onCommonDialogReturn", callerKey + " " + selectedQty);
						m_oParentForm.onCommonDialogReturn("QtyPopup", callerKey, selectedQty);
					}
					dismiss();

				}
			});
			oBtnNumbers[i].setBackgroundDrawable(FontUtil.getImage("ctl_btn_qty.9"));
		}

		setContentView(contentLayout);


	}
}
