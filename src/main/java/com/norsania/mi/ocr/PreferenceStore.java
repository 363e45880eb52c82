/*
 * Wraps one SharedPreferences file with getters and setters for an expiry date, password, OTP
 * number, encrypted OTP seed, an integer count, a push value and a clause. openPreferences must be
 * called first, because every other method uses prefs, which stays null until then. Each setter
 * writes a single key and commits it at once.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private SharedPreferences prefs;

    public String getExpireDate() {
        return prefs.getString("expiredate", null);
    }

    public String getPassword() {
        return prefs.getString("password", null);
    }

    public String getOtpNumber() {
        return prefs.getString("otpNumber", null);
    }

    public String getOtpEncSeed() {
        // Unlike the other string getters, this one returns an empty string when the key is
        // missing, so callers cannot tell a missing seed from a stored empty one.
        return prefs.getString("otpEncSeed", "");
    }

    public int getCount() {
        // Returns 0 when the key was never written or after clearCredentials has removed it.
        return prefs.getInt("count", 0);
    }

    public String getPush() {
        return prefs.getString("push", null);
    }

    /**
     * Removes password and count in one edit, so both are cleared by a single commit.
     */
    public void clearCredentials() {
        SharedPreferences.Editor editor;
        editor = prefs.edit();
        editor.remove("password");
        editor.remove("count");
        // commit writes synchronously and returns whether it succeeded; that result is ignored
        // here.
        editor.commit();
    }

    public void setCount(int count) {
        SharedPreferences.Editor editor;

        editor = prefs.edit();
        editor.putInt("count", count);
        editor.commit();
    }

    public void setExpireDate(String expiredate) {
        SharedPreferences.Editor editor;

        editor = prefs.edit();
        editor.putString("expiredate", expiredate);
        editor.commit();
    }

    public void setOtpNumber(String otpNumber) {
        SharedPreferences.Editor editor;

        editor = prefs.edit();
        editor.putString("otpNumber", otpNumber);
        editor.commit();
    }

    public void setOtpEncSeed(String encSeed) {
        SharedPreferences.Editor editor;

        editor = prefs.edit();
        editor.putString("otpEncSeed", encSeed);
        editor.commit();
    }

    public void setPassword(String password) {
        SharedPreferences.Editor editor;

        editor = prefs.edit();
        editor.putString("password", password);
        editor.commit();
    }

    public void setPush(String push) {
        SharedPreferences.Editor editor;

        editor = prefs.edit();
        editor.putString("push", push);
        editor.commit();
    }

    public void setClause(String clause) {
        SharedPreferences.Editor editor;

        editor = prefs.edit();
        editor.putString("clause", clause);
        editor.commit();
    }

    public void openPreferences(String preferncesName, Context ctx) {
        // MODE_PRIVATE limits the file to this app, and calling this again points prefs at the
        // newly named file.
        prefs = ctx.getSharedPreferences(preferncesName, Context.MODE_PRIVATE);
    }
}
