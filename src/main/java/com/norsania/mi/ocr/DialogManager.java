/*
 * Keeps one shared dialog dispatcher bound to the first Context it is given. OpenDialog maps a
 * code string to a popup, dialog, login script, certificate manager or secure keypad. The KS and
 * KS_N paths store the FormManager and key, which resultTranskey later uses to hand the keypad
 * result back and unblock the layout. chagneOrientation dismisses the tracked MovePopup, which is
 * set only for the GMP and HMP codes.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.WindowManager;

import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMSmartBaseActivity;
import com.cyvera.mainlib.dialog.CommonDialog.CertListView;

public class DialogManager {

	private static DialogManager instance = null;

	Context context = null;

	private DialogManager(Context context) {
		instance = this;
		this.context = context;
	}

	/**
	 * A Context passed after the first call is ignored until initInstance clears the singleton.
	 */
	public static DialogManager getInstance(Context context) {
		if (instance == null) {
			instance = new DialogManager(context);
		}
		return instance;
	}

	public static void initInstance() {
		instance = null;
	}

	public void chagneOrientation() {
		// The instanceof test already fails for null, so only a MovePopup is ever dismissed here.
		if (popup != null && popup instanceof MovePopup) {
			((MovePopup) popup).dismiss();
			popup = null;
		}
	}

	FormManager formManager = null;
	String pendingKey;
	Object popup;

	public void OpenDialog(FormManager formManager, String code, String key,
			String data) {
		if ("GMP".equals(code)) {
			// data must be non-null, because equals is called on it, and empty data shows nothing.
			if (!data.equals("")) {
				MovePopup pops = new MovePopup(context, formManager,
						MovePopup.NORMAL, key, data);
				pops.setBackgroundDrawable(new ColorDrawable(0));
				pops.showPopup();
				popup = pops;
			}
		} else if ("HMP".equals(code)) {
			if (!data.equals("")) {
				MovePopup pops = new MovePopup(context, formManager,
						MovePopup.HOGA, key, data);
				pops.setBackgroundDrawable(new ColorDrawable(0));
				pops.showPopup();
				popup = pops;
			}
		} else if (String.valueOf('Q').equals(code)) {// 주문 수량 입력
			QtyPopupDialog dialog = new QtyPopupDialog(context, formManager,
					key, data);
			WindowManager.LayoutParams lpp = dialog.getWindow().getAttributes();
			lpp.dimAmount = 0.7f;
			dialog.getWindow().setAttributes(lpp);
			dialog.show();
		} else if ("Q_FO".equals(code)) {// Q_FO
			OrderQtyDialog dialog = new OrderQtyDialog(context, formManager,
					key, data);
			WindowManager.LayoutParams lpp = dialog.getWindow().getAttributes();
			lpp.dimAmount = 0.7f;
			dialog.getWindow().setAttributes(lpp);
			dialog.show();
		} else if ("MovePopup".equals(code)) {
			// key must be numeric here; otherwise Integer.parseInt throws.
			MoveScreenPopup pops = new MoveScreenPopup(context, formManager,
					Integer.parseInt(key), data);
			pops.showPopup();
		} else if ("MovePopupType".equals(code)) {
			MoveScreenPopupType pops = new MoveScreenPopupType(context,
					formManager, key, data);
			pops.showPopup();
		} else if ("LOGIN".equals(code)) {
			WMSmartBaseActivity.getInstance().scriptLogin(formManager, key,
					data);
		}
		// 공인인증서
		else if ("CERT".equals(code)) {
			formManager.getLayout().setBlockEvent(false);
			WMSmartBaseActivity.getInstance().getMainView().runCertManager();
		}

		// 공동인증 인증서 정보 처리
		else if ("CertCheckPwd".equals(code)) {
			CertListView dialog = new CertListView(context, formManager, key,
					data);
			dialog.showPopup();
		}
		// 스마트보안키패드
		else if ("KS".equals(code)) {
			// This state is kept for resultTranskey, which runs when the keypad returns its
			// Intent.
			this.formManager = formManager;
			pendingKey = key;
			SecureKeypad.showTransKeyCertScript(
					WMSmartBaseActivity.getInstance(),
					Integer.parseInt(key), data);
		}
		// 스마트보안키패드
		else if ("KS_N".equals(code)) {
			this.formManager = formManager;
			pendingKey = key;
			// KS_N passes the fixed mode 3 instead of parsing key, but still records key for the
			// reply.
			SecureKeypad.showTransKeyCertScript(
					WMSmartBaseActivity.getInstance(), 3, data);
		}
		else if (String.valueOf('C').equals(code)) {
			// At most one certificate password dialog is opened at a time. If construction fails,
			// its singleton is reset so a later attempt can retry.
			if (!CertPasswordDialog.isExistCertCheckPwdDialog()) {
				try {
					CertPasswordDialog dialog = new CertPasswordDialog(context,
							formManager, key, data);
					dialog.show();
				} catch (Exception e) {
					Log.e("ERROR", "공동인증 생성 오류(Exception) : " + e.getMessage());
					CertPasswordDialog.initInstance();
				}
			}
		} else {
			// For an unknown code the layout's event blocking is released, so the form does not
			// stay frozen.
			if( formManager != null )
				formManager.getLayout().setBlockEvent(false);
		}
	}

	public void resultTranskey(Intent intent){
		// The plain text is forwarded only when both pieces of KS state are present and the text
		// is non-empty. Either way the layout is unblocked in that case.
		if( formManager != null && pendingKey != null){
			String temp_key = SecureKeypad.getPlainTransKey(intent);

			if(!temp_key.equals("") && temp_key.length() != 0){
				formManager.onCommonDialogReturn("KS", pendingKey, temp_key);
			}
			formManager.getLayout().setBlockEvent(false);
		}
		// formManager is cleared on every call, so a repeated result is dropped, while pendingKey
		// stays until the next KS request.
		formManager = null;
	}
}
