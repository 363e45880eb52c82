/*
 * A progress dialog whose Handler lets code post requests to show it, dismiss it or change its
 * message, instead of calling the dialog directly. MakeWaitProgressDialog builds a preset dialog
 * that does not dim the window behind it.
 */
package com.norsania.mi.ocr;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

public class ProgressDialogHelper extends ProgressDialog
{
	public static final int MESSAGE_WHAT_show = 9001;
	public static final int MESSAGE_WHAT_dismiss = 9002;
	public static final int MESSAGE_WHAT_setMessage = 1001;

	private final ProgressDialogHelper dialog = this;

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the dialog, so
	 * build the dialog on a thread with a Looper, usually the UI thread, and post from other
	 * threads via getHandler.
	 */
	private Handler handler = new Handler()
	{
		/* (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		public void handleMessage(Message msg)
		{
			try
			{
				switch(msg.what)
				{
					case MESSAGE_WHAT_setMessage:
						// msg.obj must be a String; any other type throws ClassCastException,
						// which the catch below prints and then ignores.
						dialog.setMessage((String)msg.obj);
						break;
					case MESSAGE_WHAT_show:
						dialog.show();
						break;
					case MESSAGE_WHAT_dismiss:
						dialog.dismiss();
						break;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		};
	};

	public ProgressDialogHelper(Context context) 
	{
		super(context);
	}

	public ProgressDialogHelper(Context context, int theme) 
	{
		super(context, theme);
	}	
	
	public static ProgressDialogHelper MakeWaitProgressDialog(Context context, String message, boolean isIndeterminateProgress, boolean CancelableProgress)
	{
		ProgressDialogHelper dialog = new ProgressDialogHelper(context, 4);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		dialog.setMessage(message);
		dialog.setIndeterminate(isIndeterminateProgress);
		dialog.setCancelable(CancelableProgress);

		return dialog;
	}

	public Handler getHandler()
	{
		return handler;
	}
	
	

}
