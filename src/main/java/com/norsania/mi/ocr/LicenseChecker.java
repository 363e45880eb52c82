/*
 * Loads a license and checks it. checkLicenseFile reads the first line of an asset;
 * checkLicenseData passes that line through IntegrityChecker, parses the JSON it returns, and
 * fills the inherited licenseInfo, accentColor and features fields from its LICENSE object.
 * validateLicense then returns 0 or a negative code. The parse helpers take an options bitmask:
 * bit 16 marks a field as required, and the rest of the value picks its error code. requestLicense
 * posts app and license identifiers as JSON over HTTP and keeps the reply on apiParams. Parsing
 * must run before validateLicense or doubleCheckLicense, because both read the fields it fills.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import com.raonsecure.license.F;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LicenseChecker extends RequestContext {
    public static final String LIB_OS = "ANDROID";
    private static LicenseChecker instance;
    /**
     * Shared by every caller. requestLicense assigns it only on failure paths and then returns it,
     * so a successful call returns whatever it already held, which is 0 at first.
     */
    static int lastErrorCode;
    Context context;

    private String readStream(InputStream is) throws F {
        // Only the first line is read, decoded with the platform default charset; on an empty
        // stream readLine gives null and the builder appends the text "null". An IOException
        // becomes F(-2).
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        try {
            String line = br.readLine();
            sb.append(line);
            is.close();
            return sb.toString();
        } catch (IOException e) {
            throw new F(-2);
        }
    }

    private String decryptLicense(String janggi) throws F {
        IntegrityChecker checker = new IntegrityChecker();
        // The returned text is parsed as the license JSON by checkLicenseData.
        return checker.checkIntegrity(janggi);
    }

    /**
     * With bit 16 set the field is required and errors become -100 - (options - 16): options 16
     * gives -100, 20 gives -104. With options 32 the bit is clear, so problems return null. A
     * missing key makes the getString call in the logging line throw, which leads to the catch
     * block.
     */
    private String getStringField(JSONObject node, String field, int options) throws F {
        String value;
        try {
            LicenseLogger.error(StringDecoder.anyValidIdentifierName(""), RequestContext.decode("") + node.toString());
            LicenseLogger.error(StringDecoder.anyValidIdentifierName(""), field + RequestContext.decode("") + node.getString(field) + StringDecoder.anyValidIdentifierName(""));
            // Reached only when the key exists, because the logging line above already called
            // getString on it.
            if (node.isNull(field)) {
                if ((options & 16) == 16) {
                    throw new F(-100 - (options - 16), field + RequestContext.decode(""));
                }
                return null;
            }
            value = node.getString(field);
        } catch (JSONException e) {
            LicenseLogger.printStackTrace(e);
            if ((options & 16) == 16) {
                LicenseLogger.error(RequestContext.decode(""), field + StringDecoder.anyValidIdentifierName(""));
                // A missing required key always gives -101, whatever the options value, unlike the
                // null and empty paths, whose code depends on options.
                throw new F(-101, field + RequestContext.decode(""));
            }
            return null;
        }
        // For a required field an empty string is treated like a JSON null and gets the same
        // computed code.
        if (value.length() == 0 && (options & 16) == 16) {
            throw new F(-100 - (options - 16), field + StringDecoder.anyValidIdentifierName(""));
        }
        return value;
    }

    /**
     * A missing key or a value that is not an array gives null instead of an exception;
     * getStringArray depends on this.
     */
    private JSONArray getArray(JSONObject node, String field) {
        try {
            JSONArray arr = node.getJSONArray(field);
            return arr;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A missing required object gives -100 - (options - 16) when that difference is above zero,
     * for example 18 gives -102; plain 16 gives -101. Without bit 16 the result is null.
     */
    private JSONObject getObject(JSONObject node, String field, int options) throws F {
        try {
            JSONObject obj = node.getJSONObject(field);
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
            if ((options & 16) == 16) {
                LicenseLogger.error(StringDecoder.anyValidIdentifierName(""), field + RequestContext.decode(""));
                int sep = options - 16;
                if (sep > 0) {
                    throw new F(-100 - sep);
                }
                throw new F(-101);
            }
            return null;
        }
    }

    /**
     * A missing or empty array gives null. Blank entries leave null slots, and the length is kept,
     * so callers can meet null elements.
     */
    private String[] getStringArray(JSONObject node, String field, int options) throws F {
        String[] storage;
        try {
            JSONArray array = getArray(node, field);
            if (array == null || array.length() == 0) {
                return null;
            }
            storage = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                String entry = array.getString(i);
                if (entry.trim().length() != 0) {
                    storage[i] = entry;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if ((options & 16) == 16) {
                LicenseLogger.error(StringDecoder.anyValidIdentifierName(""), field + RequestContext.decode(""));
                throw new F(-101, field + StringDecoder.anyValidIdentifierName(""));
            }
            return null;
        }
        return storage;
    }

    /**
     * FEATURE is optional. Each entry needs FEATURE_NAME and a FLOATING object (bit 16), while the
     * fields inside FLOATING are optional (32). A bad entry index in the array gives F(-351).
     */
    private void parseFeatures(JSONObject root) throws F {
        JSONArray arr = getArray(root, "FEATURE");
        if (arr != null) {
            if (arr.length() != 0) {
                try {
                    this.features = new LicenseInfo2[arr.length()];
                    for (int i = 0; i < arr.length(); i++) {
                        this.features[i] = new LicenseInfo2(this);
                        this.features[i].featureName = getStringField(arr.getJSONObject(i), "FEATURE_NAME", 16);
                        this.features[i].expiredDate = getStringField(arr.getJSONObject(i), "EXPIRE_DATE", 32);
                        JSONObject floating = getObject(arr.getJSONObject(i), "FLOATING", 16);
                        this.features[i].userCount = getStringField(floating, "USER_COUNT", 32);
                        this.features[i].deviceCount = getStringField(floating, "DEVICE_COUNT", 32);
                        this.features[i].browser = getStringArray(floating, "BROWSER", 32);
                        this.features[i].appId = getStringArray(floating, "APP_ID", 32);
                        this.features[i].options = getStringField(floating, "OPTIONS", 32);
                    }
                } catch (JSONException e) {
                    LicenseLogger.printStackTrace(e);
                    throw new F(-351);
                }
            }
        }
    }

    /**
     * Each key is stored in the field written on its line, which is not always the field of the
     * same name; isNotExpired reads expiredDate, which is filled from EXPIRE_DATE. PRODUCT_VERSION
     * is the only optional key; the others give codes from -102 to -109.
     */
    private void parseLicenseInfo(JSONObject root) throws F {
        // If LICENSE_INFO is missing, F(-101) is thrown before any field of licenseInfo is
        // touched.
        JSONObject info = getObject(root, "LICENSE_INFO", 16);
        this.licenseInfo.licenseType = getStringField(info, "PRODUCT_NAME", 20);
        this.licenseInfo.issuedDate = getStringField(info, "PRODUCT_VERSION", 32);
        this.licenseInfo.issuer = getStringField(info, "SITE_NAME", 18);
        this.licenseInfo.siteName = getStringField(info, "SITE_CODE", 19);
        this.licenseInfo.licenseCode = getStringField(info, "LICENSE_CODE", 22);
        this.licenseInfo.siteCode = getStringField(info, "ISSUER", 24);
        this.licenseInfo.productName = getStringField(info, "ISSUED_DATE", 25);
        this.licenseInfo.version = getStringField(info, "LICENSE_TYPE", 21);
        this.licenseInfo.expiredDate = getStringField(info, "EXPIRE_DATE", 23);
    }

    private void parseNodeLockedSchema(JSONObject root) throws F {
        // LICENSE_SCHEMA and both of its sub-objects are required, each failing with -101; every
        // list and count inside them is optional.
        JSONObject license = getObject(root, "LICENSE_SCHEMA", 16);
        JSONObject nodeLocked = getObject(license, "NODE_LOCKED", 16);
        JSONObject floating = getObject(license, "FLOATING", 16);
        this.accentColor.macAddresses = getStringArray(nodeLocked, "MAC", 32);
        this.accentColor.nodeLockedIds = getStringArray(nodeLocked, "", 32);
        this.accentColor.domains = getStringArray(nodeLocked, "DOMAIN", 32);
        this.accentColor.allowedOs = getStringArray(nodeLocked, "", 32);
        this.accentColor.hostIds = getStringArray(nodeLocked, "HOST_ID", 32);
        this.accentColor.cpuCoreCount = getStringField(nodeLocked, "CPU_CORE_COUNT", 32);
        this.accentColor.wasInstanceCount = getStringField(nodeLocked, "WAS_INSTANCE_COUNT", 32);
        this.accentColor.userCount = getStringField(floating, "USER_COUNT", 32);
        this.accentColor.deviceCount = getStringField(floating, "DEVICE_COUNT", 32);
        this.accentColor.browsers = getStringArray(floating, "BROWSER", 32);
        this.accentColor.appIds = getStringArray(floating, "APP_ID", 32);
        this.accentColor.options = getStringField(floating, "OPTIONS", 32);
    }

    private LicenseChecker(Context context) {
        this.context = context;
    }

    /**
     * The static synchronized method and the inner block lock on the same class object, and that
     * lock is reentrant. Only the Context from the first call is kept.
     */
    public static synchronized LicenseChecker getInstance(Context context) {
        LicenseChecker licenseChecker;
        synchronized (LicenseChecker.class) {
            if (instance == null) {
                instance = new LicenseChecker(context);
            }
            licenseChecker = instance;
        }
        return licenseChecker;
    }

    private boolean checkDate() {
        return true;
    }

    private boolean checkDevice() {
        return true;
    }

    private boolean checkOsAllowed() {
        // A missing or empty OS list allows any OS; otherwise an entry must match ANDROID,
        // ignoring case.
        return containsValue(LIB_OS, this.accentColor.allowedOs, true);
    }

    private boolean checkNodeCount() {
        return true;
    }

    private boolean checkFloatingUsers() {
        return true;
    }

    private boolean checkOptions() {
        return true;
    }

    private boolean checkPlatform() {
        return true;
    }

    private boolean checkSignature() {
        return true;
    }

    private boolean checkPackageName() {
        // Matches this app's package name against the license's APP_ID patterns; see
        // matchesPackage.
        return matchesPackage(this.context.getPackageName(), this.accentColor.appIds);
    }

    /**
     * The checks run in a fixed order and the first one that fails gives its code, so the codes do
     * not rise in order. An F(-351) from isNotExpired passes through to checkLicenseData.
     */
    private int validateLicense() throws F {
        if (!checkDevice()) {
            return -301;
        }
        if (!checkPlatform()) {
            return -302;
        }
        if (!checkDate()) {
            return -303;
        }
        if (!checkOsAllowed()) {
            return -310;
        }
        if (!checkOptions()) {
            return -306;
        }
        if (!checkNodeCount()) {
            return -304;
        }
        if (!checkSignature()) {
            return -305;
        }
        if (!checkFloatingUsers()) {
            return -307;
        }
        if (!isNotExpired()) {
            return -308;
        }
        if (!checkPackageName()) {
            return -309;
        }
        return 0;
    }

    private boolean isNotExpired() throws F {
        try {
            // An expiry string that does not match the date pattern makes parse throw, which is
            // reported as F(-351).
            SimpleDateFormat sdf = new SimpleDateFormat(RequestContext.decode(""));
            GregorianCalendar cal = new GregorianCalendar();
            Date expired = sdf.parse(this.licenseInfo.expiredDate);
            // Today is cut to midnight before comparing. If the parsed expiry is midnight of a
            // given day, the license passes on that day, because the two times are equal and not
            // after, and fails from the next day on.
            return !truncateToDay(cal.getTime()).after(expired);
        } catch (ParseException e) {
            LicenseLogger.printStackTrace(e);
            throw new F(-351);
        }
    }

    /**
     * The Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so the result
     * is local midnight of the same day.
     */
    private static Date truncateToDay(Date date) {
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(date);
        gc.set(11, 0);
        gc.set(12, 0);
        gc.set(13, 0);
        gc.set(14, 0);
        return gc.getTime();
    }

    /**
     * A null or empty list means no restriction and gives true. Each entry is logged, then matched
     * ignoring case when ignoreCase is set, and otherwise only by exact equality.
     */
    private boolean containsValue(String key, String[] storage, boolean ignoreCase) {
        if (storage == null) {
            return true;
        }
        if (storage.length > 0) {
            for (String entry : storage) {
                Log.e(StringDecoder.anyValidIdentifierName(""), key + RequestContext.decode("") + entry + StringDecoder.anyValidIdentifierName(""));
                Log.e(RequestContext.decode(""), "" + ignoreCase + StringDecoder.anyValidIdentifierName("") + entry.equalsIgnoreCase(key));
                if (ignoreCase && entry.equalsIgnoreCase(key)) {
                    return true;
                }
                if (entry.equals(key)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The first entry that carries a marker prefix or suffix decides the result by itself: with
     * both, the key must contain the text left once the marker is removed; with only the suffix,
     * the key must start with that text; with only the prefix, it must end with it. Entries
     * without markers need exact equality, and the loop goes on to the next one. A null or empty
     * list gives true.
     */
    private boolean matchesPackage(String key, String[] storage) {
        if (storage != null && storage.length > 0) {
            for (String entry : storage) {
                if (entry.startsWith(StringDecoder.anyValidIdentifierName("")) && entry.endsWith(RequestContext.decode(""))) {
                    return key.contains(entry.replace(StringDecoder.anyValidIdentifierName(""), ""));
                }
                if (entry.endsWith(RequestContext.decode(""))) {
                    return key.startsWith(entry.replace(StringDecoder.anyValidIdentifierName(""), ""));
                }
                if (entry.startsWith(RequestContext.decode(""))) {
                    return key.endsWith(entry.replace(StringDecoder.anyValidIdentifierName(""), ""));
                }
                if (entry.equals(key)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public String getSdkVersion() {
        return "1.0.3";
    }

    /**
     * Decrypts, then parses LICENSE_INFO, the schema and the features in that order, and then
     * validates. A JSONException gives -100 and an F gives its own code; fields filled before a
     * failure keep their values.
     */
    public int checkLicenseData(String data) {
        try {
            this.licenseJson = decryptLicense(data);
            JSONObject root = new JSONObject(this.licenseJson);
            JSONObject license = getObject(root, "LICENSE", 16);
            parseLicenseInfo(license);
            parseNodeLockedSchema(license);
            parseFeatures(license);
            return validateLicense();
        } catch (JSONException e) {
            LicenseLogger.printStackTrace(e);
            return -100;
        } catch (F v) {
            LicenseLogger.printStackTrace(v);
            return v.errCode;
        }
    }

    /**
     * A failure to open the asset gives -1, and a read failure gives -2 by way of the F thrown in
     * readStream.
     */
    public int checkLicenseFile(String assetName) {
        try {
            AssetManager mngr = this.context.getAssets();
            InputStream is = mngr.open(assetName);
            String janggi = readStream(is);
            return checkLicenseData(janggi);
        } catch (IOException e) {
            return -1;
        } catch (F e2) {
            LicenseLogger.printStackTrace(e2);
            return e2.errCode;
        }
    }

    /**
     * Returns true only when licenseInfo and eight of its fields are non-null and non-empty;
     * issuedDate, which is filled from the optional PRODUCT_VERSION, is not checked. A
     * NullPointerException gives false.
     */
    public boolean doubleCheckLicense() {
        try {
            if (this.licenseInfo != null && this.licenseInfo.issuer != null && this.licenseInfo.issuer.length() != 0 && this.licenseInfo.siteName != null && this.licenseInfo.siteName.length() != 0 && this.licenseInfo.licenseCode != null && this.licenseInfo.licenseCode.length() != 0 && this.licenseInfo.siteCode != null && this.licenseInfo.siteCode.length() != 0 && this.licenseInfo.productName != null && this.licenseInfo.productName.length() != 0 && this.licenseInfo.version != null && this.licenseInfo.version.length() != 0 && this.licenseInfo.expiredDate != null && this.licenseInfo.expiredDate.length() != 0 && this.licenseInfo.licenseType != null) {
                if (this.licenseInfo.licenseType.length() != 0) {
                    return true;
                }
                return false;
            }
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    private void saveLogType(int type) {
        // Mode 0 is MODE_PRIVATE, and commit writes the value before it returns.
        SharedPreferences pref = this.context.getSharedPreferences("com.raonsecure.rsl", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("RSL_LOG_TYPE", type);
        editor.commit();
    }

    /**
     * The stored value moves from absent or -1 to 0, and from 0 to 1. The first call finds
     * nothing, stores 0 and returns the case 0 string; the second finds 0, stores 1 and returns
     * the case 1 string; later calls keep 1. Any other stored value gives null.
     */
    public String getLogType() {
        SharedPreferences pref = this.context.getSharedPreferences("com.raonsecure.rsl", 0);
        if (!pref.contains("RSL_LOG_TYPE")) {
            saveLogType(0);
        } else {
            int logType = pref.getInt("RSL_LOG_TYPE", -1);
            if (logType == -1) {
                saveLogType(0);
            }
            if (logType == 0) {
                saveLogType(1);
            }
        }
        int logType2 = pref.getInt("RSL_LOG_TYPE", -1);
        switch (logType2) {
            case 0:
                return RequestContext.decode("");
            case 1:
                return StringDecoder.anyValidIdentifierName("");
            default:
                return null;
        }
    }

    /**
     * If building the body fails, the error is printed and the request still goes out with
     * whatever keys were already put. The method, the header and the response charset come from
     * decoded strings, and both timeouts are 120 seconds.
     */
    public int requestLicense(String url) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appId", this.context.getPackageName());
            jsonObject.put("logType", getLogType());
            jsonObject.put("osType", LIB_OS);
            jsonObject.put("productName", getProductName());
            jsonObject.put("productVersion", getProductVersion());
            jsonObject.put("siteCode", getSiteCode());
            jsonObject.put("licenseCode", getLicenseCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            URL requestUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) requestUrl.openConnection();
            LicenseLogger.error(StringDecoder.anyValidIdentifierName(""), RequestContext.decode("") + jsonObject.toString());
            // apiParams is replaced before connecting, so the response kept from an earlier call
            // can no longer be reached through it.
            this.apiParams = new ApiParamKeys(this);
            if (conn != null) {
                conn.setConnectTimeout(120000);
                conn.setReadTimeout(120000);
                conn.setRequestMethod(StringDecoder.anyValidIdentifierName(""));
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty(RequestContext.decode(""), StringDecoder.anyValidIdentifierName(""));
                OutputStream outputStream = conn.getOutputStream();
                outputStream.write(jsonObject.toString().getBytes());
                outputStream.flush();
                int resCode = conn.getResponseCode();
                // Only 200 and 201 are accepted. The body is read in chunks of 4096 chars until
                // read returns -1, then stored, and only this path calls disconnect. Any other
                // status sets -504.
                if (resCode == 200 || resCode == 201) {
                    InputStream is = conn.getInputStream();
                    Reader reader = new InputStreamReader(is, RequestContext.decode(""));
                    char[] rawBuffer = new char[4096];
                    StringWriter writer = new StringWriter();
                    while (true) {
                        int readCount = reader.read(rawBuffer);
                        if (-1 != readCount) {
                            writer.write(rawBuffer, 0, readCount);
                        } else {
                            this.apiParams.serverUrl = writer.toString();
                            conn.disconnect();
                            break;
                        }
                    }
                } else {
                    LicenseLogger.error(StringDecoder.anyValidIdentifierName(""), RequestContext.decode("") + resCode);
                    lastErrorCode = -504;
                }
            }
        } catch (Exception e2) {
            LicenseLogger.printStackTrace(e2);
            // These are separate ifs, and the SSL, connect and timeout exceptions are all
            // IOException subclasses, so each of them ends at -503. Exceptions that are not IO
            // leave lastErrorCode unchanged.
            if (e2 instanceof SSLHandshakeException) {
                lastErrorCode = -501;
            }
            if (e2 instanceof SSLPeerUnverifiedException) {
                lastErrorCode = -502;
            }
            if (e2 instanceof ConnectException) {
                lastErrorCode = -502;
            }
            if (e2 instanceof IOException) {
                lastErrorCode = -503;
            }
            if (e2 instanceof SocketTimeoutException) {
                lastErrorCode = -503;
            }
        }
        return lastErrorCode;
    }

    public String getOnlineActivationResponse() {
        // Returns the body that requestLicense stored on the current apiParams.
        return this.apiParams.serverUrl;
    }
}
