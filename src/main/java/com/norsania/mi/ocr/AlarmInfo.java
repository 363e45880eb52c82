/*
 * Looks up per-item alarm settings in two key=value text files, and creates alarm items from a
 * type code. Both static lookups open the file from SD storage through StorageManager and fall
 * back to the bundled asset at the same path. They decode it as EUC-KR and stop at the first
 * non-blank line whose key matches the item code, ignoring case. newInstance maps a type code to a
 * subclass and stores that code in itemType, which getItemType reports.
 */
package com.norsania.mi.ocr;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AlarmInfo {
    public static final int ALARM_ITEMTYPE_CHEGYUL = 1;
    public static final int ALARM_ITEMTYPE_CHEGYUL_OSFP = 7;
    public static final String ALARM_CHEGYULINFO_FILEPATH = "system/chegyul.dat";
    public static final int ALARM_ITEMTYPE_CME = 5;
    public static final int ALARM_ITEMTYPE_MARKET = 0;
    public static final String ALARM_MARKETINFO_FILEPATH = "system/market.dat";
    public static final int ALARM_ITEMTYPE_MULTIINFO = 4;
    public static final int ALARM_ITEMTYPE_NONE = -1;
    public static final int ALARM_ITEMTYPE_NOTICE = 2;
    public static final int ALARM_ITEMTYPE_PWDCHNG = 3;
    public static final int ALARM_ITEMTYPE_UNFAIR_SPELL = 6;
    public static final int FILEIO_BUFFERSIZE = 8192;
    public String m_strSoundFile = null;
    private int itemType = ALARM_ITEMTYPE_NONE;

    /**
     * Returns the text after '=' on the first matching line of the execution alarm file. It
     * returns null when storage is unavailable, neither source opens, or no line matches. For a
     * line "ABC=bell.wav", the code "abc" yields "bell.wav".
     */
    public static String getChegyulAlarmSound(Context context, String strItemCode) {
        StorageManager mgrStorage = StorageManager.getInstance(context);
        if (mgrStorage == null) {
            return null;
        }
        InputStream fis = mgrStorage.getInputStreamFromSD(ALARM_CHEGYULINFO_FILEPATH);
        // The asset copy is tried only when the SD copy cannot be opened, so a file on SD takes
        // precedence over the bundled one.
        if (fis == null && (fis = mgrStorage.getInputStreamFromAsset(ALARM_CHEGYULINFO_FILEPATH)) == null) {
            return null;
        }
        String strSoundFile = null;
        try {
            BufferedReader breader = new BufferedReader(new InputStreamReader(fis, "euc-kr"), FILEIO_BUFFERSIZE);
            String szLineText = null;
            while (true) {
                szLineText = breader.readLine();
                if (szLineText == null) {
                    break;
                } else if (!szLineText.trim().equals("")) {
                    String[] vals = szLineText.split("=");
                    // split drops trailing empty strings, so "ABC=" gives one part and is skipped.
                    // A line with two or more '=' signs, such as "A=b=c", gives three or more
                    // parts and is skipped as well.
                    if (vals.length == 2 && vals[0].compareToIgnoreCase(strItemCode) == 0) {
                        strSoundFile = vals[1];
                        break;
                    }
                }
            }
            breader.close();
            fis.close();
            return strSoundFile;
        } catch (IOException e) {
            // A read or close error ends the method and returns the value matched before it, or
            // null if none was.
            return strSoundFile;
        }
    }

    public static String[] getMarketAlarmInfo(Context context, String strItemCode) {
        StorageManager mgrStorage = StorageManager.getInstance(context);
        if (mgrStorage == null) {
            return null;
        }
        InputStream fis = mgrStorage.getInputStreamFromSD(ALARM_MARKETINFO_FILEPATH);
        if (fis == null && (fis = mgrStorage.getInputStreamFromAsset(ALARM_MARKETINFO_FILEPATH)) == null) {
            return null;
        }
        String[] strInfo = null;
        try {
            BufferedReader breader = new BufferedReader(new InputStreamReader(fis, "euc-kr"), FILEIO_BUFFERSIZE);
            String szLineText = null;
            while (true) {
                szLineText = breader.readLine();
                if (szLineText == null) {
                    break;
                } else if (!szLineText.trim().equals("")) {
                    String[] vals = szLineText.split("=");
                    if (vals.length == 2 && vals[0].compareToIgnoreCase(strItemCode) == 0) {
                        // The value is split on a literal '|', escaped because split takes a
                        // regex, so "ABC=1|2|3" yields {"1","2","3"}; trailing empty fields are
                        // dropped.
                        strInfo = vals[1].split("\\|");
                        break;
                    }
                }
            }
            breader.close();
            fis.close();
            return strInfo;
        } catch (IOException e) {
            return strInfo;
        }
    }

    /**
     * Codes 2 to 6 all get an AlarmMessage. Any other code, including ALARM_ITEMTYPE_NONE and
     * ALARM_ITEMTYPE_CHEGYUL_OSFP, returns null instead of an item.
     */
    public static AlarmInfo newInstance(int itemType) {
        AlarmInfo m_Item = null;
        switch (itemType) {
            case ALARM_ITEMTYPE_MARKET:
                m_Item = new MarketAlarmData();
                break;
            case ALARM_ITEMTYPE_CHEGYUL:
                m_Item = new OrderExecutionRecord();
                break;
            case ALARM_ITEMTYPE_NOTICE:
            case ALARM_ITEMTYPE_PWDCHNG:
            case ALARM_ITEMTYPE_MULTIINFO:
            case ALARM_ITEMTYPE_CME:
            case ALARM_ITEMTYPE_UNFAIR_SPELL:
                m_Item = new AlarmMessage();
                break;
        }
        if (m_Item == null) {
            return null;
        }
        // The code is stored after construction, so getItemType reports the same code that chose
        // the subclass.
        m_Item.itemType = itemType;
        return m_Item;
    }

    /**
     * Resets only the sound file name; the item type is kept.
     */
    public void clearData() {
        this.m_strSoundFile = null;
    }

    public int getItemType() {
        return this.itemType;
    }
}
