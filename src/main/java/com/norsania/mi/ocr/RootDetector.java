/*
 * Runs static device-integrity checks for root access, emulator builds, an attached debugger and
 * the app's signing certificate. Every root check returns a boolean and, on a hit, writes what it
 * found into the shared detectedPath field; that field is never reset, so it keeps the most recent
 * hit across calls. checkRootList first tries to start su and looks for a fixed set of package
 * names, then runs the numbered checks chosen by a digit string. isRooted passes digits 0, 2, 3
 * and 4. getRootMethodName runs the file, shell, build-tag and package checks in a fixed order and
 * names the first one that hits.
 */
package com.norsania.mi.ocr;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class RootDetector {

    /**
     * Starts empty. Each check that finds something overwrites it, and a later check that finds
     * nothing leaves the earlier value in place.
     */
    public static String detectedPath = "";
    /**
     * Hex text compared in hasProperSignature against the first signature's toCharsString; the
     * match must be exact, including case.
     */
    private static String expectedSignature = "308201e53082014ea00302010202044e644a30300d06092a864886f70d01010505003037310b30090603550406130255533110300e060355040a1307416e64726f6964311630140603550403130d416e64726f6964204465627567301e170d3131303930353034303430305a170d3431303832383034303430305a3037310b30090603550406130255533110300e060355040a1307416e64726f6964311630140603550403130d416e64726f696420446562756730819f300d06092a864886f70d010101050003818d0030818902818100aef57e2ab320044b4c3f9a11d708036eb1d572510653e5c3ad78997392e0acca16c9ddd24ede5499276138684fdec6d899ed7713d86a95809f63e98aa5c19585f9872092c01348b8abba2537014772102e9ff720312b0b3ad88624bd6aa73d04b974974e607f3d873b7add68c1c9cd1caf1694e96764843d7b41c971538366730203010001300d06092a864886f70d01010505000381810055529cee02d28ce53b5f2bbd10d917cd33843d06d4a8d382bc8f8007de4967ca0a55869de28cd38c1603c1e3cc225e7362ff76590ac9c2dbc16917e73dc0f6af3146952e252e373cc9ee57000f10b6f6bddba4c036b64b8349c3c3239a44c88823beeb3c4cd2a5dc63f86a9c148166aa91f79bd264d16c8bd725cb085fa9ae12";

    /**
     * Any exception during the file check counts as not found.
     */
    static boolean checkSuperuserApk() {
        try {
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                detectedPath = "/system/app/Superuser.apk";
                return true;
            }
        }
        catch (Exception ignored) {
        }

        return false;
    }

    /**
     * The first hit wins, and each check that runs may overwrite detectedPath. checkSuExec is not
     * part of this chain. Returns "0" when no check hits.
     */
    public static String getRootMethodName(Context context){

        if(checkSuperuserApk() == true){
            return "Superuser.apk";
        }else if(checkSuBinary() == true){
            return "which su";
        }else if(checkTestKeys() == true){
            return "test-keys";
        }else if(checkLagfixPackage(context) == true){
            return "com.tegrak.lagfix";
        }else if(checkUserSuApk() == true){
            return "userSU.apk";
        }

        return "0";
    }

    /**
     * Only a non-empty result counts as a hit; a null or empty list means which could not be
     * started or did not find su.
     */
    static boolean checkSuBinary() {
        ShellRunner runner = new ShellRunner();
        ArrayList result = runner.runCommand(ShellRunner.ShellCommand.check_su_binary);
        if(result != null && !result.isEmpty()){
            // Records a label for the command, not a path returned by the shell.
            detectedPath = "/system/xbin/which su";
            return true;
        }
        return false ;
    }

    /**
     * Starts one process per call and collects its standard output line by line.
     */
    static class ShellRunner {

        public ArrayList<String> runCommand(ShellCommand command) {
            ArrayList<String> output = new ArrayList<String>();
            Process process;

            try {
                // If the process cannot be started, the method returns null rather than an empty
                // list.
                process = Runtime.getRuntime().exec(command.args);
            } catch(Exception e) {
                return null;
            }

            // Nothing is written to this writer; it exists only so that it is closed together with
            // the reader.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));


            String line;
            try {
                // Reads until end of stream, which waits for the process to close its output. A
                // read error keeps the lines gathered up to that point.
                while ((line = reader.readLine()) != null) {
                    if(Logger2.DEBUG) Logger2.d("--> Line received: " + line);
                    output.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                try {
                    reader.close();
                    writer.close();
                } catch (IOException e) {
                    /* ignored */
                }
            }

            // The exit code is never checked, so only the collected output decides the caller's
            // result.
            process.destroy();


            // Logged without the DEBUG guard that each line above uses.
            Logger2.d("--> Full response was: " + output);


            return output;
        }

        /**
         * Each constant holds the argument array passed directly to exec, with the program given
         * as an absolute path.
         */
        public enum ShellCommand {

            check_su_binary(new String[]{"/system/xbin/which", "su"});

            String[] args;
            ShellCommand(String[] command) {
                this.args = command;
            }
        }
    }

    static boolean checkTestKeys() {
        String buildTags = android.os.Build.TAGS;
        // A null TAGS value counts as no hit.
        if (buildTags != null && buildTags.contains("test-keys")) {
            detectedPath = "test-keys";
            return true;
        }else{
            return false;
        }

    }





    /**
     * Reports only whether a Java debugger is connected, as given by Debug.
     */
    public static boolean isDebuggerAttached() {
        return Debug.isDebuggerConnected();

    }

    /**
     * Scores seven groups of Build fields, and each group adds at most one point however many of
     * its values match. A true result needs five or more groups. For example, PRODUCT "sdk", BRAND
     * "generic", DEVICE "generic", MODEL "sdk" and HARDWARE "goldfish" score 5 and return true,
     * while four matching groups return false.
     */
    public static boolean isEmulator() {
        int rating = 0;

        if ((Build.PRODUCT.equals("sdk")) || (Build.PRODUCT.equals("google_sdk"))
                || (Build.PRODUCT.equals("sdk_x86")) || (Build.PRODUCT.equals("vbox86p"))) {
            rating++;
        }

        if ((Build.MANUFACTURER.equals("unknown")) || (Build.MANUFACTURER.equals("Genymotion"))) {
            rating++;
        }

        if ((Build.BRAND.equals("generic")) || (Build.BRAND.equals("generic_x86"))) {
            rating++;
        }

        if ((Build.DEVICE.equals("generic")) || (Build.DEVICE.equals("generic_x86")) || (Build.DEVICE.equals("vbox86p"))) {
            rating++;
        }

        if ((Build.MODEL.equals("sdk")) || (Build.MODEL.equals("google_sdk")) || (Build.MODEL.equals("Android SDK built for x86"))) {
            rating++;
        }

        if ((Build.HARDWARE.equals("goldfish")) || (Build.HARDWARE.equals("vbox86"))) {
            rating++;
        }

        if ((Build.FINGERPRINT.contains("generic/sdk/generic")) || (Build.FINGERPRINT.contains("generic_x86/sdk_x86/generic_x86"))
                || (Build.FINGERPRINT.contains("generic/google_sdk/generic"))  || (Build.FINGERPRINT.contains("generic/vbox86p/vbox86p"))) {
            rating++;
        }

        return rating > 4;
    }

    /**
     * Follows the same pattern as checkSuperuserApk, for a different file path.
     */
    static boolean checkUserSuApk() {
        try {
            File file = new File("/system/app/userSU.apk");
            if (file.exists()) {
                detectedPath = "/system/app/userSU.apk";
                return true;
            }
        }
        catch (Exception ignored) {
        }

        return false;
    }

    /**
     * A null context skips the lookup. Any exception from getPackageInfo means the package is not
     * installed.
     */
    static boolean checkLagfixPackage(Context context) {
        if (context != null) {
            try {
                context.getPackageManager().getPackageInfo("com.tegrak.lagfix", PackageManager.GET_ACTIVITIES);
                detectedPath = "com.tegrak.lagfix";
                return true;
            }
            catch (Exception ignored) {
            }
        }

        return false;
    }

    /**
     * Digit 1 is left out, so the shell which check does not run on this path. checkSuExec still
     * runs first.
     */
    public static boolean isRooted(Context context) {
        String osCheckList = "0234";
        return checkRootList(context, osCheckList);
    }

    /**
     * Digits are found with indexOf, so their order and any repeats make no difference and other
     * characters are ignored. "" runs none of the numbered checks, while null runs all five.
     * Returns true at the first hit; for example, "24" runs checkSuExec, then test-keys, then
     * userSU.apk.
     */
    public static boolean checkRootList(Context context, String arr) {
        // check list (0: Superuser.apk, 1: su binary, 2: test-keys, 3: lagfix package, 4: userSU.apk)
        String osCheckList = arr;
        if(Logger2.DEBUG) Logger2.d("osCheckList: "+osCheckList);
        // Runs before and regardless of the list, so a hit here ends the whole check.
        if(checkSuExec(context) ) {
                return true;
        }

        if (osCheckList != null) {
            if (osCheckList.indexOf("0") != -1) {
                if (checkSuperuserApk()) {
                    return true;
                } else if(Logger2.DEBUG) {
                    Logger2.d("osCheck 0 ok");
                }
            }

            if (osCheckList.indexOf("1") != -1) {
                if (checkSuBinary()) {
                    return true;
                } else if(Logger2.DEBUG) {
                    Logger2.d("osCheck 1 ok");
                }
            }

            if (osCheckList.indexOf("2") != -1) {
                if (checkTestKeys()) {
                    return true;
                } else if(Logger2.DEBUG) {
                    Logger2.d("osCheck 2 ok");
                }
            }

            if (osCheckList.indexOf("3") != -1) {
                if (checkLagfixPackage(context)) {
                    return true;
                } else if(Logger2.DEBUG) {
                    Logger2.d("osCheck 3 ok");
                }
            }

            if (osCheckList.indexOf("4") != -1) {
                if (checkUserSuApk()) {
                    return true;
                } else if(Logger2.DEBUG) {
                    Logger2.d("osCheck 4 ok");
                }
            }
        }else{
            // no list given: run every check
            if (checkSuperuserApk()) {
                return true;
            }
            if (checkSuBinary()) {
                return true;
            }
            if (checkTestKeys()) {
                return true;
            }

            if (checkLagfixPackage(context)) {
                return true;
            }
            if (checkUserSuApk()) {
                return true;
            }
        }
        return false;
    }

    static boolean checkSuExec(Context context) {
        Runtime rt = Runtime.getRuntime();
        Process pro = null;
        try {
            // Success only means exec started a process named su. The process is destroyed at
            // once, without waiting for it or reading its output.
            pro = rt.exec("su");

            pro.destroy();
            detectedPath = "run su";

            return true;
        } catch (Exception e) {

            // su could not be run: look for known root packages
            if (isPackageInstalled(context,"s.spapafree.freebank"))
            {
                return true;
            }

            if (isPackageInstalled(context,"eu.chainfire.supersu"))
            {
                return true;
            }

            if (isPackageInstalled(context,"com.stump"))
            {
                return true;
            }

            if (isPackageInstalled(context,"com.geohot.towelroot"))
            {
                return true;
            }

            if (isPackageInstalled(context,"spapa.spapasu.freesu"))
            {
                return true;
            }


        }

        // Reached only when exec threw and none of the listed packages were found.
        return false;
    }

    /**
     * Returns true when ANDROID_ID is null or MODEL equals "google_sdk" ignoring case; otherwise
     * it returns true only if TAGS contains "test-keys". For example, a device with an id and TAGS
     * "release-keys" returns false.
     */
    public static boolean hasValidAndroidId(Context context) {
        String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        boolean isEmulator = "google_sdk".equalsIgnoreCase(android.os.Build.MODEL);

        if (androidId!=null && !isEmulator) {

            if(Logger2.DEBUG)Logger2.d("android_id: "+androidId);
            // Device found...
            String buildTags = Build.TAGS;
            if(buildTags != null && buildTags.contains("test-keys")){
                if(Logger2.DEBUG)Logger2.d("buildTags: "+buildTags);
                return true;
            }else{
                return false;
            }

        }

        // No Android ID, or the emulator model
        return true;
    }

    /**
     * Looks up the package that owns the given class and compares only signatures[0]; any further
     * signatures are only logged. NameNotFoundException gives false, and other exceptions
     * propagate to the caller.
     */
    public static boolean hasProperSignature(Context context, Class<?> componentName) {
        try {
            ComponentName comp = new ComponentName(context, componentName);
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(comp.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = pinfo.signatures;
            if(Logger2.DEBUG) {
                for (int i = 0; i < signatures.length; i++) {
                    Logger2.d(signatures[i].toCharsString());
                }
            }
            if (expectedSignature.equals(signatures[0].toCharsString())) {
                Logger2.d("package has been signed with the proper key");
                return true;
            }
            Logger2.d("package signed with a invalid key");
        }
        catch (PackageManager.NameNotFoundException ignored) {
        }

        return false;

    }

    /**
     * Any exception from getApplicationInfo counts as not installed, and only a package that is
     * found sets detectedPath.
     */
    public static boolean isPackageInstalled(Context context , String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getApplicationInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            //app is not installed
            return false;
        }
        //app is installed
        detectedPath = packageName;
        return true;
    }

}
