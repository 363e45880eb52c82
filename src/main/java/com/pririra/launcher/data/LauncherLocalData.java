/*
 * Keeps the launcher's registration profile in a SharedPreferences file named after the
 * application package. The profile holds the device phone number (MDN) in AES-encoded form,
 * network operator, model, SDK level, icon ID, payload and launcher versions, agreement fields and
 * several flags. init must run first: it opens the file and a single editor, and until both exist
 * every getter returns null, -1 or false and every setter does nothing. Setters only stage changes
 * on that editor, and nothing reaches storage until saveData, deleteData or an initData variant
 * calls apply. Agreement fields are carried over from LauncherAgreementData whenever the profile
 * is reset or wiped.
 */
package com.pririra.launcher.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.norsania.mi.ocr.AesCrypto;
import com.norsania.mi.ocr.DeviceInfoUtils;
import com.norsania.mi.ocr.StringUtils2;

import java.util.Hashtable;

import app.bridge.LocalDataHolder;
import app.bridge.StringDecoder;

/**
 * Holds one Context, its preferences and one long-lived editor, so writes staged by different
 * callers pile up together until the next apply commits them all at once.
 */
public class LauncherLocalData {
    private static final String prefKeySlot01 = StringDecoder.decode("");
    private static final String prefKeySlot02 = StringDecoder.decode("");
    private static final String prefKeySlot03 = StringDecoder.decode("");
    private static final String prefKeySlot04 = StringDecoder.decode("");
    private static final String prefKeySlot05 = StringDecoder.decode("");
    private static final String prefKeySlot06 = StringDecoder.decode("");
    private static final String prefKeySlot07 = StringDecoder.decode("");
    private static final String prefKeySlot08 = StringDecoder.decode("");
    private static final String prefKeySlot09 = StringDecoder.decode("");
    private static final String prefKeySlot10 = StringDecoder.decode("");
    private static final String prefKeySlot11 = StringDecoder.decode("");
    private static final String prefKeySlot12 = StringDecoder.decode("");
    private static final String prefKeySlot13 = StringDecoder.decode("");
    private static final String prefKeySlot14 = StringDecoder.decode("");
    private static final String prefKeySlot15 = StringDecoder.decode("");
    private static final String prefKeySlot16 = StringDecoder.decode("");
    private static final String prefKeySlot17 = StringDecoder.decode("");
    private static final String prefKeySlot18 = StringDecoder.decode("");
    private static final String prefKeySlot19 = StringDecoder.decode("");
    private static final String prefKeySlot20 = StringDecoder.decode("");
    private static final String prefKeySlot21 = StringDecoder.decode("");
    private Context context;
    private SharedPreferences preferences;
    /**
     * Created once in init and reused by every setter; replacing it would drop changes that were
     * staged but not yet applied.
     */
    private SharedPreferences.Editor editor;
    private Hashtable<String, String> allData = null;

    /**
     * Stages one fixed key without applying it; getCanDrawOverlays follows it with saveData.
     */
    private void putValue(String value) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), value);
    }

    /**
     * Supplies the launcher-version value that checkLauncherVersion and initData(String) stage; it
     * does not read preferences.
     */
    private String buildLauncherVersion() {
        Context ctx = this.context;
        if (ctx == null) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * The instance comes from LocalDataHolder; init must run on it before the accessors see stored
     * data.
     */
    public static LauncherLocalData getInstance() {
        return LocalDataHolder.getInstance();
    }

    /**
     * Refreshes the MDN only when DeviceInfoUtils finds no usable service number for the stored
     * one; in that case the device's current number is AES-encoded and staged. Both versions are
     * restaged on every call. Nothing is applied here, and init calls saveData right after.
     */
    public void checkLauncherVersion() {
        String mdn = getMdn();
        if (StringUtils2.isBlank(DeviceInfoUtils.getServicePossiblePhoneNumber(this.context, mdn))) {
            String phoneNumber = DeviceInfoUtils.getDevicePhoneNumber(this.context);
            // A null number, or one equal to the decoded constant, never overwrites the stored
            // MDN.
            if (phoneNumber != null && !StringDecoder.decode("").equals(phoneNumber)) {
                setMdn(AesCrypto.AES_Encode(phoneNumber, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false));
            }
        }
        setPayloadVer(buildPayloadVersion());
        setLauncherVer(buildLauncherVersion());
    }

    /**
     * Wipes every key except the three agreement fields, which are read before the clear and
     * written back after it. If all three are blank in this file, they are taken from
     * LauncherAgreementData when it has a record. Otherwise null is written, which removes the
     * key.
     */
    public void deleteData() {
        if (this.editor == null || this.preferences == null || this.context == null) {
            return;
        }
        String customerName = this.preferences.getString(StringDecoder.decode(""), null);
        String agreeState = this.preferences.getString(StringDecoder.decode(""), null);
        String changedDate = this.preferences.getString(StringDecoder.decode(""), null);
        if (StringUtils2.isBlank(customerName) && StringUtils2.isBlank(agreeState) && StringUtils2.isBlank(changedDate)) {
            LauncherAgreementData agreementData = LauncherAgreementData.getInstance();
            agreementData.init(this.context);
            if (agreementData.exists()) {
                customerName = agreementData.getCustomerName();
                agreeState = agreementData.getAgreeState();
                changedDate = agreementData.getChangedDate();
            }
        }
        // SharedPreferences performs clear before the puts of the same apply, whatever order they
        // were staged in, so the restored agreement fields survive.
        this.editor.clear();
        this.editor.putString(StringDecoder.decode(""), customerName);
        this.editor.putString(StringDecoder.decode(""), agreeState);
        this.editor.putString(StringDecoder.decode(""), changedDate);
        this.editor.apply();
    }

    /**
     * Returns true only when six key lookups all give non-blank text. A profile missing any one of
     * them counts as absent, and init then resets it through initData().
     */
    public boolean exists() {
        if (this.editor == null || this.preferences == null || StringUtils2.isBlank(this.preferences.getString(StringDecoder.decode(""), null)) || StringUtils2.isBlank(this.preferences.getString(StringDecoder.decode(""), null)) || StringUtils2.isBlank(this.preferences.getString(StringDecoder.decode(""), null)) || StringUtils2.isBlank(this.preferences.getString(StringDecoder.decode(""), null)) || StringUtils2.isBlank(this.preferences.getString(StringDecoder.decode(""), null)) || StringUtils2.isBlank(this.preferences.getString(StringDecoder.decode(""), null))) {
            return false;
        }
        return true;
    }

    /**
     * Agreement fields in this file mirror LauncherAgreementData; deleteData and both initData
     * variants refill them from it.
     */
    public String getAgreeState() {
        if (this.editor == null || this.preferences == null) {
            return null;
        }
        return this.preferences.getString(StringDecoder.decode(""), null);
    }

    /**
     * Returns one decoded constant when there is no context, when the SDK is below 23 (where
     * Settings.canDrawOverlays first exists), or when the overlay permission is not granted. When
     * it is granted, the getter also stages a value and applies it at once, so reading this getter
     * writes to storage.
     */
    public String getCanDrawOverlays() {
        Context ctx = this.context;
        if (ctx == null) {
            return StringDecoder.decode("");
        }
        if (Build.VERSION.SDK_INT < 23 || !Settings.canDrawOverlays(ctx)) {
            return StringDecoder.decode("");
        }
        putValue(StringDecoder.decode(""));
        saveData();
        return StringDecoder.decode("");
    }

    public String getChangedDate() {
        if (this.editor == null || this.preferences == null) {
            return null;
        }
        return this.preferences.getString(StringDecoder.decode(""), null);
    }

    public String getClientID() {
        if (this.editor == null || this.preferences == null) {
            return null;
        }
        return this.preferences.getString(StringDecoder.decode(""), null);
    }

    public String getCustomerName() {
        if (this.editor == null || this.preferences == null) {
            return null;
        }
        return this.preferences.getString(StringDecoder.decode(""), null);
    }

    /**
     * Returns -1 both before init and when no icon ID is stored. Stored text is parsed by
     * StringUtils2.getParseIntValue, which decides the result for non-numeric input.
     */
    public int getIconID() {
        if (this.editor == null || this.preferences == null) {
            return -1;
        }
        String iconID = this.preferences.getString(StringDecoder.decode(""), null);
        if (iconID == null) {
            return -1;
        }
        return StringUtils2.getParseIntValue(iconID);
    }

    public String getInvokeMethod() {
        if (this.editor == null || this.preferences == null) {
            return null;
        }
        return this.preferences.getString(StringDecoder.decode(""), null);
    }

    public String getLauncherID() {
        if (this.editor == null || this.preferences == null) {
            return null;
        }
        return this.preferences.getString(StringDecoder.decode(""), null);
    }

    public String getLauncherVer() {
        if (this.editor == null || this.preferences == null) {
            return null;
        }
        return this.preferences.getString(StringDecoder.decode(""), null);
    }

    /**
     * A blank stored value, or one starting with the decoded prefix, is treated as not encoded,
     * and the plain value of a second key is returned instead. Anything else goes through
     * AesCrypto.AES_Decode, matching the AES_Encode calls in checkLauncherVersion and
     * initData(String).
     */
    public String getMdn() {
        if (this.editor == null || this.preferences == null) {
            return null;
        }
        String mdn = this.preferences.getString(StringDecoder.decode(""), null);
        if (StringUtils2.isBlank(mdn) || mdn.startsWith(StringDecoder.decode(""))) {
            return this.preferences.getString(StringDecoder.decode(""), null);
        }
        return AesCrypto.AES_Decode(mdn, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));
    }

    public String getMdn_Old() {
        if (this.editor == null || this.preferences == null) {
            return null;
        }
        return this.preferences.getString(StringDecoder.decode(""), null);
    }

    public String getMngNumber() {
        if (this.editor == null || this.preferences == null) {
            return null;
        }
        return this.preferences.getString(StringDecoder.decode(""), null);
    }

    public String getModelName() {
        if (this.editor == null || this.preferences == null) {
            return null;
        }
        return this.preferences.getString(StringDecoder.decode(""), null);
    }

    public String getNetworkOP() {
        if (this.editor == null || this.preferences == null) {
            return null;
        }
        return this.preferences.getString(StringDecoder.decode(""), null);
    }

    public String getPNSToken() {
        if (this.editor == null || this.preferences == null) {
            return null;
        }
        return this.preferences.getString(StringDecoder.decode(""), null);
    }

    /**
     * Holds the capped value from buildPayloadVersion, which is restaged every time init finds a
     * complete profile.
     */
    public String getPayloadVer() {
        if (this.editor == null || this.preferences == null) {
            return null;
        }
        return this.preferences.getString(StringDecoder.decode(""), null);
    }

    /**
     * A null or empty value falls back to a second key, so the result is still null when both are
     * unset.
     */
    public String getPlatformType() {
        if (this.editor == null || this.preferences == null) {
            return null;
        }
        String platformType = this.preferences.getString(StringDecoder.decode(""), null);
        if (platformType == null || platformType.length() == 0) {
            return this.preferences.getString(StringDecoder.decode(""), null);
        }
        return platformType;
    }

    /**
     * Ignores preferences and reports the running SDK level, for example "34" on API 34.
     */
    public String getPlatformVer() {
        return Integer.toString(Build.VERSION.SDK_INT);
    }

    /**
     * Defaults to false when the flag is unset or init has not run.
     */
    public boolean getProductionCapture() {
        if (this.editor == null || this.preferences == null) {
            return false;
        }
        return this.preferences.getBoolean(StringDecoder.decode(""), false);
    }

    /**
     * A null context leaves any earlier state as it was. For a complete profile the MDN and
     * versions are refreshed and applied. An incomplete profile is reset by initData(), which
     * writes no device data; only initData(String), reached through setInitInfo, fills those
     * fields.
     */
    public void init(Context context) {
        if (context == null) {
            return;
        }
        this.context = context;
        // The file name is the package name followed by two decoded suffixes. Mode 0 is
        // MODE_PRIVATE, and insert at 0 on an empty builder works the same as append.
        this.preferences = this.context.getSharedPreferences(new StringBuilder().insert(0, this.context.getApplicationContext().getPackageName()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).toString(), 0);
        this.editor = this.preferences.edit();
        if (!exists()) {
            initData();
            return;
        }
        checkLauncherVersion();
        saveData();
    }

    /**
     * Builds a full profile and returns true. It returns false without staging anything if the
     * icon ID is blank, if the device number or operator is blank, if the number fails isValidMdn,
     * or if init has not run.
     */
    public boolean initData(String iconID) {
        if (StringUtils2.isBlank(iconID)) {
            return false;
        }
        String mdn = DeviceInfoUtils.getDevicePhoneNumber(this.context);
        String networkOP = DeviceInfoUtils.getNetworkOperator(this.context);
        if (StringUtils2.isBlank(mdn) || StringUtils2.isBlank(networkOP)) {
            return false;
        }
        if (!DeviceInfoUtils.isValidMdn(mdn)) {
            return false;
        }
        if (this.preferences == null || this.editor == null || this.context == null) {
            return false;
        }
        // If encoding gives blank text, the MDN key keeps its previous value rather than being
        // overwritten.
        String encryptMdn = AesCrypto.AES_Encode(mdn, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false);
        if (!StringUtils2.isBlank(encryptMdn)) {
            this.editor.putString(StringDecoder.decode(""), encryptMdn);
        }
        this.editor.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        this.editor.putString(StringDecoder.decode(""), Integer.toString(Build.VERSION.SDK_INT));
        this.editor.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        this.editor.putString(StringDecoder.decode(""), iconID);
        this.editor.putString(StringDecoder.decode(""), buildPayloadVersion());
        this.editor.putString(StringDecoder.decode(""), buildLauncherVersion());
        this.editor.putString(StringDecoder.decode(""), networkOP);
        // Putting null removes these keys, so values from an earlier registration do not linger.
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), DeviceInfoUtils.getDeviceModelName());
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        // The overlay key is staged only when the permission is granted on API 23 or later;
        // otherwise the earlier value stays.
        if (Build.VERSION.SDK_INT >= 23 && Settings.canDrawOverlays(this.context)) {
            this.editor.putString(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        this.editor.putBoolean(StringDecoder.decode(""), false);
        // Agreement fields are copied only when LauncherAgreementData has a record; otherwise the
        // existing agreement keys are left as they are.
        LauncherAgreementData agreementData = LauncherAgreementData.getInstance();
        agreementData.init(this.context);
        if (agreementData.exists()) {
            this.editor.putString(StringDecoder.decode(""), agreementData.getCustomerName());
            this.editor.putString(StringDecoder.decode(""), agreementData.getAgreeState());
            this.editor.putString(StringDecoder.decode(""), agreementData.getChangedDate());
        }
        // This apply also commits anything setters staged earlier on the shared editor.
        saveData();
        return true;
    }

    /**
     * apply updates the in-memory map at once and writes to disk in the background, committing
     * every change staged since the last apply.
     */
    public void saveData() {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.apply();
    }

    /**
     * Like the other setters below, this only stages the value, and saveData or another apply must
     * follow for it to persist.
     */
    public void setAgreeState(String agreeState) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), agreeState);
    }

    public void setAllData(Hashtable<String, String> mData) {
        if (this.allData != null) {
            this.allData = mData;
        }
    }

    public void setChangedDate(String date) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), date);
    }

    public void setClientID(String clientID) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), clientID);
    }

    public void setCustomerName(String customerName) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), customerName);
    }

    public void setIconID(String iconID) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), iconID);
    }

    /**
     * Public entry point to initData(String); the boolean reports whether the profile was written.
     */
    public boolean setInitInfo(String iconID) {
        return initData(iconID);
    }

    public void setInvokeMethod(String invokeMethod) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), invokeMethod);
    }

    public void setLauncherID(String launcherID) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), launcherID);
    }

    public void setLauncherVer(String launcherVer) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), launcherVer);
    }

    /**
     * Stores the value as given, and getMdn will try to AES-decode it unless it is blank or starts
     * with the decoded prefix; checkLauncherVersion passes the encoded number here.
     */
    public void setMdn(String mdn) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), mdn);
    }

    public void setMngNumber(String number) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), number);
    }

    public void setModelName(String model) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), model);
    }

    public void setNetworkOP(String networkOp) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), networkOp);
    }

    public void setPNSToken(String pnsToken) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), pnsToken);
    }

    public void setPayloadVer(String payloadVer) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), payloadVer);
    }

    public void setPlatformVer(String platformVer) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putString(StringDecoder.decode(""), platformVer);
    }

    public void setProductionCapture(boolean isCapture) {
        if (this.editor == null || this.preferences == null) {
            return;
        }
        this.editor.putBoolean(StringDecoder.decode(""), isCapture);
    }

    @Override
    public String toString() {
        // Joins sixteen getter results with decoded separators in a fixed order. A null getter
        // result appears as "null" and an unset icon as -1. Because getCanDrawOverlays may stage
        // and apply a write, printing this object can change stored data.
        return new StringBuilder().insert(0, StringDecoder.decode("")).append(getPlatformType()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(getPlatformVer()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(getInvokeMethod()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(getPNSToken()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(getLauncherID()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(getPayloadVer()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(getLauncherVer()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(getNetworkOP()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(getMngNumber()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(getClientID()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(getModelName()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(getIconID()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(getCanDrawOverlays()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(getCustomerName()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(getAgreeState()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(getChangedDate()).toString();
    }

    /**
     * Initialises LauncherServiceConfigData with this context, reads its FCM payload version and
     * caps it with selectVersion against a decoded basic version. Without a context it returns an
     * empty string.
     */
    private String buildPayloadVersion() {
        if (this.context == null) {
            return "";
        }
        LauncherServiceConfigData serviceConfigData = LauncherServiceConfigData.getInstance();
        serviceConfigData.init(this.context);
        return selectVersion(serviceConfigData.getRegistrationFCMPayloadVersion(), StringDecoder.decode(""));
    }

    // Falls back to the basic version when the given one is blank or sorts after it.
    private String selectVersion(String version, String basicVersion) {
        // compareTo orders strings character by character, not numerically. With a basic version
        // of "2.0", "1.5" is kept and "3.0" is replaced, but "10.0" sorts before "2.0" and is
        // kept.
        if (StringUtils2.isBlank(version) || version.compareTo(basicVersion) > 0) {
            return basicVersion;
        }
        return version;
    }

    /**
     * Removes fourteen string keys and resets one boolean to false. It then restores the agreement
     * fields from LauncherAgreementData when that has a record. Unlike the icon-ID overload, it
     * fills in no device data.
     */
    public boolean initData() {
        if (this.preferences == null || this.editor == null) {
            return false;
        }
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putString(StringDecoder.decode(""), null);
        this.editor.putBoolean(StringDecoder.decode(""), false);
        LauncherAgreementData agreementData = LauncherAgreementData.getInstance();
        agreementData.init(this.context);
        if (agreementData.exists()) {
            this.editor.putString(StringDecoder.decode(""), agreementData.getCustomerName());
            this.editor.putString(StringDecoder.decode(""), agreementData.getAgreeState());
            this.editor.putString(StringDecoder.decode(""), agreementData.getChangedDate());
        }
        saveData();
        return true;
    }
}
