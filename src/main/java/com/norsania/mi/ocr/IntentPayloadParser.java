/*
 * Reads push-message extras from an Intent and fills a single CallQuestPayloadData, returning a
 * decoded result string for each outcome. parse picks a route by the prefix of one string extra.
 * One route checks a destination and copies plain bundle extras through fillFromBundle. The other
 * checks a destination and then either updates the stored LauncherServiceConfigData or AES-decodes
 * a JSON extra into the same payload through parseEncryptedPayload. Callers call parse first and
 * then read the filled object through getPayloadData.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pririra.launcher.data.LauncherServiceConfigData;
import com.pririra.service.callquest.CallQuestPayloadData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import strings.StringDecoder;

public class IntentPayloadParser {
    /**
     * Each key constant is decoded once, when the class loads.
     */
    public static final String PL_KEY_VERSION = StringDecoder.decode("");
    public static final String PL_KEY_PROTOCOL = StringDecoder.decode("");
    public static final String PL_KEY_MDN = StringDecoder.decode("");
    public static final String PL_KEY_MENT = StringDecoder.decode("");
    public static final String PL_KEY_URL_SEQ = StringDecoder.decode("");
    public static final String PL_KEY_CON_URL = StringDecoder.decode("");
    public static final String PL_KEY_DEST = StringDecoder.decode("");
    public static final String PL_KEY_NUM = StringDecoder.decode("");
    public static final String PL_KEY_PUSH_TIME = StringDecoder.decode("");
    public static final String PL_KEY_AGREE_STATE = StringDecoder.decode("");
    public static final String PL_KEY_TRACE_ID = StringDecoder.decode("");
    public static final String PL_KEY_HW_ACCELERATE = StringDecoder.decode("");
    public static final String PL_KEY_BROWSER_SEQUENCE = StringDecoder.decode("");
    private static final String RESERVED_KEY_FIRST = StringDecoder.decode("");
    private static final String RESERVED_KEY_SECOND = StringDecoder.decode("");
    private static final String RESERVED_KEY_THIRD = StringDecoder.decode("");
    private static final String RESERVED_KEY_FOURTH = StringDecoder.decode("");
    private static final String RESERVED_KEY_FIFTH = StringDecoder.decode("");
    private static final String RESERVED_KEY_SIXTH = StringDecoder.decode("");
    private static final String RESERVED_KEY_SEVENTH = StringDecoder.decode("");
    private static final String RESERVED_KEY_EIGHTH = StringDecoder.decode("");
    /**
     * Created in the constructor and filled in place by every parse route; getPayloadData hands
     * out this same instance.
     */
    private final CallQuestPayloadData payloadData;
    /**
     * May be null; the branches that read config data or screen state only run when it is set.
     */
    private Context context;
    private final Intent intent;

    public IntentPayloadParser(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.payloadData = new CallQuestPayloadData();
    }

    /**
     * Checks the required extras before any write. Version, protocol and URL are always required,
     * and the receiver number and ment code are required only for lower versions. Any missing
     * required extra returns early, so a rejected bundle leaves payloadData holding only what the
     * caller already set.
     */
    private String fillFromBundle(Bundle extras) {
        if (extras != null) {
            String ver = extras.getString(StringDecoder.decode(""));
            String protocolType = extras.getString(StringDecoder.decode(""));
            String mdn = extras.getString(StringDecoder.decode(""));
            String ment = extras.getString(StringDecoder.decode(""));
            String url = extras.getString(StringDecoder.decode(""));
            String seq = extras.getString(StringDecoder.decode(""));
            String traceId = extras.getString(StringDecoder.decode(""));
            String hwAccel = extras.getString(StringDecoder.decode(""));
            if (StringUtils2.isBlank(ver)) {
                return StringDecoder.decode("");
            }
            if (StringUtils2.isBlank(protocolType)) {
                return StringDecoder.decode("");
            }
            // Older payload versions also require the receiver number and ment code
            if (ver.compareTo(StringDecoder.decode("")) < 0) {
                if (StringUtils2.isBlank(mdn)) {
                    return StringDecoder.decode("");
                }
                if (StringUtils2.isBlank(ment)) {
                    return StringDecoder.decode("");
                }
            }
            if (StringUtils2.isBlank(url)) {
                return StringDecoder.decode("");
            }
            this.payloadData.setVer(ver);
            // The protocol is normalised to one of two decoded values by a case-insensitive match,
            // so any type that does not match gets the second value rather than being rejected.
            if (protocolType.equalsIgnoreCase(StringDecoder.decode(""))) {
                this.payloadData.setProtocol(StringDecoder.decode(""));
            } else {
                this.payloadData.setProtocol(StringDecoder.decode(""));
            }
            this.payloadData.setRxMdn(mdn);
            this.payloadData.setMentCode(ment);
            this.payloadData.setConnUrl(url);
            this.payloadData.setTraceID(traceId);
            // A blank sequence number is skipped, so any earlier urlSeqNo is left in place.
            if (!StringUtils2.isBlank(seq)) {
                this.payloadData.setUrlSeqNo(seq);
            }
            // Push time and agreement state are optional and are stored even when absent, as null.
            String pushTime = extras.getString(StringDecoder.decode(""));
            this.payloadData.setPushTime(pushTime);
            String agreement = extras.getString(StringDecoder.decode(""));
            this.payloadData.setAgreeState(agreement);
            // A blank hardware-acceleration extra is replaced by a decoded default value.
            if (StringUtils2.isBlank(hwAccel)) {
                this.payloadData.setHwAccelerate(StringDecoder.decode(""));
            } else {
                this.payloadData.setHwAccelerate(hwAccel);
            }
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * The destination must equal one of three decoded values, or the method returns at once. One
     * destination merges timing extras into the stored config and then falls through. Another,
     * when a context is set and stored config exists, decrypts a JSON extra into that config and
     * returns from inside. Every other accepted case records dest and continues into
     * parseEncryptedPayload.
     */
    private String handleServiceConfig(Bundle bundle) {
        if (bundle == null) {
            return StringDecoder.decode("");
        }
        String dest = bundle.getString(StringDecoder.decode(""));
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + dest);
        if (StringUtils2.isBlank(dest)) {
            return StringDecoder.decode("");
        }
        if (dest.equals(StringDecoder.decode("")) || dest.equals(StringDecoder.decode(""))
                || dest.equals(StringDecoder.decode(""))) {
            if (dest.equals(StringDecoder.decode(""))) {
                if (this.context != null) {
                    // init must run before readData; a blank readData means no stored config
                    // exists, so the timing extras are not applied.
                    LauncherServiceConfigData instance = LauncherServiceConfigData.getInstance();
                    instance.init(this.context);
                    if (!StringUtils2.isBlank(instance.readData())) {
                        String peakTime = bundle.getString(StringDecoder.decode(""));
                        String cacheBaseTime = bundle.getString(StringDecoder.decode(""));
                        String connDelayTime = bundle.getString(StringDecoder.decode(""));
                        // Each timing value is set only when present, so stored values are kept
                        // for missing extras; saveData then writes them in one step.
                        if (!StringUtils2.isBlank(peakTime)) {
                            instance.setASPeakTime(peakTime);
                        }
                        if (!StringUtils2.isBlank(cacheBaseTime)) {
                            instance.setASCacheBaseTime(cacheBaseTime);
                        }
                        if (!StringUtils2.isBlank(connDelayTime)) {
                            instance.setASConnectionDelayTime(connDelayTime);
                        }
                        instance.saveData();
                    }
                    // Screen state is only logged and does not affect the result.
                    boolean isScreenLock = DeviceInfoUtils.isScreenLock(this.context);
                    boolean isScreenOn = DeviceInfoUtils.isScreenOn(this.context);
                    Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + isScreenOn);
                    Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + isScreenLock);
                }
            } else if (dest.equals(StringDecoder.decode("")) && this.context != null) {
                LauncherServiceConfigData instance = LauncherServiceConfigData.getInstance();
                instance.init(this.context);
                if (!StringUtils2.isBlank(instance.readData())) {
                    Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + bundle);
                    String payloadInfo = bundle.getString(StringDecoder.decode(""));
                    if (StringUtils2.isBlank(payloadInfo)) {
                        return StringDecoder.decode("");
                    }
                    String payloadInfoDecrypt = AesCrypto.AES_Decode(payloadInfo, null, StringDecoder.decode(""), StringDecoder.decode(""));
                    Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + payloadInfoDecrypt);
                    try {
                        JSONObject jObject = new JSONObject(payloadInfoDecrypt);
                        DateFormat format = new SimpleDateFormat(StringDecoder.decode(""), Locale.KOREA);
                        // newdate holds the stored config date, or null when none is stored, and
                        // olddate holds the bundle's date; an unparsable or missing date throws
                        // and is caught below.
                        Date newdate = StringUtils2.isBlank(instance.getDate()) ? null : format.parse(instance.getDate());
                        Date olddate = format.parse(bundle.getString(StringDecoder.decode("")));
                        // Ignore payloads dated before the stored configuration
                        if (!StringUtils2.isBlank(instance.getDate()) && olddate != null && olddate.compareTo(newdate) < 0) {
                            return StringDecoder.decode("");
                        }
                        // Each top-level JSON key is passed to setValue with its raw value, before
                        // the version and date extras are stored.
                        Iterator<String> it = jObject.keys();
                        while (it.hasNext()) {
                            String value = it.next();
                            instance.setValue(value, jObject.get(value));
                            Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + value + StringDecoder.decode("") + jObject.getString(value));
                        }
                        instance.setRegistrationFCMPayloadVersion(bundle.getString(StringDecoder.decode("")));
                        // Storing the incoming date makes it the baseline for the date check on
                        // the next payload.
                        instance.setDate(bundle.getString(StringDecoder.decode("")));
                        instance.saveData();
                    } catch (Exception e2) {
                        Logger.printStackTrace(e2);
                        return StringDecoder.decode("");
                    }
                    return StringDecoder.decode("");
                }
            }
        } else {
            return StringDecoder.decode("");
        }
        // Reached by every accepted destination that did not return above, so dest is recorded
        // before the encrypted fields are read.
        this.payloadData.setDest(dest);
        return parseEncryptedPayload(bundle);
    }

    /**
     * The version is copied from the bundle before decryption, so it stays set even if decryption
     * or JSON parsing fails later. Every JSON field is copied only when its key is present, so
     * absent keys leave earlier values untouched. Exceptions are logged and mapped to decoded
     * result strings.
     */
    private String parseEncryptedPayload(Bundle bundle) {
        if (bundle == null) {
            return StringDecoder.decode("");
        }
        this.payloadData.setVer(bundle.getString(StringDecoder.decode("")));
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + bundle);
        String str = bundle.getString(StringDecoder.decode(""));
        if (StringUtils2.isBlank(str)) {
            return StringDecoder.decode("");
        }
        String str2 = AesCrypto.AES_Decode(str, null, StringDecoder.decode(""), StringDecoder.decode(""));
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + str2);
        try {
            JSONObject jSONObject = new JSONObject(str2);
            if (jSONObject.has(StringDecoder.decode(""))) {
                // This uses the same two-way case-insensitive protocol normalisation as
                // fillFromBundle.
                if (jSONObject.getString(StringDecoder.decode("")).equalsIgnoreCase(StringDecoder.decode(""))) {
                    this.payloadData.setProtocol(StringDecoder.decode(""));
                } else {
                    this.payloadData.setProtocol(StringDecoder.decode(""));
                }
            }
            // The decoded constant is the receiver of equals, so a missing bundle extra compares
            // false instead of throwing, and the user number is then not read.
            if (StringDecoder.decode("").equals(bundle.getString(StringDecoder.decode(""))) && jSONObject.has(StringDecoder.decode(""))) {
                this.payloadData.setUserMdn(jSONObject.getString(StringDecoder.decode("")));
            }
            if (jSONObject.has(StringDecoder.decode(""))) {
                this.payloadData.setRxMdn(jSONObject.getString(StringDecoder.decode("")));
            }
            if (jSONObject.has(StringDecoder.decode(""))) {
                this.payloadData.setMentCode(jSONObject.getString(StringDecoder.decode("")));
            }
            if (jSONObject.has(StringDecoder.decode(""))) {
                this.payloadData.setConnUrl(jSONObject.getString(StringDecoder.decode("")));
            }
            if (jSONObject.has(StringDecoder.decode(""))) {
                this.payloadData.setUrlSeqNo(jSONObject.getString(StringDecoder.decode("")));
            }
            if (jSONObject.has(StringDecoder.decode(""))) {
                this.payloadData.setTraceID(jSONObject.getString(StringDecoder.decode("")));
            }
            if (jSONObject.has(StringDecoder.decode(""))) {
                this.payloadData.setPushTime(jSONObject.getString(StringDecoder.decode("")));
            }
            if (jSONObject.has(StringDecoder.decode(""))) {
                this.payloadData.setAgreeState(jSONObject.getString(StringDecoder.decode("")));
            }
            if (jSONObject.has(StringDecoder.decode(""))) {
                // A blank hardware-acceleration value falls back to a decoded default, matching
                // the plain-bundle route.
                if (StringUtils2.isBlank(jSONObject.getString(StringDecoder.decode("")))) {
                    this.payloadData.setHwAccelerate(StringDecoder.decode(""));
                } else {
                    this.payloadData.setHwAccelerate(jSONObject.getString(StringDecoder.decode("")));
                }
            }
            if (jSONObject.has(StringDecoder.decode(""))) {
                this.payloadData.setBrowserSequence(jSONObject.getString(StringDecoder.decode("")));
            }
            return StringDecoder.decode("");
        } catch (JSONException e) {
            Logger.printStackTrace(e);
            return StringDecoder.decode("");
        } catch (Exception e2) {
            Logger.printStackTrace(e2);
            return StringDecoder.decode("");
        }
    }

    /**
     * Accepts exactly two decoded destinations. For one of them, only screen state is logged, and
     * only when a context is set. For the other, a non-blank user number extra is required and
     * stored. Both then record dest and continue into fillFromBundle, so dest and userMdn are
     * already written if fillFromBundle rejects the bundle.
     */
    private String handleUserMessage(Bundle bundle) {
        if (bundle == null) {
            return StringDecoder.decode("");
        }
        String dest = bundle.getString(StringDecoder.decode(""));
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + dest);
        if (StringUtils2.isBlank(dest)) {
            return StringDecoder.decode("");
        }
        if (!dest.equals(StringDecoder.decode("")) && !dest.equals(StringDecoder.decode(""))) {
            return StringDecoder.decode("");
        }
        if (dest.equals(StringDecoder.decode(""))) {
            if (this.context != null) {
                boolean isScreenLock = DeviceInfoUtils.isScreenLock(this.context);
                boolean isScreenOn = DeviceInfoUtils.isScreenOn(this.context);
                Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + isScreenOn);
                Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + isScreenLock);
            }
        } else {
            String userMdn = bundle.getString(StringDecoder.decode(""));
            if (StringUtils2.isBlank(userMdn)) {
                return StringDecoder.decode("");
            }
            this.payloadData.setUserMdn(userMdn);
        }
        this.payloadData.setDest(dest);
        return fillFromBundle(bundle);
    }

    /**
     * Returns the live object, not a copy, so fields from an earlier or partly rejected parse
     * remain visible.
     */
    public CallQuestPayloadData getPayloadData() {
        return this.payloadData;
    }

    /**
     * Rejects a null intent, missing extras or a blank routing extra. The prefixes are tested in
     * order, so a value that matches both prefixes goes to handleUserMessage.
     */
    public String parse() {
        if (this.intent == null) {
            return StringDecoder.decode("");
        }
        Bundle extraFromBundle = this.intent.getExtras();
        if (extraFromBundle == null) {
            return StringDecoder.decode("");
        }
        String from = extraFromBundle.getString(StringDecoder.decode(""));
        if (StringUtils2.isBlank(from)) {
            return StringDecoder.decode("");
        }
        if (from.startsWith(StringDecoder.decode(""))) {
            return handleUserMessage(extraFromBundle);
        }
        if (from.startsWith(StringDecoder.decode(""))) {
            return handleServiceConfig(extraFromBundle);
        }
        return StringDecoder.decode("");
    }
}
