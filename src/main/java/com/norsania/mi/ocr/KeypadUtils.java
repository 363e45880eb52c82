package com.norsania.mi.ocr;

import com.cyvera.corelib.control.CtlEditText;
import com.quarira.transkey.TransKeyCtrl;

/**
 * The keypad of the edit field that has focus (system IME or secure TransKey keypad), and the
 * sign and attribute codes of received fields: sign '1' limit up, '2' up, '3' unchanged,
 * '4' limit down, '5' down; attribute '3' rise colour, '2' fall colour, '4' unchanged colour.
 */
public final class KeypadUtils {
    private static final byte ATTR_FALL = '2';
    private static final byte ATTR_RISE = '3';
    private static final byte ATTR_FLAT = '4';

    private static CtlEditText focusEdit;
    private static TransKeyCtrl focusSecTrans;
    private static boolean editActionUp;

    private KeypadUtils() {
    }

    public static void setFocusEdit(CtlEditText edit) {
        focusEdit = edit;
    }

    public static void setFocusEditSecTrans(TransKeyCtrl transKeyCtrl) {
        focusSecTrans = transKeyCtrl;
    }

    /** Set when a touch on an edit field brought its keypad up. */
    public static void setEditActionUp(boolean actionUp) {
        editActionUp = actionUp;
    }

    /** Closes the keypad of the focused edit field; isHide false leaves a pinned field alone. */
    public static boolean hideKeypad(boolean isHide) {
        CtlEditText edit = focusEdit;
        return edit != null && edit.hideKeypadFromClick(isHide);
    }

    /** Closes the keypad of the screen's focused edit field; true when one was closed. */
    public static boolean hideFormEditKeypad(boolean isHide) {
        boolean hidden = hideKeypad(isHide);
        if (hidden) {
            focusSecTrans = null;
            editActionUp = false;
        }
        return hidden;
    }

    public static boolean hideFormEditKeypad() {
        return hideFormEditKeypad(true);
    }

    /** The state of a sign text: 1 to 5 from its first character, 0 when there is none. */
    public static int getStateFluct(String sign) {
        if (sign == null || sign.trim().isEmpty()) {
            return 0;
        }
        return getStateFluct((byte) sign.trim().charAt(0));
    }

    public static int getStateFluct(byte sign) {
        return sign >= '1' && sign <= '5' ? sign - '0' : 0;
    }

    public static boolean isAttrColor(byte attr) {
        return attr == ATTR_RISE || attr == ATTR_FALL || attr == ATTR_FLAT;
    }

    /** The rise, fall or unchanged text colour (colour keys 1, 2, 3); defColor for other codes. */
    public static int getAttrColor(byte attr, int defColor, int theme) {
        return attrColor(attr, 1, 2, 3, defColor, theme);
    }

    /** The colour text ("key:colour", ResizeUtil.makeColor) of an attribute: colour key 1, 2 or 3 before defColor's colour; defColor for other codes. */
    public static String getAttrColor(byte attr, String defColor) {
        int key = attr == ATTR_RISE ? 1 : attr == ATTR_FALL ? 2 : attr == ATTR_FLAT ? 3 : 0;
        if (key == 0 || defColor == null || defColor.indexOf(':') < 0) {
            return defColor;
        }
        return String.format("%03d", key) + defColor.substring(defColor.indexOf(':'));
    }

    /** As getAttrColor with the CI colour keys 10, 11, 12. */
    public static int getAttrCIColor(byte attr, int defColor, int theme) {
        return attrColor(attr, 10, 11, 12, defColor, theme);
    }

    /** Reverse display: rise and fall fill the background; other codes keep defColor. */
    public static int getAttrReverseBackColor(byte attr, int defColor, int theme) {
        return attr == ATTR_FLAT ? defColor : attrColor(attr, 1, 2, 3, defColor, theme);
    }

    /** Reverse display: white text on a rise or fall background, else the attribute colour. */
    public static int getAttrReverseTextColor(byte attr, int defColor, int theme) {
        if (attr == ATTR_RISE || attr == ATTR_FALL) {
            return 0xFFFFFFFF;
        }
        return attrColor(attr, 1, 2, 3, defColor, theme);
    }

    private static int attrColor(byte attr, int riseKey, int fallKey, int flatKey, int defColor, int theme) {
        switch (attr) {
            case ATTR_RISE:
                return ResourceManager.getColor(riseKey, theme);
            case ATTR_FALL:
                return ResourceManager.getColor(fallKey, theme);
            case ATTR_FLAT:
                return ResourceManager.getColor(flatKey, theme);
            default:
                return defColor;
        }
    }
}
