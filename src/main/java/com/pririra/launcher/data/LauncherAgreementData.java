/*
 * Keeps an agreement record of four strings (customer name, launcher ID, agree state and change
 * date) in a private SharedPreferences file named after the package. init must run first to open
 * the file and its editor. Before that, setters, saveData and deleteData do nothing, exists
 * returns false, and the getters throw. Setters only stage values in the shared editor, and
 * saveData writes them with apply. exists requires all four values to be non-blank, and toString
 * reports the record only in that case.
 */
package com.pririra.launcher.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.StringUtils2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.bridge.AgreementDataHolder;
import app.bridge.StringDecoder;

public class LauncherAgreementData
{
    /**
     * Appended to the package name, together with one more decoded piece, to form the preferences
     * file name in init.
     */
    private static final String PREF_SUFFIX = StringDecoder.decode("");
    private final String KEY_CUSTOMER_NAME  = StringDecoder.decode("");
    private final String KEY_LAUNCHER_ID    = StringDecoder.decode("");
    private final String KEY_AGREE_STATE    = StringDecoder.decode("");
    private final String KEY_CHANGED_DATE   = StringDecoder.decode("");

    private SharedPreferences        preferences = null;
    private SharedPreferences.Editor editor      = null;

    public static LauncherAgreementData getInstance()
    {
        return AgreementDataHolder.getInstance();
    }

    /**
     * Clears the stored keys and writes the change asynchronously with apply. Does nothing before
     * init.
     */
    public void deleteData()
    {
        if (editor == null)
            return;

        editor.clear();
        editor.apply();
    }

    /**
     * A blank value counts as missing, so a partly saved record reports false. toString relies on
     * this check.
     */
    public boolean exists()
    {
        return preferences != null &&
               !StringUtils2.isBlank(preferences.getString(KEY_CUSTOMER_NAME, null)) &&
               !StringUtils2.isBlank(preferences.getString(KEY_LAUNCHER_ID,   null)) &&
               !StringUtils2.isBlank(preferences.getString(KEY_AGREE_STATE,   null)) &&
               !StringUtils2.isBlank(preferences.getString(KEY_CHANGED_DATE,  null));
    }

    /**
     * Each getter reads the written value, so a value staged by a setter is not seen until apply
     * has run. Before init, preferences is null and the call throws.
     */
    public String getAgreeState()
    {
        return preferences.getString(KEY_AGREE_STATE, null);
    }

    public String getChangedDate()
    {
        return preferences.getString(KEY_CHANGED_DATE, null);
    }

    public String getCustomerName()
    {
        return preferences.getString(KEY_CUSTOMER_NAME, null);
    }

    public String getLauncherID()
    {
        return preferences.getString(KEY_LAUNCHER_ID, null);
    }

    /**
     * A null context leaves the object uninitialised. The editor is created once and reused by
     * every setter, saveData and deleteData, so staged changes accumulate until the next apply.
     */
    public void init(Context context)
    {
        if (context == null)
            return;

        preferences = context.getSharedPreferences(
                (context.getApplicationContext().getPackageName() + PREF_SUFFIX) + StringDecoder.decode(""), Context.MODE_PRIVATE);

        editor      = preferences.edit();
    }

    /**
     * Without this call, values passed to the setters are never stored. The write is asynchronous.
     */
    public void saveData()
    {
        if (editor != null && preferences != null)
            editor.apply();
    }

    /**
     * true and false stage two different decoded strings under the same key.
     */
    public void setAgreeState(boolean val_agreeState)
    {
        if (editor == null || preferences == null)
            return;

        if (val_agreeState)
            editor.putString(KEY_AGREE_STATE, StringDecoder.decode(""));
        else
            editor.putString(KEY_AGREE_STATE, StringDecoder.decode(""));
    }

    /**
     * Formats the current system time with the decoded pattern and the Korean locale. If
     * SimpleDateFormat rejects the pattern, the exception is logged and no date is staged.
     */
    public void setChangedDate()
    {
        if (editor == null || preferences == null)
            return;

        try
        {
            Date val_date = new Date(System.currentTimeMillis());

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(StringDecoder.decode(""), Locale.KOREA);

            editor.putString(KEY_CHANGED_DATE, simpleDateFormat.format(val_date));
        }
        catch(Exception exception)
        {
            Logger.printStackTrace(exception);
        }
    }

    /**
     * Only stages the name; it is stored at the next saveData.
     */
    public void setCustomerName(String customerName)
    {
        if (editor == null || preferences == null)
            return;

        editor.putString(KEY_CUSTOMER_NAME, customerName);
    }

    /**
     * Only stages the ID; it is stored at the next saveData.
     */
    public void setLauncherID(String launcherID)
    {
        if (editor == null || preferences == null)
            return;

        editor.putString(KEY_LAUNCHER_ID, launcherID);
    }

    /**
     * Returns null instead of a partial record when any field is blank. Otherwise it joins the
     * four values in a fixed order, with decoded text placed between them.
     */
    @Override
    public String toString()
    {
        if (!exists())
            return null;

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(getCustomerName());
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(getLauncherID());
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(getAgreeState());
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(StringDecoder.decode(""));
        stringBuilder.append(getChangedDate());

        return stringBuilder.toString();
    }
}
