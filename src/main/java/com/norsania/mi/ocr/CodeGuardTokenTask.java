/*
 * Generates an app verification token on a background thread, through one AsyncTask instance
 * shared across the process. Callers configure that instance with setAppInfo, setServerUrl and the
 * check and data setters, then execute it. doInBackground hands the configuration to
 * CodeGuardManager and, if enabled, swaps the server URL for an IP. It then generates the token
 * and maps known error markers in it to statusCode and statusMsg, dropping the token. When the
 * token is empty, buildErrorToken and getToken build a fallback token from that status, and
 * enabled debugger, emulator or odex checks can override any result. onPostExecute delivers the
 * result to the handler and listener.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

public class CodeGuardTokenTask extends AsyncTask<Context, Void, Boolean> {

    /**
     * ERR_CONNECTION_TIMEOUT and ERR_NET_TIMEOUT share the value 102, so a switch over statusCode
     * can list only one of them.
     */
    public static final int ERR_CONNECTION_REFUSED = 101;

    public static final int ERR_CONNECTION_TIMEOUT = 102;

    public static final int ERR_ENGINE_CONNECTION = 121;

    public static final int ERR_NET_TIMEOUT = 102;

    /**
     * Static, so it is shared by every instance. setMaxTimeout stores ten times its argument here:
     * setMaxTimeout(500) gives 5000, which doInBackground passes to arrangeUrlWithIp.
     */
    public static int MAX_TIMEOUT = 10000;

    /**
     * Set back to null by clear and onCancelled, so the next getInstance builds a fresh task; an
     * AsyncTask object can be executed only once.
     */
    private static CodeGuardTokenTask instance = null;
    /**
     * Holds the generated token. It stays null while an error marker was found or when generation
     * returned nothing, and the fallback token is then built from statusCode.
     */
    String token = null;
    /**
     * tokenHandler and messageArg are filled by getTokenByHandler; messageWhat is filled by
     * setHandler and read in onPostExecute.
     */
    Handler tokenHandler;
    int messageWhat;
    int messageArg;
    private Context context = null;
    private Handler handler = null;
    private String appName, appVersion;
    private String appCategory;
    private String etcData = null;
    private String rootingInfo = null;
    private String taskInfo = null;
    private long startTime;
    private String serverUrl = "";
    private String statusMsg = "";
    private boolean useIpLookup = false;
    /**
     * -1 means no token has been examined, 0 means a token came back without error markers, and
     * the ERR_ values name the marker found.
     */
    private int statusCode = -1;
    private boolean shotErrLog = false;
    private boolean encToken = false;
    private boolean pending = true;
    private CodeGuardManager.ResultListener listener = null;
    private boolean emulatorCheck = false;
    private boolean debuggingCheck = false;
    private boolean odexCheck = false;
    /**
     * Text after the first "&&" of an error token; it is copied into the refused and timeout
     * fallback details.
     */
    private String statusAgent = "";
    private String soList[] = null;

    /**
     * Private so instances come only from getInstance.
     */
    private CodeGuardTokenTask() {
        Logger2.d("new Instance - V2.17.04");
    }

    /**
     * 에러 구분을 확인하고 서버에서 제공하는 에러 위주로 확인하여 놓도록 함.
     *
     * @return 토큰
     */
    final String buildErrorToken() {
        String ret = "";
        // With no token, the fallback depends on statusCode. Refused and timeout put the status
        // log, agent, device model, OS release and server URL into the detail; every other code,
        // including 0 and -1, gives the engine error carrying statusMsg.
        if (token == null || token.length() == 0) {
            String stautsLog = CodeGuardManager.getStatusLog();
            String sa = statusAgent;
            String sd;
            switch (statusCode) {
                case ERR_CONNECTION_REFUSED:
                    sd = "CG_CONN_REFUSED(agent:" + stautsLog + "&&" + sa + ")" + Build.MODEL + "(" + Build.VERSION.RELEASE + ")" + "url:" + serverUrl;
                    ret = CodeGuardManager.formatToken( "CG_CONN_REFUSED01", "Connection Refused", sd);
                    break;
                case ERR_CONNECTION_TIMEOUT:
                    sd = "CG_CONN_TIMEOUT(agent:" + stautsLog + "&&" + sa + ")" + Build.MODEL + "(" + Build.VERSION.RELEASE + ")" + "url:" + serverUrl;
                    ret = CodeGuardManager.formatToken("CG_CONN_TIMEOUT01", "Connection Timeout", sd);
                    break;
                default:
                    sd = "CG_CONN_ENGINE";
                    if (statusMsg == null) {
                        statusMsg = "Connection Engine Error";
                    }
                    ret = CodeGuardManager.formatToken("CG_CONN_ENGINE01", statusMsg, sd);
                    break;
            }
        } else {
            ret = token;
        }

        // Each enabled check runs in turn and replaces the result when it fails, so the last
        // failing check wins: with both checks on, a debugger and an emulator together give the
        // isEmulator token.
        if (debuggingCheck) {
            ret = RootDetector.isDebuggerAttached() ? CodeGuardManager.formatToken("CG_CONN_ENGINE01", "isDebuggging", "CG_CONN_ENGINE") : ret;
        }

        if (emulatorCheck) {
            ret = RootDetector.isEmulator() ? CodeGuardManager.formatToken("CG_CONN_ENGINE01", "isEmulator", "CG_CONN_ENGINE") : ret;
        }

        if (odexCheck) {
            ret = !CodeGuardManager.getInstance().checkODexEX(context) ? CodeGuardManager.formatToken("CG_CONN_ENGINE01", "isOdexModify", "CG_CONN_ENGINE") : ret;
        }

        return ret;
    }

    public static CodeGuardTokenTask getInstance() {
        // The class lock keeps concurrent first calls from creating two instances.
        synchronized (CodeGuardTokenTask.class) {
            if (instance == null) {
                instance = new CodeGuardTokenTask();
            }
            return instance;
        }
    }

    /**
     * Only drops the token and the shared reference; holders of this object can still read its
     * status fields.
     */
    public void clear() {
        Logger2.d("clear: " + token);
        token = null;
        instance = null;
    }

    public void close() {
        Logger2.d("close");
        clear();
    }

    @Override
    protected Boolean doInBackground(Context... args) {
        Logger2.d("doInBackground, Thread [" + Thread.currentThread().toString() + "]");
        // A null first argument keeps the context set earlier by setAppInfo.
        if (args[0] != null) {
            context = args[0];
        }
        // Start of the timing that onPostExecute turns into elapsed milliseconds.
        startTime = System.currentTimeMillis();

        boolean ret = true;
        CodeGuardManager cgManaager = CodeGuardManager.getInstance();
        cgManaager.setContext(context);

        statusMsg = "ENGINE IS NOT CONNECTED";
        statusCode = ERR_ENGINE_CONNECTION;

        // Sets the manager's static flag; false leaves that flag as it already was.
        if (shotErrLog) {
            CodeGuardManager.compactLogs = true;
        }

        // From here statusCode is -1 until a returned token is examined.
        statusMsg = "ENGINE IS CONNECTED";
        statusCode = -1;

        // Null or empty values are not forwarded, so the manager keeps what it held before.
        if (!TextUtils.isEmpty(etcData)) {
            cgManaager.setEtcData(etcData);
        }

        if (!TextUtils.isEmpty(rootingInfo)) {
            cgManaager.setRootingInfo(rootingInfo);
        }

        if (!TextUtils.isEmpty(taskInfo)) {
            cgManaager.setTaskInfo(taskInfo);
        }


        cgManaager.setEncToken(encToken);

        if (useIpLookup) {
            SharedPreferences pre = context.getSharedPreferences("CodeGuardPref", Context.MODE_PRIVATE);
            String ip = pre.getString("IP", "");

            // A stored "IP" preference takes priority over a lookup; if the lookup throws,
            // serverUrl keeps the original URL.
            if (!TextUtils.isEmpty(ip)) {
                serverUrl = ip;
            } else {
                try {
                    serverUrl = CodeGuardManager.arrangeUrlWithIp(context, serverUrl, MAX_TIMEOUT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Logger2.d("serverUrlToIP : " + serverUrl);
        }

        token = cgManaager.generateToken(context, serverUrl);
        Logger2.d("doInBackground token : " + token);

        if (token != null) {
            // The first marker found decides the status and ends the loop. For example, a token
            // containing "E101_NET_ERROR_003&&agentX" gives statusCode 102, "CONNECTION TIMEOUT",
            // statusAgent "agentX" and a null token; "E101_NET_ERROR_000" gives 101, and
            // "E101_ENGINE_LOAD_ERROR" gives 121 with the whole token as message.
            final String errorList[] = {"E101_NET_ERROR_000", "E101_NET_ERROR_001", "E101_NET_ERROR_002", "E101_NET_ERROR_003", "E101_NET_ERROR_004", "E101_NET_ERROR_005", "E101_NET_ERROR_006", "E101_NET_ERROR_007", "E101_ENGINE_LOAD_ERROR"};

            for (String error : errorList) {
                if (token != null && token.contains(error)) {
                    if (error.equals("E101_ENGINE_LOAD_ERROR")) {
                        statusMsg = token;
                        statusCode = ERR_ENGINE_CONNECTION;
                    } else {
                        if (error.equals("E101_NET_ERROR_000")) {
                            statusMsg = "CONNECTION REFUSED";
                            statusCode = ERR_CONNECTION_REFUSED;
                        } else {
                            if (error.startsWith("E101_NET_ERROR")) {
                                statusMsg = "CONNECTION TIMEOUT";
                                statusCode = ERR_CONNECTION_TIMEOUT;
                            } else {
                                statusMsg = token;
                                statusCode = ERR_ENGINE_CONNECTION;
                            }
                        }
                    }

                    try {
                        // Index 1 is the text between the first and second "&&". Without "&&", the
                        // index error is caught and statusAgent keeps its earlier value.
                        statusAgent = token.split("&&")[1];
                    } catch (Exception e) {
                        if (Logger2.DEBUG)
                            e.printStackTrace();
                    }
                    // Nulling the token makes getToken and buildErrorToken report the error from
                    // statusCode instead.
                    token = null;
                    break;
                }
            }

            // Reached only with a non-null token; a null token keeps -1 and so yields the engine
            // fallback with "TOKEN NOT GENERATE".
            if (statusCode == -1)
                statusCode = 0;
        } else {
            statusMsg = "TOKEN NOT GENERATE";
        }


        try {
            // The SO check runs only with a token that has not already failed and a non-empty
            // soList. A non-empty result from checkSo replaces the token with a verification-fail
            // token. Its code is appName + appVersion + "1", and its message is "isSOModify:"
            // followed by the result passed through Base64Decoder.encode.
            if (token != null && !token.contains("TOKEN_FAIL") && soList != null && soList.length > 0) {
                Logger2.e("soList check start");
                String excp = cgManaager.checkSo(context, soList);

                if (excp != null && !TextUtils.isEmpty(excp)) {
                    String encEx1 = excp;
                    String reEx1 = "isSOModify:" + Base64Decoder.encode(encEx1.getBytes());
                    token = CodeGuardManager.formatToken(appName + appVersion + "1", reEx1, "CODEGUARD_VERIFICATION_TOKEN_FAIL");
                }

            } else {
                Logger2.e("soList pass 1");
            }

            // Applies to any verification-fail token, whether it comes from the SO check or from
            // generateToken itself.
            if (token != null && token.contains("CODEGUARD_VERIFICATION_TOKEN_FAIL")) {
                ApkFileUtils.deleteExtractedFiles(context);
            }
        }catch (Exception e){
            if (Logger2.DEBUG)
                e.printStackTrace();
        }

        // Always true; success or failure is carried by token and statusCode, not by this value.
        return ret;
    }

    public String getEtcData() {
        return etcData;
    }

    public int getMaxTimeOut() {
        return MAX_TIMEOUT;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public String getTaskInfo() {
        return taskInfo;
    }

    public String getToken() {
        Logger2.d("getToken org: " + token);
        String ret = "";
        // Builds the same result as buildErrorToken, but then resets the instance.
        if (token == null || token.length() == 0) {
            String methodCode = CodeGuardManager.getStatusLog();
            String sa = statusAgent;
            String sd;
            switch (statusCode) {
                case ERR_CONNECTION_REFUSED:
                    sd = "CG_CONN_REFUSED(agent:" + methodCode + "&&" + sa + ")" + Build.MODEL + "(" + Build.VERSION.RELEASE + ")" + "url:" + serverUrl;
                    ret = CodeGuardManager.formatToken( "CG_CONN_REFUSED01", "Connection Refused", sd);
                    break;
                case ERR_CONNECTION_TIMEOUT:
                    sd = "CG_CONN_TIMEOUT(agent:" + methodCode + "&&" + sa + ")" + Build.MODEL + "(" + Build.VERSION.RELEASE + ")" + "url:" + serverUrl;
                    ret = CodeGuardManager.formatToken("CG_CONN_TIMEOUT01", "Connection Timeout", sd);
                    break;
                default:
                    sd = "CG_CONN_ENGINE";
                    if (statusMsg == null) {
                        statusMsg = "Connection Engine Error";
                    }
                    ret = CodeGuardManager.formatToken("CG_CONN_ENGINE01", statusMsg, sd);
                    break;
            }
            Logger2.d("getToken error: " + ret);
        } else {
            ret = token;
        }
        if (debuggingCheck) {
            ret = RootDetector.isDebuggerAttached() ? CodeGuardManager.formatToken("CG_CONN_ENGINE01", "isDebuggging", "CG_CONN_ENGINE") : ret;
        }

        if (emulatorCheck) {
            ret = RootDetector.isEmulator() ? CodeGuardManager.formatToken("CG_CONN_ENGINE01", "isEmulator", "CG_CONN_ENGINE") : ret;
        }

        if (odexCheck) {
            ret = !CodeGuardManager.getInstance().checkODexEX(context) ? CodeGuardManager.formatToken("CG_CONN_ENGINE01", "isOdexModify", "CG_CONN_ENGINE") : ret;
        }
        // Because the token is dropped here, a second getToken call on the same object returns the
        // fallback built from statusCode.
        clear();
        return ret;
    }

    public void getTokenByHandler(Handler _handler, int what) {
        Logger2.d("getTokenByHandler, start");
        // Stores the id in messageArg, not in messageWhat, which onPostExecute uses.
        tokenHandler = _handler;
        messageArg = what;
        TokenThread tokenThread = new TokenThread(this);
        tokenThread.start();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (result == null) {
            Logger2.d("onPostExecute result null");
        }

        // startTime is reused to hold the elapsed milliseconds.
        startTime = (System.currentTimeMillis() - startTime);
        Logger2.d("[!] TIME for TOKEN GENEARTION: " + startTime + "ms");

        Logger2.d("onPostExecute, Thread [" + Thread.currentThread().toString() + "]");

        if (handler != null) {
            Logger2.d("onPostExecute, send complete message to handler, whatMsg: " + messageWhat);

            Message msg = new Message();
            msg.what = messageWhat;
            // Unlike getToken, this does not clear the token or the shared instance.
            msg.obj = buildErrorToken();

            handler.sendMessage(msg);

        } else {
            Logger2.d("onPostExecute, handler null");
        }

        if (listener != null) {
            // The listener gets 1 whatever the outcome; the caller must read the token or status
            // to learn it.
            listener.result(1);
        }

    }

    @Override
    protected void onProgressUpdate(Void... values) {
        Logger2.d("onProgressUpdate");
        super.onProgressUpdate(values);
    }

    public boolean isEncToken() {
        return encToken;
    }

    @Override
    protected void onCancelled() {
        Logger2.d("onCancelled");
        // Lets the next getInstance build a task that can execute again.
        instance = null;
        token = null;
        super.onCancelled();
    }


    @Override
    protected void onPreExecute() {
        Logger2.d("onPreExecute");

        // Discards a token left from earlier use before the new run.
        token = null;
    }


    /**
     * Set and App INFO
     */
    public void setAppInfo(Context context, String category, String name, String version) {
        Logger2.d("setAppInfo, category: " + category + ", name: " + name + ", version: " + version);
        CodeGuardManager cgManaager = CodeGuardManager.getInstance();
        // The category is only logged. The name and version go both to the manager and to fields
        // used for the SO verification-fail code.
        cgManaager.setAppInfo(name, version);
        cgManaager.setContext(context);
        appName = name;
        appVersion = version;
        this.context = context;
        Logger2.d("setAppInfo, Thread [" + Thread.currentThread().toString() + "]");
    }

    public void setCheckDebugging(boolean debuggingCheck) {
        this.debuggingCheck = debuggingCheck;
    }

    public void setCheckEmulator(boolean emulatorCheck) {
        this.emulatorCheck = emulatorCheck;
    }


    /**
     * Set and Enc Token
     */
    public void setEncToken(boolean isEncToken) {
        this.encToken = isEncToken;
    }


    /**
     * Set Etc Data
     */
    public void setEtcData(String info) {
        this.etcData = info;
    }

    public void setGetMode(Context context) {
        // Writes into the same "CodeGuardPref" file that holds the "IP" entry read in
        // doInBackground.
        SharedPreferences pref = context.getSharedPreferences("CodeGuardPref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("GETMODE", true);
        editor.apply();
    }

    public void setHandler(Handler tokenHandler, int what) {
        // The handler receives the buildErrorToken result as msg.obj, with what set to this id.
        handler = tokenHandler;
        messageWhat = what;
    }


    public void setListener(CodeGuardManager.ResultListener listener) {
        this.listener = listener;
    }

    /**
     * Set and Max Timeout
     */
    public void setMaxTimeout(int value) {
        // Changes the static value for every instance, not only this one.
        MAX_TIMEOUT = value * 10;
    }


    /**
     * Set and Mix
     */
    public void setMix(boolean value) {
        // Forwarded to the manager at once, unlike setEtcData, setRootingInfo and setTaskInfo,
        // which are stored and applied in doInBackground.
        CodeGuardManager cgManaager = CodeGuardManager.getInstance();
        cgManaager.setMix(value);
    }

    public void setODEX(boolean odexCheck) {
        this.odexCheck = odexCheck;
    }

    /**
     * Set Rooting Info for User Device
     */
    public void setRootingInfo(String info) {
        this.rootingInfo = info;
    }

    public void setServerUrl(String url) {
        // Defaults to no IP lookup.
        setServerUrl(url, false);
    }

    /**
     * Set it if print and compact error log
     * <p/>
     * if you want to check error log, it must be true.
     */
    public void setShotErrLog(boolean isShot) {
        this.shotErrLog = isShot;
    }

    /**
     * Set and SO Files
     */
    public void setSoList(String[] soList) {
        // The array is kept by reference, so later changes to it by the caller show up in the
        // check.
        this.soList = soList;
    }

    /**
     * Set and split
     */
    public void setSplit(boolean value) {
        // Forwarded to the manager immediately, as setMix is.
        CodeGuardManager cgManaager = CodeGuardManager.getInstance();
        cgManaager.setSplit(value);
    }

    /**
     * Set Task Info
     */
    public void setTaskInfo(String info) {
        this.taskInfo = info;
    }

    /**
     * Set and App INFO
     */
    public void setAppInfo(Context context, String name, String version) {
        Logger2.d("setAppInfo, category: " + appCategory + ", name: " + name + ", version: " + version);
        CodeGuardManager cgManaager = CodeGuardManager.getInstance();
        cgManaager.setAppInfo(name, version);
        cgManaager.setContext(context);

        // Stored for the code of the SO verification-fail token built in doInBackground.
        appName = name;
        appVersion = version;
        this.context = context;
        Logger2.d("setAppInfo, Thread [" + Thread.currentThread().toString() + "]");

    }

    /**
     * Set the server url
     *
     * @param url
     * @param all if true, the url is resolved to an IP before the token is generated
     */
    public void setServerUrl(String url, boolean all) {
        // When true, doInBackground replaces the URL with a stored or looked-up IP before
        // generating the token.
        useIpLookup = all;
        serverUrl = url;
    }

}
