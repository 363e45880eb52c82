/*
 * Builds the signed and encrypted status report that a native protection engine exchanges with a
 * token server, and runs the on-device checks that feed it. A single instance, created through
 * getInstance, loads the native libraries and keeps the server settings that setAppInfo creates.
 * generateToken drives the whole flow: it fetches a challenge, calls generateEncResponse (which
 * wraps generateResponse), derives a nonce through the native getNonce, checks that all installed
 * APK splits share one signing certificate, and then requests the token. Every step appends short
 * progress codes to the shared static statusLog, and error responses embed that log.
 */
package dorlato.codeguard.engine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.norsania.mi.ocr.CodeGuardManager;
import com.norsania.mi.ocr.Base64Decoder;
import com.norsania.mi.ocr.ApkFileUtils;
import com.norsania.mi.ocr.Logger2;
import com.norsania.mi.ocr.RootDetector;
import com.norsania.mi.ocr.ServerConfig;
import com.norsania.mi.ocr.ByteArrayUtils;
import com.norsania.mi.ocr.HexUtil;
import com.norsania.mi.ocr.RootDetectorEx;
import com.norsania.mi.ocr.NativeLibraryNames;
import com.norsania.mi.ocr.SymmetricCipher;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class MainService
{

    /**
     * Server settings from setAppInfo, later filled by parseServerConfig; it stays null until
     * setAppInfo runs, so the response, error and token methods, which read it, must be called
     * after setAppInfo.
     */
    private ServerConfig config;

    /**
     * Shared singleton; only getInstance creates it, under the class lock.
     */
    private static MainService instance;
    /**
     * Context from the most recent getInstance call; each call replaces it, even when the instance
     * already exists.
     */
    private static Context appContext;

    /**
     * Client for the challenge and token requests; the constructor always creates it, and
     * setUpdater and generateToken only create one when it is null.
     */
    private CodeGuardChecker updater;
    /**
     * Caller data kept in Base64 form; when it is null or empty, generateResponse turns off the
     * rooting flag and leaves the "!" segment to the device-match path.
     */
    private String etcData = null;
    /**
     * Only used as the message of the "4" error that generateResponse returns when the native
     * start call yields null.
     */
    private String category = null;
    /**
     * Written by computeOsStatus on the executor thread and reset at the start of each
     * generateResponse; it decides whether a detected path is appended after "!".
     */
    private boolean deviceMatched = false;
    /**
     * When true, the plain response gets an "[ETOKEN]" prefix before encryption, and a returned
     * token that contains that marker is decrypted.
     */
    private boolean encToken = false;
    private boolean isEnabled = true;
    private String deviceInfo;
    
    /**
     * Static breadcrumb trail shared by all code here, including the static engineExist; codes are
     * only appended, except in buildErrorResponse, which trims it and replaces '#' in it.
     */
    static String statusLog = "E0";
    
    public static final String ENGINE_NAME = "libCodeGuard.so";
    public static final String ENGINE_NAME_DOWN = ENGINE_NAME + ".down";
    
    /**
     * Field separator of every response string; '#' is replaced by '_' in device info and
     * statusLog so that those values cannot create an extra separator.
     */
    public static final String DELIMETER = "##";

    /**
     * Private so that getInstance is the only way to create the instance; the native libraries are
     * loaded once, when the singleton is first built.
     */
    private MainService(Context context)
    {
        this.deviceInfo = getDeviceInfo();
        updater = new CodeGuardChecker(context);
        loadEngineLibraries();
    }

    /**
     * Reads the first X.509 certificate from the stream and hashes its full DER encoding, not only
     * the key, then Base64-encodes the digest with no line breaks. Two APKs signed with the same
     * certificate therefore give equal strings.
     */
    private String certificateSha256(InputStream signerCertStream) throws NoSuchAlgorithmException, CertificateException{
        
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(signerCertStream);
        MessageDigest sha256 = MessageDigest.getInstance("SHA256");
        sha256.update(certificate.getEncoded());
        String publicKeySha256 = Base64.encodeToString(sha256.digest(), Base64.NO_WRAP);
        return publicKeySha256;
    }
    /**
     * Shortcut for an error response whose statusLog ends in an empty "()".
     */
    private String formatError(String err)
    {
        return buildErrorResponse(err, "");
    }

    /**
     * Produces key##tag/deviceInfo##E101_ENGINE_LOAD_ERROR<err>(statusLog)##location. With err
     * "3", the third field starts with E101_ENGINE_LOAD_ERROR3, which generateEncResponse detects
     * so that it can pass the error through unencrypted.
     */
    private String buildErrorResponse(String err, String message){

        // Keeps the log bounded: a 1200-character log becomes its first 500 characters, "--", and
        // its last 500, which is 1002 in all. The trimmed value replaces the static field, so
        // later calls start from it.
        int statusLength = statusLog.length();
        if(statusLength > 1000)
            statusLog = statusLog.substring(0, 500) + "--"
                    + statusLog.substring(statusLength - 500);

        // The message is appended to the stored log itself, so repeated errors keep adding "(...)"
        // groups until the next trim.
        statusLog = statusLog.replace('#', '_');
        statusLog += "(" + message + ")";

        String key = config.getKey();
        String errorResponse = key + DELIMETER 
                + CodeGuardChecker.sLogTag   + "/"
                + deviceInfo     + DELIMETER
                + "E101_ENGINE_LOAD_ERROR"
                + err       + "(" + statusLog + ")"  + DELIMETER 
                + config.getLocationString();

        return errorResponse;
    }
    
    /**
     * Always returns an opaque value: the SHA-1 of the chosen status text (by default the passed
     * result), encrypted with the fixed scheme key and IV and then Base64-encoded. Equal status
     * text always gives the same output, so the server can compare values without seeing the text.
     */
    private String computeOsStatus(String result, boolean useDeviceCheck, boolean checkRooting, String deviceId, String deviceExId)
    {
        String status = result;
        Logger2.d("checkOSStatus start");
        String ENG_SCHEME_KEY = "ENGINE_SCHEME_KEY_HEX_PLACEHOLDER";
        String ENG_SCHEME_IV = "ENGINE_SCHEME_IV_HEX_PLACEHOLDER";
        byte key[] = HexUtil.fromHex(ENG_SCHEME_KEY);
        byte iv[] = HexUtil.fromHex(ENG_SCHEME_IV);
        SymmetricCipher scrypt = new SymmetricCipher(key, iv);
        try
        {
            // Rooting mode wins over device checks and uses a fixed label, so no detector runs and
            // deviceMatched keeps its current value.
            if (checkRooting)
            {
                status = "OS_modification_by_rooting_info";
            } else
            if (useDeviceCheck)
                if (deviceExId != null && deviceExId.length() > 0)
                {
                    // A non-empty extended list selects the extended detector; otherwise the basic
                    // detector runs on deviceId. A match replaces the status with the path that
                    // the detector recorded.
                    deviceMatched = RootDetectorEx.checkRootList(appContext, deviceExId);
                    Logger2.d("DeviceManagerEx : " + deviceMatched);
                    if (deviceMatched)
                    {
                        status = RootDetectorEx.detectedPath;
                        Logger2.d("source : " + RootDetectorEx.detectedPath);
                    }
                } else
                {
                    deviceMatched = RootDetector.checkRootList(appContext, deviceId);
                    Logger2.d("DeviceManager : " + deviceMatched);
                    if (deviceMatched)
                    {
                        status = RootDetector.detectedPath;
                        Logger2.d("source : " + RootDetectorEx.detectedPath);
                    }
                }
        }
        catch(Exception e)
        {
            // A detector failure is only logged; hashing goes on with whatever status was set
            // before the exception.
            statusLog += ",E32.4";
        }
        MessageDigest md;
        try
        {
            md = MessageDigest.getInstance("SHA1");
        }
        catch(NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            throw new IllegalArgumentException(e.toString());
        }
        md.reset();
        // getBytes uses the platform default charset, so the digest depends on how the status text
        // encodes on the device.
        md.update(status.getBytes());
        byte osdigest[] = md.digest();
        byte osdigest2[] = scrypt.encrypt(osdigest);
        status = Base64Decoder.encode(osdigest2);
        return status;
    }

    /**
     * Hashes the engine library in nativeLibraryDir with MD5 or SHA-256 and compares it with the
     * Base64-decoded expected hash. It returns false when the directory is null, the file is
     * missing, the digests differ, or anything throws. statusLog records the outcome: E19.7 for a
     * match and E19.8 for a mismatch.
     */
    public static boolean engineExist(ApplicationInfo appInfo, String hash, boolean md5)
    {
        boolean result = false;

        statusLog += ",E19.1";
        try {
            String name = appInfo.nativeLibraryDir;
            if(name==null)
                return false;
            
            name += "/" + MainService.ENGINE_NAME;
            Logger2.d("libPath = " + name);
            File libFile = new File(name);
            if(libFile.exists())
            {
                statusLog += ",E19.6";
                // The buffer is sized from available() and filled by a single read, which is taken
                // as the whole file.
                FileInputStream libStream = new FileInputStream(libFile);       
                byte[] libBytes = new byte[libStream.available()];
                libStream.read(libBytes);
                libStream.close();

                byte appLib[] = null;
                MessageDigest md = MessageDigest.getInstance(md5?"MD5":"SHA-256");
                md.update(libBytes);
                appLib = md.digest();
                Logger2.e("inapps lib = " + Base64Decoder.encode(appLib));
                boolean libTest = ByteArrayUtils.arraysEqual(appLib, Base64Decoder.decode(hash));
                if(libTest)
                {
                    result = true;
                    statusLog += ",E19.7";
                    Logger2.d("Engine checksum ok");
                }
                else
                {
                    statusLog += ",E19.8";
                }
            }
            else
            {
                Logger2.e("file not exists");
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * Each library load sits in its own try block, so one failure is recorded in statusLog and
     * does not stop the next load; the constructor never sees these errors.
     */
    private void loadEngineLibraries() {
        try {
            statusLog += ",E19.101";
            Logger2.d("loadEngine, load lib ok 3");
        }catch(UnsatisfiedLinkError e) {

            statusLog += ",E19.102:" + e.toString();
            Logger2.e("Engine libary load fail: " + e);
        }catch(Exception e) {

            statusLog += ",E19.103";
            Logger2.e("Engine libary load fail: " + e);
        }
        try {
            
            statusLog += ",E19.10";
            // An UnsatisfiedLinkError's text enters statusLog here, and the later native calls can
            // fail in the same way.
            System.loadLibrary(NativeLibraryNames.getFirstLibrary());
            statusLog += ",E20.20";
            Logger2.d("loadEngine, load lib ok 1");

        }catch(UnsatisfiedLinkError e) {

            statusLog += ",E21:" + e.toString();
            Logger2.e("Engine libary load fail: " + e);
        }catch(Exception e) {

            statusLog += ",E21.11";
            Logger2.e("Engine libary load fail: " + e);
        }
        try {
            statusLog += ",E19.11.1";
            System.loadLibrary(NativeLibraryNames.getSecondLibrary());
            statusLog += ",E20.21";
            Logger2.d("loadEngine, load lib ok2 ");
        }catch(UnsatisfiedLinkError e) {

            statusLog += ",E21:" + e.toString();
            Logger2.e("Engine libary load fail: " + e);
        }catch(Exception e) {

            statusLog += ",E21.11";
            Logger2.e("Engine libary load fail: " + e);
        }
    }

    /**
     * Returns false only when two signature entries in the APK directory give different
     * certificate fingerprints, and stores the mismatching fingerprint with the manager first.
     * Every other case returns true: the source path has no base.apk, the directory is missing or
     * cannot be listed, or the scan finds no mismatch.
     */
    private boolean checkApkFingerprint(Context context) {

        String sourceDir = context.getApplicationInfo().sourceDir;

        int indexOf = sourceDir.indexOf("base.apk");
        if(indexOf == -1) return true;

        String apkPath = "";

        try {
            // Keeps everything before "base.apk", which is the directory that holds the base APK
            // and any split APKs.
            apkPath = sourceDir.substring(0, indexOf);
        } catch (Exception e) {

        }
        Logger2.d("base apk fingerprint = " + apkPath);
        if(TextUtils.isEmpty(apkPath)) return true;

        File apkDir = new File(apkPath);
        if(!apkDir.exists()) return true;

        String[] list = apkDir.list();
        if(list == null) return true;

        String orgfingerPrint = null;
        // Names that contain ".apk" but do not end with it are skipped; an exception on one file
        // is swallowed, and the scan goes on with the next file.
        for (int i = 0; i < list.length; i++) {
            if(list[i].contains(".apk")) {
                try {
                    Logger2.d("file name = " + list[i]);
                    if (list[i].endsWith(".apk")) {
                        String path = apkPath + "/" + list[i];
                        try (ZipFile zipFile = new ZipFile(path)) {
                        Enumeration<? extends ZipEntry> entryEnum = zipFile.entries();
                        while (entryEnum.hasMoreElements()) {
                            ZipEntry zipEntry = entryEnum.nextElement();
                            String proName = zipEntry.getName();

                            // Matches entries whose first path segment is META-INF,
                            // case-insensitively, and whose text after the first dot is RSA; for
                            // example, META-INF/CERT.RSA gives "RSA".
                            if (proName.split("/")[0].equalsIgnoreCase("META-INF") &&
                                    proName.substring(proName.indexOf(".") + 1).equalsIgnoreCase("RSA")) {
                                InputStream is = zipFile.getInputStream(zipEntry);
                                String fingerPrint = "";
                                try {
                                    // A certificate that fails to parse leaves the fingerprint
                                    // empty, and that empty value then differs from any real
                                    // fingerprint.
                                    fingerPrint = certificateSha256(is);
                                } catch (Exception e) {

                                } finally {
                                    is.close();
                                }
                                Logger2.d("fingerprint = " + fingerPrint);
                                // The first fingerprint found becomes the reference, and each
                                // later one must equal it; a base APK and a split signed with the
                                // same certificate both give the same string.
                                if (orgfingerPrint == null) {
                                    orgfingerPrint = fingerPrint;
                                } else {
                                    if (!orgfingerPrint.equals(fingerPrint)) {
                                        CodeGuardManager.getInstance().setFingerPrintErrorMsg(fingerPrint);
                                        return false;
                                    }
                                }
                            }
                        }
                        }
                    }
                } catch(Exception e) {
                    if(Logger2.DEBUG)
                        e.printStackTrace();
                }
            }
        }
        return true;
    }
    
    /**
     * Returns the same instance on every call and only creates it on the first one. appContext is
     * updated each time, so static code that reads it uses the latest context passed in.
     */
    public static MainService getInstance(Context applicationContext)
    {
        synchronized(MainService.class)
        {
            if(instance == null)
            {
                instance = new MainService(applicationContext);
            }
            appContext = applicationContext;
            
            return instance;
        }
    }
    
    public static String getStatusLog()
    {
        return statusLog;
    }

    
    
    
    /**
     * Implemented in the loaded native library; calling it before a successful load throws
     * UnsatisfiedLinkError.
     */
    public native String getNonce(String hashKey, String challenge);

    /**
     * Used by generateToken with the split and mix flags it collects; its errors are turned into
     * an error response there.
     */
    public native String getNonce(String hashKey, String challenge, boolean isMix, boolean isSplit);
    
    /**
     * generateResponse times this call and places its result in the fourth field of the response.
     */
    public native String start(String token, String challenge, String prefix, String etcData, String engineName);


    /**
     * Splits the 32-byte derived key into a 16-byte cipher key and a 16-byte IV, then decrypts the
     * data with them.
     */
    private byte[] decryptBytes(String keyString, String ivString, byte encData[])
            throws NoSuchAlgorithmException
    {
        // Derivation is deterministic, so the same key string and IV string always give the same
        // cipher key and IV.
        byte key [] = deriveKey(keyString, ivString);
        byte encryptKey [] = ByteArrayUtils.subArray(key, 0, 16);
        byte init [] = ByteArrayUtils.subArrayFrom(key, 16);
        SymmetricCipher scrypt = new SymmetricCipher(encryptKey, init);
        byte decrypted [] = scrypt.decrypt(encData);
        return decrypted;
    }
    
    /**
     * Builds MODEL/ID/RELEASE from Build; if this fails, it returns an empty string instead of
     * throwing.
     */
    private String getDeviceInfo(){
        String deviceInfo = "";
        try {
            deviceInfo = new StringBuffer()
                .append(Build.MODEL)
                .append("/")
                .append(Build.ID)
                .append("/")
                .append(Build.VERSION.RELEASE)
                .toString();
            // Keeps the DELIMETER split unambiguous when a build field contains '#'.
            deviceInfo = deviceInfo.replace('#', '_');
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }
    
    /**
     * Decrypts a Base64 token, using the fixed prefix and the given pass as key material; pass is
     * the server host here. Failures never throw: they return a formatted retry token that carries
     * the exception message.
     */
    private String decryptToken(String pass, String encToken)
    {
        Logger2.d("generateToken, decrypt : " + encToken);
        byte enc[];
        try
        {
            String keyString = "KS_PASSWD_PREFIX_PLACEHOLDER";
            String ivString = pass;
            enc = Base64Decoder.decode(encToken);
            byte dec[] = decryptBytes(keyString, ivString, enc);
            return new String(dec);
        }
        catch(Exception e)
        {
            Logger2.d("generateToken, decryptKsPasswd fail");
            // A failed decode or decrypt is turned into a token-shaped error, so callers of
            // generateToken always receive a string.
            return CodeGuardManager.formatToken("CG_RETRY01", "token decryption fail", "CG_RETRY(" + e.getMessage() + ")");
        }
    }

    /**
     * Returns 32 bytes: the first 16 bytes of SHA-1 applied 1024 times to keyString+ivString,
     * followed by the first 16 bytes of one further SHA-1 of that 20-byte result.
     */
    private byte[] deriveKey(String keyString, String ivString)
            throws NoSuchAlgorithmException
    {
        byte key[] = null;
        byte salt[] = (keyString + ivString).getBytes();
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        key = salt;
        // Each round hashes the previous 20-byte digest; only the first round hashes the raw
        // concatenated text.
        for(int i = 0; i < 1024; i++)
            key = md.digest(key);
        byte encryptKey[] = ByteArrayUtils.subArray(key, 0, 16);
        byte encryptKey2[] = md.digest(key);
        byte encryptKey3[] = ByteArrayUtils.subArray(encryptKey2, 0, 16);
        byte merge[] = ByteArrayUtils.concat(encryptKey, encryptKey3);
        return merge;
    }
    
    /**
     * Gathers the state the server checks and calls the native start. On success it returns
     * key##version/deviceInfo@ms[!extra]*osStatus##nativeResult##location. A null native result or
     * an exception gives an error response instead, so a string is returned on every path except a
     * throw from the first config refresh. Each call resets deviceMatched before the OS check sets
     * it again.
     */
    public String generateResponse(boolean useDeviceCheck, boolean checkRooting)
    {
        long time = -1;
        statusLog += ",E32";
        Logger2.d("mBinder, generateResponse...");
        String res = null;
        deviceMatched =false;
        // Without a known host, a fresh challenge is fetched and parsed first; a result that
        // starts with the network-error marker leaves config unchanged.
        if(TextUtils.isEmpty(config.serviceHost)){
            statusLog += ",E32.5.2";
            Logger2.d("mBinder, challenge or rule isEmpty osstatus");
            String challenge = updater.requestChallenge(config.name + config.target + 1);  
            if(challenge != null && !challenge.startsWith("E101_NET_ERROR")){
                config.parseServerConfig(challenge);
                String rcl = updater.getRcl();
                if(rcl != null && rcl.length() > 0){
                    // The prefix is the part of rcl after the first serviceHost.length()
                    // characters, so rcl must be at least that long; for example, rcl "abcdef"
                    // with host "abc" gives "def".
                    config.prefix = rcl.substring(config.serviceHost.length());
                }
            }
        }

        try{
            // Without caller data, rooting mode is turned off, so the device detectors decide the
            // OS status.
            if(etcData == null || etcData.length() == 0){
                Logger2.e("mBinder, generateResponse etcData is null");
                checkRooting = false;
            }
            
            try {
                // The OS check runs on its own thread so that it can be bounded to 5 seconds.
                // shutdown only stops new tasks, so a check that times out is not cancelled and
                // keeps running.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Future<String> future = executor.submit(new OsCheckTask(config.serviceHost, useDeviceCheck, checkRooting, config.serviceTag, config.prefix));
                executor.shutdown();
                // On success, extraInfo receives the encrypted digest that computeOsStatus
                // returns.
                config.extraInfo = future.get(5000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
                // On timeout, interrupt or task failure, this computes the same value that
                // computeOsStatus gives when no detection changes its starting status, which is
                // the encrypted SHA-1 of serviceHost.
                String ENG_SCHEME_KEY = "ENGINE_SCHEME_KEY_HEX_PLACEHOLDER";
                String ENG_SCHEME_IV = "ENGINE_SCHEME_IV_HEX_PLACEHOLDER";
                byte key[] = HexUtil.fromHex(ENG_SCHEME_KEY);
                byte iv[] = HexUtil.fromHex(ENG_SCHEME_IV);
                SymmetricCipher scrypt = new SymmetricCipher(key, iv);
                byte osdigest2[];
                try {
                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    md.reset();
                    md.update(config.serviceHost.getBytes());
                    byte osdigest[] = md.digest();
                    osdigest2 = scrypt.encrypt(osdigest);
                    String result = Base64Decoder.encode(osdigest2);
                    config.extraInfo = result;
                    
                }
                catch(NoSuchAlgorithmException e1)
                {
                    e.printStackTrace();
                }
            } 
        }catch(Exception e) {
            String result = ",E32.5(" + e.getMessage() + ")";
            statusLog += result;
            // Any other failure stores a readable error marker in place of the digest, and
            // generateResponse continues.
            config.extraInfo = "OS_CHECK_ERR001" + "(" + e.toString() + ")";
        }

        try{
            Logger2.e("mBinder, generateResponse, deviceStatus: " + config.extraInfo);
            Logger2.e("MainService.STATUS = "+getStatusLog());

            // Refetches the configuration when host or port is still missing, because the native
            // call below needs both.
            if(TextUtils.isEmpty(config.serviceHost) 
                    || TextUtils.isEmpty(config.servicePort)){
                statusLog += ",E32.5.1";
                Logger2.d("mBinder, challenge or rule isEmpty");
                String challenge = updater.requestChallenge(config.name + config.target + 1); 
                if( challenge != null && !challenge.startsWith("E101_NET_ERROR")){
                    config.parseServerConfig(challenge);
                    String rcl = updater.getRcl();
                     if (rcl != null && rcl.length() > 0) {
                         config.prefix = rcl.substring(config.serviceHost.length());
                     }
                }
            }

            long startTime = System.currentTimeMillis();
            
            // Wall-clock time around this call becomes the "@" field of the response.
            res = start(
                    config.serviceHost, config.servicePort, config.name, config.target, config.token);
            
            
            long endTime = System.currentTimeMillis();
            long runTime = endTime - startTime; // -- 수행 시간을 구합니다.
            time = runTime;
            
            StringBuffer sb = new StringBuffer();
			sb.append(config.getKey()).append(DELIMETER);

            // Version comes from the manager; if it is empty, the stored ENGINE_VERSION is used,
            // and if none is stored, "0.0".
            String version = CodeGuardManager.getInstance().getEngineVersion();
            if(TextUtils.isEmpty(version)) {
                SharedPreferences preferences = appContext.getSharedPreferences("CodeGuardPref", Context.MODE_PRIVATE);
                if(preferences.contains("ENGINE_VERSION"))
                    version = preferences.getString("ENGINE_VERSION", "0.0");
                else
                    version = "0.0";
            }
			sb.append(version).append("/").append(deviceInfo).append("@").append(time);
			
            // Caller data takes priority. Without it, a device match appends the Base64 of the
            // detected path: from the extended detector when a prefix is set, otherwise from the
            // basic one.
            if(etcData != null){
                sb.append("!").append(etcData);
            }else if(deviceMatched){
                sb.append("!");
                if(config.prefix != null && config.prefix.length() > 0)
                    sb.append(Base64Decoder.encode(RootDetectorEx.detectedPath.getBytes()));
                else
                    sb.append(Base64Decoder.encode(RootDetector.detectedPath.getBytes()));
            }
            sb.append("*").append(config.extraInfo);
            sb.append(DELIMETER);
            if(res == null)
            {
                // A null native result gives error "4", with category as its message.
                return buildErrorResponse("4", category);
            } else {
                // For this error code, the process whose pid, as text, equals config.token is
                // looked up, and its name is appended to the native result; a SecurityException
                // leaves the result unchanged.
                if(res.contains("E101_ENGINE_LOAD_ERROR0_120")) {
                    try
                    {
                        ActivityManager am = (ActivityManager) appContext.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
                        Iterator i = l.iterator();
                        while(i.hasNext()) {
                            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo)(i.next());

                            if( (info.pid + "").equals(config.token)) {
                                res += "_" + info.processName;
                                break;
                            }
                        }
                    }
                    catch(SecurityException se) {
                    }
                }
            }

            sb.append(res);
            sb.append(DELIMETER);
            sb.append(config.getLocationString());
            res = sb.toString();

            // A link error in the response resets the stored engine version to "0.0", the same
            // value the version fallback uses.
            if(res != null && res.indexOf("UnsatisfiedLinkError") != -1){
                try {
                    statusLog += ",E32.6";
                    SharedPreferences.Editor editor = appContext.getApplicationContext().getSharedPreferences("CodeGuardPref", Context.MODE_PRIVATE).edit();
                    editor.putString("ENGINE_VERSION", "0.0");
                    editor.commit();
                }catch( Exception e){

                }
            }
            Logger2.d("mBinder, generateResponse res: " + res);
            return res;

        }catch( UnsatisfiedLinkError e){

            // Link errors map to error code "3" with an empty message, and other exceptions to
            // code "2" with the exception message.
            String ret = formatError("3");
            Logger2.e("mBinder, generateResponse Error: " + e.getMessage());
            e.printStackTrace();
            return ret;
        }catch( Exception e){

            String ret = buildErrorResponse("2", e.getMessage());
            Logger2.e("mBinder, generateResponse Exception: " + e.getMessage());
            e.printStackTrace();
            return ret;
        }
    }   
    
    /**
     * Returns null and engine-load error responses unchanged, so they stay readable. Any other
     * response is optionally prefixed with "[ETOKEN]", encrypted with the fixed scheme key and IV,
     * and Base64-encoded.
     */
    public String generateEncResponse(boolean useDeviceCheck, boolean checkRooting)
    {
        String res = generateResponse(useDeviceCheck, checkRooting);

        Logger2.d("response1: " + res);

        if(res == null || res.indexOf("E101_ENGINE_LOAD_ERROR") != -1)
            return res;

        Logger2.d("isEncToken: " + encToken);

        if(encToken) {
            res = "[ETOKEN]" + res;
        }
        
        Logger2.d("response2: " + res);
        
        String ENG_SCHEME_KEY = "ENGINE_SCHEME_KEY_HEX_PLACEHOLDER";
        String ENG_SCHEME_IV = "ENGINE_SCHEME_IV_HEX_PLACEHOLDER";
        byte key[] = HexUtil.fromHex(ENG_SCHEME_KEY);
        byte iv[] = HexUtil.fromHex(ENG_SCHEME_IV);
        SymmetricCipher scrypt = new SymmetricCipher(key, iv);
        // getBytes uses the default charset, so the server must decode the decrypted bytes with a
        // matching charset.
        byte encres[] = res.getBytes();
        byte encres2[] = scrypt.encrypt(encres);
        String encres3 = Base64Decoder.encode(encres2);
        return encres3; 
    }
   
    /**
     * Configures the updater with the server URL and timeout, fetches a challenge, and, unless
     * that challenge is a network error, sends the encrypted response together with a native nonce
     * to requestToken. On a network error, the challenge string itself is returned as the token.
     */
    public String generateToken(String server, int timeout, boolean useDeviceCheck, boolean checkRooting)
    {
        Logger2.d("mBinder, generateToken, serverUrl: " + server);
        String token = null;
        
        if(updater == null){
            updater = new CodeGuardChecker(appContext);
        }
        updater.setServerUrl(server);
        updater.setTimeout(timeout);
        updater.setAppInfo(config.name,  config.target);
        String cert = CodeGuardManager.getInstance().getCert(appContext);
        // Without a stored certificate, an update check runs before the challenge request.
        if(TextUtils.isEmpty(cert)) {
            Logger2.d("mBinder, generateToken, serverUrl: " + server);
            updater.checkForUpdate();
        }

        token = updater.requestChallenge(config.name + config.target + 1);  
        String net_error = "E101_NET_ERROR";

        Logger2.d("mBinder, generateToken, check NET_ERROR: " +token.indexOf(net_error));

        // Only a challenge that does not start with the network-error marker is parsed and acted
        // on.
        if(!token.startsWith("E101_NET_ERROR") ){
            config.parseServerConfig(token);
            String rcl = updater.getRcl(); 

            if (rcl != null && rcl.length() > 0) {
                config.prefix = rcl.substring(config.serviceHost.length());
            }
            String res = generateEncResponse(useDeviceCheck, checkRooting);
            boolean unZipOs = CodeGuardManager.getInstance().checkZipOS14(); 
            String nonce =  null;
            String hash_key = updater.getKey2();
            // A failed unzip check replaces the encrypted response with an error token; the token
            // request below still runs, with that error as payload.
            if(!unZipOs) {
                res = CodeGuardManager.formatToken("CG_CONN_ENGINE01", "unZip error : " + CodeGuardManager.getInstance().getUnZipErrorMsg(), "CG_CONN_ENGINE");
            }

            boolean isMix = updater.isMix();
            boolean isSplit = false;
            Logger2.e("isSplit0 = " + isSplit);
            try {
                String pkgName = appContext.getPackageName();
                ApplicationInfo pkgInfo = appContext.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                if (pkgInfo != null){
                    if(pkgInfo.metaData != null) {
                        // The split-required manifest meta-data flag is read first; if it is false
                        // or missing, the updater's own split flag is used.
                        isSplit = pkgInfo.metaData.getBoolean("com.android.vending.splits.required");
                        Logger2.e("com.android.vending.splits.required = " + isSplit);
                    }
                }
            } catch(Exception e) { }
            Logger2.e("isSplit1 = " + isSplit);
            if(!isSplit)
                isSplit = updater.isSplit();

            Logger2.e("hashFromJNI for isMix = " + isMix);
            Logger2.e("hashFromJNI for isSplit = " + isSplit);
            
            try{
                // The nonce key comes from the updater. When it is empty, the hex SHA-256 of
                // serviceHost is used instead, and the challenge argument is serviceHost in both
                // cases.
                if(!TextUtils.isEmpty(hash_key)){
                    Logger2.e("hashFromJNI for hash_key");
                    Logger2.e("getNonce : " + isMix + " , " + isSplit);
                    nonce = getNonce(hash_key, config.serviceHost, isMix, isSplit);
                } else {
                    byte[] hash_arr = ApkFileUtils.digest2("SHA-256", config.serviceHost.getBytes()); 
                    hash_key = HexUtil.encodeStr(hash_arr);
                    Logger2.e("hashFromJNI for challenge");
                    Logger2.e("getNonce : " + isMix + " , " + isSplit);
                    nonce = getNonce(hash_key, config.serviceHost, isMix, isSplit);
                }
                Logger2.e("hashFromJNI = " + nonce);
                
            }catch(UnsatisfiedLinkError e){
                e.printStackTrace();
                // A failed native call puts an error response in place of the nonce, and the token
                // request still runs.
                nonce = buildErrorResponse("3",e.getMessage());
            }catch(Exception e){
                e.printStackTrace();
                nonce = buildErrorResponse("3",e.getMessage());
            }

            try {
                // A signing-certificate mismatch among the installed APKs replaces the response
                // with a fingerprint error token.
                if(!checkApkFingerprint(appContext)) {
                    res = CodeGuardManager.formatToken("CG_CONN_ENGINE01", "FingerPrint error(" + CodeGuardManager.getInstance().getFingerPrintErrorMsg() + ")", "CG_CONN_ENGINE");
                }
            } catch (Exception e) {

            }
            net_error = "E101_ENGINE_LOAD_ERROR0_12";
            Logger2.d("mBinder, generateToken, check " + net_error + ": " +res.indexOf(net_error));
            if(res.indexOf(net_error) != -1){
                net_error = "E101_ENGINE_LOAD_ERROR0_120";
                int index0 = res.indexOf(net_error);
            }
            // The response, whether encrypted or an error token, is sent together with the nonce.
            token = updater.requestToken(res, nonce);
            if(encToken) {
                // Everything after the length of the marker is decrypted, with serviceHost as the
                // pass; this expects the marker at the start of the token.
                if(token.contains("[ETOKEN]")) {
                    String t = token.substring("[ETOKEN]".length());
                    token = decryptToken(config.serviceHost, t);
                }
            }
        }

        return token;
    }
    
    /**
     * The first call creates the config, and later calls only replace its identity, so server
     * settings that were parsed earlier are kept. The pid is stored as text.
     */
    public void setAppInfo(int pid, String name, String target)
    {
        statusLog += ",E30";
        Logger2.d("mBinder, setAppInfo: " + name +", " +target);
        if(this.config == null){
            this.config = new ServerConfig(name, target, pid + "");
        }else{
            this.config.setIdentity(name, target, pid + "");
        }
    }
    

    
    public PackageManager getPackageManager(){
        
        return appContext.getApplicationContext().getPackageManager();
    }

    public ApplicationInfo getApplicationInfo(){
        return appContext.getApplicationContext().getApplicationInfo();
    }
    
    
    /**
     * Returns null until setAppInfo has created the config.
     */
    public String getServerCert(){
        if(config != null)
            return config.certificateData;
        return null;
    }
    
    public void setEncToken(boolean enc){
        this.encToken = enc;
    }
    
    /**
     * Creates the updater only when it is null; otherwise the existing one and its settings stay
     * in use.
     */
    public void setUpdater(Context context) {
        if(updater == null)
            updater = new CodeGuardChecker(context);
    }

    public void setServer(String url) {
        updater.setServerUrl(url);
    }
	
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Ends the updater's session, if one exists.
     */
    public void clearSesstion() {
        if(updater != null)
            updater.sessionOut();
    }
    
    /**
     * Stores the Base64 of the data's default-charset bytes, and generateResponse appends that
     * value after "!". Passing null throws.
     */
    public void setEtcData(String data)
    {
        etcData = Base64Decoder.encode(data.getBytes());
    }
    
    /**
     * Inner, not static, so that it can call the outer computeOsStatus, which writes this
     * instance's deviceMatched from the executor thread.
     */
    public class OsCheckTask implements Callable<String> {
        String challenge;
        boolean useDeviceCheck;
        boolean checkRooting;
        String deviceId;
        String deviceExId;
        
        public  OsCheckTask(String challenge, boolean useDeviceCheck, boolean checkRooting, String deviceId, String deviceExId) {
            this.challenge = challenge;
            this.useDeviceCheck = useDeviceCheck;
            this.checkRooting = checkRooting;
            this.deviceId = deviceId;
            this.deviceExId = deviceExId;
        }

        public String computeStatus(){
            return computeOsStatus(challenge, useDeviceCheck, checkRooting, deviceId, deviceExId);
        }
        
        /**
         * Runs on the executor thread that generateResponse starts; its return value is read
         * through the Future, which waits at most 5 seconds.
         */
        @Override
        public String call() {
            return computeStatus();
        }
    }
}
