/*
 * Holds property overrides for a card cell and records in a bit mask which ones were set, so set
 * values can be told apart from defaults. The four standard properties have their own fields, and
 * every other name goes into a string map.
 */
package com.cyvera.corelib.control.DataCard;

import android.graphics.Typeface;

import java.util.HashMap;

public class CardProp {
    public static final int USEPROP_VISIBLE = 0x0001;
    public static final int USEPROP_ENABLE = 0x0002;
    public static final int USEPROP_BACK = 0x0004;
    public static final int USEPROP_FORE = 0x0008;
    public static final int USEPROP_DIC = 0x0010;

    /**
     * Built from the USEPROP bits; each setter sets its bit and nothing here clears it.
     */
    int mUsePropBit = 0;
    boolean mVisible = true;
    boolean mEnable = true;
    String _fgColor;
    String _bgColor;
    HashMap<String,String> mDicEtcProp;

    int _cardThemeMode = 0;
    Typeface mFont;

    /**
     * Checks the named standard bit first; for any other name, or a standard one that was not set,
     * it falls back to the map. USEPROP_DIC is set only when the map exists, so the map is
     * non-null when it is read.
     */
    public boolean isUseProp(String strPropName)
    {
        int iFlag = 0;
        if(strPropName.equals("visible")) {
            iFlag |= USEPROP_VISIBLE;
        }
        else if(strPropName.equals("enable")) {
            iFlag |= USEPROP_ENABLE;
        }
        else if(strPropName.equals("fgcolor")) {
            iFlag |= USEPROP_FORE;
        }
        else if(strPropName.equals("bgcolor")) {
            iFlag |= USEPROP_BACK;
        }
        if((mUsePropBit & iFlag) > 0) return true;

        iFlag = 0;
        iFlag |= USEPROP_DIC;
        if((mUsePropBit & iFlag) > 0) {
            if(mDicEtcProp.get(strPropName) != null) return true;
        }
        return false;
    }

    public void setBackColorStr(String strProp)
    {
        mUsePropBit |= USEPROP_BACK;
        _bgColor = strProp;

    }

    public void setEnableStr(String strProp)
    {
        mUsePropBit |= USEPROP_ENABLE;
        // Only the string 1 means true; anything else, including true, gives false.
        mEnable = strProp.equals("1");

    }

    public void setForeColorStr(String strProp)
    {
        mUsePropBit |= USEPROP_FORE;
        _fgColor = strProp;

    }

    public void setProp(String strPropName, String strPropVal) {

        if(strPropName.equals("visible")) {
            setVisibleStr(strPropVal);
        }
        else if(strPropName.equals("enable")) {
            setEnableStr(strPropVal);
        }
        else if(strPropName.equals("fgcolor")) {
            setForeColorStr(strPropVal);
        }
        else if(strPropName.equals("bgcolor")) {
            setBackColorStr(strPropVal);
        }
        else {
            // The map setter takes the value first and the name second.
            setPropDic(strPropVal, strPropName);
        }
    }

    public void setPropDic(String strMapVal,String strMapName)
    {
        if(mDicEtcProp == null){
            mDicEtcProp = new HashMap<>();
        }
        mUsePropBit |= USEPROP_DIC;
        mDicEtcProp.put(strMapName, strMapVal);
    }

    public void setVisibleStr(String strProp)
    {
        mUsePropBit |= USEPROP_VISIBLE;
        // Same rule as enable: only 1 means visible.
        mVisible = strProp.equals("1");
    }
}
