/*
 * Sets up an Android app-integrity client and runs its checks. The init overloads store the
 * server, category and app info, then start one thread that extracts the zip and another that sets
 * up the engine; the engine thread reports a result code to a Handler and/or a ResultListener.
 * generateToken joins the extra data (etc, rooting and task info) and asks the engine for a token.
 * If the engine reports a load or network error, it appends the shared static statusLog trail.
 * Other entry points compare the app's dex file in the dalvik cache against a saved size and time
 * or an encrypted digest, and check native libraries against the digests in the extracted
 * MANIFEST.MF. A dex mismatch sends a blocking broadcast. All callers share one instance from
 * getInstance, and settings are plain fields that later calls read, so setters must run before
 * those calls.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.FileObserver;
import android.os.Handler;
import android.text.TextUtils;

import dorlato.codeguard.engine.MainService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.crypto.Cipher;

public class CodeGuardManager {
	
	/**
	 * Receives the code computed by InitEngineThread: 0 when engine setup succeeded, -1 when it
	 * threw or cancelUpdate had been called. It is invoked on that background thread, not on the
	 * caller's thread.
	 */
	public interface ResultListener{
		public void result(int code);
	}
	
	/**
	 * Created lazily under the class lock in getInstance; every caller shares this one object and
	 * its settings.
	 */
	private static CodeGuardManager instance = null;
	private static Handler handler = null;
	/**
	 * Obtained in the core init overload. InitEngineThread configures it, and clearSesstion
	 * forwards to it only once it is non-null.
	 */
	MainService engine;
	Context context;
	/**
	 * Server address given to init, possibly already rewritten to its IP form; InitEngineThread
	 * passes it to the engine.
	 */
	String updateServer;
	String appName;
	String appVersion;
	private String category;
	private String etcData = null;
	/**
	 * Passed to the engine by generateToken; it stays true unless setRootCheck turns it off.
	 */
	private boolean rootCheck = true;
	/**
	 * Becomes true only through setRootingInfo with a non-empty string. The constructor and
	 * setAppInfo reset it together with rootingInfo.
	 */
	private boolean rootingSet = false;
	private String rootingInfo = null;
	private String taskInfo = null;
	/**
	 * Becomes true when InitEngineThread finishes, whether setup succeeded or not. init resets it
	 * to false, so getUpdateStatus tells whether the latest setup has completed.
	 */
	private boolean updateStatus = false;
	/**
	 * Set by cancelUpdate. Nothing resets it, so once true it forces the setup result code to -1
	 * for this init and every later one.
	 */
	private boolean updateCancelled = false;

	/**
	 * Resolves the host of service on a separate single thread and waits at most timeOut
	 * milliseconds. A slow lookup ends in TimeoutException, and shutdownNow then interrupts the
	 * worker. Failures inside the lookup arrive wrapped in ExecutionException.
	 */
	public static String arrangeUrlWithIp(Context context, String service, int timeOut) throws InterruptedException, ExecutionException, TimeoutException{
		ExecutorService threadpool = Executors.newSingleThreadExecutor();
		try {
			return threadpool.submit(new IpUrlResolver(service, context)).get(timeOut, TimeUnit.MILLISECONDS);
		} finally {
			threadpool.shutdownNow();
		}
	}
	
	/**
	 * When true, trimErrorStatus and getErrorStatus cap the status text at 200 characters instead
	 * of 1000.
	 */
	static boolean compactLogs = false;
	/**
	 * Comma-separated progress trail shared by all threads. init appends ",1", a finished engine
	 * setup appends ",2" and generateToken appends ",60". If setup finishes before a token is
	 * requested, it reads "0,1,2,60".
	 */
	static String statusLog = "0";
	
	private boolean encToken = false;
	/**
	 * Symmetric key supplied by the app through setKey and handed back by getKey.
	 */
	private byte[] key;
	private String cert;
	private String unZipErrorMsg = "";
		
	private String fingerPrintErrorMsg = "";
	
	private String cookie = "";
	private String pendingToken;
	
	private boolean split = false;
	private boolean mix = false;
	
	private String engineVersion = "";
	/**
	 * Filled from the first matching manifest entry in isSoFileValid, then reused for every later
	 * library check.
	 */
	private String digestAlgorithm = "";
 
	public Context getContext(){
		return context;
	}
	
	
	private CodeGuardManager(){
		rootingSet = false;
		rootingInfo = null;
		String TAG = "V2.17.04";
		Logger2.d(TAG);
		// Log capture can start only here, so LOGFILE(true) must be called before the first
		// getInstance, and only debug builds capture.
		if(Logger2.DEBUG && logFileEnabled)
			startLogProcess();
	}
	
	public static CodeGuardManager getInstance(){
		// The whole check-and-create runs under the class lock, so concurrent first calls still
		// build only one instance.
		synchronized(CodeGuardManager.class){
			if(instance == null)
				instance = new CodeGuardManager();
			return instance;
		}
	}
	
	public static String getStatusLog(){
		return statusLog;
	}
	
	private static String libraryVersion = "0.0";
	/**
	 * device information
	 */
	static private String deviceInfo(){
		// Joins model, build id and release with "/". Any '#' becomes '_' so the value cannot form
		// a "##" field separator in the status strings. Any exception leaves the empty string.
		String s = "";
		try{
			s = new StringBuffer().append(android.os.Build.MODEL).append("/").append(android.os.Build.ID).append("/").append(android.os.Build.VERSION.RELEASE).toString();
			s = s.replace('#', '_');
		}
		catch(Exception e){}
		return s;
	}
	
	/**
	 * Builds an UNKNOWN-status token string. A message over 200 characters keeps its first and
	 * last 100 characters around "--". For example, a 250-character message becomes 202
	 * characters, and the second length check cuts that 202-character string back to the same
	 * result.
	 */
	public static String formatToken(String name, String version, String message){
		TokenInfo token = new TokenInfo();
		token.setName(name);
		token.setVersion(version);
		token.setStatus("UNKNOWN");
		// token expires 30 minutes from now
		token.setExpireTime(new Date().getTime() + 1800000L);
		int length = message.length();
		if(length > 200) message = message.substring(0, 100) + "--" + message.substring(length - 100);
		int length1 = message.length();
		token.setMessage(length1 > 200 ? message.substring(0, 100) + "--" + message.substring(length1 - 100) : message);
		return token.build();
	}
	
	private LogReaderThread logThread = null;
	
	/**
	 * Captured log lines. LogThread appends to it, and saveLogFile and sendLogFile write it out,
	 * all synchronized on this instance.
	 */
	private ArrayList<String> logLines = new ArrayList(100);
	private File logFile = null;
	/**
	 * Static so it can be set before the instance exists; only the constructor reads it.
	 */
	private static boolean logFileEnabled = false;
	
	public static void LOGFILE(boolean enabled){
		logFileEnabled = enabled;
	}
	
	class LogThread extends LogReaderThread{

		public LogThread(String name) {
			super(name);
		}
		
		@Override
		public void onLogLine(String line) {
			// Locks the outer instance, the same monitor saveLogFile and sendLogFile hold, so the
			// list is not appended while it is being written out.
			synchronized(CodeGuardManager.this){
				if(Logger2.DEBUG)
					logLines.add(line);
			}
		}

		@Override
		public void onLogError(String line, Throwable th) {
		}
		
	}
	
	/**
	 * Returns -1 when no code was stored yet or the package lookup failed, 0 when the stored code
	 * equals the current one, and 1 when it differs. On a first run and on a change it stores the
	 * current code, so a second call within the same version returns 0.
	 */
	private int compareVersionCode(Context context){
		SharedPreferences pref = context.getSharedPreferences("cg", Context.MODE_PRIVATE);
		int lastAppVersion = pref.getInt("last_app_version", -1);
		Logger2.d("lastVersionCode = "+lastAppVersion);
		int version = -1;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			int versionCode = info.versionCode;
			Logger2.d("currentVersionCode = "+versionCode);
			if(lastAppVersion == -1){
				version = -1;
				pref.edit().putInt("last_app_version",versionCode).commit();
			}else{
				if(lastAppVersion == versionCode){
					version = 0;
				}else{
					version = 1;
					pref.edit().putInt("last_app_version",versionCode).commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			version = -1;
		}
		return version;
	}
	
	private void startLogProcess(){
		 logLines.clear();
		 logThread = new LogThread("Log Process");
		 logThread.start();
	}
	
	
	/**
	 * Compares the dex file's size and modification time with the values stored in preferences. It
	 * returns true when the file is absent, when nothing was stored yet or the version name or
	 * code changed (the current values are then stored as the new baseline), and when size and
	 * time match. It returns false only when the version is unchanged but the size or time
	 * differs.
	 */
	private boolean checkOdexStatus(Context context){
		File odex = findOdexFile(context);
		if(odex == null){
			Logger2.d("checkOdex_st: true - dex 파일을 찾을 수 없음");
			return true;
		}
		
		PackageInfo info = null;
		try {
			PackageManager pm = context.getPackageManager();
			info = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int versionCode = info.versionCode;
		String versionName = info.versionName;
		
		Long o_le = odex.lastModified();
		Long o_ln = odex.length();
		SharedPreferences pref = context.getSharedPreferences("CodeGuardPref", Context.MODE_PRIVATE);
		Long saveLastModified = pref.getLong("dex_lastModified", 0);
		Long saveLength = pref.getLong("dex_length", 0);
		
		String sVersionName = pref.getString("dex_versionName", "");
		int sVersionCode = pref.getInt("dex_versionCode", 0);
		
		//프리퍼런스에 저장되어 있는 dex 정보가 없음 - 최초 프리퍼런스 생성이거나, 프리퍼런스 정보가 초기화 된 경우
		boolean isFirst = sVersionCode == 0 && sVersionName.equals("") ? true : false;
		
		//프리퍼런스에 저장되어 있는 버전정보가 변경되어 있음 - 업데이트 되었거나 다운그레이드 된 경우
		boolean isUpdated = (sVersionCode != versionCode || !sVersionName.equals(versionName));
		
		//dex 파일 위변조 여부 의심
		boolean isModify = (!saveLastModified.equals(o_le) || !saveLength.equals(o_ln));
		
		// The baseline is refreshed before the modification test, so an app update that rewrites
		// the dex is reported as valid rather than modified.
		if(isFirst || isUpdated){
			Logger2.d(isFirst ? "checkOdex_st: true - 프리퍼런스 생성: 프리퍼런스가 없음"
					: "checkOdex_st: true - 프리퍼런스 생성: 프리퍼런스 업데이트");
			
			//저장되어 있던 dex 정보를 최신화 한다
			SharedPreferences.Editor edit1 = pref.edit();
			edit1.putLong("dex_length", o_ln);
			edit1.putLong("dex_lastModified", o_le);
			edit1.putInt("dex_versionCode", info.versionCode);
			edit1.putString("dex_versionName", info.versionName);
			edit1.commit();
			return true;
		}
		
		if(!isModify){
			Logger2.d("checkOdex_st: true - 유효한 dex파일 정보");
			return true;
		}
		Logger2.d("checkOdex_st: false - 위변조 의심 dex파일 정보");
		return false;
	}
	

	/**
	 * Starts a FileObserver on the dex path; when no file is found, nothing is watched.
	 */
	private void watchOdexFile(Context context){
		File odexfile = openOdexFile2(context);
		if(odexfile == null){
			Logger2.d("checkOdex_ob: true - dex 파일을 찾을 수 없음");
			return;
		}
		OdexFileObserver fo = new OdexFileObserver(this, odexfile.getAbsolutePath(),context);
		// Holding the observer in a field keeps it reachable; a FileObserver that is garbage
		// collected stops delivering events.
		odexObserver = fo;
		fo.startWatching();
	}

	private OdexFileObserver odexObserver;
	
	// looks for the app's dex file in the dalvik cache
	private File findOdexFile(Context context){
		Logger2.d("openOdexFile: /data/dalvik-cache/arm");
		File file = null;
		try {
			// Tries the plain package path, then the -1, -2 and -3 install suffixes in that order,
			// and keeps the first that exists.
			String apkpath = "/data/dalvik-cache/arm/data@app@" + context.getPackageName() + "@base.apk@classes.dex";
			file = new File(apkpath);
			if (!file.exists()) {
				apkpath = "/data/dalvik-cache/arm/data@app@" + context.getPackageName() + "-1@base.apk@classes.dex";
				file = new File(apkpath);
			}
			if (!file.exists()) {
				apkpath = "/data/dalvik-cache/arm/data@app@" + context.getPackageName() + "-2@base.apk@classes.dex";
				file = new File(apkpath);
			}

			if (!file.exists()) {
				apkpath = "/data/dalvik-cache/arm/data@app@" + context.getPackageName() + "-3@base.apk@classes.dex";
				file = new File(apkpath);
			}
			if (!file.exists()) {
				Logger2.d("openOdexFile: is not file");
				return null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return file;
	}
	/**
	 * Only sets a flag that InitEngineThread reads after it has configured the engine; it does not
	 * stop the thread.
	 */
	public void cancelUpdate(){
		updateCancelled = true;
	}
	
	/**
	 * @brief 전달하고 싶은 공통정보를 전달한다.
	 * @param etcData
	 */
	public void setEtcData(String etcData){
		this.etcData = etcData;
	}
	/**
	 * @brief 전달하고 싶은 공통정보를 리턴한다.
	 */
	public String getEtcData(){
		return etcData;
	}
	public void setTaskInfo(String taskInfo){
		this.taskInfo = taskInfo;
	}
	public String getTaskInfo(){
		return taskInfo;
	}
	
	public void setRootCheck(boolean rootCheck){
		this.rootCheck = rootCheck;
	}

	/**
	 * @brief Token 생성시 추가할 rooting 정보
	 */
	public void setRootingInfo(String rootingInfo){
		// Empty or null input is ignored, so this cannot clear an earlier value. setAppInfo is
		// what resets it, so setRootingInfo must follow setAppInfo and any init overload that
		// takes an app name.
		if (!TextUtils.isEmpty(rootingInfo)) {
			this.rootingSet = true;		
			this.rootingInfo = rootingInfo;		
		}
	}
	
	/**
	 * @brief API 호출 flag 반환
	 */
	public boolean getUpdateStatus() {
		return updateStatus;
	}
	
	public String generateToken(Context context, String server){
		Logger2.d("generateToken start");
		this.context = context;
		if ( context == null) Logger2.d("context null");
		
		// Marks token generation in the status trail that trimErrorStatus attaches to engine-load
		// and network errors.
		statusLog+=",60";
		
		// Builds the extra data as etcData/rootingInfo^taskInfo and drops the absent parts. For
		// example, etc "a", rooting "r" and task "t" give "a/r^t"; only rooting gives "r"; only
		// task gives "t". With none of them the result is null, which is not sent to the engine.
		String etc = etcData;
		String rooting = rootingInfo;
		if (etc != null) {
			if (rooting != null ) {
				etc = etcData + "/"+rootingInfo;
			}
		}
		else if ( rooting!= null) {
			etc = rooting;
		}

		String task = taskInfo;
		if ( task != null ) {
			if (etc != null) {
				etc += "^"+taskInfo;
			}
			else  {
				etc = taskInfo;
			}
		}
		Logger2.d("Additional Data(Token): " + etc);

		// Engine settings are applied on every call, so a changed encToken or server takes effect
		// on the next token.
		MainService ms  = MainService.getInstance(this.context);
		ms.setUpdater(this.context);
		ms.setServer(server);
		ms.setAppInfo(android.os.Process.myPid(), appName, appVersion);
		ms.setEncToken(this.encToken);
		if(!TextUtils.isEmpty(etc)) ms.setEtcData(etc);

		// Waits up to CodeGuardTokenTask.MAX_TIMEOUT for the engine, passing the root-check switch
		// and whether rooting info was supplied.
		String r = ms.generateToken(server, CodeGuardTokenTask.MAX_TIMEOUT, this.rootCheck, this.rootingSet);
		r = trimErrorStatus(r);
		pendingToken = null;
		return r;
	}
	
	/**
	 * Changes only results that name E101_ENGINE_LOAD_ERROR or E101_NET_ERROR and split into more
	 * than two "##" fields. It appends the capped status trail in parentheses to the third field,
	 * then rejoins the fields with a trailing "##". For example, "n::v##lib##E101_NET_ERRORx##"
	 * with trail "0,1,60" becomes "n::v##lib##E101_NET_ERRORx(0,1,60)##".
	 */
	private String trimErrorStatus(String result){
		int len;
		if(compactLogs){
			len = 200;
		}else{
			len = 1000;
		}

		if(result!= null && (result.indexOf("E101_ENGINE_LOAD_ERROR")!= -1 || result.indexOf("E101_NET_ERROR")!= -1)){
			String [] ret = result.split("##");
			if (ret == null || ret.length<=2) return result;

			int statLen = statusLog.length();
			// Over the cap, the trail keeps its first and last half-cap characters around "--", so
			// a 1500-character trail becomes 500 + "--" + 500 = 1002 characters. The shortened
			// trail is stored back into the static field.
			if(statLen > len) statusLog = statusLog.substring(0,len/2)+"--"+statusLog.substring(statLen - len/2);
			statusLog = statusLog.replace('#', '_');
			ret[2] = ret[2]+"("+statusLog+")";
			String ret2 = "";
			for(int i=0; i < ret.length; i++){
				ret2 += ret[i] + "##";
			}
			result = ret2;
		}
		return result;
	}
	
	public void init(Context context, String category, String updateServer, int defaultTimeOut){
		init(context, category, updateServer, defaultTimeOut,false);
	}
	
	/**
	 * Core setup stores the settings, starts the zip check and engine setup on their own threads,
	 * and returns at once. Completion is reported through updateStatus, callbackHandler and
	 * listener, which the other overloads set before calling here.
	 */
	public void init(Context context, String category, String updateServer, int defaultTimeOut, boolean useIP){
		Logger2.d("init by context: " + context.toString());
		this.context = context;
		this.category = category;
		this.updateServer = updateServer;
		engine = MainService.getInstance(this.context);
		statusLog+=",1";
		updateStatus = false;
		// The two threads start together and neither waits for the other.
		new ZipCheckThread(this).start();
		new InitEngineThread(this, useIP, defaultTimeOut).start();
	}
	
	public void init(Context context, String category, String updateServer, Handler handler, int message, int defaultTimeOut){
		init(context, category, updateServer, handler, message,defaultTimeOut,false);
	}
	
	/**
	 * With useIP the host is resolved here on the calling thread, blocking up to defaultTimeOut
	 * ms. The rewritten address is passed on with useIP false so it is not resolved again. On any
	 * failure the original address is kept.
	 */
	public void init(Context context, String category, String updateServer, Handler handler, int message, int defaultTimeOut,boolean useIP){
		this.callbackHandler = handler;
		this.handlerCode = message;

		String address = updateServer;
		if(useIP){
			try {
				address = arrangeUrlWithIp(context, address, defaultTimeOut);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		init(context, category, address, defaultTimeOut);
	}
	
	public void init(Context context, String appName, String appVersion, String updateServer, Handler handler, int message, int defaultTimeOut){
		init(context, appName, appVersion, updateServer, handler, message, defaultTimeOut,false);
	}
	
	/**
	 * The app name also serves as the category passed on.
	 */
	public void init(Context context, String appName, String appVersion, String updateServer, Handler handler, int message, int defaultTimeOut,boolean useIP){
		this.setAppInfo(appName, appVersion);
		init(context, appName, updateServer, handler, message, defaultTimeOut, useIP);
	}
	
	/**
	 * The listener is set before init, so the setup thread cannot finish before it is in place.
	 */
	public void init(Context context, String appName, String appVersion, String updateServer, ResultListener listener, int defaultTimeOut){
		this.setAppInfo(appName, appVersion);
		this.listener = listener;
		init(context, appName, updateServer, defaultTimeOut,false);
	}

	/**
	 * KEY Server 주소를 변경한다.
	 * @param server	
	 */
	public void setUpdateServer(String server){
		updateServer = server;
	}
	
	/**
	 * 앱의 이름과 버전을 설정한다.
	 * @param appname	App 이름
	 * @param appversion	App 버전 
	 */
	public void setAppInfo(String appname, String appversion){
		this.appName = appname;
		this.appVersion = appversion;
		
		// Setting app info discards any rooting info given earlier.
		rootingSet = false;
		rootingInfo = null;
		Logger2.d("setAppInfo = " + appname + "," + appversion);
	}
	
	/**
	 * 카테고리를 설정한다.
	 * @param category 	category
	 */
	public void setCategory(String category){
		this.category = category;
	}
	public void setHandler(Handler h){
		handler = h;
	}
	
	public void setListener(ResultListener listener){
		this.listener = listener;
	}
	
	/**
	 * callbackHandler and handlerCode come from the Handler-taking init overloads;
	 * InitEngineThread sends handlerCode with the result code as arg1.
	 */
	Handler callbackHandler;
	int handlerCode;
	ResultListener listener;
	
	/**
	 * Produces appName::appVersion##libraryVersion/device##E101_ENGINE_LOAD_ERROR followed by err
	 * and the trail in parentheses, then "##". The trail is capped as in trimErrorStatus, and the
	 * shortened trail is stored back into statusLog.
	 */
	public String getErrorStatus(String err){
		int len;
		if(compactLogs){
			len = 200;
		}else{
			len = 1000;
		}
		int statLen = statusLog.length();
		if(statLen > len) statusLog = statusLog.substring(0,len/2)+"--"+statusLog.substring(statLen - len/2);
		statusLog = statusLog.replace('#', '_');
		return appName+"::"+appVersion+"##"+libraryVersion+"/"+deviceInfo()+"##"+"E101_ENGINE_LOAD_ERROR"+err+"("+statusLog+")"+"##";
	}

	/**
	 * Same format as the one-argument form, except that detail follows the trail after a colon
	 * inside the parentheses.
	 */
	public String getErrorStatus(String e, String detail){
		int len;
		if(compactLogs){
			len = 200;
		}else{
			len = 1000;
		}
		int statLen = statusLog.length();
		if(statLen > len) statusLog = statusLog.substring(0,len/2)+"--"+statusLog.substring(statLen - len/2);
		statusLog = statusLog.replace('#', '_');
		return appName+"::"+appVersion+"##"+libraryVersion+"/"+deviceInfo()+"##"+"E101_ENGINE_LOAD_ERROR"+e+"("+statusLog+":"+detail+")"+"##";
	}

	/**
	 * @brief App이 대칭키를 생성해서 가지고 있는 경우..Engine으로 전달할 때 사용
	 * @param key
	 */
	public void setKey(byte[] key) {
		this.key = key;
	}

	public byte[] getKey() {
		return key;
	}
	
	public void setCert(String cert) {
		this.cert = cert;
	}

	/**
	 * A cert set through setCert takes precedence; otherwise the CERT preference is read, and ""
	 * is returned when neither exists.
	 */
	public String getCert(Context context) {
		if(TextUtils.isEmpty(cert)){
			SharedPreferences pref = context.getSharedPreferences("CodeGuardPref", context.MODE_PRIVATE);
			return pref.getString("CERT", "");
		}else{
			return cert;
		}
	}
	
	public void setEncToken(boolean enc){
		encToken = enc;
	}
	
	public boolean isEncToken(){
		return encToken;
	}
	
	public void setUnZipErrorMsg(String msg) {
		this.unZipErrorMsg = msg;
	}

	public String getUnZipErrorMsg() {
		return unZipErrorMsg;
	}

	public void setFingerPrintErrorMsg(String msg) {
		this.fingerPrintErrorMsg = msg;
	}

	public String getFingerPrintErrorMsg() {
		return fingerPrintErrorMsg;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setCookie(String cookie) {
		this.cookie = cookie;
	}
	
	public String getCookie() {
		return cookie;
	}
	
	/**
	 * apply writes in the background, unlike the commit calls elsewhere in this class.
	 */
	public void setUserAgent(Context context, String userAgent){
		SharedPreferences pref = context.getSharedPreferences("CodeGuardPref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit1 = pref.edit();
		edit1.putString("user_agent", userAgent);
		edit1.apply();
	}
	
	/**
	 * When the size and time check passes, it optionally keeps watching the file; otherwise it
	 * sends the broadcast with isBlocking true at once.
	 */
	public void checkODex(Context con, boolean watch){
		if(checkOdexStatus(con)){
			if(watch)
				watchOdexFile(con);
			return;
		}
		Intent intent = new Intent("kr.co.dorlato.CodeGuard");
		intent.putExtra("isBlocking", true);
		con.sendBroadcast(intent);
	}
	
	/**
	 * The stored digest is kept encrypted and split across data1.d and data2.d. The halves are
	 * joined, decrypted and compared with the current Base64 digest of the dex file. It returns
	 * true when the file is absent or either half is empty, and false on a mismatch or any
	 * decryption or hashing error.
	 */
	public boolean checkODexEX(Context con){
		String data2 = "";
		File odex = findOdexFile(con);
		if(odex == null){
			Logger2.d("checkODEX odex file not found");
			return true;
		}
		String data1 = "";
		try {
			data1 = ApkFileUtils.readFileOrPrefs(con, "data1.d");
			data2 = ApkFileUtils.readFileOrPrefs(con, "data2.d");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger2.d(data1+data2);
		if(!TextUtils.isEmpty(data1) && !TextUtils.isEmpty(data2)){
			try {
				String de = ApkFileUtils.aesCrypt(Cipher.DECRYPT_MODE, "kr.co.dorlato.CodeGuard", data1+data2);
				Logger2.d("checkODEX de= " + de);
				String hash = ApkFileUtils.getFileDigestBase64(odex);
				Logger2.d("checkODEX hash= " + hash);
				if(de.equals(hash))
					return true;
			} catch (Exception e) {
				Logger2.d("checkODexEX e:" + e.getMessage());
			}
			return false;
		}
		return true;
	}

	/**
	 * Joins and decrypts the two stored halves; any failure gives "".
	 */
	public String getODexHashtoSaved(Context con){
		Logger2.d("getODexHashtoSaved>>");
		try {
			String data1 = ApkFileUtils.readFileOrPrefs(con, "data1.d");
			String data2 = ApkFileUtils.readFileOrPrefs(con, "data2.d");
			
			Logger2.d("saved odex hash = " + data1+data2);
			return ApkFileUtils.aesCrypt(Cipher.DECRYPT_MODE, "kr.co.dorlato.CodeGuard", data1+data2);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Returns the current Base64 digest of the dex file, or "" when the file is not found or
	 * hashing throws.
	 */
	public String getODexHashtoFile(Context con){
		Logger2.d("getODexHashtoFile >>");
		try {
			File lib = findOdexFile(con);

			//예외처리
			if(lib == null)
				return "";

			String hash = ApkFileUtils.getFileDigestBase64(lib);
		 
			return hash;
		}catch(Exception e){
			e.printStackTrace();
			return "";
		}
	
	}
	
	/**
	 * Like findOdexFile, but it requires a regular file and tries only the plain, -1 and -2 paths.
	 */
	public File openOdexFile2(Context context) {
		Logger2.d("openOdexFile2 : >=21");
		Logger2.d("openOdexFile2: /data/dalvik-cache/arm");
		File file = new File("/data/dalvik-cache/arm/data@app@"+context.getPackageName()+"@base.apk@classes.dex");
		if (!file.isFile()) { 
			file = new File("/data/dalvik-cache/arm/data@app@"+context.getPackageName()+"-1@base.apk@classes.dex");
		}
		if (!file.isFile()) { 
			file = new File("/data/dalvik-cache/arm/data@app@"+context.getPackageName()+"-2@base.apk@classes.dex");
		}
		if (!file.isFile()) { 
			Logger2.d("openOdexFile2: dexfile 없음");
			return null;
		}
		
	return file;
	}
	

	/**
	 * Stores the non-Base64 digest of the dex file under asdf; nothing is written when no file is
	 * found.
	 */
	public void saveODexHash(Context context) {
		File odex = openOdexFile2(context);
		if (odex == null) {
			Logger2.d("saveODexHash : file null");
			return;
		}
		
		String asdf = ApkFileUtils.getFileDigest(odex);
		SharedPreferences pref = context.getSharedPreferences(
				"CodeGuardPref", context.MODE_PRIVATE);
		SharedPreferences.Editor edit1 = pref.edit();
		edit1.putString("asdf", asdf);
		edit1.commit();
	}
	/**
	 * Refreshes the stored encrypted digest when nothing is stored yet, when update is false, or
	 * when compareVersionCode does not return 0 (first run, lookup failure or version change). The
	 * old value is kept only when update is true, a value is stored and the version code is
	 * unchanged. Because compareVersionCode records the current code as it runs, the next call in
	 * the same version sees 0.
	 */
	public  void saveODexEx(Context context,boolean update){//update =version check flag
		//반환값
		//-1 버전 조회되지 않음
		//0 모두 같음
		//1 변경 있음
		int versionCode = compareVersionCode(context);
		Logger2.d("saveODexEx version check = " + versionCode);
		
		String data1 = ApkFileUtils.readFileOrPrefs(context, "data1.d");
		String data2 = ApkFileUtils.readFileOrPrefs(context, "data2.d");
		
		Logger2.d("saved odex hash = " + data1+data2);

		boolean isInstalled = (TextUtils.isEmpty(data1) && TextUtils.isEmpty(data2));
		
		if(isInstalled || !update || versionCode != 0){
			//프리퍼런스에 정보가 없거나, 데이터를 최신화 하라고 명령을 받았다던가
			//버전코드에 변화가 있었을 경우 odex 데이터를 갱신해야 한다

			File odex = findOdexFile(context);
			//예외처리
			if(odex != null){
				String asdf = ApkFileUtils.getFileDigestBase64(odex);
				Logger2.d("saveODexEx hash = " + asdf);
				try {
					String en = ApkFileUtils.aesCrypt(Cipher.ENCRYPT_MODE, "kr.co.dorlato.CodeGuard", asdf);
					Logger2.d("saveODexEx en = " + en);
					// The encrypted text is split at half its length. A 45-character string stores
					// 22 characters in data1.d and 23 in data2.d, and checkODexEX joins them back
					// in that order.
					ApkFileUtils.writeFileAndPrefs(context, "data1.d", en.substring(0, en.length()/2));
					ApkFileUtils.writeFileAndPrefs(context, "data2.d", en.substring(en.length()/2, en.length()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else{
			Logger2.d("saveODexEx check return");
		}
	}
	
	// compares the native libraries against the digests in the extracted MANIFEST.MF and returns the first mismatching name
	public String checkSo(Context context, String[] soNames){
		// Unzips the apk into the files directory first, so the manifest read below comes from the
		// installed apk. A missing or unreadable manifest, or an empty name list, gives "" just as
		// a full pass does.
		if(soNames != null && soNames.length > 0){
			Logger2.e("checkSo, unzip : " + ApkFileUtils.unzipApk(context.getApplicationInfo().sourceDir, context.getFilesDir().getPath()));
			Logger2.e("checkSo, so file size = " + soNames.length);
			Logger2.e("checkSo SDK_INT = " + Build.VERSION.SDK_INT);
			File manifestFile;
			try {
				manifestFile = new File(context.getFilesDir() + "/META-INF/MANIFEST.MF");
				if(!manifestFile.exists()){
					Logger2.e("checkSo, META-INF 정보 누락1");
					return "";
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			Manifest manifest;
			try {
				FileInputStream manifestIn = new FileInputStream(manifestFile);
				try {
					manifest = new Manifest(manifestIn);
				} finally {
					manifestIn.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
			Map<String, Attributes> entries = manifest.getEntries();
			// Stops at the first library that fails, so later names are not checked.
			for(String soName : soNames){
				Logger2.e("checkSo name = " + soName);
				boolean valid = isSoFileValid(context, soName, entries);
				if(!valid){
					Logger2.e("checkSo = " + valid + "return = " + soName);
					return soName;
				}
			}
			return "";
		}
		Logger2.e("checkSo ,파일 목록 누락");
		return "";
	}
	
	/**
	 * Finds the first manifest entry for this library under the device's ABI, hashes the installed
	 * library with the manifest's digest algorithm, and compares the Base64 values. It returns
	 * true when there is no native library directory, the library file is absent or either hash is
	 * empty. It returns false only on a mismatch or an exception.
	 */
	private boolean isSoFileValid(Context context, String soName, Map<String, Attributes> entries){
		try {
			String nativeLibraryDir = context.getApplicationInfo().nativeLibraryDir;
			if(nativeLibraryDir == null)
				return true;
			String libPath = nativeLibraryDir.concat("/" + soName);
			// The ABI comes from the library path alone: a path containing "64" selects arm64
			// entries, and any other path selects armeabi.
			String abi = "arm64";
			if(!libPath.contains("64"))
				abi = "armeabi";
			Iterator<String> it = entries.keySet().iterator();
			String manifestHash;
			while(true){
				if(!it.hasNext()){
					manifestHash = "";
					break;
				}
				String entryName = it.next();
				// soName is used as part of a regular expression. For libfoo.so, an entry such as
				// lib/arm64-v8a/libfoo.so matches. The iteration order of the entry map decides
				// which match is used.
				if(!entryName.matches(".*\\b" + abi + ".*" + soName))
					continue;
				Attributes attributes = entries.get(entryName);
				// The algorithm is chosen once per instance; after the first library sets it,
				// later entries are read with the same algorithm. For example, an attribute name
				// SHA-256-Digest gives SHA-256, names containing MD give MD5, and any other name
				// takes the text before -Digest.
				if(TextUtils.isEmpty(digestAlgorithm)){
					// the digest algorithm is taken from the first attribute name of the entry
					Iterator<Object> attrNames = attributes.keySet().iterator();
					if(attrNames.hasNext()){
						Object attrName = attrNames.next();
						if(attrName.toString().contains("SHA-256")){
							digestAlgorithm = "SHA-256";
						}else if(attrName.toString().contains("SHA-1")){
							digestAlgorithm = "SHA-1";
						}else{
							String algorithm;
							if(attrName.toString().contains("MD")){
								algorithm = "MD5";
							}else{
								int indexOf = attrName.toString().indexOf("-Digest");
								algorithm = attrName.toString().substring(0, indexOf);
							}
							digestAlgorithm = algorithm;
						}
					}
					Logger2.e("manifestSo lib = " + digestAlgorithm);
				}
				// An entry without this attribute yields null, which counts as an empty hash
				// below.
				manifestHash = entries.get(entryName).getValue(digestAlgorithm + "-Digest");
				Logger2.e("manifestSo lib = " + entryName + ":" + manifestHash);
				break;
			}
			File lib = new File(libPath);
			if(lib.exists()){
				FileInputStream stream = new FileInputStream(lib);
				byte[] bytes = new byte[stream.available()];
				stream.read(bytes);
				stream.close();
				MessageDigest md = MessageDigest.getInstance(digestAlgorithm);
				md.update(bytes);
				String libHash = Base64Decoder.encode(md.digest());
				Logger2.e("inapps lib = " + libPath + ":" + libHash);
				if(!TextUtils.isEmpty(libHash) && !TextUtils.isEmpty(manifestHash))
					return libHash.equals(manifestHash);
				Logger2.e("hash is empty");
				return true;
			}
			Logger2.e("inapps lib is not exists");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	// extracts the apk into the files dir unless the previous extraction is still current
	public synchronized boolean checkZip(){
		// Extraction is skipped only in non-debug builds, and only when all of these hold: the
		// marker file exists, the apk's modification time equals the stored apk_last and is not
		// newer than the marker, and the stored app_version equals appVersion. Debug builds always
		// re-extract.
		if(context != null){
			File marker = new File(context.getFilesDir().getPath() + "/" + ZipMarker.getFileName());
			String sourceDir = context.getApplicationInfo().sourceDir;
			long apkLastModified = new File(sourceDir).lastModified();
			SharedPreferences pref = context.getSharedPreferences("CodeGuardPref", Context.MODE_PRIVATE);
			long markerLastModified = 0L;
			long savedApkLast = pref.getLong("apk_last", 0L);
			if(marker.exists()){
				markerLastModified = marker.lastModified();
				Logger2.d("checkZip 1: " + marker.getPath());
			}
			Logger2.d("checkZip 2: " + apkLastModified + ", " + savedApkLast + " , " + markerLastModified);
			String savedVersion = pref.getString("app_version", "0");
			Logger2.d("checkZip 3: " + savedVersion + " , " + appVersion);
			if(!Logger2.DEBUG && marker.exists() && apkLastModified == savedApkLast && apkLastModified <= markerLastModified && savedVersion.equals(appVersion)){
				Logger2.d("pass unzip");
				return true;
			}
			Logger2.d("start unzip");
			Context con = context;
			// Old extracted files are removed before unzipping, so nothing from an earlier apk
			// remains.
			ApkFileUtils.deleteExtractedFiles(con);
			boolean unzipped = ApkFileUtils.unzipApk(sourceDir, context.getFilesDir().getPath());
			Logger2.d("unzip : " + unzipped);
			// A successful unzip records the apk time and version for the next skip test; a failed
			// one removes them so the next call extracts again. The result is whether the
			// preference commit succeeded.
			if(unzipped){
				SharedPreferences.Editor edit1 = pref.edit();
				edit1.putLong("apk_last", apkLastModified);
				edit1.putString("app_version", appVersion);
				return edit1.commit();
			}
			SharedPreferences.Editor edit1 = pref.edit();
			edit1.remove("apk_last");
			edit1.remove("app_version");
			return edit1.commit();
		}
		Logger2.d("context null");
		return false;
	}
	
	/**
	 * Same test and extraction as checkZip, except that an exception during delete, unzip or
	 * commit returns false instead of propagating.
	 */
	public synchronized boolean checkZipOS14(){
		if(context != null){
			File marker = new File(context.getFilesDir().getPath() + "/" + ZipMarker.getFileName());
			String sourceDir = context.getApplicationInfo().sourceDir;
			long apkLastModified = new File(sourceDir).lastModified();
			SharedPreferences pref = context.getSharedPreferences("CodeGuardPref", Context.MODE_PRIVATE);
			long markerLastModified = 0L;
			long savedApkLast = pref.getLong("apk_last", 0L);
			if(marker.exists()){
				markerLastModified = marker.lastModified();
				Logger2.d("checkZip 1: " + marker.getPath());
			}
			Logger2.d("checkZip 2: " + apkLastModified + ", " + savedApkLast + " , " + markerLastModified);
			String savedVersion = pref.getString("app_version", "0");
			Logger2.d("checkZip 3: " + savedVersion + " , " + appVersion);
			if(!Logger2.DEBUG && marker.exists() && apkLastModified == savedApkLast && apkLastModified <= markerLastModified && savedVersion.equals(appVersion)){
				Logger2.d("pass unzip");
				return true;
			}
			Logger2.d("start unzip");
			try {
				Context con = context;
				ApkFileUtils.deleteExtractedFiles(con);
				boolean unzipped = ApkFileUtils.unzipApk(sourceDir, context.getFilesDir().getPath());
				Logger2.d("unzip : " + unzipped);
				if(unzipped){
					SharedPreferences.Editor edit1 = pref.edit();
					edit1.putLong("apk_last", apkLastModified);
					edit1.putString("app_version", appVersion);
					return edit1.commit();
				}
				SharedPreferences.Editor edit1 = pref.edit();
				edit1.remove("apk_last");
				edit1.remove("app_version");
				return edit1.commit();
			} catch (Exception e) {
				return false;
			}
		}
		Logger2.d("context null");
		return false;
	}
	
	/**
	 * Returns null when no digest could be computed, and otherwise TRUE or FALSE from a
	 * case-sensitive comparison with the upper-cased digest. expected must therefore be upper case
	 * to match.
	 */
	public Boolean checksumHash(Context context, String libName, String expected){
		String hash = getHash(context, libName);
		if(hash == null)
			return null;
		if(hash.equals(expected))
			return Boolean.TRUE;
		return Boolean.FALSE;
	}
	
	public String getHash(Context context, String libName){
		// The library folder is the lib directory beside the files directory.
		String libDir = context.getFilesDir().getParent() + "/lib/";
		String hash;
		try {
			hash = ApkFileUtils.getFileDigest(new File(libDir + libName));
		} catch (Exception e) {
			e.printStackTrace();
			hash = null;
		}
		if(hash == null)
			return null;
		return hash.toUpperCase();
	}

	public void setSplit(boolean split) {
		this.split = split;
	}

	public boolean getSplit() {
		return split;
	}

	public void setMix(boolean mix) {
		this.mix = mix;
	}

	public boolean getMix() {
		return mix;
	}
	
	public String getEngineVersion(){
		return engineVersion;
	}

	public void setEngineVersion(String engineVersion) {
		this.engineVersion = engineVersion;
	}
	
	public void clearSesstion() {
		if (engine != null) {
			engine.clearSesstion();
		}

	}

	/**
	 * Runs under the instance lock shared with LogThread, so no line is added mid-write.
	 */
	public synchronized void saveLogFile()
	{
		logFile = FileLogger.createLogFile();
		FileLogger.writeLinesToFile(logFile, logLines);
	}
	
	/**
	 * Stops the capture process and deletes the log files that FileLogger created.
	 */
	public void stopLog(){
		if(logThread!=null)
			logThread.stopReading();
		FileLogger.deleteCreatedFiles();
	}
	
	/**
	 * If the file cannot be created or written, the send intent is still started, just without
	 * recipient, subject or attachment. It needs context to have been set by init or setContext.
	 */
	public synchronized void sendLogFile(String email, String subject){
		Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		logFile = FileLogger.createLogFile();
		if(logFile !=null ){
			if(FileLogger.writeLinesToFile(logFile, logLines)){
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				Uri u = Uri.fromFile(logFile);
				emailIntent.setType("application/Octet-Stream");
				emailIntent.putExtra(Intent.EXTRA_STREAM, u);			
			}
		}
		context.startActivity(emailIntent);
	}

	/** Reads this process's log lines on its own thread until stopReading is called. */
	abstract static class LogReaderThread extends Thread {
		/**
		 * volatile so that stopReading, called from another thread, ends the loop at its next
		 * check.
		 */
		private volatile boolean reading = true;
		private Process process;

		LogReaderThread(String name) {
			super(name);
		}

		public abstract void onLogLine(String line);

		public abstract void onLogError(String line, Throwable th);

		@Override
		public void run() {
			try {
				// logcat is limited to this process id and prints time stamps; readLine blocks
				// until a line arrives.
				process = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + android.os.Process.myPid()});
				BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
				String line;
				while (reading && (line = reader.readLine()) != null)
					onLogLine(line);
				reader.close();
			} catch (Exception e) {
				// Any failure goes to onLogError; LogThread's handler does nothing with it.
				onLogError("log read failed", e);
			}
		}

		public void stopReading() {
			reading = false;
			// Destroying the process closes its output, which unblocks a pending readLine so run
			// can return.
			if (process != null)
				process.destroy();
		}
	}

	/** Gives the service URL with its host replaced by the host's IP address. */
	static class IpUrlResolver implements Callable<String> {
		private final String service;
		private final Context context;

		IpUrlResolver(String service, Context context) {
			this.service = service;
			this.context = context;
		}

		@Override
		public String call() throws Exception {
			URL url = new URL(service);
			String ip = InetAddress.getByName(url.getHost()).getHostAddress();
			// Keeps the protocol, port, and path with query. A URL without an explicit port has
			// port -1, which URL treats as the default port.
			return new URL(url.getProtocol(), ip, url.getPort(), url.getFile()).toString();
		}
	}

	/** A token in the engine's "##"-delimited form: name ## version ## status(message) ## expiry. */
	static class TokenInfo {
		private String name = "";
		private String version = "";
		private String status = "";
		private String message = "";
		private long expireTime;

		void setName(String name) {
			this.name = name;
		}

		void setVersion(String version) {
			this.version = version;
		}

		void setStatus(String status) {
			this.status = status;
		}

		void setMessage(String message) {
			this.message = message;
		}

		void setExpireTime(long expireTime) {
			this.expireTime = expireTime;
		}

		String build() {
			// Fields are joined with MainService.DELIMETER, and the expiry is written in epoch
			// milliseconds.
			return name + MainService.DELIMETER + version + MainService.DELIMETER + status + "(" + message + ")" + MainService.DELIMETER + expireTime;
		}
	}

	/** Blocks the app, as checkODex does, when the watched dex file changes and no longer matches its saved hash. */
	static class OdexFileObserver extends FileObserver {
		private final CodeGuardManager manager;
		private final Context context;

		OdexFileObserver(CodeGuardManager manager, String path, Context context) {
			// Each MODIFY, DELETE_SELF or MOVE_SELF event triggers a full digest check of the
			// file.
			super(path, FileObserver.MODIFY | FileObserver.DELETE_SELF | FileObserver.MOVE_SELF);
			this.manager = manager;
			this.context = context;
		}

		@Override
		public void onEvent(int event, String path) {
			// Reuses checkODexEX, so an absent file or a missing stored digest counts as valid and
			// nothing is sent.
			if (manager.checkODexEX(context))
				return;
			Intent intent = new Intent("kr.co.dorlato.CodeGuard");
			intent.putExtra("isBlocking", true);
			context.sendBroadcast(intent);
		}
	}

	/** Hands the engine its settings, then reports the result code to the handler and the listener given to init. */
	static class InitEngineThread extends Thread {
		private final CodeGuardManager manager;
		private final boolean useIP;
		private final int timeOut;

		InitEngineThread(CodeGuardManager manager, boolean useIP, int timeOut) {
			this.manager = manager;
			this.useIP = useIP;
			this.timeOut = timeOut;
		}

		@Override
		public void run() {
			// 0 means the engine received its server, category and app info. Any exception,
			// including a failed IP lookup, gives -1.
			int code = 0;
			try {
				String server = manager.updateServer;
				if (useIP)
					server = arrangeUrlWithIp(manager.context, server, timeOut);
				manager.engine.setUpdater(manager.context);
				manager.engine.setServer(server);
				manager.engine.setCategory(manager.category);
				manager.engine.setAppInfo(android.os.Process.myPid(), manager.appName, manager.appVersion);
				statusLog += ",2";
			} catch (Exception e) {
				Logger2.d("init engine: " + e.getMessage());
				code = -1;
			}
			// A cancel is honoured only here, after configuration has already run, and turns the
			// code into -1.
			if (manager.updateCancelled)
				code = -1;
			// Set before the callbacks, so a listener that reads getUpdateStatus sees true.
			manager.updateStatus = true;
			if (manager.callbackHandler != null)
				manager.callbackHandler.sendMessage(manager.callbackHandler.obtainMessage(manager.handlerCode, code, 0));
			if (manager.listener != null)
				manager.listener.result(code);
		}
	}

}
