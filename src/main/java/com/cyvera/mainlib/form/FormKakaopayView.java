/*
 * Hosts a cancellable Kakaopay certification form. The close button calls closeForm, and the close
 * listener registered in onCreateControl then reports a cancellation error to the
 * KakaopayCertActivity. setActivity must be called before the form can close, because that
 * listener uses mActKakaopay without a null check.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.view.View;

import com.lanvatix.engine.parser.TBXML;
import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.kakaopay_cert.KakaopayCertActivity;

public class FormKakaopayView  extends FormManager
{
	CtlButton mCancelBtn = null;
	private KakaopayCertActivity mActKakaopay = null;
	
	public FormKakaopayView(Activity a, FormManager f, TBXML t)
	{
		super(a, f, t);
	}
	
	public void changeStatus(int nType)
	{
		// Passes the status code to the form's script as a decimal string through a "ChangeStatus"
		// event with an empty control id.
		triggerEvent("", "ChangeStatus", Integer.toString(nType));
	}
	
	@Override
	public void destroy() 
	{
		super.destroy();
	}
	
	@Override
	public void onCreateControl() 
	{
		super.onCreateControl();
		this.setOnCloseFormListener(new FormManager.OnCloseFormListener() {
			@Override
			public void onCloseForm(FormManager fm) {
				// The same cancellation result is reported whichever way the form is closed, since
				// this listener runs on every close.
				mActKakaopay.returnErrorResult("", "카카오페이 인증이 취소되었습니다.");
			}
		});
	}
	@Override
	public void onInitialUpdate()
	{
		super.onInitialUpdate();
		
		mCancelBtn = (CtlButton)getControlObject("C0.btnClose");
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeForm();
			}
		});
	}

	/**
	 * Must be called before the form can close, or the close listener will fail.
	 */
	public void setActivity(KakaopayCertActivity actKakaopay$)
	{
		mActKakaopay = actKakaopay$;
	}
}
