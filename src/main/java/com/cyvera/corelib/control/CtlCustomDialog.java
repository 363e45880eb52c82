/*
 * Builds a dialog that wraps a given view in a LinearLayout with bottom-centre gravity and a
 * background colour, sized to the requested width and height. Creating a dialog also asks the main
 * activity for an orientation chosen by a code. The static fields always point at the most
 * recently built dialog, while each dialog keeps its own layout. resetPopupSize uses that own
 * layout to swap in a new view and size.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.BaseDialog;
import com.norsania.mi.ocr.ResourceIds;

/**
 * dialog and m_oLayout are static and hold the most recently built dialog; each dialog also keeps
 * its own layout for resetPopupSize.
 */
public class CtlCustomDialog extends BaseDialog {

	/**
	 * Overwritten by every Builder call, so it refers only to the newest dialog.
	 */
	private static CtlCustomDialog dialog;
	private static LinearLayout m_oLayout;
	/**
	 * Per-instance layout, so resetPopupSize changes this dialog even after another one has been
	 * built.
	 */
	private LinearLayout m_oOwnLayout;
	
	public static class Builder {

		Context m_oContext;

		public Builder(Context context) {
			m_oContext = context;
		}

		/**
		 * The view is sized nWidth by nHeight inside the layout, and the layout is given the same
		 * size as the dialog content.
		 */
		public CtlCustomDialog create(View oView, int nWidth, int nHeight, int nBackcolor, int nOrientation) {
			dialog = new CtlCustomDialog(m_oContext, ResourceIds.Theme_CustomDialog, nOrientation);
			m_oLayout = new LinearLayout(m_oContext);
			dialog.m_oOwnLayout = m_oLayout;
			m_oLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			m_oLayout.setBackgroundColor(nBackcolor);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(nWidth, nHeight);
			m_oLayout.addView(oView, params);
			dialog.setContentView(m_oLayout, new ViewGroup.LayoutParams(nWidth, nHeight));
			return dialog;
		}
		
		/**
		 * Same steps as create but with the small dialog theme.
		 */
		public CtlCustomDialog createSmall(View oView, int nWidth, int nHeight, int nBackcolor, int nOrientation) {
			dialog = new CtlCustomDialog(m_oContext, ResourceIds.Theme_CustomSmallDialog, nOrientation);
			m_oLayout = new LinearLayout(m_oContext);
			dialog.m_oOwnLayout = m_oLayout;
			m_oLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			m_oLayout.setBackgroundColor(nBackcolor);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(nWidth, nHeight);
			m_oLayout.addView(oView, params);
			dialog.setContentView(m_oLayout, new ViewGroup.LayoutParams(nWidth, nHeight));
			return dialog;
		}
	}

	public void resetPopupSize(View oView, int width, int height, int opt){
		// opt 2 pins the content to the top-left; any other value restores the bottom-centre
		// gravity used at creation.
		if(opt == 2) m_oOwnLayout.setGravity(Gravity.TOP|Gravity.LEFT);
		else m_oOwnLayout.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		
		// Clears the previous child so only the new view shows; Android throws if the added view
		// already has another parent.
		m_oOwnLayout.removeAllViews();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
		m_oOwnLayout.addView(oView, params);
		// The content is applied to this instance and its own layout.
		setContentView(m_oOwnLayout, new ViewGroup.LayoutParams(width, height));
	}

	private CtlCustomDialog(Context context, int nStyle, int orient) {
		super(context, nStyle);
		// Codes 0, 1 and 2 request portrait, landscape or unspecified orientation on the main
		// activity; any other code leaves the current request unchanged. This happens at
		// construction, before the dialog is shown.
		switch(orient){
		case 0:
			AppUtil2.getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			break;
		case 1:
			AppUtil2.getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			break;
		case 2:
			AppUtil2.getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			break;
		}
	}
	
	private CtlCustomDialog(Context context) {
		super(context);
		// Always requests portrait.
		AppUtil2.getMainActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

}
