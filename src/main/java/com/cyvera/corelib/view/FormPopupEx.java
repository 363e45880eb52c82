/*
 * Shows a form in a popup view rather than a dialog. A factory creates the popup and loads the
 * named form against the main activity, using an inner return form that relays results to the
 * ResultListener. It initializes a moving, frame or plain popup from the form's layout and shows
 * it over the main view. A static list tracks open popups for bulk layout resets, and dismiss,
 * onDismiss and releasePopup each call releaseDialog, which unregisters and reports onClose once.
 */
package com.cyvera.corelib.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;

import com.norsania.mi.ocr.ResizeUtil;
import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;

public class FormPopupEx extends FormPopup
{
	public static ArrayList<FormPopupEx>	ms_ArrPopupEx		= new ArrayList<FormPopupEx>();

	public static int POPUP_NORMAL = 0;
	public static int POPUP_MOVING = 1;
	public static int POPUP_FRAME = 2;
	
	
	private String	formName = "";
	private Context popupContext = null;
	public FormManager			m_oPopupForm	= null;
	public FormPopupEx.ResultListener	m_oResultListener;		//팝업으로 부터 리턴 데이터 받음
	public FormPopupEx.PopupReturnForm 	m_oReturnForm;
	public class PopupReturnForm extends FormManager
	{
		@Override
		public void onPopupReturn(String strFunction, String result)
		{
			notifyResult(strFunction, result);
		}
	}

	/**
	 * Callback for popup owners, also used by FormDialogEx: onResult receives each function and
	 * result pair the form returns, and onClose is sent once when the popup or dialog is released.
	 */
	public interface ResultListener
	{
		public void onResult(String strFunction, String result);
		public void onClose();
	}
	
	public FormPopupEx(Context context, String formName)
	{
		super(context);
		popupContext = context;
		this.formName = formName;
	}

	private void notifyResult(String strFunction, String result)
	{
		if(m_oResultListener != null)
		{
			m_oResultListener.onResult(strFunction, result);
		}
	}

	public static FormPopupEx openFramePopup(Context context, String formName, String sFormFile)
	{
		FormPopupEx	dlg	= new FormPopupEx(context, formName);
		dlg.openFormPopup(sFormFile, POPUP_FRAME);
		return dlg;
	}

	public static FormPopupEx openPopup(Context context, String formName, String sFormFile, int type)
	{
		FormPopupEx	dlg	= new FormPopupEx(context, formName);
		dlg.openFormPopup(sFormFile, type);
		return dlg;
	}

	public static void resetPopupLayout()
	{
		if(ms_ArrPopupEx!=null)
		{
			// A copy is iterated so the static list may change during the loop without a
			// ConcurrentModificationException.
			ArrayList<FormPopupEx> arr	= new ArrayList<FormPopupEx>(ms_ArrPopupEx);
			for(FormPopupEx dlg : arr)
			{
				dlg.resetLayout();
			}
		}
	}

	public boolean LoadFormFile(String sFormFile, int type)
	{
		// The form manager is built against the main activity from ResizeUtil, while the error
		// alert below uses popupContext.
		Activity ooActivity	= ResizeUtil.getMainActivity();
		
		m_oPopupForm	= FormLoader.getFormManager(ooActivity, null, m_oReturnForm, formName);
		if(m_oPopupForm==null)
		{
			AlertDialog.Builder ad	= new AlertDialog.Builder(popupContext);
			ad.setNeutralButton("OK", null);
			ad.setTitle("Error");
			ad.setMessage("Can not open "+formName);
			ad.create().show();
		}
		else
		{
			m_oPopupForm.loadForm(sFormFile);
		}
		return m_oPopupForm!=null;
	}
	
	public void close()
	{
		// Posting defers dismiss to a later turn of the calling thread's looper instead of running
		// it inside the caller.
		Handler handler	= new Handler();
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				dismiss();
			}
		});
	}

	@Override
	public void dismiss()
	{
		// Releasing first unregisters the popup and sends onClose before the base dismissal runs.
		releaseDialog();
		super.dismiss();
	}

	@Override
	public FormManager	getFormManager()
	{
		return m_oPopupForm;
	}

	@Override
	public void onDismiss()
	{
		releaseDialog();
	}

	public boolean openFormPopup(String sFormFile, int popup_type)
	{
		// Must exist before LoadFormFile, which hands it to FormLoader as the return target.
		m_oReturnForm	= new FormPopupEx.PopupReturnForm();
		
		if(LoadFormFile(sFormFile, popup_type))
		{
			// Type 1 gives a moving popup, 2 a frame popup, and any other value, 0 included, a
			// plain popup.
			if(popup_type == POPUP_MOVING)
			{
				initMovingPopup(popupContext, null, m_oPopupForm.getLayout());
			}
			else if(popup_type == POPUP_FRAME)
			{
				initFramePopup(popupContext, null, m_oPopupForm.getLayout());
			}
			else
			{
				initPopup(popupContext, null, m_oPopupForm.getLayout());
			}

			m_oPopupForm.setFrameView(this);
			ms_ArrPopupEx.add(this);

			// With no main view the method still returns true without showing anything, and the
			// popup stays registered until released.
			if(ResizeUtil.getIMainView()!=null)
			{
				showPopup(ResizeUtil.getIMainView().getView());
			}

			return true;
		}
		return false;
	}

	/**
	 * Set on the first release so repeated calls from dismiss, onDismiss and releasePopup remove
	 * and notify only once.
	 */
	private boolean	released	= false;

	public void releaseDialog()
	{
		if(!released)
		{
			released	= true;
			ms_ArrPopupEx.remove(this);

			if(m_oResultListener != null)
			{
				m_oResultListener.onClose();
			}
		}
	}

	@Override
	public void releasePopup(boolean bCallEvent)
	{
		releaseDialog();
		super.releasePopup(bCallEvent);
	}

	public void setOnResultListener(FormPopupEx.ResultListener oEvent)
	{
		m_oResultListener = oEvent;
	}

}
