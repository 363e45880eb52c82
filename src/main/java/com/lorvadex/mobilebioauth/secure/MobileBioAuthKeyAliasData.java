/*
 * Keeps the Android Keystore alias name in a private SharedPreferences file, with a fixed default
 * until renewAliasName replaces it with a random UUID. The preferences handle is static and is
 * opened only by the first construction with a non-null Context, so an instance must be built with
 * a context before any alias is read or renewed.
 */
package com.lorvadex.mobilebioauth.secure;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class MobileBioAuthKeyAliasData {
    private static final String TAG = "MobileBioAuthKeyAliasData";

    private static final String KEY_ALIAS_PREF = "KeyAliasPref";

    private static Context mContext;

    private static SharedPreferences mPreferences;

    public MobileBioAuthKeyAliasData(Context context) {
        mContext = context;
        if(mContext != null) {
            if(mPreferences == null) {
                mPreferences = mContext.getSharedPreferences(KEY_ALIAS_PREF, Context.MODE_PRIVATE);
            }
        }
    }

    public String getAliasName(String random_number) {
        // A missing entry and a stored empty string both fall back to "bio_alias_name" plus the
        // suffix.
        String alias = mPreferences.getString("alias_name" + random_number, "bio_alias_name" + random_number);

        if(TextUtils.isEmpty(alias)) {
            return "bio_alias_name" + random_number;
        } else {
            return alias;
        }
    }

    public void renewAliasName(String random_number) {
        String renew_name = UUID.randomUUID().toString();

        SharedPreferences.Editor editor = mPreferences.edit();

        editor.putString("alias_name" + random_number, renew_name);

        // commit writes synchronously, so the next getAliasName already returns the new UUID.
        editor.commit();
    }

}
