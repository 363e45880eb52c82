/*
 * Runs independent yes/no checks on the device and app: network and SIM state, overlay and runtime
 * permissions, Android version, manufacturer and model exclusions, consent state, package
 * suspension, preinstall status and signing certificates. It also gates server connections and
 * config downloads by time. Every check that takes a context returns false when the context is
 * null. The config-driven checks call init(context) on LauncherServiceConfigData before reading
 * it. The timing checks compare System.currentTimeMillis with timestamps stored in
 * SharedPreferences. The class has no fields, so no state is kept between calls, and getInstance
 * hands out the instance held by ServiceHolder.
 */
package com.norsania.mi.ocr;

import app.bridge.ServiceHolder;
import app.bridge.StringDecoder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pririra.launcher.data.LauncherAgreementData;
import com.pririra.launcher.data.LauncherLocalData;
import com.pririra.launcher.data.LauncherServiceConfigData;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SigningKeyManager {
    /**
     * Hashes the certificate bytes with the MessageDigest algorithm named by the decoded string
     * and renders the digest as uppercase hex. It puts a decoded separator between bytes and a
     * decoded prefix before any one-digit hex value. Any exception is logged and gives null, which
     * will then match no expected key.
     */
    private String computeSignatureHash(Signature signature) {
        String hash = null;

        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(""));
            digest.update(signature.toByteArray());
            byte[] digestBytes = digest.digest();
            StringBuilder builder = new StringBuilder();

            for(int index = 0; index < digestBytes.length; ++index) {
                if (index != 0) {
                    builder.append(StringDecoder.decode(""));
                }

                // Masking with 255 maps the signed byte to 0-255, so byte -1 becomes 255 and
                // prints as FF instead of a sign-extended value.
                String hex = Integer.toHexString(digestBytes[index] & 255).toUpperCase();
                if (hex.length() == 1) {
                    builder.append(StringDecoder.decode(""));
                }

                builder.append(hex);
            }

            hash = builder.toString();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }

        return hash;
    }

    /**
     * Callers share the instance held by ServiceHolder instead of constructing their own.
     */
    public static SigningKeyManager getInstance() {
        return ServiceHolder.getInstance();
    }

    /**
     * Allows a connection when no config is stored, when the configured delay is zero or negative,
     * or when no earlier connection time is saved. In any other case it allows one only after the
     * delay, given in minutes, has passed since the saved time.
     */
    public boolean CheckValidConnectASServer(Context context) {
        if (context == null) {
            return false;
        } else {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            LauncherServiceConfigData configData = LauncherServiceConfigData.getInstance();
            configData.init(context);
            String configJson = configData.readData();
            if (StringUtils2.isBlank(configJson)) {
                return true;
            } else {
                long delayMinutes = configData.getASConnectionDelayTime();
                if (delayMinutes <= 0L) {
                    return true;
                } else {
                    SharedPreferences preferences = context.getSharedPreferences(context.getApplicationContext().getPackageName() + StringDecoder.decode("") + StringDecoder.decode(""), 0);
                    long lastConnectionTime = preferences.getLong(StringDecoder.decode(""), 0L);
                    if (lastConnectionTime <= 0L) {
                        return true;
                    } else {
                        // For a saved time T and a 30-minute delay the limit is T + 1,800,000 ms,
                        // and the check passes only strictly after it.
                        long nextAllowedTime = lastConnectionTime + delayMinutes * 60000L;
                        long currentTimeMillis = System.currentTimeMillis();

                        // This block only logs the formatted times, and a formatting failure is
                        // logged without changing the result.
                        try {
                            SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""), Locale.KOREA);
                            Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + format.format(preferences.getLong(StringDecoder.decode(""), 0L)));
                            Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + format.format(currentTimeMillis));
                        } catch (Exception e) {
                            Logger.printStackTrace(e);
                        }

                        return currentTimeMillis > nextAllowedTime;
                    }
                }
            }
        }
    }

    @SuppressLint("NewApi")
    public boolean CheckValidDrawOverLaysApp(Context context) {
        if (context == null) {
            return false;
        } else {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            return Settings.canDrawOverlays(context);
        }
    }

    /**
     * Passes only on API 23 or newer when the active network's capabilities include capability 12,
     * NetworkCapabilities.NET_CAPABILITY_INTERNET. A missing ConnectivityManager, an older release
     * or no active network gives false.
     */
    public boolean CheckValidNetworkConnected(Context context) {
        if (context == null) {
            return false;
        } else {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode(""));
            if (connectivityManager != null && Build.VERSION.SDK_INT >= 23) {
                NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                if (capabilities != null && capabilities.hasCapability(12)) {
                    return true;
                } else {
                    capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
                    return capabilities != null && capabilities.hasCapability(12);
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Passes when the telephony manager reports a data network type other than 0, the unknown
     * type. API 30 and newer use getDataNetworkType, older releases getNetworkType.
     */
    public boolean CheckValidNetworkService(Context context) {
        if (context == null) {
            return false;
        } else {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(StringDecoder.decode(""));
            if (telephonyManager != null) {
                return Build.VERSION.SDK_INT >= 30 ? telephonyManager.getDataNetworkType() != 0 : telephonyManager.getNetworkType() != 0;
            } else {
                return false;
            }
        }
    }

    @SuppressLint("NewApi")
    public boolean CheckValidPermissionApp(Context context) {
        if (context == null) {
            return false;
        } else {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            boolean granted;
            // On API 30 or newer with an app target of 30 or newer, two decoded permissions must
            // both be granted (0 is PERMISSION_GRANTED). Otherwise a single decoded permission is
            // enough.
            if (Build.VERSION.SDK_INT >= 30 && context.getApplicationContext().getApplicationInfo().targetSdkVersion >= 30) {
                granted = context.checkSelfPermission(StringDecoder.decode("")) == 0 && context.checkSelfPermission(StringDecoder.decode("")) == 0;
            } else {
                granted = context.checkSelfPermission(StringDecoder.decode("")) == 0;
            }

            // A further decoded permission, when granted, makes the check pass whatever the
            // earlier result was.
            if (context.checkSelfPermission(StringDecoder.decode("")) == 0) {
                return true;
            }

            return granted;
        }
    }

    /**
     * SIM state 5 is SIM_STATE_READY, so this passes only when a ready SIM is present and the
     * telephony service exists.
     */
    public boolean CheckValidTelephonyService(Context context) {
        if (context == null) {
            return false;
        } else {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(StringDecoder.decode(""));
            return telephonyManager != null && telephonyManager.getSimState() == 5;
        }
    }

    public boolean checkValidAgreementApp(Context context) {
        if (context == null) {
            return false;
        } else {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            LauncherLocalData localData = LauncherLocalData.getInstance();
            localData.init(context);
            LauncherAgreementData agreementData = LauncherAgreementData.getInstance();
            agreementData.init(context);
            String agreeState = null;
            if (localData.exists()) {
                agreeState = localData.getAgreeState();
            }

            // Agreement data takes precedence over the local data
            if (agreementData.exists()) {
                agreeState = agreementData.getAgreeState();
            }

            // When neither store exists the state stays null, and the decoded string never equals
            // null, so the check passes. It fails only when the stored state equals that decoded
            // value.
            return !StringDecoder.decode("").equals(agreeState);
        }
    }

    public boolean checkValidAndroidVersion() {
        Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
        // Passes on API 26 or newer and needs no context.
        return Build.VERSION.SDK_INT >= 26;
    }

    /**
     * Decides whether the config file may be downloaded now, and a blank stored config allows it
     * at once. Without peak times it uses a daily cache window. With peak times it blocks inside
     * any peak range unless the last download is old enough, and outside the ranges it applies the
     * daily window when a base time and an earlier download exist. An exception inside the timing
     * logic is logged and returns the value reached so far, which starts as false.
     */
    public boolean checkValidDownloadConfigFile(Context context) {
        boolean valid = false;
        if (context == null) {
            return false;
        } else {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            LauncherServiceConfigData configData = LauncherServiceConfigData.getInstance();
            configData.init(context);
            String configJson = configData.readData();
            if (StringUtils2.isBlank(configJson)) {
                return true;
            } else {
                SharedPreferences preferences = context.getSharedPreferences(context.getApplicationContext().getPackageName() + StringDecoder.decode("") + StringDecoder.decode(""), 0);
                long lastDownloadTime = preferences.getLong(StringDecoder.decode(""), 0L);
                long currentTimeMillis = System.currentTimeMillis();

                try {
                    SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(""), Locale.KOREA);
                    Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + format.format(currentTimeMillis));
                    Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + format.format(lastDownloadTime));
                    JSONArray peakTime = configData.getPeakTime();
                    String cacheBaseTime = configData.getCacheBaseTime();
                    // Without peak times, a blank base time allows the download and a missing
                    // saved download time blocks it.
                    if (peakTime == null) {
                        if (StringUtils2.isBlank(cacheBaseTime)) {
                            return true;
                        } else if (lastDownloadTime <= 0L) {
                            return false;
                        } else {
                            // The cache is valid for one day starting at the base time of the download date
                            String[] dateParts = (new SimpleDateFormat(StringDecoder.decode(""), Locale.KOREA)).format(lastDownloadTime).split(StringDecoder.decode(""));
                            // The base time is read as two hour digits and then minutes, so "0630"
                            // adds 6 × 3,600,000 + 30 × 60,000 ms to the time DateUtils gives for
                            // the last download's date parts. The window runs 24 hours from that
                            // point, and a download is allowed only when now falls outside the
                            // range (start, end].
                            long windowStart = DateUtils.getTimeInMillis(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[2])) + Integer.parseInt(cacheBaseTime.substring(0, 2)) * 3600000L + Integer.parseInt(cacheBaseTime.substring(2)) * 60000L;
                            long windowEnd = windowStart + 86400000L;
                            if (currentTimeMillis > windowStart && currentTimeMillis <= windowEnd) {
                                valid = false;
                            } else {
                                valid = true;
                            }

                            Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + format.format(windowStart));
                            Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + format.format(windowEnd));
                            return valid;
                        }
                    } else {
                        String[] timeParts = (new SimpleDateFormat(StringDecoder.decode(""), Locale.KOREA)).format(currentTimeMillis).split(StringDecoder.decode(""));
                        // The current time's two formatted parts are taken as hours and minutes,
                        // so 14 and 05 give 845 minutes.
                        int currentMinutes = Integer.parseInt(timeParts[0]) * 60 + Integer.parseInt(timeParts[1]);

                        // Each peak entry splits into a start and an end read the same way, so
                        // "0900" and "1800" give 540 and 1080. Only entries whose start is before
                        // their end count: a match sets false and stops the loop, and a miss sets
                        // true. The loop therefore ends false if now lies in any counted range or
                        // if no entry counts at all.
                        for (int index = 0; index < peakTime.length(); ++index) {
                            try {
                                String[] range = peakTime.getString(index).split(StringDecoder.decode(""));
                                int startMinutes = Integer.parseInt(range[0].substring(0, 2)) * 60 + Integer.parseInt(range[0].substring(2));
                                int endMinutes = Integer.parseInt(range[1].substring(0, 2)) * 60 + Integer.parseInt(range[1].substring(2));
                                if (startMinutes < endMinutes) {
                                    if (currentMinutes >= startMinutes && currentMinutes <= endMinutes) {
                                        valid = false;
                                        break;
                                    }

                                    valid = true;
                                }
                            } catch (JSONException e) {
                                // A JSONException for one entry is logged and the loop moves on,
                                // while other parse errors reach the outer catch.
                                Logger.printStackTrace(e);
                            }
                        }

                        // A blocked case with no saved download time stays blocked. Otherwise a
                        // download at time T is allowed again only after T + 259,200,000 ms.
                        if (!valid) {
                            if (lastDownloadTime <= 0L) {
                                return valid;
                            } else {
                                // During peak time the cache is only refreshed once it is older than three days
                                long expiryTime = lastDownloadTime + 259200000L;
                                if (currentTimeMillis > expiryTime) {
                                    valid = true;
                                }

                                Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + format.format(expiryTime));
                                return valid;
                            }
                        } else if (!StringUtils2.isBlank(cacheBaseTime) && lastDownloadTime > 0L) {
                            String[] dateParts = (new SimpleDateFormat(StringDecoder.decode(""), Locale.KOREA)).format(lastDownloadTime).split(StringDecoder.decode(""));
                            long windowStart = DateUtils.getTimeInMillis(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]), Integer.parseInt(dateParts[2])) + Integer.parseInt(cacheBaseTime.substring(0, 2)) * 3600000L + Integer.parseInt(cacheBaseTime.substring(2)) * 60000L;
                            long windowEnd = windowStart + 86400000L;
                            if (currentTimeMillis > windowStart && currentTimeMillis <= windowEnd) {
                                valid = false;
                            } else {
                                valid = true;
                            }

                            Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + format.format(windowStart));
                            Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + format.format(windowEnd));
                            return valid;
                        } else {
                            return valid;
                        }
                    }
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                    return valid;
                }
            }
        }
    }

    /**
     * Fails when the device manufacturer equals a key of the configured exclusion object, ignoring
     * case, and that key's value either equals a decoded marker ignoring case or has a piece,
     * split on a decoded separator, contained in Build.MODEL. A missing exclusion object passes,
     * and errors while reading it are logged and also pass.
     */
    public boolean checkValidManufacturer(Context context) {
        if (context == null) {
            return false;
        } else {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            LauncherServiceConfigData configData = LauncherServiceConfigData.getInstance();
            configData.init(context);
            JSONObject unusableManufacturer = configData.getUnusableManufacturer();
            if (unusableManufacturer != null) {
                try {
                    Iterator<String> keys = unusableManufacturer.keys();

                    while(keys.hasNext()) {
                        String manufacturer = keys.next();
                        String models = unusableManufacturer.getString(manufacturer);
                        if (Build.MANUFACTURER.equalsIgnoreCase(manufacturer)) {
                            if (StringDecoder.decode("").equalsIgnoreCase(models)) {
                                return false;
                            }

                            for (String model : models.split(StringDecoder.decode(""))) {
                                if (Build.MODEL.contains(model)) {
                                    return false;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }

            return true;
        }
    }

    public boolean checkValidPackageEnabled(Context context) {

        if (context == null) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        // On API 28 or newer this passes only when the package is not suspended, and older
        // releases always pass.
        return Build.VERSION.SDK_INT >= 28 ? !packageManager.isPackageSuspended() : true;
    }

    /**
     * True only when the named package is installed and flagged as a system app or an updated
     * system app. An unknown name throws NameNotFoundException, which is swallowed and gives
     * false.
     */
    public boolean checkValidPreInstalledApp(Context context, String packageName) {

        if (context == null) {
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 1);
            if (packageInfo != null && (packageInfo.applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        return false;
    }

    /**
     * Compares the expected key with computeSignatureHash of each signing certificate and returns
     * true on the first equal one. A null context fails and a blank key passes, both before any
     * lookup. Errors such as a failed package lookup are logged and give false.
     */
    public boolean checkValidSigningKey(Context context, String signingKey) {

        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + signingKey);

        if(context ==  null) {
            return false;
        }

        if(StringUtils2.isBlank(signingKey)) {
            return true;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                SigningInfo signingInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                // From API 28, several signers are matched against the current APK signers. A
                // single signer is matched against its certificate history, so a certificate from
                // earlier in the signing lineage also passes.
                if (signingInfo.hasMultipleSigners()) {
                    for (Signature signature : signingInfo.getApkContentsSigners()) {
                        String currentSignature = computeSignatureHash(signature);
                        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + currentSignature);
                        if (!StringUtils2.isBlank(signingKey) && signingKey.equals(currentSignature)) {
                            return true;
                        }
                    }

                } else {
                    for (Signature signature : signingInfo.getSigningCertificateHistory()) {
                        String currentSignature = computeSignatureHash(signature);
                        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + currentSignature);
                        if (!StringUtils2.isBlank(signingKey) && signingKey.equals(currentSignature)) {
                            return true;
                        }
                    }
                }

            } else {

                // Before API 28 the deprecated GET_SIGNATURES array of the installed package is
                // used.
                for (Signature signature : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures) {
                    String currentSignature = computeSignatureHash(signature);
                    Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + currentSignature);
                    if (!StringUtils2.isBlank(signingKey) && signingKey.equals(currentSignature)) {
                        return true;
                    }
                }
            }
        } catch (Exception ex){

            Logger.printStackTrace(ex);
        }

        return false;
    }
}
