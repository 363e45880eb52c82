/*
 * Shows an on-screen keypad inside a Dialog and records each key press only as an encrypted
 * 16-byte block, while the input row shows masked images or blank text views. init reads the
 * caller's Intent extras into a TransKeyViewData config and builds the TransKeyCipher and its key.
 * showKeypad then checks the license, fixes the keypad width and calls show, which runs onCreate
 * once to inflate and wire the views and onStart on each showing to clear input and build a
 * KeypadViewDialog. Key presses arrive through onKey, which appends or trims blocks in
 * config.encryptedData, keeps config.inputLength and config.dummyData in step, and redraws the
 * row. Done, cancel, back and finishTransKey end in finishWithResult or cancelWithMessage, which
 * report to the ITransKeyActionListener through an Intent; init must run before the first show
 * because onCreate, onStart and the key handlers all read config and cipher.
 */
package com.quarira.transkey;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarira.transkey.pattern.zhanghai.ConfigStrings;
import com.quarira.transkey.pbkdf.PBKDF;
import com.quarira.transkey.sha.HmacSelector;
import com.quarira.transkey.util.DebugLogger;
import com.quarira.transkey.util.RandomSource;
import com.quarira.transkey.util.LicenseChecker;
import com.quarira.transkey.crypto.RsaEncryptor;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Acts as the click listener for the clear button and, through IKeypadActionListener, as the key
 * listener that every KeypadViewDialog built in showKeypadAt is given with setKeyListener(this),
 * so all keypad presses come back into onKey here.
 */
public class TransKeyDialog extends Dialog implements OnClickListener, IKeypadActionListener
{
    private static final String TAG = "TransKeyCtrl";
    /**
     * Name of the drawable that masks entered characters; it is also used as the cursor image, so
     * changing it changes both.
     */
    static String passwordDrawableName = "transkey_input_password";
    /**
     * drawInputImages picks an entry by the class of the decrypted character: index 0 for lower
     * case, 1 for upper case, 2 for digits and key indexes 10 to 20, and 3 for the rest, then
     * appends a number to form a drawable name.
     */
    static String[] resourcePrefixes = {AltStringTable.decode(""),
            ConfigStrings.decode(""),
            AltStringTable.decode(""),
            ConfigStrings.decode(""),
            AltStringTable.decode("")};

    /** Common Layout object */
    private KeypadViewDialog keypadDialog;
    /**
     * Runtime simple class name, used as the log tag in onKey and showKeypad.
     */
    private final String className = getClass().getSimpleName();
    private Handler handler = new Handler();
    /**
     * Posted with a delay after each visible character in addCharImage and addDummyChar, and
     * removed on clear, delete, finish and cancel so a pending run cannot act on a reset input
     * row.
     */
    private Runnable hideRunnable = new HideRunnable(this);
    /**
     * Created by loadSound only when config.playSound is set; playKeySound reaches it only under
     * the same flag, and soundId stays 0 when the sound resource is missing, which suppresses
     * playback.
     */
    private SoundPool soundPool;
    private int soundId;

    private Context context;
    /**
     * Created in readIntentExtras; every method that encrypts, decrypts or reads the secure key
     * depends on init having run first.
     */
    private TransKeyCipher cipher;

    /**
     * Receives done from finishWithResult and cancel from cancelWithMessage and from failed
     * license checks; the license paths call it without a null check, so it must be set before
     * showKeypad.
     */
    ITransKeyActionListener actionListener;

    TransKeyDialogListener dialogListener     = null;
    ITransKeyCallbackListener callbackListener   = null;
    /**
     * Optional; onKey and onClick call input with 0 after a character was taken, 1 after a delete
     * and 2 after the clear button.
     */
    ITransKeyActionListenerEx actionListenerEx;


    /** UI layout views */
    private LinearLayout inputLayout;
    /**
     * Shows the hint while nothing is entered; its current height also caps the size of character
     * and cursor images.
     */
    private EditText editText;
    private HorizontalScrollView scrollView;
    ImageButton clearButton = null;
    private FrameLayout frameLayout;

    /** Membership variables */
    Resources resources;
    /**
     * Scaled density from the display metrics; readIntentExtras multiplies the margin extras by it
     * and text views use it for a 3-unit right margin.
     */
    private float density;
    String labelText = null;
    String messageText = null;
    String pendingText = null;
    private float textSize;
    /**
     * Built from the Intent extras in readIntentExtras and holds the whole input state:
     * encryptedData, inputLength, dummyData and the display options read by every handler.
     */
    private TransKeyViewData config = null;
    /**
     * Layout type passed to showKeypad; onCreate picks the content layout from it (4 gets its own
     * layout) and onStart rebuilds the keypad with it.
     */
    int keypadType;
    int spareCount = 0;
    /**
     * Horizontal keypad margin already converted to pixels in readIntentExtras and passed to every
     * non-4 KeypadViewDialog.
     */
    int keypadMarginPx = 0;
    /**
     * Set to true before dismissal on done, cancel and back; cancelWithMessage clears the buffered
     * input only while it is true, and the showKeypad methods reset it after show.
     */
    private boolean finished = false;
    /**
     * Reused across max-length warnings so repeated presses update one toast's text instead of
     * stacking new toasts.
     */
    Toast toast = null;
    /**
     * Keypad width in pixels; 0 means showKeypad should derive it from the display width.
     */
    private int keypadWidth = 0;
    private final String defaultText = "";
    /**
     * One-shot shift state for layouts 6 and 8 when config.useShiftOption is on; switchKeypadPage
     * toggles it and handleKeyInput drops back to the base layout while it is false.
     */
    boolean shifted = false;
    /**
     * Copied from config.useClearButton; when false the clear button is hidden with GONE and never
     * gets a click listener.
     */
    boolean clearButtonEnabled = true;
    /**
     * When true, init sets FLAG_SECURE on the window.
     */
    boolean preventCapture = false;
    /**
     * Delay in seconds before hideRunnable runs; multiplied by 1000 for Handler.postDelayed, so
     * the default 2 gives 2000 ms.
     */
    int hideDelaySeconds = 2;
    /**
     * Forwarded to KeypadFactory.setReArrange each time showKeypadAt builds a keypad, so a change
     * applies from the next layout switch.
     */
    boolean reArrangeKeypad = true;


    /**
     * Static, so the value from the last init is shared by every instance; it is read straight
     * from the extra and may be null.
     */
    protected static String dummyString = "";

    private View cancelButton = null;
    /**
     * Applied to the cancel button's enabled state and visibility in onCreate;
     * setCancelNaviBtnEnable later changes only the enabled state.
     */
    private boolean cancelNaviEnabled = false;
    private View completeButton = null;
    private boolean completeNaviEnabled = false;

    /**
     * Default keypad width cap in dp for layouts other than 4; dialogWidthCompact is the cap for
     * layout 4.
     */
    private final int dialogWidthDefault = 600; //default
    private final int dialogWidthCompact = 300; //compact
    /**
     * Width cap in dp read from the extras and clamped in showKeypad to 200–400 for layout 4 or
     * 500–1000 otherwise.
     */
    private int keypadWidthDp = 0;
    /**
     * When true, handleKeyInput fills bytes 2–15 of each block with random bytes, so pressing the
     * same key twice gives different ciphertext; when false those bytes stay zero.
     */
    boolean sameKeyEncrypt = true;
    /**
     * Bytes from an extra; when present with crypt type 1, generateKey derives the secure key from
     * them.
     */
    byte[] keyMaterial = null;
    /**
     * When non-empty at finish, putResultExtras adds an RSA-encrypted copy of the MAC-prefixed
     * cipher data.
     */
    private String rsaPublicKey = "";

    /**
     * Title for the min-length and disabled-symbol alerts; it comes from an extra and may be null.
     */
    private String alertTitle = "";


    /**
     * Only captures the context, its resources and the scaled density; config and cipher do not
     * exist until init is called.
     */
    public TransKeyDialog(Context context) {
        super(context);

        this.context = context;
        resources = context.getResources();
        density = context.getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * Resets the input row and the encrypted buffer together so views and data cannot disagree; it
     * dereferences config, so it cannot run before init.
     */
    public void clearAllData() {
        // inputLayout is null until findViews runs in onCreate, which is why readIntentExtras can
        // call this before the dialog is created.
        if(inputLayout != null && inputLayout.getChildCount() > 0) {
            inputLayout.removeAllViews();
        }

        // Initialization of Buffer Array
        config.encryptedData = null;
        config.inputLength = 0;
        config.dummyData = "";

        updateInputHint();

    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Always consume the event so nothing is populated for accessibility.
        return true;
    }

    /**
     * Call this method to finish Transkey.
     */
    public void finishTransKey(boolean result) {
        // finished is set before dismiss so that the cancel path, which clears data only when
        // finished is true, drops the buffered input; the done path hands the data to the listener
        // through putResultExtras instead.
        updateInputHint();

        finished = true;
        dismiss();

        if(result) finishWithResult(null);
        else cancelWithMessage(null);
    }

    /**
     * Derives a key with PBKDF.pbkdf2 under the HMAC algorithm named by HmacSelector, passing the
     * given bytes, an empty byte array, 1024 and 16; any failure is thrown to readIntentExtras,
     * which then falls back to the mTK_secureKey extra.
     */
    public byte[] generateKey(byte[] salt) throws GeneralSecurityException {
        byte[] kbdf_latest = null;
        kbdf_latest = PBKDF.pbkdf2(HmacSelector.getAlgorithmName(), salt, new byte[]{}, 1024, 16);

        return kbdf_latest;
    }

    /**
     * get encrypted data length.
     */
    public int getInputLength() {
        // Number of characters entered, which is also the number of 16-byte blocks in
        // config.encryptedData.
        return config.inputLength;
    }

    /**
     * get secure key.
     */
    public byte[] getSecureKey() {
        // Delegates to the cipher, so calling this before init throws because cipher is still
        // null.
        return cipher.getSecureKey();
    }

    /**
     * initialization.
     *
     * @param data
     *            Intent
     */
    public void init(Intent data) {
        // Builds config and cipher and applies every option; this must happen before the first
        // show, since onCreate and onStart read both.
        readIntentExtras(data);

        // FLAG_SECURE keeps the window contents out of screenshots and non-secure displays.
        if(preventCapture) getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * get boolean. application is shown.
     */
    public boolean isShowKeypad() {
        // True while the Dialog itself is showing, whether or not the keypad view inside it is
        // visible.
        return isShowing();
    }

    /**
     * get booned. keypad layout is shown.
     */
    public boolean isShown() {
        // Asks the current KeypadViewDialog, which is only created in showKeypadAt, so this is
        // false until the dialog has been started.
        if (keypadDialog != null)
            return keypadDialog.isShown();

        return false;
    }

    /**
     * hardware back-button
     */
    @Override
    public void onBackPressed() {
        // Dialog.onBackPressed cancels the dialog when it is cancelable; the explicit dismiss and
        // the cursor removal make the result the same as the keypad's cancel key.
        super.onBackPressed();

        if (config.showCursor)
            removeCursor(inputLayout);

        // Marks the session finished so cancelWithMessage also clears the buffered input.
        finished = true;

        dismiss();

        cancelWithMessage(null);
    }

    @Override
    public void onClick(View v) {
        // Only the clear button is handled, and only while a main action listener is set; other
        // views registered here are ignored.
        if (actionListener != null && clearButton != null) {
            if (v.getId() == clearButton.getId()) {
                if (toast != null) {
                    toast.cancel();
                }

                // timer
                handler.removeCallbacks(hideRunnable);

                // Clearing removes every child, including the cursor, so resumeCursor adds it back
                // on the empty row.
                clearAllData();
                resumeCursor();

                updateInputHint();

                // Code 2 reports a full clear, as opposed to 0 for an added character and 1 for a
                // delete in onKey.
                if (actionListenerEx != null) {
                    actionListenerEx.input(2);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dialog calls this once, on the first show, so the view lookups and button wiring here
        // run once per instance while onStart runs on every showing.
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must come before setContentView or the window rejects the request;
        // layout type 4 uses its own content layout.
        setContentView(keypadType == 4 ? resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName()) : resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName()));

        int backgroundResId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
        View backgroundView = findViewById(resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName()));
        backgroundView.setBackgroundResource(backgroundResId);
        // findViews must run before reloadInput, which reads editText's text size and fills
        // inputLayout.
        findViews();
        reloadInput();

        //added secure key data.
        byte[] key = cipher.getSecureKey();
        // Covers a cipher left without a key, for example after setSecureKey was given an empty
        // array, so encryption always has a key.
        if(key == null || key.length == 0) {   //if zero length or null.
            cipher.generateSecureKey();
        }

        // Both navigation buttons are optional in the layout; each is enabled and shown only when
        // its flag was set before the dialog was created.
        cancelButton = (View) findViewById(resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName()));
        if(cancelButton != null){
            cancelButton.setEnabled(cancelNaviEnabled);
            if(cancelNaviEnabled == false){
                cancelButton.setVisibility(View.INVISIBLE);
            }else{
                cancelButton.setVisibility(View.VISIBLE);
            }
            cancelButton.setOnClickListener(cancelClickListener);
        }
        completeButton = (View) findViewById(resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName()));
        if(completeButton != null){
            completeButton.setEnabled(completeNaviEnabled);
            if(completeNaviEnabled == false){
                completeButton.setVisibility(View.INVISIBLE);
            }else{
                completeButton.setVisibility(View.VISIBLE);
            }
            completeButton.setOnClickListener(completeClickListener);
        }

        // With neither navigation button in use, the whole navigation bar is removed from the
        // layout with GONE instead of leaving an empty row.
        if(completeNaviEnabled == false && cancelNaviEnabled == false){
            RelativeLayout naviLayout = (RelativeLayout)findViewById(resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName()));
            if(naviLayout != null){
                naviLayout.setVisibility(View.GONE);
            }
        }
        // Language values 1 to 14 each select their own background drawables for the two buttons;
        // any other value, including 0, keeps the backgrounds from the layout.
        switch (config.language) {
            case 1:
                if(completeButton != null){
                    final int completeBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    completeButton.setBackgroundResource(completeBgId);
                }
                if(cancelButton != null){
                    final int cancelBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    cancelButton.setBackgroundResource(cancelBgId);
                }
                break;
            case 2:
                if(completeButton != null){
                    final int completeBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    completeButton.setBackgroundResource(completeBgId);
                }
                if(cancelButton != null){
                    final int cancelBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    cancelButton.setBackgroundResource(cancelBgId);
                }
                break;
            case 3:
                if(completeButton != null){
                    final int completeBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    completeButton.setBackgroundResource(completeBgId);
                }
                if(cancelButton != null){
                    final int cancelBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    cancelButton.setBackgroundResource(cancelBgId);
                }
                break;
            case 4:
                if(completeButton != null){
                    final int completeBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    completeButton.setBackgroundResource(completeBgId);
                }
                if(cancelButton != null){
                    final int cancelBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    cancelButton.setBackgroundResource(cancelBgId);
                }
                break;
            case 5:
                if(completeButton != null){
                    final int completeBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    completeButton.setBackgroundResource(completeBgId);
                }
                if(cancelButton != null){
                    final int cancelBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    cancelButton.setBackgroundResource(cancelBgId);
                }
                break;
            case 6:
                if(completeButton != null){
                    final int completeBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    completeButton.setBackgroundResource(completeBgId);
                }
                if(cancelButton != null){
                    final int cancelBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    cancelButton.setBackgroundResource(cancelBgId);
                }
                break;
            case 7:
                if(completeButton != null){
                    final int completeBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    completeButton.setBackgroundResource(completeBgId);
                }
                if(cancelButton != null){
                    final int cancelBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    cancelButton.setBackgroundResource(cancelBgId);
                }
                break;
            case 8:
                if(completeButton != null){
                    final int completeBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    completeButton.setBackgroundResource(completeBgId);
                }
                if(cancelButton != null){
                    final int cancelBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    cancelButton.setBackgroundResource(cancelBgId);
                }
                break;
            case 9:
                if(completeButton != null){
                    final int completeBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    completeButton.setBackgroundResource(completeBgId);
                }
                if(cancelButton != null){
                    final int cancelBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    cancelButton.setBackgroundResource(cancelBgId);
                }
                break;
            case 10:
                if(completeButton != null){
                    final int completeBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    completeButton.setBackgroundResource(completeBgId);
                }
                if(cancelButton != null){
                    final int cancelBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    cancelButton.setBackgroundResource(cancelBgId);
                }
                break;
            case 11:
                if(completeButton != null){
                    final int completeBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    completeButton.setBackgroundResource(completeBgId);
                }
                if(cancelButton != null){
                    final int cancelBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    cancelButton.setBackgroundResource(cancelBgId);
                }
                break;
            case 12:
                if(completeButton != null){
                    final int completeBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    completeButton.setBackgroundResource(completeBgId);
                }
                if(cancelButton != null){
                    final int cancelBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    cancelButton.setBackgroundResource(cancelBgId);
                }
                break;
            case 13:
                if(completeButton != null){
                    final int completeBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    completeButton.setBackgroundResource(completeBgId);
                }
                if(cancelButton != null){
                    final int cancelBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    cancelButton.setBackgroundResource(cancelBgId);
                }
                break;
            case 14:
                if(completeButton != null){
                    final int completeBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    completeButton.setBackgroundResource(completeBgId);
                }
                if(cancelButton != null){
                    final int cancelBgId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
                    cancelButton.setBackgroundResource(cancelBgId);
                }
                break;
            default:
                break;
        }

        // The listener gets the created dialog and the view found under this id, after all other
        // setup in onCreate is done.
        int listenerViewId = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
        if(dialogListener != null)
            dialogListener.onDialogCreated(this, findViewById(listenerViewId));

    }

    @Override
    public void onDrawPopup(KeyButton key) {
        // Popup drawing requests from the keypad are only logged.
        DebugLogger.logDebug(TAG, AltStringTable.decode(""));
    }

    @Override
    public void onKey(KeyButton key) {
        // Negative key codes are control keys handled here; codes 0 and above, and -4 for space,
        // are character keys that reach handleKeyInput.
        DebugLogger.logDebug(className, AltStringTable.decode(""));

        // -8 deletes the last character and its block, then reports code 1 to the extended
        // listener.
        if (key.keyCode == -8) {
            deleteLastChar();
            if (actionListenerEx != null) {
                actionListenerEx.input(1);
            }
        } else if (key.keyCode == -6) {
            // -6 moves between pages of a layout; see switchKeypadPage for which layouts respond.
            switchKeypadPage();
        } else if (key.keyCode == -5) {

            // Done is refused while fewer than minLength characters were entered; with minLength 4
            // and three entered, the alert is shown and the keypad stays open.
            if (config.minLength > 0 && config.inputLength < config.minLength) {
                showAlert();
                return;
            }

            if (config.showCursor)
                removeCursor(inputLayout);

            // finished is set before dismiss and finishWithResult; the sound is played after the
            // result is delivered and this branch returns before vibration and the hint update.
            finished = true;

            dismiss();

            finishWithResult(null);
            playKeySound(key);


            return;
        } else if (key.keyCode == -10) {
            if (config.showCursor)
                removeCursor(inputLayout);

            finished = true;

            dismiss();

            cancelWithMessage(null);

            return;
        } else if (key.keyCode == -1) {

            // Without sequential mode the current layout is rebuilt as is, which can give a new
            // arrangement when KeypadFactory re-arrangement is on; with it, layouts 5 and 6 go to
            // 7 and layouts 7 and 8 go to 5.
            if (!config.sequentialKey)
                showKeypadType(keypadDialog.layoutType);
            else {

                int curr_type = keypadDialog.layoutType;

                if (curr_type == 5 || curr_type == 6)
                    showKeypadType(7);
                else if (curr_type == 7 || curr_type == 8)
                    showKeypadType(5);

            }
        } else if (key.keyCode == -2) {

            // -2 opens the symbol layout 9 and records the layout it came from, so -3 can return
            // to it; pressing it while already on 9 does nothing.
            if (!config.disableSymbol) {


                int curr_type = keypadDialog.layoutType;
                if (curr_type != 9) {
                    config.previousKeypadType = curr_type;
                    showKeypadType(9);
                }

            } else {
                // Button title defaults to one string and is replaced for language 0 and language
                // 2; other languages keep the default.
                String alert_button_title = ConfigStrings.decode("");
                switch (config.language) {
                    case 0:
                        alert_button_title = ConfigStrings.decode("");
                        break;
                    case 2:
                        alert_button_title = AltStringTable.decode("");
                        break;
                    default:
                        break;
                }

                String alert_msg = AltStringTable.decode("");
                // A non-empty disableSymbolMessage from the extras replaces the built-in message.
                if(config.disableSymbolMessage != null && config.disableSymbolMessage.length() > 0){
                    alert_msg = config.disableSymbolMessage;
                }

                new AlertDialog.Builder(context)
                        .setTitle(alertTitle)
                        .setMessage(alert_msg)
                        .setPositiveButton(alert_button_title, new ErrorDialogListener(this)).show();
            }
        } else if (key.keyCode == -3) {
            // -3 returns from the symbol layout; with no recorded layout (0), it falls back to
            // layout 5.
            if (config.previousKeypadType == 0) {
                config.previousKeypadType = 5;
            }

            showKeypadType(config.previousKeypadType);
        } else if (config.disableSpace && key.keyCode == -4) {
            return;
        } else if (handleKeyInput(key)) {
            if (actionListenerEx != null) {
                actionListenerEx.input(0);
            }
        }

        // Reached by every branch that does not return early, including control keys such as page
        // and symbol switches, so they also click and vibrate.
        playKeySound(key);
        vibrateIfNeeded();
        updateInputHint();
    }

    @Override
    protected void onStart() {
        // Runs on every showing, after onCreate on the first one; clearAllData here means each
        // showing starts with an empty input.
        super.onStart();

        if (keypadDialog != null)
            keypadDialog.setVisibility(View.VISIBLE);

        // Also drops input drawn during onCreate's reloadInput, so a reopened dialog never shows
        // earlier characters.
        clearAllData();


        showKeypadAt(keypadType, keypadWidth);

        // When the keypad reports a width, the container is sized to that width plus the padding
        // dimension on both sides; for a 900 px keypad and 12 px padding it becomes 924 px,
        // otherwise it uses keypadWidth.
        if (((int) (keypadDialog.getTotalWidth()) > 0)) {
            int resId_paddingsize = resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
            int paddingSize = (int) resources.getDimension(resId_paddingsize);
            findViewById(resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName())).setLayoutParams(new FrameLayout.LayoutParams((int) keypadDialog.getTotalWidth() + (paddingSize * 2), FrameLayout.LayoutParams.WRAP_CONTENT));
        } else {
            findViewById(resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName())).setLayoutParams(new FrameLayout.LayoutParams(keypadWidth, FrameLayout.LayoutParams.WRAP_CONTENT));
        }

        // The optional title view shows config.label, which readIntentExtras turned into an empty
        // string when it was missing.
        TextView titleText = (TextView)findViewById(resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName()));
        if(titleText != null)
            titleText.setText(config.label);

        resumeCursor();

        updateInputHint();

        // A keypad that is not ready after the setup above has any input cleared again.
        if (!keypadDialog.isReady()) {
            clearAllData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Removes the first spacer and cursor pair while a cursor is in use; resumeCursor adds one
     * back.
     */
    public void pauseCursor() {
        if (config.showCursor)
            removeCursor(inputLayout);
    }

    /**
     * Each call appends a new spacer and cursor pair to the end of the row, and removeCursor
     * removes only the first pair it finds, so calls should alternate with a removal.
     */
    public void resumeCursor() {
        if (config.showCursor) {
            addCursor(inputLayout, context);
        }
    }

    /**
     * Updates the stored flag and the enabled state only; visibility is decided once in onCreate
     * from the flag at that time.
     */
    public void setCancelNaviBtnEnable(boolean enable){
        cancelNaviEnabled = enable;
        if(cancelButton != null){
            cancelButton.setEnabled(enable);
        }
    }

    public void setCompleteNaviBtnEnable(boolean enable){
        completeNaviEnabled = enable;
        if(completeButton != null){
            completeButton.setEnabled(enable);
        }
    }

    /**
     * Applied to the factory at once and again on every keypad build in showKeypadAt.
     */
    public void setReArrangeKeapad(boolean enable){
        reArrangeKeypad = enable;
        KeypadFactory.setReArrange(context, reArrangeKeypad);
    }

    /**
     * set secure key.
     *
     * @param key
     *            secure key
     */
    public void setSecureKey(byte[] key) {
        // Replaces the cipher's key; blocks already in config.encryptedData were encrypted under
        // the old key, so this should be done before any input.
        cipher.setSecureKey(key);
    }


    /**
     * set TransKey listener for notify event.
     *
     * @param listener
     *            TransKeyListener
     */
    public void setTransKeyDialogListener(TransKeyDialogListener listener) {
        dialogListener = listener;
    }

    /**
     * set TransKey listener for notify event.
     *
     * @param listener
     *            TransKeyListener
     */
    public void setTransKeyListener(ITransKeyActionListener listener) {
        actionListener = listener;
    }

    public void setTransKeyListenerCallback(ITransKeyCallbackListener listener){
        callbackListener = listener;
    }

    public void setTransKeyListenerEx(ITransKeyActionListenerEx listener){
        actionListenerEx = listener;
    }


    /**
     * show keypad layout.
     *
     * @param iKeypadType
     *            KeypadType
     */
    @SuppressLint("NewApi")
    public void showKeypad(int iKeypadType, int iKeypadWidth) {

        //check license
        LicenseChecker checker = new LicenseChecker(context, config.licenseInfo);
        // A negative license result cancels through the action listener with an error message
        // carrying the result code and shows a toast, and the dialog is not shown.
        int result = checker.checkLicense();

        if (result < 0) {
            Intent error = new Intent();
            error.putExtra("mTK_errorMessage", ConfigStrings.decode("") + result);

            // actionListener is used without a null check on this path.
            actionListener.cancel(error);

            Toast.makeText(context, AltStringTable.decode("") + result, Toast.LENGTH_LONG).show();

            return;
        }

        // Generates secret key if it is not set.
        byte[] key = cipher.getSecureKey();
        // Makes sure a key exists before any key press can be encrypted.
        if(key == null || key.length == 0) {  //if zero length or null.
            cipher.generateSecureKey();
        }

        // Get display from window manager.
        WindowManager wm = (WindowManager) context.getSystemService(ConfigStrings.decode(""));
        // The default display supplies the width from which an automatic keypad width is derived
        // below.
        Display display = wm.getDefaultDisplay();

        keypadType = iKeypadType;
        keypadWidth = iKeypadWidth;

        // The requested cap is clamped before use: for layout 4, 450 becomes 400 and 150 becomes
        // 200; for other layouts, 300 becomes 500 and the default 600 is kept.
        if(iKeypadType == 4)
        {
            keypadWidthDp = keypadWidthDp >= 400 ? 400 : keypadWidthDp;
            keypadWidthDp = keypadWidthDp <= 200 ? 200 : keypadWidthDp;
        }
        else
        {
            keypadWidthDp = keypadWidthDp >= 1000 ? 1000 : keypadWidthDp;
            keypadWidthDp = keypadWidthDp <= 500 ? 500 : keypadWidthDp;
        }

        DebugLogger.logDebug(className, AltStringTable.decode("") + keypadWidthDp);

        // A width of 0 asks for an automatic width of 90% of the display width in dp, capped at
        // keypadWidthDp; a nonzero width passed in is used as pixels unchanged.
        if (keypadWidth == 0) {

            // measure keypad width.
            // default width is 90% of display width.
            int rotation = ((WindowManager) context
                    .getSystemService(ConfigStrings
                            .decode("")))
                    .getDefaultDisplay().getRotation();

            // For example, a display width that converts to 360 dp gives 324 dp here, which is
            // kept under a 600 dp cap and turned back into pixels.
            float keypad_width = Utils.convertPixelsToDp(display.getWidth(),
                    context) * .9f;

            // Keypad's max width is keypadWidthDp.
            DisplayMetrics metrics = resources.getDisplayMetrics();
            keypad_width = keypad_width > keypadWidthDp ? keypadWidthDp : keypad_width;
            keypadWidth = (int) (Utils.convertDpToPixel(keypad_width, context));
        }

        // show triggers onCreate on the first call and onStart on every call, where the keypad is
        // actually built with keypadType and keypadWidth.
        show();

        // Reset after show, so the next done or cancel starts from an open session.
        finished = false;
    }

    /**
     * get byte array from string.
     *
     * @param s
     *            string
     * @return byte[] byte array
     */
    public byte[] toByteArray(String s) {
        // Reads two hex digits per byte, high digit first: "0aff" gives {0x0a, (byte) 0xff}; the
        // string must hold an even number of hex digits.
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
                    .digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Alert for the minimum length check in onKey; the dialog stays open and input is kept.
     */
    private void showAlert() {
        String alert_button_title = ConfigStrings.decode("");
        // Same title choice as the disabled-symbol alert: default, with its own strings for
        // language 0 and 2.
        switch (config.language)
        {
            case 0:
                alert_button_title = ConfigStrings.decode("");
                break;
            case 2:
                alert_button_title = AltStringTable.decode("");
                break;
            default:
                break;
        }

        // A non-empty minLengthMessage from the extras replaces the message built from the minimum
        // length.
        String alert_msg = config.minLength + AltStringTable.decode("");

        if(config.minLengthMessage != null && config.minLengthMessage.length() > 0) {
            alert_msg = config.minLengthMessage;
        }

        new AlertDialog.Builder(context)
                .setTitle(alertTitle)
                .setMessage(alert_msg)
                .setPositiveButton(alert_button_title, new ConfirmDialogListener(this)).show();
    }

    /**
     * Rebuilds the image row from config.encryptedData by decrypting each 16-byte block; it needs
     * the cipher key that produced the blocks, and inputLength must match the buffer size.
     */
    private void drawInputImages() {
        final byte[] temp = new byte[16];

        if (config.inputLength > 0) {
            for (int i = 0; i < config.inputLength; i++) {
                int resourceId=0;
                Drawable drawable = null;

                // these view types show the real key image only for the last input.
                if ((config.viewType == 2 || config.viewType == 3) && i != config.inputLength - 1) {
                    resourceId = context.getResources().getIdentifier(
                            passwordDrawableName, AltStringTable
                                    .decode(""), context.getPackageName());

                    drawable = context.getResources().getDrawable(resourceId);
                } else {
                    // decryption data.
                    System.arraycopy(config.encryptedData, i
                            * 16, temp, 0, 16);

                    // Blocks are laid out one after another, so entry i is the 16 bytes at offset
                    // i * 16; the third entry starts at byte 32.
                    final byte[] dec = cipher.decryptData(temp, 16);

                    // handleKeyInput stored layout type + 1 in byte 0 and key code + 1 in byte 1,
                    // so both are reversed here; a block [6, 4, ...] means layout 5 and key index
                    // 3.
                    int keyIndex = dec[1] - 1;
                    int mat=0;
                    // Layouts 4 to 9 each select a key table from TransKeyActivity; any other
                    // layout gives 0.
                    switch ((dec[0] - 1)) {
                        case 4:
                            mat = TransKeyActivity.numberKeys[keyIndex];
                            break;

                        case 5:
                            mat = TransKeyActivity.lowerKeys[keyIndex];
                            break;

                        case 6:
                            mat = TransKeyActivity.upperKeys[keyIndex];
                            break;

                        case 7:
                            mat = TransKeyActivity.extraLowerKeys[keyIndex];
                            break;

                        case 8:
                            mat = TransKeyActivity.extraUpperKeys[keyIndex];
                            break;

                        case 9:
                            mat = TransKeyActivity.symbolKeys[keyIndex];
                            break;

                        default:
                            mat = 0;
                            break;
                    }
                    // The table entry is turned into a character with TransKeyCipher.DEC_WORD, and
                    // its class picks the drawable prefix below.
                    int C = (char) TransKeyCipher.DEC_WORD(mat);

                    String image ="";

                    // Lower case letters are numbered from 'a': 'd' is 100 - 97 = 3, so the name
                    // is the first prefix followed by "3"; upper case letters are numbered from
                    // 'A' in the same way.
                    if ( Character.isLowerCase((char) C)) {
                        C -= 97;
                        image = new StringBuilder().insert(0, resourcePrefixes[0])
                                .append(C).toString();
                    }

                    else if (Character.isUpperCase((char) C)) {
                        C -= 65;
                        image = new StringBuilder().insert(0, resourcePrefixes[1])
                                .append(C).toString();
                    }

                    else if (Character.isDigit((char) C)) {
                        // Digits use the key index, not the character, so the drawable follows the
                        // key's position.
                        image = new StringBuilder().insert(0, resourcePrefixes[2])
                                .append(keyIndex).toString();
                    }

                    else if (Character.isSpace((char) C)) {
                        image = ConfigStrings.decode("");
                    }

                    else if (keyIndex >= 10 && keyIndex < 21) {
                        // Non-letter, non-digit keys at indexes 10 to 20 share the digit prefix.
                        image = new StringBuilder().insert(0, resourcePrefixes[2])
                                .append(keyIndex).toString();
                    }

                    else {
                        // Higher indexes are renumbered as dec[1] - 12, which is the key index
                        // minus 11: index 30 becomes 19.
                        if(keyIndex >= 21) {
                            keyIndex = dec[1] - 12;
                        }
                        image = new StringBuilder().insert(0, resourcePrefixes[3])
                                .append(keyIndex).toString();
                    }

                    // A name with no matching drawable gives id 0, and getDrawable then throws
                    // Resources.NotFoundException.
                    resourceId = context.getResources().getIdentifier(
                            image, AltStringTable
                                    .decode(""), context.getPackageName());

                    // get drawable.
                    drawable = context.getResources().getDrawable(resourceId);
                }

                // start create character view.
                PasswordImageView deletableImageView = new PasswordImageView(this, context);
                // With a reduce rate, images shrink by that percentage and scale by the keypad's
                // width ratio: a 50-pixel image at rate 40 and ratio 1.0 becomes 30 pixels; a rate
                // of 100 gives zero size.
                if(config.editCharReduceRate > 0) {
                    int image_width = (int)(drawable.getIntrinsicWidth() * (100 - config.editCharReduceRate) / 100f * keypadDialog.getWidthRatio()) ;
                    int image_height = (int)(drawable.getIntrinsicHeight() * (100 - config.editCharReduceRate) / 100f * keypadDialog.getWidthRatio());

                    LinearLayout.LayoutParams temp_param = new LinearLayout.LayoutParams(image_width, image_height);

                    deletableImageView.setLayoutParams(temp_param);
                }
                deletableImageView.setImageDrawable(drawable);
                // Views are appended in input order, so the row's children line up with the blocks
                // in config.encryptedData.
                inputLayout.addView(deletableImageView);
                // end of create character view.
            }
        }
    }

    /**
     * Scrolls the input row to its right end, where the newest character and the cursor are.
     */
    final void scrollInputToEnd() {
        scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    private void vibrateIfNeeded() {
        // Vibration uses the duration and strength from the config and happens only when
        // config.vibrate is set.
        if(config.vibrate)
            Utils.vibrate(context, config.vibrateDuration, config.vibrateStrength);
    }

    /**
     * Adds the image for a newly accepted key; called by handleKeyInput only after the key's block
     * was encrypted and stored.
     */
    private void addCharImage(KeyButton key) {
        // Masks the character shown before this one first, so at most one real key image is
        // visible in view types 2, 3 and 4.
        this.replaceLastImage();

        int resourceId = 0;
        // The image is chosen by the current layout and key code, without decrypting anything.
        String image = ITranskeyCommon.getKeypadImageName(keypadDialog.layoutType, key.keyCode);
        resourceId = context.getResources().getIdentifier(image, AltStringTable.decode(""), context.getPackageName());

        // get drawable for making ImageView object.
        Drawable drawable = context.getResources().getDrawable(resourceId);

        // use the password image for this view type.
        if (config.viewType == 3) {
            // View type 3 shows the mask image even for the newest character.
            resourceId = context.getResources().getIdentifier(passwordDrawableName, ConfigStrings.decode(""), context.getPackageName());

            drawable = context.getResources().getDrawable(resourceId);
        }

        // draw cursor.
        if (config.showCursor) {
            removeCursor(inputLayout);
        }

        KeyImageButtonView deletableImageView = new KeyImageButtonView(this, context);
        if(config.editCharReduceRate > 0) {
            // Same scaling as drawInputImages, with an extra cap against the input field height
            // below.
            int image_width = (int)(drawable.getIntrinsicWidth() * (100 - config.editCharReduceRate) / 100f * keypadDialog.getWidthRatio()) ;
            int image_height = (int)(drawable.getIntrinsicHeight() * (100 - config.editCharReduceRate) / 100f * keypadDialog.getWidthRatio());

            float edittext_height = editText.getHeight();

            // Images taller than the field are scaled to 75% of its height, keeping their shape: a
            // 60-pixel image in a 40-pixel field gets ratio 0.5 and becomes 30 pixels high.
            if(image_height > edittext_height) {

                float ratio = (float)(edittext_height * 0.75 / image_height);

                image_width = (int)(image_width * ratio);
                image_height = (int)(image_height * ratio);
            }

            LinearLayout.LayoutParams temp_param = new LinearLayout.LayoutParams(image_width, image_height);

            deletableImageView.setLayoutParams(temp_param);
        }

        deletableImageView.setImageDrawable(drawable);
        inputLayout.addView(deletableImageView);

        // hideImmediately masks the new image at once; otherwise the hide timer restarts, except
        // in view type 4, which has no timer and is masked by the next key or by finishing.
        if (config.hideImmediately) {
            replaceLastImage();
        }
        else {
            handler.removeCallbacks(hideRunnable);
            // Removing first keeps a single pending hide, timed from the latest key press.
            if(config.viewType != 4)
                handler.postDelayed(hideRunnable, hideDelaySeconds * 1000);
        }

        if (config.showCursor) {
            addCursor(inputLayout, context);
        }
    }

    /**
     * Sets up the input row in onCreate: empties it, remembers the field's text size for text
     * views, applies the hint size, and hides the keypad until onStart shows one.
     */
    private void reloadInput() {

        clearAllData();

        // The text size is captured before the hint size is applied, so character text views keep
        // the field's original size.
        textSize = editText.getTextSize();

        if(config.hintTextSize > 0) {

            if(editText != null)
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.hintTextSize);
        }

        if(config.dummyData.length() > 0) {
            if (config.viewType == 0 || config.viewType == 2 || config.viewType == 3 || config.viewType == 4)
                drawInputImages();
            else
                addTextFields();
        }

        // The keypad view is hidden here and shown again when onStart rebuilds it through
        // showKeypadAt.
        if (keypadDialog != null)
            keypadDialog.setVisibility(View.INVISIBLE);

        if(config.playSound)
            loadSound(context);
    }

    /**
     * In view types 2, 3 and 4, swaps the last child of the row for a mask image; other view types
     * keep the row as it is.
     */
    final void replaceLastImage() {

        if(config.viewType == 2 || config.viewType == 3 || config.viewType == 4) {
            int resourceId=0;

            // remove cursor.
            boolean cursorRemoved = false;
            if (config.showCursor) {
                // The cursor is taken out first so the last child is a character, and put back
                // only if it was there before.
                cursorRemoved = removeCursor(inputLayout);
            }

            int count = inputLayout.getChildCount();

            if(count > 0) {
                // View type 4 puts the mask back at the index it removed (count - 1); the others
                // append it, which is the same spot once the cursor is gone: with 3 children,
                // index 2 is removed and the mask becomes child 2.
                if(config.viewType == 4) {
                    if(count >= 1)
                        inputLayout.removeViewAt(count - 1);
                }
                else {
                    inputLayout.removeViewAt(count - 1);
                }



                // get drawable for making ImageView object.
                resourceId = context.getResources().getIdentifier(passwordDrawableName, ConfigStrings.decode(""), context.getPackageName());
                Drawable drawable = context.getResources().getDrawable(resourceId);

                ClearImageView deletableImageView = new ClearImageView(this, context);
                if(config.editCharReduceRate > 0) {
                    int image_width = (int)(drawable.getIntrinsicWidth() * (100 - config.editCharReduceRate) / 100f * keypadDialog.getWidthRatio());
                    int image_height = (int)(drawable.getIntrinsicHeight() * (100 - config.editCharReduceRate) / 100f * keypadDialog.getWidthRatio());

                    float edittext_height = editText.getHeight();

                    if(image_height > edittext_height) {

                        float ratio  = (float)(edittext_height * 0.75 / image_height);

                        image_width = (int)(image_width * ratio);
                        image_height = (int)(image_height * ratio);
                    }

                    LinearLayout.LayoutParams temp_param = new LinearLayout.LayoutParams(image_width, image_height);

                    deletableImageView.setLayoutParams(temp_param);
                }
                deletableImageView.setImageDrawable(drawable);

                if(config.viewType == 4) {
                    if(count >= 1)
                        inputLayout.addView(deletableImageView, count - 1);
                }
                else {
                    inputLayout.addView(deletableImageView);
                }

                if (config.showCursor && cursorRemoved) {
                    addCursor(inputLayout, context);
                }


            }
        }


    }

    /**
     * Makes the done key unclickable when the input is exactly at maxLength, except on layout 4;
     * in every other case it is made clickable.
     */
    private void updateKeypadClickable() {
        if(keypadDialog != null && config != null) {

            // The keypad view may offer no done key, in which case nothing changes.
            if(keypadDialog.layoutType != 4 && config.maxLength == config.inputLength) {
                View done_key_view = keypadDialog.findDoneKey();
                if(done_key_view != null)
                    done_key_view.setClickable(false);
            }
            else
            {
                View done_key_view = keypadDialog.findDoneKey();
                if(done_key_view != null)
                    done_key_view.setClickable(true);
            }
        }
    }

    /**
     * Shows the gray hint and hides the clear button while the input is empty, and does the
     * opposite once a character is entered; the clear button is only touched when it is enabled.
     */
    private void updateInputHint() {

        if(config.inputLength == 0) {

            if(editText != null) {

                editText.setHint(config.hint);
                editText.setVisibility(View.VISIBLE);
                editText.setHintTextColor(Color.GRAY);
            }

            if(clearButton != null && clearButtonEnabled) {

                clearButton.setVisibility(View.INVISIBLE);
            }

        }
        else {

            if(editText != null)
                editText.setHint("");

            if(clearButton != null && clearButtonEnabled)
                clearButton.setVisibility(View.VISIBLE);
        }

        // This call is made only while input is below maxLength.
        if(config.maxLength > config.inputLength) {
            updateKeypadClickable();
        }

    }

    /**
     * Text-mode counterpart of drawInputImages: one empty text view per dummyData character, so
     * the row length follows the input length without showing any characters.
     */
    private void addTextFields() {

        if (config.dummyData.length() > 0) {
            for (int i = 0; i < config.dummyData.length(); i++) {

                TextCharView textView = new TextCharView(this, context);
                textView.setText("");
                textView.setTextColor(Color.BLACK);

                float defaultTextSize = textSize;

                // The size is reduced by editCharReduceRate and scaled by the keypad's unit, using
                // the field size captured in reloadInput or readIntentExtras.
                if(config.editCharReduceRate > 0)
                    textView.setTextSize(defaultTextSize * (100 - config.editCharReduceRate) / 100f * keypadDialog.getUnit());
                else
                    textView.setTextSize(defaultTextSize);


                // set layout params.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // A 3-unit gap in scaled density between characters: 6 pixels at a scaled density
                // of 2.0.
                layoutParams.rightMargin = (int) (density * 3);
                textView.setLayoutParams(layoutParams);
                // end of create text view.
                inputLayout.addView(textView);
            }

            if (config.showCursor) {
                addCursor(inputLayout, context);
            }
        }
    }

    /**
     * Layout 5 goes to 6 and layout 7 goes to 8; layouts 6 and 8 go back, or with the shift option
     * toggle or hold the shift state; other layouts ignore the key.
     */
    private void switchKeypadPage() {
        switch (keypadDialog.layoutType) {
            case 5:
                showKeypadType(6);
                break;

            case 6:
                // With the shift option, pressing on layout 6 while not shifted sets shifted and
                // stays on 6 (shift lock); pressing again clears it and returns to 5.
                if (config.useShiftOption) {
                    if (!shifted) {
                        shifted = true;
                        config.shiftOn = true;

                        showKeypadType(6);
                    } else {
                        shifted = false;
                        config.shiftOn = false;

                        showKeypadType(5);
                    }
                } else
                    showKeypadType(5);

                break;

            case 7:
                showKeypadType(8);
                break;

            case 8:
                // On layout 8 this reads shifted but does not change it, unlike layout 6.
                if (config.useShiftOption) {
                    if (!shifted)
                        showKeypadType(8);
                    else
                        showKeypadType(7);
                } else {
                    showKeypadType(7);
                }
                break;
        }
    }

    /**
     * Rebuilds the keypad at the stored width; the keypad object is replaced, not reused.
     */
    private void showKeypadType(int keypadType) {
        showKeypadAt(keypadType, keypadWidth);
    }

    /**
     * Turns the Intent extras into config, the cipher and the fields above, normalizing
     * out-of-range values; it is called from init before the views exist, so the view steps at its
     * end are guarded.
     */
    private void readIntentExtras(Intent data) {
        config = new TransKeyViewData(data.getExtras());

        // Only crypt types 0 and 1 are accepted; any other value is treated as 0.
        int cryptoType = data.getIntExtra("mTK_cryptType", 0);
        if (cryptoType != 0
                && cryptoType != 1)
            cryptoType = 0;

        // The cipher algorithm defaults to "SEED" when the extra is missing.
        String cipherAlgorithm = data.getStringExtra("mTK_cryptAlgorithm");
        if (cipherAlgorithm == null)
            cipherAlgorithm = "SEED";

        cipher = new TransKeyCipher(cipherAlgorithm);

        // get initial vector property.
        keyMaterial = data.getByteArrayExtra("");

        // With type 1, a key comes from key material through generateKey, or from the
        // mTK_secureKey extra, or is generated; type 0 always generates a key.
        if(cryptoType == 1)
        {
            // Without key material, a supplied mTK_secureKey is used and a missing one makes the
            // cipher generate its own.
            if(keyMaterial == null)
            {// native security key.
                byte[] secureKey = data.getByteArrayExtra("mTK_secureKey");
                if (secureKey != null) {
                    cipher.setSecureKey(secureKey);
                }
                else
                { // get java library generated security key.
                    cipher.generateSecureKey();
                }
            }
            else
            {// use key material
                // Derivation failures are only logged; a null result falls through to the
                // mTK_secureKey extra.
                byte[] newsecureKey = null;
                try
                {
                    newsecureKey = generateKey(keyMaterial);
                }
                catch (Exception e) {
                    DebugLogger.logDebug(ConfigStrings.decode(""), e.getStackTrace().toString());
                }
                if(newsecureKey != null) {
                    cipher.setSecureKey(newsecureKey);
                }
                else {
                    // This fallback passes the extra as it is, even when missing; onCreate and
                    // showKeypad later generate a key if the cipher's key is null or empty.
                    byte[] secureKey = data.getByteArrayExtra("mTK_secureKey");
                    cipher.setSecureKey(secureKey);
                }

            }

        }
        else
        { // get java library generated security key.
            cipher.generateSecureKey();
        }


        // Defaults: keypad type 5, input view type 0, max length 16, min length 0.
        int keypadType = data.getIntExtra("mTK_keypadType", 5);
        int viewType = data.getIntExtra("mTK_inputType", 0);
        int datalen = data.getIntExtra("mTK_maxLength", 16);
        int minlen  = data.getIntExtra("mTK_minLength", 0);
        String label = data.getStringExtra("mTK_label");

        boolean disableSymbol = data.getBooleanExtra("mTK_disableSymbol", false);
        String disableSymbolMessage = data.getStringExtra("mTK_disableSymbolMessage");
        boolean disableSpace  = data.getBooleanExtra("mTK_disableSpace", false);

        boolean sequencialKey = data.getBooleanExtra("mTK_sequencialkey", false);

        boolean showCursor    = data.getBooleanExtra("mTK_showCursor", false);

        rsaPublicKey = data.getStringExtra("mTK_rsa_public_key");

        // A max length of 0 or below becomes 16, a negative min length becomes 0, and view types
        // outside 0–4 become 0.
        datalen = (datalen > 0) ? datalen : 16;
        minlen = (minlen < 0) ? 0 : minlen;

        viewType = viewType!=0 && viewType!=1 && viewType!=2 && viewType!=3 && viewType!=4 ? 0 : viewType;

        label = label == null? "" : label;

        int OptionBit_KeyHash = data.getIntExtra("", 0);

        // Only the value 1 turns the key-hash option on; anything else is 0.
        OptionBit_KeyHash = ((OptionBit_KeyHash == 1) ? 1 : 0);

        String hint = data.getStringExtra("mTK_setHint");
        int hintFontSize = data.getIntExtra("mTK_setHintTextSize", 0);

        String maxLengthMessage = data.getStringExtra("mTK_maxLengthMessage");
        String minLengthMessage = data.getStringExtra("mTK_minLengthMessage");

        // A built-in default hint is used when none is supplied.
        hint = (hint == null)? "\ubcf4\uc548\uc785\ub825\ud544\ub4dc\uc785\ub2c8\ub2e4." : hint;

        int KeypadMargin = data.getIntExtra("mTK_SetKeypadMargin", 0);
        int KeypadTopMargin = data.getIntExtra("mTK_SetKeypadTopMargin", 0);
        int KeypadHighestTopMargin = data.getIntExtra("mTK_SetKeypadHighestTopMargin", 0);

        // Margins arrive in density-independent units and are stored in pixels: 10 at a scaled
        // density of 2.0 becomes 20 pixels.
        KeypadMargin = (int)(KeypadMargin * density);
        KeypadTopMargin = (int)(KeypadTopMargin * density);
        KeypadHighestTopMargin = (int)(KeypadHighestTopMargin * density);

        //default
        int EditCharRRate = data.getIntExtra("mTK_SetEditCharReduceRate", 40);

        // The reduce rate defaults to 40, and any value outside 30–100 becomes 30: 20 and 150 both
        // give 30.
        EditCharRRate = (EditCharRRate >= 30 &&  EditCharRRate <= 100) ? EditCharRRate : 30;

        boolean bSoundKeypad = data.getBooleanExtra("mTK_PlayResButtonSound", false);

        int listenerType = data.getIntExtra("mTK_ButtonEventListenerType", 0);

        boolean talkBack = data.getBooleanExtra("mTK_UseTalkBack", false);
        boolean supportDas = data.getBooleanExtra("mTK_SupportSpeakPassword", false);

        boolean shiftUse = data.getBooleanExtra("mTK_UseShiftOption", false);

        int language = data.getIntExtra("mTK_Language", 0);

        boolean clearButtonuse    = data.getBooleanExtra("mTK_Use_ClearButton", true);

        preventCapture = data.getBooleanExtra("mTK_Prevent_Capture", false);
        hideDelaySeconds = data.getIntExtra("mTK_Hide_Timer_Delay", 2);

        // The width cap's default depends on the layout, 300 for layout 4 and 600 otherwise;
        // showKeypad clamps whichever value results.
        if(keypadType == 4)
            keypadWidthDp = data.getIntExtra("mTK_Dialog_Keypad_Width", dialogWidthCompact);
        else
            keypadWidthDp = data.getIntExtra("mTK_Dialog_Keypad_Width", dialogWidthDefault);

        // Defaults to random block filler; see handleKeyInput.
        sameKeyEncrypt = data.getBooleanExtra("mTK_SameKeyEncrypt", true);

        dummyString = data.getStringExtra("mTK_use_dummy_string");

        alertTitle = data.getStringExtra("mTK_alertdialog_title");

        config.alertTitle = alertTitle;

        // Both keypadType and currentKeypadType start at the requested layout; showKeypadAt
        // updates currentKeypadType on later switches.
        config.keypadType = keypadType;
        config.viewType = viewType;


        config.label = label;
        config.currentKeypadType = keypadType;
        config.maxLength = datalen;
        config.minLength = minlen;
        config.keyHashOption = OptionBit_KeyHash;

        config.disableSymbol = disableSymbol;
        config.disableSpace = disableSpace;
        config.sequentialKey = sequencialKey;

        config.hint = hint;
        config.hintTextSize = hintFontSize;

        config.maxLengthMessage = maxLengthMessage;
        config.minLengthMessage = minLengthMessage;

        config.keypadMargin = KeypadMargin;

        config.keypadTopMargin = KeypadTopMargin;
        config.keypadHighestTopMargin = KeypadHighestTopMargin;

        config.editCharReduceRate = EditCharRRate;

        config.showCursor = showCursor;

        config.disableSymbolMessage = disableSymbolMessage;

        config.playSound = bSoundKeypad;
        config.listenerType = listenerType;

        config.useTalkBack = talkBack;
        config.supportSpeakPassword = supportDas;

        config.useShiftOption = shiftUse;

        config.language = language;
        config.useClearButton = clearButtonuse;

        // The pixel margin is also kept on the dialog, since showKeypadAt passes this field to the
        // keypad constructors.
        keypadMarginPx = KeypadMargin;

        clearButtonEnabled = config.useClearButton;

        // Empties any prior input so a reused dialog starts from zero blocks and an empty
        // dummyData string.
        clearAllData();

        if(editText != null) {
            textSize = editText.getTextSize();

            if(config.hintTextSize > 0)
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.hintTextSize);
        }

        if(config.dummyData.length() > 0) {
            if (config.viewType == 0 || config.viewType == 2 || config.viewType == 3 || config.viewType == 4)
                drawInputImages();
            else
                addTextFields();
        }

        // On the first init findViews has not run, so clearButton is null and findViews applies
        // these same rules in onCreate.
        if(clearButton != null && clearButtonEnabled) {
            clearButton.setOnClickListener(this);
        }
        if(clearButtonEnabled == false && clearButton != null) {
            clearButton.setVisibility(View.GONE);
        }

        // Only matters when init is called again on a dialog whose keypad was already built.
        if (keypadDialog != null)
            keypadDialog.setVisibility(View.INVISIBLE);

        if(config.playSound)
            loadSound(context);
    }

    /**
     * Builds a fresh KeypadViewDialog for the given layout and puts it in the frame; it repeats
     * the license check on every build, including layout switches.
     */
    private void showKeypadAt(int iKeypadType, int iKeypadWidth) {

        //check license
        LicenseChecker checker = new LicenseChecker(context, config.licenseInfo);
        int result = checker.checkLicense();

        if(result < 0) {
            Intent error = new Intent();
            error.putExtra("mTK_errorMessage", AltStringTable.decode("") + result);

            actionListener.cancel(error);

            Toast.makeText(context, ConfigStrings.decode("") + result, Toast.LENGTH_LONG).show();

            return;
        }

        // Applied before construction so the new keypad uses the current re-arrange setting.
        KeypadFactory.setReArrange(context, reArrangeKeypad);

        // The old keypad is hidden before being replaced; if the type matches no branch below,
        // that hidden keypad is shown again and stays in the frame.
        if (keypadDialog != null)
            keypadDialog.setVisibility(View.INVISIBLE);

        // Layout 4 uses a separate constructor and does not update currentKeypadType; layouts 5 to
        // 9 share one constructor and differ only in the type value.
        if(iKeypadType == 4) {
            keypadDialog = new KeypadViewDialog(context, 4, 2, config.inputLength, config.sequentialKey, iKeypadWidth, config.playSound, config.listenerType, config.keypadTopMargin, config.keypadHighestTopMargin, config.useTalkBack, config.supportSpeakPassword, config.language);
            keypadDialog.setKeyListener(this);

            // Only layouts 4 and 5 store their key character table in the first slot of
            // config.keyCharTable.
            config.keyCharTable[0] = keypadDialog.keyChars;
        }
        else {
            if(iKeypadType == 5) {
                keypadDialog = new KeypadViewDialog(context, 5, 5, config.inputLength, config.sequentialKey, keypadMarginPx, config.keypadTopMargin, config.keypadHighestTopMargin, config.disableSymbol, iKeypadWidth, config.playSound, config.listenerType, config.useTalkBack, config.supportSpeakPassword, shifted, config.language, config.keypadExtraOption);
                keypadDialog.setKeyListener(this);

                config.keyCharTable[0] = keypadDialog.keyChars;
            }

            else if(iKeypadType == 6) {
                keypadDialog = new KeypadViewDialog(context, 6, 5, config.inputLength, config.sequentialKey, keypadMarginPx, config.keypadTopMargin, config.keypadHighestTopMargin, config.disableSymbol, iKeypadWidth, config.playSound, config.listenerType, config.useTalkBack, config.supportSpeakPassword, shifted, config.language, config.keypadExtraOption);
                keypadDialog.setKeyListener(this);
            }

            else if(iKeypadType == 7) {
                keypadDialog = new KeypadViewDialog(context, 7, 5, config.inputLength, config.sequentialKey, keypadMarginPx, config.keypadTopMargin, config.keypadHighestTopMargin, config.disableSymbol, iKeypadWidth, config.playSound, config.listenerType, config.useTalkBack, config.supportSpeakPassword, shifted, config.language, config.keypadExtraOption);
                keypadDialog.setKeyListener(this);
            }

            else if(iKeypadType == 8) {
                keypadDialog = new KeypadViewDialog(context, 8, 5, config.inputLength, config.sequentialKey, keypadMarginPx, config.keypadTopMargin, config.keypadHighestTopMargin, config.disableSymbol, iKeypadWidth, config.playSound, config.listenerType, config.useTalkBack, config.supportSpeakPassword, shifted, config.language, config.keypadExtraOption);
                keypadDialog.setKeyListener(this);
            }

            else if(iKeypadType == 9) {
                keypadDialog = new KeypadViewDialog(context, 9, 5, config.inputLength, config.sequentialKey, keypadMarginPx, config.keypadTopMargin, config.keypadHighestTopMargin, config.disableSymbol, iKeypadWidth, config.playSound, config.listenerType, config.useTalkBack, config.supportSpeakPassword, shifted, config.language, config.keypadExtraOption);
                keypadDialog.setKeyListener(this);
            }

            keypadDialog.setVisibility(View.VISIBLE);

            // Records the shown layout for code that reads config.
            config.currentKeypadType = keypadDialog.layoutType;
        }

        // The frame holds only the current keypad; removeAllViews drops the previous one before
        // the new one is added.
        if(frameLayout != null) {
            frameLayout.removeAllViews();
            frameLayout.addView(keypadDialog);
        }
    }

    /**
     * Text-mode counterpart of addCharImage: appends an empty text view for the new character
     * between cursor updates.
     */
    private void addDummyChar(KeyButton key) {
        if (config.showCursor) {
            removeCursor(inputLayout);
        }

        DummyCharView textView = new DummyCharView(this, context);
        textView.setText("");
        textView.setTextColor(Color.BLACK);

        float defaultTextSize = textSize;

        if(config.editCharReduceRate > 0)
            textView.setTextSize(defaultTextSize * (100 - config.editCharReduceRate) / 100f * keypadDialog.getUnit());
        else
            textView.setTextSize(defaultTextSize);

        // set layout params.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = (int) (density * 3);
        textView.setLayoutParams(layoutParams);
        inputLayout.addView(textView);

        if (config.showCursor) {
            addCursor(inputLayout, context);
        }

        // The hide timer is restarted here as in addCharImage, but there is no immediate-hide
        // branch in text mode.
        if (!config.hideImmediately) {
            handler.removeCallbacks(hideRunnable);
            if(config.viewType != 4)
                handler.postDelayed(hideRunnable, hideDelaySeconds * 1000);
        }
    }

    /**
     * Width can be given in dp (unit 1), in pixels (unit 0), or left automatic (any other unit),
     * in which case an existing nonzero keypadWidth is kept.
     */
    public void showKeypad(int iKeypadType, float width, int unit) {

        //check license
        LicenseChecker checker = new LicenseChecker(context, config.licenseInfo);
        int result = checker.checkLicense();

        if (result < 0) {
            Intent error = new Intent();
            error.putExtra("mTK_errorMessage", ConfigStrings.decode("") + result);

            actionListener.cancel(error);

            Toast.makeText(context, AltStringTable.decode("") + result, Toast.LENGTH_LONG).show();

            return;
        }

        // Generates secret key if it is not set.
        byte[] key = cipher.getSecureKey();
        if(key == null || key.length == 0) {  //if zero length or null.
            cipher.generateSecureKey();
        }

        // Get display from window manager.
        WindowManager wm = (WindowManager) context.getSystemService(ConfigStrings.decode(""));
        Display display = wm.getDefaultDisplay();

        keypadType = iKeypadType;

        // Unit 1 converts to pixels: 320 dp at density 2.0 gives 640 pixels.
        if (unit == 1) {
            keypadWidth = (int) (Utils.convertDpToPixel(width, context));

        } else if (unit == 0)
            keypadWidth = (int) width;
        else {
            // The automatic case caps at the built-in defaults, 300 dp for layout 4 and 600 dp
            // otherwise, not at keypadWidthDp as the other showKeypad does.
            int default_width = keypadType == 4 ? dialogWidthCompact : dialogWidthDefault;
            if (keypadWidth == 0) {

                float keypad_width = Utils.convertPixelsToDp(display.getWidth(),
                        context) * .9f;

                keypad_width = keypad_width > default_width ? default_width : keypad_width;
                keypadWidth = (int) (Utils.convertDpToPixel(keypad_width, context));
            }
        }
        show();

        finished = false;
    }

    /**
     * Looks up the input row, field, scroll view, clear button and keypad frame by resource name;
     * it runs in onCreate after setContentView, and the rest of the class reads these fields.
     */
    private void findViews() {

        inputLayout = (LinearLayout) findViewById(resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName()));
        editText = (EditText) findViewById(resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName()));
        scrollView = (HorizontalScrollView) findViewById(resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName()));

        int clearBtnId =  resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName());
        clearButton = (ImageButton) findViewById(clearBtnId);
        // An id of 0 means the layout defines no clear button, and the clear-button setup is
        // skipped.
        if(clearBtnId != 0) {

            if(clearButton != null && clearButtonEnabled) {
                clearButton.setOnClickListener(this);
            }

            if(clearButtonEnabled == false) {
                if(clearButton != null)
                    clearButton.setVisibility(View.GONE);

                // Without a clear button the scroll view gets an 8 dp margin on both sides; at
                // density 2.0 that is 16 pixels each.
                ViewGroup.MarginLayoutParams marginparam = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
                int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());

                marginparam.setMargins(margin, 0, margin, 0);


            }
        }

        // The keypad frame may be missing; showKeypadAt then builds the keypad but does not add it
        // to any view.
        frameLayout = (FrameLayout)findViewById(resources.getIdentifier(AltStringTable.decode(""), ConfigStrings.decode(""), context.getPackageName()));

    }

    /** cancel input and notify the listener. */
    private void cancelWithMessage(String message) {
        // Cursor and timer are removed first so nothing changes the row after the result is
        // reported.
        if (config.showCursor) {
            removeCursor(inputLayout);
        }

        // timer
        handler.removeCallbacks(hideRunnable);

        if(clearButton != null && clearButtonEnabled) {
            clearButton.setVisibility(View.INVISIBLE);
        }

        // Without a listener, no cancel is reported; a non-empty message adds mTK_error 0 and
        // mTK_errorMessage.
        if (actionListener != null) {
            Intent result = new Intent();
            if (message != null && message.length() > 0) {
                result.putExtra("mTK_error", 0);
                result.putExtra("mTK_errorMessage", message);
            }

            actionListener.cancel(result);
        }

        // Buffered input is cleared only when the session was marked finished; otherwise it stays
        // for the next showing.
        if (finished) {
            clearAllData();
        }
    }

    /**
     * Encrypts an accepted key into a new 16-byte block, appends it, and draws a placeholder;
     * returns false when the key is refused or encryption fails, and true in all other cases,
     * including keys that add nothing.
     */
    private boolean handleKeyInput(KeyButton key) {
        // Only character keys (code 0 or above) and space (-4) add a block; other codes skip
        // straight to the shift handling below.
        if (key.keyCode >= 0 || key.keyCode == -4) {

            //check Max length
            if(config.maxLength <= config.inputLength)
            {
                // At max length the key is refused; a toast is shown only if a non-empty
                // maxLengthMessage was supplied.
                if(config.maxLengthMessage == null)
                {
                    return false;
                }

                if(config.maxLengthMessage.length() == 0)
                {
                    return false;
                }

                if (toast != null)
                    toast.setText(config.maxLengthMessage);
                else
                    toast = Toast.makeText(context, config.maxLengthMessage, Toast.LENGTH_LONG);

                // The toast is centered horizontally and moved up by a tenth of the screen height:
                // 192 pixels on a 1920-pixel-high screen.
                int offset = 0 - (int)(keypadDialog.screenMetrics.height / 10);
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, offset);

                toast.show();

                return false;
            }

            //setting original value only
            byte[] data = new byte[16];
            // Bytes 0 and 1 hold layout type + 1 and key code + 1, so a press of key 3 on layout 5
            // gives [6, 4]; drawInputImages reverses this with dec[0] - 1 and dec[1] - 1.
            data[0] = (byte) (keypadDialog.layoutType + 1);
            data[1] = (byte) (key.keyCode + 1);


            // Random bytes fill positions 2 to 15, so equal keys give different blocks; without
            // them those bytes stay zero.
            if(sameKeyEncrypt == true) {
                RandomSource rs = RandomSource.getInstance();
                byte[] temp = new byte[16-2];
                rs.nextBytes(temp);

                System.arraycopy(temp, 0, data, 2, 16-2);
            }

            if (key.keyCode == -4) {
                // fixed code for this key
                data[0] = 6;
                // Space is always stored as layout 5, key index 36 (0x25 - 1) for drawInputImages,
                // whatever layout it was pressed on.
                data[1] = 0x25;
            }

            try {
                // The encrypted result is appended as one more block.
                byte[] enc = cipher.encryptData(data, 16);

                int offset = 0;

                // The buffer grows by one block per key: with two characters entered, 32 bytes are
                // copied into a new 48-byte array and the new block fills bytes 32–47.
                if (config.inputLength > 0) {
                    final byte[] temp = new byte[(config.inputLength + 1)
                            * 16];

                    // copy array.
                    System.arraycopy(config.encryptedData, 0, temp, 0,
                            config.encryptedData.length);

                    offset = config.encryptedData.length;

                    System.arraycopy(enc, 0, temp, offset, enc.length);

                    config.encryptedData = temp;
                } else {
                    config.encryptedData = enc;
                }

                // inputLength is incremented only after the block is stored, so it stays equal to
                // the number of blocks.
                config.inputLength++;
            } catch (Exception e) {
                // A failed encryption ends the session through finishWithResult with the exception
                // message as the error, and the key is not counted.
                finishWithResult(e.getMessage());
                DebugLogger.logDebug(AltStringTable.decode(""), e.getStackTrace().toString());
                return false;
            }

            checkInputButton(key);

            // create input character.
            char ch = randomPadChar(key.keyCode);
            // dummyData gets a random printable character per key, so its length follows
            // inputLength while revealing nothing about the key.
            config.dummyData  = config.dummyData + ch;

            if (config.viewType == 0 || config.viewType == 2 || config.viewType == 3 || config.viewType == 4)
                addCharImage(key);
            else
                addDummyChar(key);
            // end of create input character.
        }

        // With the shift option and no shift lock, a one-shot shifted layout (6 or 8) drops back
        // to its base layout (5 or 7) after each key.
        if (config.useShiftOption) {

            if (!shifted) {
                switch (keypadDialog.layoutType) {
                    case 6:
                        showKeypadType(5);
                        break;

                    case 8:
                        showKeypadType(7);
                        break;
                }
            }
        }

        return true;
    }

    /**
     * Removes the last child of the input row and then the last block and dummy character; the two
     * parts are independent, so the row is trimmed even when no data remains.
     */
    private void deleteLastChar() {

        // Both branches do the same steps; the first serves view type 1 and the second the image
        // view types 0, 2, 3 and 4.
        if(config.viewType != 0 && config.viewType != 2 && config.viewType != 3 && config.viewType != 4)
        {
            handler.removeCallbacks(hideRunnable);
            // remove last character
            if (config.showCursor)
                removeCursor(inputLayout);

            // The cursor was removed above, so the last child is the newest character.
            int count = inputLayout.getChildCount() ;

            if(count > 0){
                inputLayout.removeViewAt(count -1);

                if (config.showCursor)
                    addCursor(inputLayout, context);

                scrollInputToEnd();
            }
            else if(count == 0) {
                if (config.showCursor)
                    addCursor(inputLayout, context);
            }
        }
        else
        {
            handler.removeCallbacks(hideRunnable);

            if (config.showCursor) {
                removeCursor(inputLayout);
            }

            int count = inputLayout.getChildCount() ;

            if(count > 0){
                inputLayout.removeViewAt(count -1);

                if (config.showCursor) {
                    addCursor(inputLayout, context);
                }

                scrollInputToEnd();
            }
            else if(count == 0) {
                if (config.showCursor)
                    addCursor(inputLayout, context);
            }
        }

        // remove last data
        if(config.dummyData.length() > 0) {
            try {
                final byte[] temp;

                // With three characters the first 32 bytes are kept and inputLength becomes 2;
                // deleting the only character sets the buffer to null and the length to 0.
                if(config.inputLength > 1) {
                    temp = new byte[(config.inputLength - 1) * 16];
                    System.arraycopy(config.encryptedData, 0, temp, 0, ((config.inputLength - 1) * 16));

                    config.encryptedData = temp;
                    config.inputLength--;
                }
                else {
                    config.encryptedData = null;
                    config.inputLength = 0;
                }


            } catch (Exception e) {
                finishWithResult(e.getMessage());
                DebugLogger.logDebug(ConfigStrings.decode(""), e.getStackTrace().toString());
                return;
            }

            // remove dummy string.
            config.dummyData = config.dummyData.substring(0, config.dummyData.length() - 1);
        }
        // end of remove last data
    }

    /**
     * Returns a random printable character from 33 to 125 inclusive; if the requested SecureRandom
     * algorithm is unavailable it returns '\0' instead.
     */
    private char randomPadChar(int key) {
        char c = '\0';

        try {
            SecureRandom r = SecureRandom.getInstance(ConfigStrings.decode(""));
            // 33-125
            int n = r.nextInt(93) + 33;
            c = (char) n;
        } catch (NoSuchAlgorithmException e) {
            DebugLogger.logDebug(AltStringTable.decode(""), e.getStackTrace().toString());
        }

        return c;
    }

    /**
     * Fills the result Intent; with input it adds the unpadded cipher hex, a MAC-prefixed copy, an
     * optional RSA form, a copy padded to maxLength with its own MAC, the dummy string, the key,
     * the length and key-plus-cipher strings, and with no input it adds blank values.
     */
    private void putResultExtras(Intent intent) {

        if(config.dummyData.length() > 0) {
            // mTK_cipherData is stored now, before padding, so it holds only the blocks actually
            // entered.
            String cipherData = TransKeyCipher.asHexString(config.encryptedData);

            // add cipher data to intent.
            intent.putExtra("mTK_cipherData", cipherData);

            // add secure key to insert.
            byte[] secureKey = cipher.getSecureKey();

            // The MAC is computed over the lower-case hex and keyed with the secure key, then put
            // in front of the hex in mTK_cipherDataEx.
            String mac = TransKeyCipher.asHexString(HmacSelector
                    .hmac(cipherData.toLowerCase(), secureKey, 16));


            String cipherDataEx = new StringBuilder().insert(0, mac)
                    .append(cipherData).toString();

            intent.putExtra("mTK_cipherDataEx", cipherDataEx);

            // The RSA form is added only when a non-empty public key was supplied, and only when
            // input exists.
            if(rsaPublicKey != null && !rsaPublicKey.equals("")) {
                String rsaPublicEncodeData = RsaEncryptor.encryptWithKey(rsaPublicKey, cipherDataEx, secureKey);

                intent.putExtra("mTK_rsa_data_format", rsaPublicEncodeData);
            }

            // pad up to the maximum length.
            if (config.inputLength > 0 && config.inputLength < config.maxLength) {
                final byte[] data = new byte[16];

                // Pads with one encrypted filler block per missing character: max length 16 with 4
                // entered adds 12 blocks; at max length nothing is added.
                int encSize = config.maxLength - config.inputLength;
                for(int i = 0; i < encSize; i++) {
                    data[0] = 0x00;
                    data[1] = 0x00;

                    // Filler blocks have zero in bytes 0 and 1, which no real key has since real
                    // keys store value + 1; the rest is random with randomPadding or zero without
                    // it.
                    if (config.randomPadding) {
                        RandomSource rs = RandomSource.getInstance();
                        byte[] temp = new byte[16-2];
                        rs.nextBytes(temp);
                        System.arraycopy(temp, 0, data, 2, 16-2);
                    }
                    else
                    {
                        byte[] temp = new byte[16-2];
                        System.arraycopy(temp, 0, data, 2, 16-2);
                    }

                    // The same data array is reused for every filler block and encrypted
                    // separately each time.
                    byte[] enc = cipher.encryptData(data, 16);
                    String newString = Utils.byteArrayToHex(enc);
                    cipherData = cipherData + newString;
                }
            }

            // The MAC is recomputed over the padded hex, so mTK_cipherDataExPadding and
            // mTK_cipherDataEx carry different MACs.
            mac = TransKeyCipher.asHexString(HmacSelector
                    .hmac(cipherData.toLowerCase(), secureKey, 16));


            String cipherDataExPadding = new StringBuilder().insert(0, mac)
                    .append(cipherData).toString();

            intent.putExtra("mTK_cipherDataExPadding", cipherDataExPadding);


            // The random dummy string, one character per entered key.
            intent.putExtra("mTK_dummyData", config.dummyData);

            // The raw secure key bytes are returned so the receiver can decrypt the blocks.
            intent.putExtra("mTK_secureKey", cipher.getSecureKey());

            // add cipher data length as bytes.
            intent.putExtra("mTK_dataLength", config.inputLength);

            // add secure data to insert.
            String secureData = new StringBuilder().insert(0, AltStringTable.decode(""))
                             .append(TransKeyCipher.asHexString(cipher.getSecureKey()))
                             .append(TransKeyCipher.asHexString(config.encryptedData)).toString();

            // A fixed prefix, the key hex and the unpadded cipher hex, in that order.
            intent.putExtra("mTK_secureData", secureData);

            // The same string with the cipher's hex timestamp in front.
            String secureDataTimestamp = new StringBuilder().insert(0, cipher.getEncHexTimestamp())
                    .append(secureData).toString();

            intent.putExtra("mTK_secureDataWithTimestamp", secureDataTimestamp);


            // With the key-hash option, a key string from ITranskeyCommon.makeKeyString and a
            // MAC-prefixed copy are also added.
            if(config.keyHashOption == 1) {
                String keyData = getKeyString();

                String mac_data = TransKeyCipher.asHexString(HmacSelector
                        .hmac(keyData.toLowerCase(), secureKey, 16));


                String key_dataEx = new StringBuilder().insert(0, mac_data)
                        .append(keyData).toString();

                intent.putExtra("", keyData);
                intent.putExtra("", key_dataEx);
            }

        }
        else
        {
            // With no input the string extras are blank and the length is 0, but the secure key is
            // still returned; the padded and RSA extras are not added on this path.
            intent.putExtra("mTK_cipherData", "");

            intent.putExtra("mTK_secureKey", cipher.getSecureKey());
            intent.putExtra("mTK_dummyData", "");
            intent.putExtra("mTK_dataLength", 0);
            intent.putExtra("mTK_secureData", "");
            intent.putExtra("mTK_secureDataWithTimestamp", "");
            intent.putExtra("mTK_cipherDataEx", "");

            if(config.keyHashOption == 1) {
                byte[] secureKey = cipher.getSecureKey();
                String keyData = getKeyString();

                String mac_data = TransKeyCipher.asHexString(HmacSelector
                        .hmac(keyData.toLowerCase(), secureKey, 16));


                String key_dataEx = new StringBuilder().insert(0, mac_data)
                        .append(keyData).toString();

                intent.putExtra("", keyData);
                intent.putExtra("", key_dataEx);
            }

        }
    }

    /** finish input and deliver the result. */
    private void finishWithResult(String message) {
        // remove cursor.
        if (config.showCursor) {
            removeCursor(inputLayout);
        }

        // The last visible character is masked before the result is reported.
        replaceLastImage();

        // timer
        handler.removeCallbacks(hideRunnable);

        if(clearButton != null && clearButtonEnabled)
            clearButton.setVisibility(View.INVISIBLE);

        // Without a listener, nothing is reported; the error message extras are added only for a
        // non-empty message.
        if (actionListener != null) {
            Intent result = new Intent();
            if (message != null && message.length() > 0) {
                result.putExtra("mTK_error", 0);
                result.putExtra("mTK_errorMessage", message);
            }
            // Extras are added after the error fields and before done, so the listener receives
            // both in one Intent.
            putResultExtras(result);
            actionListener.done(result);
        }
    }

    private void checkInputButton(KeyButton key) {
        boolean playSound = config.playSound;
    }

    /**
     * Appends the cursor as two views, a 2-pixel spacer and an image, which removeCursor later
     * removes as a pair; the image is sized like the character images and starts invisible.
     */
    private void addCursor(LinearLayout layout, Context context) {
        // add spacer.
        CursorSpacerView spacer = new CursorSpacerView(context);
        // The spacer's CursorSpacerView type is what removeCursor looks for, so it must stay
        // directly before the image.
        spacer.setLayoutParams(new LinearLayout.LayoutParams(2,
                LinearLayout.LayoutParams.MATCH_PARENT));
        layout.addView(spacer);

        // get drawable for password(star) image.
        int resourceId;

        resourceId = this.context.getResources().getIdentifier(passwordDrawableName, ConfigStrings.decode(""), this.context.getPackageName());

        Drawable drawable = this.context.getResources().getDrawable(
                resourceId);

        // add cursor.
        ImageView cursor_view = new ImageView(context);

        cursor_view.setImageDrawable(drawable);

        // Same size rule as the character images: shrunk by the rate, scaled by the keypad's width
        // ratio, and capped at 75% of the field height.
        if(config.editCharReduceRate > 0) {
            int image_width = (int)(drawable.getIntrinsicWidth() * (100 - config.editCharReduceRate) / 100f * keypadDialog.getWidthRatio()) ;
            int image_height = (int)(drawable.getIntrinsicHeight() * (100 - config.editCharReduceRate) / 100f * keypadDialog.getWidthRatio());

            int edittext_height = editText.getHeight();

            if(image_height > edittext_height) {

                float ratio = (float)(edittext_height * 0.75 / image_height);

                image_width = (int)(image_width * ratio);
                image_height = (int)(image_height * ratio);
            }


            LinearLayout.LayoutParams temp_param = new LinearLayout.LayoutParams(image_width, image_height);

            cursor_view.setLayoutParams(temp_param);
        }

        // The cursor is added invisible; nothing in this class makes it visible.
        cursor_view.setVisibility(View.INVISIBLE);
        layout.addView(cursor_view);
    }

    /**
     * Removes the first CursorSpacerView and the view right after it, returning true, or returns
     * false when the row has no cursor; ViewGroup.getChildAt gives null past the end, so a
     * trailing spacer is removed alone.
     */
    private boolean removeCursor(LinearLayout layout) {
        // check childs.
        int childCount = layout.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View child = layout.getChildAt(i);
            View child_next = layout.getChildAt(i + 1);

            if (child instanceof CursorSpacerView) {
                layout.removeView(child);
                if(child_next != null)
                    layout.removeView(child_next);

                return true;
            }
        }

        return false;
    }

    /**
     * Builds the key string through ITranskeyCommon for the key-hash extras.
     */
    private String getKeyString() {
        return ITranskeyCommon.makeKeyString(context);
    }

    /**
     * Creates a SoundPool of up to 5 streams on the music stream; a missing sound resource leaves
     * soundId at 0.
     */
    private void loadSound(Context context) {
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        int resId = this.context.getResources().getIdentifier(
                ConfigStrings.decode(""), AltStringTable.decode(""), context.getPackageName());

        if (resId != 0)
            soundId = soundPool.load(context, resId, 1);
    }

    /**
     * Sound plays only in normal ringer mode, only with playSound on and only when a sound was
     * loaded, at full volume with no loop.
     */
    private void playKeySound(KeyButton key) {
        AudioManager am = (AudioManager) context
                .getSystemService(ConfigStrings.decode(""));

        // play sound fot normal ringing mode.
        if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            if (config.playSound) {

                if (soundId != 0)
                    soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        }
    }

    // Listener for 'cancel' button.
    private OnClickListener cancelClickListener = new CancelClickListener( this);

    // Listener for 'complete' button.
    private OnClickListener completeClickListener = new CompleteClickListener( this);

}
