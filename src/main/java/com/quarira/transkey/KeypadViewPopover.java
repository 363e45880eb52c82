/*
 * Builds an on-screen keypad: a RelativeLayout that inflates a layout resource and fills its row
 * views with image keys taken from a buffer of encoded characters, with blank keys scattered among
 * them. initKeypad copies the chosen mode's key table into keypadBuffer and adds blanks, either at
 * random or at the positions of a caller's buffer. It then inflates the root view, computes scale,
 * margins and column snap positions in initScale, and builds every key in buildKeys. Character
 * keys are recorded with their bounds in keysByCode, which onInterceptTouchEvent searches through
 * findKeyAt to highlight the key under the finger and report it to the IKeypadActionListener on
 * release. onClick reports ordinary taps. initScale has to run before buildKeys, because
 * computeMargins, snapToKeyPosition and placeKey read the values it sets.
 */
package com.quarira.transkey;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.quarira.transkey.option.ITransKeyOption;
import com.quarira.transkey.pattern.zhanghai.ConfigStrings;
import com.quarira.transkey.util.DebugLogger;
import com.quarira.transkey.util.LicenseChecker;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * The view registers itself as click and touch listener on its own keys. onTouch consumes nothing,
 * so gesture tracking happens in onInterceptTouchEvent, which sees events before the children do.
 */
public class KeypadViewPopover extends RelativeLayout implements View.OnClickListener, View.OnTouchListener, ITransKeyOption {
    private static final String DEFAULT_TEXT = "";

    private static final String DEFAULT_TEXT_ALT = "";
    /**
     * Function keys carry negative codes, while character keys carry their running index. -9 marks
     * blank and disabled keys, findEnterKey searches for -4, and bottom-row keys with -8 are made
     * long-clickable.
     */
    public static final int KEY_MINUS_1 = -1;
    public static final int KEY_MINUS_2 = -2;
    public static final int KEY_MINUS_3 = -3;
    public static final int KEY_MINUS_4 = -4;
    public static final int KEY_MINUS_5 = -5;
    public static final int KEY_MINUS_6 = -6;
    public static final int KEY_MINUS_7 = -7;
    public static final int KEY_MINUS_8 = -8;
    public static final int KEY_MINUS_9 = -9;
    public static final int KEY_MINUS_10 = -10;
    /**
     * Resource id names of the five row LinearLayouts, resolved with getIdentifier. Indexes 0 to 3
     * are the character rows and index 4 is the bottom function-key row.
     */
    static final String[] PAD_VIEW_IDS = {
            ConfigStrings.decode(""),
            LicenseChecker.unscramble(""),
            ConfigStrings.decode(""),
            LicenseChecker.unscramble(""),
            ConfigStrings.decode("")};

    /**
     * Per-mode key tables. initKeypad appends each entry to keypadBuffer as a char, and buildKeys
     * uses the table's length to cap how many character keys it creates for that mode.
     */
    private static int[] rowKeys4 = {};

    private static int[] rowKeys5 = {
    };

    private static int[] rowKeys6 = {
    };
    private static int[] rowKeys7 = {
    };
    private static int[] rowKeys8 = {
    };
    private static int[] rowKeys9 = {
    };

    /**
     * Drawable names for blank slots: specialKeyName in mode 4, blankKeyName in every other mode
     * and for disabled special characters. loadKeyDrawable compares names against blankKeyName to
     * choose how backgrounds are set.
     */
    static String specialKeyName = "";
    static String blankKeyName = "";

    /**
     * Indexes into keyPrefixes. A key's drawable name is one of these prefixes followed by a
     * number such as a letter offset or a key index.
     */
    static int lowerPrefixIndex = 0;
    static int upperPrefixIndex = 1;
    static int digitPrefixIndex = 2;
    static int specialPrefixIndex = 3;
    static int digitPrefixIndex4 = 4;
    static int bottomPrefixIndex = 5;
    static int keypad4PrefixIndex = 6;

    /**
     * Seven prefixes, in the same order as the seven index constants above.
     */
    static String[] keyPrefixes = {
            LicenseChecker.unscramble(""),
            ConfigStrings.decode(""),
            LicenseChecker.unscramble(""),
            ConfigStrings.decode(""),
            LicenseChecker.unscramble(""),
            ConfigStrings.decode(""),
            LicenseChecker.unscramble("")};

    /**
     * Lengths of the mode 5 to 9 tables, in mode order. They are read once when the class loads,
     * so assigning a new array to one of those fields later does not change these values.
     */
    static int[] rowLengths = {(int) (rowKeys5.length),
            (int) (rowKeys6.length),
            (int) (rowKeys7.length),
            (int) (rowKeys8.length),
            (int) (rowKeys9.length)
    };

    /**
     * Bottom-row layouts as rows of {drawable suffix number, key code}. buildKeys also reads
     * defaultLayout[0] and defaultLayout[1] for the two fixed function keys of row 3, whichever
     * layout is active.
     */
    final static int defaultLayout[][] =
            {
            };
    final static int layoutMode9[][] =
            {
            };

    final static int layoutMode4[][] =
            {
            };
    /**
     * Maps a column count n (starting at 1) to the scaled right edge of n keys plus the n-1 gaps
     * between them. initScale fills it and snapToKeyPosition reads it.
     */
    Map<Integer, Integer> keyPositions;
    String packageName;
    private int keyBgResId;
    LayoutInflater inflater;
    public int keypadMode;
    private int bgResIdAlt;
    View rootView;
    Resources resources;
    IKeypadActionListener keyListener;
    private int bgResIdNormal;
    AltStringTable altStringTable;
    protected KeyButton lastTouchedKey;
    Context context;
    private int bgPressedResAlt;
    /**
     * Encoded key characters in display order, with ' ' for each blank slot. initKeypad always
     * allocates a fresh buffer for this field and never stores the caller's buffer here.
     */
    StringBuffer keypadBuffer;
    protected boolean touchMoved;
    private int bgPressedRes;
    /**
     * Character keys registered by placeKey, keyed by the decoded character. A second key with the
     * same character replaces the earlier entry.
     */
    Map<Integer, Object> keysByCode = new HashMap<Integer, Object>();
    int keyWidth = 0;
    int keyHeight = 0;
    int spacingWidth = 0;
    int touchX = 0;
    int touchY = 0;
    /**
     * keyValue of the key highlighted during the current gesture; 0 means none. It is compared on
     * each move so the highlight is only redrawn when the finger reaches a different key.
     */
    int currentKeyCode = 0;
    int currentKeyIndex = 0;
    private boolean enabledFlag = true;
    private String specialChars = "";
    /**
     * Counts of disabled special-character keys, grouped by key index: 0–8, 9–18, 19–27 and 28–31.
     */
    private int[] specialKeyCounts = new int[4];
    int paddingLength = 4;
    int screenWidth = 0;
    int screenHeight = 0;
    float screenDensity = 0.0F;
    float scaleFactor = 1.0F;
    /**
     * Factor from drawable pixel sizes to on-screen sizes, computed in initScale and applied to
     * every key's width and height.
     */
    float scale = 0.0F;
    /**
     * Screen width divided by 480 in portrait or by 800 in landscape, forced to 1 when the screen
     * type is above 6.
     */
    private float ratio = 0.0F;

    int topPad = 0;
    int rowMargin = 0;
    int leftMargin = 0;
    int keyGap = 0;

    int gapMargin = 0;
    int gapMarginAlt = 0;
    int bufferSize = 0;
    boolean showHints = false;
    boolean soundDisabled;
    int touchMode;
    /**
     * Columns per row in every mode except 4, which uses padColumns.
     */
    private final int maxRowKeys = 11;
    private final int padColumns = 4;
    private final int padRows = 4;
    private final int padDepth = 4;
    /**
     * Multiplied by scaleFactor to give a side inset that initScale subtracts twice from
     * keypadWidth.
     */
    private final int keyBorder = 10;
    private final float baseWidth = 480.0f;
    private final float baseHeight = 800.0f;
    /**
     * Key currently drawn highlighted by touch tracking. It is cleared on click and on release.
     */
    private KeyButton selectedKey = null;
    /**
     * Bottom margin given to row 3 keys by computeMargins, which caps it at 50.
     */
    int extraBottom;
    boolean alternateBg;
    private int rowGap;
    private int topOffset;
    boolean contentDescEnabled;
    boolean altMode;
    boolean useAltLayout;
    int layoutVariant;
    int keypadWidth;
    boolean customLayout;

    /**
     * This constructor keeps the caller's buffer as the source of blank positions. extraBottom,
     * rowGap and topOffset keep their default of zero.
     */
    public KeypadViewPopover(Context context, int keypadMode, int paddingLength, StringBuffer
            keypadBuffer, int bufferSize, boolean showHints, int argWidth, boolean argClassic, int mode
            , boolean argCustom) {
        super(context);
        keypadWidth = argWidth;
        customLayout = argCustom;
        // keypadWidth and customLayout have to be set before this call, because initScale and
        // buildKeys read them during initKeypad.
        initKeypad(keypadMode, paddingLength, keypadBuffer, bufferSize, showHints, argClassic, mode);
    }

    /**
     * Copies blank positions. Each space at index i of sourceBuffer is inserted at index i of
     * targetBuffer, and because indexes are visited in ascending order, earlier insertions put
     * later ones in place. Example: source "a b" and target "xy" give "x y". An index beyond
     * targetBuffer's current length makes insert throw StringIndexOutOfBoundsException.
     */
    private void copySpaces(StringBuffer sourceBuffer, StringBuffer targetBuffer) {
        int length = sourceBuffer.length();
        for (int index = 0; index < length; index++) {
            char current = sourceBuffer.charAt(index);
            if (current == ' ') {
                targetBuffer.insert(index, ' ');
            }
        }
    }

    // Inserts blank keys at random positions of the key buffer.
    private void fillRandomSpaces() {
        int insertPosition;
        int bufferLength = keypadBuffer.length();
        // The general branch grows the buffer to this length. For example, 10 keys with
        // paddingLength 4 give 14 characters, 4 of them blanks.
        int targetLength = paddingLength + bufferLength;
        SecureRandom rng = null;
        Random generator = null;
        try {
            // getInstance is a static method, so the call resolves through the SecureRandom class.
            // An unknown algorithm name goes to the catch, and the buffer then gets no random
            // blanks.
            generator = rng.getInstance(ConfigStrings.decode(""));
            // Modes 5 and 6 ignore paddingLength and insert exactly five blanks. Their offset
            // windows are 0–10, 11–21, 22–31, 22–32 and 33–40, measured in the buffer as it grows.
            if ((keypadMode == 5) || (keypadMode == 6)) {
                insertPosition = generator.nextInt(11);
                keypadBuffer.insert(insertPosition, ' ');
                insertPosition = generator.nextInt(11);
                keypadBuffer.insert(insertPosition + 11, ' ');
                insertPosition = generator.nextInt(10);
                keypadBuffer.insert(insertPosition + 22, ' ');
                insertPosition = generator.nextInt(11);
                keypadBuffer.insert(insertPosition + 22, ' ');
                insertPosition = generator.nextInt(8);
                keypadBuffer.insert(insertPosition + 33, ' ');

            } else if ((keypadMode == 7) || (keypadMode == 8)) {
                // One blank goes into the first 11 positions, then the loop inserts the rest after
                // position 11, within the first used characters that follow it. With paddingLength
                // 4 this gives one blank up front and three behind. nextInt throws
                // IllegalArgumentException unless the buffer held more than 11 keys.
                insertPosition = generator.nextInt(11);
                keypadBuffer.insert(insertPosition, ' ');
                int used = bufferLength - 11;
                // bufferLength still holds the length before the first blank, so the loop inserts
                // paddingLength - 1 more blanks when paddingLength is at least 2.
                while (bufferLength < targetLength) {
                    insertPosition = generator.nextInt(used);
                    keypadBuffer.insert(insertPosition + 11, ' ');
                    int newLength = keypadBuffer.length();
                    if (bufferLength < newLength)
                        bufferLength = newLength;
                }

            } else {
                // nextInt(bufferLength) never returns the current length, so a blank never lands
                // after the last key. With paddingLength 0 nothing is inserted. An empty buffer
                // with a positive paddingLength makes nextInt throw.
                while (bufferLength < targetLength) {
                    insertPosition = generator.nextInt(bufferLength);
                    keypadBuffer.insert(insertPosition, ' ');
                    int newLength = keypadBuffer.length();

                    if (bufferLength < newLength)
                        bufferLength = newLength;
                }
            }
        } catch (NoSuchAlgorithmException ex) {
            DebugLogger.logDebug(LicenseChecker.unscramble(""), ex.getStackTrace().toString());
        }
        // Mode 9 appends its suffix only after blanks are placed, so those trailing characters are
        // never moved by the random inserts.
        if (keypadMode == 9)
            keypadBuffer.append(ConfigStrings.decode(""));
        return;
    }

    protected void buildKeys() {

        String keyName = null;
        String altBgName = null;
        // Nothing is built unless BaseKeypadView.status is 2. Otherwise a long toast is shown and
        // enabledFlag is cleared, which isKeypadEnabled then reports.
        if (BaseKeypadView.status != 2) {
            Toast.makeText(context,
            ConfigStrings.decode(""), Toast
                    .LENGTH_LONG).show();
            enabledFlag = false;
            return;
        }
        // specialChars is read by isSpecialChar, which only matters in mode 9.
        specialChars = TransKeyPopOver.dummyString;

        int[][] layout = null;
        // The map's keys become drawable suffixes and its values key codes, the same way the
        // bottom loop reads layout[index][0] and [1]. LinkedHashMap iterates in put order (1, 0,
        // 2, 3, 4, 9, 5), not key order.
        if (customLayout) {
            LinkedHashMap<Integer, Integer> customLayoutMap = new LinkedHashMap<Integer, Integer>();
            customLayoutMap.put(1, KEY_MINUS_6);
            customLayoutMap.put(0, KEY_MINUS_8);
            customLayoutMap.put(2, KEY_MINUS_2);
            customLayoutMap.put(3, KEY_MINUS_1);
            customLayoutMap.put(4, KEY_MINUS_4);
            customLayoutMap.put(9, KEY_MINUS_10);
            customLayoutMap.put(5, KEY_MINUS_5);
            layout = Utils.convertMapToArray(customLayoutMap);
        } else
            layout = KeypadViewPopover.defaultLayout;
        int rowLength;
        // Mode 4 has its own bottom layout, four columns, and only three character rows, because
        // the row loop stops before row 3.
        if (keypadMode == 4) {
            layout = layoutMode4;
            resources.getIdentifier(specialKeyName, LicenseChecker.unscramble(""), packageName);
            rowLength = 4;
        } else {
            // In mode 9 the custom map matches the general one except that slot 2 carries
            // KEY_MINUS_3 instead of KEY_MINUS_2.
            if (keypadMode == 9) {
                if (customLayout) {
                    LinkedHashMap<Integer, Integer> customLayoutMap = new LinkedHashMap<Integer, Integer>();
                    customLayoutMap.put(1, KEY_MINUS_6);
                    customLayoutMap.put(0, KEY_MINUS_8);
                    customLayoutMap.put(2, KEY_MINUS_3);
                    customLayoutMap.put(3, KEY_MINUS_1);
                    customLayoutMap.put(4, KEY_MINUS_4);
                    customLayoutMap.put(9, KEY_MINUS_10);
                    customLayoutMap.put(5, KEY_MINUS_5);
                    layout = Utils.convertMapToArray(customLayoutMap);
                } else
                    layout = layoutMode9;
            }
            resources.getIdentifier(blankKeyName, ConfigStrings.decode(""), packageName);
            rowLength = maxRowKeys;
        }
        // number of entries of the bottom layout already placed in row 3
        int rowIndex = 0;
        int currentRow;
        int range = 0;

        // range caps how many character keys are created: it is the length of the mode's key
        // table. Blanks do not count toward it, and unknown modes get 0, so no character key is
        // built.
        switch (keypadMode) {
            case 4:
                range = rowKeys4.length;
                break;
            case 5:
                range = rowKeys5.length;
                break;
            case 6:
                range = rowKeys6.length;
                break;
            case 7:
                range = rowKeys7.length;
                break;
            case 8:
                range = rowKeys8.length;
                break;
            case 9:
                range = rowKeys9.length;
                break;
            default:
                range = 0;
                break;
        }

        // Must run before any loadKeyDrawable call, because setKeyHighlight and
        // applyPressedBackground use the ids it fills.
        loadResourceIds();
        int nextCode = 0;
        int dataIndex = 0;
        for (currentRow = 0; currentRow < 4; currentRow++) {
            if (keypadMode == 4 && currentRow == 3)
                break;

            // Each row view is found by resource name inside the inflated rootView, which
            // initKeypad adds before calling buildKeys.
            ViewGroup view = (LinearLayout) findViewById(resources.getIdentifier(PAD_VIEW_IDS[currentRow],
                    LicenseChecker.unscramble(""), packageName));
            for (int currentCol = 0; currentCol < rowLength; currentCol++) {

                LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams spaceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // layParams serves function keys and spaceParams serves blank and character keys.
                // They differ in left margin at column 0 and in row 0's extra top offset.
                computeMargins(layParams, spaceParams, currentCol, currentRow);
                // Row 3 puts a function key in front of column 0's buffer character and another at
                // column 8, which ends the row. So row 3 holds at most eight buffer characters,
                // columns 0 to 7.
                if (currentRow == 3) {
                    if (currentCol == 0) {
                        // Only modes 6 and 8 choose the first function key's drawable suffix by
                        // useAltLayout; the other modes use a fixed suffix.
                        if ((keypadMode == 6) || (keypadMode == 8)) {
                            if (useAltLayout)
                                keyName = new StringBuilder().insert(0, keyPrefixes[bottomPrefixIndex]).append(ConfigStrings.decode("")).toString();
                            else
                                keyName = new StringBuilder().insert(0, keyPrefixes[bottomPrefixIndex]).append(LicenseChecker.unscramble("")).toString();
                        } else
                            keyName = new StringBuilder().insert(0, keyPrefixes[bottomPrefixIndex]).append(ConfigStrings.decode("")).toString();
                        // The code comes from defaultLayout[0][1] even when a custom or
                        // mode-specific bottom layout is active.
                        KeyButton key = new KeyButton(context, defaultLayout[0][1]);
                        altBgName = new StringBuilder().insert(0, keyName).append(LicenseChecker.unscramble("")).toString();
                        Rect bounds = loadKeyDrawable(key, keyName, altBgName);

                        key.setOnClickListener(this);
                        // Function key widths are snapped to a column boundary so wide keys line
                        // up with the character grid; heights are only scaled.
                        layParams.width = snapToKeyPosition(Math.round((float) bounds.right * scale));
                        layParams.height = Math.round((float) bounds.bottom * scale);

                        key.setLayoutParams(layParams);
                        key.setFocusable(false);
                        if (keypadMode == 6 || keypadMode == 8)
                            key.setContentDescription(ConfigStrings.decode(""));
                        else
                            key.setContentDescription(LicenseChecker.unscramble(""));
                        view.addView(key);
                        if (soundDisabled)
                            key.setSoundEffectsEnabled(false);
                        // rowIndex counts bottom-layout entries already used in row 3, so the
                        // bottom-row loop later starts after them.
                        rowIndex++;
                        // Scaled width of the first row-3 function key. placeKey compares it with
                        // 1.5 key widths to decide whether the following character keys shift by
                        // one column or by two.
                        spacingWidth = Math.round((float) (bounds.right - bounds.left) * scale);
                    }
                    if (currentCol == 8) {
                        keyName = new StringBuilder().insert(0, keyPrefixes[bottomPrefixIndex]).append(KeypadViewPopover.defaultLayout[1][0]).toString();
                        KeyButton key = new KeyButton(context, defaultLayout[1][1]);
                        altBgName = new StringBuilder().insert(0, keyName).append(ConfigStrings.decode("")).toString();
                        Rect bounds = loadKeyDrawable(key, keyName, altBgName);

                        key.setOnClickListener(this);
                        layParams.width = snapToKeyPosition(Math.round((float) bounds.right * scale));
                        layParams.height = Math.round((float) bounds.bottom * scale);

                        key.setLayoutParams(layParams);
                        key.setFocusable(false);
                        if (contentDescEnabled)
                            key.setContentDescription(LicenseChecker.unscramble(""));
                        else
                            key.setContentDescription(ConfigStrings.decode(""));

                        view.addView(key);
                        if (soundDisabled)
                            key.setSoundEffectsEnabled(false);
                        rowIndex++;
                        break;
                    }
                }

                // Running out of characters ends only the current row, but every later row then
                // stops at its first column too.
                if (dataIndex >= keypadBuffer.length())
                    break;
                char nextChar = keypadBuffer.charAt(dataIndex);
                dataIndex++;

                // A blank slot gets code -9 and a touch listener but no click listener, so tapping
                // it reports nothing. It never goes through placeKey, so findKeyAt cannot return
                // it.
                if ((char) nextChar == ' ') {
                    KeyButton key = new KeyButton(context, KEY_MINUS_9);
                    if (keypadMode == 4)
                        keyName = specialKeyName;
                    else
                        keyName = blankKeyName;
                    // The same name is passed for both states, so a blank looks the same whether
                    // pressed or not.
                    Rect bounds = loadKeyDrawable(key, keyName, keyName);

                    key.setOnTouchListener(this);
                    spaceParams.width = snapToKeyPosition(Math.round((float) bounds.right * scale));
                    spaceParams.height = Math.round((float) bounds.bottom * scale);

                    key.setLayoutParams(spaceParams);
                    if (contentDescEnabled)
                        key.setContentDescription("");
                    else
                        key.setContentDescription("");
                    view.addView(key);
                } else {
                    // Stops the row once range character keys exist; any remaining buffer
                    // characters are not shown.
                    if (range <= nextCode)
                        break;

                    // The buffer stores encoded characters; DEC_WORD yields the character shown on
                    // the key, and that character picks the drawable.
                    char actualKey = (char) TransKeyCipher.DEC_WORD(nextChar);
                    // keyIndex counts the character keys created so far. It becomes the KeyButton
                    // code and drives digit and symbol drawable names.
                    int keyIndex = nextCode;


                    // Letters are named by their offset from 'a' or 'A'. For example, 'c' gives
                    // the lowercase prefix plus 2 and 'B' gives the uppercase prefix plus 1.
                    if (Character.isLowerCase(actualKey)) {
                        keyName = new StringBuilder().insert(0, keyPrefixes[lowerPrefixIndex]).append(actualKey - 97).toString();
                    } else if (Character.isUpperCase(actualKey)) {
                        keyName = new StringBuilder().insert(0, keyPrefixes[upperPrefixIndex]).append(actualKey - 65).toString();
                    } else if (Character.isDigit(actualKey)) {
                        // Digit drawables are named by keyIndex, the key's position among
                        // character keys, not by the digit's own value.
                        if (keypadMode == 4)
                            keyName = new StringBuilder().insert(0, keyPrefixes[digitPrefixIndex4]).append(keyIndex).toString();
                        else
                            keyName = new StringBuilder().insert(0, keyPrefixes[digitPrefixIndex]).append(keyIndex).toString();
                    } else if (!Character.isSpace(actualKey)) {
                        // Symbols at keyIndex 10–20 use the digit prefix. Otherwise the special
                        // prefix is used, with 11 subtracted from 21 onward: keyIndex 25 gives
                        // special prefix plus 14, and keyIndex 5 gives plus 5.
                        if ((keyIndex >= 10) && (keyIndex < 21))
                            keyName = new StringBuilder().insert(0, keyPrefixes[digitPrefixIndex]).append(keyIndex).toString();
                        else {
                            int newIndex = 0;
                            if (keyIndex >= 21)
                                newIndex = keyIndex - 11;
                            else
                                newIndex = keyIndex;
                            keyName = new StringBuilder().insert(0, keyPrefixes[specialPrefixIndex]).append(newIndex).toString();
                        }
                    }
                    KeyButton key = new KeyButton(context, keyIndex);

                    if (contentDescEnabled)
                        key.setContentDescription(describeKey(String.valueOf(actualKey)));
                    else
                        key.setContentDescription(LicenseChecker.unscramble(""));
                    // Only in mode 9 can a character be disabled. It then gets the blank drawable,
                    // no listeners, and code -9, after its original code is counted in
                    // specialKeyCounts.
                    if (!isSpecialChar(actualKey)) {
                        key.setClickable(true);
                        key.setOnTouchListener(this);
                        key.setOnClickListener(this);
                    } else {
                        keyName = blankKeyName;
                        int code = key.keyType;
                        if (code <= 8)
                            specialKeyCounts[0]++;
                        else if (code <= 18)
                            specialKeyCounts[1]++;
                        else if (code <= 27)
                            specialKeyCounts[2]++;
                        else if (code <= 31)
                            specialKeyCounts[3]++;
                        // The disabled key is still placed in keysByCode. onInterceptTouchEvent
                        // recognises it by this -9 code and refuses to highlight it.
                        key.keyType = -9;
                    }
                    altBgName = new StringBuilder().insert(0, keyName).append(ConfigStrings.decode("")).toString();
                    Rect bounds = loadKeyDrawable(key, keyName, altBgName);

                    // Character keys keep their exact scaled width instead of being snapped the
                    // way function keys are.
                    spaceParams.width = Math.round((float) bounds.right * scale);
                    spaceParams.height = Math.round((float) bounds.bottom * scale);

                    key.setLayoutParams(spaceParams);
                    key.setFocusable(false);
                    view.addView(key);
                    nextCode++;
                    // placeKey receives the decoded character as its code, so keysByCode is keyed
                    // by character rather than by keyIndex.
                    placeKey(key, actualKey, keyName, currentRow, currentCol);
                    if (soundDisabled)
                        key.setSoundEffectsEnabled(false);
                }
            }

        }

        int rowStartSeen;
        // The bottom row comes from the active layout, starting after the entries row 3 already
        // consumed.
        ViewGroup view = (LinearLayout) findViewById(resources.getIdentifier(PAD_VIEW_IDS[4],
                LicenseChecker.unscramble(""), packageName));
        rowStartSeen = 0;
        for (int index = rowIndex; index < layout.length; index++) {
            int keyType = 0;
            // An entry whose code is -10 is stepped over, and the entry after it is built in its
            // place.
            if (layout[index][1] == -10)
                index++;

            LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            layParams.bottomMargin = rowMargin;
            layParams.topMargin = rowMargin;

            // The first key of the bottom row gets the outer leftMargin; later keys get the gap
            // margin for the mode.
            if (rowStartSeen == 0) {
                rowStartSeen++;
                layParams.leftMargin = leftMargin;
                layParams.rightMargin = 0;
            } else {
                if (keypadMode == 4) {
                    layParams.leftMargin = gapMargin;
                    layParams.rightMargin = 0;
                } else {
                    layParams.leftMargin = gapMarginAlt;
                    layParams.rightMargin = 0;
                }
                rowStartSeen++;
            }
            if (keypadMode == 4)
                keyName = new StringBuilder().insert(0, keyPrefixes[keypad4PrefixIndex]).append(layout[index][0]).toString();
            else
                keyName = new StringBuilder().insert(0, keyPrefixes[bottomPrefixIndex]).append(layout[index][0]).toString();
            KeyButton key = new KeyButton(context, layout[index][1]);

            String oldKeyName = keyName;
            // For this fixed set of names, layoutVariant 1 to 14 appends a variant suffix. Any
            // other variant, or any other name, keeps the plain name.
            if (keyName.equals(ConfigStrings.decode(""))
                    || keyName.equals(LicenseChecker.unscramble(""))
                    || keyName.equals(ConfigStrings.decode(""))
                    || keyName.equals(LicenseChecker.unscramble(""))
                    || keyName.equals(ConfigStrings.decode(""))
                    || keyName.equals(LicenseChecker.unscramble(""))
                    || (keyName.equals(ConfigStrings.decode("")))
                    || (keyName.equals(LicenseChecker.unscramble("")))
                    || (keyName.equals(ConfigStrings.decode("")))
                    || keyName.equals(LicenseChecker.unscramble(""))) {
                switch (layoutVariant) {
                    case 1:
                        keyName = new StringBuilder().insert(0, oldKeyName).append(ConfigStrings.decode("")).toString();
                        break;
                    case 2:
                        keyName = new StringBuilder().insert(0, oldKeyName).append(LicenseChecker.unscramble("")).toString();
                        break;
                    case 3:
                        keyName = new StringBuilder().insert(0, oldKeyName).append(ConfigStrings.decode("")).toString();
                        break;
                    case 4:
                        keyName = new StringBuilder().insert(0, oldKeyName).append(ConfigStrings.decode("")).toString();
                        break;
                    case 5:
                        keyName = new StringBuilder().insert(0, oldKeyName).append(ConfigStrings.decode("")).toString();
                        break;
                    case 6:
                        keyName = new StringBuilder().insert(0, oldKeyName).append(LicenseChecker.unscramble("")).toString();
                        break;
                    case 7:
                        keyName = new StringBuilder().insert(0, oldKeyName).append(LicenseChecker.unscramble("")).toString();
                        break;
                    case 8:
                        keyName = new StringBuilder().insert(0, oldKeyName).append(LicenseChecker.unscramble("")).toString();
                        break;
                    case 9:
                        keyName = new StringBuilder().insert(0, oldKeyName).append(ConfigStrings.decode("")).toString();
                        break;
                    case 10:
                        keyName = new StringBuilder().insert(0, oldKeyName).append(LicenseChecker.unscramble("")).toString();
                        break;
                    case 11:
                        keyName = new StringBuilder().insert(0, oldKeyName).append(ConfigStrings.decode("")).toString();
                        break;
                    case 12:
                        keyName = new StringBuilder().insert(0, oldKeyName).append(LicenseChecker.unscramble("")).toString();
                        break;
                    case 13:
                        keyName = new StringBuilder().insert(0, oldKeyName).append(ConfigStrings.decode("")).toString();
                        break;
                    case 14:
                        keyName = new StringBuilder().insert(0, oldKeyName).append(LicenseChecker.unscramble("")).toString();
                        break;
                }
            }

            int enterKeyId = resources.getIdentifier(keyName,
                    ConfigStrings.decode(""), packageName);
            // getIdentifier returns 0 when no resource has that name, so a missing variant
            // drawable falls back to the plain name.
            if (enterKeyId == 0)
                keyName = oldKeyName;

            Rect bounds = loadKeyDrawable(key, keyName, new StringBuilder().insert(0, keyName).append(LicenseChecker.unscramble("")).toString());

            key.setOnClickListener(this);

            // The last entry also gets a right margin equal to leftMargin, so both outer edges of
            // the row are inset alike.
            if (index == layout.length - 1)
                layParams.rightMargin = leftMargin;
            layParams.width = snapToKeyPosition(Math.round((float) bounds.right * scale));
            layParams.height = Math.round((float) bounds.bottom * scale);

            key.setLayoutParams(layParams);
            key.setFocusable(false);
            keyType = key.keyType;
            // Known function codes get their own content description. The block below gives -4 one
            // only when contentDescEnabled is set, and otherwise gives a shared description to
            // every code outside this list.
            if (keyType == -1)
                key.setContentDescription(ConfigStrings.decode(""));
            else if (keyType == -2)
                key.setContentDescription(LicenseChecker.unscramble(""));
            else if (keyType == -3)
                key.setContentDescription(ConfigStrings.decode(""));
            else if (keyType == -5)
                key.setContentDescription(LicenseChecker.unscramble(""));
            else if (keyType == -10)
                key.setContentDescription(ConfigStrings.decode(""));
            else if (keyType == -8)
                key.setContentDescription(LicenseChecker.unscramble(""));

            if (contentDescEnabled) {
                if (key.keyType == -4)
                    key.setContentDescription(ConfigStrings.decode(""));
            } else {
                int code = key.keyType;
                if ((code != -1) && (code != -2) && (code != -3)
                        && (code != -5) && (code != -10) && (code != -8))
                    key.setContentDescription(ConfigStrings.decode(""));
            }
            view.addView(key);

            // Keys coded -8 become long-clickable; no long-click listener is attached here.
            if (layout[index][1] == KEY_MINUS_8)
                key.setLongClickable(true);
            if (soundDisabled)
                key.setSoundEffectsEnabled(false);
        }

        return;
    }

    @Override
    public boolean onTouch(View v, MotionEvent me) {
        return false;
    }

    @Override
    public void onClick(View key) {
        if ((keyListener != null) && (key instanceof KeyButton)) {
            KeyButton posKey = (KeyButton) key;

            setKeyHighlight(posKey, false);

            selectedKey = null;
            currentKeyCode = 0;
            currentKeyIndex = 0;

            keyListener.onKey(posKey);
        }
        return;
    }

    private void initKeypad(int type, int paddingLength, StringBuffer keypadBuffer,
                            int bufferSize, boolean showHints, boolean move, int touch) {
        keypadMode = type;
        this.paddingLength = paddingLength;
        this.keypadBuffer = new StringBuffer(50);
        this.bufferSize = bufferSize;
        this.showHints = showHints;
        soundDisabled = move;
        touchMode = touch;
        // Appends the chosen mode's key table as characters. An unknown mode leaves the buffer
        // empty.
        switch (type) {
            case 5:
                for (int index = 0; index < rowKeys5.length; index++) {
                    this.keypadBuffer.append((char) rowKeys5[index]);
                }
                break;
            case 6:
                for (int index = 0; index < rowKeys6.length; index++) {
                    this.keypadBuffer.append((char) rowKeys6[index]);
                }
                break;
            case 7:
                for (int index = 0; index < rowKeys7.length; index++) {
                    this.keypadBuffer.append((char) rowKeys7[index]);
                }
                break;
            case 8:
                for (int index = 0; index < rowKeys8.length; index++) {
                    this.keypadBuffer.append((char) rowKeys8[index]);
                }
                break;
            case 9:
                for (int index = 0; index < rowKeys9.length; index++)
                    this.keypadBuffer.append((char) rowKeys9[index]);
                break;
            case 4:
                for (int index = 0; index < rowKeys4.length; index++) {
                    this.keypadBuffer.append((char) rowKeys4[index]);
                }
                break;
        }
        context = getContext();
        resources = getResources();
        packageName = context.getPackageName();
        // Without a caller buffer, blanks are placed at random. With one, blanks follow the space
        // positions of the caller's buffer instead.
        if (keypadBuffer == null)
            fillRandomSpaces();
        else
            copySpaces(keypadBuffer, this.keypadBuffer);

        // rootView has to be added before buildKeys, because findViewById only finds the row views
        // once they are in this view's hierarchy.
        int pad = resources.getIdentifier(LicenseChecker.unscramble(""), ConfigStrings.decode(""), packageName);
        inflater = (LayoutInflater) context.getSystemService(LicenseChecker.unscramble(""));
        rootView = inflater.inflate(pad, null);
        addView(rootView);
        // initScale sets scale, margins and keyPositions, all of which buildKeys reads, so the two
        // calls cannot be swapped.
        initScale();
        buildKeys();

        setOnTouchListener(this);
        return;
    }

    public int getKeypadMode() {
        return keypadMode;
    }

    public float getRatio() {
        return ratio;
    }

    private void computeMargins(LinearLayout.LayoutParams keyParams, LinearLayout.LayoutParams spaceParams, int currentCol,
                                int currentRow) {

        int margin = rowMargin;
        int gap = rowGap;
        spaceParams.topMargin = margin + gap;
        spaceParams.bottomMargin = 0;
        keyParams.topMargin = margin + gap;
        keyParams.bottomMargin = 0;

        if (currentRow == 0)
            spaceParams.topMargin += topOffset;

        if (currentCol == 0) {
            int sideMargin = leftMargin;
            keyParams.leftMargin = sideMargin;
            keyParams.rightMargin = 0;
            if ((currentRow == 3) && (keypadMode != 4)) {
                spaceParams.leftMargin = keyGap;
                spaceParams.rightMargin = 0;
            } else {
                spaceParams.leftMargin = sideMargin;
                spaceParams.rightMargin = 0;
            }
        } else {
            if (keypadMode == 4) {
                spaceParams.leftMargin = gapMargin;
                spaceParams.rightMargin = 0;
                keyParams.leftMargin = gapMarginAlt;
                keyParams.rightMargin = 0;
            } else {
                spaceParams.leftMargin = keyGap;
                spaceParams.rightMargin = 0;
                keyParams.leftMargin = gapMarginAlt;
                keyParams.rightMargin = 0;
            }
        }
        if (currentRow == 3) {
            DebugLogger.logDebug("", new StringBuilder().insert(0, LicenseChecker.unscramble("")).append(screenWidth).append(ConfigStrings.decode("")).append(screenHeight).append(LicenseChecker.unscramble("")).append(extraBottom).toString());
            // extraBottom applies only when screen sizes are known and extraBottom is at least 1.
            // A value of 70 is stored back into the field as 50, so later rows and placeKey see
            // the capped value.
            if ((screenHeight != 0) && (screenWidth != 0))
                if (extraBottom >= 1) {
                    // the bottom margin is capped at 50
                    if (extraBottom >= 50) {
                        extraBottom = 50;
                        DebugLogger.logDebug("", new StringBuilder()
                                .insert(0, ConfigStrings.decode(""))
                                .append(extraBottom).toString());
                        keyParams.bottomMargin = extraBottom;
                        spaceParams.bottomMargin = extraBottom;
                        return;
                    }
                    DebugLogger.logDebug("", new StringBuilder().insert(0, LicenseChecker.unscramble("")).append(extraBottom).toString());
                    keyParams.bottomMargin = extraBottom;
                    spaceParams.bottomMargin = extraBottom;
                }
        }
    }

    public KeypadViewPopover(Context context, int keypadMode, int paddingLength, StringBuffer
            keypadBuffer, int bufferSize, boolean showHints , int extraBottom , int spacing , boolean
            alt , int widthArg , boolean classic , int mode ) {
        super(context);
        topOffset = 0;
        soundDisabled = false;
        touchMode = 0;
        contentDescEnabled = false;
        altMode = false;
        useAltLayout = false;
        layoutVariant = 0;
        this.extraBottom = extraBottom;
        this.alternateBg = alt;
        rowGap = spacing;
        keypadWidth = widthArg;
        customLayout = customLayout;
        initKeypad(keypadMode, paddingLength, keypadBuffer, bufferSize, showHints, classic, mode);
    }

    /**
     * Resolves five background drawable ids. Mode 4 uses keyBgResId and bgPressedResAlt, and other
     * modes use bgResIdNormal or bgResIdAlt with bgPressedRes. A name with no resource gives 0.
     */
    private void loadResourceIds() {
        bgResIdNormal = resources.getIdentifier(LicenseChecker.unscramble(""), ConfigStrings.decode(""), packageName);
        bgResIdAlt = resources.getIdentifier(LicenseChecker.unscramble(""), ConfigStrings.decode(""), packageName);
        bgPressedRes = resources.getIdentifier(LicenseChecker.unscramble(""), ConfigStrings.decode(""),
                packageName);
        keyBgResId = resources.getIdentifier(LicenseChecker.unscramble(""), ConfigStrings.decode(""),
                packageName);
        bgPressedResAlt = resources.getIdentifier(LicenseChecker.unscramble(""),
                ConfigStrings.decode(""), packageName);
    }

    /**
     * Returns the drawable's intrinsic size for the caller to scale, or a zero rectangle when
     * loading throws, which makes that key zero-sized. Character keys show the drawable as their
     * image over a separate background, while other keys get it as a pressed/unpressed background
     * selector.
     */
    private Rect loadKeyDrawable(KeyButton key, String keyName, String altBgName) {
        // Blank keys use the same drawable for both states.
        if (keyName.equals(blankKeyName))
            altBgName = keyName;
        try {
            int bgResId = resources.getIdentifier(keyName, ConfigStrings.decode(""), packageName);
            Drawable draw = resources.getDrawable(bgResId);

            if (draw == null)
                return null;

            if ((key.keyType >= 0) && !keyName.equals(blankKeyName)) {
                // In touchMode 1, onInterceptTouchEvent leaves events to default handling, so the
                // pressed look comes from a state-list background. In other modes the plain
                // background is set and highlighting is driven by touch tracking.
                if (touchMode == 1)
                    applyPressedBackground(key);
                else
                    setKeyHighlight(key, false);
                key.setImageDrawable(draw);
            } else {
                StateListDrawable bgSelector = new StateListDrawable();
                bgResId = resources.getIdentifier(altBgName, LicenseChecker.unscramble(""),
                        packageName);
                Drawable pressedDrawable = resources.getDrawable(bgResId);
                // The negated state_pressed attribute matches any state that is not pressed.
                bgSelector.addState(new int[]{-android.R.attr.state_pressed}, draw);
                // With alternateBg set, keys coded -2 get no pressed image and keep their normal
                // look while pressed.
                if ((!alternateBg) || (key.keyType != KEY_MINUS_2)) {
                    if (pressedDrawable != null)
                        bgSelector.addState(new int[]{android.R.attr.state_pressed},
                                pressedDrawable);
                }
                key.setBackgroundDrawable(bgSelector);
            }
            return new Rect(0, 0, draw.getIntrinsicWidth(), draw.getIntrinsicHeight());
        } catch (Exception e) {
            DebugLogger.logError("", new StringBuilder().insert(0, ConfigStrings.decode("")).append(e.toString()).toString());
            return new Rect(0, 0, 0, 0);
        }
    }

    /**
     * Draws an opaque rounded rectangle as a mask, then draws the bitmap with SRC_IN, which keeps
     * bitmap pixels only where the mask is opaque. The mask colour is irrelevant to the result
     * beyond its full alpha.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        Bitmap roundedBitmap = null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        roundedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas originCanvas = new Canvas(roundedBitmap);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        originCanvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        originCanvas.drawRoundRect(rectF, radius, radius, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        originCanvas.drawBitmap(bitmap, rect, rect, paint);
        return roundedBitmap;
    }

    public KeypadViewPopover(Context context, int keypadMode, int paddingLength, int
            bufferSize, boolean showHints , int extraBottom , int spacing , int topOffset , boolean
            alt , int widthArg , boolean classic , int mode ,
                             boolean contentDescEnabled , boolean altMode , boolean useAltLayout,
                             int layoutVariant, boolean customLayout) {
        super(context);
        soundDisabled = false;
        touchMode = 0;
        this.extraBottom = extraBottom;
        this.alternateBg = alt;
        rowGap = spacing;
        this.topOffset = topOffset;
        this.contentDescEnabled = contentDescEnabled;
        this.altMode = altMode;
        this.useAltLayout = useAltLayout;
        this.layoutVariant = layoutVariant;
        keypadWidth = widthArg;
        this.customLayout = customLayout;
        initKeypad(keypadMode, paddingLength, null, bufferSize, showHints, classic, mode);
    }

    /**
     * Applies only to character keys, whose codes are 0 or above. Unhighlighting picks keyBgResId
     * in mode 4, bgResIdAlt in mode 9 or for keyType 10 and up, and bgResIdNormal otherwise. For
     * example, keyType 12 in mode 5 gets bgResIdAlt.
     */
    private void setKeyHighlight(KeyButton key, boolean shouldSet) {
        if (key != null) {
            int keyType = key.keyType;

            if (keyType >= 0) {
                if (shouldSet) {
                    if (keypadMode == 4)
                        key.setBackgroundResource(bgPressedResAlt);
                    else
                        key.setBackgroundResource(bgPressedRes);
                } else if (keypadMode == 4)
                    key.setBackgroundResource(keyBgResId);
                else if ((keypadMode == 9) || (keyType >= 10))
                    key.setBackgroundResource(bgResIdAlt);
                else
                    key.setBackgroundResource(bgResIdNormal);
            }
        }
    }

    /**
     * Uses the same normal and pressed choices as setKeyHighlight, but as a state list, so the
     * platform switches images while the key is pressed.
     */
    private void applyPressedBackground(KeyButton key) {
        if (key != null) {
            int keyType = key.keyType;
            if (keyType >= 0) {
                if (keypadMode == 4) {
                    Drawable normalDrawable = resources.getDrawable(keyBgResId);
                    Drawable pressedDrawable = resources.getDrawable(bgPressedResAlt);
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    stateListDrawable.addState(new int[]{-android.R.attr.state_pressed},
                            normalDrawable);
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                            pressedDrawable);
                    key.setBackgroundDrawable(stateListDrawable);
                } else {
                    int layoutId = bgResIdNormal;
                    if ((keypadMode == 9) || (keyType >= 10))
                        layoutId = bgResIdAlt;

                    Drawable normalDrawable = resources.getDrawable(layoutId);
                    Drawable pressedDrawable = resources.getDrawable(bgPressedRes);
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    stateListDrawable.addState(new int[]{-android.R.attr.state_pressed},
                            normalDrawable);
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed},
                            pressedDrawable);
                    key.setBackgroundDrawable(stateListDrawable);
                }
            }
        }
    }

    protected int initScale() {
        // Screen size, density and scale factor come from AltStringTable after its configuration
        // is loaded.
        altStringTable = new AltStringTable();
        altStringTable.init(context);
        altStringTable.loadConfiguration();

        screenHeight = altStringTable.getHeight();
        screenWidth = altStringTable.getWidth();
        screenDensity = altStringTable.getDensity();
        scaleFactor = altStringTable.getScaleFactor();

        int horizontalSize = screenWidth;

        if (altStringTable.isPortrait())
            ratio = ((horizontalSize / baseWidth));
        else
            ratio = ((horizontalSize / baseHeight));

        if (altStringTable.screenType > 6)
            ratio = 1.0f;

        int columnCount;
        if (keypadMode == 4)
            columnCount = 4;
        else
            columnCount = maxRowKeys;


        float
                rowSpacing =
                ((scaleFactor * (float) padDepth) / 1.5f);
        keyGap = (int) rowSpacing;
        leftMargin = 4;

        // A width of 0 or one wider than the screen falls back to the full screen width.
        if (keypadWidth == 0 || keypadWidth > screenWidth)
            keypadWidth = screenWidth;

        keyGap = 4;

        // Measure a digit key to derive the scale of all keys
        int resId;
        // A digit key's drawable width serves as the unit width for the scale of every key.
        if (keypadMode == 4) {
            resId = resources.getIdentifier(new StringBuilder().insert(0, keyPrefixes[digitPrefixIndex4]).append(LicenseChecker.unscramble("")).toString(),
                    ConfigStrings.decode(""), packageName);
        } else {
            resId = resources.getIdentifier(new StringBuilder().insert(0, keyPrefixes[digitPrefixIndex]).append(LicenseChecker.unscramble("")).toString(),
                    ConfigStrings.decode(""), packageName);
        }
        Drawable sampleDrawable = resources.getDrawable(resId);
        int
                bundleWidth =
                sampleDrawable.getIntrinsicWidth();

        float overlap = (scaleFactor * (float) keyBorder);
        // Fits columnCount keys and the gaps between them into keypadWidth, less the insets.
        // Example: width 1080, scaleFactor 3 (inset 30 per side), leftMargin 4, 11 columns of 80
        // px and gaps of 4 give (1080 - 60 - 8) / (880 + 40), which is about 1.1.
        scale = (keypadWidth - (overlap * 2.0f) - (2 * leftMargin)) / (columnCount * bundleWidth
                + (keyGap * (columnCount - 1)));

        // After this line, all four gaps and the row margin share one value, round(4 * scale): 4
        // in the example above.
        gapMarginAlt = keyGap = gapMargin = rowMargin = Math.round((float) padDepth * scale);

        int scaledWidth = Math.round((float) bundleWidth * scale);

        keyPositions = new HashMap<Integer, Integer>();
        // With scaled width 88 and gap 4, column 1 maps to 88, column 2 to 180 and column 3 to
        // 272.
        for (int column = 0; column < columnCount; column++)
            keyPositions.put(column + 1, Math.round(scaledWidth * (column + 1) + (keyGap * column)));

        return screenWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent me) {

        // In touchMode 1, tracking is skipped entirely and keys respond through their own state
        // lists and clicks.
        if (touchMode == 1)
            return super.onInterceptTouchEvent(me);

        touchX = (int) me.getX();
        touchY = (int) me.getY();

        KeyButton pressedKey = findKeyAt(touchX, touchY);

        switch (me.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A gesture starts on the key under the finger, and touchMoved records whether the
                // finger has left it since.
                lastTouchedKey = pressedKey;
                touchMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // If the finger ended on a different key or passed over one, the key under the
                // release point is reported here, and the child's click never fires. A release on
                // the starting key returns false, so that key's own click reaches onClick.
                // Example: press 'a', slide to 'b', release, and 'b' is reported.
                if ((pressedKey != lastTouchedKey) || touchMoved) {
                    touchX = (int) me.getX();
                    touchY = (int) me.getY();
                    pressedKey = findKeyAt(touchX, touchY);

                    if (pressedKey != null) {
                        keyListener.onKey(pressedKey);

                        setKeyHighlight(pressedKey, false);
                        selectedKey = null;
                    } else {
                        setKeyHighlight(selectedKey, false);
                        selectedKey = null;
                    }
                    currentKeyCode = 0;
                    currentKeyIndex = 0;
                    return super.onInterceptTouchEvent(me);
                }
                return false;
            default:
                return super.onInterceptTouchEvent(me);
        }

        // Reached on down and move. Any move onto another key, or off every key, marks the gesture
        // as moved.
        if (lastTouchedKey != pressedKey)
            touchMoved = true;

        // Disabled keys clear the previous highlight but leave selectedKey and currentKeyCode as
        // they are.
        if ((pressedKey != null) && (pressedKey.keyType == KEY_MINUS_9)) {
            setKeyHighlight(selectedKey, false);
            return false;
        }

        if (pressedKey != null) {
            currentKeyIndex = pressedKey.keyValue;
            // Redraws only when the finger reaches a key with a new keyValue, removing the old
            // highlight before adding the new one.
            if (currentKeyCode != currentKeyIndex) {
                currentKeyCode = currentKeyIndex;

                setKeyHighlight(selectedKey, false);
                setKeyHighlight(pressedKey, true);

                selectedKey = pressedKey;
            }
        } else {
            currentKeyCode = 0;
            currentKeyIndex = 0;

            setKeyHighlight(selectedKey, false);

            selectedKey = null;
        }

        return super.onInterceptTouchEvent(me);
    }

    public KeypadViewPopover(Context context, int keypadMode, int paddingLength, int bufferSize,
                             boolean showHints, int widthArg, boolean classic, int mode, int spacing,
                             int topOffset, boolean contentDescEnabled, boolean altMode, int layoutVariant) {
        super(context);
        extraBottom = 0;
        alternateBg = false;
        soundDisabled = false;
        touchMode = 0;
        useAltLayout = false;
        keypadWidth = widthArg;
        rowGap = spacing;
        this.topOffset = topOffset;
        this.contentDescEnabled = contentDescEnabled;
        this.altMode = altMode;
        this.layoutVariant = layoutVariant;
        initKeypad(keypadMode, paddingLength, null, bufferSize, showHints, classic, mode);
    }

    public static Drawable loadRoundedDrawable(Resources res, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        // The radius is 12 pixels of the decoded bitmap. The source bitmap is recycled only after
        // roundCorners has drawn it into its own new bitmap.
        Bitmap rounded = roundCorners(bitmap, 12.0f);
        Drawable img = new BitmapDrawable(res, rounded);
        bitmap.recycle();
        return img;
    }

    /**
     * Returns the column edge nearest to pos, with ties going to the lower edge. Example with
     * edges 88, 180 and 272: 200 gives 180, because 272 - 200 = 72 is not below 200 - 180 = 20,
     * and 50 gives 88. Only columns up to size - 1 are checked, so a larger pos is returned
     * unchanged.
     */
    private int snapToKeyPosition(int pos) {
        if (keyPositions != null)
            for (int column = 1; column < keyPositions.size(); column++) {
                if ((keyPositions.get(column) != null) && (keyPositions.get(column) >= pos)) {
                    if (column == 1)
                        return keyPositions.get(column);
                    if ((keyPositions.get(column) - pos) < (pos - keyPositions.get(column - 1)))
                        return keyPositions.get(column);
                    return keyPositions.get(column - 1);
                }
            }
        return pos;
    }

    /**
     * Bounds are inclusive on all sides. The HashMap has no fixed order, so a point on a border
     * shared by two keys may return either key.
     */
    public KeyButton findKeyAt(int x, int y) {
        for (Map.Entry<Integer, Object> myEntry : keysByCode.entrySet()) {
            KeyButton myKey = (KeyButton) myEntry.getValue();
            int minX = myKey.minX;
            int maxX = myKey.maxX;
            int minY = myKey.minY;
            int maxY = myKey.maxY;
            if ((x >= minX) && (x <= maxX) && (y >= minY) && (y <= maxY))
                return myKey;
        }
        return null;
    }

    /**
     * Scans the bottom row for the key coded -4 and returns null when there is none. The cast
     * holds because buildKeys adds only KeyButtons to that row.
     */
    protected KeyButton findEnterKey() {
        ViewGroup keyPadLayout = (LinearLayout) findViewById(resources.getIdentifier(PAD_VIEW_IDS[4],
                LicenseChecker.unscramble(""), packageName));
        int keyCount = keyPadLayout.getChildCount();

        for (int index = 0; index < keyCount; index++) {
            KeyButton key = (KeyButton) keyPadLayout.getChildAt(index);
            if (key.keyType == KEY_MINUS_4)
                return key;
        }
        return null;
    }

    public void setKeyActionListener(IKeypadActionListener listener) {
        keyListener = listener;
    }

    /**
     * Returns null when the drawable resolves to null, and a zero rectangle when lookup throws,
     * for example for an unknown name whose id is 0.
     */
    public Rect measureDrawable(String keyDrawableText) {
        Rect keyBounds = new Rect();
        int resId = resources.getIdentifier(keyDrawableText, ConfigStrings.decode(""),
                getContext().getPackageName());

        try {
            Drawable image = resources.getDrawable(resId);
            if (image == null) return null;
            keyBounds.left = 0;
            keyBounds.right = image.getIntrinsicWidth();
            keyBounds.top = 0;
            keyBounds.bottom = image.getIntrinsicHeight();
            return keyBounds;
        } catch (Exception e) {
            keyBounds = new Rect(0, 0, 0, 0);
        }
        return keyBounds;
    }

    public void placeKey(KeyButton key, int keyCode, String keyString, int row,
                         int col) {
        // Key size is measured once, from the first character key's drawable, and reused for every
        // later key.
        if (keyWidth == 0 || keyHeight == 0) {
            Rect bounds = measureDrawable(keyString);
            keyWidth = bounds.right - bounds.left;
            keyHeight = bounds.bottom - bounds.top;

            keyWidth = Math.round((float) keyWidth * scale);
            keyHeight = Math.round((float) keyHeight * scale);
        }
        // Row 3 shifts one column for the leading function key, or two when that key is wider than
        // 1.5 key widths. For example, spacingWidth 140 with keyWidth 88 exceeds 132, so col 0
        // becomes col 2.
        if (row == 3) {
            if (spacingWidth > (float) keyWidth * 1.5f)
                col++;
            col++;
        }
        // Example: leftMargin 4, keyWidth 88, gap 4 and col 2 give 4 + 176 + 8 = 188.
        int left;
        if (keypadMode == 4)
            left = leftMargin + (keyWidth * col) + (gapMargin * col);
        else
            left = leftMargin + (keyWidth * col) + (keyGap * col);
        // Example: rowMargin 4, keyHeight 100, rowGap 2 and row 1 give 4 + 100 + 4 + 4 = 112
        // before topOffset is added.
        int top = topPad + rowMargin + (keyHeight * row) + (rowMargin * row) + (rowGap * (row + 1));
        if (row > 3)
            top += extraBottom;
        top += topOffset;
        key.setKeyInfo(keyCode, left, top, keyWidth, keyHeight, row, col, keyString);
        Integer keyObj = new Integer(keyCode);
        keysByCode.put(keyObj, key);
        return;
    }

    public boolean isKeypadEnabled() {
        return enabledFlag;
    }

    /**
     * Only mode 9 can report a special character, and only when the character appears in
     * specialChars.
     */
    private Boolean isSpecialChar(char c) {
        String chars = specialChars;
        if (chars == null)
            return Boolean.valueOf(false);
        if (keypadMode != 9)
            return Boolean.valueOf(false);
        String s = Character.toString(c);

        if (chars.contains(s))
            return Boolean.valueOf(true);

        return Boolean.valueOf(false);
    }

    public float getScale() {
        return scale;
    }

    /**
     * Maps a fixed set of key strings to spoken descriptions. Any other string is returned as it
     * is.
     */
    private String describeKey(String keyName) {
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        if (keyName.equals(LicenseChecker.unscramble("")))
            return ConfigStrings.decode("");
        return keyName.equals(LicenseChecker.unscramble("")) ? ConfigStrings.decode("") : keyName;
    }
}
