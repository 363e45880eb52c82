package com.quarira.transkey;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarira.transkey.crypto.RsaEncryptor;
import com.quarira.transkey.pbkdf.PBKDF;
import com.quarira.transkey.sha.HmacSelector;
import com.quarira.transkey.sha.Sha1;
import com.quarira.transkey.util.DebugLogger;
import com.quarira.transkey.util.LicenseChecker;
import com.quarira.transkey.util.RandomSource;

import java.security.GeneralSecurityException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Serves as the click listener for the clear button and as the key action listener of every
 * KeypadViewPopover it creates, so every keypad press is routed to onKey.
 */
public class TransKeyPopOver implements View.OnClickListener, IKeypadActionListener {
    private static final String TAG = "TransKeyCtrl";
    private final String placeholder = "";
    /**
     * Set to true just before the popover is dismissed by a finishing key or finishTransKey, and
     * back to false after a show. finishWithError clears the entered data only while it is true.
     */
    boolean finished;

    // Field references for popover keypad
    private EditText inputField;
    private LinearLayout inputLayout;
    private HorizontalScrollView scrollView;
    private ImageButton clearButton;

    /**
     * Holds the pixel width last handed to showKeypadWithType. showKeypadMode reuses it so that a
     * keypad rebuilt for another mode keeps the same size.
     */
    private int keypadHeight;
    /**
     * Shift latch used when state.useShift is on: cycleKeypadMode toggles it in mode 6, and
     * handleKeyPress drops back to the unshifted mode after one key while it is false.
     */
    private boolean shiftOn;
    private float baseTextSize;
    /**
     * SoundPool sample id; it stays 0 when the click sound resource is not found, and playKeySound
     * then plays nothing.
     */
    private int clickSoundId;
    private KeypadViewPopover keypadView;
    private Context context;
    private Resources resources;
    private QuickAction popover;
    private Toast toast;
    /**
     * Replaced on every applyIntentSettings; its secure key encrypts each key block and also keys
     * the HMACs in putResultExtras.
     */
    private TransKeyCipher cipher;
    /**
     * Null until applyIntentSettings runs, and almost every method reads it, so init must come
     * first.
     */
    private TransKeyViewData state;
    /**
     * Stored by showKeypad so that changeOrientation can rebuild the same keypad type at a new
     * width.
     */
    private int keypadType;
    private int keypadSize;
    private boolean useClearButton;
    private boolean preventCapture;
    /**
     * Delay before hideRunnable runs after a key image is added, in seconds; it is multiplied by
     * 1000 when posted.
     */
    private int hideDelaySeconds;
    /**
     * Passed to KeypadFactory.setReArrange before each keypad is built and whenever
     * setReArrangeKeapad changes it.
     */
    private boolean reArrangeKeypad;
    /**
     * When true, bytes 2 to 15 of each plain key block are filled with random bytes, so two
     * presses of the same key give different plain blocks; when false those bytes stay zero.
     */
    private boolean sameKeyEncrypt;
    private boolean hideInputLabel;
    /**
     * When non-null and the crypt type is 1, applyIntentSettings derives the cipher key from this
     * through generateKey instead of reading mTK_secureKey.
     */
    private byte[] passwordSalt;
    /**
     * Created on the thread that builds this object. It runs hideRunnable, which every path that
     * changes or ends input removes first.
     */
    private Handler handler;
    private Runnable hideRunnable;
    private String alertTitle;
    private SoundPool soundPool;

    /**
     * Widths in dp: the computed keypad width is capped at 700, or at 200 for keypad type 4.
     */
    final private int maxKeypadWidth = 700;
    final private int minKeypadWidth = 200;
    private int animStyle;
    /**
     * Scaled density of the display, used to turn the 2 dp character margins and the keypad margin
     * extras into pixels.
     */
    private float density;

    /**
     * When non-empty, putResultExtras also adds an RSA-wrapped copy of the signed cipher data
     * under mTK_rsa_data_format.
     */
    private String rsaPublicKey;
    /**
     * Drawable name prefixes used by rebuildKeyImages: index 0 for lowercase letters, 1 for
     * uppercase, 2 for digits and key indices 10 to 20, and 3 for the remaining symbols. The
     * character or key index is appended to pick one drawable.
     */
    static String[] keyPrefixes = {
            Sha1.unscramble(""), PopupWindows.E(""),
            Sha1.unscramble(""), PopupWindows.E(""),
            Sha1.unscramble(""),
    };

    /**
     * Name of the masked-character drawable, used for hidden characters and for the invisible
     * placeholder that follows the cursor spacer.
     */
    static String inputPasswordDrawableName = "transkey_input_password";
    /**
     * Static, so applyIntentSettings on any instance overwrites it for all of them; it is null
     * when the extra is absent.
     */
    protected static String dummyString = "";

    ITransKeyActionListener transKeyListener;
    ITransKeyActionListenerEx transKeyListenerEx;
    ITransKeyCallbackListener callbackListener;

    /**
     * Sets defaults that applyIntentSettings later overrides from the Intent. It also creates the
     * popover once, with a dismiss listener bound to this instance, and the popover is reused for
     * every show.
     */
    public TransKeyPopOver(Context context) {

        this.keypadView = null;
        this.state = null;
        this.keypadSize = 0;
        this.keypadHeight = 0;
        this.rsaPublicKey = "";
        this.handler = new Handler();
        this.hideRunnable = new HideRunnable(this);
        this.context = context;
        this.resources = context.getResources();
        this.shiftOn = false;
        this.toast = null;
        this.finished = false;
        this.reArrangeKeypad = true;
        this.sameKeyEncrypt = true;
        this.useClearButton = true;
        this.preventCapture = false;
        this.hideDelaySeconds = 2;
        this.hideInputLabel = false;
        this.alertTitle = "";
        this.passwordSalt = null;
        // scaledDensity follows the user's font scale as well as the screen density, so margins
        // grow with larger system fonts.
        this.density = context.getResources().getDisplayMetrics().scaledDensity;
        popover = new QuickAction(context);
        popover.setOnDismissListener(new BaseIndicator(this));

    }

    /**
     * Handles the shift key (-6) by moving between paired modes, 5 with 6 and 7 with 8. With
     * useShift on, pressing it in mode 6 first latches shift and stays in 6, and a second press
     * goes to 5 and unlatches. Without useShift, 6 simply returns to 5. In mode 8 shiftOn is only
     * read: the keypad stays in 8 while it is false and returns to 7 when true.
     */
    private void cycleKeypadMode() {
        switch (this.keypadView.keypadMode) {
            case 5:
                showKeypadMode(6);
                break;
            case 6:

                if (state.useShift) {
                    if (!shiftOn) {
                        shiftOn = true;
                        state.shiftLocked = true;
                        showKeypadMode(6);
                    } else {
                        shiftOn = false;
                        state.shiftLocked = false;
                        showKeypadMode(5);
                    }
                    return;
                }

                showKeypadMode(5);
                break;
            case 7:
                showKeypadMode(8);
                break;
            case 8:

                if (state.useShift) {
                    if (!shiftOn) {
                        showKeypadMode(8);
                    } else {
                        showKeypadMode(7);
                    }
                    return;
                }

                showKeypadMode(7);
                break;
        }
    }

    /**
     * Removes the newest character from the view row, from cipherData and from dummyData, so that
     * the three stay the same length.
     */
    private void deleteLastChar() {
        int childCount, keypadType;
        keypadType = this.state.inputType;


        // Input types 0, 2, 3 and 4 hold image views and the others hold text dots. Both take the
        // same steps, because once the cursor pair is taken off the last child is always the
        // newest character.
        if (keypadType == 2 ||
                keypadType == 3 ||
                keypadType == 4 ||
                keypadType == 0) {
            // Cancels the pending hideRunnable that was posted for the newest character before
            // that character is removed.
            handler.removeCallbacks(hideRunnable);

            if (state.showCursor) {
                // The cursor spacer and its placeholder sit after the characters, so they are
                // taken off first; otherwise removeViewAt would delete the placeholder instead of
                // a character.
                removeSeparator(inputLayout);
            }

            childCount = inputLayout.getChildCount();

            if (childCount > 0) {
                inputLayout.removeViewAt(childCount - 1);

                if (state.showCursor) {
                    addSeparator(inputLayout, context);
                }

                scrollToEnd();
            } else if (childCount == 0) {
                if (state.showCursor) {
                    addSeparator(inputLayout, context);
                }
            }
        } else {
            handler.removeCallbacks(hideRunnable);

            if (state.showCursor) {
                removeSeparator(inputLayout);
            }

            childCount = inputLayout.getChildCount();

            if (childCount > 0) {
                inputLayout.removeViewAt(childCount - 1);

                if (state.showCursor) {
                    addSeparator(inputLayout, context);
                }

                scrollToEnd();
            } else if (childCount == 0) {
                if (state.showCursor) {
                    addSeparator(inputLayout, context);
                }
            }
        }

        // dummyData gains one character per accepted key, so an empty value means there is no
        // block to drop.
        if (state.dummyData.length() > 0) {
            try {
                int len = state.inputLength;

                // Keeps the first len - 1 blocks; for example, with 3 characters the 48-byte array
                // is cut to its first 32 bytes. A single character leaves cipherData null and the
                // length 0.
                if (len > 1) {
                    byte[] temp = new byte[16 * (len - 1)];
                    System.arraycopy(state.cipherData, 0, temp, 0, 16 * (len - 1));
                    this.state.cipherData = temp;
                    this.state.inputLength--;
                } else {
                    state.cipherData = null;
                    state.inputLength = 0;
                }
            } catch (Exception e) {
                // A copy failure is reported through the done path with the exception message as
                // mTK_errorMessage, and dummyData is left unchanged.
                finishWithResult(e.getMessage());
                DebugLogger.logDebug(Sha1.unscramble(""), e.getStackTrace().toString());
                return;
            }

            state.dummyData = state.dummyData.substring(0, state.dummyData.length() - 1);
        }
    }

    private void addDummyPasswordChar(KeyButton button) {
        if (state.showCursor) {
            removeSeparator(inputLayout);
        }

        PasswordDummyView loginDot = new PasswordDummyView(this, context);
        loginDot.setText("");
        loginDot.setTextColor(Color.BLACK);

        float targetSize = baseTextSize;
        if (state.charReduceRate > 0) {
            // Shrinks the text by charReduceRate percent and then applies the keypad scale; for
            // example, a base of 48 px with rate 40 gives 28.8 before scaling.
            targetSize = (baseTextSize * (100 - state.charReduceRate)) / 100;
            loginDot.setTextSize(targetSize * keypadView.getScale());
        } else {
            loginDot.setTextSize(targetSize);
        }


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // A 2 dp margin on each side is converted with density; at 3.0 that is 6 px, truncated to
        // an int.
        params.rightMargin = (int) (density * 2);
        params.leftMargin = (int) (density * 2);
        params.gravity = Gravity.CENTER;


        loginDot.setLayoutParams(params);
        inputLayout.addView(loginDot);

        if (state.showCursor) {
            addSeparator(inputLayout, context);
        }

        // Restarts the hide timer for the newest character, except when hiding is skipped or for
        // input type 4, which gets no timer.
        if (!state.skipHideDelay) {
            handler.removeCallbacks(hideRunnable);
            if (state.inputType != 4) {
                handler.postDelayed(hideRunnable, hideDelaySeconds * 1000);
            }
        }
    }

    /**
     * Shown when Enter is pressed with fewer than minLength characters. The button text depends on
     * state.language (0, 2 or any other value). The message defaults to minLength followed by a
     * fixed text unless minLengthMessage is set.
     */
    private void showEmptyInputAlert() {
        String buttonText = Sha1.unscramble("");
        switch (state.language) {
            case 0:
                buttonText = Sha1.unscramble("");
                break;
            case 2:
                buttonText = PopupWindows.E("");
                break;
        }

        String alertMessage = state.minLength + PopupWindows.E("");
        if (state.minLengthMessage != null && state.minLengthMessage.length() > 0) {
            alertMessage = state.minLengthMessage;
        }

        // With a configured title the dialog shows the title and the message. Without one, the
        // message itself becomes the dialog title and no body is set.
        if (alertTitle != null && alertTitle.length() > 0) {
            AlertDialog emptyAlert = new AlertDialog.Builder(context)
                    .setTitle(alertTitle)
                    .setMessage(alertMessage)
                    .setPositiveButton(buttonText, new TitledEmptyListener(this))
                    .show();
            return;
        } else {
            AlertDialog emptyAlert = new AlertDialog.Builder(context)
                    .setTitle(alertMessage)
                    .setPositiveButton(buttonText, new EmptyListener(this))
                    .show();
        }

    }


    /**
     * Shows the hint and hides the clear button while nothing is entered, and does the reverse
     * otherwise. The clear button is changed only when it exists and is enabled.
     */
    private void updateHintAndClear() {
        if (state.inputLength == 0) {
            if (inputField != null) {
                inputField.setHint(state.hint);
                inputField.setVisibility(View.VISIBLE);
                inputField.setHintTextColor(Color.GRAY);
            }

            if (clearButton != null && useClearButton) {
                clearButton.setVisibility(View.INVISIBLE);
            }
        } else {
            if (inputField != null) {
                inputField.setHint("");
            }

            if (clearButton != null && useClearButton) {
                clearButton.setVisibility(View.VISIBLE);
            }
        }

        // Returns before updateClickableState once inputLength has reached maxLength, so Enter's
        // clickable state is refreshed only while input is below the limit.
        if (state.maxLength <= state.inputLength) {
            return;
        }

        updateClickableState();
    }

    /**
     * Scrolls the row fully right so that the newest character and the cursor stay in view.
     */
    final void scrollToEnd() {
        scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    /**
     * Builds one dot view per dummyData character and then appends the cursor pair once when it is
     * enabled.
     */
    private void rebuildDummyViews() {
        if (state.dummyData.length() > 0) {
            for (int i = 0; i < state.dummyData.length(); i++) {
                PasswordDotView loginDot = new PasswordDotView(this, context);
                loginDot.setText("");

                loginDot.setTextColor(Color.BLACK);

                float targetSize = baseTextSize;
                if (state.charReduceRate > 0) {
                    targetSize = (baseTextSize * (100 - state.charReduceRate)) / 100;
                    loginDot.setTextSize(targetSize * keypadView.getScale());
                } else {
                    loginDot.setTextSize(targetSize);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );


                params.rightMargin = (int) (density * 2);
                params.leftMargin = (int) (density * 2);
                params.gravity = Gravity.CENTER;


                loginDot.setLayoutParams(params);
                inputLayout.addView(loginDot);
            }

            if (state.showCursor) {
                addSeparator(inputLayout, context);
            }
        }
    }

    /**
     * Rebuilds the image row from the stored blocks. Each block is decrypted to recover its keypad
     * mode and key index, mapped through the matching key table, and turned into a drawable name.
     */
    private void rebuildKeyImages() {
        byte[] encryptedKeyCode = new byte[16];

        if (state.inputLength <= 0) {
            return;
        }

        for (int i = 0; i < state.inputLength; i++) {
            String drawableName = null;
            Drawable drawable = null;

            // Masked input types only show the real key image for the last character
            if ((state.inputType != 2 && state.inputType != 3) || i == state.inputLength - 1) {
                System.arraycopy(state.cipherData, 16 * i, encryptedKeyCode, 0, 16);
                byte[] decrypted = this.cipher.decryptData(encryptedKeyCode, 16);

                // handleKeyPress stores mode + 1 and key index + 1, so both are decremented here.
                // For example, bytes 6 and 4 mean mode 5, key 3.
                int mode = decrypted[0] - 1;
                byte buttonInfo = decrypted[1];
                int keyIndex = buttonInfo - 1;

                int keyValue;
                switch (mode) {
                    case 4:
                        keyValue = TransKeyActivity.numberKeyTable[keyIndex];
                        break;
                    case 5:
                        keyValue = TransKeyActivity.lowerKeyTable[keyIndex];
                        break;
                    case 6:
                        keyValue = TransKeyActivity.upperKeyTable[keyIndex];
                        break;
                    case 7:
                        keyValue = TransKeyActivity.symbolKeyTable[keyIndex];
                        break;
                    case 8:
                        keyValue = TransKeyActivity.shiftSymbolKeyTable[keyIndex];
                        break;
                    case 9:
                        keyValue = TransKeyActivity.specialKeyTable[keyIndex];
                        break;
                    // Any mode outside 4 to 9 gives keyValue 0.
                    default:
                        keyValue = 0;
                        break;
                }

                // TransKeyCipher.DEC_WORD turns the table entry into the key's character, which
                // then decides the drawable prefix.
                char ch = (char) TransKeyCipher.DEC_WORD(keyValue);

                if (Character.isLowerCase(ch)) {
                    // Letters are numbered from 'a' or 'A', so 'c' gives prefix 0 followed by 2.
                    drawableName = keyPrefixes[0] + (ch - 'a');
                } else if (Character.isUpperCase(ch)) {
                    drawableName = keyPrefixes[1] + (ch - 'A');
                } else if (Character.isDigit(ch)) {
                    drawableName = keyPrefixes[2] + keyIndex;
                } else if (Character.isSpace(ch)) {
                    drawableName = Sha1.unscramble("");
                } else if (keyIndex >= 10 && keyIndex < 21) {
                    drawableName = keyPrefixes[2] + keyIndex;
                } else {
                    // From index 21 on, the number becomes buttonInfo - 12, which is keyIndex -
                    // 11; for example, key index 25 gives 14.
                    if (keyIndex >= 21) {
                        keyIndex = buttonInfo - 12;
                    }

                    drawableName = keyPrefixes[3] + keyIndex;
                }

                int id = resources.getIdentifier(drawableName, PopupWindows.E(""), context.getPackageName());

                drawable = resources.getDrawable(id);
            } else {
                int id = resources.getIdentifier(
                        inputPasswordDrawableName,
                        PopupWindows.E(""),
                        context.getPackageName()
                );
                drawable = resources.getDrawable(id);
            }

            DrawableImageView imageView = new DrawableImageView(this, context);
            if (state.charReduceRate > 0) {
                // Scales the drawable by the reduce rate and the keypad ratio; for example, a 40
                // px drawable with rate 40 and ratio 1.5 gives 40 * 0.6 * 1.5 = 36 px.
                int imageWidth = (int) (drawable.getIntrinsicWidth() * (100 - state.charReduceRate) / 100.0F * keypadView.getRatio());
                int imageHeight = (int) (drawable.getIntrinsicHeight() * (100 - state.charReduceRate) / 100.0F * keypadView.getRatio());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                imageView.setLayoutParams(params);
            }

            imageView.setImageDrawable(drawable);
            inputLayout.addView(imageView);
        }
    }

    /**
     * Reads every setting from the Intent into a new TransKeyViewData, sets up the cipher key and
     * resets the view row. inputField, inputLayout and scrollView must already be assigned.
     */
    private void applyIntentSettings(Intent intent) {
        this.state = new TransKeyViewData(intent.getExtras());

        int cryptMethod = intent.getIntExtra("mTK_cryptType", 0);
        // Only crypt types 0 and 1 are accepted; any other value is treated as 0, which always
        // uses a freshly generated key.
        if (cryptMethod != 0 && cryptMethod != 1) {
            cryptMethod = 0;
        }

        String cipherAlgo = intent.getStringExtra("mTK_cryptAlgorithm");
        if (cipherAlgo == null) {
            cipherAlgo = "SEED";
        }

        cipher = new TransKeyCipher(cipherAlgo);
        if (cryptMethod == 0) {
            cipher.generateSecureKey();
        } else {
            // For type 1 the key comes from mTK_secureKey, or is generated when that extra is
            // missing. A non-null passwordSalt takes precedence, and the extra is used only if key
            // derivation fails.
            if (this.passwordSalt == null) {
                byte[] keyBytes = intent.getByteArrayExtra("mTK_secureKey");
                if (keyBytes != null) {
                    cipher.setSecureKey(keyBytes);
                } else {
                    cipher.generateSecureKey();
                }
            } else {
                byte[] derivedKey = null;
                try {
                    derivedKey = generateKey(this.passwordSalt);
                } catch (Exception e) {
                    DebugLogger.logDebug(PopupWindows.E(""), e.getStackTrace().toString());
                }

                if (derivedKey != null) {
                    cipher.setSecureKey(derivedKey);
                } else {
                    byte[] fallbackKey = intent.getByteArrayExtra("mTK_secureKey");
                    cipher.setSecureKey(fallbackKey);
                }
            }
        }

        int kbType = intent.getIntExtra("mTK_keypadType", 5);
        int inputLen = intent.getIntExtra("mTK_inputType", 0);
        int maxLen = intent.getIntExtra("mTK_maxLength", 16);
        int minLen = intent.getIntExtra("mTK_minLength", 0);
        String labelText = intent.getStringExtra("mTK_label");
        boolean symbolNo = intent.getBooleanExtra("mTK_disableSymbol", false);
        String errorText = intent.getStringExtra("mTK_disableSymbolMessage");
        boolean spaceNo = intent.getBooleanExtra("mTK_disableSpace", false);
        boolean cursor = intent.getBooleanExtra("mTK_sequencialkey", false);
        boolean blink = intent.getBooleanExtra("mTK_showCursor", false);

        // A non-positive maximum length falls back to 16, and a negative minimum becomes 0.
        if (maxLen <= 0) {
            maxLen = 16;
        }

        if (minLen < 0) {
            minLen = 0;
        }

        // Input types 0 to 4 are kept and any other value becomes 0.
        if (inputLen == 0 ||
                inputLen == 1 ||
                inputLen == 2 ||
                inputLen == 3 ||
                inputLen == 4) {

        } else {
            inputLen = 0;
        }

        if (labelText == null) {
            labelText = "";
        }

        int maskIndex = intent.getIntExtra("", 0);
        // Any value other than 1 is stored as 0; extraOption 1 later adds the timestamp extras in
        // putResultExtras.
        if (maskIndex != 1) {
            maskIndex = 0;
        }

        String hintText = intent.getStringExtra("mTK_setHint");
        int hintSize = intent.getIntExtra("mTK_setHintTextSize", 0);
        String maxLengthMsg = intent.getStringExtra("mTK_maxLengthMessage");
        String minLengthMsg = intent.getStringExtra("mTK_minLengthMessage");
        // A fixed default hint text is used when mTK_setHint is absent.
        if (hintText == null) {
            hintText = "보안입력필드입니다.";
        }

        int sideMargin = intent.getIntExtra("mTK_SetKeypadMargin", 0);
        int topMargin = intent.getIntExtra("mTK_SetKeypadTopMargin", 0);
        int highestMargin = intent.getIntExtra("mTK_SetKeypadHighestTopMargin", 0);

        // Margin extras arrive in dp and are converted with the int *= float compound assignment,
        // which truncates; for example, 10 at density 2.625 becomes 26.
        sideMargin *= density;
        topMargin *= density;
        highestMargin *= density;

        int reduceRate = intent.getIntExtra("mTK_SetEditCharReduceRate", 40);
        // The reduce rate is kept between 30 and 100, and anything outside that becomes 30. A rate
        // of 100 would size characters to zero.
        if (reduceRate < 30 || reduceRate > 100) {
            reduceRate = 30;
        }

        boolean resBtnSound = intent.getBooleanExtra("mTK_PlayResButtonSound", false);
        int eventType = intent.getIntExtra("mTK_ButtonEventListenerType", 0);
        boolean talkBack = intent.getBooleanExtra("mTK_UseTalkBack", false);
        boolean speakPwd = intent.getBooleanExtra("mTK_SupportSpeakPassword", false);
        boolean useShift = intent.getBooleanExtra("mTK_UseShiftOption", false);
        int langIndex = intent.getIntExtra("mTK_Language", 0);
        this.useClearButton = intent.getBooleanExtra("mTK_Use_ClearButton", true);
        this.hideInputLabel = intent.getBooleanExtra("mTK_popover_inputLabel_hide", false);
        this.preventCapture = intent.getBooleanExtra("mTK_Prevent_Capture", false);
        this.hideDelaySeconds = intent.getIntExtra("mTK_Hide_Timer_Delay", 2);
        this.sameKeyEncrypt = intent.getBooleanExtra("mTK_SameKeyEncrypt", true);
        this.alertTitle = intent.getStringExtra("mTK_alertdialog_title");
        dummyString = intent.getStringExtra("mTK_use_dummy_string");
        this.rsaPublicKey = intent.getStringExtra("mTK_rsa_public_key");

        this.state.keypadType = kbType;
        this.state.inputType = inputLen;
        this.state.label = labelText;
        this.state.currentKeypadMode = kbType;
        this.state.maxLength = maxLen;
        this.state.minLength = minLen;
        this.state.extraOption = maskIndex;
        this.state.symbolDisabled = symbolNo;
        this.state.spaceDisabled = spaceNo;
        this.state.sequentialKey = cursor;
        this.state.hint = hintText;
        this.state.hintTextSize = hintSize;
        this.state.maxLengthMessage = maxLengthMsg;
        this.state.minLengthMessage = minLengthMsg;
        this.state.marginSide = sideMargin;
        this.state.marginTop = topMargin;
        this.state.marginHighest = highestMargin;
        this.state.charReduceRate = reduceRate;
        this.state.showCursor = blink;
        this.state.disableSymbolMessage = errorText;
        this.state.playButtonSound = resBtnSound;
        this.state.eventListenerType = eventType;
        this.state.useTalkBack = talkBack;
        this.state.supportSpeakPassword = speakPwd;
        this.state.useShift = useShift;
        this.state.title = this.alertTitle;
        this.state.language = langIndex;
        this.state.useClearButton = this.useClearButton;

        // Runs only after state exists and after init has set inputLayout, since clearAllData uses
        // both.
        clearAllData();

        // The base size is read before any hint text size is applied, so the dot sizes follow the
        // field's original text size.
        baseTextSize = inputField.getTextSize();
        int textSize = this.state.hintTextSize;
        if (textSize > 0) {
            inputField.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        // Image input types restore their views from the encrypted blocks, and the others restore
        // dots from dummyData.
        if (this.state.dummyData.length() > 0) {
            if (this.state.inputType == 0 ||
                    this.state.inputType == 2 ||
                    this.state.inputType == 3 ||
                    this.state.inputType == 4) {
                rebuildKeyImages();
            } else {
                rebuildDummyViews();
            }
        }

        if (clearButton != null && useClearButton) {
            clearButton.setOnClickListener(this);
        }

        // Without a clear button the button is removed from the layout, and the scroll view takes
        // even 8 dp side margins in its place.
        if (!useClearButton) {
            if (clearButton != null) {
                clearButton.setVisibility(View.GONE);
            }

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) scrollView.getLayoutParams();
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
            params.setMargins(margin, 0, margin, 0);
        }

        // The old keypad is hidden until the next show makes it visible again.
        if (keypadView != null) {
            keypadView.setVisibility(View.INVISIBLE);
        }

        // The SoundPool is created only when button sounds are on, and playKeySound also checks
        // this flag before using it.
        if (this.state.playButtonSound) {
            initSound(context);
        }
    }

    /**
     * Rebuilds and reshows the keypad after a rotation, using the keypadType stored by showKeypad.
     * A keypadWidth of 0 means the width is computed from the current display.
     */
    public void changeOrientation(View anchor, int offsetX, int keypadWidth) {

        WindowManager wm = (WindowManager) this.context.getSystemService(Sha1.unscramble(""));
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        DebugLogger.logDebug(PopupWindows.E(""), new StringBuilder().insert(0, Sha1.unscramble("")).append(width).append(PopupWindows.E("")).append(height).toString());

        // Makes sure a key exists before any key can be encrypted.
        byte[] key = this.cipher.getSecureKey();
        if (key == null || key.length == 0) {
            this.cipher.generateSecureKey();
        }

        if (keypadView != null) {
            keypadView.setVisibility(View.VISIBLE);
        }

        WindowManager wm2 = (WindowManager) this.context.getSystemService(Sha1.unscramble(""));
        Display display = wm2.getDefaultDisplay();

        int maxKeypadWidth = this.maxKeypadWidth;

        if (this.keypadType == 4) {
            maxKeypadWidth = minKeypadWidth;
        }

        if (keypadWidth == 0) {

            int screenWidth = display.getWidth();

            float widthDp = Utils.convertPixelsToDp(screenWidth, context);
            // The width is 90% of the screen width in dp, truncated and capped. For example, 411
            // dp gives 369, which is below 700 and is converted back to pixels; for type 4 the cap
            // is 200.
            int candidateWidth = (int) (widthDp * 0.9f);
            if (candidateWidth > maxKeypadWidth) {
                keypadWidth = (int) Utils.convertDpToPixel(maxKeypadWidth, context);
            } else {
                keypadWidth = (int) Utils.convertDpToPixel(candidateWidth, context);
            }
        }

        showKeypadWithType(this.keypadType, keypadWidth);
        // Stored after the build here, while showKeypad stores it before; either way mode switches
        // reuse this width.
        this.keypadHeight = keypadWidth;

        resumeCursor();

        updateHintAndClear();
        if (this.animStyle >= 1 && this.animStyle <= 5) {
            popover.setAnimStyle(this.animStyle);
        }

        // When the new keypad reports it is not ready, entered data is cleared and the popover is
        // not shown.
        if (!keypadView.isKeypadReady()) {
            clearAllData();

            return;
        }

        // The title view is looked up by resource name in the popover's root and set to the
        // configured label.
        int titleId = resources.getIdentifier(PopupWindows.E(""), Sha1.unscramble(""), context.getPackageName());
        TextView titleView = (TextView) popover.getRootView().findViewById(titleId);
        titleView.setText(state.label);

        popover.show(anchor, offsetX, keypadWidth);

        this.finished = false;
    }

    public void clearAllData() {
        if (inputLayout.getChildCount() > 0) {
            inputLayout.removeAllViews();
        }

        this.state.cipherData = null;
        this.state.inputLength = 0;
        this.state.dummyData = "";

        updateHintAndClear();
    }

    /**
     * Ends input from outside. true delivers the data through the done path; false goes through
     * the cancel path, which also clears the data because finished is set first.
     */
    public void finishTransKey(boolean notifyCaller) {
        updateHintAndClear();

        this.finished = true;
        popover.dismiss();
        if (notifyCaller) {
            finishWithResult(null);
        } else {
            finishWithError(null);
        }
    }

    /**
     * Derives the cipher key from the given bytes by calling PBKDF.pbkdf2 with the algorithm name
     * from HmacSelector, an empty byte array, 1024 and 16. applyIntentSettings passes passwordSalt
     * here.
     */
    public byte[] generateKey(byte[] password) throws GeneralSecurityException {
        return PBKDF.pbkdf2(HmacSelector.getAlgorithmName(), password, new byte[]{}, 1024, 16);
    }

    public int getInputLength() {
        return state.inputLength;
    }

    /**
     * Returns the cipher's current key, the same key that putResultExtras adds to the result and
     * uses for the HMACs.
     */
    public byte[] getSecureKey() {
        return this.cipher.getSecureKey();
    }

    /**
     * Assigns the views before applyIntentSettings, which uses them. Context must be an Activity
     * when capture prevention is on, because the cast would otherwise throw.
     */
    public void init(Intent intent, EditText paramInputField, HorizontalScrollView scrollView, LinearLayout paramInputLayout, ImageButton clearButton) {
        this.inputField = paramInputField;
        this.inputLayout = paramInputLayout;
        this.scrollView = scrollView;
        this.clearButton = clearButton;

        applyIntentSettings(intent);

        if (preventCapture) {
            Activity activity = (Activity) context;
            // FLAG_SECURE keeps the window out of screenshots and out of non-secure displays.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    public boolean isShowKeypad() {

        return popover.isShowing();


    }

    public boolean isShown() {
        return this.keypadView != null ? this.keypadView.isShown() : false;
    }

    @Override
    public void onClick(View v) {
        // The clear button does nothing until setTransKeyListener has been called.
        if (transKeyListener == null) {
            return;
        }

        if (clearButton == null || v.getId() != clearButton.getId()) {
            return;
        }

        if (this.toast != null) {
            this.toast.cancel();
        }

        handler.removeCallbacks(hideRunnable);
        // Drops any pending hide, wipes all input, puts the cursor back and then notifies the
        // extended listener with code 2.
        clearAllData();

        resumeCursor();

        updateHintAndClear();

        if (transKeyListenerEx != null) {
            transKeyListenerEx.input(2);
        }
    }

    @Override
    public void onDrawPopup(KeyButton keypad) {
        DebugLogger.logDebug("TransKeyCtrl", PopupWindows.E(""));
    }

    /**
     * Dispatches by key code: -8 deletes, -6 shifts, -5 finishes, -10 cancels, -1 switches between
     * letters and symbols, -2 opens mode 9, -3 returns from it, and every other code, including -4
     * for space, is a character.
     */
    @Override
    public void onKey(KeyButton key) {
        int keyCode = key.keyCode;

        if (keyCode == -8) {
            deleteLastChar();

            if (transKeyListenerEx != null) {
                // The extended listener gets code 1 for a delete, 0 for an accepted character and
                // 2 for the clear button.
                transKeyListenerEx.input(1);
            }
        } else if (keyCode == -6) {
            cycleKeypadMode();
        } else if (keyCode == -5) {
            int minValue = state.minLength;

            // Enter is refused with an alert while fewer than minLength characters are entered; a
            // minimum of 0 disables the check.
            if (minValue > 0 && state.inputLength < minValue) {
                showEmptyInputAlert();
                return;
            }

            if (state.showCursor) {
                removeSeparator(inputLayout);
            }

            // finished is set before dismissing so that the result path and later calls see the
            // keypad as ended. The return after this skips vibration and the hint update.
            this.finished = true;
            popover.dismiss();
            finishWithResult(null);
            playKeySound(key);
            return;
        } else if (keyCode == -10) {
            if (state.showCursor) {
                removeSeparator(inputLayout);
            }

            this.finished = true;
            popover.dismiss();
            finishWithError(null);
            return;
        } else if (keyCode == -1) {
            // Without sequential keys, -1 rebuilds the current mode. With them, modes 5 and 6 go
            // to 7 and modes 7 and 8 go to 5.
            if (!state.sequentialKey) {
                showKeypadMode(keypadView.keypadMode);
            } else {
                switch (keypadView.keypadMode) {
                    case 5:
                    case 6:
                        showKeypadMode(7);
                        break;
                    case 7:
                    case 8:
                        showKeypadMode(5);
                        break;
                }
            }

        } else if (keyCode == -2) {
            if (!state.symbolDisabled) {
                int currentMode = keypadView.keypadMode;

                // Remembers the mode to return to on -3; pressing -2 again while already in mode 9
                // keeps the earlier saved mode.
                if (currentMode != 9) {
                    state.savedMode = currentMode;
                    showKeypadMode(9);
                }
            } else {
                String buttonText = PopupWindows.E("");
                switch (state.language) {
                    case 0:
                        buttonText = PopupWindows.E("");
                        break;
                    case 2:
                        buttonText = Sha1.unscramble("");
                        break;
                }

                String errorMessage = Sha1.unscramble("");
                if (state.disableSymbolMessage != null && state.disableSymbolMessage.length() > 0) {
                    errorMessage = state.disableSymbolMessage;
                }

                if (alertTitle != null && alertTitle.length() > 0) {
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle(alertTitle)
                            .setMessage(errorMessage)
                            .setPositiveButton(buttonText, new TitledSymbolListener(this))
                            .show();
                } else {
                    AlertDialog dialog = new AlertDialog.Builder(context)
                            .setTitle(errorMessage)
                            .setPositiveButton(buttonText, new SymbolListener(this))
                            .show();
                }
            }
        } else if (keyCode == -3) {

            // If -3 arrives before any mode was saved, savedMode is still 0 and mode 5 is used
            // instead.
            if (state.savedMode == 0) {
                state.savedMode = 5;
            }

            showKeypadMode(state.savedMode);
        } else {
            // A disabled space key returns at once, so it plays no sound and gives no vibration.
            if (state.spaceDisabled && keyCode == -4) {
                return;
            }

            // The extended listener is told only when handleKeyPress returns true; it returns
            // false at the length limit or when encryption fails.
            if (handleKeyPress(key)) {
                if (transKeyListenerEx != null) {
                    transKeyListenerEx.input(0);
                }
            }
        }


        // Every key that reaches this point, including mode switches and deletes, plays the click
        // and vibrates.
        playKeySound(key);
        vibrateOnKey();

        updateHintAndClear();
    }

    public void pauseCursor() {
        if (state.showCursor) {
            removeSeparator(inputLayout);
        }
    }

    public void resumeCursor() {
        if (state.showCursor) {
            addSeparator(inputLayout, context);
        }
    }

    /**
     * Stores the flag and applies it to KeypadFactory at once; showKeypadWithType applies it again
     * before each build.
     */
    public void setReArrangeKeapad(boolean rearrangeKeypad) {
        this.reArrangeKeypad = rearrangeKeypad;

        KeypadFactory.setReArrange(context, rearrangeKeypad);
    }

    /**
     * Replaces the cipher key; cipher exists only after init, so calling this earlier fails.
     */
    public void setSecureKey(byte[] secureKey) {
        cipher.setSecureKey(secureKey);
    }

    public void setTransKeyListener(ITransKeyActionListener transKeyListener) {
        this.transKeyListener = transKeyListener;
    }

    public void setTransKeyListenerCallback(ITransKeyCallbackListener transKeyListener) {
        this.callbackListener = transKeyListener;
    }

    public void setTransKeyListenerEx(ITransKeyActionListenerEx listener) {
        this.transKeyListenerEx = listener;
    }


    /**
     * Checks the license first and then shows the keypad sized to keypadSize, or to a computed
     * width when keypadSize is 0. isFirst clears any earlier input before showing.
     */
    public void showKeypad(int keypadType, int keypadSize, View anchor, int offsetX, int animStyle, boolean isFirst) {
        int licenseResult = new LicenseChecker(context, state.licenseKey).check();
        // A negative license result cancels with the result code in mTK_errorMessage and shows a
        // toast. transKeyListener must already be set, because it is called without a null check.
        if (licenseResult < 0) {
            Intent intent = new Intent();
            intent.putExtra("mTK_errorMessage",
                    new StringBuilder().insert(0, Sha1.unscramble("")).append(licenseResult).toString());
            transKeyListener.cancel(intent);
            Toast.makeText(context,
                    new StringBuilder().insert(0, PopupWindows.E("")).append(licenseResult).toString(), Toast.LENGTH_LONG)
                    .show();
            return;
        }

        byte[] key = this.cipher.getSecureKey();
        if (key == null || key.length == 0) {
            this.cipher.generateSecureKey();
        }

        if (keypadView != null) {
            keypadView.setVisibility(View.VISIBLE);
        }

        if (isFirst)
            clearAllData();

        this.keypadType = keypadType;

        int maxKeypadWidth = this.maxKeypadWidth;

        if (this.keypadType == 4) {
            maxKeypadWidth = minKeypadWidth;
        }

        this.animStyle = animStyle;

        WindowManager wm2 = (WindowManager) this.context.getSystemService(Sha1.unscramble(""));
        Display display = wm2.getDefaultDisplay();

        if (keypadSize == 0) {
            int screenWidth = display.getWidth();

            float widthDp = Utils.convertPixelsToDp(screenWidth, context);
            int candidateWidth = (int) (widthDp * 0.9f);
            if (candidateWidth > maxKeypadWidth) {
                keypadSize = (int) Utils.convertDpToPixel(maxKeypadWidth, context);
            } else {
                keypadSize = (int) Utils.convertDpToPixel(candidateWidth, context);
            }
        }

        // The width is stored before the keypad is built so that later showKeypadMode calls
        // rebuild at the same size.
        this.keypadHeight = keypadSize;
        showKeypadWithType(keypadType, keypadSize);
        resumeCursor();

        updateHintAndClear();

        if (this.animStyle >= 1 && this.animStyle <= 5) {
            popover.setAnimStyle(this.animStyle);
        }

        if (!keypadView.isKeypadReady()) {
            clearAllData();

            return;
        }

        int titleId = resources.getIdentifier(PopupWindows.E(""), Sha1.unscramble(""), context.getPackageName());
        TextView titleView = (TextView) popover.getRootView().findViewById(titleId);
        // With hideInputLabel the title view still receives the label but is removed from the
        // layout.
        if (hideInputLabel) {
            if (titleView != null) {
                titleView.setText(state.label);
                titleView.setVisibility(View.GONE);

            }
        } else {
            if (titleView != null) {
                titleView.setText(state.label);
            }
        }

        popover.show(anchor, offsetX, keypadSize);

        this.finished = false;
    }

    /**
     * Turns each pair of hex digits into one byte; for example, "af" becomes 0xAF. An odd-length
     * string makes charAt(i + 1) throw, and a non-hex digit contributes -1 to the sum.
     */
    public byte[] toByteArray(String hex) {
        int len = hex.length();

        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4) + Character.digit(hex.charAt(i + 1), 16));
        }

        return data;
    }

    /**
     * Adds the image for the pressed key. The previous last character is masked first through
     * refreshSecureCharView, so at most the newest character shows its real image.
     */
    private void addKeyImage(KeyButton key) {
        refreshSecureCharView();

        int i = key.keyCode;

        String keyString = ITranskeyCommon.getKeyImageName(keypadView.keypadMode, i);
        int id = context.getResources().getIdentifier(keyString, Sha1.unscramble(""), context.getPackageName());
        Drawable drawable = context.getResources().getDrawable(id);

        // Input type 3 never shows the real key and uses the masked drawable at once.
        if (state.inputType == 3) {
            id = context.getResources().getIdentifier(inputPasswordDrawableName, PopupWindows.E(""), context.getPackageName());
            drawable = context.getResources().getDrawable(id);
        }

        if (state.showCursor) {
            removeSeparator(inputLayout);
        }

        KeyImageView keyImageView = new KeyImageView(this, context);
        if (state.charReduceRate > 0) {
            int imageWidth = (int) (drawable.getIntrinsicWidth() * (100 - state.charReduceRate) / 100.0F * keypadView.getRatio());
            int imageHeight = (int) (drawable.getIntrinsicHeight() * (100 - state.charReduceRate) / 100.0F * keypadView.getRatio());

            float viewHeight = inputField.getHeight();
            // Images taller than the input field are scaled to 75% of the field height with the
            // aspect ratio kept. For example, a field of 80 and an image of 120 give a factor of
            // 0.5 and a 60 px image.
            if (imageHeight > viewHeight) {
                float adjustingRatio = (float) ((viewHeight * 0.75) / imageHeight);
                imageWidth = (int) (imageWidth * adjustingRatio);
                imageHeight = (int) (imageHeight * adjustingRatio);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            keyImageView.setLayoutParams(params);
        }

        keyImageView.setImageDrawable(drawable);
        inputLayout.addView(keyImageView);
        // With skipHideDelay the new image is masked immediately. Otherwise it is masked when
        // hideRunnable runs after hideDelaySeconds, except for type 4, which posts no timer.
        if (state.skipHideDelay) {
            refreshSecureCharView();
        } else {
            handler.removeCallbacks(hideRunnable);
            if (state.inputType != 4) {
                handler.postDelayed(hideRunnable, hideDelaySeconds * 1000);
            }
        }


        if (state.showCursor) {
            addSeparator(inputLayout, context);
        }
    }

    /**
     * Cancel path: the cursor and pending hide are removed, and the listener's cancel receives the
     * same extras as done, with mTK_error 0 and mTK_errorMessage added only for a non-empty
     * message.
     */
    private void finishWithError(String msg) {
        if (state.showCursor) {
            removeSeparator(inputLayout);
        }

        handler.removeCallbacks(hideRunnable);

        if (transKeyListener != null) {
            Intent intent = new Intent();
            if (msg != null &&
                    msg.length() > 0) {
                intent.putExtra("mTK_error", 0);
                intent.putExtra("mTK_errorMessage", msg);
            }

            putResultExtras(intent);

            transKeyListener.cancel(intent);
        }


        if (clearButton != null && useClearButton) {
            clearButton.setVisibility(View.INVISIBLE);
        }

        // Data is wiped only when finished is true, so a cancel that comes while the keypad is
        // open keeps the input.
        if (finished) {
            clearAllData();
        }

    }

    /**
     * Looks the views up by id in the Activity passed as context, then applies the Intent settings
     * as the other init does.
     */
    public void init(Intent intent, int inputId, int scrollId, int inputLayoutId, int clearId, int reservedId) {
        this.inputField = (EditText) ((Activity) context).findViewById(inputId);
        this.inputLayout = (LinearLayout) ((Activity) context).findViewById(inputLayoutId);
        this.scrollView = (HorizontalScrollView) ((Activity) context).findViewById(scrollId);
        this.clearButton = (ImageButton) ((Activity) context).findViewById(clearId);

        applyIntentSettings(intent);

        if (preventCapture) {
            Activity activity = (Activity) context;
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /**
     * Always builds a new KeypadViewPopover for the requested mode, hides the old one and makes
     * the new one the popover's only item.
     */
    private void showKeypadWithType(int kbType, int width) {
        KeypadFactory.setReArrange(context, reArrangeKeypad);
        if (keypadView != null) {
            keypadView.setVisibility(View.INVISIBLE);
        }

        // Type 4 uses a constructor that takes 2 and the width only; types 5 to 9 take 5 plus
        // keypadSize, the width, the shift state and the layout options.
        if (kbType == 4) {
            keypadView = new KeypadViewPopover(
                    context,
                    4,
                    2,
                    this.state.inputLength,
                    this.state.sequentialKey,
                    width,
                    this.state.playButtonSound,
                    this.state.eventListenerType,
                    this.state.marginTop,
                    this.state.marginHighest,
                    this.state.useTalkBack,
                    this.state.supportSpeakPassword,
                    this.state.language);

            keypadView.setKeyActionListener(this);
            // The keypad's keypadBuffer is stored in encodedIndices[0] only for types 4 and 5.
            this.state.encodedIndices[0] = keypadView.keypadBuffer;
        } else {
            if (kbType == 5) {
                keypadView = new KeypadViewPopover(
                        context,
                        5,
                        5,
                        this.state.inputLength,
                        this.state.sequentialKey,
                        keypadSize,
                        this.state.marginTop,
                        this.state.marginHighest,
                        this.state.symbolDisabled,
                        width,
                        this.state.playButtonSound,
                        this.state.eventListenerType,
                        this.state.useTalkBack,
                        this.state.supportSpeakPassword,
                        shiftOn,
                        this.state.language,
                        this.state.layoutMode4);

                keypadView.setKeyActionListener(this);
                this.state.encodedIndices[0] = keypadView.keypadBuffer;
            } else if (kbType == 6) {
                keypadView = new KeypadViewPopover(
                        context,
                        6,
                        5,
                        this.state.inputLength,
                        this.state.sequentialKey,
                        keypadSize,
                        this.state.marginTop,
                        this.state.marginHighest,
                        this.state.symbolDisabled,
                        width,
                        this.state.playButtonSound,
                        this.state.eventListenerType,
                        this.state.useTalkBack,
                        this.state.supportSpeakPassword,
                        shiftOn,
                        this.state.language,
                        this.state.layoutMode4);

                keypadView.setKeyActionListener(this);
            } else if (kbType == 7) {
                keypadView = new KeypadViewPopover(
                        context,
                        7,
                        5,
                        this.state.inputLength,
                        this.state.sequentialKey,
                        keypadSize,
                        this.state.marginTop,
                        this.state.marginHighest,
                        this.state.symbolDisabled,
                        width,
                        this.state.playButtonSound,
                        this.state.eventListenerType,
                        this.state.useTalkBack,
                        this.state.supportSpeakPassword,
                        shiftOn,
                        this.state.language,
                        this.state.layoutMode4);

                keypadView.setKeyActionListener(this);
            } else if (kbType == 8) {
                keypadView = new KeypadViewPopover(
                        context,
                        8,
                        5,
                        this.state.inputLength,
                        this.state.sequentialKey,
                        keypadSize,
                        this.state.marginTop,
                        this.state.marginHighest,
                        this.state.symbolDisabled,
                        width,
                        this.state.playButtonSound,
                        this.state.eventListenerType,
                        this.state.useTalkBack,
                        this.state.supportSpeakPassword,
                        shiftOn,
                        this.state.language,
                        this.state.layoutMode4);

                keypadView.setKeyActionListener(this);
            } else if (kbType == 9) {
                keypadView = new KeypadViewPopover(
                        context,
                        9,
                        5,
                        this.state.inputLength,
                        this.state.sequentialKey,
                        keypadSize,
                        this.state.marginTop,
                        this.state.marginHighest,
                        this.state.symbolDisabled,
                        width,
                        this.state.playButtonSound,
                        this.state.eventListenerType,
                        this.state.useTalkBack,
                        this.state.supportSpeakPassword,
                        shiftOn,
                        this.state.language,
                        this.state.layoutMode4);

                keypadView.setKeyActionListener(this);
            }

            // For any kbType other than 4 to 9 no keypad is built, so the previous keypadView is
            // shown again and re-added.
            keypadView.setVisibility(View.VISIBLE);

            // currentKeypadMode is updated only in the branch for types 5 to 9, never for type 4.
            this.state.currentKeypadMode = keypadView.keypadMode;
        }

        popover.removeAllActionItem();
        popover.addActionItem(keypadView);
    }

    /**
     * Vibrates only when state enables it, using the duration and strength held in state.
     */
    private void vibrateOnKey() {
        if (this.state.vibrateEnabled) {
            Utils.vibrate(context, this.state.vibrateDuration, this.state.vibrateStrength);
        }
    }

    private void showKeypadMode(int kbType) {

        showKeypadWithType(kbType, this.keypadHeight);

    }

    /**
     * Encrypts and records one character key, which is a key code of 0 or more, or -4 for space.
     * Returns false only when the length limit is hit or encryption fails.
     */
    private boolean handleKeyPress(KeyButton key) {
        int keyIndex = key.keyCode;

        if (keyIndex >= 0 || keyIndex == -4) {
            // At the limit the key is dropped. A toast is shown only when maxLengthMessage is
            // non-empty, and the same Toast object is reused.
            if (state.maxLength <= state.inputLength) {
                if (state.maxLengthMessage == null) {
                    return false;
                }

                if (state.maxLengthMessage.length() == 0) {
                    return false;
                }

                if (toast != null) {
                    toast.setText(state.maxLengthMessage);
                } else {
                    toast = Toast.makeText(context, state.maxLengthMessage, Toast.LENGTH_LONG);
                }

                // Raises the toast by a tenth of the screen height; for example, a 1920 px screen
                // gives an offset of -192.
                int yOffset = 0 - keypadView.screenInfo.height / 10;
                toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, yOffset);
                toast.show();

                return false;
            }

            byte[] plainBuffer = new byte[16];
            // Plain block layout: byte 0 is mode + 1 and byte 1 is key index + 1, so zero bytes
            // never match a real key. For example, mode 5, key 0 is stored as 6, 1.
            plainBuffer[0] = (byte) (keypadView.keypadMode + 1);
            plainBuffer[1] = (byte) (keyIndex + 1);
            if (sameKeyEncrypt) {

                RandomSource randomSource = RandomSource.getInstance();
                byte[] randomBytes = new byte[14];
                randomSource.nextBytes(randomBytes);
                System.arraycopy(randomBytes, 0, plainBuffer, 2, 14);

            }

            // Space is always stored as 6, 37, which rebuildKeyImages reads back as mode 5, key
            // 36, whatever mode was showing.
            if (key.keyCode == -4) {
                plainBuffer[0] = 6;
                plainBuffer[1] = 37;
            }

            try {
                byte[] encryptedBuffer = cipher.encryptData(plainBuffer, 16);
                // Appends the new block; for example, with 2 characters, 32 bytes grow into a new
                // 48-byte array.
                if (state.inputLength > 0) {
                    byte[] newEncrypted = new byte[16 * (state.inputLength + 1)];

                    System.arraycopy(state.cipherData, 0, newEncrypted, 0, state.cipherData.length);
                    System.arraycopy(encryptedBuffer, 0, newEncrypted, state.cipherData.length, encryptedBuffer.length);

                    state.cipherData = newEncrypted;
                } else {
                    state.cipherData = encryptedBuffer;
                }

                // The count rises only after encryption succeeds, which keeps it equal to
                // cipherData.length / 16.
                state.inputLength++;
            } catch (Exception e) {
                finishWithResult(e.getMessage());
                DebugLogger.logDebug(PopupWindows.E(""), e.getStackTrace().toString());
                return false;
            }

            noop(key);

            // Adds a random printable character to dummyData, so the caller gets a string of the
            // right length that does not contain the typed text.
            char randomChar = randomChar(key.keyCode);

            state.dummyData += randomChar;

            if (state.inputType == 0 ||
                    state.inputType == 2 ||
                    state.inputType == 3 ||
                    state.inputType == 4) {
                addKeyImage(key);

            } else {
                addDummyPasswordChar(key);
            }
        }

        // One-shot shift: unless shift is latched, any key handled here returns from mode 6 to 5
        // or from mode 8 to 7.
        if (state.useShift && !shiftOn) {
            if (keypadView.keypadMode == 6) {
                showKeypadMode(5);

            } else if (keypadView.keypadMode == 8) {
                showKeypadMode(7);
            }
        }
        return true;
    }

    /**
     * Returns a random character from '!' (33) to '~' (125), because nextInt(93) gives 0 to 92. If
     * the SecureRandom algorithm is unavailable it returns '\0'.
     */
    private char randomChar(int keyIndex) {

        int index;

        try {
            SecureRandom random = SecureRandom.getInstance(PopupWindows.E(""));
            index = random.nextInt(93);
        } catch (NoSuchAlgorithmException e) {
            DebugLogger.logDebug(Sha1.unscramble(""), e.getStackTrace().toString());

            return '\0';
        }

        return (char) (33 + index);

    }

    /**
     * For input types 2, 3 and 4 it replaces the newest character's view with the masked drawable.
     * The cursor pair is taken off first and put back only if removeSeparator found one.
     */
    final void refreshSecureCharView() {

        boolean oldSequential = false;

        if (state.inputType == 2 ||
                state.inputType == 3 ||
                state.inputType == 4) {
            if (state.showCursor) {
                oldSequential = removeSeparator(inputLayout);
            }

            int childCount = inputLayout.getChildCount();

            // With an empty row there is nothing to mask, and the cursor is left removed if it had
            // been found.
            if (childCount > 0) {
                if (state.inputType == 4) {
                    if (childCount >= 1) {
                        inputLayout.removeViewAt(childCount - 1);
                    }
                } else {
                    inputLayout.removeViewAt(childCount - 1);
                }

                int id = context.getResources().getIdentifier(inputPasswordDrawableName, Sha1.unscramble(""), context.getPackageName());
                Drawable drawable = context.getResources().getDrawable(id);

                DummyImageView dummyView = new DummyImageView(this, context);
                if (state.charReduceRate > 0) {
                    int imageWidth = (int) (drawable.getIntrinsicWidth() * (100 - state.charReduceRate) / 100.0F * keypadView.getRatio());
                    int imageHeight = (int) (drawable.getIntrinsicHeight() * (100 - state.charReduceRate) / 100.0F * keypadView.getRatio());

                    float viewHeight = inputField.getHeight();
                    if (imageHeight > viewHeight) {
                        float adjustingRatio = (float) ((viewHeight * 0.75) / imageHeight);
                        imageWidth = (int) (imageWidth * adjustingRatio);
                        imageHeight = (int) (imageHeight * adjustingRatio);
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
                    dummyView.setLayoutParams(params);
                }

                dummyView.setImageDrawable(drawable);

                if (state.inputType == 4) {
                    if (childCount >= 1) {
                        // For type 4 the masked image is inserted at childCount - 1, the index of
                        // the view that was just removed.
                        inputLayout.addView(dummyView, childCount - 1);
                    }
                } else {
                    inputLayout.addView(dummyView);
                }
                if (state.showCursor) {
                    if (oldSequential) {
                        addSeparator(inputLayout, context);
                    }
                }
            }
        }
    }

    /**
     * Done path: masks the newest character so no real key image stays on screen, stops the hide
     * timer, hides the clear button and sends the result extras through the listener's done. The
     * entered data is kept.
     */
    private void finishWithResult(String msg) {
        if (state.showCursor) {
            removeSeparator(inputLayout);
        }


        refreshSecureCharView();


        handler.removeCallbacks(hideRunnable);


        if (clearButton != null && useClearButton) {
            clearButton.setVisibility(View.INVISIBLE);
        }
        if (transKeyListener != null) {
            Intent intent = new Intent();

            if (msg != null &&
                    msg.length() > 0) {
                intent.putExtra("mTK_error", 0);
                intent.putExtra("mTK_errorMessage", msg);
            }

            putResultExtras(intent);

            transKeyListener.done(intent);
        }

    }

    /**
     * Removes the first CursorSpacerView together with the view after it, which addSeparator
     * always adds as its placeholder. Returns whether a spacer was found.
     */
    private boolean removeSeparator(LinearLayout inputLayout) {
        View view, nextView;

        int childCount = inputLayout.getChildCount();

        for (int i = 0; i < childCount; i++) {
            view = inputLayout.getChildAt(i);
            // getChildAt returns null past the last child, so a spacer at the end is removed
            // alone.
            nextView = inputLayout.getChildAt(i + 1);

            if (view instanceof CursorSpacerView) {
                inputLayout.removeView(view);
                if (nextView != null) {
                    inputLayout.removeView(nextView);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Appends the cursor as a 2 px wide, full-height spacer followed by an invisible
     * character-sized image. INVISIBLE keeps the image's space, so the cursor sits one character
     * width from the edge.
     */
    private void addSeparator(LinearLayout inputLayout, Context ctx) {
        View view = new CursorSpacerView(ctx);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(2, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        inputLayout.addView(view);

        int id = ctx.getResources().getIdentifier(inputPasswordDrawableName, PopupWindows.E(""), ctx.getPackageName());
        Drawable drawable = ctx.getResources().getDrawable(id);

        ImageView imageView = new ImageView(ctx);
        imageView.setImageDrawable(drawable);

        if (state.charReduceRate > 0) {
            int imageWidth = (int) (drawable.getIntrinsicWidth() * (100 - state.charReduceRate) / 100.0F * keypadView.getRatio());
            int imageHeight = (int) (drawable.getIntrinsicHeight() * (100 - state.charReduceRate) / 100.0F * keypadView.getRatio());

            float viewHeight = inputField.getHeight();
            if (imageHeight > viewHeight) {
                float adjustingRatio = (float) ((viewHeight * 0.75) / imageHeight);
                imageWidth = (int) (imageWidth * adjustingRatio);
                imageHeight = (int) (imageHeight * adjustingRatio);
            }

            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, imageHeight);
            imageView.setLayoutParams(imageParams);
        }

        imageView.setVisibility(View.INVISIBLE);
        inputLayout.addView(imageView);
    }

    /**
     * Disables Enter while exactly maxLength characters are entered and enables it otherwise. Mode
     * 4 always keeps Enter enabled.
     */
    private void updateClickableState() {
        if (keypadView == null) {
            return;
        }

        if (state == null) {
            return;
        }

        if (keypadView.keypadMode != 4) {
            if (state.maxLength == state.inputLength) {
                View orderButton = keypadView.findEnterKey();

                if (orderButton != null) {
                    orderButton.setClickable(false);
                }
            } else {
                View orderButton = keypadView.findEnterKey();
                if (orderButton != null) {
                    orderButton.setClickable(true);
                }
            }
        } else {
            View orderButton = keypadView.findEnterKey();
            if (orderButton != null) {
                orderButton.setClickable(true);
            }
        }
    }

    private void playKeySound(KeyButton keypad) {
        AudioManager soundManager = (AudioManager) context.getSystemService(Sha1.unscramble(""));

        // The click plays only in normal ringer mode, so silent and vibrate modes mute it.
        if (soundManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }

        if (!state.playButtonSound) {
            return;
        }

        // Plays the loaded click at full volume on both channels, with priority 0, no loop and
        // normal speed.
        if (clickSoundId != 0) {
            soundPool.play(clickSoundId, 1f, 1f, 0, 0, 1f);
        }
    }

    private void putResultExtras(Intent intent) {
        if (state.dummyData.length() > 0) {
            String cipherHex = TransKeyCipher.asHexString(state.cipherData);

            intent.putExtra("mTK_cipherData", cipherHex);

            byte[] secureKey = cipher.getSecureKey();
            // The HMAC is computed over the lowercase hex with the cipher key, and its hex is
            // placed in front of the data to form mTK_cipherDataEx.
            byte[] realHmacHex = HmacSelector.hmac(cipherHex.toLowerCase(), secureKey, 16);
            String hmacHex = TransKeyCipher.asHexString(realHmacHex);

            String cipherExHex = new StringBuilder().insert(0, hmacHex).append(cipherHex).toString();
            intent.putExtra("mTK_cipherDataEx", cipherExHex);

            if (this.rsaPublicKey != null &&
                    !this.rsaPublicKey.equals("")) {
                String encryptedSecureKey = RsaEncryptor.encryptWithKey(this.rsaPublicKey, cipherExHex, secureKey);
                intent.putExtra("mTK_rsa_data_format", encryptedSecureKey);
            }

            if (state.inputLength > 0) {
                // Pads with encrypted dummy blocks up to maxLength; for example, 3 characters with
                // a maximum of 16 add 13 blocks. Each dummy block has zero mode and key bytes,
                // which no real key produces.
                if (state.inputLength < state.maxLength) {
                    int diffLength = state.maxLength - state.inputLength;

                    for (int index = 0; index < diffLength; index++) {
                        byte[] dummyBuffer = new byte[16];
                        dummyBuffer[0] = 0;
                        dummyBuffer[1] = 0;

                        // The rest of each padding block is random when state.randomPadding is on
                        // and all zero otherwise.
                        if (state.randomPadding) {

                            RandomSource randomSource = RandomSource.getInstance();
                            byte[] randomArray = new byte[14];
                            randomSource.nextBytes(randomArray);
                            System.arraycopy(randomArray, 0, dummyBuffer, 2, 14);
                        } else {
                            System.arraycopy(new byte[14], 0, dummyBuffer, 2, 14);
                        }

                        byte[] encryptedDummy = cipher.encryptData(dummyBuffer, 16);
                        String dummyHex = Utils.byteArrayToHex(encryptedDummy);
                        cipherHex = new StringBuilder().insert(0, cipherHex).append(dummyHex).toString();

                    }
                }
            }


            // The HMAC is computed again over the padded hex so that the padded copy carries its
            // own prefix.
            realHmacHex = HmacSelector.hmac(cipherHex.toLowerCase(), secureKey, 16);
            hmacHex = TransKeyCipher.asHexString(realHmacHex);

            cipherExHex = new StringBuilder().insert(0, hmacHex).append(cipherHex).toString();

            intent.putExtra("mTK_cipherDataExPadding", cipherExHex);
            intent.putExtra("mTK_dummyData", state.dummyData);
            intent.putExtra("mTK_secureKey", cipher.getSecureKey());
            intent.putExtra("mTK_dataLength", state.inputLength);

            // The secure-data string joins a fixed prefix, the key in hex and the unpadded blocks;
            // the timestamp variant puts the cipher's encrypted hex timestamp in front of it.
            String secureData = PopupWindows.E("") +
                    TransKeyCipher.asHexString(cipher.getSecureKey()) +
                    TransKeyCipher.asHexString(state.cipherData);
            intent.putExtra("mTK_secureData", secureData);
            String encHexTimestamp = cipher.getEncHexTimestamp();
            secureData = new StringBuilder().insert(0, encHexTimestamp).append(secureData).toString();
            intent.putExtra("mTK_secureDataWithTimestamp", secureData);

            // With extraOption 1 a timestamp string and an HMAC-prefixed copy of it are added as
            // well.
            if (state.extraOption == 1) {
                String dateString = getTimestampString();

                realHmacHex = HmacSelector.hmac(dateString.toLowerCase(), secureKey, 16);
                hmacHex = TransKeyCipher.asHexString(realHmacHex);

                String signedDateString = new StringBuilder().insert(0, hmacHex).append(dateString).toString();
                intent.putExtra("", dateString);
                intent.putExtra("", signedDateString);

            }
        } else {
            intent.putExtra("mTK_cipherData", "");
            intent.putExtra("mTK_secureKey", cipher.getSecureKey());
            intent.putExtra("mTK_dummyData", "");
            intent.putExtra("mTK_dataLength", 0);
            intent.putExtra("mTK_secureData", "");
            intent.putExtra("mTK_secureDataWithTimestamp", "");
            intent.putExtra("mTK_cipherDataEx", "");

            if (state.extraOption == 1) {
                byte[] secureKey = cipher.getSecureKey();

                String dateString = getTimestampString();
                byte[] realHmacHex = HmacSelector.hmac(dateString.toLowerCase(), secureKey, 16);
                String hmacHex = TransKeyCipher.asHexString(realHmacHex);
                String signedDateString = new StringBuilder().insert(0, hmacHex).append(dateString).toString();

                intent.putExtra("", dateString);
                intent.putExtra("", signedDateString);

            }
        }
    }

    private String getTimestampString() {
        return ITranskeyCommon.getTimestampString(context);
    }

    private void noop(KeyButton keypad) {
        boolean bSound = state.playButtonSound;

    }

    /**
     * Creates a pool with up to 5 streams on the music stream and loads the click sound by
     * resource name. clickSoundId stays 0 when the resource is missing.
     */
    private void initSound(Context context) {
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        String buttonSoundResource = Sha1.unscramble("");
        int resourceId = context.getResources().getIdentifier(buttonSoundResource, PopupWindows.E(""), context.getPackageName());

        if (resourceId != 0) {
            clickSoundId = soundPool.load(context, resourceId, 1);
        }
    }

}
