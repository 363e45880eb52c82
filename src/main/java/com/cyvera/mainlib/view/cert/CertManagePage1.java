/*
 * Shows the user's stored certificates as a list and lets the user view, delete or change the
 * password of one. onCreate builds the shared certItems list and the adapter that reads it, and
 * initPage fills the list through loadCertList, so onCreate must run first. A row click opens a
 * CertInfoDialog, whose buttons lead either to a delete confirmation or to a ChangePasswordDialog.
 * That dialog collects each password through a secure keypad activity whose result returns via
 * onActivityResult_2. Both dialogs report their dismissal to this page, which clears its reference
 * so the next dialog can open.
 */
package com.cyvera.mainlib.view.cert;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetra.ks.KSCertificate;
import com.norsania.mi.ocr.CertificateHelper;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.MessageDialog;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.ResourceIds2;
import com.norsania.mi.ocr.SecureKeypad;
import com.norsania.mi.ocr.StringResources;
import com.norsania.mi.ocr.ViewIds2;

import java.util.ArrayList;
import java.util.Vector;

public class CertManagePage1 extends CertManagePage implements AdapterView.OnItemClickListener,
        DialogInterface.OnDismissListener
{
	/**
	 * Backing list for the adapter; the same instance is passed to the ArrayAdapter constructor,
	 * so loadCertList mutates it in place and only needs to notify afterwards. It is null until
	 * onCreate runs.
	 */
	private ArrayList<CertItem> certItems = null;
	private CertListAdapter listAdapter = null;
	/**
	 * Non-null only while a password dialog is open; onDismiss resets it, and
	 * showChangePasswordDialog uses it to refuse a second dialog.
	 */
	private ChangePasswordDialog passwordDialog = null;
	/**
	 * Non-null only while an info dialog is open; onItemClick ignores clicks until onDismiss
	 * resets it.
	 */
	private CertInfoDialog infoDialog = null;

    public CertManagePage1(Context context, CertManageView parent)
    {
        super(context, LayoutIds.view_cert_list, parent);
    }

    /**
     * Re-resolves the certificate from its DN rather than using the stored path, and silently does
     * nothing if no certificate with that DN is found.
     */
    private void deleteCert(String certDn)
    {
    	KSCertificate cert = CertificateHelper.getUserCertificate(getContext(), certDn);
    	if (cert == null) 
    	{
    		return;
    	}

    	int nRet = CertificateHelper.deleteCertificate(cert.getPath());
    	// Only a return code of 0 counts as success; every other value takes the unknown-error
    	// branch.
    	if(nRet == 0)
        {
            // 성공
			String msg = getContext().getResources().getString(StringResources.cert_delete_success);
			ResizeUtil.showAlert(getContext(), "인증서 삭제", msg);

			// 인증서 정보 창 닫기
			if (infoDialog != null) 
			{
				// Dismissing the info dialog fires onDismiss, which releases it and nulls
				// infoDialog before the list is rebuilt.
				infoDialog.dismiss();
			}
			// 인증서 목록을 다시 읽어 들임
			loadCertList();
        }
        else
        {
        	// 기타 오류
			String msg = getContext().getResources().getString(StringResources.cert_delete_error_unknown);
			ResizeUtil.showAlert(getContext(), "인증서 삭제", msg);
        }
    }
	private void showChangePasswordDialog(String certDn)
	{
		if(passwordDialog != null) return;

		passwordDialog = new ChangePasswordDialog(getContext());
		// The DN must be set before show(), because the dialog's onCreate runs on first show and
		// looks the certificate up by this DN.
		passwordDialog.m_strCertDN = certDn;
		passwordDialog.show();
	}
	private void confirmDeleteCert(final String certDn)
	{
		MessageDialog dlg = new MessageDialog(getContext());
		dlg.setTitle("인증서 삭제");
		dlg.setMessage("선택하신 인증서를 삭제하시겠습니까?");
		dlg.setPositiveButton("예", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (dialog != null) 
				{
					dialog.dismiss();
				}
				// certDn is final so the anonymous listener can capture it; the deletion runs only
				// after the confirmation dialog is closed.
				deleteCert(certDn);
			}
		});
		dlg.setNegativeButton("아니요", null);
		dlg.show();
	}

	/**
	 * Copies the values into a new CertItem and appends it without notifying the adapter, so
	 * callers must call notifyDataSetChanged themselves; certItems must already exist.
	 */
	public void addCertItem(String m_strUserName, String m_strCertDN, String m_strCertGubun, String m_strCertIssuer, String m_strCertIssuerDN,
			boolean m_isCertExpired, String m_strCertExpireDate, String m_strCertStartTime, String m_strCertEndTime,String m_strCertPath) {
		CertItem item = new CertItem();
		item.m_strUserName = m_strUserName;
		item.m_strCertDN = m_strCertDN;
		item.m_strCertGubun = m_strCertGubun;
		item.m_strCertIssuer = m_strCertIssuer;
		item.m_strCertIssuerDN = m_strCertIssuerDN;
		item.m_isCertExpired = m_isCertExpired;
		item.m_strCertExpireDate = m_strCertExpireDate;
		item.m_strCertStartTime = m_strCertStartTime;
		item.m_strCertEndTime = m_strCertEndTime;
		item.m_strCertPath = m_strCertPath;
		
		certItems.add(item);
	}
	void loadCertList()
	{
		// Clearing first makes a reload replace the rows instead of appending duplicates, for
		// example after a delete.
		certItems.clear();
		Vector<KSCertificate> list = CertificateHelper.getUserCertificateList(getContext());
        // A null certificate list leaves the view empty rather than failing.
        if(list != null){
	        for (int i = 0; i < list.size(); i++) 
	        {
	        	KSCertificate cert = list.get(i);
	        	if (cert == null) continue; 
	        	// A NullPointerException from any getter skips only that certificate; the
	        	// remaining ones are still added.
	        	try
				{
					addCertItem(cert.getSubjectName(), cert.getSubjectDn(), cert.getPolicy(),
							cert.getIssuerName(), cert.getIssuerDn(), cert.isExpired(),
							cert.getExpiredTime(), cert.getNotBefore(), cert.getNotAfter(),cert.getPath());
				}
				catch (NullPointerException e)
				{
					e.printStackTrace();
				}
	        }
        }
		// The adapter is notified once, after every item has been added.
		listAdapter.notifyDataSetChanged();
	}

	@Override
    public void initPage() {
        loadCertList();
    }

    @Override
	public boolean onActivityResult_2(int progressCode, int retCode, Intent retIntent)
	{
		// Only RESULT_OK results reach the password dialog, so a cancelled keypad leaves the
		// stored password fields unchanged. Returning false leaves the result available to other
		// handlers.
		if(retCode == Activity.RESULT_OK)
		{
			if(passwordDialog != null) passwordDialog.procSecKeyResult(progressCode, retIntent);
		}
		return false /*did not consume event */ ;
	}
	
	@Override
	public void onCreate(Context context)
	{
		super.onCreate(context);
		
		certItems = new ArrayList<CertItem>();
		listAdapter = new CertListAdapter(getContext(), LayoutIds.view_cert_listitem);
		
		ListView lv = (ListView) findViewById(ViewIds2.view_cert_manage_list);
		lv.setAdapter(listAdapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setSelected(true);
		lv.setClickable(true);
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// The identity comparison decides which dialog closed; releasing it and nulling the field
		// lets a later click open a fresh one.
		if (dialog == infoDialog)
		{
			if (infoDialog != null) 
			{
				infoDialog.releaseDialog();
				infoDialog = null;
			}
		}
		else if (dialog == passwordDialog)
		{
			if (passwordDialog != null) 
			{
				passwordDialog.releaseDialog();
				passwordDialog = null;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// This guards against a click position that no longer matches the list, such as after a
		// reload.
		if ((certItems == null) || (position < 0) || (position >= certItems.size()))
		{
			return;
		}
		if (infoDialog == null)
		{
			CertItem item = certItems.get(position);
			if (item != null)
			{
				infoDialog = new CertInfoDialog(getContext());
				infoDialog.setCertInfo(item);
				infoDialog.show();
			}
		}
	}

	@Override
	protected void registEvent(Context context)
	{
		super.registEvent(context);
		
		ListView lv = (ListView) findViewById(ViewIds2.view_cert_manage_list);
		lv.setOnItemClickListener(this);
	}
	
	/**
	 * Info popup for one certificate; setCertInfo must be called before show(), because onCreate
	 * reads certItem's fields.
	 */
	private class CertInfoDialog extends MessageDialog implements View.OnClickListener
	{
		private CertItem certItem = null;
		
		public CertInfoDialog(Context context)
		{
			super(context);
		}

		@Override
		public void onClick(View v)
		{
			super.onClick(v);
			
			int id = v.getId();
			if (id == ViewIds2.view_cert_info_chgpwd)
			{
				// Both buttons act on the DN of the item passed to setCertInfo.
				showChangePasswordDialog(certItem.m_strCertDN);
			}
			else if (id == ViewIds2.view_cert_info_delete)
			{
				confirmDeleteCert(certItem.m_strCertDN);
			}
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			
			LayoutInflater Inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout view = (LinearLayout) Inflater.inflate(LayoutIds.view_cert_info, null);
			
			// The summary shows the user name, m_strCertGubun and m_strCertEndTime on three lines.
			String content = "";
			content += "이름 : " + certItem.m_strUserName;
			content += "\n종류 : " + certItem.m_strCertGubun;
			content += "\n만료일 : " + certItem.m_strCertEndTime;
			
			setTitle("공동인증서 편집");
			setContentView(view);
			
			Typeface tf = FontUtil.getFont();
			// The size comes back in pixels from ResizeUtil, so it is applied with COMPLEX_UNIT_PX
			// to avoid scaling it a second time.
			int textSize = ResizeUtil.calcResize(22, 0);
			
			TextView textView = (TextView) view.findViewById(ViewIds2.view_cert_info_content);
			textView.setTextColor(0xFF000000);
			textView.setTypeface(tf);
			textView.setTextSize(COMPLEX_UNIT_PX, textSize);
			textView.setText(content);

			Button btn1 = (Button) view.findViewById(ViewIds2.view_cert_info_chgpwd);
			btn1.setTextColor(0xFFFFFFFF);
			btn1.setTypeface(tf);
			btn1.setTextSize(COMPLEX_UNIT_PX, textSize);
			btn1.setOnClickListener(this);
			btn1.setBackgroundDrawable(FontUtil.getImage("ctl_btn"));
			
			Button btn2 = (Button) view.findViewById(ViewIds2.view_cert_info_delete);
			btn2.setTextColor(0xFFFFFFFF);
			btn2.setTypeface(tf);
			btn2.setTextSize(COMPLEX_UNIT_PX, textSize);
			btn2.setOnClickListener(this);
			btn2.setBackgroundDrawable(FontUtil.getImage("ctl_btn_lightgrey"));

			// With this registration, closing the dialog by any route clears the page's infoDialog
			// field.
			this.setOnDismissListener(CertManagePage1.this);
		}

		public void releaseDialog()
		{
			certItem = null;
		}

		public void setCertInfo(CertItem item)
		{
			certItem = item;
		}
	}

	/**
	 * Rows come from the page's certItems list, the same instance given to the superclass.
	 */
	private class CertListAdapter extends ArrayAdapter<CertItem>
	{

		public CertListAdapter(Context context, int textViewResourceId)
		{
			super(context, textViewResourceId, certItems);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			int textSize = ResizeUtil.calcResize(22, 0);
			View v = convertView;
			// Icons and backgrounds are set only when a row is inflated; recycled rows keep them,
			// while the text is set again on every call.
			if (v == null)
			{
				LayoutInflater Inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = Inflater.inflate(LayoutIds.view_cert_listitem, null);

				ImageView image = (ImageView) v.findViewById(ViewIds2.view_cert_list_expand);
				image.setImageDrawable(FontUtil.getImage("ctl_tab_slide_right"));

				LinearLayout itemLayout = (LinearLayout) v.findViewById(ViewIds2.view_cert_list_item);
				itemLayout.setBackgroundDrawable(FontUtil.getImage("cert_list"));
			}
			
			// This reads the page's list directly, which is the same list the adapter holds.
			CertItem item = certItems.get(position);
			if (item != null)
			{
				TextView textView;
				
				textView = (TextView) v.findViewById(ViewIds2.view_cert_list_username);
				textView.setTypeface(FontUtil.getFont());
				textView.setTextSize(COMPLEX_UNIT_PX, textSize);
				textView.setText(item.m_strUserName);
				
				textView = (TextView) v.findViewById(ViewIds2.view_cert_list_expire);
				textView.setTypeface(FontUtil.getFont());
				textView.setTextSize(COMPLEX_UNIT_PX, textSize);
				textView.setText(item.m_strCertExpireDate);

				textView = (TextView) v.findViewById(ViewIds2.view_cert_list_gubun);
				textView.setTypeface(FontUtil.getFont());
				textView.setTextSize(COMPLEX_UNIT_PX, textSize);
				textView.setText(item.m_strCertGubun);
				
				textView = (TextView) v.findViewById(ViewIds2.view_cert_list_issuer);
				textView.setTypeface(FontUtil.getFont());
				textView.setTextSize(COMPLEX_UNIT_PX, textSize);
				textView.setText(item.m_strCertIssuer);
			}
			return v;
		}
	}
	
	/**
	 * Password-change form whose real passwords live in the String fields below, filled by
	 * procSecKeyResult. The EditTexts only show a placeholder of matching length.
	 */
	private class ChangePasswordDialog extends Dialog implements View.OnFocusChangeListener, View.OnClickListener
	{
		/**
		 * Assigned by showChangePasswordDialog before show().
		 */
		public String m_strCertDN = "";

		private String certPath = "";
		private String oldPassword = "";
		private String newPassword = "";
		private String confirmPassword = "";

		public ChangePasswordDialog(Context context)
		{
			super(context, ResourceIds2.Animation_FormDialog);
		}

		/**
		 * The checks run in order (old empty, new empty, confirm empty, length, mismatch), and the
		 * first failure shows its alert and returns. For example, a 7-character new password that
		 * matches its confirmation still gets the length error.
		 */
		private void changePassword()
		{
			String msg = "";
			
			if (oldPassword.equals(""))
			{
				msg = getContext().getResources().getString(StringResources.cert_chgpwd_error_oldpwd);
				ResizeUtil.showAlert(getContext(), "인증서 비밀번호 변경", msg);
				return;
			}
			
			if (newPassword.equals(""))
			{
				msg = getContext().getResources().getString(StringResources.cert_chgpwd_error_newpwd);
				ResizeUtil.showAlert(getContext(), "인증서 비밀번호 변경", msg);
				return;
			}
			
			if (confirmPassword.equals(""))
			{
				msg = getContext().getResources().getString(StringResources.cert_chgpwd_error_newpwd2);
				ResizeUtil.showAlert(getContext(), "인증서 비밀번호 변경", msg);
				return;
			}
			
			// Both new entries must be 8 to 35 characters, bounds inclusive.
			if (newPassword.length() < 8 || newPassword.length() > 35 || confirmPassword.length() < 8 || confirmPassword.length() > 35)
			{
				msg = getContext().getResources().getString(StringResources.cert_chgpwd_error_length);
				ResizeUtil.showAlert(getContext(), "인증서 비밀번호 변경", msg);
				return;
			}
			
			if (!newPassword.equals(confirmPassword))
			{
				msg = getContext().getResources().getString(StringResources.cert_chgpwd_error_confirm);
				ResizeUtil.showAlert(getContext(), "인증서 비밀번호 변경", msg);
				return;
			}

			KSCertificate cert = CertificateHelper.getUserCertificate(getContext(), m_strCertDN);
			
			// If the DN no longer resolves, nRet stays -1, which matches neither 0 nor -1001 and
			// so produces the unknown-error alert.
			int nRet = -1;
			if (cert != null)
			{
				nRet = CertificateHelper.changeCertPassword(cert, oldPassword, newPassword);
			}
            if(nRet == 0)
	        {
	            // 성공
				msg = getContext().getResources().getString(StringResources.cert_chgpwd_success);
				ResizeUtil.showAlert(getContext(), "인증서 비밀번호 변경", msg);
				// On success the info dialog is closed as well, and its onDismiss releases it
				// before this dialog dismisses itself.
				if (infoDialog != null)
				{
					infoDialog.dismiss();
				}
				dismiss();
	        }
	        else if(nRet == -1001)
	        {
	        	// 기존 비밀번호가 다른 경우 (nRet = -1001;)
				msg = getContext().getResources().getString(StringResources.cert_chgpwd_error_passwd);
				ResizeUtil.showAlert(getContext(), "인증서 비밀번호 변경", msg);
				// This dialog closes, and onDismiss then discards the entered passwords, so the
				// user must reopen the form to retry.
				dismiss();
	        }
	        else
	        {
	        	// 기타 오류
				msg = getContext().getResources().getString(StringResources.cert_chgpwd_error_unknown);
				// For other errors the dialog stays open with its entries, so OK can be pressed
				// again.
				ResizeUtil.showAlert(getContext(), "인증서 비밀번호 변경", msg);
	        }
		}
		/**
		 * Each field maps to its own request code (104, 105, 106). The keypad is started on the
		 * parent view's activity so its result comes back to onActivityResult_2, and
		 * procSecKeyResult matches the same codes.
		 */
		private void showSecureKeypad(int editText)
		{
			if(editText == ViewIds2.view_cert_chgpwd_old)
			{
				SecureKeypad.showTransKeyCertPwdEx(CertManagePage1.this.getParentView().getActivity(), 104, "이전 비밀번호 입력");
			}
			else if(editText == ViewIds2.view_cert_chgpwd_new)
			{
				SecureKeypad.showTransKeyCertPwdEx(CertManagePage1.this.getParentView().getActivity(), 105, "신규 비밀번호 입력");
			}
			else if(editText == ViewIds2.view_cert_chgpwd_new2)
			{
				SecureKeypad.showTransKeyCertPwdEx(CertManagePage1.this.getParentView().getActivity(), 106, "신규 비밀번호 입력 - 확인");
			}
		}
		

		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if (id == ViewIds2.view_cert_chgpwd_ok)
			{
				changePassword();
			}
			else if (id == ViewIds2.view_cert_chgpwd_cancel)
			{
				this.dismiss();
			}
			else if (id == ViewIds2.view_cert_chgpwd_old || id == ViewIds2.view_cert_chgpwd_new || id == ViewIds2.view_cert_chgpwd_new2)
			{
				showSecureKeypad(id);
			}
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus)
			{
			int id = v.getId();
			// Only gaining focus counts. When procSecKeyResult calls requestFocus on the next
			// field, this listener can open that field's keypad, chaining the entries.
			if((id == ViewIds2.view_cert_chgpwd_old || id == ViewIds2.view_cert_chgpwd_new || id == ViewIds2.view_cert_chgpwd_new2) && hasFocus)
			{
				showSecureKeypad(id);
			}
		}

		@Override
		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			
			// The layout must be set before any findViewById below.
			setContentView(LayoutIds.view_cert_changepwd);
			
			LinearLayout frameLayout = (LinearLayout) findViewById(ViewIds2.view_cert_chgpwd_frame); 
			frameLayout.setBackgroundDrawable(FontUtil.getSingleNineImage("popup_bg"));
			
			Typeface tf = FontUtil.getFont();
			int textSize =  ResizeUtil.calcResize(22, 0);
			
			TextView textView;
			
			textView = (TextView) findViewById(ViewIds2.view_cert_chgpwd_old_title);
			textView.setTextColor(0xFF000000);
			textView.setTypeface(tf);
			textView.setTextSize(COMPLEX_UNIT_PX, textSize);
			
			EditText edit = (EditText) findViewById(ViewIds2.view_cert_chgpwd_old);
			edit.setTextColor(0xFF000000);
			edit.setTypeface(tf);
			edit.setTextSize(COMPLEX_UNIT_PX, textSize);
			edit.setBackgroundDrawable(FontUtil.getImage("ctl_edt"));
			edit.setOnClickListener(this);
			edit.setOnFocusChangeListener(this);
			
			textView = (TextView) findViewById(ViewIds2.view_cert_chgpwd_new_title);
			textView.setTextColor(0xFF000000);
			textView.setTypeface(tf);
			textView.setTextSize(COMPLEX_UNIT_PX, textSize);
			
			edit = (EditText) findViewById(ViewIds2.view_cert_chgpwd_new);
			edit.setTextColor(0xFF000000);
			edit.setTypeface(tf);
			edit.setTextSize(COMPLEX_UNIT_PX, textSize);
			edit.setBackgroundDrawable(FontUtil.getImage("ctl_edt"));
			edit.setOnClickListener(this);
			edit.setOnFocusChangeListener(this);
			
			textView = (TextView) findViewById(ViewIds2.view_cert_chgpwd_new2_title);
			textView.setTextColor(0xFF000000);
			textView.setTypeface(tf);
			textView.setTextSize(COMPLEX_UNIT_PX, textSize);
			
			edit = (EditText) findViewById(ViewIds2.view_cert_chgpwd_new2);
			edit.setTextColor(0xFF000000);
			edit.setTypeface(tf);
			edit.setTextSize(COMPLEX_UNIT_PX, textSize);
			edit.setBackgroundDrawable(FontUtil.getImage("ctl_edt"));
			edit.setOnClickListener(this);
			edit.setOnFocusChangeListener(this);

			Button btn = (Button) findViewById(ViewIds2.view_cert_chgpwd_ok);
			btn.setTextColor(0xFFFFFFFF);
			btn.setTypeface(tf);
			btn.setTextSize(COMPLEX_UNIT_PX, textSize);
			btn.setBackgroundDrawable(FontUtil.getImage("ctl_btn"));
			btn.setOnClickListener(this);
			
			btn = (Button) findViewById(ViewIds2.view_cert_chgpwd_cancel);
			btn.setTextColor(0xFFFFFFFF);
			btn.setTypeface(tf);
			btn.setTextSize(COMPLEX_UNIT_PX, textSize);
			btn.setBackgroundDrawable(FontUtil.getImage("ctl_btn_grey"));
			btn.setOnClickListener(this);
			
			// Dismissal is reported to the page, which calls releaseDialog and nulls its
			// reference.
			this.setOnDismissListener(CertManagePage1.this);
			
			// Runs on first show, so m_strCertDN must already be set; certPath falls back to an
			// empty string when no certificate matches.
			KSCertificate cert = CertificateHelper.getUserCertificate(getContext(), m_strCertDN);
			if (cert == null)
			{
				certPath = "";
			}
			else
			{
				certPath = cert.getPath();
			}
		}
		/**
		 * The plain text is read from the keypad result intent, and the field shows only a
		 * placeholder built from its length. Focus then moves to the next field if that field's
		 * value is still empty.
		 */
		public void procSecKeyResult(int progressCode, Intent retIntent)
		{
			EditText editText = null;
			if (progressCode == 104)
			{
				oldPassword = SecureKeypad.getPlainTransKey(retIntent);
				editText = (EditText) findViewById(ViewIds2.view_cert_chgpwd_old);
				editText.setText(SecureKeypad.makePassword(oldPassword.length()));
				if(newPassword.equals(""))
				{
					editText = (EditText) findViewById(ViewIds2.view_cert_chgpwd_new);
					editText.requestFocus();
				}
				
			}
			else if (progressCode == 105)
			{
				newPassword = SecureKeypad.getPlainTransKey(retIntent);
				editText = (EditText) findViewById(ViewIds2.view_cert_chgpwd_new);
				editText.setText(SecureKeypad.makePassword(newPassword.length()));
				if(confirmPassword.equals(""))
				{
					editText = (EditText) findViewById(ViewIds2.view_cert_chgpwd_new2);
					editText.requestFocus();
				}
			}
			else if (progressCode == 106)
			{
				confirmPassword = SecureKeypad.getPlainTransKey(retIntent);
				editText = (EditText) findViewById(ViewIds2.view_cert_chgpwd_new2);
				editText.setText(SecureKeypad.makePassword(confirmPassword.length()));
			}
		}
		
		/**
		 * Drops the DN and all password strings once the dialog is dismissed; the page never
		 * reuses a released dialog because it nulls its reference.
		 */
		public void releaseDialog()
		{
			m_strCertDN = null;
			certPath = null;
			oldPassword = null;
			newPassword = null;
			confirmPassword = null;
		}
	}

	/**
	 * Plain value holder for one list row. Fields default to empty strings, so any value left
	 * unset displays as empty text.
	 */
	private class CertItem
	{
		public String m_strUserName = "";
		public String m_strCertDN = "";
		public String m_strCertGubun = "";
		public String m_strCertIssuer = "";
		public String m_strCertIssuerDN = "";
		public boolean m_isCertExpired = false;
		public String m_strCertExpireDate = "";
		public String m_strCertStartTime = "";
		public String m_strCertEndTime = "";
		public String m_strCertPath = "";
	}
}
