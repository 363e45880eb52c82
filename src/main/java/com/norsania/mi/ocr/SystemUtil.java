/*
 * Keeps one process-wide set of device, app-version, phone and network details in static fields,
 * and derives app names, version strings, server URLs and media codes from them. initSystemInfo
 * fills most fields once, guarded by the initialized flag, and picks the device ID in a fixed
 * order: Android ID or telephony ID first, then the Wi-Fi MAC, then a UUID kept in a private file.
 * releaseSystemInfo clears the flag so the next initSystemInfo call runs again. Until that first
 * call, the getters return the defaults set in the static block. A separate path reads launch
 * extras to delete stored data and write a key=value config file.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the constructor sets no state, so all callers in a process read and
 * write the same fields.
 */
public class SystemUtil {
    private static long runningStartTime;
    /**
     * The four version fields are filled by getVersionName from the package versionName and
     * versionCode; a beta number above zero is what isBetaVersion and the version formatters test.
     */
    public static int ms_nAppMajorVersion;
    public static int ms_nAppMinorVersion;
    public static int ms_nAppBetaVersion;
    public static int ms_nAppVersionCode;
    /**
     * Starts empty and is set by initSystemInfo, initPhoneNumber, clearPhoneNumber or setPhoneNo;
     * only initPhoneNumber also sets ms_isPhoneNoValid to true.
     */
    public static String ms_strPhoneNo;
    public static boolean ms_isPhoneNoValid;
    /**
     * ms_strDeviceId can later be replaced by setDeviceId, while ms_strRealDeviceId keeps the
     * value initSystemInfo computed.
     */
    public static String ms_strDeviceId;
    public static String ms_strRealDeviceId;
    public static String ms_strAndroidId;
    public static String ms_AID;
    public static String ms_strIPAddress;
    /**
     * Defaults to MEDIA_CODE_QV and MEDIA_CODE_ORDER_MUG from the static block; initSystemInfo and
     * the two setters change them, and most name, scheme and host getters branch on the connection
     * code.
     */
    public static String ms_strConnMediaCode;
    public static String ms_strOrderMediaCode;
    public static String ms_strMacAddress;
    public static String ms_strDeviceModel;
    public static String ms_strOsVersion;
    public static int ms_nSdkVersion;
    public static String ms_strOSGubunCode;
    public static String ms_strOSGubunCode1;
    public static String ms_strCompanyName;
    public static String ms_strCompanyNameShort;
    public static String ms_channelID;
    public static String ms_channelID_push;
    public static String UID_FILENAME;
    private static String configFileName;
    /**
     * Snapshot of the network state; it stays null until initSystemInfo or initConnectionInfo
     * runs, and null makes isNetworkOnline false.
     */
    public static ConnectReason ms_envNet;
    public static String ms_strPackageId;
    /**
     * Makes initSystemInfo run its body only once until releaseSystemInfo resets it.
     */
    private static boolean initialized;
    public static boolean ms_isPension;
    public static boolean ms_isRealTablet;
    private static boolean extraFlag;
    private static boolean nasdaqBasic;
    private static boolean nbBlocked;
    private static boolean chinaFree;
    public static Map<String, String> VerFuncMap;
    public static final String MEDIA_CODE_QV = "MS";
    public static final String MEDIA_CODE_TX = "TS";
    public static final String MEDIA_CODE_SP = "SP";
    public static final String MEDIA_CODE_ORDER_MUG = "B7";
    public static final String MEDIA_CODE_ORDER_TX = "B8";
    public static final String MEDIA_CODE_ORDER_PENSION = "CC";
    /**
     * Values for the addressType argument of getLocalIpAddress: 1 picks an IPv4 address and 2
     * picks an IPv6 address.
     */
    public static final int INET4ADDRESS = 1;
    public static final int INET6ADDRESS = 2;

    public SystemUtil() {
    }

    /**
     * Makes a new device UUID without dashes and in upper case, so 36 characters become 32 hex
     * digits, and writes it to private storage under UID_FILENAME. It returns an empty string when
     * no output stream is available, which getUUID then logs as a failed creation.
     */
    private static String createUUID(Context context, StorageManager storage) throws IOException {
        String uuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        OutputStream output = storage.getOutputStreamFromPrivate(UID_FILENAME);
        if (output == null) {
            AppLogger.error("SystemUtil", "createUUID Failed: Could not get OutputStream for file [" + UID_FILENAME + "]");
            return "";
        } else {
            try {
                // The 32-character buffer holds the whole 32-digit ID, and closing the writer in
                // the finally block also closes the underlying stream.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, "euc-kr"), 32);

                try {
                    writer.write(uuid);
                    writer.flush();
                } finally {
                    writer.close();
                }

                return uuid;
            } catch (UnsupportedEncodingException e) {
                AppLogger.error("SystemUtil", "=== createUUID Failed! UnsupportedEncodingException: [euc-kr] not supported. > " + e);
                // UnsupportedEncodingException is an IOException, so it reaches getUUID's callers,
                // which catch IOException and go on with an empty UUID.
                throw e;
            }
        }
    }

    /**
     * From API 29 the string form is used, which keeps any leading zero, and null falls through to
     * an empty string. On API 22 to 28 the int form is used, so a code such as "05" comes out as
     * "5". Below API 22 the result is always empty.
     */
    private static String getSimMcc(SubscriptionInfo info) {
        if (Build.VERSION.SDK_INT >= 29) {
            if (info.getMccString() != null) {
                return info.getMccString();
            }
        } else if (Build.VERSION.SDK_INT >= 22) {
            return String.valueOf(info.getMcc());
        }

        return "";
    }

    /**
     * A missing key defaults to "1", so this is true unless the main config holds some other value
     * for the key.
     */
    public static boolean bUseNewLogic(String key) {
        return "1".equals(AppConfig.getMainConfig(key, "1"));
    }

    /**
     * Same version split as getSimMcc, applied to the network code.
     */
    private static String getSimMnc(SubscriptionInfo info) {
        if (Build.VERSION.SDK_INT >= 29) {
            if (info.getMncString() != null) {
                return info.getMncString();
            }
        } else if (Build.VERSION.SDK_INT >= 22) {
            return String.valueOf(info.getMnc());
        }

        return "";
    }

    /**
     * True only when the launch extras carry MOVE_FROM_SETTINGS with the exact value "1". A null
     * activity, intent or extras gives false, and so does an exception thrown while the extras are
     * read, which is logged.
     */
    public static boolean checkMoveFromSettingApps(Activity activity) {
        if (activity != null && activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            try {
                Bundle extras = activity.getIntent().getExtras();
                if ("1".equals(extras.getString("MOVE_FROM_SETTINGS"))) {
                    return true;
                }
            } catch (RuntimeException e) {
                AppLogger.warn("SystemUtil", "=== checkMoveFromSettingApps RuntimeException [" + e + "]");
            } catch (Exception e) {
                AppLogger.warn("SystemUtil", "=== checkMoveFromSettingApps Exception [" + e + "]");
            }
        }

        return false;
    }

    public static void checkRunningTime(String tag, String message) {
        System.currentTimeMillis();
    }

    /**
     * Replaces the phone number with the first 12 characters of the device ID, the same fallback
     * initSystemInfo uses. For example, "ABCDEF0123456789" gives "ABCDEF012345". An empty device
     * ID leaves the phone number as it was.
     */
    public static void clearPhoneNumber() {
        if (!TextUtils.isEmpty(ms_strDeviceId)) {
            if (ms_strDeviceId.length() >= 12) {
                ms_strPhoneNo = ms_strDeviceId.substring(0, 12);
            } else {
                ms_strPhoneNo = ms_strDeviceId;
            }
        }

    }

    /**
     * The two flags are checked on their own. When both are "1", the settings file is deleted
     * first and then removeFolderOnSD is called with an empty relative path. A toast is shown only
     * when the storage call reports success; a failure is only logged.
     */
    private static void clearAppData(Activity activity, StorageManager storage, Bundle extras) {
        String clearSettings = extras.getString("CLEAR_SETTINGS");
        String clearAll = extras.getString("CLEAR_ALL");
        String appName = getAppName();
        if ("1".equals(clearSettings)) {
            if (storage.removeFileFromSD("user/" + configFileName)) {
                Toast.makeText(activity, appName + " " + configFileName + " 삭제 되었습니다.", Toast.LENGTH_LONG).show();
                AppLogger.info("SystemUtil", "=== handleAppInitialization: Settings file deleted.");
            } else {
                AppLogger.warn("SystemUtil", "=== handleAppInitialization: Failed to delete settings file.");
            }
        }

        if ("1".equals(clearAll)) {
            if (storage.removeFolderOnSD("")) {
                Toast.makeText(activity, appName + " 초기화 되었습니다.(최초 설치 상태와 동일)", Toast.LENGTH_LONG).show();
                AppLogger.info("SystemUtil", "=== handleAppInitialization: All app data cleared.");
            } else {
                AppLogger.warn("SystemUtil", "=== handleAppInitialization: Failed to clear all app data.");
            }
        }

    }

    /**
     * Writes four KEY=value lines in UTF-8 with no line break after CONN_PORT. When no output
     * stream is available, it logs and returns without throwing, so writeSettingAppsConfig cannot
     * tell that nothing was written.
     */
    private static void writeConfigToFile(StorageManager storage, String formdeTest, String connIp, String versionDown, String connPort) throws IOException {
        OutputStream output = storage.getOutputStreamFromSD("user/" + configFileName);
        if (output == null) {
            AppLogger.error("SystemUtil", "=== writeConfigToFile Failed: Could not get OutputStream for config file.");
        } else {
            try {
                OutputStreamWriter streamWriter = new OutputStreamWriter(output, StandardCharsets.UTF_8);

                try {
                    BufferedWriter writer = new BufferedWriter(streamWriter);

                    try {
                        writer.write("FORMDE_TEST=" + formdeTest);
                        writer.newLine();
                        writer.write("CONN_IP=" + connIp);
                        writer.newLine();
                        writer.write("VERSION_DOWN=" + versionDown);
                        writer.newLine();
                        writer.write("CONN_PORT=" + connPort);
                        writer.flush();
                        AppLogger.info("SystemUtil", "=== writeConfigToFile Success: Config file written.");
                    } finally {
                        writer.close();
                    }
                } finally {
                    streamWriter.close();
                }

            } catch (IOException e) {
                throw e;
            }
        }
    }

    public static String getAID() {
        return ms_AID;
    }

    public static String getAndroidId() {
        return ms_strAndroidId;
    }

    public static int getAppBetaVersion() {
        return ms_nAppBetaVersion;
    }

    /**
     * Prefers the class of the package's launcher activity as reported by the package manager.
     * When there is no context or no launch intent, it returns a fixed class name chosen by the
     * connection media code: MS, TS and SP each have one, and any other code gets the default.
     */
    public static String getAppClassName(Context context) {
        if (context != null) {
            String packageName = context.getPackageName();
            if (context.getPackageManager() != null && !TextUtils.isEmpty(packageName)) {
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launchIntent != null) {
                    String className = launchIntent.getComponent().getClassName();
                    if (!TextUtils.isEmpty(className)) {
                        return className;
                    }
                }
            }
        }

        if (ms_strConnMediaCode.equals("MS")) {
            return "com.cyvera.mugsmart.MugSmartActivity";
        } else if (ms_strConnMediaCode.equals("TS")) {
            return "com.cyvera.txsmart.TXSmartActivity";
        } else {
            return ms_strConnMediaCode.equals("SP") ? "com.fenvevia.pension.PenSmartActivity" : "com.cyvera.mainlib.WMSmartActivity";
        }
    }

    /**
     * The pension check runs after the TS check, so the pension name wins even if the connection
     * code was later changed to TS.
     */
    public static String getAppName() {
        String appName = isTx() ? "라마바금융" : "N2 MTS";
        if (isPension()) {
            appName = "N2 연금·ISA";
        }

        return appName;
    }

    /**
     * Same choice order as getAppName: TS first, then pension overrides it.
     */
    public static String getAppNameForCG() {
        String appName = isTx() ? "tx Smart" : "mug Smart";
        if (isPension()) {
            appName = "mug Smart Pension";
        }

        return appName;
    }

    /**
     * Same choice order as getAppName, giving the short name used for analytics.
     */
    public static String getAppNameForGA() {
        String appName = isTx() ? "RAMABA" : "N2";
        if (isPension()) {
            appName = "연금";
        }

        return appName;
    }

    /**
     * Unlike getAppName, this ignores the pension flag and picks only on TS.
     */
    public static String getAppNameMedia() {
        return isTx() ? "라마바금융" : "가나다금융 N2";
    }

    /**
     * Any code other than MS, TS or SP gives an empty scheme.
     */
    public static String getAppScheme() {
        if (ms_strConnMediaCode.equals("MS")) {
            return "mugsmart";
        } else if (ms_strConnMediaCode.equals("TS")) {
            return "txsmart";
        } else {
            return ms_strConnMediaCode.equals("SP") ? "mugpension" : "";
        }
    }

    /**
     * Pads each part to three digits. Major 5, minor 12 and beta 3 give "005.012.003"; with beta 0
     * the result is "005.012".
     */
    public static String getAppVersion() {
        return ms_nAppBetaVersion > 0 ? String.format("%03d.%03d.%03d", ms_nAppMajorVersion, ms_nAppMinorVersion, ms_nAppBetaVersion) : String.format("%03d.%03d", ms_nAppMajorVersion, ms_nAppMinorVersion);
    }

    /**
     * Pads each part to two digits, so 5, 12, 3 gives "05.12.03", and a part of 100 or more prints
     * all of its digits.
     */
    public static String getAppVersion2() {
        return ms_nAppBetaVersion > 0 ? String.format("%02d.%02d.%02d", ms_nAppMajorVersion, ms_nAppMinorVersion, ms_nAppBetaVersion) : String.format("%02d.%02d", ms_nAppMajorVersion, ms_nAppMinorVersion);
    }

    /**
     * Beta builds return a fixed string. Other builds join major, two-digit minor and three-digit
     * version code, so 5, 12 and code 7 give "5.12_007".
     */
    public static String getAppVersionForCG() {
        if (isBetaVersion()) {
            return "83.74_757";
        } else {
            return String.format("%d.%02d_%03d", ms_nAppMajorVersion, ms_nAppMinorVersion, ms_nAppVersionCode);
        }
    }

    /**
     * Joins the major number with a two-digit minor and parses the result. Major 5 with minor 12
     * gives 512, and with minor 3 gives 503; a minor of 123 would give 5123.
     */
    public static int getAppVersionInt() {
        return Integer.parseInt(String.format("%d%02d", ms_nAppMajorVersion, ms_nAppMinorVersion));
    }

    /**
     * Gives, for example, "Ver 5.12.03" for a beta build and "Ver 5.12" otherwise.
     */
    public static String getAppVersionText() {
        return ms_nAppBetaVersion > 0 ? String.format("Ver %d.%02d.%02d", ms_nAppMajorVersion, ms_nAppMinorVersion, ms_nAppBetaVersion) : String.format("Ver %d.%02d", ms_nAppMajorVersion, ms_nAppMinorVersion);
    }

    /**
     * Same layout as getAppVersionText without the "Ver " prefix.
     */
    public static String getAppVersionText2() {
        return ms_nAppBetaVersion > 0 ? String.format("%d.%02d.%02d", ms_nAppMajorVersion, ms_nAppMinorVersion, ms_nAppBetaVersion) : String.format("%d.%02d", ms_nAppMajorVersion, ms_nAppMinorVersion);
    }

    /**
     * Starts from NetConstants.ms_strServerIP. Only when AppConfig.ms_strConnServer is non-empty
     * does it switch host: beta builds use the fixed test host and other builds use that server.
     * The beta check has no effect when no connection server is set. The port and path are fixed.
     */
    public static String getCodeGuardTokenServer() {
        String server = NetConstants.ms_strServerIP;
        if (AppConfig.ms_strConnServer != null && !AppConfig.ms_strConnServer.equals("")) {
            if (isBetaVersion()) {
                server = "testmts.broker.example";
            } else {
                server = AppConfig.ms_strConnServer;
            }
        }

        return String.format("http://%s:22230/CodeGuard/check.jsp", server);
    }

    /**
     * Chooses the host the same way as getCodeGuardTokenServer and returns the base directory URL,
     * ending with a slash.
     */
    public static String getCodeGuardUpdateServer() {
        String server = NetConstants.ms_strServerIP;
        if (AppConfig.ms_strConnServer != null && !AppConfig.ms_strConnServer.equals("")) {
            if (isBetaVersion()) {
                server = "testmts.broker.example";
            } else {
                server = AppConfig.ms_strConnServer;
            }
        }

        return String.format("http://%s:22230/CodeGuard/", server);
    }

    /**
     * TS builds always get the fixed name; the others get the field, which defaults to the value
     * set in the static block.
     */
    public static String getCompanyName() {
        return isTx() ? "라마바금융" : ms_strCompanyName;
    }

    public static String getCompanyNameShort() {
        return isTx() ? "라마바금융" : ms_strCompanyNameShort;
    }

    public static String getConnMediaCode() {
        return ms_strConnMediaCode;
    }

    /**
     * Returns null for a null context; otherwise a new ConnectReason. The Wi-Fi flag is set when
     * the active network has type 1 (TYPE_WIFI), and the mobile flag when it has type 0
     * (TYPE_MOBILE); other types leave both flags at their defaults. SSID and BSSID are read from
     * the WifiManager whatever the active network type is.
     */
    public static ConnectReason getConnectionState(Context context) {
        if (context == null) {
            return null;
        } else {
            ConnectReason state = new ConnectReason();
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            if (connectivityManager != null) {
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.getType() == 1) {
                        state.m_isConnectionWifi = networkInfo.isConnectedOrConnecting();
                    } else if (networkInfo.getType() == 0) {
                        state.m_isConnection3G = networkInfo.isConnectedOrConnecting();
                    }
                }
            }

            WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService("wifi");
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    state.m_strWifiSSID = wifiInfo.getSSID();
                    state.m_strWifiBSSID = wifiInfo.getBSSID();
                }
            }

            return state;
        }
    }

    public static String getDeviceId() {
        return ms_strDeviceId;
    }

    /**
     * Works out a device ID again without changing any field. From API 29 it uses the Android ID
     * already stored by initSystemInfo, so it is empty before that call. Up to API 28 it asks
     * TelephonyManager through the main activity, and a permission SecurityException is caught as
     * a RuntimeException.
     */
    public static String getDeviceIdDirect() {
        String deviceId = "";
        if (Build.VERSION.SDK_INT > 28) {
            deviceId = ms_strAndroidId;
        } else if (ResizeUtil.getMainActivity() != null) {
            TelephonyManager telephonyManager = (TelephonyManager)ResizeUtil.getMainActivity().getSystemService("phone");
            if (telephonyManager != null) {
                try {
                    deviceId = telephonyManager.getDeviceId();
                } catch (RuntimeException e) {
                    AppLogger.warn("SystemUtil", "=== getDeviceIdDirect RuntimeException [" + e + "]");
                } catch (Exception e) {
                    AppLogger.warn("SystemUtil", "=== getDeviceIdDirect Exception [" + e + "]");
                }
            }
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        } else {
            deviceId = deviceId.toUpperCase();
        }

        // Fall back to the MAC address, then to a stored UUID
        String macAddress = getMacAddressDirect();
        if (TextUtils.isEmpty(deviceId)) {
            // getMacAddressDirect returns "000000000000" for a missing or placeholder MAC, so that
            // value counts as no MAC here.
            if (!TextUtils.isEmpty(macAddress) && !"000000000000".equals(macAddress)) {
                deviceId = macAddress;
            } else {
                String uuid = "";

                try {
                    if (ResizeUtil.getMainActivity() != null && ResizeUtil.getMainActivity().getApplicationContext() != null) {
                        uuid = getUUID(ResizeUtil.getMainActivity().getApplicationContext());
                    }
                } catch (IOException e) {
                    AppLogger.warn("SystemUtil", "=== getDeviceIdDirect UUID IOException [" + e + "]");
                }

                // Only the first 15 characters of the UUID are kept, so the 32-digit ID becomes a
                // 15-character device ID. If there is no main activity, the result stays empty.
                if (!TextUtils.isEmpty(uuid)) {
                    if (uuid.length() >= 15) {
                        deviceId = uuid.substring(0, 15);
                    } else {
                        deviceId = uuid;
                    }
                }
            }
        }

        return deviceId;
    }

    public static String getDeviceModel() {
        return ms_strDeviceModel;
    }

    /**
     * Builds a JSON summary of the device, the telephony state and each active SIM. Any exception
     * stops the filling but is only logged, so the caller gets the keys put so far. For example, a
     * null main activity gives an empty object, and a null subscription list leaves out the "sim"
     * key.
     */
    public static JSONObject getJsonObjectDeviceInfo() {
        JSONObject deviceInfo = new JSONObject();

        try {
            Context context = ResizeUtil.getMainActivity().getApplicationContext();
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
            deviceInfo.put("osVer", ms_strOsVersion);
            deviceInfo.put("manufacturer", Build.MANUFACTURER);
            deviceInfo.put("deviceModel", ms_strDeviceModel);
            deviceInfo.put("connectionState", getNetEnvText());
            deviceInfo.put("phoneNo", ms_strPhoneNo);
            deviceInfo.put("networkCountryIso", telephonyManager.getNetworkCountryIso());
            deviceInfo.put("networkOperatorName", telephonyManager.getNetworkOperatorName());
            deviceInfo.put("networkOperator", telephonyManager.getNetworkOperator());
            deviceInfo.put("isNetworkRoaming", telephonyManager.isNetworkRoaming());
            deviceInfo.put("simState", telephonyManager.getSimState());
            // The "sim" array has one entry per active subscription. isEmbedded is added only from
            // API 28, and MCC and MNC follow the version split in getSimMcc and getSimMnc.
            if (Build.VERSION.SDK_INT >= 22) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(ResizeUtil.getMainActivity().getApplicationContext());
                List<SubscriptionInfo> subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
                JSONArray simArray = new JSONArray();
                Iterator<SubscriptionInfo> iterator = subscriptions.iterator();

                while(iterator.hasNext()) {
                    SubscriptionInfo info = iterator.next();
                    JSONObject sim = new JSONObject();
                    sim.put("slotIndex", info.getSimSlotIndex());
                    sim.put("phoneNo", info.getNumber());
                    sim.put("countryIso", info.getCountryIso());
                    sim.put("mcc", getSimMcc(info));
                    sim.put("mnc", getSimMnc(info));
                    sim.put("dataRoaming", info.getDataRoaming());
                    if (Build.VERSION.SDK_INT >= 28) {
                        sim.put("isEmbedded", info.isEmbedded());
                    }

                    simArray.put(sim);
                }

                deviceInfo.putOpt("sim", simArray);
            }
        } catch (JSONException e) {
            AppLogger.warn("SystemUtil", "=== getJsonObjectDeviceInfo JSONException [" + e + "]");
        } catch (Exception e) {
            AppLogger.warn("SystemUtil", "=== getJsonObjectDeviceInfo Exception [" + e + "]");
        }

        return deviceInfo;
    }

    /**
     * A non-empty cached ms_strIPAddress is returned for either address type. Otherwise it scans
     * the interfaces in enumeration order and returns the first non-loopback address of the
     * requested family; any other type, or no match, gives null. The scanned result is not cached.
     */
    public static String getLocalIpAddress(int addressType) {
        String ipAddress = ms_strIPAddress;
        if (ipAddress != null && !ipAddress.isEmpty()) {
            return ms_strIPAddress;
        } else {
            try {
                for(Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces(); interfaces.hasMoreElements(); ) {
                    NetworkInterface networkInterface = interfaces.nextElement();

                    for(Enumeration<InetAddress> addresses = networkInterface.getInetAddresses(); addresses.hasMoreElements(); ) {
                        InetAddress address = addresses.nextElement();
                        if (!address.isLoopbackAddress()) {
                            switch(addressType) {
                                case 1:
                                    if (address instanceof Inet4Address) {
                                        return address.getHostAddress();
                                    }
                                    break;
                                case 2:
                                    if (address instanceof Inet6Address) {
                                        return address.getHostAddress();
                                    }
                            }
                        }
                    }
                }
            } catch (SocketException e) {
                AppLogger.warn("SystemUtil", "=== getLocalIpAddress Exception [" + e.getMessage() + "]");
            }

            return null;
        }
    }

    public static String getMacAddress() {
        return ms_strMacAddress;
    }

    /**
     * Never returns null or empty. Colons are removed and letters upper-cased, so
     * "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF". An empty result, including one caused by a
     * missing context or a caught exception, becomes "000000000000", and so does the
     * policy-restricted value checked below.
     */
    public static String getMacAddressDirect() {
        String result;
        String macAddress = "";
        Context context = ResizeUtil.getMainActivity() != null ? ResizeUtil.getMainActivity().getApplicationContext() : null;
        if (context != null) {
            try {
                Object service = context.getSystemService("wifi");
                if (service instanceof WifiManager) {
                    WifiInfo wifiInfo = ((WifiManager)service).getConnectionInfo();
                    if (wifiInfo != null) {
                        macAddress = wifiInfo.getMacAddress();
                    }
                }
            } catch (SecurityException e) {
                AppLogger.error("SystemUtil", "getMacAddressDirect SecurityException: Missing ACCESS_WIFI_STATE or ACCESS_FINE_LOCATION permission. > " + e);
                macAddress = "";
            } catch (Exception e) {
                AppLogger.error("SystemUtil", "getMacAddressDirect General Exception: " + e);
                macAddress = "";
            }
        }

        if (macAddress != null) {
            result = macAddress.replace(":", "").toUpperCase();
        } else {
            result = "";
        }

        if (result.equals("020000000000") || result.isEmpty()) {
            AppLogger.warn("SystemUtil", "=== getMacAddressDirect: Invalid/Policy-restricted MAC detected, returning default value.");
            result = "000000000000";
        }

        return result;
    }

    /**
     * Only MS and TS have a host; every other code, SP included, gives an empty string.
     */
    public static String getMyDataHost() {
        if (ms_strConnMediaCode.equals("MS")) {
            return "primary.mydata.example";
        } else {
            return ms_strConnMediaCode.equals("TS") ? "secondary.mydata.example" : "";
        }
    }

    /**
     * Without a network snapshot, it returns the fixed "unknown" text instead of asking
     * ConnectReason.
     */
    public static String getNetEnvText() {
        if (ms_envNet == null) {
            return "알 수 없음";
        } else {
            return ms_envNet.getNetStateText();
        }
    }

    public static String getOSVersion() {
        return ms_strOsVersion;
    }

    public static String getOrderMediaCode() {
        return ms_strOrderMediaCode;
    }

    public static String getPhoneNo() {
        return ms_strPhoneNo;
    }

    public static String getRealDeviceId() {
        return ms_strRealDeviceId;
    }

    /**
     * With both states null it returns -1. With no stored state but a new one, or a stored state
     * but no new one, it returns 0. Only when both exist does it defer to
     * ConnectReason.getRequiredReconnect.
     */
    public static int getRequiredReconnect(ConnectReason newState, boolean force) {
        if (ms_envNet == null) {
            return newState == null ? -1 : 0;
        } else {
            return newState == null ? 0 : ms_envNet.getRequiredReconnect(newState, force);
        }
    }

    // Reads the stored device UUID, creating and storing a new one if none is found
    public static String getUUID(Context context) throws IOException {
        // Without a StorageManager, it returns an empty string and does not try to create a UUID.
        StorageManager storage = StorageManager.getInstance(context);
        if (storage == null) {
            AppLogger.error("SystemUtil", "getUUID Failed: FileIOUtil instance is null.");
            return "";
        } else {
            String uuid = "";

            try {
                // A missing file gives a null stream, so control goes straight to creating a new
                // UUID.
                InputStream input = storage.getInputStreamFromPrivate(UID_FILENAME);
                if (input != null) {
                    try {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(input, "euc-kr"), 32);

                        try {
                            // Only the first line is used, trimmed; a blank or missing line leaves
                            // uuid empty so a new one is created.
                            String line = reader.readLine();
                            if (line != null) {
                                line = line.trim();
                                if (!line.isEmpty()) {
                                    uuid = line;
                                }
                            }
                        } catch (Throwable readError) {
                            try {
                                reader.close();
                            } catch (Throwable closeError) {
                                readError.addSuppressed(closeError);
                            }

                            throw readError;
                        }

                        reader.close();
                    } catch (Throwable streamError) {
                        try {
                            input.close();
                        } catch (Throwable closeError) {
                            streamError.addSuppressed(closeError);
                        }

                        throw streamError;
                    }

                    input.close();
                }
            } catch (IOException e) {
                AppLogger.warn("SystemUtil", "=== getUUID Warning: Failed to read UUID due to IOException. Attempting to create new one. Message: " + e);
            }

            if (uuid.isEmpty()) {
                AppLogger.info("SystemUtil", "=== getUUID: UUID not found or invalid. Creating new UUID.");
                // An IOException from createUUID is not caught here and reaches the caller.
                uuid = createUUID(context, storage);
                if (uuid.isEmpty()) {
                    AppLogger.error("SystemUtil", "=== getUUID Failed: Failed to create new UUID.");
                }
            }

            return uuid;
        }
    }

    /**
     * Builds the path from the TS check and the pension flag, so a TS pension build gives
     * "/windows/mobile4/tx_pen" and a default build gives "/windows/mobile4/mug".
     */
    public static String getUpdateSeverPath() {
        return "/windows/mobile4/" + (isTx() ? "tx" : "mug") + (isPension() ? "_pen" : "");
    }

    /**
     * Splits versionName on dots. "5.12.3" sets 5, 12 and 3, and "5.12" sets beta to 0. The
     * version code is stored before parsing, so it is set even if parsing fails. A non-numeric
     * part, or a name without a dot, ends the parsing with a logged exception and keeps the parts
     * already set.
     */
    public static void getVersionName(Context context) {
        if (context != null) {
            try {
                String packageName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                String versionName = packageInfo.versionName;
                String[] parts = versionName.split("\\.");
                ms_nAppVersionCode = packageInfo.versionCode;
                if (parts.length > 0) {
                    ms_nAppMajorVersion = Integer.parseInt(parts[0]);
                    ms_nAppMinorVersion = Integer.parseInt(parts[1]);
                    if (parts.length > 2) {
                        ms_nAppBetaVersion = Integer.parseInt(parts[2]);
                    } else {
                        ms_nAppBetaVersion = 0;
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                AppLogger.warn("SystemUtil", "=== getVersionName NameNotFoundException [" + e + "]");
            } catch (Exception e) {
                AppLogger.warn("SystemUtil", "=== getVersionName Exception [" + e + "]");
            }
        }

    }

    /**
     * Replaces the stored snapshot; a null context stores null, which makes isNetworkOnline false.
     */
    public static void initConnectionInfo(Context context) {
        ms_envNet = getConnectionState(context);
    }

    /**
     * Tries getLine1Number first. When that is empty and the API is 22 or higher, it reads the
     * active subscriptions, but only from API 33 does it ask SubscriptionManager for the number of
     * the first one. An empty result leaves every field unchanged.
     */
    public static void initPhoneNumber(Context context) {
        String phoneNumber = "";
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
        if (telephonyManager != null) {
            try {
                phoneNumber = telephonyManager.getLine1Number();
            } catch (RuntimeException e) {
                AppLogger.warn("SystemUtil", "=== initPhoneNumber getLine1Number RuntimeException [" + e + "]");
            } catch (Exception e) {
                AppLogger.warn("SystemUtil", "=== initPhoneNumber getLine1Number Exception [" + e + "]");
            }
        }

        if (TextUtils.isEmpty(phoneNumber) && Build.VERSION.SDK_INT >= 22) {
            SubscriptionManager subscriptionManager = (SubscriptionManager)context.getSystemService("telephony_subscription_service");
            List<SubscriptionInfo> subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
            if (subscriptions != null && !subscriptions.isEmpty() && Build.VERSION.SDK_INT >= 33) {
                try {
                    Iterator<SubscriptionInfo> iterator = subscriptions.iterator();
                    if (iterator.hasNext()) {
                        phoneNumber = subscriptionManager.getPhoneNumber(iterator.next().getSubscriptionId());
                    }
                } catch (SecurityException | IllegalStateException e) {
                    AppLogger.warn("SystemUtil", "=== initPhoneNumber getPhoneNumber SecurityException | IllegalStateException [" + e + "]");
                } catch (Exception e) {
                    AppLogger.warn("SystemUtil", "=== initPhoneNumber getPhoneNumber Exception [" + e + "]");
                }
            }
        }

        if (!TextUtils.isEmpty(phoneNumber)) {
            // Convert the Korean international prefix to the domestic form
            if (phoneNumber.startsWith("+82")) {
                // For example, "+821012345678" becomes "01012345678".
                ms_strPhoneNo = "0" + phoneNumber.substring(3);
            } else {
                ms_strPhoneNo = phoneNumber;
            }

            if (ms_strPhoneNo != null) {
                // Any other plus sign is dropped, so "+15551234" becomes "15551234".
                ms_strPhoneNo = ms_strPhoneNo.replace("+", "");
            }

            // The only place that marks the phone number valid. LinkData gets a copy with a "P"
            // prefix and a plain copy.
            ms_isPhoneNoValid = true;
            LinkData.setData("&PHONE_NUMBER", "P" + ms_strPhoneNo);
            LinkData.setData("&REAL_PHONE_NUMBER", ms_strPhoneNo);
        }

    }

    /**
     * Runs once until releaseSystemInfo. The order code is B7 for MS, CC for SP and B8 for TS; any
     * other code keeps the previous order code. ms_isPension is only ever set to true here, and
     * releaseSystemInfo leaves it as it is.
     */
    public static void initSystemInfo(Context context, String connMediaCode) {
        if (initialized) {
            return;
        } else {
            if (connMediaCode.equals("SP")) {
                ms_isPension = true;
            }

            ms_strConnMediaCode = connMediaCode;
            if (connMediaCode.equals("MS")) {
                ms_strOrderMediaCode = "B7";
            } else if (ms_isPension) {
                ms_strOrderMediaCode = "CC";
            } else if (connMediaCode.equals("TS")) {
                ms_strOrderMediaCode = "B8";
            }

            ms_strPhoneNo = "";
            ms_isPhoneNoValid = false;
            // The Android ID comes from Settings.Secure and is upper-cased before it is used as
            // the device ID or stored.
            ms_strAndroidId = Settings.Secure.getString(context.getContentResolver(), "android_id").toUpperCase();
            ms_strPhoneNo = getLocalIpAddress(1);
            // From API 29, apps cannot read the telephony device ID, so the Android ID is used.
            if (Build.VERSION.SDK_INT > 28) {
                ms_strDeviceId = ms_strAndroidId;
            } else {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService("phone");
                if (telephonyManager != null) {
                    try {
                        ms_strDeviceId = telephonyManager.getDeviceId();
                    } catch (RuntimeException e) {
                        AppLogger.warn("SystemUtil", "=== initSystemInfo RuntimeException [" + e + "]");
                    } catch (Exception e) {
                        AppLogger.warn("SystemUtil", "=== initSystemInfo Exception [" + e + "]");
                    }
                }
            }

            if (ms_strPhoneNo == null) {
                ms_strPhoneNo = "";
            }

            // The real device ID is copied only when a telephony or Android ID was found;
            // otherwise the fallback below sets both fields.
            if (ms_strDeviceId == null) {
                ms_strDeviceId = "";
            } else {
                ms_strDeviceId = ms_strDeviceId.toUpperCase();
                ms_strRealDeviceId = ms_strDeviceId;
            }

            WifiManager wifiManager = (WifiManager)context.getApplicationContext().getSystemService("wifi");
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            ms_strMacAddress = wifiInfo.getMacAddress();
            if (ms_strMacAddress == null) {
                ms_strMacAddress = "";
            } else {
                ms_strMacAddress = ms_strMacAddress.replace(":", "").toUpperCase();
            }

            // Placeholder MAC reported by newer Android versions
            if (ms_strMacAddress.equals("020000000000")) {
                ms_strMacAddress = "";
            }

            // When there is no device ID, the MAC is used; when there is no MAC either, the first
            // 15 characters of the stored UUID are used. A 32-digit UUID therefore becomes a
            // 15-character ID.
            if (ms_strDeviceId.isEmpty()) {
                if (ms_strMacAddress.isEmpty()) {
                    String uuid = "";

                    try {
                        uuid = getUUID(context);
                    } catch (IOException e) {
                        AppLogger.warn("SystemUtil", "=== initSystemInfo Exception - getUUID [" + e + "]");
                    }

                    if (!TextUtils.isEmpty(uuid)) {
                        if (uuid.length() >= 15) {
                            ms_strDeviceId = uuid.substring(0, 15);
                        } else {
                            ms_strDeviceId = uuid;
                        }
                    }

                    ms_strRealDeviceId = ms_strDeviceId;
                } else {
                    ms_strDeviceId = ms_strMacAddress;
                    ms_strRealDeviceId = ms_strMacAddress;
                }
            }

            // This runs after the device ID is chosen, so the all-zero value never becomes the
            // device ID. It matches what getMacAddressDirect returns for a missing MAC.
            if (ms_strMacAddress.isEmpty()) {
                ms_strMacAddress = "000000000000";
            }

            // A phone number that is still empty falls back to the first 12 characters of the
            // device ID, as in clearPhoneNumber.
            if (!ms_strDeviceId.equals("") && ms_strPhoneNo.equals("")) {
                if (ms_strDeviceId.length() >= 12) {
                    ms_strPhoneNo = ms_strDeviceId.substring(0, 12);
                } else {
                    ms_strPhoneNo = ms_strDeviceId;
                }
            }

            ms_strDeviceModel = Build.MODEL;
            ms_strOsVersion = Build.VERSION.RELEASE;
            ms_nSdkVersion = Build.VERSION.SDK_INT;
            ms_strPackageId = context.getApplicationInfo().packageName;
            // Takes the first network snapshot and reads the version fields, so the version
            // getters return zeros until this point.
            ms_envNet = getConnectionState(context);
            getVersionName(context);
            AppLogger.debug("SystemUtil", "=== initSystemInfo Complete : PhoneNo [" + ms_strPhoneNo + "] Android ID (SSAID)[" + ms_strAndroidId + "] DeviceID [" + ms_strDeviceId + "]");
            // The flag is set before the SyncTask starts, so any later call to initSystemInfo
            // returns at once.
            initialized = true;
            SyncTask syncTask = new SyncTask(context);
            syncTask.executeSync();
        }
    }

    /**
     * True when versionName has a third part above zero, for example "5.12.3".
     */
    public static boolean isBetaVersion() {
        return ms_nAppBetaVersion > 0;
    }

    public static boolean isChinaFree() {
        return chinaFree;
    }

    /**
     * Compares case-insensitively against four fixed hosts: the two that getMyDataHost returns
     * plus two more.
     */
    public static boolean isMyDataHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        } else if ("primary.mydata.example".equalsIgnoreCase(host)) {
            return true;
        } else if ("secondary.mydata.example".equalsIgnoreCase(host)) {
            return true;
        } else if ("m.broker.example".equalsIgnoreCase(host)) {
            return true;
        } else {
            return "mdev.broker.example".equalsIgnoreCase(host);
        }
    }

    /**
     * Needs an exact, case-insensitive match, so "/individual/list" gives false.
     */
    public static boolean isMyDataPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        } else if ("/individual".equalsIgnoreCase(path)) {
            return true;
        } else if ("/myData/individual".equalsIgnoreCase(path)) {
            return true;
        } else {
            return "/cryptocurrency".equalsIgnoreCase(path);
        }
    }

    public static boolean isNBBlocked() {
        return nbBlocked;
    }

    public static boolean isNasdaqBasic() {
        return nasdaqBasic;
    }

    public static boolean isNetworkOnline() {
        return ms_envNet == null ? false : ms_envNet.isNetworkAvailable();
    }

    public static boolean isPension() {
        return ms_isPension;
    }

    public static boolean isPensionDesign() {
        return false;
    }

    /**
     * Needs both the flag set by initPhoneNumber and a non-empty number; setPhoneNo alone does not
     * make this true.
     */
    public static boolean isPhoneNoValid() {
        if (!ms_isPhoneNoValid) {
            return false;
        } else {
            return ms_strPhoneNo != null && !ms_strPhoneNo.equals("");
        }
    }

    public static boolean isRealTablet() {
        return ms_isRealTablet;
    }

    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager)context.getSystemService("power");
        return powerManager.isScreenOn();
    }

    /**
     * Compares the connection code with TS exactly; a null code gives false instead of throwing.
     */
    public static boolean isTx() {
        return "TS".equals(ms_strConnMediaCode);
    }

    /**
     * Resets the init guard, clears the IP cache so getLocalIpAddress scans again, and sets the
     * feature flags false. nasdaqBasic starts true in the static block, so after a release it is
     * false until setNasdaqBasic runs. Other fields keep their values until initSystemInfo
     * overwrites them.
     */
    public static void releaseSystemInfo() {
        initialized = false;
        nasdaqBasic = false;
        chinaFree = false;
        nbBlocked = false;
        ms_strIPAddress = "";
    }

    public static void resetRunningTime() {
        runningStartTime = System.currentTimeMillis();
    }

    /**
     * Writes to a plain file path rather than through StorageManager. The append flag chooses
     * between adding to the file and replacing it. Null or empty data, or a null or empty name, is
     * logged and nothing is written. An IOException is passed on to the caller.
     */
    public static void saveByteArrayToFile(byte[] data, String fileName, boolean append) throws IOException {
        if (data != null && data.length != 0 && fileName != null && !fileName.isEmpty()) {
            File file = new File(fileName);

            try {
                FileOutputStream fileStream = new FileOutputStream(file, append);

                try {
                    BufferedOutputStream bufferedStream = new BufferedOutputStream(fileStream);

                    try {
                        bufferedStream.write(data);
                        bufferedStream.flush();
                    } finally {
                        bufferedStream.close();
                    }
                } finally {
                    fileStream.close();
                }

                Object[] logArgs = new Object[]{data.length, fileName, append};
                AppLogger.debug("SystemUtil", String.format("=== saveByteArrayToFile Success: Saved %d bytes to [%s], Append=%b", logArgs));
            } catch (IOException e) {
                throw e;
            }
        } else {
            AppLogger.warn("SystemUtil", "=== saveByteArrayToFile Warning: Input byte array is null/empty or filename is invalid.");
        }
    }

    public static void setAID(String aid) {
        ms_AID = aid;
    }

    public static void setChinaFree(boolean value) {
        chinaFree = value;
    }

    public static void setConnMediaCode(String connMediaCode) {
        ms_strConnMediaCode = connMediaCode;
    }

    public static void setDeviceId(String deviceId) {
        ms_strDeviceId = deviceId;
    }

    public static void setDeviceModel(String deviceModel) {
        ms_strDeviceModel = deviceModel;
    }

    /**
     * Null is ignored, but an empty string is stored, which makes getLocalIpAddress scan the
     * interfaces again.
     */
    public static void setIPAddress(String ipAddress) {
        if (ipAddress != null) {
            ms_strIPAddress = ipAddress;
        }

    }

    /**
     * Upper-cases the value but keeps any colons, unlike initSystemInfo, and a null argument
     * throws NullPointerException.
     */
    public static void setMacAddress(String macAddress) {
        ms_strMacAddress = macAddress.toUpperCase();
    }

    public static void setNBBlock(boolean value) {
        nbBlocked = value;
    }

    public static void setNasdaqBasic(boolean value) {
        nasdaqBasic = value;
    }

    public static void setOrderMediaCode(String orderMediaCode) {
        ms_strOrderMediaCode = orderMediaCode;
    }

    public static void setPhoneNo(String phoneNo) {
        ms_strPhoneNo = phoneNo;
    }

    public static void setRealTablet() {
        ms_isRealTablet = true;
    }

    /**
     * The connection part uses ConnectReason's string form, and "null" is printed when there is no
     * snapshot.
     */
    public static String toStringEx() {
        String text = "세션 정보 ----------------\n";
        text = text + "전화번호 : " + ms_strPhoneNo + "\n";
        text = text + "디바이스번호 : " + ms_strDeviceId + "\n";
        text = text + "접속매체코드 : " + ms_strConnMediaCode + "\n";
        text = text + "주문매체코드 : " + ms_strOrderMediaCode + "\n";
        text = text + "맥어드레스 : " + ms_strMacAddress + "\n";
        text = text + "모델명 : " + ms_strDeviceModel + "\n";
        text = text + "OS버전 : " + ms_strOsVersion + "\n";
        text = text + "SDK버전 : " + ms_nSdkVersion + "\n";
        text = text + "인터넷연결 : " + ms_envNet;
        return text;
    }

    /**
     * Clears data first, then writes the config file only when all four extras are non-empty, so
     * clearing still happens when the config values are incomplete. Failures are logged and never
     * thrown to the caller.
     */
    public static void writeSettingAppsConfig(Activity activity) {
        if (activity != null && activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            activity.getApplicationContext();
            Bundle extras = activity.getIntent().getExtras();
            StorageManager storage = StorageManager.getInstance(activity);
            if (storage == null) {
                AppLogger.error("SystemUtil", "=== writeSettingAppsConfig Failed: FileIOUtil instance is null.");
            } else {
                try {
                    clearAppData(activity, storage, extras);
                    String formdeTest = extras.getString("FORMDE_TEST");
                    String connIp = extras.getString("CONN_IP");
                    String versionDown = extras.getString("VERSION_DOWN");
                    String connPort = extras.getString("CONN_PORT");
                    if (!TextUtils.isEmpty(formdeTest) && !TextUtils.isEmpty(connIp) && !TextUtils.isEmpty(versionDown) && !TextUtils.isEmpty(connPort)) {
                        writeConfigToFile(storage, formdeTest, connIp, versionDown, connPort);
                    } else {
                        AppLogger.debug("SystemUtil", "=== writeSettingAppsConfig: Missing required config parameters. Skipping file write.");
                    }

                } catch (IOException e) {
                    AppLogger.error("SystemUtil", "=== writeSettingAppsConfig IOException: I/O error during file operation: " + e);
                } catch (Exception e) {
                    AppLogger.error("SystemUtil", "=== writeSettingAppsConfig General Exception: Unchecked error: " + e);
                }
            }
        } else {
            AppLogger.warn("SystemUtil", "=== writeSettingAppsConfig Failed: Activity, Intent, or Extras is null.");
        }
    }

    static {
        runningStartTime = System.currentTimeMillis();
        ms_strPhoneNo = "";
        ms_strDeviceId = "";
        ms_strRealDeviceId = "";
        ms_strAndroidId = "";
        ms_AID = "";
        ms_strIPAddress = "";
        ms_strConnMediaCode = MEDIA_CODE_QV;
        ms_strOrderMediaCode = MEDIA_CODE_ORDER_MUG;
        ms_strMacAddress = "";
        ms_strDeviceModel = "";
        ms_strOsVersion = "";
        ms_strOSGubunCode = "01";
        ms_strOSGubunCode1 = "1";
        ms_strCompanyName = "가나다금융";
        ms_strCompanyNameShort = "가나다";
        ms_channelID = "NHIS";
        ms_channelID_push = "NHIS_PUSH";
        UID_FILENAME = "deunid.dat";
        configFileName = "TestConfig.txt";
        ms_strPackageId = "";
        extraFlag = false;
        nasdaqBasic = true;
        nbBlocked = false;
        chinaFree = false;
    }
}
