/*
 * Reads facts about the device and its installed FIDO UAF clients. Static methods query
 * PackageManager to report whether the link app package is installed, to compare an installed
 * client's version with a fixed minimum, and to resolve the activity that handles the FIDO
 * operation intent so an intent can target it. A device identifier is built from the Android ID
 * and the serial property. No state is kept between calls, and failures surface as KFTCException.
 */
package com.cyvera.corelib.security.fido;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class KFTCDeviceInfo {
    /**
     * These are the accepted client packages; getFidoClientComponentName matches the same three
     * strings as literals, ignoring case.
     */
    private final static String packageNameSamsungFIDO = "com.sec.android.fido.uaf.client";
    private final static String packageNameSamsungPassFW = "com.samsung.android.authfw";
    private final static String packageNameLGFIDO = "com.crucialsoft.fido.client";

    /**
     * The minimum is compared as dot-separated integers, part by part.
     */
    private final static String getSamsungMinVersion = "15.0.88";

    /**
     * Returns true only when PackageManager finds the link app package. A missing package gives
     * false rather than an exception, but a null context throws.
     */
    public static boolean checkLinkAppInstalled(Context context) throws KFTCException {

        if ( context == null ) {
            throw new KFTCException("Context is null");
        }
        boolean result = false;

        final PackageManager mPm = context.getPackageManager();

        try {

            PackageInfo info = mPm.getPackageInfo("org.kftc.fido.lnk.lnk_app", 0);
            if ( info == null )
                result = false;
            else
                result = true;

        } catch ( PackageManager.NameNotFoundException e ) {
            result = false;

        }

        return result;
    }
    /**
     * Unlike checkLinkAppInstalled, an absent client package throws KFTCException instead of
     * returning false, so callers must handle both outcomes.
     */
    public static boolean checkSamsungFidoClientNeedUpdate(Context context) throws KFTCException {

        if ( context == null ) {
            throw new KFTCException("Context is null");
        }

        PackageManager mPm = context.getPackageManager();
        String mAppVersionName;

        try {
            PackageInfo info = mPm.getPackageInfo(packageNameSamsungFIDO, 0);
            if ( info != null ) {

                mAppVersionName = info.versionName;

            } else {
                throw new KFTCException("Not exist Samsung FIDO client");
            }

        } catch ( PackageManager.NameNotFoundException e ) {
            throw new KFTCException("Not exist Samsung FIDO client");
        }

        return checkSamsungFidoClientUpdate(mAppVersionName);

    }

    // Compares the version with the minimum version, part by part; true if it is older
    private static boolean checkSamsungFidoClientUpdate(String versionName) {
        StringTokenizer stVersion = new StringTokenizer(versionName, ".");
        int verToken = stVersion.countTokens();

        StringTokenizer stMinVersion = new StringTokenizer(getSamsungMinVersion, ".");
        int minVerToken = stMinVersion.countTokens();

        if (verToken > minVerToken) {
            verToken = minVerToken;
        }

        boolean isUpdateNeed = false;
        int i = 0;
        // The first differing part decides: 15.0.7 stops at 7 < 88 and needs an update, 16.1 stops
        // at 16 > 15 and does not, and an equal prefix such as 15.0 runs out of parts and gives
        // false.
        while (true) {
            if (i >= verToken) {
                break;
            }
            // A non-numeric part throws NumberFormatException, which is not wrapped in
            // KFTCException.
            int curToken = Integer.parseInt(stVersion.nextToken());
            int minToken = Integer.parseInt(stMinVersion.nextToken());
            if (curToken > minToken) {
                isUpdateNeed = false;
                break;
            } else if (curToken < minToken) {
                isUpdateNeed = true;
                break;
            } else {
                i++;
            }
        }
        if (!isUpdateNeed) {
            return isUpdateNeed;
        }
        return isUpdateNeed;
    }

    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }

    /**
     * Joins the Android ID and the serial in that order, so a null part appears as the text null;
     * the hashed, hex-encoded result changes whenever either input does.
     */
    public static String getDeviceUniqueID(Context context) throws KFTCException {
        String serialNoStr = getAndroidId(context) + getSerialNo(context);
        byte[] uidBin = KFTCCrypto.sha256(serialNoStr);
        return KFTCCrypto.hexEncode(uidBin);
    }

    private static String getSerialNo(Context context) throws KFTCException {
        String ret = "";
        try {
            // SystemProperties is reached by reflection, and each reflection failure is rethrown
            // as KFTCException carrying only the cause's message.
            Class c = Class.forName("android.os.SystemProperties");
            ret = (String) c.getMethod("get", new Class[]{String.class}).invoke(c, new Object[]{"ro.serialno"});
            return ret;
        } catch (ClassNotFoundException e) {
            throw new KFTCException(e.getMessage());
        } catch (NoSuchMethodException e2) {
            throw new KFTCException(e2.getMessage());
        } catch (InvocationTargetException e3) {
            throw new KFTCException(e3.getMessage());
        } catch (IllegalAccessException e4) {
            throw new KFTCException(e4.getMessage());
        }
    }

    /**
     * Returns the first match in PackageManager's result order among activities handling the FIDO
     * operation intent with the UAF client MIME type, or null if none matches.
     */
    public static ComponentName getFidoClientComponentName(Context context) {
        ComponentName cName = null;
        String packageName = "";
        String nameActivity = "";

        Intent clientIntent = new Intent("org.fidoalliance.intent.FIDO_OPERATION");
        clientIntent.addCategory("android.intent.category.DEFAULT");
        clientIntent.setType("application/fido.uaf_client+json");

        PackageManager pkgman = context.getPackageManager(); //ResolveInfo param 128 : GET_META_DATA
        List<ResolveInfo> list = pkgman.queryIntentActivities(clientIntent, 128);
        System.out.println("Fido Client  : " +  list.size());

        // Allow the fido clients from Samsung and Crucialsoft
        Iterator it = list.iterator();

        // With results [an unrelated app, the authfw package], the first is skipped and the second
        // is chosen; running out resets both names to empty, so the check below returns null.
        while (true) {
            if (!it.hasNext()) {
                packageName = "";
                nameActivity = "";
                break;
            }
            ResolveInfo ch = (ResolveInfo) it.next();
            packageName = ch.activityInfo.packageName;

                if (packageName.equalsIgnoreCase("com.sec.android.fido.uaf.client")) {
                    nameActivity = ch.activityInfo.name;
                    break;
                }

                if (packageName.equalsIgnoreCase("com.samsung.android.authfw")) {
                    nameActivity = ch.activityInfo.name;
                    break;
                }

                if (packageName.equalsIgnoreCase("com.crucialsoft.fido.client")) {
                    nameActivity = ch.activityInfo.name;
                    break;
                }
            }

            if (nameActivity == null || packageName.isEmpty()) {
                System.out.println("nameActivity is null");
                return null;
            }

            cName = new ComponentName(packageName, nameActivity);
            return cName;
        }

    /**
     * Uses the same action, category and type as resolution, and throws rather than return an
     * intent with no component.
     */
    public static Intent getFidoIntent(Context context) throws KFTCException {
        Intent clientIntent = new Intent("org.fidoalliance.intent.FIDO_OPERATION");
        clientIntent.addCategory("android.intent.category.DEFAULT");

        clientIntent.setType("application/fido.uaf_client+json");
        clientIntent.putExtra("UAFIntentType", "DISCOVER");

        ComponentName cName = getFidoClientComponentName(context);
        if (cName == null) {
            throw new KFTCException("Not Found FIDO Client");
        }
        clientIntent.setComponent(cName);
        return clientIntent;
    }

    private static List<PackageInfo> getInstalledPackageInfos(Context context) throws KFTCException {
        if (context == null) {
            throw new KFTCException("Context is null");
        }
        PackageManager mPm = context.getPackageManager();
        return mPm.getInstalledPackages(0);
    }
}
