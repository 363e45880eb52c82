/*
 * Wraps a masked, single-line EditText, a horizontal scroll strip and an image button in one
 * FrameLayout, and hands all three to a TransKeyCtrl so that text is entered through its secure
 * keypad instead of the system keyboard. Taps on the text field, the scroll view or its inner row
 * toggle the shared focused flag, which opens or closes the keypad. The keypad reports back
 * through cancel and done. done decrypts the returned secure data and passes both forms to the
 * registered InputEventListener, which also hears when input starts or is cancelled. The
 * constructor must build the views before the keypad controller is initialised with them.
 */
package com.cyvera.corelib.security;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.SecureKeypad;
import com.quarira.transkey.ITransKeyActionListener;
import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.TransKeyCtrl;

public class CSecEditText extends FrameLayout implements ITransKeyActionListener {
  private EditText editText;
  /**
   * Last decrypted input, its encrypted form and the keypad's dummy data. A successful done sets
   * all three together, and cancel blanks all three together.
   */
  private String plainText;
  private String secureData;
  private String dummyData;
  /**
   * Whether the keypad is open for this field. All three touch handlers read it to choose between
   * opening and closing, and every focus-out path resets it.
   */
  private boolean focused = false;
  private HorizontalScrollView scrollView;
  private LinearLayout innerLayout;
  private ImageButton imageButton;
  private TransKeyCtrl transKeyCtrl;
  private InputEventListener listener;

  private int width, height, inputType;
  private Drawable background;
  private int hintColor;
  private String hint;
  private FrameLayout frame;
  private RelativeLayout relativeContainer;
  private int textSize;
  private int keyType;

  public CSecEditText(Context context, int mode, int keyType, int givenWidth, int givenHeight, int textSize, int input, Drawable bg,
      int hintCol, String hintTxt,
      FrameLayout frame, RelativeLayout relativeContainer) {
    super(context);
    this.width = givenWidth;
    this.height = givenHeight;
    this.background = bg;
    this.hintColor = hintCol;
    this.hint = hintTxt;
    this.frame = frame;
    this.relativeContainer = relativeContainer;
    this.textSize = textSize;
    this.keyType = keyType;
    this.inputType = input;

    // Must run before the TransKeyCtrl setup below, because init receives editText, scrollView,
    // innerLayout and imageButton, which exist only after initViews.
    initViews(context);

    // A failure while creating or initialising the keypad controller is only printed, so
    // construction still succeeds. The later calls on transKeyCtrl rely on this block having
    // completed.
    try {
      this.transKeyCtrl = new TransKeyCtrl(context);
      this.transKeyCtrl.init(SecureKeypad.getIntentParam(context, 5, mode, hint, hint, inputType, "", 2, keyType), frame, editText, scrollView,
          innerLayout, imageButton, relativeContainer);
      this.transKeyCtrl.setTransKeyListener(this);
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void initViews(Context context) {
    editText = new EditText(context);
    final PasswordTransformationMethod hide = new PasswordTransformationMethod();
    editText.setTransformationMethod(hide);

    editText.setHint(hint);
    editText.setMaxLines(1);
    editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    editText.setTypeface(ResourceManager.getFont());
    editText.setHintTextColor(hintColor);
    editText.setBackgroundDrawable(this.background);
    // TYPE_NULL stops the system soft keyboard from editing the field, so entry goes through the
    // keypad opened by showTransKeyPad.
    editText.setInputType(InputType.TYPE_NULL);
    editText.setFocusable(true);
    editText.setClickable(true);
    editText.setEnabled(true);
    editText.setCursorVisible(false);
    editText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    // The first tap announces InputActive, then focuses the field and opens the keypad. The next
    // tap clears focus and closes the keypad with finishTransKey(true), so taps alternate.
    editText.setOnClickListener(new OnClickListener() {
      public void onClick(View v) {
        if (!focused) {
          if (listener != null)
            listener.onEvent("InputActive", "", "");
          editText.requestFocus();
          showTransKeyPad();
          focused = true;
        } else {
          editText.clearFocus();
          focused = false;
          transKeyCtrl.finishTransKey(true);
        }
      }
    });
    scrollView = new HorizontalScrollView(context);
    scrollView.setClickable(true);
    scrollView.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent me) {
        // Only ACTION_DOWN toggles, so one tap flips the state once rather than on every move or
        // up event. Returning false lets the scroll view keep handling the gesture itself.
        if (me.getAction() != MotionEvent.ACTION_DOWN)
          return false;
        if (!focused) {
          if (listener != null)
            listener.onEvent("InputActive", "", "");
          editText.requestFocus();
          showTransKeyPad();
          focused = true;
        } else {
          editText.clearFocus();
          focused = false;
          transKeyCtrl.finishTransKey(true);
        }
        return false;
      }
    });
    innerLayout = new LinearLayout(context);
    innerLayout.setOrientation(LinearLayout.HORIZONTAL);
    innerLayout.setClickable(true);
    // Same toggle as the scroll view, for touches that land on the row inside it.
    innerLayout.setOnTouchListener(new View.OnTouchListener() {
      public boolean onTouch(View v, MotionEvent me) {
        if (me.getAction() != MotionEvent.ACTION_DOWN)
          return false;
        if (!focused) {
          if (listener != null)
            listener.onEvent("InputActive", "", "");
          editText.requestFocus();
          showTransKeyPad();
          focused = true;
        } else {
          focused = false;
          transKeyCtrl.finishTransKey(true);
        }
        return false;
      }
    });
    scrollView.addView(innerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    imageButton = new ImageButton(context);
    imageButton.setBackgroundDrawable(ResourceManager.getSingleImage("transkey_image_button"));
    imageButton.setVisibility(INVISIBLE);

    final Rect rc1 = new Rect();
    final Rect editRect = new Rect();
    final Rect scrollRect = new Rect();
    final Rect buttonRect = new Rect();

    rc1.set(0, 0, width, height);
    editRect.set(0, 0, width, height);
    // Insets the scroll strip 8 px on the left and 4 px at top and bottom, and stops it 50 px
    // before the right edge. With width 300 and height 60 it is 242 by 52 at (8, 4).
    scrollRect.set(8, 4, width - 50, height - 4);
    // square button area at the right edge
    buttonRect.set(width - (height + 4), 4, width - 8, height - 4);

    // In the same 300 by 60 example, the button rectangle runs from x 236 to 292 and from y 4 to
    // 56, giving 56 by 52. It overlaps the right end of the scroll strip, which ends at x 250.
    FrameLayout.LayoutParams editParams = new FrameLayout.LayoutParams(editRect.width(), editRect.height(),
        Gravity.NO_GRAVITY);
    FrameLayout.LayoutParams scrollParams = new FrameLayout.LayoutParams(scrollRect.width(), scrollRect.height(),
        Gravity.NO_GRAVITY);
    FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(buttonRect.width(), buttonRect.height(),
        Gravity.NO_GRAVITY);

    // With NO_GRAVITY, FrameLayout places each child by its top-left margin, so each rectangle's
    // left and top become its position inside this view.
    editParams.setMargins(editRect.left, editRect.top, 0, 0);
    scrollParams.setMargins(scrollRect.left, scrollRect.top, 0, 0);
    buttonParams.setMargins(buttonRect.left, buttonRect.top, 0, 0);

    // Children are added in the order edit text, button, scroll view. FrameLayout draws later
    // children on top, so the scroll view lies over the text field and the button where they
    // overlap.
    this.addView(editText, editParams);
    this.addView(imageButton, buttonParams);
    this.addView(scrollView, scrollParams);
  }

  /**
   * Keeps a single listener. A new call replaces the old one, and null silences all events.
   */
  public void SetListner(InputEventListener listener) {
    this.listener = listener;
  }

  /**
   * Keypad cancel callback: closes the field, wipes the controller's data and the three stored
   * values, then reports InputCancel with empty strings.
   */
  @Override
  public void cancel(Intent ret) {
    this.focused = false;
    this.editText.clearFocus();
    this.transKeyCtrl.ClearAllData();
    this.plainText = "";
    this.secureData = "";
    this.dummyData = "";

    if (this.listener != null)
      this.listener.onEvent("InputCancel", "", "");
  }

  /**
   * Releases the drawables set in initViews and removes the shared button image from
   * ResourceManager. Nothing happens if editText was never created.
   */
  public void cleanDrawable() {
    if (editText != null) {
      editText.setBackgroundDrawable(null);
      ResourceManager.removeImage("transkey_image_button");
      imageButton.setBackgroundDrawable(null);
    }
  }

  /**
   * Keypad completion callback. A null Intent, a zero or missing mTK_dataLength, or a failed
   * decryption each end in InputCancel and leave the stored values unchanged. Only a successful
   * decryption stores all three values and reports InputComplete with the encrypted and plain
   * text.
   */
  @Override
  public void done(Intent ret) {
    editText.clearFocus();
    focused = false;

    String plainData = "";
    if (ret == null) {
      if (this.listener != null) {
        this.listener.onEvent("InputCancel", "", "");
      }
      return;
    }
    String secData = ret.getStringExtra("mTK_secureData");
    String dummy = ret.getStringExtra("mTK_dummyData");
    if (ret.getIntExtra("mTK_dataLength", 0) == 0) {
      if (this.listener != null)
        this.listener.onEvent("InputCancel", "", "");
    } else {
      // A null result from decryptSecureData is turned into an exception so that it takes the same
      // catch path as a real decryption error.
      try {
        TransKeyCipher transKeyCipher = new TransKeyCipher("SEED");

        transKeyCipher.setSecureKey(SecureKeypad.getSecureKey());
        plainData = TransKeyCipher.decryptSecureData(secData);
        if (plainData == null)
          throw new Exception("plainData decode fail...");
      } catch (Exception e) {
        e.printStackTrace();
        if (this.listener != null)
          this.listener.onEvent("InputCancel", "", "");
        return;
      }
      this.plainText = plainData;
      this.secureData = secData;
      this.dummyData = dummy;
      if (this.listener != null) {
        this.listener.onEvent("InputComplete", secData, plainData);
      }
    }
  }

  public boolean getFocus() {
    return this.focused;
  }

  /**
   * Closes the keypad and also wipes its collected data, whereas setFocusOut only closes it. The
   * stored plainText, secureData and dummyData are kept.
   */
  public void setCleanAndFocusOut() {
    this.focused = false;
    this.editText.clearFocus();

    this.transKeyCtrl.finishTransKey(true);

    this.transKeyCtrl.ClearAllData();
  }

  /**
   * str must not be null, since equals is called on it. A non-empty value also clears the keypad
   * controller's data, while an empty one leaves that data in place.
   */
  public void setEditText(String str) {
    this.editText.setText(str);
    if (!str.equals(""))
      this.transKeyCtrl.ClearAllData();
  }

  public void setFocusOut() {
    this.focused = false;
    this.editText.clearFocus();

    this.transKeyCtrl.finishTransKey(true);
  }

  /**
   * Passes the current key from SecureKeypad to the controller before each opening.
   */
  public void showTransKeyPad() {
    this.transKeyCtrl.setSecureKey(SecureKeypad.getSecureKey());
    this.transKeyCtrl.showKeypad(5);
  }

  /**
   * eventType is InputActive, InputCancel or InputComplete. The two data strings carry values only
   * for InputComplete; the other events pass empty strings.
   */
  public static abstract interface InputEventListener {
    public abstract void onEvent(String eventType, String secureData, String plainData);
  }
}
