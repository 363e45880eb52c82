/*
 * Shows a translucent dialog with a secure on-screen keypad for entering an order password, checks
 * the encrypted entry against a stored hash and reports the result. The constructor reads the
 * login-type and first-success flags, builds the layout and sets up TransKeyCtrl with this dialog
 * as its listener. onCreate then slides the keypad up from the bottom. The keypad calls back
 * through done, cancel and input. A successful or failed check sends service messages, fires the
 * FormManager callback and posts an E0940 record request, whose asynchronous reply updates the
 * fail count or locks the password. Dismissal finishes the keypad if it is shown, removes the
 * configuration observer and releases the FormManager callback.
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
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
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
 * Acts as its own dismiss and cancel listener and as the keypad controller's listener, so all
 * keypad results reach done, cancel and input here. The onClick and onTouch implementations do
 * nothing.
 */
public class OrderPasswordDialog extends Dialog implements
    View.OnClickListener,
    View.OnTouchListener,
    DialogInterface.OnDismissListener,
    DialogInterface.OnCancelListener,
    ITransKeyActionListener,
    ITransKeyActionListenerEx {

  /* =========================
   * Fields
   * ========================= */

  // Root containers
  FrameLayout rootLayout = null;
  /**
   * Hidden when the keypad cancels, and used in onCreate only to post the delayed cursor refresh.
   */
  View orderPwdBar = null;

  // Keypad area
  FrameLayout keypadContainer = null;
  /**
   * Must be found before initTransKeyPad runs, because the keypad's horizontal scroll view is
   * looked up inside it.
   */
  FrameLayout editContainer = null;
  /**
   * Moved vertically by setting y: it starts at the container height, below the screen, and slides
   * to the container height minus its own height.
   */
  LinearLayout keypadLayout = null;

  // Input + actions
  EditText transEditText = null;
  /**
   * Enabled only for login type "2". Its state decides whether the encrypted password is kept in
   * "&ORDER_ENCPWD" and which save flag is sent.
   */
  CheckBox saveCheckBox = null;

  // Title
  TextView orderPwdTitle = null;

  // Data / state
  FormManager formManager;
  /**
   * Set true by showTransKeyPad and false at the start of done and cancel. Back press and dismiss
   * call finishTransKey only while it is true.
   */
  boolean keypadShown = false;

  // SecureKeypad core
  TransKeyCtrl transKeyCtrl = null;

  // Behavior flags
  boolean skipCallback = false;
  /**
   * Never reset, so only the first key press in a dialog's life clears the field and the saved
   * password.
   */
  boolean inputReceived = false;

  // Save state
  boolean saveChecked = false;
  boolean loginTypeTwo = false;         // login type "2"
  boolean hasSecFirstSuccess = false;   // first success flag from LinkData
  /**
   * Set from the keypad result in done, sent in place of the session password when the work code
   * is "05", and cleared after each record reply.
   */
  String encryptedPwd = "";             // encrypted password snapshot

  // External listeners
  ITransKeyActionListener transKeyListener = null;

  // Save static keypad height for consistent animation
  static int keypadHeight = -1;

  // Cancels the dialog when the configuration changes
  private final Observer changeObserver = new Observer() {
    @Override
    public void update(Observable o, Object data) { cancel(); }
  };

  /* =========================
   * Lifecycle
   * ========================= */

  public OrderPasswordDialog(Context context, FormManager manager, boolean skip) {
    // The translucent theme lets the semi-transparent root background set in initDialog dim the
    // screen behind.
    super(context, ResourceIds.AppTheme_Translucent_NoActionBar);

    // Observe configuration changes
    NotificationCenter.getInstance().addObserver(
        "CHANGED_CONFIGURATION", changeObserver);

    formManager = manager;
    // When true, fireResultCallback sends nothing, though the service messages are still sent.
    skipCallback = skip;

    // Read once per dialog. It decides whether the save box is enabled, whether initPasswordInfo
    // runs, and which lock dialog opens.
    loginTypeTwo = LinkData.getData("&LOGIN_TYPE").equals("2");
    // Any non-empty stored value counts as an earlier success; onPasswordEntered stores "1" after
    // a match.
    hasSecFirstSuccess = !LinkData.getData("OrderPwdSecFirstSuccess").isEmpty();

    // Must come after the two flags above, because setupSaveCheckBox and initPasswordInfo read
    // them.
    initDialog(context);
  }

  public static void cleanInstance() { /* no-op */ }

  /* =========================
   * Internal helpers (state clear / callbacks)
   * ========================= */

  private void clearSavedPassword() {
    // Called on a failed check, on keypad cancel and on the first key press. It always clears both
    // stored copies of the encrypted password, but unticks the box and resets the correct flag
    // only after an earlier success.
    LinkData.setData("&ORDER_ENCPWD", "");
    formManager.setFormSharedData(FormManager.ORDERPWD_KEY, "");

    if (hasSecFirstSuccess) {
      saveCheckBox.setChecked(false);
      LinkData.setOrderPwdCorrect(false);
    }
  }

  private void showFailCount(int count) {
    // A zero or negative count leaves the title as it is.
    if (count <= 0) return;
    String saveDes = String.format("거래비밀번호%d회 오류입니다.\n5회 오류 시 모든 거래가 제한됩니다.", count);

    // Red becomes the base colour; the spans below override it for each part of the text.
    orderPwdTitle.setTextColor(Color.rgb(255, 0, 0));
    orderPwdTitle.setLineSpacing(ResizeUtil.calcVResize(8), 1.15f);

    String countString = String.format(" %d회 오류 ", count);

    float countFontSize = FontUtil.getFontSize(5);
    float commonFontSize = FontUtil.getFontSize(0);

    // First portion with gray + medium.
    SpannableString spannable1 = new SpannableString("거래비밀번호");
    // End index 6 is the length of the six-character literal, so changing the literal means
    // changing the span ends.
    spannable1.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, 0);
    spannable1.setSpan(new AbsoluteSizeSpan((int)(countFontSize)), 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    spannable1.setSpan(new ForegroundColorSpan(FontUtil.getColor(63)), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    // Second portion with red + bold.
    SpannableString spannable2 = new SpannableString(countString);
    // The spans use the string's own length, so any count fits; a count of 3 gives " 3회 오류 ",
    // which is 7 characters.
    spannable2.setSpan(new StyleSpan(Typeface.BOLD), 0, countString.length(), 0);
    spannable2.setSpan(new AbsoluteSizeSpan((int)(countFontSize)), 0, countString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    spannable2.setSpan(new ForegroundColorSpan(FontUtil.getColor(238)), 0, countString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    // Form text with gray + medium.
    SpannableString spannable3 = new SpannableString("입니다.\n");
    // End index 5 covers the four characters plus the trailing newline that splits the title into
    // two lines.
    spannable3.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, 0);
    spannable3.setSpan(new AbsoluteSizeSpan((int)(countFontSize)), 0, 5, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    spannable3.setSpan(new ForegroundColorSpan(FontUtil.getColor(63)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    // Third portion default size + gray + default.
    SpannableString spannable4 = new SpannableString("5회 오류 시 모든 거래가 제한됩니다.");
    // End index 21 is the exact length of this literal.
    spannable4.setSpan(new AbsoluteSizeSpan((int)(commonFontSize)), 0, 21, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
    spannable4.setSpan(new ForegroundColorSpan(FontUtil.getColor(21)), 0, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    // TextUtils.concat keeps each part's spans in the joined text.
    CharSequence charSequence = TextUtils.concat(spannable1, spannable2, spannable3, spannable4);
    orderPwdTitle.setText(charSequence);

    // The title may now take more lines, so after layout the keypad is moved to rest on the bottom
    // edge again. A 2000-pixel container and a 900-pixel keypad give y = 1100 over 100 ms.
    if (keypadLayout != null) {
      keypadLayout.post(new Runnable() {
            @Override
            public void run() {
                // Checked again because the runnable runs later.
                if (keypadLayout != null) {
                    keypadLayout.animate()
                            .x(0).y(getContainerHeight() - keypadLayout.getHeight())
                            .setDuration(100)
                            .start();
                }
            }
        });
    }
  }

  /**
   * A callback id of 0 means none is registered. The payload packs the result and the password, so
   * a success with "abc" sends "<<1>><<abc>>".
   */
  private void fireResultCallback(boolean success, String password) {
    if (formManager == null) return;
    int cb = formManager.m_orderPwdReqCallback;
    if (cb == 0 || skipCallback) return;

    formManager.fireCallback(cb, "BS",
        String.format("<<%d>><<%s>>", success ? 1 : 0, password));
  }

  /**
   * Before the root is laid out its height is 0, so the handset height is used instead.
   */
  private int getContainerHeight() {
    return (rootLayout != null && rootLayout.getHeight() > 0)
        ? rootLayout.getHeight()
        : ResizeUtil.GetHandsetHeight();
  }

  /* =========================
   * UI builders / styling
   * ========================= */

  /**
   * Setup input EditText 
   */
  private void setupEditText() {
    // Container
    editContainer = (FrameLayout) this.findViewById(ViewIds.editContainer);
    if (editContainer != null) {
      // FormManager's scaler is preferred when a manager exists; otherwise ResizeUtil scales the
      // same 400.
      int editWidth = formManager != null ? formManager.calcHResize(400.0f) : ResizeUtil.calcHResize(400);
      CommonLayout.setLayoutParams(editContainer, editWidth, -2, 0, 0, 0, ResizeUtil.calcVResize(25), 17);
    }

    // EditText
    transEditText = (EditText) this.findViewById(ViewIds.transEditText);
    if (transEditText != null) {
      CommonLayout.setTextStyle(transEditText, true, false, 11, FontUtil.getColor(4), 19);
      CommonLayout.setLayoutParams(transEditText, -1, ResizeUtil.calcVResize(62), 0, 0, 0, 0, 19);

      // Returns false so every touch still reaches the EditText's own handling.
      transEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return false;
            }
        });
      // Turning off long-click stops the long-press text menu on the password field.
      transEditText.setLongClickable(false);
    }

    // Container background (rounded)
    applyRoundedBackground(editContainer);
  }

  /** Center alignment */
  private void setupTitleText() {
    orderPwdTitle = (TextView) this.findViewById(ViewIds.orderPwdTitle);
    if (orderPwdTitle != null) {
      CommonLayout.setTextStyle(orderPwdTitle, false, false, 5, FontUtil.getColor(63), 17);
      // The title has vertical margins scaled from 40 and 30 and is styled in colour 63, the same
      // grey the fail-count spans use.
      CommonLayout.setLayoutParams(orderPwdTitle, -1, -2, 0, ResizeUtil.calcVResize(40), 0, ResizeUtil.calcVResize(30), 1);
    }
  }

  // Setting "save password"
  private void setupSaveCheckBox() {
    ViewGroup container = (ViewGroup) this.findViewById(ViewIds.saveContainer);
    if (container != null) {
      CommonLayout.setLayoutParams(container, -1, -2, 0, 0, 0, ResizeUtil.calcVResize(25));
    }

    saveCheckBox = (CheckBox) this.findViewById(ViewIds.saveCheckBox);
    if (saveCheckBox != null) {
      saveCheckBox.setButtonDrawable(FontUtil.getAutoImage("ms_btn_keypadcheck", true));
      int pad = ResizeUtil.calcHResize(10);
      saveCheckBox.setPadding(pad, 0, 0, 0);

      CommonLayout.setTextStyle(saveCheckBox, false, false, 0, FontUtil.getColor(74), 16);
      // Sets the box's layout with a horizontal value scaled from 30.
      CommonLayout.setLayoutParams(saveCheckBox, -2, -2, 0, 0, ResizeUtil.calcHResize(30), 0, 21);

      saveCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView != null) {
                    // Switches the label between colour 22 when ticked and colour 74 when not.
                    buttonView.setTextColor(FontUtil.getColor(buttonView.isChecked() ? 22 : 74));
                }
            }
        });
      // When disabled the user cannot change the box, but code such as initPasswordInfo and
      // clearSavedPassword can still set it.
      saveCheckBox.setEnabled(loginTypeTwo);
    }
  }

  /**
   * Reports the password entry result.
   * @param success whether validation succeeded
   * @param result encrypted/hashed password payload
   */
  private void onPasswordEntered(boolean success, String result) {
    // Messages go out in a fixed order: change notify, then the password data, then perhaps the
    // save flag, and last the FormManager callback.
    sendOrderPwdMessage("ORDER_PWD_CHANGE_NOTIFY", "entering");

    // Password data Send
    sendOrderPwdMessage("ORDER_PWD_DATA", result);

    // On success the save flag is always sent and remembered. On failure it is sent only after an
    // earlier success and only if the box differs from the last value sent; for example, with
    // saveChecked true and the box now clear, "0" is sent and saveChecked becomes false.
    if (success) {
      hasSecFirstSuccess = true;
      LinkData.setData("OrderPwdSecFirstSuccess", "1");
      sendOrderPwdMessage("ORDER_PWD_SAVE", saveCheckBox.isChecked() ? "1" : "0");
      saveChecked = saveCheckBox.isChecked();
    } else if (hasSecFirstSuccess && (saveChecked != saveCheckBox.isChecked())) {
      sendOrderPwdMessage("ORDER_PWD_SAVE", saveCheckBox.isChecked() ? "1" : "0");
      saveChecked = saveCheckBox.isChecked();
    }

    // FormManager callback
    fireResultCallback(success, result);
  }

  private void sendOrderPwdMessage(String key, String value) {
    ServiceMessage msg = new ServiceMessage();
    msg.sKey = key;
    msg.sValue = value;
    msg.sendObject = null;
    // With no main view the message is dropped without an error.
    if(ResizeUtil.getIMainView() != null) {
      ResizeUtil.getIMainView().sendMessage(36, msg);
    }
  }

  private void requestPasswordRecord(boolean loginSuccess) {
    // The record reports whether this check succeeded ("T" or "F") and sends the session's order
    // password with a blank type.
    final String workCode = formManager.getSharedData("ORDERPWD_WORKGB", 0);
    final E0940 request = new E0940();
    final E0940.INPUT input = (E0940.INPUT) request.input;
    input.data_gbz1        = "1";
    input.useridz13        = SessionInfo2.getUserID();
    input.trad_pswd_gb_1z1 = " ";
    input.trad_pswd_no_1z300 = SessionInfo2.getOrderPwd();
    input.tf_gbz1          = loginSuccess ? "T" : "F";

    // An empty or null work code is sent as a single space. Work code "05" instead sends the
    // keypad's encrypted password with type "E".
    if (workCode != null && workCode.length() > 0) {
      input.work_cdz1 = workCode;
      if (workCode.equals("05")) {
        input.trad_pswd_gb_1z1 = "E";
        input.trad_pswd_no_1z300 = encryptedPwd;
      }
    } else {
      input.work_cdz1 = " ";
    }

    input.com_gbz2    = SystemUtil.getConnMediaCode();
    input.ip_addrz15  = SystemUtil.getPhoneNo();
    input.mac_addrz12 = SystemUtil.getMacAddress();

    // The reply arrives after verifyEncryptedPassword has already returned, so done has acted on
    // the local check by then.
    request.requestData(new Transaction.OnReceivedListener() {
      @Override
      public void onReceived(boolean isError) {
        // On a transport error only the alert is shown: the fail count and lock state stay as they
        // are.
        if (isError) {
          ResizeUtil.showAlert(formManager.getActivity(), "알림", request.getErrorMessage());
          encryptedPwd = "";
          return;
        }

        E0940.OUTPUT output = (E0940.OUTPUT) request.output;
        // These three codes carry a fail count. An empty count field becomes 0, and showFailCount
        // shows nothing for 0.
        if (output.messagez5.equals("91000") ||
            output.messagez5.equals("91200") ||
            output.messagez5.equals("92300")) {
          int failCount = 0;
          if (!output.fail_cntz8.isEmpty()) {
            failCount = Integer.parseInt(output.fail_cntz8);
          }
          SessionInfo2.setOrderPwdFailCount(failCount);
          showFailCount(failCount);
        }

        // Lock path: send the lock command, notify the link data, open the lock dialog for the
        // login type, close the form if a frame view exists, then dismiss.
        if (output.messagez5.equals("92300")) {
          TransactionHandler.sendPwdLockCommand(true);
          formManager.onLinkData("OrderPwdKeypad", "OrderPwdLock", null);
          if (loginTypeTwo) {
            formManager.openDialog("X12m9400", "", "");
          } else {
            formManager.openDialog("X12m9401", "", "");
          }
          if (formManager.getFrameView() != null) {
            formManager.closeForm();
          }
          dismiss();
        }

        // Any code other than 92400 and 92300 sends an unlock command, so 92300 stays locked.
        // 92400 closes everything only when the work code is "05".
        if (output.messagez5.equals("92400")) {
          if ("05".equals(workCode)) {
            formManager.openDialog("X12m9401", "", "");
            if (formManager.getFrameView() != null) {
              formManager.closeForm();
            }
            dismiss();
          }
        } else if (!output.messagez5.equals("92300")) {
          TransactionHandler.sendPwdLockCommand(false);
        }

        // Cleared after every reply that is not an error, so encryptedPwd is only valid between
        // done and the reply.
        encryptedPwd = "";
      }
    });
  }

  /**
   * Verify decrypted password and apply UI state.
   */
  private boolean verifyEncryptedPassword(String encryptedPwd) {
    // The parameter hides the field of the same name; done sets the field to the same value before
    // calling.
    byte[] decrypted = null;
    try {
      decrypted = TransKeyCipher.decryptSecureData(encryptedPwd).getBytes();
    } catch (Exception e) {
      e.printStackTrace();
    }

    String pwd = LinkData.getOrderPwd();
    // An empty stored hash returns false at once, with no stored data cleared, no message and no
    // record request.
    if (pwd.equals("")) {
      return false;
    }

    String userId = LinkData.getData("&USER_ID");
    // The stored hash is compared with one computed from the user id and the decrypted bytes.
    String hashed = SecureChannelManager.getHashText2(3, userId, decrypted);

    // On a match the encrypted value goes into form shared data. It is kept in "&ORDER_ENCPWD"
    // only when the box is ticked, then success is reported and recorded with "T".
    if (pwd.equals(hashed)) {
      formManager.setFormSharedData(FormManager.ORDERPWD_KEY, encryptedPwd);
      LinkData.setOrderPwdCorrect(saveCheckBox.isChecked());
      if (saveCheckBox.isChecked()) {
        LinkData.setData("&ORDER_ENCPWD", encryptedPwd);
      } else {
        LinkData.setData("&ORDER_ENCPWD", "");
      }
      onPasswordEntered(true, encryptedPwd);
      requestPasswordRecord(true);
      return true;
    }

    // On a mismatch the saved password is cleared, a failure with an empty payload is reported,
    // and the attempt is recorded with "F".
    clearSavedPassword();
    onPasswordEntered(false, "");
    requestPasswordRecord(false);
    return false;
  }

  /** GradientDrawable */
  private void applyRoundedBackground(View v) {
    // A null view is ignored.
    if (v == null) return;
    GradientDrawable bg = new GradientDrawable();
    bg.setColor(0xFFFFFFFF);
    bg.setCornerRadius(ResizeUtil.calcHResize(12));
    v.setBackground(bg);
  }

  private void animateKeypadIn(int measuredHeight) {
    keypadLayout.setVisibility(View.VISIBLE);
    // Starts the keypad just below the visible area, then slides it up over 200 ms. A 1920-pixel
    // container and an 800-pixel keypad go from y 1920 to 1120.
    keypadLayout.setY(getContainerHeight());
    keypadLayout.animate()
        .x(0)
        .y(getContainerHeight() + (measuredHeight * -1))
        .setDuration(200)
        .setListener(new Animator.AnimatorListener() {
          @Override public void onAnimationStart(Animator animation) { }
          @Override public void onAnimationEnd(Animator animation) { }
          @Override public void onAnimationCancel(Animator animation) { }
          @Override public void onAnimationRepeat(Animator animation) { }
        })
        .start();
  }

  /* =========================
   * ITransKeyActionListener / ITransKeyActionListenerEx
   * ========================= */

  @Override
  public void cancel(Intent data) {
    // Clearing the flag first means the dismiss reached through this.cancel() does not call
    // finishTransKey again.
    keypadShown = false;
    orderPwdBar.setVisibility(View.GONE);

    transKeyCtrl.ClearAllData();
    clearSavedPassword();
    // Reporting failure here also fires the FormManager callback with "<<0>><<>>".
    onPasswordEntered(false, "");

    sendOrderPwdMessage("ORDER_PWD_CANCEL", "");

    // Dialog.cancel leads to the overridden dismiss and then onDismiss, which releases the
    // callback. The outside listener is told only after that.
    this.cancel();

    if (transKeyListener != null) {
      transKeyListener.cancel(data);
    }
  }

  @Override
  public void done(Intent data) {
    // Cleared first so the dismiss calls below do not finish the keypad a second time.
    keypadShown = false;

    // With no result data the entry is not checked; the outside listener is told and the dialog
    // closes.
    if (data == null) {
      if (transKeyListener != null) {
        transKeyListener.done(data);
      }
      this.dismiss();
      return;
    }

    // Once the session fail count, set from record replies, reaches 5, the entry is not checked:
    // the outside listener gets a cancel and the lock dialog opens.
    if (SessionInfo2.getOrderPwdFailCount() >= 5) {
      if (transKeyListener != null) {
        transKeyListener.cancel(data);
      }

      formManager.onLinkData("OrderPwdKeypad", "OrderPwdLock", null);
      if (loginTypeTwo) {
        formManager.openDialog("X12m9400", "", "");
      } else {
        formManager.openDialog("X12m9401", "", "");
      }
      this.dismiss();
      return;
    }

    final String value = data.getStringExtra("mTK_secureData");
    int length = data.getIntExtra("mTK_dataLength", 0);
    this.encryptedPwd = value;

    // Length 0 means no new keys were typed. If the field still shows the placeholder from
    // initPasswordInfo, the stored password is accepted as success with no hash check and no
    // record request. An empty field instead shows an alert and puts the keypad back in place.
    if (length == 0) {
      if (!TextUtils.isEmpty(transEditText.getText())) {
        if (transKeyListener != null) {
          transKeyListener.done(data);
        }
        LinkData.setOrderPwdCorrect(saveCheckBox.isChecked());
        if (saveCheckBox.isChecked()) {
          LinkData.setData("&ORDER_ENCPWD", formManager.getOrderPassword());
        } else {
          LinkData.setData("&ORDER_ENCPWD", "");
        }
        onPasswordEntered(true, formManager.getOrderPassword());
        this.dismiss();

      } else {
        MessageDialog.showConfirmAlert(getContext(), "알림", "거래 비밀번호를 입력하세요.");
        showTransKeyPad(false);
      }
      return;
    }

    // After a failed check the dialog stays open and the keypad comes back without the slide.
    if (!verifyEncryptedPassword(value)) {
      showTransKeyPad(false);
      return;
    }

    if (transKeyListener != null) {
      transKeyListener.done(data);
    }
    this.dismiss();
  }

  @Override
  public void input(int charType) {
    if (!inputReceived) {
      inputReceived = true;
      // Clears the placeholder from initPasswordInfo so it is not mixed with new input, and drops
      // the saved password it stood for.
      if (!TextUtils.isEmpty(transEditText.getText())) {
        transEditText.setText("");
      }

      clearSavedPassword();
      transEditText.clearFocus();
    }

    // A haptic pulse is given only when the config value is "1".
    if (TextUtils.equals(AppConfig.getTransKeyHaptic(), "1") && getContext() != null) {
      ResizeUtil.doHaptic(getContext(), false, "");
    }
  }

  /* =========================
   * Event handlers
   * ========================= */

  @Override
  public void onClick(View v) {
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Reads the id and action but never consumes the event.
    v.getId();
    event.getAction();
    return false;
  }

  @Override
  public void onBackPressed() {
    // While the keypad is shown, back only sends the cancel message and finishes the keypad; the
    // dialog is not closed here. Otherwise the default back behaviour applies.
    if (keypadShown) {
      sendOrderPwdMessage("ORDER_PWD_CANCEL", "");

      transKeyCtrl.finishTransKey(false);
    } else {
      super.onBackPressed();
    }
  }

  /* =========================
   * Dialog lifecycle
   * ========================= */

  public void initDialog(Context context) {
    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The content view must be set before findViewById can find the views below.
    rootLayout = (FrameLayout) inflater.inflate(LayoutIds.orderpwd_seckeypad, null);
    super.setContentView(rootLayout);
    // Alpha 76 over black dims the screen. A tap on the root dismisses the dialog, while the
    // keypad's empty click listener takes taps so they do not reach the root.
    rootLayout.setBackgroundColor(Color.argb(76, 0, 0, 0));
    rootLayout.setOnClickListener(view -> dismiss());

    // Keypad container (top corners rounded)
    GradientDrawable bg = new GradientDrawable();
    bg.setColor(FontUtil.getHexaColor(100, "#22242A"));
    // GradientDrawable takes x/y radius pairs for the top-left, top-right, bottom-right and
    // bottom-left corners, so only the top corners are rounded.
    bg.setCornerRadii(new float[]{
        ResizeUtil.calcHResize(40), ResizeUtil.calcHResize(40),
        ResizeUtil.calcHResize(40), ResizeUtil.calcHResize(40),
        0f, 0f, 0f, 0f });
    keypadLayout = (LinearLayout) findViewById(ViewIds.keypadLayout);
    if (keypadLayout != null) {
      // Running on API 35 (Android 15) or higher
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        // Bottom padding equal to the navigation bar inset keeps the keys above that bar.
        keypadLayout.setPadding(0, 0 , 0, DisplayInfo.getNavigationBarInsetHeight(context) );
      }
      keypadLayout.setOnClickListener(view -> { });
      keypadLayout.setBackground(bg);
      // The root is not laid out yet here, so this uses the handset-height fallback to start off
      // screen.
      keypadLayout.setY(getContainerHeight());
    }

    orderPwdBar = this.findViewById(ViewIds.orderPwdBar);
    keypadContainer = (FrameLayout) this.findViewById(ViewIds.keypadContainer);

    setupTitleText();
    setupSaveCheckBox();
    // These must run before initTransKeyPad, which uses the edit field and containers they find.
    setupEditText();

    initTransKeyPad(context);

    if (loginTypeTwo) {
      initPasswordInfo();
    }

    // Called on super because this class overrides both setters to do nothing.
    super.setOnDismissListener(this);
    super.setOnCancelListener(this);

    // Change Notify Start
    sendOrderPwdMessage("ORDER_PWD_CHANGE_NOTIFY", "entering");
  }

  public void initPasswordInfo() {
    // The last sent save flag starts from the stored correct flag. Before any first success the
    // box starts ticked.
    saveChecked = LinkData.isOrderPwdCorrect();

    if (!hasSecFirstSuccess) {
      saveCheckBox.setChecked(true);
    } else {
      saveCheckBox.setChecked(LinkData.isOrderPwdCorrect());
    }

    final String encrypted = formManager.getOrderPassword();
    boolean hasEncrypted = (encrypted != null && !encrypted.isEmpty());

    if (hasEncrypted && transEditText != null) {
      // A placeholder with the session's password length stands in for a stored password; done's
      // length-0 branch accepts it.
      transEditText.setText(SecureKeypad.makePassword(SessionInfo2.getOrderPwdSize()));
    }
  }

  // Secure key keypad layout config
  public void initTransKeyPad(Context context) {
    try {
      // Created only once; any exception while setting up is printed and swallowed, which can
      // leave the listeners and key unset.
      if (transKeyCtrl == null) {
        transKeyCtrl = new TransKeyCtrl(context);
      }

      // The maximum length of 8 matches the label text.
      Intent initDataIntent = getIntentParam(
          5,
          2,
          "텍스트입력 8자",
          "",
          8,
          "최대 글자 8자를 입력하셨습니다.",
          0,
          20);

      if (DisplayInfo.isWideState()) {
        // Forces landscape keypad images in the wide display state.
        initDataIntent.putExtra("mTK_use_force_landscape_image", true);
      }

      // editContainer must already be set, because the scroll view is looked up from it.
      transKeyCtrl.init(
          initDataIntent,
          keypadContainer, transEditText,
          (HorizontalScrollView) editContainer.findViewById(ViewIds.transKeyscroll),
          (LinearLayout) this.findViewById(ViewIds.transKeylayout),
          (ImageButton) this.findViewById(ViewIds.transClearall),
          (RelativeLayout) this.findViewById(ViewIds.keypadBallon),
          null);
      transKeyCtrl.setTransKeyListener(this);
      transKeyCtrl.setTransKeyListenerEx(this);
      transKeyCtrl.setSecureKey(SecureKeypad.getSecureKey());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public Intent getIntentParam(int keypadType, int inputType, String label,
                               String hint, int maxLength, String maxLengthMsg,
                               int leftRightMargin, int qwertyRate) {
    // Carries the settings as extras; here it is passed to TransKeyCtrl.init rather than started.
    Intent intent = new Intent(getContext(), TransKeyActivity.class);
    intent.putExtra("mTK_keypadType"           , keypadType);
    intent.putExtra("mTK_inputType"            , inputType);
    intent.putExtra("mTK_label"                , label);
    intent.putExtra("mTK_disableSpace"         , true);
    intent.putExtra("mTK_maxLength"            , maxLength);
    intent.putExtra("mTK_maxLengthMessage"     , maxLengthMsg);
    intent.putExtra("mTK_cryptType"            , 0);
    intent.putExtra("mTK_setHint", hint);
    intent.putExtra("mTK_setHintTextSize", 0);
    intent.putExtra("mTK_showCursor"           , true);
    intent.putExtra("mTK_SetEditCharReduceRate", qwertyRate);
    intent.putExtra("mTK_disableSymbol"        , false);
    intent.putExtra("mTK_disableSymbolMessage", "심볼키는 사용할 수 없습니다.");
    intent.putExtra("mTK_SetKeypadMargin"      , leftRightMargin);
    intent.putExtra("mTK_LeftRightMargin", 0);
    intent.putExtra("mTK_SetKeypadHighestTopMargin", 0);
    intent.putExtra("mTK_qwerty_button_margin", ResizeUtil.calcHResize(3));
    intent.putExtra("mTK_UseTalkBack"          , false);
    intent.putExtra("mTK_SupportSpeakPassword" , true);
    intent.putExtra("mTK_UseShiftOption"       , true);
    intent.putExtra("mTK_Use_ClearButton"      , true);
    // The keypad's own animation is turned off because the dialog slides the keypad itself.
    intent.putExtra("mTK_Use_Keypad_Animation" , false);
    intent.putExtra("mTK_use_legacy_effect_layout", true);
    intent.putExtra("mTK_qwerty_height"        , 1.0f);
    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // On first show the keypad slides in; 300 ms later the cursor is paused and resumed.
    showTransKeyPad(true);
    orderPwdBar.postDelayed(new Runnable() {
      @Override
      public void run() {
        transKeyCtrl.pauseCursor();
        transKeyCtrl.resumeCursor();
      }
    }, 300);
  }

  @Override
  public void dismiss() {
    // Finishes the keypad only while it is shown. Exceptions from super.dismiss are swallowed.
    if (keypadShown) {
      transKeyCtrl.finishTransKey(false);
    }

    try {
      super.dismiss();
    } catch (Exception e) { }
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface) {
    // Runs for every way the dialog closes. It stops the configuration watch and the change
    // notify.
    NotificationCenter.getInstance().removeObserver("CHANGED_CONFIGURATION", changeObserver);
    // Change Notify Stop
    sendOrderPwdMessage("ORDER_PWD_CHANGE_NOTIFY", "");

    // Release callback
    if (formManager != null) {
      int cb = formManager.m_orderPwdReqCallback;
      if (cb != 0) {
        formManager.releaseCallback(cb);
        // Zeroed so any later fireResultCallback returns early.
        formManager.m_orderPwdReqCallback = 0;
      }
    }
  }

  @Override
  public void onCancel(DialogInterface arg0) {
    // Intentionally empty (current flow handles in cancel(data))
  }

  // Disable the default listener registration by overriding it
  @Override public void setOnDismissListener(OnDismissListener listener) { }
  @Override public void setOnCancelListener(OnCancelListener listener)   { }

  /**
   * This listener receives the done and cancel calls passed on from the keypad callbacks.
   */
  public void setTransKeyListener(ITransKeyActionListener listener) {
    transKeyListener = listener;
  }

  public void showTransKeyPad(boolean show) {
    // Called on first show and again after an empty entry or a failed check.
    transKeyCtrl.showKeypad(5);

    keypadLayout.postDelayed(new Runnable() {
      @Override
      public void run() {
        // The height is read 10 ms later, after layout, and kept in a static field shared by every
        // dialog.
        keypadHeight = keypadLayout.getHeight();
        if (show) {
          animateKeypadIn(keypadHeight);
        } else {
          // Without animation the keypad snaps to rest on the bottom edge.
          keypadLayout.setY(getContainerHeight() - keypadHeight);
        }
      }
    }, 10);

    // Set right away, before the delayed positioning runs.
    keypadShown = true;
  }
}
