/*
 * Page type 0, built by newInstance and using the certificate import layout. A value typed on
 * SecureKeypad comes back as request 103 and is encrypted with SecureChannel into encryptedJumin,
 * while the field shows only a mask of the same length. Tapping or focusing that field opens the
 * keypad. The issue button decrypts the stored value and hands it to
 * CertificateHelper.getCertImportAuthCode along with messageHandler. The handler later shows the
 * returned auth code, and on a completion message it switches the parent view to tab 1 and shows
 * the result.
 */
package com.cyvera.mainlib.view.cert;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.CertificateHelper;
import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.SecureChannel;
import com.norsania.mi.ocr.SecureKeypad;
import com.norsania.mi.ocr.StringResources;
import com.norsania.mi.ocr.ViewIds2;
import com.norsania.mi.ocr.ResizeUtil;

public class CertManagePage0 extends CertManagePage implements View.OnFocusChangeListener{

	/**
	 * The signature must stay (Context, CertManageView), because newInstance looks up exactly this
	 * constructor by reflection.
	 */
	public CertManagePage0(Context context, CertManageView parentView){
		super(context, LayoutIds.view_cert_import, parentView);
	}
	
	/**
	 * The only copy of the keypad entry. The EditText holds only a mask, so getAuthCode reads this
	 * field; an empty string means nothing has been entered.
	 */
	private String encryptedJumin = "";
	
	@Override
	public void initPage(){
		
		// Cleared together with the fields so that an earlier entry cannot be sent after the page
		// is reset.
		encryptedJumin = "";
		((EditText)findViewById(ViewIds2.view_cert_import_jumin)).setText("");
		((EditText)findViewById(ViewIds2.view_cert_import_authcode)).setText("");
	}
	
	@Override
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent intent){
		
		// Results with any other code, or without RESULT_OK, return false and are left unconsumed.
		if(resultCode == Activity.RESULT_OK && requestCode == 103){
			String transkey = SecureKeypad.getPlainTransKey(intent );
			encryptedJumin = SecureChannel.encryptSelf_new(transkey);
		((EditText)findViewById(ViewIds2.view_cert_import_jumin)).setText(SecureKeypad.makePassword(transkey.length()));
			return true;
		}
	
		return false;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (v.getId() == ViewIds2.view_cert_import_jumin){
			if(hasFocus){
				// Focus and click both open the keypad, so either way of entering the field brings
				// it up; the keypad is started from the parent view's activity.
				SecureKeypad.showTransKeyCertJumin(getParentView().getActivity());
			}
			
		}
	}
	
	@Override
	public void onCreate(Context context)
	{
		// Must run first, since it inflates the layout; without it the findViewById calls below
		// return null.
		super.onCreate(context);

		// The base sizes 22, 321 and 51 are scaled by ResizeUtil, and the text sizes are applied
		// as pixels so they match the scaled view sizes.
		float fontSize = (float) ResizeUtil.calcResize(22, 0);
		int width = ResizeUtil.calcResize(321, 1);
		int height = ResizeUtil.calcResize(51, 0);
		
		TextView textView;
		EditText editText;
		Button button;

		textView = (TextView) findViewById(ViewIds2.view_cert_import_info1);
		textView.setTypeface(FontUtil.getFont());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		textView.setText(Html.fromHtml(context.getResources().getString(StringResources.cert_import_info1)));

		textView = (TextView) findViewById(ViewIds2.view_cert_import_jumin_title);
		textView.setTypeface(FontUtil.getFont());
		textView.setTextColor(FontUtil.getColor(13));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		editText = (EditText) findViewById(ViewIds2.view_cert_import_jumin);
		editText.setTypeface(FontUtil.getFont());
		editText.setTextColor(0xFF000000);
		editText.setBackgroundDrawable(FontUtil.getImage("ctl_edt"));
		editText.setLayoutParams(new TableRow.LayoutParams(width, height));
		
		button = (Button) findViewById(ViewIds2.view_cert_import_issue);
		button.setTypeface(FontUtil.getFont());
		button.setTextColor(m_colorButtonText);
		button.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		button.setBackgroundDrawable(FontUtil.getImage("btn_login_cancel"));
		// The button is as tall as the edit fields and sits right-aligned and vertically centred
		// in its FrameLayout.
		FrameLayout.LayoutParams btnparams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
		btnparams.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		button.setLayoutParams(btnparams);

		textView = (TextView) findViewById(ViewIds2.view_cert_import_authcode_title);
		textView.setTypeface(FontUtil.getFont());
		textView.setTextColor(FontUtil.getColor(13));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		editText = (EditText) findViewById(ViewIds2.view_cert_import_authcode);
		editText.setTypeface(FontUtil.getFont());
		editText.setTextColor(0xFF000000);
		editText.setBackgroundDrawable(FontUtil.getSingleNineImage("ctl_edt_grey"));
		editText.setLayoutParams(new TableRow.LayoutParams(width, height));

		textView = (TextView) findViewById(ViewIds2.view_cert_import_step_title);
		textView.setTypeface(FontUtil.getFont());
		// These colours come from the base constructor, which loads them from FontUtil.
		textView.setBackgroundColor(m_colorSubTitleBack);
		textView.setTextColor(m_colorSubTitleText);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

		textView = (TextView) findViewById(ViewIds2.view_cert_import_step1);
		textView.setTypeface(FontUtil.getFont());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		textView.setTextColor(m_colorItemText);
		textView.setText(Html.fromHtml(context.getResources().getString(StringResources.cert_import_step1)));
		textView = (TextView) findViewById(ViewIds2.view_cert_import_step2);
		textView.setTypeface(FontUtil.getFont());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		textView.setTextColor(m_colorItemText);
		textView.setText(Html.fromHtml(context.getResources().getString(StringResources.cert_import_step2)));
		textView = (TextView) findViewById(ViewIds2.view_cert_import_step3);
		textView.setTypeface(FontUtil.getFont());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
		textView.setTextColor(m_colorItemText);
		textView.setText(Html.fromHtml(context.getResources().getString(StringResources.cert_import_step3)));
	}
	
	@Override
	protected void registEvent(Context context)
	{
		super.registEvent(context);		// for default action
		// The jumin field gets both click and focus listeners; the auth code field gets none.
		findViewById(ViewIds2.view_cert_import_jumin).setOnClickListener(this);
		findViewById(ViewIds2.view_cert_import_jumin).setOnFocusChangeListener(this);
		((Button) findViewById (ViewIds2.view_cert_import_issue)).setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v){
		if(v.getId() == ViewIds2.view_cert_import_jumin) {
			SecureKeypad.showTransKeyCertJumin(getParentView().getActivity());
		}
		else if(v.getId() == ViewIds2.view_cert_import_issue){
			
			getAuthCode();
		}
	}

	private void getAuthCode(){
		// A null or empty result means nothing was entered, so a toast is shown and
		// CertificateHelper is never called.
		String certpassword = SecureChannel.decryptSelf_new(encryptedJumin);
		if(certpassword == null || certpassword.equals("")){
			Toast.makeText(getContext(), "주민등록번호를 입력해주세요.", Toast.LENGTH_SHORT).show();
			return;
		}
		// The result arrives later as messages to messageHandler, not as a return value.
		CertificateHelper.getCertImportAuthCode(certpassword, getContext(), messageHandler);
	}
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the page, so
	 * messages are handled on that thread.
	 */
	private final Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		switch(msg.what){
			case 9100:
			{
				// For what 9100, obj carries the auth code string, which is written into the auth
				// code field.
				String authCode = (String)msg.obj;
				TextView textView = (TextView)findViewById(ViewIds2.view_cert_import_authcode);
				textView.setText(authCode);
			}
			break;
			case 9101:
				// For what 9101 the parent always switches to tab 1. arg1 of 0 then shows the
				// success toast, and any other value shows the failure toast with the code
				// appended, so arg1 of 5 ends it with "(5)".
				getParentView().selectTab(1);
				if(msg.arg1 == 0){
					Toast.makeText(getContext(), "인증서 가져오기가 완료되었습니다", Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(getContext(), "인증서 가져오기에 실패하였습니다.("+msg.arg1+")", Toast.LENGTH_SHORT).show();
				}
			break;
		}
		}
	};
}
