/*
 * Turns one feedback event into an encoded JSON string for a push-feedback report. Each public
 * getFeedbackData overload accepts only the JSON format and hands its payload to the builder for
 * that payload's declared type: call quest, text view, wave caption or web view.
 * getFeedbackExceptionData uses a builder that needs no payload and stamps the current time
 * instead. Every builder merges launcher identity from LauncherLocalData, service details from
 * FeedbackBuilder and the caller's done cause and time into a fresh JSONObject. It encodes several
 * identifiers one by one with AesCrypto, then encodes the whole serialized object again. A null
 * required input, a non-JSON format or a thrown exception ends in a null result.
 */
package com.norsania.mi.ocr;

import com.pririra.launcher.data.LauncherLocalData;
import com.pririra.service.callquest.CallQuestPayloadData;
import com.pririra.service.visualars.textview.TVPayloadData;
import com.pririra.service.visualars.wavecaption.WCPayloadData;
import com.pririra.service.visualars.webview.WVPayloadData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields. Each call builds its own JSONObject, so one call's
 * output never carries into another's.
 */
public class FeedbackPayloads {
    /**
     * Builds the report for a call-quest payload. Returns null at once unless the launcher data,
     * feedback builder and payload are all non-null. Otherwise it fills the JSON in a fixed
     * sequence: a constant entry, then five identifiers, each passed through AesCrypto with false
     * as the last argument. Next come the plain launcher version, trace ID, service class and
     * feedback code, then up to six optional strings. The finished object's toString() is encoded
     * again with true as the last argument, and that is returned.
     */
    private static String buildCallQuestPayload(LauncherLocalData localLauncherData, CallQuestPayloadData dataFromLauncher, FeedbackBuilder _PushFeedbacker, String VisualARSDoneCause, String VisualARSDoneTime) {
        if (localLauncherData != null && _PushFeedbacker != null && dataFromLauncher != null) {
            JSONObject drpLogData = new JSONObject();
            // Any exception from logging, encoding or JSONObject.put lands in the catch below and
            // yields null, so callers get the same result for a build failure as for missing
            // inputs.
            try {
                // Logs the receiver number and the three launcher identifiers as read, before any
                // encoding is applied.
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + dataFromLauncher.getRxMDN());
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + localLauncherData.getPlatformType());
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + localLauncherData.getClientID());
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + localLauncherData.getLauncherID());
                // Constant first entry: both key and value come from the string table, not from
                // the inputs.
                drpLogData.put(StringTable.decoder.decode(""), StringTable.decoder.decode(""));
                // Each identifier is encoded on its own with the same table-supplied arguments and
                // false as the final flag, so the outer JSON holds these as encoded strings rather
                // than raw values.
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getMdn(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(dataFromLauncher.getRxMDN(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getPlatformType(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getClientID(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getLauncherID(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                // Version, trace ID and the FeedbackBuilder values go in as returned. With
                // org.json, putting a null value removes the key instead of storing null, so a
                // missing trace ID simply leaves that key out.
                drpLogData.put(StringTable.decoder.decode(""), localLauncherData.getLauncherVer());
                drpLogData.put(StringTable.decoder.decode(""), dataFromLauncher.getTraceID());
                drpLogData.put(StringTable.decoder.decode(""), _PushFeedbacker.getServiceClass());
                drpLogData.put(StringTable.decoder.decode(""), _PushFeedbacker.getFeedbackCode());
                // Optional fields: each is added only when StringUtils2.isBlank returns false. For
                // example, a previous trace ID of "T1" is stored, while a blank one leaves no key
                // at all.
                String prevTraceID = _PushFeedbacker.getPrevTraceID();
                if (!StringUtils2.isBlank(prevTraceID)) {
                    drpLogData.put(StringTable.decoder.decode(""), prevTraceID);
                }
                // The push time is read from the payload object itself, unlike the other optional
                // values, which come from the FeedbackBuilder or from the caller.
                String visulaRCSPushTime = dataFromLauncher.getPushTime();
                if (!StringUtils2.isBlank(visulaRCSPushTime)) {
                    drpLogData.put(StringTable.decoder.decode(""), visulaRCSPushTime);
                }
                String visualArsOrder = _PushFeedbacker.getIPEOrder();
                if (!StringUtils2.isBlank(visualArsOrder)) {
                    drpLogData.put(StringTable.decoder.decode(""), visualArsOrder);
                }
                String ocuredExcpMass = _PushFeedbacker.getOccuredException();
                if (!StringUtils2.isBlank(ocuredExcpMass)) {
                    drpLogData.put(StringTable.decoder.decode(""), ocuredExcpMass);
                }
                // The done cause and done time are the caller's own arguments, added under the
                // same non-blank rule.
                if (!StringUtils2.isBlank(VisualARSDoneCause)) {
                    drpLogData.put(StringTable.decoder.decode(""), VisualARSDoneCause);
                }
                if (!StringUtils2.isBlank(VisualARSDoneTime)) {
                    drpLogData.put(StringTable.decoder.decode(""), VisualARSDoneTime);
                }
                // Logs the complete JSON before its outer encoding; the next line encodes its
                // serialized text with true as the final flag, and that is the returned value.
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + drpLogData);
                return AesCrypto.AES_Encode(drpLogData.toString(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), true);
            } catch (Exception e) {
                // The exception is dropped without logging, so the null result is the only sign of
                // a failed build.
                return null;
            }
        }
        // Reached when any of the three required objects is null; nothing is logged in that case.
        return null;
    }

    /**
     * Builds the report for a text-view payload, step for step like the call-quest builder. Only
     * the payload type differs; its receiver number comes from getRxMdn rather than getRxMDN.
     */
    private static String buildTextViewPayload(LauncherLocalData localLauncherData, TVPayloadData dataFromLauncher, FeedbackBuilder _PushFeedbacker, String VisualARSDoneCause, String VisualARSDoneTime) {
        // All three objects must be non-null, else null is returned with no logging and no
        // encoding.
        if (localLauncherData != null && _PushFeedbacker != null && dataFromLauncher != null) {
            JSONObject drpLogData = new JSONObject();
            try {
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + dataFromLauncher.getRxMdn());
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + localLauncherData.getPlatformType());
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + localLauncherData.getClientID());
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + localLauncherData.getLauncherID());
                // Constant first entry, with key and value drawn from the string table.
                drpLogData.put(StringTable.decoder.decode(""), StringTable.decoder.decode(""));
                // Identifiers are encoded individually; the receiver number is the only one taken
                // from the text-view payload, the rest come from LauncherLocalData.
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getMdn(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(dataFromLauncher.getRxMdn(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getPlatformType(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getClientID(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getLauncherID(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), localLauncherData.getLauncherVer());
                // Trace ID is read from the text-view payload; if it returns null, org.json omits
                // the key.
                drpLogData.put(StringTable.decoder.decode(""), dataFromLauncher.getTraceID());
                drpLogData.put(StringTable.decoder.decode(""), _PushFeedbacker.getServiceClass());
                drpLogData.put(StringTable.decoder.decode(""), _PushFeedbacker.getFeedbackCode());
                // Optional strings follow. A blank or absent value adds no key, so the JSON holds
                // between the fixed entries and six more.
                String prevTraceID = _PushFeedbacker.getPrevTraceID();
                if (!StringUtils2.isBlank(prevTraceID)) {
                    drpLogData.put(StringTable.decoder.decode(""), prevTraceID);
                }
                String visulaRCSPushTime = dataFromLauncher.getPushTime();
                if (!StringUtils2.isBlank(visulaRCSPushTime)) {
                    drpLogData.put(StringTable.decoder.decode(""), visulaRCSPushTime);
                }
                String visualArsOrder = _PushFeedbacker.getIPEOrder();
                if (!StringUtils2.isBlank(visualArsOrder)) {
                    drpLogData.put(StringTable.decoder.decode(""), visualArsOrder);
                }
                String ocuredExcpMass = _PushFeedbacker.getOccuredException();
                if (!StringUtils2.isBlank(ocuredExcpMass)) {
                    drpLogData.put(StringTable.decoder.decode(""), ocuredExcpMass);
                }
                // Caller-supplied completion cause and time, each added only when non-blank.
                if (!StringUtils2.isBlank(VisualARSDoneCause)) {
                    drpLogData.put(StringTable.decoder.decode(""), VisualARSDoneCause);
                }
                if (!StringUtils2.isBlank(VisualARSDoneTime)) {
                    drpLogData.put(StringTable.decoder.decode(""), VisualARSDoneTime);
                }
                // The JSON is logged before encoding; then its serialized text is encoded as a
                // whole and returned.
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + drpLogData);
                return AesCrypto.AES_Encode(drpLogData.toString(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), true);
            } catch (Exception e) {
                // Any failure while building yields null.
                return null;
            }
        }
        return null;
    }

    /**
     * Builds the report for a wave-caption payload. It follows the same guard, field sequence and
     * two-level encoding as the other payload builders, and is reached only from the
     * getFeedbackData overload taking WCPayloadData.
     */
    private static String buildWaveCaptionPayload(LauncherLocalData localLauncherData, WCPayloadData dataFromLauncher, FeedbackBuilder _PushFeedbacker, String VisualARSDoneCause, String VisualARSDoneTime) {
        // A null wave-caption payload, launcher data or feedback builder skips the build and
        // returns null.
        if (localLauncherData != null && _PushFeedbacker != null && dataFromLauncher != null) {
            JSONObject drpLogData = new JSONObject();
            try {
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + dataFromLauncher.getRxMdn());
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + localLauncherData.getPlatformType());
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + localLauncherData.getClientID());
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + localLauncherData.getLauncherID());
                drpLogData.put(StringTable.decoder.decode(""), StringTable.decoder.decode(""));
                // The sender's number comes from LauncherLocalData and the receiver's from the
                // wave-caption payload; both are encoded before being stored.
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getMdn(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(dataFromLauncher.getRxMdn(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getPlatformType(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getClientID(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getLauncherID(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), localLauncherData.getLauncherVer());
                // Trace ID is taken from the wave-caption payload.
                drpLogData.put(StringTable.decoder.decode(""), dataFromLauncher.getTraceID());
                drpLogData.put(StringTable.decoder.decode(""), _PushFeedbacker.getServiceClass());
                drpLogData.put(StringTable.decoder.decode(""), _PushFeedbacker.getFeedbackCode());
                String prevTraceID = _PushFeedbacker.getPrevTraceID();
                if (!StringUtils2.isBlank(prevTraceID)) {
                    drpLogData.put(StringTable.decoder.decode(""), prevTraceID);
                }
                // Push time is optional and read from the payload; a blank value is skipped.
                String visulaRCSPushTime = dataFromLauncher.getPushTime();
                if (!StringUtils2.isBlank(visulaRCSPushTime)) {
                    drpLogData.put(StringTable.decoder.decode(""), visulaRCSPushTime);
                }
                String visualArsOrder = _PushFeedbacker.getIPEOrder();
                if (!StringUtils2.isBlank(visualArsOrder)) {
                    drpLogData.put(StringTable.decoder.decode(""), visualArsOrder);
                }
                // The exception text recorded on the FeedbackBuilder is included only when
                // non-blank; when there is none, the report has no such key.
                String ocuredExcpMass = _PushFeedbacker.getOccuredException();
                if (!StringUtils2.isBlank(ocuredExcpMass)) {
                    drpLogData.put(StringTable.decoder.decode(""), ocuredExcpMass);
                }
                if (!StringUtils2.isBlank(VisualARSDoneCause)) {
                    drpLogData.put(StringTable.decoder.decode(""), VisualARSDoneCause);
                }
                if (!StringUtils2.isBlank(VisualARSDoneTime)) {
                    drpLogData.put(StringTable.decoder.decode(""), VisualARSDoneTime);
                }
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + drpLogData);
                // The second encoding covers the whole JSON text, including the identifiers
                // already encoded above.
                return AesCrypto.AES_Encode(drpLogData.toString(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), true);
            } catch (Exception e) {
                // Build failures are reported only as null.
                return null;
            }
        }
        return null;
    }

    /**
     * Builds the report for a web-view payload, with the same guard, field sequence and two-level
     * encoding as the other payload builders.
     */
    private static String buildWebViewPayload(LauncherLocalData localLauncherData, WVPayloadData dataFromLauncher, FeedbackBuilder _PushFeedbacker, String VisualARSDoneCause, String VisualARSDoneTime) {
        // Requires all three objects; any null returns null below.
        if (localLauncherData != null && _PushFeedbacker != null && dataFromLauncher != null) {
            JSONObject drpLogData = new JSONObject();
            try {
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + dataFromLauncher.getRxMdn());
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + localLauncherData.getPlatformType());
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + localLauncherData.getClientID());
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + localLauncherData.getLauncherID());
                drpLogData.put(StringTable.decoder.decode(""), StringTable.decoder.decode(""));
                // Five identifiers are each encoded separately, the receiver number coming from
                // the web-view payload.
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getMdn(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(dataFromLauncher.getRxMdn(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getPlatformType(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getClientID(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getLauncherID(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), localLauncherData.getLauncherVer());
                // Trace ID is read from the web-view payload; a null result means the key is
                // absent.
                drpLogData.put(StringTable.decoder.decode(""), dataFromLauncher.getTraceID());
                drpLogData.put(StringTable.decoder.decode(""), _PushFeedbacker.getServiceClass());
                drpLogData.put(StringTable.decoder.decode(""), _PushFeedbacker.getFeedbackCode());
                String prevTraceID = _PushFeedbacker.getPrevTraceID();
                if (!StringUtils2.isBlank(prevTraceID)) {
                    drpLogData.put(StringTable.decoder.decode(""), prevTraceID);
                }
                // Push time from the web-view payload, skipped when blank.
                String visulaRCSPushTime = dataFromLauncher.getPushTime();
                if (!StringUtils2.isBlank(visulaRCSPushTime)) {
                    drpLogData.put(StringTable.decoder.decode(""), visulaRCSPushTime);
                }
                String visualArsOrder = _PushFeedbacker.getIPEOrder();
                if (!StringUtils2.isBlank(visualArsOrder)) {
                    drpLogData.put(StringTable.decoder.decode(""), visualArsOrder);
                }
                String ocuredExcpMass = _PushFeedbacker.getOccuredException();
                if (!StringUtils2.isBlank(ocuredExcpMass)) {
                    drpLogData.put(StringTable.decoder.decode(""), ocuredExcpMass);
                }
                // Caller-supplied done cause and time, each kept only when non-blank.
                if (!StringUtils2.isBlank(VisualARSDoneCause)) {
                    drpLogData.put(StringTable.decoder.decode(""), VisualARSDoneCause);
                }
                if (!StringUtils2.isBlank(VisualARSDoneTime)) {
                    drpLogData.put(StringTable.decoder.decode(""), VisualARSDoneTime);
                }
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + drpLogData);
                // Serializes the JSON, encodes the whole text with true as the final flag and
                // returns it.
                return AesCrypto.AES_Encode(drpLogData.toString(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), true);
            } catch (Exception e) {
                // Any exception during the build returns null.
                return null;
            }
        }
        return null;
    }

    /**
     * Builds a report when no payload object is available. Only the launcher data and the
     * FeedbackBuilder are required. The receiver number becomes an encoded empty string, the error
     * code is stored where the other builders store the trace ID, and the current time is stamped
     * where they read the push time. The remaining fields and the final encoding follow the same
     * pattern as the payload builders.
     */
    private static String buildExceptionPayload(LauncherLocalData localLauncherData, String strErrCode, FeedbackBuilder _PushFeedbacker, String VisualARSDoneCause, String VisualARSDoneTime) {
        // strErrCode is not checked here; a null code just leaves its key out, because org.json
        // drops null values.
        if (localLauncherData != null && _PushFeedbacker != null) {
            JSONObject drpLogData = new JSONObject();
            try {
                // Logs a fixed message where the other builders log a receiver number, since there
                // is none.
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode(""));
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + localLauncherData.getPlatformType());
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + localLauncherData.getClientID());
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + localLauncherData.getLauncherID());
                drpLogData.put(StringTable.decoder.decode(""), StringTable.decoder.decode(""));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getMdn(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                // No payload exists, so an empty string is encoded where the other builders encode
                // the receiver number.
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode("", StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getPlatformType(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getClientID(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), AesCrypto.AES_Encode(localLauncherData.getLauncherID(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), false));
                drpLogData.put(StringTable.decoder.decode(""), localLauncherData.getLauncherVer());
                // The error code is stored as given, with no blank check. The short
                // getFeedbackExceptionData overload passes an empty string here, and that empty
                // string is still stored.
                drpLogData.put(StringTable.decoder.decode(""), strErrCode);
                drpLogData.put(StringTable.decoder.decode(""), _PushFeedbacker.getServiceClass());
                drpLogData.put(StringTable.decoder.decode(""), _PushFeedbacker.getFeedbackCode());
                String prevTraceID = _PushFeedbacker.getPrevTraceID();
                if (!StringUtils2.isBlank(prevTraceID)) {
                    drpLogData.put(StringTable.decoder.decode(""), prevTraceID);
                }
                // Current date and time, formatted in the Korean locale
                Date dateNow = new Date(System.currentTimeMillis());
                // Formatters are created on each call, and SimpleDateFormat is not thread-safe, so
                // keeping them local means no instance is shared between concurrent callers.
                SimpleDateFormat dateFormatter = new SimpleDateFormat(StringTable.decoder.decode(""), Locale.KOREA);
                SimpleDateFormat timeFormatter = new SimpleDateFormat(StringTable.decoder.decode(""), Locale.KOREA);
                // Both parts format the same Date, so the date and time describe one instant even
                // if the call runs across midnight.
                String strDate = dateFormatter.format(dateNow);
                String strTime = timeFormatter.format(dateNow);
                // The date and time are joined with a separator from the string table.
                String strDateTime = strDate + StringTable.decoder.decode("") + strTime;
                if (!StringUtils2.isBlank(strDateTime)) {
                    drpLogData.put(StringTable.decoder.decode(""), strDateTime);
                }
                // Service order from the FeedbackBuilder, added only when non-blank.
                String visualArsOrder = _PushFeedbacker.getIPEOrder();
                if (!StringUtils2.isBlank(visualArsOrder)) {
                    drpLogData.put(StringTable.decoder.decode(""), visualArsOrder);
                }
                String ocuredExcpMass = _PushFeedbacker.getOccuredException();
                if (!StringUtils2.isBlank(ocuredExcpMass)) {
                    drpLogData.put(StringTable.decoder.decode(""), ocuredExcpMass);
                }
                // Caller-supplied done cause and time, under the same non-blank rule.
                if (!StringUtils2.isBlank(VisualARSDoneCause)) {
                    drpLogData.put(StringTable.decoder.decode(""), VisualARSDoneCause);
                }
                if (!StringUtils2.isBlank(VisualARSDoneTime)) {
                    drpLogData.put(StringTable.decoder.decode(""), VisualARSDoneTime);
                }
                // The JSON is logged before encoding, then its text is encoded as a whole and
                // returned.
                Logger.i(StringTable.decoder.decode(""), StringTable.decoder.decode("") + drpLogData);
                return AesCrypto.AES_Encode(drpLogData.toString(), StringTable.decoder.decode(""), StringTable.decoder.decode(""), StringTable.decoder.decode(""), true);
            } catch (Exception e) {
                // Any failure during the build yields null.
                return null;
            }
        }
        // Reached when the launcher data or the FeedbackBuilder is null.
        return null;
    }

    /**
     * Wave-caption entry point. Only DataFormat.Type.JSON produces output; any other format,
     * including null, returns null without reading the other arguments.
     */
    public static String getFeedbackData(DataFormat.Type format, WCPayloadData strFeedbackData, LauncherLocalData localLauncherData, FeedbackBuilder _PushFeedbacker, String VisualARSDoneCause, String VisualARSDoneTime) {
        if (format == DataFormat.Type.JSON) {
            return buildWaveCaptionPayload(localLauncherData, strFeedbackData, _PushFeedbacker, VisualARSDoneCause, VisualARSDoneTime);
        }
        return null;
    }

    /**
     * Convenience overload that passes an empty error code, so the exception report stores an
     * empty string under that key rather than leaving it out.
     */
    public static String getFeedbackExceptionData(DataFormat.Type format, LauncherLocalData localLauncherData, FeedbackBuilder _PushFeedbacker, String VisualARSDoneCause, String VisualARSDoneTime) {
        return getFeedbackExceptionData(format, "", localLauncherData, _PushFeedbacker, VisualARSDoneCause, VisualARSDoneTime);
    }

    /**
     * Exception entry point. Like the payload overloads, it supports only JSON and otherwise
     * returns null.
     */
    public static String getFeedbackExceptionData(DataFormat.Type format, String strErrCode, LauncherLocalData localLauncherData, FeedbackBuilder _PushFeedbacker, String VisualARSDoneCause, String VisualARSDoneTime) {
        if (format == DataFormat.Type.JSON) {
            return buildExceptionPayload(localLauncherData, strErrCode, _PushFeedbacker, VisualARSDoneCause, VisualARSDoneTime);
        }
        return null;
    }

    /**
     * The overload is chosen at compile time by the payload's declared type; a
     * CallQuestPayloadData argument routes here and on to the call-quest builder.
     */
    public static String getFeedbackData(DataFormat.Type format, CallQuestPayloadData strFeedbackData, LauncherLocalData localLauncherData, FeedbackBuilder _PushFeedbacker, String VisualARSDoneCause, String VisualARSDoneTime) {
        if (format == DataFormat.Type.JSON) {
            return buildCallQuestPayload(localLauncherData, strFeedbackData, _PushFeedbacker, VisualARSDoneCause, VisualARSDoneTime);
        }
        return null;
    }

    /**
     * Web-view overload. A null WVPayloadData passes the format check, but the builder then
     * returns null.
     */
    public static String getFeedbackData(DataFormat.Type format, WVPayloadData strFeedbackData, LauncherLocalData localLauncherData, FeedbackBuilder _PushFeedbacker, String VisualARSDoneCause, String VisualARSDoneTime) {
        if (format == DataFormat.Type.JSON) {
            return buildWebViewPayload(localLauncherData, strFeedbackData, _PushFeedbacker, VisualARSDoneCause, VisualARSDoneTime);
        }
        return null;
    }

    /**
     * Text-view overload, with the same JSON-only rule; its result is the text-view builder's
     * encoded string or null.
     */
    public static String getFeedbackData(DataFormat.Type format, TVPayloadData strFeedbackData, LauncherLocalData localLauncherData, FeedbackBuilder _PushFeedbacker, String VisualARSDoneCause, String VisualARSDoneTime) {
        if (format == DataFormat.Type.JSON) {
            return buildTextViewPayload(localLauncherData, strFeedbackData, _PushFeedbacker, VisualARSDoneCause, VisualARSDoneTime);
        }
        return null;
    }
}
