/*
 * Shows a certificate password dialog, takes the password only from a secure keypad, checks it
 * with CertificateHelper.signCheck and passes the outcome to the activity's transaction handler.
 * Results reach the FormManager as "ok" or "cancel" under "CertCheckPwd" with the caller's tag.
 * procCertPwdErrorCount handles an error count supplied from outside. A static field holds the
 * newest dialog; releaseResources clears it with the form reference when the dialog closes.
 */
package com.norsania.mi.ocr;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cyvera.corelib.control.common.ShapeAdapter;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMSmartBaseActivity;

public class CertPasswordDialog extends MessageDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Newest constructed dialog. It is set by the constructor and cleared by releaseResources or
     * initInstance.
     */
    private static CertPasswordDialog instance = null;
    private String callbackTag;
    private String certSubject;
    private FrameLayout dialogView;
    private FormManager formManager;
    /**
     * Plain keypad input; the field shows only a string of the same length. Empty means nothing
     * entered.
     */
    private String enteredPassword = "";
    private ProgressDialog progressDialog = null;

    public CertPasswordDialog(Context context, FormManager formManager, String callbackTag, String certSubject) {
        super(context);
        instance = this;
        this.formManager = formManager;
        this.callbackTag = callbackTag;
        this.certSubject = certSubject;
        initView(context);
    }

    /**
     * A showing dialog is nulled by the dismiss listener from showProgress; one no longer showing
     * is dropped here directly.
     */
    private void dismissProgress() {
        ProgressDialog loadingDialog = this.progressDialog;
        if (loadingDialog == null) {
            return;
        }
        if (loadingDialog.isShowing()) {
            this.progressDialog.dismiss();
        } else {
            this.progressDialog = null;
        }
    }

    private void initView(Context context) {
        setTitle("공동인증 비밀번호");
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dialogView = (FrameLayout) layoutInflater.inflate(LayoutIds.view_cert_checkpwd, null);
        setContentView(this.dialogView);
        Typeface font = FontUtil.getFont();
        EditText editText = (EditText) this.dialogView.findViewById(ViewIds2.view_cert_checkpwd_pwd);
        editText.setTypeface(font);
        // The size from FontUtil is in pixels and used unscaled.
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(4));
        editText.setTextColor(FontUtil.getColor(4));
        // The pension branch gives the field a default edit shape and a height of 58. The other
        // branch uses 51 and a nine-patch background if one is found.
        if (SystemUtil.isPension()) {
            new ShapeAdapter().applyDefaultEditShape(1, editText);
            editText.setLayoutParams(new android.widget.FrameLayout.LayoutParams(ResizeUtil.calcResize(338, 1), ResizeUtil.calcResize(58, 0)));
            editText.setPadding(15, 0, 0, 0);
        } else {
            editText.setLayoutParams(new android.widget.FrameLayout.LayoutParams(ResizeUtil.calcResize(338, 1), ResizeUtil.calcResize(51, 0)));
            Drawable image = FontUtil.getImage("ctl_edt.9");
            if (image != null) {
                editText.setBackgroundDrawable(image);
            }
        }
        setPositiveButton("확인", this);
        setNegativeButton("취소", this);
        editText.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
    }

    /**
     * Results for onClick: 0 keeps the dialog open, or it was already closed in the skipped case.
     * -1 is a failure that cancels. 1 is a passed check and 2 is signCheck's -1001; for 1 and 2
     * the progress dialog stays up.
     */
    private int verifyPassword() {
        // Skipping reports "ok" before dismiss, because dismiss clears formManager.
        if (NetConstants.isCertSkipped()) {
            notifyResult("ok");
            dismiss();
            return 0;
        } else if (this.enteredPassword.equals("")) {
            ResizeUtil.showAlertNoTitleNoOk(getContext(), "비밀번호가 입력되지 않았습니다.");
            return 0;
        } else {
            showProgress();
            int signCheck = CertificateHelper.signCheck(getContext(), NetConstants.getCertDN(), this.enteredPassword);
            // These codes and other negatives close the progress dialog, show an alert and keep
            // the password dialog open.
            if (signCheck == -1 || signCheck == -3006) {
                dismissProgress();
                ResizeUtil.showAlertNoTitleNoOk(getContext(), "인증서가 폰저장소에 존재하는 지 확인하시기 바랍니다.");
                return 0;
            } else if (signCheck == -1001) {
                return 2;
            } else {
                if (signCheck < 0) {
                    dismissProgress();
                    ResizeUtil.showAlertNoTitleNoOk(getContext(), "인증서 검증에 실패하였습니다. (" + signCheck + ")");
                    return -1;
                }
                return 1;
            }
        }
    }

    /**
     * Does nothing once releaseResources has nulled formManager, so each result must be sent
     * before dismiss.
     */
    private void notifyResult(String result) {
        FormManager formManager = this.formManager;
        if (formManager == null) {
            return;
        }
        formManager.onCommonDialogReturn("CertCheckPwd", this.callbackTag, result);
    }

    public static CertPasswordDialog getInstance() {
        return instance;
    }

    /**
     * Runs from both dismiss and onDismiss; the second run finds formManager null and only clears
     * fields again.
     */
    private void releaseResources() {
        FormManager formManager = this.formManager;
        if (formManager != null) {
            formManager.getLayout().setBlockEvent(false);
        }
        this.formManager = null;
        this.dialogView = null;
        instance = null;
    }

    /**
     * A call while one is open does nothing, so repeated confirms don't stack progress dialogs.
     */
    private void showProgress() {
        if (this.progressDialog != null) {
            return;
        }
        ProgressDialog progressDialog = new ProgressDialog(getContext());
        this.progressDialog = progressDialog;
        progressDialog.setMessage("확인 중 입니다.");
        this.progressDialog.setCancelable(false);
        // Keeps progressDialog null once dismissed, which the guard above and dismissProgress rely
        // on.
        this.progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public void onDismiss(DialogInterface dialogInterface) {
                CertPasswordDialog.this.progressDialog = null;
            }
        });
        this.progressDialog.show();
    }

    public static void initInstance() {
        instance = null;
    }

    public static boolean isExistCertCheckPwdDialog() {
        return instance != null;
    }

    private void requestTransKeyInput() {
        // Opens the secure keypad on the base activity's current instance, passing 108 and a
        // prompt title.
        SecureKeypad.showTransKeyCertPwdEx(WMSmartBaseActivity.getInstance(), 108, "공동인증서 비밀번호 입력");
    }

    @Override // android.app.Dialog
    public void dismiss() {
        // References are cleared before closing; releaseResources runs again from onDismiss.
        releaseResources();
        super.dismiss();
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        // The cancel result goes out before dismiss clears formManager.
        notifyResult("cancel");
        super.onCancel(dialogInterface);
        dismiss();
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        // Any button other than the positive and the negative one is ignored.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            int verifyPassword = verifyPassword();
            if (verifyPassword == -1) {
                notifyResult("cancel");
                dismiss();
                return;
            } else if (verifyPassword != 1 && verifyPassword != 2) {
                return;
            } else {
                TransactionHandler tranProc = WMSmartBaseActivity.getInstance().getTranProc();
                if (tranProc != null) {
                    boolean pwdError = false;
                    // pwdError is true only for result 2, so the handler learns whether signCheck
                    // returned -1001.
                    if (verifyPassword != 1) {
                        pwdError = true;
                    }
                    tranProc.requestCertPwdError(pwdError);
                } else {
                    // Without a handler only the progress dialog closes; the password dialog stays
                    // open.
                    dismissProgress();
                }
                return;
            }
        } else if (which != DialogInterface.BUTTON_NEGATIVE) {
            return;
        }
        // Reached only by the negative button.
        notifyResult("cancel");
        dismiss();
    }

    @Override // android.app.Dialog, android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        releaseResources();
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View view, boolean hasFocus) {
        // Only the password field gaining focus opens the keypad; losing focus and other views are
        // ignored.
        if (view.getId() != ViewIds2.view_cert_checkpwd_pwd || !hasFocus) {
            return;
        }
        requestTransKeyInput();
    }

    /**
     * A non-zero queryError is a verification error. Otherwise errorCount is the mismatch count: 0
     * or less reports "ok" and closes, and a positive count is shown to the user.
     */
    public void procCertPwdErrorCount(int queryError, int errorCount) {
        // Each branch closes the progress dialog that verifyPassword left open for results 1 and
        // 2.
        if (queryError != 0) {
            dismissProgress();
            ResizeUtil.showAlertNoTitleNoOk(getContext(), "공동인증 비밀번호 검증 오류입니다.");
        } else if (errorCount <= 0) {
            dismissProgress();
            notifyResult("ok");
            dismiss();
        } else {
            dismissProgress();
            ResizeUtil.showAlertNoTitleNoOk(getContext(), "공동인증서 비밀번호가 일치하지 않습니다.  (오류횟수 " + errorCount + "회)\n5회 오류 시 로그인이 제한되며, 공동인증서를 재발급 받으셔야 합니다.");
        }
    }

    public void procTransKeyForInputCertPwd(Intent intent) {
        // The plain text is kept only in enteredPassword; the field gets a string made by
        // makePassword from its length.
        String plainTransKey = SecureKeypad.getPlainTransKey(intent);
        this.enteredPassword = plainTransKey;
        // After release the value is still stored, but there is no view to update.
        if (this.dialogView == null) {
            return;
        }
        int length = plainTransKey.length();
        ((EditText) this.dialogView.findViewById(ViewIds2.view_cert_checkpwd_pwd)).setText(SecureKeypad.makePassword(length));
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() != ViewIds2.view_cert_checkpwd_pwd) {
            return;
        }
        requestTransKeyInput();
    }
}
