/*
 * Holds all secure-keypad state in static fields shared by every caller: a 16-byte key, one
 * pending listener, and the host, container and balloon views. setSecureKey should run before
 * showTransKey and its wrappers, since the key is copied into each launch intent and reused when
 * results are decrypted. Results come back as Intent extras and are read through the get* methods;
 * the edit-form flow instead stores a listener that procTransKeyEditForm or procTransKeyEditCancel
 * fires once and then clears. makeSecKeypadLayout must precede setSecKeyPadActive, which shifts
 * the host's first child up when the keypad would cover the focused entry.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.quarira.transkey.PopupWindows;
import com.quarira.transkey.TransKeyActivity;
import com.quarira.transkey.TransKeyCipher;
import com.cyvera.corelib.baseintrf.BaseActivity;

import java.util.Arrays;

public class SecureKeypad {

    public static final String LOG_TAG = "";
    public static final int MAX_TRANS_PWD_LENGTH = 16;
    /**
     * Request codes passed to startActivityForResult; every value is distinct, so a result handler
     * can tell the launches apart by code alone.
     */
    public static final int REQUEST_TRANSKEY_ACTITIVY_EDIT_FORM = 107;
    public static final int REQUEST_TRANSKEY_ACTIVITY_CERT_CHGPWD1 = 104;
    public static final int REQUEST_TRANSKEY_ACTIVITY_CERT_CHGPWD2 = 105;
    public static final int REQUEST_TRANSKEY_ACTIVITY_CERT_CHGPWD3 = 106;
    public static final int REQUEST_TRANSKEY_ACTIVITY_CERT_CHKPWD = 108;
    public static final int REQUEST_TRANSKEY_ACTIVITY_CERT_JUMIN = 103;
    public static final int REQUEST_TRANSKEY_ACTIVITY_CERT_PASSWORD = 102;
    public static final int REQUEST_TRANSKEY_ACTIVITY_CERT_SCRIPT = 109;
    public static final int REQUEST_TRANSKEY_ACTIVITY_ORDER_PWD = 110;
    public static final int REQUEST_TRANSKEY_ACTIVITY_PIN = 113;
    public static final int REQUEST_TRANSKEY_ACTIVITY_USER_ID = 112;
    public static final int REQUEST_TRANSKEY_ACTIVITY_USER_PASSWORD = 101;
    /**
     * Length of the stored key, and also the size of the decrypt buffer in
     * getPlainTransKey(String).
     */
    public static final int SECURE_KEY_LENGTH = 16;
    /**
     * Set only by setSecureKey; sent to the keypad as mTK_secureKey and used by every decrypt
     * helper here.
     */
    private static byte[] secureKey;

    /**
     * At most one pending edit-form listener; a new showTransKeyEditForm call replaces any earlier
     * one.
     */
    private static SecureDataListener listener;

    private static FrameLayout keypadContainer;
    private static RelativeLayout keypadBalloon;

    private static ViewGroup hostView;
    private static boolean keypadActive;
    /**
     * How far the host's first child has been moved up, in pixels; zero when it is not shifted.
     */
    private static int keypadOffset;

    /**
     * Bound to the main looper so showTransKey can be called from any thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());


    public interface SecureDataListener {
        void onSecChangedData(String plainData, String secureData, String cipherData, int dataLength);

        void onSecChangedData(byte[] plainData, String secureData, String cipherData, int dataLength);

        void onSecCancelData();
    }

    /**
     * Returns an empty string instead of throwing when setup or decryption fails.
     */
    public static String decryptData(String cipherData) {
        try {
            TransKeyCipher cipher = new TransKeyCipher("SEED");
            cipher.setSecureKey(secureKey);

            return TransKeyCipher.decryptSecureData(cipherData);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Splits the string by character position: characters 0 to 7 are a header, 8 to 39 are turned
     * into a key, and 40 onward are the encrypted body. For example, a 50-character input leaves a
     * 10-character body. Null or strings shorter than 32 give null.
     */
    public static byte[] decryptSecureDataNH(String strSecureData) {
        int verifyLen = 8;
        int proprietary_num_len = 32;

        byte[] pEncOutBuffer;
        byte[] dataArray;

        if (strSecureData == null || strSecureData.length() < proprietary_num_len) {
            return null;
        }

        String headData = strSecureData.substring(0, 8);
        byte[] header = TransKeyCipher.toByteArray(headData);

        // A header mismatch prints a message and returns null before any key is built.
        if (!(new String(header).equalsIgnoreCase(PopupWindows.E("")))) {
            System.out.println(PopupWindows.E(""));
            return null;
        }

        byte[] aesKey = TransKeyCipher.toByteArray(strSecureData.substring(8, 8 + proprietary_num_len));
        TransKeyCipher cipher = new TransKeyCipher("SEED");

        cipher.setSecureKey(aesKey);

        if (strSecureData.length() >= verifyLen + proprietary_num_len) {
            String body = strSecureData.substring(verifyLen + proprietary_num_len);
            // The output buffer is sized to the body's byte count, so it can hold the full
            // decrypted result.
            byte[] bodyArray = body.getBytes();

            if (bodyArray != null && bodyArray.length > 0) {
                pEncOutBuffer = new byte[bodyArray.length];

                if (cipher.getDecryptCipherData(body, pEncOutBuffer)) {
                    // The returned value is used as the index of the last byte kept, so last + 1
                    // leading bytes are copied out.
                    int last = ByteCharUtils.negative_r(pEncOutBuffer, (byte) 0);
                    dataArray = new byte[last + 1];
                    System.arraycopy(pEncOutBuffer, 0, dataArray, 0, last + 1);
                    // Zeroes the working buffer once its used part is copied, so only the returned
                    // array holds the decrypted bytes.
                    Arrays.fill(pEncOutBuffer, (byte) 0x00);
                    return dataArray;
                }
            }
        }

        // Null also comes back when the body is empty or decryption reports failure.
        return null;
    }

    /**
     * Returns mTK_secureData, or an empty string when the extra is absent.
     */
    public static String getCipherTransKey(Intent intent) {
        String cipherData = "";

        try {
            String temp = intent.getStringExtra("mTK_secureData");

            if (temp != null) {
                cipherData = temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cipherData;
    }

    /**
     * Builds, without launching, a TransKeyActivity intent with a fixed option set: cancel button
     * shown, shift option and animation on, symbols and space allowed, crypt type 0. Unlike
     * showTransKey, it attaches no secure key.
     */
    public static Intent getIntentParam(Context context, int keypadType, int inputType, String label, String hint, int maxLength, String maxLengthMessage, int margin, int charReduceRate) {
        Intent transKeyIntent = new Intent(context, TransKeyActivity.class);
        transKeyIntent.putExtra("mTK_keypadType", keypadType);
        transKeyIntent.putExtra("mTK_inputType", inputType);
        transKeyIntent.putExtra("mTK_NumpadUseCancelBtn", true);
        transKeyIntent.putExtra("mTK_label", label);
        transKeyIntent.putExtra("mTK_disableSpace", false);
        transKeyIntent.putExtra("mTK_maxLength", maxLength);
        transKeyIntent.putExtra("mTK_maxLengthMessage", maxLengthMessage);
        transKeyIntent.putExtra("mTK_cryptType", 0);
        transKeyIntent.putExtra("mTK_setHint", hint);
        transKeyIntent.putExtra("mTK_setHintTextSize", 0);
        transKeyIntent.putExtra("mTK_showCursor", true);
        transKeyIntent.putExtra("mTK_SetEditCharReduceRate", charReduceRate);
        transKeyIntent.putExtra("mTK_disableSymbol", false);
        // The escaped text is passed as the mTK_disableSymbolMessage extra.
        transKeyIntent.putExtra("mTK_disableSymbolMessage",
                "\uc2ec\ubcfc\ud0a4\ub294 \uc0ac\uc6a9\ud560 \uc218 \uc5c6\uc2b5\ub2c8\ub2e4.");
        transKeyIntent.putExtra("mTK_SetKeypadMargin", margin);
        transKeyIntent.putExtra("mTK_UseShiftOption", true);
        transKeyIntent.putExtra("mTK_Use_Keypad_Animation", true);
        transKeyIntent.putExtra("mTK_Hide_Timer_Delay", 0);
        transKeyIntent.putExtra("mTK_use_legacy_effect_layout", true);
        return transKeyIntent;
    }

    public static RelativeLayout getKeypadBallon() {
        return keypadBalloon;
    }

    public static FrameLayout getKeypadContainer() {
        return keypadContainer;
    }

    /**
     * A missing or non-positive mTK_dataLength returns an empty string without attempting
     * decryption; errors also yield an empty string.
     */
    public static String getPlainTransKey(Intent intent) {
        try {
            TransKeyCipher cipher = new TransKeyCipher("SEED");

            cipher.setSecureKey(secureKey);

            int dataLength = intent.getIntExtra("mTK_dataLength", 0);

            if (dataLength <= 0) {
                return "";
            }

            return TransKeyCipher.decryptSecureData(intent.getStringExtra("mTK_secureData"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Same length gate as getPlainTransKey, but delegates to decryptSecureDataNH and returns null
     * on no data or error.
     */
    public static byte[] getPlainTransKeyBytes(Intent intent) {
        try {
            TransKeyCipher cipher = new TransKeyCipher("SEED");

            cipher.setSecureKey(secureKey);

            int dataLength = intent.getIntExtra("mTK_dataLength", 0);

            if (dataLength <= 0) {
                return null;
            }

            return decryptSecureDataNH(intent.getStringExtra("mTK_secureData"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns mTK_cipherData, the value handed to listeners as cipherData, or an empty string when
     * absent.
     */
    public static String getSecureDataWithNoKey(Intent intent) {
        try {
            String temp = intent.getStringExtra("mTK_cipherData");

            if (temp != null) {
                return temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public static byte[] getSecureKey() {
        return secureKey;
    }

    public static String getSecureTransData(Intent intent) {
        try {
            String temp = intent.getStringExtra("mTK_secureData");

            if (temp != null) {
                return temp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Builds len asterisks, so 3 gives "***"; zero or a negative len gives an empty string.
     */
    public static String makePassword(int len) {
        String tempPass = "";

        for (int i = 0; i < len; i++) {
            tempPass = tempPass + "*";
        }

        return tempPass;
    }

    /**
     * Must run before setSecKeyPadActive, which does nothing until hostView is set. The container
     * is pinned to the bottom at full width and content height; the balloon, added after it, fills
     * the host and sits above it in drawing order.
     */
    public static void makeSecKeypadLayout(ViewGroup viewGroup) {
        hostView = viewGroup;
        keypadContainer = new FrameLayout(viewGroup.getContext());
        keypadBalloon = new RelativeLayout(viewGroup.getContext());
        viewGroup.addView(keypadContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM
        ));
        viewGroup.addView(keypadBalloon, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Fires the cancel callback at most once per showTransKeyEditForm, because the listener is
     * cleared after being notified.
     */
    public static void procTransKeyEditCancel() {
        SecureDataListener currentListener = listener;

        if (currentListener == null) {
            return;
        }

        currentListener.onSecCancelData();
        listener = null;
    }

    /**
     * Reports the result through the byte[] overload, so the plain data argument may be null when
     * decryption fails or the length is zero. The listener is cleared afterward, so a second
     * result without a new showTransKeyEditForm is ignored.
     */
    public static void procTransKeyEditForm(Intent intent) {
        if (listener == null) {
            return;
        }

        int len = intent.getIntExtra("mTK_dataLength", 0);

        listener.onSecChangedData(
                getPlainTransKeyBytes(intent),
                getSecureTransData(intent),
                getSecureDataWithNoKey(intent),
                len
        );
        listener = null;
    }

    /**
     * Records the active flag even when the layout has not been built, and then returns early.
     */
    public static void setSecKeyPadActive(boolean isEntryMode, View currentEntry) {
        keypadActive = isEntryMode;

        if (hostView == null) {
            return;
        }

        if (isEntryMode) {
            Rect rect = new Rect();

            // currentEntry must be non-null here; its on-screen bounds locate the field the keypad
            // must not cover.
            currentEntry.getGlobalVisibleRect(rect);

            // Target is the entry's bottom edge minus the status bar height, plus a resized
            // 20-unit gap.
            final int targetY = rect.bottom - GraphConstants.STATUSBAR_HEIGHT + ResizeUtil.calcVResize(20);

            // Deferred on the host's queue, so the keypad height is read when the runnable runs
            // rather than now.
            hostView.postDelayed(new Runnable() {
                public void run() {
                    // offset is the keypad's top edge: with a 1920 handset height and a 600 keypad
                    // it is 1320, so a target of 1500 shifts the child up by 180.
                    int offset = ResizeUtil.GetHandsetHeight() - keypadContainer.getHeight();
                    if (targetY > offset) {
                        keypadOffset = targetY - offset;
                        if (hostView != null) {
                            // Index 0 is the host's first child; if the host had no children
                            // before makeSecKeypadLayout, that is the keypad container itself.
                            hostView.getChildAt(0).setY((float) (-keypadOffset));
                        }
                    }
                }
            }, 1);
        } else {
            // Hides the keypad immediately, while the position reset waits for the posted
            // runnable.
            keypadContainer.setVisibility(View.GONE);
            hostView.postDelayed(new Runnable() {
                public void run() {
                    if (keypadOffset != 0) {
                        if (hostView != null) {
                            hostView.getChildAt(0).setY(0.0f);
                        }
                        keypadOffset = 0;
                    }
                }
            }, 1);
        }
    }

    /**
     * Always allocates a new 16-byte array and copies the first 16 bytes; extra bytes are ignored.
     * With null or shorter input the copy throws before writing, and the exception is only
     * printed.
     */
    public static void setSecureKey(byte[] data) {
        secureKey = new byte[SECURE_KEY_LENGTH];
        try {
            System.arraycopy(data, 0, secureKey, 0, SECURE_KEY_LENGTH);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showTranKeyOrderPWD(Activity activity) {
        showTransKey(activity, REQUEST_TRANSKEY_ACTIVITY_ORDER_PWD, 5, 2, "", 8, false);
    }

    /**
     * Posts the launch to the main looper and returns at once; a null activity means nothing is
     * started. The key in secureKey is read when the runnable runs, not when this method is
     * called.
     */
    public static void showTransKey(final Activity activity, final int requestCode, final int keypadType, final int inputType, final String label, final int maxLength, final boolean disableSymbol) {
        mainHandler.post(new Runnable() {
            public void run() {
                if (activity != null) {
                    Intent intent = new Intent(activity.getApplicationContext(), TransKeyActivity.class);

                    intent.putExtra("mTK_keypadType", keypadType);
                    intent.putExtra("mTK_inputType", inputType);
                    intent.putExtra("mTK_label", label);

                    // A maxLength of zero or less falls back to 30, so showTransKeyCertPwd, which
                    // passes 0, gets 30.
                    if (maxLength > 0) {
                        intent.putExtra("mTK_maxLength", maxLength);
                    } else {
                        intent.putExtra("mTK_maxLength", 30);
                    }

                    intent.putExtra("mTK_cryptType", 1);
                    intent.putExtra("mTK_secureKey", secureKey);
                    intent.putExtra("mTK_SetEditCharReduceRate", 20);
                    intent.putExtra("mTK_SetKeypadMargin", 4);
                    intent.putExtra("mTK_SetKeypadTopMargin", 4);
                    intent.putExtra("mTK_Prevent_Capture", true);

                    // Symbols and space are disabled together; when disableSymbol is false neither
                    // extra is set.
                    if (disableSymbol) {
                        intent.putExtra("mTK_disableSymbol", true);
                        intent.putExtra("mTK_disableSpace", true);
                    }

                    intent.putExtra("mTK_showCursor", true);
                    intent.putExtra("mTK_UseShiftOption", true);
                    activity.startActivityForResult(intent, requestCode);
                }
            }
        });
    }

    public static void showTransKeyCertJumin(Activity activity) {
        showTransKey(activity, REQUEST_TRANSKEY_ACTIVITY_CERT_JUMIN, 5, 2, "", 0, false);
    }

    public static void showTransKeyCertPwd(Activity activity) {
        showTransKey(activity, REQUEST_TRANSKEY_ACTIVITY_CERT_PASSWORD, 5, 2, "", 0, false);
    }

    public static void showTransKeyCertPwdEx(Activity activity, int requestCode, String label) {
        showTransKey(activity, requestCode, 5, 2, label, 0, false);
    }

    /**
     * Maps type to keypad settings: 0 and 2 use input type 0 with length 8, and 2 also disables
     * symbols; 1 uses input type 2 with length 8; 3 switches to keypad type 4. Any other type
     * keeps keypad 5 and input 2. Both 3 and other values pass length 0, which showTransKey turns
     * into 30.
     */
    public static void showTransKeyCertScript(Activity activity, int type, String label) {
        int keypadType = 5;
        int inputType = 2;
        int maxLength = 8;
        boolean disableSymbol = false;

        switch (type) {
            case 0:
                keypadType = 5;
                inputType = 0;
                break;
            case 1:
                keypadType = 5;
                inputType = 2;
                break;
            case 2:
                keypadType = 5;
                inputType = 0;
                disableSymbol = true;
                break;
            case 3:
                inputType = 2;
                keypadType = 4;
                maxLength = 0;
                break;
            default:
                maxLength = 0;
                break;
        }

        showTransKey(activity, REQUEST_TRANSKEY_ACTIVITY_CERT_SCRIPT, keypadType, inputType, label, maxLength, disableSymbol);
    }

    /**
     * Stores the listener before launching under the edit-form request code, on the activity
     * ResizeUtil reports as main. procTransKeyEditForm or procTransKeyEditCancel then consumes and
     * clears it.
     */
    public static void showTransKeyEditForm(final SecureDataListener listener, int keypadType, int inputType, String label, int maxLength, boolean disableSymbol) {
        BaseActivity activity = ResizeUtil.getMainActivity();
        SecureKeypad.listener = listener;
        showTransKey(activity, REQUEST_TRANSKEY_ACTITIVY_EDIT_FORM, keypadType, inputType, label, maxLength, disableSymbol);
    }

    public static void showTransKeyPinPwd(Activity activity) {
        showTransKey(activity, REQUEST_TRANSKEY_ACTIVITY_PIN, 4, 2, "", 6, false);
    }

    public static void showTransKeyUserId(Activity activity) {
        showTransKey(activity, REQUEST_TRANSKEY_ACTIVITY_USER_ID, 5, 0, "", 8, false);
    }

    public static void showTransKeyUserPwd(Activity activity) {
        showTransKey(activity, REQUEST_TRANSKEY_ACTIVITY_USER_PASSWORD, 5, 2, "", 16, false);
    }

    /**
     * Returns one asterisk per character of password; a null password throws.
     */
    public static String toPassword(String password) {
        String tempPass = "";

        for (int i = 0; i < password.length(); i++) {
            tempPass = tempPass + "*";
        }

        return tempPass;
    }

    /**
     * Decrypts into a 16-byte buffer and keeps bytes up to the first zero, or all 16. Bytes
     * 'a','b','c',0 give "abc". Failure, reported or thrown, gives an empty string.
     */
    public static String getPlainTransKey(String data) {
        try {
            TransKeyCipher cipher = new TransKeyCipher("SEED");

            cipher.setSecureKey(secureKey);

            byte[] plainData = new byte[SECURE_KEY_LENGTH];

            if (cipher.getDecryptCipherData(data, plainData)) {
                int plainLen = 0;

                for (int i = 0; i < SECURE_KEY_LENGTH && plainData[i] != 0; i++) {
                    plainLen++;
                }
                // Decodes with the platform default charset.
                return new String(plainData, 0, plainLen);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

}
