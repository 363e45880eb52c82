/*
 * Shows a popup listing the user's stored certificates and reports the one picked. showPopup
 * builds a dialog around initLayout, which detaches and re-inflates this view, creates a fresh
 * item list and adapter, and calls refreshCertList to load certificates from CertificateHelper.
 * Tapping a row checks the constructor's password against that certificate, passes "ok" or "fail"
 * to the FormManager, hands the certificate DN to the selection listener and closes the dialog.
 * The password is held only in encrypted form and decrypted at the moment of the check, and
 * closing the dialog unblocks events on the form layout.
 */
package com.cyvera.mainlib.dialog.CommonDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selvetra.ks.KSCertificate;
import com.norsania.mi.ocr.SecureChannelManager;
import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.CertificateHelper;
import com.norsania.mi.ocr.ViewIds2;
import com.norsania.mi.ocr.ResizeUtil;
import com.cyvera.corelib.control.CtlCustomDialog;
import com.cyvera.corelib.form.FormManager;

import java.util.ArrayList;
import java.util.Vector;

public class CertListView extends LinearLayout {

	public interface CertSelectedListener {
		public void OnCertSelected(String strCertID);
	}

	private class CertItem {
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

	/**
	 * Shares the certItems list with ArrayAdapter, so refreshCertList only needs
	 * notifyDataSetChanged after adding items.
	 */
	private class CertListAdapter extends ArrayAdapter<CertItem> {
		public CertListAdapter(Context context, int textViewResourceId) {
			super(context, textViewResourceId, certItems);
		}

		/**
		 * Reuses convertView when given. The arrow icon and row background are set only on a newly
		 * inflated row, while the four texts and their font are set on every call because a
		 * recycled row still shows its previous item.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			int font20 = ResizeUtil.calcResize(25, 0);
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(LayoutIds.view_cert_listitem, null);
				ImageView img = (ImageView) v.findViewById(ViewIds2.view_cert_list_expand);
				img.setImageDrawable(FontUtil.getImage("ctl_tab_slide_right"));
				LinearLayout listItem = (LinearLayout) v.findViewById(ViewIds2.view_cert_list_item);
				listItem.setBackgroundDrawable(FontUtil.getImage("cert_list"));
			}

			CertItem item = certItems.get(position);

			if (item != null) {

				TextView text = (TextView) v.findViewById(ViewIds2.view_cert_list_username);
				text.setTypeface(FontUtil.getFont());
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, font20);
				text.setText(item.m_strUserName);

				text = (TextView) v.findViewById(ViewIds2.view_cert_list_expire);
				text.setTypeface(FontUtil.getFont());
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, font20);
				text.setText(item.m_strCertExpireDate);

				text = (TextView) v.findViewById(ViewIds2.view_cert_list_gubun);
				text.setTypeface(FontUtil.getFont());
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, font20);
				text.setText(item.m_strCertGubun);

				text = (TextView) v.findViewById(ViewIds2.view_cert_list_issuer);
				text.setTypeface(FontUtil.getFont());
				text.setTextSize(TypedValue.COMPLEX_UNIT_PX, font20);
				text.setText(item.m_strCertIssuer);

			}

			return v;
		}
	}

	private Context hostContext;
	private String securedPassword;

	private ArrayList<CertItem> certItems = null;
	private CertListAdapter certAdapter = null;
	private CertSelectedListener selectedListener = null;
	private CtlCustomDialog popupDialog;
	private FormManager formManager;
	private String callerTag;


	/**
	 * The password is encrypted at once and the plain string is not stored.
	 */
	public CertListView(Context context, FormManager manager, String caller, String password) {
		super(context);

		hostContext = context;
		formManager = manager;
		callerTag = caller;
		securedPassword = SecureChannelManager.encryptSelf_new(password);
	}

	/**
	 * Appends to certItems, which exists only after initLayout has run, and does not notify the
	 * adapter.
	 */
	public void addCertItem(String strUserName, String strCertDN, String strCertGubun, 
							String strCertIssuer, String strCertIssuerDN, boolean isCertExpired, 
							String strCertExpired, String strCertStartTime, String strCertEndTime, 
							String strCertPath) {
		CertItem item = new CertItem();
		item.m_strUserName = strUserName;
		item.m_strCertDN = strCertDN;
		item.m_strCertGubun = strCertGubun;

		item.m_strCertIssuer = strCertIssuer;
		item.m_strCertIssuerDN = strCertIssuerDN;
		item.m_isCertExpired = isCertExpired;

		item.m_strCertExpireDate = strCertExpired;
		item.m_strCertStartTime = strCertStartTime;
		item.m_strCertEndTime = strCertEndTime;
		item.m_strCertPath = strCertPath;

		certItems.add(item);
	}
	
	/**
	 * A null or empty pwd runs a signature check instead of a password check. A negative result
	 * from either call maps to "fail" and zero or above to "ok"; for example, verifyUser returning
	 * -1 gives "fail".
	 */
	public String checkPassword(CertItem item, String caller, String pwd) {
		int nRet = -1;
		if(pwd == null || pwd.length() == 0) {
			nRet = CertificateHelper.signCheck(hostContext, item.m_strCertDN, caller);
			if(nRet < 0)
				return "fail";
			else 
				return "ok";
		}
		else {
			nRet = CertificateHelper.verifyUser(hostContext, item.m_strCertDN, caller, pwd);
			if(nRet < 0) 
				return "fail";
			else
				return "ok";
		}
	}

	/**
	 * Clearing first keeps repeated refreshes from duplicating rows. Null certificates are
	 * skipped, and a NullPointerException while reading one certificate's fields skips only that
	 * one.
	 */
	void refreshCertList() {
		if (certItems != null) {
			certItems.clear();
		}

		Vector<KSCertificate> certList = CertificateHelper.getUserCertificateList(getContext());
		if (certList != null) {
			for (int i = 0; i < certList.size(); i++) {
				KSCertificate cert = certList.get(i);
				if (cert != null) {
					try {
						addCertItem(cert.getSubjectName(), cert.getSubjectDn(), cert.getPolicy(), cert.getIssuerName(),
								cert.getIssuerDn(), cert.isExpired(), cert.getExpiredTime(), cert.getNotBefore(),
								cert.getNotAfter(), cert.getPath());
					} catch (java.lang.NullPointerException e) {
						e.printStackTrace();
					}
				}
			}
		}

		// certAdapter is created in initLayout, so this method relies on initLayout having run.
		certAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds a vertical column: a header frame with a centred title and a close button, then this
	 * view holding the inflated list.
	 */
	public View initLayout() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		
		ViewGroup headGroup = new FrameLayout(getContext());
		
		TextView text = new TextView(getContext());
		
		text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResizeUtil.calcResize(71, 0)));
		text.setText("인증서 선택");
		text.setTextColor(FontUtil.getColor(63));
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(4));
		text.setTypeface(FontUtil.getFont());
		text.setGravity(Gravity.CENTER);
		text.setBackgroundColor(FontUtil.getColor(89));
		
		// The close button is 42 by 42 after resizing, centred vertically at the right edge of the
		// 71-high title.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ResizeUtil.calcResize(42, 1), ResizeUtil.calcResize(42, 0));
		params.gravity = Gravity.CENTER_VERTICAL|Gravity.RIGHT;
		
		ImageView close = new ImageView(getContext());
		close.setBackgroundDrawable(FontUtil.getImage("img_close"));
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupDialog.dismiss();
			}
		});
		
		headGroup.addView(text);
		headGroup.addView(close, params);
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A later popup takes this view out of the earlier popup's layout and drops the list
		// inflated for it.
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
		// Clearing children keeps a single list; inflate with attachToRoot true adds the layout to
		// this and returns this view.
		removeAllViews();
		View view = layoutInflater.inflate(LayoutIds.view_cert_list, this, true);
		// A new list and adapter for each layout discard rows from an earlier popup.
		certItems = new ArrayList<CertItem>();
		certAdapter = new CertListAdapter(getContext(), LayoutIds.view_cert_listitem);

		ListView lv = (ListView) (this.findViewById(ViewIds2.view_cert_manage_list));
		lv.setAdapter(certAdapter);
		lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		lv.setSelected(true);
		lv.setClickable(true);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				if (certItems == null)
					return;

				// Positions outside 0..size-1 are ignored.
				if (position < 0 || position >= certItems.size())
					return;

				CertItem info = certItems.get(position);
				if (info != null) {
					if(formManager != null) {
						// The check runs only when a FormManager was supplied. Its result is
						// reported even when it is "fail", and the selection listener is still
						// given the DN afterwards.
						String checkRet = checkPassword(info, callerTag, SecureChannelManager.decryptSelf_new(securedPassword));
						formManager.onCommonDialogReturn("CertCheckPwd", "certlist", checkRet);
					}

					if (selectedListener != null) {
						selectedListener.OnCertSelected(info.m_strCertDN);
					}

					// Dismissing here also fires the listener set in showPopup.
					popupDialog.dismiss();
				}
			}
		});
		
		refreshCertList();
		
		layout.addView(headGroup);
		layout.addView(view);
		
		return layout;
	}

	public void setOnSelectedListener(CertSelectedListener listener) {
		selectedListener = listener;
	}

	/**
	 * Any earlier dialog reference is dropped without being dismissed. The new dialog is sized to
	 * the handset width and screen height and built from a fresh initLayout.
	 */
	public void showPopup() {
		if (popupDialog != null)
			popupDialog = null;

		popupDialog = new CtlCustomDialog.Builder(getContext())
				.create(initLayout(), ResizeUtil.GetHandsetWidth(false), ResizeUtil.GetScreenHeight(false), FontUtil.getColor(42), 0);
		popupDialog.show();
		
		// Attached after show, this re-enables events on the form's layout whenever the dialog
		// closes, whether from a row tap or the close button.
		popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (formManager != null && formManager.getLayout() != null)
					formManager.getLayout().setBlockEvent(false);
			}
		});
	}

}
