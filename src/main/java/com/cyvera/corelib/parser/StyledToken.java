/*
 * Models one token of a styled-text markup: it holds the token text and range, recognises
 * punctuation such as braces, commas, equals signs, semicolons and backslashes, and turns a style
 * type plus a value token into an attribute entry. A token is either marked as default style or
 * bound by initWithOpenToken to an opening-brace token and a shared map of default attributes.
 * After that, addStyledType parses each value and writes it into the token's own map, copying the
 * defaults in on the first write. getValue and getAttrDictionry read back the result, falling back
 * to the defaults.
 */
package com.cyvera.corelib.parser;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;

import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.TextRange;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.SettingValueType;
import com.norsania.mi.ocr.StyledType;

import java.util.concurrent.ConcurrentHashMap;

class StyledToken extends TokenBase {
    private String typeName = "StyledToken";
    public TextRange range = new TextRange(0, 0);
    public String value = "";

    // 스타일 추가.
    public boolean addStyledType(StyledType styledType, StyledToken value)
    {
        // Default-style tokens never take attributes, so the call returns false before any state
        // changes.
        if (isDefaultStyle())
            return false;

        if (StyledType.ST_INVALID != styledType && StyledType.ST_NONE != styledType)
        {
            // These two fields are overwritten even when the parse below fails and the method
            // returns false.
            m_styledType = styledType;
            m_sRawValue = value.value;

            Object typeVal = getAttrValue(m_sRawValue, m_styledType);
            String key = getAttrKey(m_styledType);

            // An unknown style type gives an empty key and a failed parse gives null; in both
            // cases the map is left unchanged.
            if (typeVal != null && !TextUtils.isEmpty(key))
            {
                // Copy-on-write: the first stored attribute copies the defaults into a fresh map,
                // so the shared defaults map is never written.
                if (null == m_attrDic)
                {
                    m_attrDic = new ConcurrentHashMap<>();
                    m_attrDic.putAll(m_defAttrDic);
                }

                m_attrDic.put(key, typeVal);

                return true;
            }
        }

        return false;
    }

    public ConcurrentHashMap<String, Object> getAttrDictionry() {
        // A non-default token returns null here until addStyledType has stored something since
        // initWithOpenToken.
        return isDefaultStyle() ? m_defAttrDic : m_attrDic;
    }

    public String getAttrKey(StyledType styledType)
    {
        // ST_BOLD and ST_FONTTYPE share one key because both produce a Typeface.
        switch (styledType)
        {
            case ST_BOLD:
            case ST_FONTTYPE:
            {
                return "textStyle";
            }

            case ST_FONTUNIT:
                return "fontSize";
            case ST_UNDERLINE:
                return "textUnderline";
            case ST_FGC:
                return "textColor";
            case ST_BGC:
                return "backColor";
            case ST_CANCELLINE:
                return "cancelline";

            default:
                break;
        }

        return "";
    }

    public Object getAttrValue(String rawValue, StyledType styledType) {
        Object typeVal = null;

        // Font types skip getAttrVarType, so ST_FONTUNIT with "12" yields 12.0f as a Float, not an
        // Integer.
        if (isFontStyle(styledType)) {
            typeVal = getFontWithAttrValue(rawValue, styledType);
        }
        else {
            switch (getAttrVarType(styledType)) {
                case SVT_BOOL:
                    typeVal = parseBoolValue(rawValue);
                    break;
                case SVT_COLOR:
                    // Color.parseColor throws on malformed "#" strings, and the null result makes
                    // addStyledType reject the value.
                    try {
                        typeVal = parseColorValue(rawValue);
                    } catch (IllegalArgumentException e) {
                        typeVal = null;
                    }
                    break;
                case SVT_INT:
                    typeVal = parseIntValue(rawValue);
                    break;

                default:
                    break;
            }
        }

        return typeVal;
    }

    public SettingValueType getAttrVarType(StyledType styledType)
    {
        SettingValueType valueType = SettingValueType.SVT_NONE;

        switch (styledType)
        {
            case ST_BOLD:
            case ST_UNDERLINE:
            case ST_CANCELLINE:
                valueType = SettingValueType.SVT_BOOL;
                break;

            case ST_FGC:
            case ST_BGC:
                valueType = SettingValueType.SVT_COLOR;
                break;

            case ST_FONTUNIT:
                valueType = SettingValueType.SVT_INT;
                break;

            case ST_FONTTYPE:
                valueType = SettingValueType.SVT_FONTTYPE;
                break;

            default:
                break;
        }

        return valueType;
    }

    public Object getFontWithAttrValue(String rawValue, StyledType styledType)
    {
        Object qrwOldFont = null;

        // The current typeface is read from the own map first and then from the defaults, so
        // settings combine: bold "1" followed by font type "2" yields the bold numeric font.
        if (m_attrDic != null && m_attrDic.containsKey("textStyle")) {
            qrwOldFont = m_attrDic.get("textStyle");
        }

        if (null == qrwOldFont) {
            if (m_defAttrDic != null && m_defAttrDic.containsKey("textStyle")) {
                qrwOldFont = m_defAttrDic.get("textStyle");
            }
        }

        Typeface oldFont = null;
        if (null != qrwOldFont && qrwOldFont instanceof Typeface) {
            oldFont = (Typeface) qrwOldFont;
        }

        boolean bBold = oldFont != null && oldFont.isBold();
        boolean bNumericFont = false;

        float fSize = 0;

        if (oldFont != null) {
            bBold = oldFont.isBold();

            // The numeric font is detected by identity with the two instances from
            // ResourceManager.
            if (oldFont == ResourceManager.getNumericFont() || oldFont == ResourceManager.getNumericFontBold()) {
                bNumericFont = true;
            }

        }

        switch (styledType) {
            case ST_BOLD:
               bBold = parseBoolValue(rawValue);
                break;
            case ST_FONTTYPE:
                bNumericFont = isNumericFont(rawValue);
                break;

            case ST_FONTUNIT:
                fSize = parseIntValue(rawValue);
                break;

            default:
                break;
        }

        // The size is returned without building a typeface; the other font types return a new
        // Typeface from the merged bold and numeric flags.
        if (StyledType.ST_FONTUNIT == styledType) {
            return fSize;
        }
        else {
            return ResourceManager.getFont(bBold, bNumericFont);
        }
    }

    public StyledToken getOpenToken() {
        return m_openToken;
    }

    public Object getValue(String key) {
        Object typeVal = null;

        // The token's own value wins, and the default is used only when the own map lacks the key.
        if (m_attrDic != null && m_attrDic.containsKey(key)) {
            typeVal = m_attrDic.get(key);
        }

        if (null == typeVal) {
            if (m_defAttrDic != null && m_defAttrDic.containsKey(key)) {
                return m_defAttrDic.get(key);
            }
        }

        return typeVal;
    }

    public StyledToken initWithOpenToken(StyledToken openToken, ConcurrentHashMap<String, Object> defAttrDic)
    {
        m_isDefault = false;
        // The defaults map is kept by reference and shared with the caller; clearing the own map
        // makes the next addStyledType copy from these defaults.
        m_openToken = openToken;

        m_attrDic = null;
        m_defAttrDic = defAttrDic;

        return this;
    }

    public boolean isBackSlash()
    {
        return "\\".equals(value);
    }

    public boolean isCloseBracket()
    {
        return "}".equals(value);
    }

    public boolean isCommaSymbol()
    {
        return ",".equals(value);
    }

    public boolean isDefaultStyle() {
        return m_isDefault;
    }

    public boolean isEqualSymbol()
    {
        return "=".equals(value);
    }

    public boolean isFontStyle(StyledType styledType)
    {
        boolean bFontStyle = false;

        switch (styledType)
        {
            case ST_BOLD:
            case ST_FONTTYPE:
            case ST_FONTUNIT:
                bFontStyle = true;
                break;

            default:
                break;
        }

        return bFontStyle;
    }

    public boolean isNumericFont(String rawValue) {
        if (!TextUtils.isEmpty(rawValue) && AppUtil2.isNumeric(rawValue)) {
            try {
                // Only the value 2 selects the numeric font, so "1" or "3" give false.
                return 2 == AppUtil2.getSafeInt(rawValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public boolean isOpenBracket()
    {
        return "{".equals(value);
    }

    public boolean isSemicolonSymbol()
    {
        return ";".equals(value);
    }

    public boolean isWhiteSpace()
    {
        // Empty and all-blank tokens both count as whitespace.
        return TextUtils.isEmpty(value.trim());
    }

    public boolean parseBoolValue(String rawValue) {
        // Only exactly "1" is true; "0", "true" and empty strings are false.
        return "1".equals(rawValue);
    }

    public int parseColorValue(String rawValue)
    {
        // Empty input or any other format yields transparent. Strings starting with "#" go to
        // Color.parseColor, and digits are a palette index for ResourceManager.getColor.
        int nColor = Color.TRANSPARENT;
        if (!TextUtils.isEmpty(rawValue)) {
            if (rawValue.startsWith("#")) {
                nColor = Color.parseColor(rawValue);
            }
            else if (AppUtil2.isNumeric(rawValue)) {
                nColor = ResourceManager.getColor(AppUtil2.getSafeInt(rawValue));
            }
        }

        return nColor;
    }

    public int parseIntValue(String rawValue)
    {
        // Empty, non-numeric or failing input yields 0.
        int nValue = 0;
        if (!TextUtils.isEmpty(rawValue) && AppUtil2.isNumeric(rawValue)) {
            try {
                nValue = AppUtil2.getSafeInt(rawValue);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return nValue;
    }

    public void setDefaultStyle()
    {
        // After this, getAttrDictionry returns the defaults map and addStyledType refuses every
        // style.
        m_isDefault = true;

        if (null != m_attrDic)
            m_attrDic.clear();

        m_attrDic = null;
    }
}
