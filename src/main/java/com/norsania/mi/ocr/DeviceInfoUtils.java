/*
 * Gathers device facts through static methods that keep no state between calls. A chain of file,
 * command, environment and build-tag checks flags an unsupported device, and the model name is
 * reduced to uppercase letters and digits. The device phone number and carrier code are picked
 * from the active SIM subscriptions, and simple power, data-saver, network, lock-screen and NFC
 * queries return false when their service or API level is missing. The phone-number paths check
 * runtime permissions and SimUtils.checkSimEnable, choose a subscription, then pass its raw number
 * through makeDevicePhoneNumber, so that one method sets the format that every lookup and
 * comparison relies on.
 */
package com.norsania.mi.ocr;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.pririra.launcher.data.LauncherLocalData;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DeviceInfoUtils {

    /**
     * Decoded once, when the class is first loaded, and then shared by every caller.
     */
    public static final String EXCEPTION_PHONE_NUMBER = StringDecoder.INSTANCE.decode("");

    /**
     * 환경변수 값의 각 항목으로 명령을 실행하고, 그 출력에서 일치하는 줄이 있는지 확인한다.
     */
    private static boolean checkEnvironmentEntries() {
        // Any exception here, from exec or from reading output, ends the whole scan with false
        // instead of reaching the caller.
        try {
            String envValue = System.getenv(StringDecoder.INSTANCE.decode(""));
            // Starts as an empty array, so a missing environment variable skips the loop and the
            // method returns false.
            String[] entries = new String[]{};
            if (envValue != null) {
                entries = envValue.split(StringDecoder.INSTANCE.decode(""));
            }
            Logger.e(StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode("") + envValue);

            for (String entry : entries) {
                // Each entry is appended to a decoded prefix, and the result becomes its own
                // command, so the variable's entries are run one at a time in order.
                String command = StringDecoder.INSTANCE.decode("") + entry;
                Process process = Runtime.getRuntime().exec(command);
                BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));

                Logger.e(StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode("") + command + StringDecoder.INSTANCE.decode(""));

                String line;
                // Reads the command's standard output only, line by line, and returns at the first
                // qualifying line without reading the rest.
                while ((line = in.readLine()) != null) {
                    if (line.startsWith(StringDecoder.INSTANCE.decode("")) || line.startsWith(StringDecoder.INSTANCE.decode(""))) {
                        Logger.e(StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode("") + line);
                        // Only the first token of a line that starts with either prefix is tested,
                        // so a matching suffix elsewhere in the line does not count.
                        String[] items = line.split(StringDecoder.INSTANCE.decode(""));
                        if (items.length > 0) {
                            Logger.e(StringDecoder.INSTANCE.decode(""), items[0]);
                            if (items[0].endsWith(StringDecoder.INSTANCE.decode(""))) {
                                Logger.e(StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode(""));
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        } catch (Exception ex) {
            Logger.printStackTrace(ex);
            return false;
        }
    }

    /**
     * 정해진 경로들 중 하나에 주어진 파일이 있는지 확인한다.
     */
    private static boolean isFileInKnownDirs(String fileName) {
        // The eight prefixes are joined to the file name by plain concatenation, so any separator
        // has to be part of the prefix itself.
        String[] prefixes = {StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode(""),
                StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode(""),
                StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode(""),
                StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode("")};

        for (String prefix : prefixes) {
            // Returns at the first directory where the file exists, so the order of the prefixes
            // only affects how many paths are probed.
            if (new File(prefix + fileName).exists()) return true;
        }
        return false;
    }

    /**
     * 명령을 실행하고, 그 출력에 표시 문자열이 포함된 줄이 있는지 확인한다.
     */
    private static boolean isMarkerInCommandOutput() {
        String command = StringDecoder.INSTANCE.decode("");
        try {
            Process process = Runtime.getRuntime().exec(command);
            BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = in.readLine()) != null) {
                // indexOf must be greater than zero, so a marker found at the very start of a line
                // (index 0) is not a match; only a later position counts.
                if (line.indexOf(StringDecoder.INSTANCE.decode("")) > 0) {
                    return true;
                }
            }
            // Output that ends without a match gives false, as does any exception thrown by exec
            // or the reader.
            return false;
        } catch (Exception e) {
            Logger.printStackTrace(e);
            return false;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first hit: a fixed file, a file in the known
     * directories, command output, the environment scan, the build tags, and finally whether a
     * command can be started at all.
     */
    public static boolean checkUnSupportDevice() {
        // 아래 검사 중 하나라도 해당하면 지원하지 않는 단말로 본다
        String Tags = Build.TAGS;
        String tagToMatch = StringDecoder.INSTANCE.decode("");
        Logger.e(StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode("") + Tags);

        if (new File(StringDecoder.INSTANCE.decode("")).exists()) {
            Logger.e(StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode(""));
            return true;
        }

        if (isFileInKnownDirs(StringDecoder.INSTANCE.decode(""))) {
            Logger.e(StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode(""));
            return true;
        }

        if (isMarkerInCommandOutput()) {
            Logger.e(StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode(""));
            return true;
        }

        if (checkEnvironmentEntries()) return true;

        // Build.TAGS can be null, so it is null-checked before the substring test against the
        // decoded tag.
        if (Tags != null && Tags.contains(tagToMatch)) return true;

        // 명령 실행이 성공하면 해당 단말로 본다
        try {
            // Success here means only that exec started the process; its output and exit code are
            // never read, and any exception falls through to false.
            Runtime.getRuntime().exec(StringDecoder.INSTANCE.decode(""));
            Logger.e(StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode(""));
            return true;
        } catch (Exception e) {
            Logger.e(StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode(""));
        }
        return false;
    }
    /**
     * 모델명을 리턴한다.
     */
    @SuppressLint("DefaultLocale")
    public static String getDeviceModelName() {
        String model = Build.MODEL; // 예: "Galaxy S21", 대소문자 혼합 가능
        StringBuilder sb = new StringBuilder();

        // Each character is kept only if, after conversion, it is an ASCII digit or an uppercase
        // letter; spaces, punctuation and non-ASCII letters are dropped. For example, "Galaxy S21"
        // becomes "GALAXYS21".
        for (char c : model.toCharArray()) {
            // 소문자인 경우 대문자로 변환
            if (c >= 'a' && c <= 'z') {
                // Lowercase and uppercase ASCII letters differ by exactly 32, for example 'a' (97)
                // minus 32 gives 'A' (65).
                c = (char) (c - 32); // ASCII 코드에서 소문자 -> 대문자 변환
            }

            // 대문자 또는 숫자만 추가
            if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z')) {
                sb.append(c);
            }
        }

        return sb.toString();
    }
    /**
     * 디바이스의 핸드폰 번호를 리턴한다.
     * */
    @SuppressLint("NewApi")
    public static String getDevicePhoneNumber(Context context) {

        boolean isGranted = false;
        // With both the device and the app target at API 30 or above, two permissions must both be
        // granted; on older devices or targets, one permission is enough.
        if(Build.VERSION.SDK_INT >= 30 && context.getApplicationContext().getApplicationInfo().targetSdkVersion >= 30) {
            if (context.checkSelfPermission(StringDecoder.INSTANCE.decode("")) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(StringDecoder.INSTANCE.decode(""))== PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
            }
        }else{
            if (context.checkSelfPermission(StringDecoder.INSTANCE.decode(""))== PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
            }
        }

        // A third permission on its own is enough to continue, whatever the outcome of the branch
        // above.
        if(context.checkSelfPermission(StringDecoder.INSTANCE.decode("")) == PackageManager.PERMISSION_GRANTED){
            isGranted = true;
        }

        if(!isGranted){
            return null;
        }

        if(false == SimUtils.checkSimEnable(context)){
            return null;
        }

        try{
            SubscriptionManager localSubscriptionManager = SubscriptionManager.from(context);
            List<SubscriptionInfo> localList = localSubscriptionManager.getActiveSubscriptionInfoList();
            if(localList == null){
                return null;
            }

            // The loop only continues past subscriptions that are not the default voice one. It
            // leaves either on the default voice subscription, at the end of the list, or at a
            // null entry.
            Iterator localIterator = localList.iterator();
            // 기본 음성 SIM 을 우선하고, 없으면 기본 SMS SIM 을 사용한다
            SubscriptionInfo localSubscriptionInfo2 = null;
            while (true) {
                SubscriptionInfo localSubscriptionInfo1;
                if (localIterator.hasNext()) {
                    localSubscriptionInfo1 = (SubscriptionInfo) localIterator.next();
                    if (localSubscriptionInfo1 == null) {
                        break;
                    }

                    // Traced example: active subscriptions 1 and 2, no default voice subscription
                    // (-1) and default SMS subscription 2. Subscription 1 is skipped, subscription
                    // 2 is remembered, and when the list ends the remembered SMS subscription is
                    // used. If the default voice subscription were 1, subscription 1 would be
                    // taken at once.
                    if (SubscriptionManager.getDefaultVoiceSubscriptionId() == -1 || localSubscriptionInfo1.getSubscriptionId() != SubscriptionManager.getDefaultVoiceSubscriptionId()) {
                        if (SubscriptionManager.getDefaultSmsSubscriptionId() != -1 && localSubscriptionInfo1.getSubscriptionId() == SubscriptionManager.getDefaultSmsSubscriptionId()) {
                            localSubscriptionInfo2 = localSubscriptionInfo1;
                        }
                        continue;
                    }
                } else {
                    localSubscriptionInfo1 = null;
                }

                // Reaching the end of the list with no default voice or SMS match returns null;
                // otherwise the chosen subscription ends up in localSubscriptionInfo2.
                if (localSubscriptionInfo1 == null) {
                    if (localSubscriptionInfo2 == null) {
                        return null;
                    }
                } else {
                    localSubscriptionInfo2 = localSubscriptionInfo1;
                }

                String phoneNumber = null;
                // From API 33 the number is read through SubscriptionManager.getPhoneNumber; older
                // levels use SubscriptionInfo.getNumber.
                if(Build.VERSION.SDK_INT >= 33){
                    phoneNumber = localSubscriptionManager.getPhoneNumber(localSubscriptionInfo2.getSubscriptionId());

                }else {
                    phoneNumber = localSubscriptionInfo2.getNumber();
                }

                // The raw number is returned only after makeDevicePhoneNumber has normalized it,
                // so callers always see that format or null.
                return makeDevicePhoneNumber(localSubscriptionInfo2, phoneNumber);
            }
        }catch(Exception ex){
            Logger.printStackTrace(ex);
            FeedbackSender.sendFeedback(context, StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode("") + ex.getMessage(),"");
            // Failures are logged and reported through FeedbackSender, then a decoded fallback
            // string is returned instead of null.
            return StringDecoder.INSTANCE.decode("");
        }
        // Reached only when the subscription list contains a null entry, which breaks out of the
        // loop before any subscription is chosen.
        return StringDecoder.INSTANCE.decode("");
    }

    @SuppressLint("NewApi")
    public static String getNetworkOperator(Context context){
        // Unlike getDevicePhoneNumber, this checks no permissions and does not call
        // SimUtils.checkSimEnable before reading subscriptions.
        if(context == null) return null;
        try{
            SubscriptionManager localSubscriptionManager = SubscriptionManager.from(context);
            List<SubscriptionInfo> localList = localSubscriptionManager.getActiveSubscriptionInfoList();
            if(localList == null) return null;
            Iterator localIterator = localList.iterator();
            // 기본 음성 SIM 을 우선하고, 없으면 기본 SMS SIM 을 사용한다
            SubscriptionInfo localSubscriptionInfo2 = null;
            // Uses the same choice as getDevicePhoneNumber: the default voice subscription if it
            // is present, otherwise the default SMS subscription, otherwise null.
            while (true) {
                SubscriptionInfo localSubscriptionInfo1;
                if (localIterator.hasNext()) {
                    localSubscriptionInfo1 = (SubscriptionInfo) localIterator.next();
                    if (localSubscriptionInfo1 == null) {
                        break;
                    }
                    if (SubscriptionManager.getDefaultVoiceSubscriptionId() == -1 || localSubscriptionInfo1.getSubscriptionId() != SubscriptionManager.getDefaultVoiceSubscriptionId()) {
                        if (SubscriptionManager.getDefaultSmsSubscriptionId() != -1 && localSubscriptionInfo1.getSubscriptionId() == SubscriptionManager.getDefaultSmsSubscriptionId()) {
                            localSubscriptionInfo2 = localSubscriptionInfo1;
                        }
                        continue;
                    }
                } else {
                    localSubscriptionInfo1 = null;
                }
                if (localSubscriptionInfo1 == null) {
                    if (localSubscriptionInfo2 == null) return null;
                    localSubscriptionInfo1 = localSubscriptionInfo2;
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    // From API 29 the MCC and MNC are taken as strings and simply joined, MCC
                    // first.
                    return localSubscriptionInfo1.getMccString() + localSubscriptionInfo1.getMncString();
                } else {
                    String mcc = String.valueOf(localSubscriptionInfo1.getMcc());
                    // Below API 29 the MNC is an int, so it is formatted with a decoded pattern
                    // under the Korean locale, and that pattern decides any padding before it is
                    // appended to the MCC.
                    String mnc = String.format(Locale.KOREA, StringDecoder.INSTANCE.decode(""), localSubscriptionInfo1.getMnc());
                    return mcc + mnc;
                }
            }

        }catch(Exception ex){
            Logger.printStackTrace(ex);
            FeedbackSender.sendFeedback(context, StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode("") + ex.getMessage(), "");
            return null;
        }
        // As in getDevicePhoneNumber, a null subscription entry breaks the loop and yields this
        // decoded value, while an exception yields null.
        return StringDecoder.INSTANCE.decode("");
    }
    /**
     * 주어진 번호와 일치하는 단말 번호가 있으면 반환한다.
     * */
    @SuppressLint("NewApi")
    public static String getServicePossiblePhoneNumber(Context context, String number) {

        // A null context or a blank number returns null before any permission or telephony call is
        // made.
        if(context == null || StringUtils2.isBlank(number)){
            return null;
        }

        boolean isGranted = false;
        // This is the same permission rule as in getDevicePhoneNumber; it must stay in step with
        // that method or the two lookups will disagree.
        if(Build.VERSION.SDK_INT >= 30 && context.getApplicationContext().getApplicationInfo().targetSdkVersion >= 30) {
            if (context.checkSelfPermission(StringDecoder.INSTANCE.decode("")) == PackageManager.PERMISSION_GRANTED && context.checkSelfPermission(StringDecoder.INSTANCE.decode(""))== PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
            }
        }else{
            if (context.checkSelfPermission(StringDecoder.INSTANCE.decode(""))== PackageManager.PERMISSION_GRANTED) {
                isGranted = true;
            }
        }

        if(context.checkSelfPermission(StringDecoder.INSTANCE.decode("")) == PackageManager.PERMISSION_GRANTED){
            isGranted = true;
        }

        if(!isGranted) {
            return null;
        }

        TelephonyManager manager = (TelephonyManager)context.getSystemService(StringDecoder.INSTANCE.decode(""));
        if(manager == null){
            return null;
        }

        try{
            SubscriptionManager localSubscriptionManager = SubscriptionManager.from(context);
            List<SubscriptionInfo> localList = localSubscriptionManager.getActiveSubscriptionInfoList();
            if(localList == null){
                return null;
            }

            Iterator localIterator = localList.iterator();
            SubscriptionInfo localSubscriptionInfo = null;
            while (localIterator.hasNext()) {
                localSubscriptionInfo = (SubscriptionInfo)localIterator.next();
                // A subscription with no per-subscription TelephonyManager is skipped, as is every
                // subscription while SimUtils.checkSimEnable reports false.
                TelephonyManager subManager = manager.createForSubscriptionId(localSubscriptionInfo.getSubscriptionId());
                if(subManager == null){
                    continue;
                }

                if(SimUtils.checkSimEnable(context) == false){
                    continue;
                }
                String phoneNumber = null;
                if(Build.VERSION.SDK_INT >= 33){
                    phoneNumber = localSubscriptionManager.getPhoneNumber(localSubscriptionInfo.getSubscriptionId());
                }else{
                    phoneNumber = localSubscriptionInfo.getNumber();
                }

                // Blank numbers are skipped. The others are normalized first, so the caller's
                // number must already be in makeDevicePhoneNumber's format to match with equals.
                if(false == StringUtils2.isBlank(phoneNumber)) {
                    String mData = makeDevicePhoneNumber(localSubscriptionInfo, phoneNumber);
                    if(mData.equals(number)){
                        return mData;
                    }
                }

            }
        }catch(Exception ex){
            Logger.printStackTrace(ex);
            FeedbackSender.sendFeedback(context, StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode("") + ex.getMessage(),"");
            return null;
        }

        // Returns null when no active subscription produces a matching normalized number.
        return null;
    }

    /**
     * 주어진 번호에 해당하는 SIM 의 TelephonyManager 를 리턴한다.
     * */
    public static TelephonyManager getSimManager(Context context, String mdn) {
        try {
            // The SIM check comes first, so a disabled SIM returns null without touching any
            // system service.
            if(false == SimUtils.checkSimEnable(context)){
                return null;
            }
            TelephonyManager manager = (TelephonyManager)context.getSystemService(StringDecoder.INSTANCE.decode(""));
            if(manager == null || mdn == null){
                return null;
            }

            SubscriptionManager localSubscriptionManager = SubscriptionManager.from(context);
            List<SubscriptionInfo> localList = localSubscriptionManager.getActiveSubscriptionInfoList();
            if(localList == null){
                return null;
            }

            // init(context) is called before getMdn on the shared LauncherLocalData instance, and
            // the requested mdn must equal the stored one before any subscription is searched.
            LauncherLocalData localData = LauncherLocalData.getInstance();
            localData.init(context);
            String mMdn = localData.getMdn();
            if(mMdn.equals(mdn) == false){
                return null;
            }

            SubscriptionInfo localSubscriptionInfo = null;
            for(SubscriptionInfo info : localList){
                // A null entry ends the search with null, even if later entries could have
                // matched.
                if(info == null){
                    return null;
                }

                String phoneNumber = null;
                if(Build.VERSION.SDK_INT >= 33){
                    phoneNumber = localSubscriptionManager.getPhoneNumber(info.getSubscriptionId());
                }else{
                    phoneNumber = info.getNumber();
                }
                // Each subscription's number is normalized the same way as in the other lookups
                // and compared exactly with mdn; the first match wins.
                String mdata = makeDevicePhoneNumber(info, phoneNumber);
                if(mdata.equals(mdn)){
                    localSubscriptionInfo = info;
                    break;
                }
            }

            if(localSubscriptionInfo == null){
                return null;
            }else{
                // Returns a TelephonyManager scoped to the matched subscription, so calls on it
                // apply to that SIM only.
                TelephonyManager subManager = manager.createForSubscriptionId(localSubscriptionInfo.getSubscriptionId());
                if(subManager == null){
                    return null;
                }
                return subManager;
            }


        }catch(Exception ex){
            Logger.printStackTrace(ex);
            FeedbackSender.sendFeedback(context, StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode("") + ex.getMessage(),"");
            return null;
        }
    }

    public static boolean isDataSavorEnabled(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(StringDecoder.INSTANCE.decode(""));

        boolean ret = false;
        // Only the ENABLED status counts. Whitelisted and disabled states, a missing service, and
        // levels below API 24 all give false.
        if (manager != null && Build.VERSION.SDK_INT >= 24) {
            int status = manager.getRestrictBackgroundStatus();
            if (ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED == status) {
                ret = true;
            }
        }
        return ret;
    }

    public static boolean isPowerSaveMode(Context context){
        boolean ret = false;
        // Below API 26 this always reports false, even when the service is available.
        if (Build.VERSION.SDK_INT >= 26) {
            PowerManager manager = (PowerManager) context.getSystemService(StringDecoder.INSTANCE.decode(""));
            if(manager != null) {
                ret = manager.isPowerSaveMode();
            }
        }
        return ret;
    }

    public static boolean isBackgroundRestricted(Context context){
        boolean ret = false;
        // The ActivityManager query is made only from API 28; below that, or without the service,
        // the result is false.
        if (Build.VERSION.SDK_INT >= 28) {
            ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.INSTANCE.decode(""));
            if(manager != null){
                ret = manager.isBackgroundRestricted();
            }
        }
        return ret;
    }

    public static boolean isNotificationEnabled(Context context){
        // Delegates to NotificationHelper, so the meaning of "enabled" is defined there.
        return NotificationHelper.areNotificationEnabled(context);
    }

    /**
     * A valid mdn is non-blank, has at least 10 characters and starts with a decoded prefix, and
     * all three must hold. For example, a 9-character value fails even if the prefix matches.
     */
    public static boolean isValidMdn(String mdn){
        if(StringUtils2.isBlank(mdn)) return false;
        if(mdn.length() < 10) return false;

        if(mdn.startsWith(StringDecoder.INSTANCE.decode("")) == false){
            return false;
        }
        return true;
    }

    public static String makeDevicePhoneNumber(SubscriptionInfo subscriptionInfo, String phoneNumber){
        // Returns null if either argument is null, and also below API 22, where this normalization
        // is not applied.
        if(subscriptionInfo != null && phoneNumber != null) {
            if (Build.VERSION.SDK_INT < 22) {
                return null;
            } else {
                String countryIso = subscriptionInfo.getCountryIso();
                // Country-specific prefix rewriting runs under this condition: the first matching
                // prefix is swapped for a replacement, or else the second prefix is removed.
                if (StringUtils2.isBlank(countryIso) == false || countryIso.equalsIgnoreCase(StringDecoder.INSTANCE.decode("")) == false) {
                    if (phoneNumber.startsWith(StringDecoder.INSTANCE.decode(""))) {
                        // String.replace changes every occurrence of the pattern in the number,
                        // not just the leading one.
                        phoneNumber = phoneNumber.replace(StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode(""));
                    } else if (phoneNumber.startsWith(StringDecoder.INSTANCE.decode(""))) {
                        phoneNumber = phoneNumber.replace(StringDecoder.INSTANCE.decode(""), "");
                    }
                }

                if (phoneNumber.startsWith(StringDecoder.INSTANCE.decode(""))) {
                    phoneNumber = phoneNumber.replace(StringDecoder.INSTANCE.decode(""), StringDecoder.INSTANCE.decode(""));
                }

                // Adds the decoded prefix only when it is missing, so normalizing an
                // already-normalized number gives the same result.
                if (!phoneNumber.startsWith(StringDecoder.INSTANCE.decode("")))
                    return StringDecoder.INSTANCE.decode("") + phoneNumber;
                return phoneNumber;
            }
        }

        return null;
    }

    public static boolean isNetworkUnknown(Context context){
        boolean ret = false;
        // Returns false, meaning "known", below API 23 or without the permission, so false does
        // not prove that a network is present.
        if (Build.VERSION.SDK_INT >= 23) {
            if (context.checkSelfPermission(StringDecoder.INSTANCE.decode("")) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager manager = (TelephonyManager) context.getSystemService(StringDecoder.INSTANCE.decode(""));
                if (manager != null) {
                    // From API 30 the data network type is read; older levels use the general
                    // network type, and only NETWORK_TYPE_UNKNOWN sets the result.
                    if (Build.VERSION.SDK_INT >= 30) {
                        if (manager.getDataNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                            ret = true;
                        }
                    } else {
                        if (manager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                            ret = true;
                        }
                    }
                }
            }
        }
        return ret;
    }

    public static boolean isNFCAvailable(Context context){
        boolean ret = false;

        // A non-null default adapter shows that NFC hardware is present; the adapter is not
        // checked for being switched on.
        if (NfcAdapter.getDefaultAdapter(context) != null) {
            ret = true;
        }
        return ret;
    }

    public static boolean isScreenLock(Context context){
        boolean ret = false;
        KeyguardManager manager = (KeyguardManager)context.getSystemService(StringDecoder.INSTANCE.decode(""));
        if(manager != null) {
            // inKeyguardRestrictedInputMode reports whether the keyguard is currently restricting
            // input; without the service the result is false.
            ret = manager.inKeyguardRestrictedInputMode();
        }
        return ret;
    }

    public static boolean isScreenOn(Context context){
        boolean isScreen = false;

        PowerManager powermanager = (PowerManager)context.getSystemService(StringDecoder.INSTANCE.decode(""));
        if(powermanager != null)
        {
            // isInteractive reports whether the device is ready for user interaction; without the
            // service the result is false.
            isScreen = powermanager.isInteractive();
        }

        return isScreen;
    }
}
