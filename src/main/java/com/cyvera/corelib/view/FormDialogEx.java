/*
 * Shows a form inside a dialog. A factory builds the dialog and loads the named form through
 * FormLoader, passing an inner return form that relays popup results to the registered
 * ResultListener. It then attaches the form's layout as a frame dialog and shows it. Open dialogs
 * are kept in a shared static list so their layouts can be reset together, and release removes a
 * dialog from that list and reports onClose once.
 */
package com.cyvera.corelib.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.ScreenDialog;
import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;

public class FormDialogEx extends ScreenDialog
{
	/**
	 * Registry of dialogs that opened: entries are added in openFormDialog and removed in
	 * releaseDialog, or in openFormDialog's catch when init or show throws.
	 */
	public static ArrayList<FormDialogEx>	ms_arrDialogEx		= new ArrayList<FormDialogEx>();

	public static int POPUP_NORMAL = 0;
	public static int POPUP_MOVING = 1;
	public static int POPUP_FRAME = 2;

	private String	formName = "";
	private Activity			activity					= null;
	public FormManager			m_oPopupForm				= null;
	public FormPopupEx.ResultListener	m_oResultListener;		//팝업으로 부터 리턴 데이터 받음
	public FormDialogEx.DialogReturnForm 	m_oReturnForm;
	private FormManager manager = null;
	/**
	 * Handed to FormLoader as the return form, so onPopupReturn calls made by the loaded form end
	 * up at this dialog's listener.
	 */
	public class DialogReturnForm extends FormManager
	{
		@Override
		public void onPopupReturn(String strFunction, String result)
		{
			notifyResult(strFunction, result);
		}
	}

	public FormDialogEx(Activity activity, String formName, FormManager manager)
	{
		super(activity);
		this.activity = activity;
		this.formName = formName;
		this.manager = manager;
	}

	private void notifyResult(String strFunction, String result)
	{
		if(m_oResultListener != null)
			m_oResultListener.onResult(strFunction, result);
	}

	/**
	 * Each factory returns the instance whatever openFormDialog returned, so a caller may hold a
	 * dialog that was never shown.
	 */
	public static FormDialogEx openFramePopup(Activity activity, String formName, String sFormFile)
	{
		FormDialogEx dlg = new FormDialogEx(activity, formName, null);
		dlg.openFormDialog(sFormFile, POPUP_FRAME);
		return dlg;
	}

	public static FormDialogEx openFramePopup(Activity activity, String formName, String sFormFile, FormManager manager)
	{
		FormDialogEx dlg = new FormDialogEx(activity, formName, manager);
		dlg.openFormDialog(sFormFile, POPUP_FRAME);
		return dlg;
	}

	public static FormDialogEx openPopup(Activity activity, String formName, String sFormFile, int type)
	{
		FormDialogEx dlg = new FormDialogEx(activity, formName, null);
		dlg.openFormDialog(sFormFile, type);
		return dlg;
	}

	public static FormDialogEx openPopup(Activity activity, String formName, String sFormFile, int type, FormManager manager)
	{
		FormDialogEx dlg = new FormDialogEx(activity, formName, manager);
		dlg.openFormDialog(sFormFile, type);
		return dlg;
	}

	public static void resetDialogLayout()
	{
		if(ms_arrDialogEx!=null)
		{
			// Iterating a copy lets the registry change during the loop without a
			// ConcurrentModificationException.
			ArrayList<FormDialogEx> arr	= new ArrayList<FormDialogEx>(ms_arrDialogEx);
			for(FormDialogEx dlg : arr)
			{
				dlg.resetLayout();
			}
		}
	}

	public boolean LoadFormFile(String sFormFile)
	{
		// m_oReturnForm must already exist; openFormDialog creates it first, but a direct call
		// before that passes null to FormLoader.
		m_oPopupForm	= FormLoader.getFormManager(activity, null, m_oReturnForm, formName);
		
		// When no manager is obtained, an alert naming the form is shown and false is returned;
		// loadForm runs only on success.
		if(m_oPopupForm==null)
		{
			AlertDialog.Builder ad	= new AlertDialog.Builder(activity);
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
		// A Handler built without a Looper binds to the calling thread's looper, which that thread
		// must have, so dismiss runs on a later pass of its message loop rather than inside the
		// caller.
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
	public FormManager	getFormManager()
	{
		return m_oPopupForm;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Routed to releaseDialog, whose released flag keeps onClose from firing a second time.
		releaseDialog();
	}

	public boolean openFormDialog(String sFormFile, int popup_type)
	{
		// Created fresh on each open and before loading, because LoadFormFile passes it to
		// FormLoader.
		m_oReturnForm	= new FormDialogEx.DialogReturnForm();

		if(LoadFormFile(sFormFile))
		{
			try
			{
				initFrameDialog(activity, m_oPopupForm.getLayout());
	
				m_oPopupForm.setFrameView(this);
				// Registered before showDialog so the catch below can undo the registration if
				// init or show throws.
				ms_arrDialogEx.add(this);
	
				showDialog();
			}
			catch (Exception e)
			{
				AppLogger.w("FormDialogEx", "=== openFormDialog Exception ["+e.getLocalizedMessage()+"]");
				ms_arrDialogEx.remove(this);
				return false;
			}

			return true;
		}
		return false;
	}

	private boolean	released	= false;

	@Override
	public void releaseDialog()
	{
		// The base release runs on every call; only the registry removal and onClose are guarded
		// by the flag.
		super.releaseDialog();
		if(!released)
		{
			released	= true;
			ms_arrDialogEx.remove(this);

			if(m_oResultListener != null)
				m_oResultListener.onClose();
		}
	}

	public void setOnResultListener(FormPopupEx.ResultListener oEvent)
	{
		m_oResultListener = oEvent;
	}
}
