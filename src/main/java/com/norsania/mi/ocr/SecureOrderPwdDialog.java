/*
 * Shows a full-screen dimmed dialog in which the user types an order password on a secure keypad
 * that slides up from the bottom. The constructor reads login flags and builds every view and the
 * keypad controller, and onCreate then shows the keypad. When the keypad reports completion
 * through done(), the entered data is decrypted, hashed with the user id and compared with the
 * stored value. The result is written to LinkData and form shared data, announced to the main view
 * as service messages, passed to the form callback and reported to the server in an E0940 request,
 * whose response can show a fail count or lock the password. onDismiss unregisters the
 * configuration observer and releases the form callback.
 */
package com.norsania.mi.ocr;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.ITransKeyActionListenerEx;
import com.quarira.transkey.TransKeyActivity;
import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.TransKeyCtrl;
import com.cyvera.corelib.control.common.CommonLayout;
import com.cyvera.corelib.data.transaction.E0940;
import com.cyvera.corelib.data.tr.base.Transaction;
import com.cyvera.corelib.form.FormManager;

import java.util.Observable;
import java.util.Observer;

/**
 * Acts as its own keypad listener and its own dismiss and cancel listener. An external
 * ITransKeyActionListener set through setTransKeyListener only receives the done and cancel events
 * that this class forwards.
 */
public class SecureOrderPwdDialog extends  Dialog
        implements View.OnClickListener, View.OnTouchListener,
        DialogInterface.OnDismissListener, DialogInterface.OnCancelListener,
        ITransKeyActionListener, ITransKeyActionListenerEx {
    FrameLayout dialogRoot = null;
    View orderPwdBar = null;
    FrameLayout keypadContainer = null;
    FrameLayout editContainer = null;
    LinearLayout keypadLayout = null;
    EditText passwordEdit = null;
    CheckBox saveCheckBox = null;
    TextView titleText = null;
    /**
     * Static, so the last measured keypad height is shared by every instance. showTransKeyPad
     * refreshes it from the measured layout before each use.
     */
    static int keypadHeight = -1;

    /**
     * Set in showTransKeyPad and cleared when the keypad reports done or cancel. dismiss and
     * onBackPressed read it to decide whether the keypad must still be finished.
     */
    boolean keypadShowing = false;
    TransKeyCtrl transKeyCtrl = null;
    /**
     * When true, fireOrderPwdCallback sends nothing, but onDismiss still releases the registered
     * callback.
     */
    boolean suppressCallback = false;

    FormManager formManager;
    /**
     * Never reset, so only the first key press in this dialog's life clears the prefilled text and
     * the stored password.
     */
    boolean inputStarted = false;
    ITransKeyActionListener transKeyListener = null;

    /**
     * The save flag last sent to the main view. handlePwdResult compares the checkbox with it to
     * decide whether a failed attempt must resend ORDER_PWD_SAVE.
     */
    boolean savePwdEnabled = false;
    boolean isLoginType2 = false;
    boolean hasSavedPwd = false;
    /**
     * Holds the keypad's secure data from done(). sendOrderPwdTransaction sends it for work code
     * "05" and empties it after the response arrives. verifyOrderPwd's parameter of the same name
     * shadows it.
     */
    String encryptedPwd = "";
    public static void cleanInstance() {
    }

    /**
     * Inside this anonymous Observer, cancel() resolves to the dialog's own no-argument cancel,
     * which closes the dialog. The observer is registered in the constructor and removed in
     * onDismiss.
     */
    private Observer lockObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            cancel();
        }
    };

    /**
     * The login type and the first-success flag are read before initDialog because
     * setupSaveCheckBox and initPasswordInfo depend on both.
     */
    public SecureOrderPwdDialog(Context context, FormManager formManager, boolean suppressCallback) {
        super(context, ResourceIds.AppTheme_Translucent_NoActionBar_Fullscreen);
        NotificationCenter.getInstance().addObserver("CHANGED_CONFIGURATION", lockObserver);

        this.formManager = formManager;
        this.suppressCallback = suppressCallback;
        isLoginType2 = LinkData.getData("&LOGIN_TYPE").equals("2");
        hasSavedPwd = !LinkData.getData("OrderPwdSecFirstSuccess").isEmpty();
        initDialog(context);
    }

    /**
     * Clears the stored encrypted password in both LinkData and the form's shared data. Once a
     * password has ever been accepted, it also unchecks the save box and marks the stored password
     * as not correct. Called on the first key press, on a wrong password and on cancel.
     */
    private void clearOrderPwd() {
        LinkData.setData("&ORDER_ENCPWD", "");
        formManager.setFormSharedData(FormManager.ORDERPWD_KEY, "");
        if (hasSavedPwd) {
            saveCheckBox.setChecked(false);
            LinkData.setOrderPwdCorrect(false);
        }
    }

    /**
     * Does nothing for a count of zero or below. Otherwise it turns the title red and replaces it
     * with a four-part styled message, bold and large for the count line and smaller for the limit
     * line.
     */
    private void showFailCount(int failCount) {
        if (failCount > 0) {

            String msg = String.format("거래비밀번호%d회 오류입니다.\n5회 오류 시 모든 거래가 제한됩니다.", failCount);
            titleText.setTextColor(Color.rgb(255, 0, 0));
            titleText.setLineSpacing(ResizeUtil.calcVResize(8), 1.15f);
            String boldMsg = String.format(" %d회 오류 ", failCount);

            float twentySpSize = FontUtil.getFontSize(3);
            float eighteenSpSize = FontUtil.getFontSize(-2);

            SpannableString span1 = new SpannableString("거래비밀번호");
            // Each span's end index equals the length of its literal (6, 5 and 21 characters), so
            // every style covers the whole segment. Changing any text means updating these ends.
            span1.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 0);
            span1.setSpan(new AbsoluteSizeSpan((int)twentySpSize), 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span1.setSpan(new ForegroundColorSpan(FontUtil.getColor(63)), 0, 6,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString span2 = new SpannableString(boldMsg);
            span2.setSpan(new StyleSpan(Typeface.BOLD), 0, boldMsg.length(), 0);
            span2.setSpan(new AbsoluteSizeSpan((int)twentySpSize), 0, boldMsg.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span2.setSpan(new ForegroundColorSpan(FontUtil.getColor(238)), 0, boldMsg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString span3 = new SpannableString("입니다.\n");
            span3.setSpan(new StyleSpan(Typeface.BOLD), 0, 5 , 0);
            span3.setSpan(new AbsoluteSizeSpan((int)twentySpSize), 0, 5 , Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span3.setSpan(new ForegroundColorSpan(FontUtil.getColor(63)), 0, 5 ,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            SpannableString span4 = new SpannableString("5회 오류 시 모든 거래가 제한됩니다.");
            span4.setSpan(new AbsoluteSizeSpan((int)eighteenSpSize), 0, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            span4.setSpan(new ForegroundColorSpan(FontUtil.getColor(21)), 0, 21,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


            CharSequence result = TextUtils.concat(span1, span2, span3, span4);

            titleText.setText(result);

            // Runs after layout because the taller two-line title changes the keypad panel's
            // height. It then re-anchors the panel's bottom to the dialog bottom over 100 ms; for
            // example, with a root 1080 high and a panel 640 high, y becomes 440.
            View view = keypadLayout;
            if (view != null) {
                view.post(new Runnable() {
                    public void run() {
                        // Integer division, the same horizontal start used by animateKeypadIn.
                        int startX = (ResizeUtil.calcHResize(122) + ResizeUtil.getStatusBarHeight()) / 2;
                        if (keypadLayout != null) {
                            keypadLayout.animate().x(startX).y(getKeypadHeight() - keypadLayout.getHeight()).setDuration(100).start();
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the result to the form callback as "<<flag>><<data>>", for example true with "abc"
     * giving "<<1>><<abc>>" and a failure giving "<<0>><<>>". It is skipped when no callback id is
     * registered (0) or when callbacks are suppressed.
     */
    private void fireOrderPwdCallback(boolean pwdInputed, String encrytedPwd) {
        if (formManager != null) {
            int callBackId = formManager.m_orderPwdReqCallback;
            if (callBackId != 0 && !suppressCallback) {
                String var =  String.format("<<%d>><<%s>>",  pwdInputed ? 1 : 0, encrytedPwd);
                formManager.fireCallback(callBackId, "BS", var);

            }
        }
    }

    /**
     * Returns the dialog root's height as the bottom edge for placing the keypad. Before the first
     * layout the height is 0, so it falls back to the handset height, which places the panel just
     * off screen.
     */
    private int getKeypadHeight() {
        if (dialogRoot != null && dialogRoot.getHeight() > 0) {
            return dialogRoot.getHeight();
        }
        else return ResizeUtil.GetHandsetHeight();
    }

    private void setupEditField() {
        editContainer = (FrameLayout)findViewById(IdRes.editContainer);
        if (editContainer != null) {
            CommonLayout.setLayoutParams(editContainer, ResizeUtil.calcHResize(250), FrameLayout.LayoutParams.WRAP_CONTENT, 0, ResizeUtil.calcVResize(15), ResizeUtil.calcVResize(25), ResizeUtil.calcVResize(15), Gravity.CENTER_VERTICAL | android.view.Gravity.RIGHT);
        }
        passwordEdit = (EditText)findViewById(IdRes.transEditText);
        if (passwordEdit != null) {
            CommonLayout.setTextStyle(passwordEdit, true, false, 11, FontUtil.getColor(4), Gravity.LEFT | Gravity.CENTER_VERTICAL );
            CommonLayout.setLayoutParams(passwordEdit, FrameLayout.LayoutParams.MATCH_PARENT, ResizeUtil.calcVResize( 62), 0, 0, 0, 0, Gravity.LEFT | Gravity.CENTER_VERTICAL);
            // Returning false lets the EditText handle every touch normally.
            passwordEdit.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    motionEvent.getAction();
                    return false;
                }
            });
            // Keeps a long press from opening the text selection actions on the password field.
            passwordEdit.setLongClickable(false);
        }

        setRoundedBackground(editContainer);
    }

    private void setupTitleText() {
        titleText = (TextView)findViewById(IdRes.orderPwdTitle);
        if (titleText != null) {
            CommonLayout.setTextStyle(titleText, false, false, 3, FontUtil.getColor(63), Gravity.CENTER);
            int leftRightPadding = ResizeUtil.calcHResize(20);
            int verticalPadding = ResizeUtil.calcVResize(15);
            CommonLayout.setLayoutParams(titleText, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, leftRightPadding, verticalPadding, leftRightPadding, verticalPadding, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        }
    }

    /**
     * The save checkbox can only be toggled for login type 2. Its text color follows its state, 22
     * when checked and 74 when unchecked, matching the initial style color 74.
     */
    private void setupSaveCheckBox() {
        ViewGroup saveContainer = (ViewGroup)findViewById(IdRes.saveContainer);
        if (saveContainer != null) {
            CommonLayout.setLayoutParams(saveContainer, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, Gravity.CENTER_VERTICAL| Gravity.RIGHT);
        }
        saveCheckBox = (CheckBox)findViewById(IdRes.saveCheckBox);
        if (saveCheckBox != null) {
            saveCheckBox.setButtonDrawable(FontUtil.getAutoImage("ms_btn_keypadcheck", true));
            int paddingLeft = ResizeUtil.calcHResize(10);
            saveCheckBox.setPadding(paddingLeft, 0, 0, 0);
            CommonLayout.setTextStyle(saveCheckBox, false, false, 0, FontUtil.getColor(74), Gravity.CENTER_VERTICAL);
            CommonLayout.setLayoutParams(saveCheckBox, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0, ResizeUtil.calcHResize(40), 0, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            saveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (compoundButton != null) {
                        compoundButton.setTextColor(FontUtil.getColor(compoundButton.isChecked() ? 22 : 74));
                    }
                }
            });
            saveCheckBox.setEnabled(isLoginType2);
        }
    }

    /**
     * Always re-sends the "entering" notice and the password data, which is empty on failure. On
     * success it records the first success and always sends the checkbox state. On failure it
     * resends the state only after an earlier success and only if the box changed; for example, if
     * savePwdEnabled is true, the box is unchecked and the dialog is cancelled, "0" is sent. The
     * form callback fires last in every case.
     */
    private void handlePwdResult(boolean pwdInputed, String encryptedPwd) {
        sendOrderPwdNotify("ORDER_PWD_CHANGE_NOTIFY", "entering");
        sendOrderPwdNotify("ORDER_PWD_DATA", encryptedPwd);

        if (pwdInputed) {
            LinkData.setData("OrderPwdSecFirstSuccess", "1");
            hasSavedPwd = true;
            sendOrderPwdNotify("ORDER_PWD_SAVE", saveCheckBox.isChecked() ? "1" : "0");
            savePwdEnabled = saveCheckBox.isChecked();
        }
        else if (hasSavedPwd && savePwdEnabled != saveCheckBox.isChecked()) {
            sendOrderPwdNotify("ORDER_PWD_SAVE", saveCheckBox.isChecked() ? "1" : "0");
            savePwdEnabled = saveCheckBox.isChecked();
        }
        fireOrderPwdCallback(pwdInputed, encryptedPwd);
    }

    /**
     * Every notice goes to the main view as message id 36, carrying only a key and a string value.
     */
    private void sendOrderPwdNotify(String key, String value) {
        ServiceMessage message = new ServiceMessage();
        message.sKey = key;
        message.sValue = value;
        message.sendObject = null;
        ResizeUtil.getIMainView().sendMessage(36, message);
    }
    /**
     * Reports the attempt as "T" or "F" together with the user id, the stored order password and
     * connection details. A single space fills the fixed-width fields that have no value. Work
     * code "05" switches the password type to "E" and sends the keypad data held in encryptedPwd
     * instead of the stored password.
     */
    private void sendOrderPwdTransaction(boolean pwdInputed) {
        String workGb = formManager.getSharedData("ORDERPWD_WORKGB", 0);
        E0940 request = new E0940();
        E0940.INPUT input = (E0940.INPUT)request.input;
        input.data_gbz1 = "1";
        input.useridz13 = NetConstants.getUserID();
        input.trad_pswd_gb_1z1 = " ";
        input.trad_pswd_no_1z300 = NetConstants.getOrderPwd();
        input.tf_gbz1 = pwdInputed ? "T" : "F";
        if (workGb != null && workGb.length() > 0) {
            input.work_cdz1 = workGb;
            if (workGb.equals("05")) {
                input.trad_pswd_gb_1z1 = "E";
                input.trad_pswd_no_1z300 = encryptedPwd;
            }
        }
        else input.work_cdz1 = " ";

        input.com_gbz2 = SystemUtil.getConnMediaCode();
        input.ip_addrz15 = SystemUtil.getPhoneNo();
        input.mac_addrz12 = SystemUtil.getMacAddress();
        // A false flag is the path that reads the response codes. A true flag shows the request's
        // error message in an alert.
        request.requestData(new Transaction.OnReceivedListener() {

            @Override
            public void onReceived(boolean sucess) {
                if (!sucess) {
                    E0940.OUTPUT out = (E0940.OUTPUT)request.output;
                    // These three codes carry a fail count; an empty count is taken as 0. The
                    // count is stored for done()'s lock check of five or more and shown in the
                    // title.
                    if(out.messagez5.equals("91000")|| out.messagez5.equals("91200")|| out.messagez5.equals("92300")){
                        int failCnt = 0;
                        if (!out.fail_cntz8.isEmpty()) {
                            failCnt = Integer.parseInt(out.fail_cntz8);
                        }
                        NetConstants.setOrderPwdFailCount(failCnt);
                        showFailCount(failCnt);
                    }
                    // The lock code sends the lock command, tells the form the keypad is locked
                    // and opens the lock dialog that matches the login type. It then closes any
                    // open form and dismisses this dialog.
                    if(out.messagez5.equals("92300")) {
                        TransactionHandler.sendPwdLockCommand(true);
                        formManager.onLinkData("OrderPwdKeypad", "OrderPwdLock", null);
                        if (isLoginType2) formManager.openDialog("X12m9400", "", "");
                        else formManager.openDialog("X12m9401", "", "");
                        if (formManager.getFrameView() != null) formManager.closeForm();
                        dismiss();
                    }
                    // Any response code other than this one and the lock code handled just above
                    // releases the lock through sendPwdLockCommand(false).
                    if (out.messagez5.equals("92400")) {
                        // A null workGb is treated as not "05", as before the request was sent.
                        if ("05".equals(workGb)) {
                            formManager.openDialog("X12m9401", "", "");
                            if (formManager.getFrameView() != null) formManager.closeForm();
                            dismiss();
                        }
                    } else if (!out.messagez5.equals("92300")) {
                        TransactionHandler.sendPwdLockCommand(false);
                    }

                } else {
                    ResizeUtil.showAlert(formManager.getActivity(),"알림", request.getErrorMessage());
                }
                // Cleared on every response so the keypad data is not kept for a later request.
                encryptedPwd = "";
            }

        });
    }

    /**
     * Decrypts the keypad data, hashes it with the user id through getHashText2 and compares the
     * hash with the stored order password. If no password is stored, it returns false with no
     * notice, callback or request. If decryption throws, the exception is printed and null bytes
     * go to the hash. A match stores the data, sets the save state from the checkbox, reports
     * success and sends a "T" request; a mismatch clears the stored data, reports failure and
     * sends an "F" request.
     */
    private boolean verifyOrderPwd(String encryptedPwd) {
        byte[] decryptedData = null;
        try {
            decryptedData = TransKeyCipher.decryptSecureData(encryptedPwd).getBytes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String userId = LinkData.getData("&USER_ID");
        String orderPwd = LinkData.getOrderPwd();

        if (!orderPwd.equals("")) {
            String savedValue = SecureChannel.getHashText2(3, userId, decryptedData);
            if (orderPwd.equals(savedValue)) {
                formManager.setFormSharedData(FormManager.ORDERPWD_KEY, encryptedPwd);
                LinkData.setOrderPwdCorrect(saveCheckBox.isChecked());
                if (saveCheckBox.isChecked()) {
                    LinkData.setData("&ORDER_ENCPWD", encryptedPwd);
                }
                else LinkData.setData("&ORDER_ENCPWD", "");
                handlePwdResult(true, encryptedPwd);
                sendOrderPwdTransaction(true);
                return true;
            } else {
                clearOrderPwd();
                handlePwdResult(false, "");
                sendOrderPwdTransaction(false);
            }
        }
        return false;
    }

    /**
     * Gives the view a white background with rounded corners and ignores a null view.
     */
    private void setRoundedBackground(View view) {
        if (view != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            float cornerRadius = ResizeUtil.calcHResize(12);
            drawable.setCornerRadius(cornerRadius);
            view.setBackground(drawable);
        }
    }


    /**
     * Places the panel at the root's bottom edge, just below the visible area, and slides it up by
     * its own height in 200 ms. For example, with a root 1080 high and a panel 600 high, it moves
     * from y 1080 to y 480.
     */
    private void animateKeypadIn(int keypadHeight) {
        keypadLayout.setVisibility(View.VISIBLE);
        float startX = (ResizeUtil.calcHResize(122) + ResizeUtil.getStatusBarHeight()) / 2;

        keypadLayout.setY( getKeypadHeight());
        keypadLayout.setX( startX);

        keypadLayout.animate().x(startX).y(getKeypadHeight() + ( -1 * keypadHeight)).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        }).start();
    }

    /**
     * Runs when the keypad reports a cancel. keypadShowing is cleared first, so the dismiss
     * triggered by cancel() does not finish the keypad a second time. The stored password is
     * cleared and a failure is reported before the cancel notice. The external listener is told
     * last.
     */
    @Override
    public void cancel(Intent intent) {
        keypadShowing = false;
        orderPwdBar.setVisibility(View.GONE);
        transKeyCtrl.ClearAllData();
        clearOrderPwd();
        handlePwdResult(false, "");
        sendOrderPwdNotify("ORDER_PWD_CANCEL", "");
        cancel();
        if (transKeyListener != null) {
            transKeyListener.cancel(intent);
        }
    }

    /**
     * Finishes the keypad first if it is still showing, so closing the dialog also closes the
     * keypad.
     */
    @Override
    public void dismiss() {
        if (keypadShowing) {
            transKeyCtrl.finishTransKey(false);
        }
        super.dismiss();
    }

    /**
     * A null intent is forwarded to the external listener and closes the dialog. Otherwise a
     * stored fail count of five or more takes the lock path. Without a lock, the keypad's data
     * length decides the next step: 0 with a prefilled field reuses the form's stored password, 0
     * with an empty field asks for input, and any other length is verified.
     */
    @Override
    public void done(Intent intent) {
        keypadShowing = false;


        if (intent == null) {
            if (transKeyListener != null) {
                transKeyListener.done(intent);
            }
            dismiss();
        }
        else {

            int failCnt = NetConstants.getOrderPwdFailCount();
            boolean pwdLocked = failCnt >= 5;
            if (pwdLocked) {
                if (transKeyListener != null) {
                    transKeyListener.cancel(intent);
                }
                formManager.onLinkData("OrderPwdKeypad", "OrderPwdLock", null);
                if (isLoginType2) formManager.openDialog("X12m9400", "", "");
                else formManager.openDialog("X12m9401", "", "");
                dismiss();
            }
            else {

                String secureData = intent.getStringExtra("mTK_secureData");
                int dataLength = intent.getIntExtra("mTK_dataLength", 0);
                encryptedPwd = secureData;
                // A zero length means nothing was typed. The field is non-empty only when
                // initPasswordInfo prefilled it, so the password already held by the form is
                // accepted as the result.
                if (dataLength == 0) {
                    if (!TextUtils.isEmpty(passwordEdit.getText())) {
                        if (transKeyListener != null) {
                            transKeyListener.done(intent);
                        }
                        LinkData.setOrderPwdCorrect(saveCheckBox.isChecked());
                        if (saveCheckBox.isChecked()) {
                            LinkData.setData("&ORDER_ENCPWD", formManager.getOrderPassword());
                        }
                        else LinkData.setData("&ORDER_ENCPWD", "");
                        handlePwdResult(true, formManager.getOrderPassword());
                        dismiss();

                    } else {
                        MessageDialog.showConfirmAlert(getContext(), "알림", "거래 비밀번호를 입력하세요.");
                        // Redisplays the keypad in place, without the slide animation, so the user
                        // can retry.
                        showTransKeyPad(false);
                    }
                } else {
                    if (verifyOrderPwd(secureData)) {
                        if (transKeyListener != null) {
                            transKeyListener.done(intent);
                        }
                        dismiss();
                    }
                    else {
                        // A wrong password or a missing stored value keeps the dialog open and
                        // shows the keypad again.
                        showTransKeyPad(false);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views and the keypad controller already exist because the constructor ran
        // initDialog.
        this.showTransKeyPad(true);
        // After 300 ms the cursor is paused and resumed once on the keypad controller.
        orderPwdBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                transKeyCtrl.pauseCursor();
                transKeyCtrl.resumeCursor();
            }
        }, 300);
    }

    /**
     * Runs for both dismiss and cancel. It sends an empty change notice, releases the form
     * callback and sets its id to 0, so any later fireOrderPwdCallback sends nothing.
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        NotificationCenter.getInstance().removeObserver("CHANGED_CONFIGURATION", lockObserver);
        sendOrderPwdNotify("ORDER_PWD_CHANGE_NOTIFY", "");
        if (formManager != null) {
            int callbackId = formManager.m_orderPwdReqCallback;
            if (callbackId != 0) {
                formManager.releaseCallback(callbackId);
                formManager.m_orderPwdReqCallback = 0;
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        view.getId();
        event.getAction();
        return false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Calls from outside are ignored; initDialog registers this dialog itself as both listeners
     * through super, so those registrations cannot be replaced.
     */
    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
    }

    @Override
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
    }

    public void setTransKeyListener(ITransKeyActionListener listener) {
        this.transKeyListener = listener;
    }

    /**
     * Opens keypad type 5 and marks it showing at once. After 10 ms, once the panel has a height,
     * that height is stored and the panel either slides in or snaps to the bottom.
     */
    public void showTransKeyPad(boolean animate){
        transKeyCtrl.showKeypad(5);
        keypadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                keypadHeight = keypadLayout.getHeight();
                if (animate) {
                    animateKeypadIn(keypadHeight);
                }
                else {
                    keypadLayout.setY(getKeypadHeight() - keypadHeight);
                }
            }
        }, 10);
        keypadShowing = true;
    }

    /**
     * Builds the option set that initTransKeyPad passes to transKeyCtrl.init. This class never
     * starts an activity with it.
     */
    public Intent getIntentParam(int keypadType, int inputType, String label, String hint, int maxLength, String maxLengthMessage, int keypadMargin, int reduceRate) {
        Intent intent = new Intent(this.getContext(), TransKeyActivity.class);
        intent.putExtra("mTK_keypadType", keypadType);
        intent.putExtra("mTK_inputType", inputType);
        intent.putExtra("mTK_label", label);
        intent.putExtra("mTK_disableSpace", true);
        intent.putExtra("mTK_maxLength", maxLength);
        intent.putExtra("mTK_maxLengthMessage", maxLengthMessage);
        intent.putExtra("mTK_cryptType", 0);
        intent.putExtra("mTK_setHint", hint);
        intent.putExtra("mTK_setHintTextSize", 0);
        intent.putExtra("mTK_showCursor", true);
        intent.putExtra("mTK_SetEditCharReduceRate", reduceRate);
        intent.putExtra("mTK_disableSymbol", false);
        intent.putExtra("mTK_disableSymbolMessage", "심볼키는 사용할 수 없습니다.");
        intent.putExtra("mTK_SetKeypadMargin", keypadMargin);
        intent.putExtra("mTK_LeftRightMargin", 0);
        intent.putExtra("mTK_SetKeypadHighestTopMargin", 0);
        intent.putExtra("mTK_qwerty_button_margin", ResizeUtil.calcHResize(3));
        intent.putExtra("mTK_UseTalkBack", false);
        intent.putExtra("mTK_SupportSpeakPassword", true);
        intent.putExtra("mTK_UseShiftOption", true);
        intent.putExtra("mTK_Use_ClearButton", true);
        intent.putExtra("mTK_Use_Keypad_Animation", false);
        intent.putExtra("mTK_use_legacy_effect_layout", true);
        intent.putExtra("mTK_keypad_max_width_pixel_landscape", ResizeUtil.calcHResize(800));
        intent.putExtra("mTK_keypad_max_width_pixel_landscape_alignment", -1);
        return intent;
    }

    /**
     * The first key press empties any prefilled field and clears the stored password, so newly
     * typed input replaces a reused one. A haptic tick follows each key press when the haptic
     * setting is "1".
     */
    @Override
    public void input(int key) {

        if (!inputStarted) {
            inputStarted = true;
            if (!TextUtils.isEmpty(passwordEdit.getText())) {
                passwordEdit.setText("");
            }

            clearOrderPwd();
            passwordEdit.clearFocus();
        }

        if (TextUtils.equals(AppConfig.getTransKeyHaptic(), "1")) {
            Context context = getContext();
            if (context != null) {
                ResizeUtil.doHaptic(context, false, "");
            }
        }
    }

    /**
     * While the keypad is showing, Back sends the cancel notice and finishes the keypad instead of
     * closing the dialog.
     */
    @Override
    public void onBackPressed() {
        if (keypadShowing) {
            sendOrderPwdNotify("ORDER_PWD_CANCEL", "");
            transKeyCtrl.finishTransKey(false);
        }
        else super.onBackPressed();
    }

    /**
     * Builds the layout in the order the keypad controller needs. The title, checkbox and edit
     * field are set up before initTransKeyPad uses them, and initPasswordInfo runs after both
     * exist.
     */
    public void initDialog(Context context) {
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dialogRoot = (FrameLayout)inflater.inflate(LayoutRes.orderpwd_seckeypad_land, null);
        super.setContentView(dialogRoot);
        dialogRoot.setBackgroundColor(Color.argb(76, 0, 0, 0));
        // A tap on the dimmed area outside the panel closes the dialog.
        dialogRoot.setOnClickListener(view -> { dismiss(); });
        CommonLayout.setLayoutParams(dialogRoot, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, 0,0,0,0, Gravity.CENTER_HORIZONTAL);

        keypadLayout = findViewById(IdRes.keypadLayout);
        // The empty handler consumes clicks on the panel so they do not reach the root's dismiss
        // handler.
        keypadLayout.setOnClickListener(view -> { });
        CommonLayout.setLayoutParams(keypadLayout, ResizeUtil.calcHResize(800), FrameLayout.LayoutParams.WRAP_CONTENT);

        CommonLayout.setLayoutParams(findViewById(IdRes.keypadBallon), -1, -1);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(FontUtil.getHexaColor(100, "#22242A"));
        // Rounds only the top corners; the first four values are the x and y radii of the top-left
        // and top-right corners, and the bottom corners stay square.
        drawable.setCornerRadii(new float[]{ResizeUtil.calcHResize(40), ResizeUtil.calcSquareResize(40), ResizeUtil.calcHResize(40), ResizeUtil.calcHResize(40), 0, 0, 0, 0});
        keypadLayout.setBackground(drawable);

        orderPwdBar = findViewById(IdRes.orderPwdBar);
        keypadContainer = (FrameLayout)findViewById(IdRes.keypadContainer);
        CommonLayout.setLayoutParams(keypadContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, 0, 0, 0, 0, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The root has not been laid out yet, so this uses the handset height and starts the panel
        // off screen.
        keypadLayout.setY(getKeypadHeight());
        setupTitleText();
        setupSaveCheckBox();
        setupEditField();
        initTransKeyPad(context);
        if (isLoginType2) initPasswordInfo();
        super.setOnDismissListener(this);
        super.setOnCancelListener(this);

        sendOrderPwdNotify("ORDER_PWD_CHANGE_NOTIFY", "entering");
    }

    /**
     * Restores the save state from LinkData, checking the box by default before the first success.
     * When the form already holds a password, it fills the edit field with
     * SecureKeypad.makePassword output for the stored size, which lets done() accept an empty
     * keypad entry.
     */
    public void initPasswordInfo() {
        savePwdEnabled = LinkData.isOrderPwdCorrect();

        if (!hasSavedPwd) {
            saveCheckBox.setChecked(true);
        }
        else saveCheckBox.setChecked(LinkData.isOrderPwdCorrect());

        String orderPwd = formManager.getOrderPassword();
        if (orderPwd != null && !orderPwd.isEmpty()) {
            if (passwordEdit != null) {
                passwordEdit.setText(SecureKeypad.makePassword(NetConstants.getOrderPwdSize()));
            }
        }
    }

    /**
     * Creates the controller only once and binds it to this dialog's views with keypad type 5,
     * input type 2, a maximum length of 8 and a reduce rate of 20. Any exception is printed and
     * the dialog continues.
     */
    public void initTransKeyPad(Context context) {
        try {
            if (transKeyCtrl == null) {
                transKeyCtrl = new TransKeyCtrl(context);
            }

            Intent intentParam = getIntentParam(5, 2, "텍스트입력 8자", "", 8, "최대 글자 8자를 입력하셨습니다.", 0, 20);
            transKeyCtrl.init(intentParam, this.keypadContainer, this.passwordEdit, (HorizontalScrollView)this.editContainer.findViewById(IdRes.transKeyscroll), (LinearLayout)this.findViewById(IdRes.transKeylayout), (ImageButton)this.findViewById(IdRes.transClearall), (RelativeLayout)this.findViewById(IdRes.keypadBallon), null);
            transKeyCtrl.setTransKeyListener(this);
            transKeyCtrl.setTransKeyListenerEx(this);
            transKeyCtrl.setSecureKey(SecureKeypad.getSecureKey());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
