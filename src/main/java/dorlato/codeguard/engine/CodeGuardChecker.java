/*
 * Talks to a server's check.jsp endpoint, choosing the step by its CODEGUARD_CMD value: 101
 * fetches the engine version and a certificate, 200 gets a challenge, 300 trades responses for a
 * token, and 400 ends the session. Each request opens a new HttpURLConnection in the shared
 * connection field, and the private helpers read headers and body from whatever that field holds.
 * The challenge step creates a random 16-byte session key, sends it RSA-encrypted under a
 * certificate from CodeGuardManager, keeps the reply's cookies, flags and encrypted HASH_KEY, and
 * the token step then sends those cookies and flags back. The challenge and token steps report
 * failures as "E101_NET_ERROR_00x&&" strings carrying MainService.statusLog rather than throwing.
 * setServerUrl, and setAppInfo for the update check, need to run before the requests.
 */
package dorlato.codeguard.engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.os.Build;
import android.text.TextUtils;

import com.norsania.mi.ocr.Base64Decoder;
import com.norsania.mi.ocr.CodeGuardManager;
import com.norsania.mi.ocr.Codec;
import com.norsania.mi.ocr.Logger2;
import com.norsania.mi.ocr.SeedCipher;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request method overwrites connection, and readResponse, collectCookies and
 * logResponseHeaders act on it, so those helpers only work after a request method has opened it.
 */
public class CodeGuardChecker {
	private String serverUrl;
	private HttpURLConnection connection;
	
	private Context mContext;

	private String mAppId;
	private String mAppKey;
	
	public static String sLogTag;

	/**
	 * Filled only from a base64-decoded CODE_RCL in a challenge reply; it keeps its old value, or
	 * null, when a reply has none.
	 */
	private String mRcl = null;
	/**
	 * Encoded SEED result built from the reply's HASH_KEY; getKey2 gives "" until a challenge has
	 * set it.
	 */
	private String mKey = null;
	/**
	 * Nothing in this class clears this or mIsSplit, so once a challenge reply sets them true they
	 * stay true for later challenges too.
	 */
	private boolean mIsMix = false;
	private boolean mIsSplit = false;
	public int mResultCode;
	public int mErrorCode;

	/**
	 * Cookies joined with "; ", emptied at the start of each challenge, filled from that reply's
	 * Set-Cookie headers and sent with the token request.
	 */
	private String mCookie = "";
	/**
	 * Milliseconds, used as both the connect and the read timeout of every request; 10000 is ten
	 * seconds.
	 */
	private int mTimeout = 10000;
	
	/* engine status */
	public static final int STATUS_NONE 		= 0;
	public static final int STATUS_LOADING 	= 1;
	public static final int STATUS_READY		= 2;
	public static final int STATUS_UPDATED 	= 3;
	public static final int STATUS_ERROR 		= 4;		
	/**
	 * Only checkForUpdate writes this field.
	 */
	public int mStatus = STATUS_NONE;

	/**
	 * Set to 16 fresh random bytes by buildEncryptedKey; encryptSeed falls back to the key
	 * CodeGuardManager holds when this is still null.
	 */
	private byte[] mSeedKey = null;
	
	public CodeGuardChecker(Context context) {
		
		mContext = context;
	
	}
	
	/**
	 * Builds a SeedCipher from the session key bytes and data and encrypts key with it;
	 * requestChallenge passes the decoded part after "::" as data and the part before it as key.
	 * Any exception is printed and gives "".
	 */
	private String encryptSeed(byte []data, byte[] key) {
		try {
			SeedCipher seedCipher = null;
			
			byte[] cypherByte = null;
			
			if (mSeedKey == null) {
				mSeedKey = CodeGuardManager.getInstance().getKey();
			}
			SecretKeySpec newKeySpec = new SecretKeySpec(mSeedKey, "SEED");
		    seedCipher = new SeedCipher(newKeySpec.getEncoded(), data);
			cypherByte = seedCipher.encrypt(key);
			return Codec.encode(cypherByte);
					
		}catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * An empty result means callers send no User-Agent header, leaving the platform default.
	 */
	private String getUserAgent() {
		if (mContext == null) {
			return "";
		}
		SharedPreferences pref = mContext.getSharedPreferences("CodeGuardPref", 0);
		return pref.getString("user_agent", "");
	}

	/**
	 * Makes a new session key, records it here and in CodeGuardManager, and returns it
	 * RSA/PKCS#1-encrypted under the public key of the base64 X.509 certificate, base64-encoded.
	 * With a 2048-bit key the 16 bytes become 256 bytes, or 344 base64 characters. On any failure
	 * it returns "".
	 */
	private String buildEncryptedKey() {
		String cmd = "";
		try {
			SecureRandom random = new SecureRandom();
			byte [] encData  = new byte[16];
			random.nextBytes(encData);
			// The key is stored before the certificate steps, so if they fail, encryptSeed still
			// uses this new key even though the server never got it.
			mSeedKey = encData;
			CodeGuardManager.getInstance().setKey(mSeedKey);
			String cert = CodeGuardManager.getInstance().getCert(mContext);
			
        	CertificateFactory cf=CertificateFactory.getInstance("X.509");
			ByteArrayInputStream certByte 	= new ByteArrayInputStream(Base64Decoder.decode(cert));
            Certificate cer 		= (X509Certificate)cf.generateCertificate(certByte);

			Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, cer.getPublicKey());
			
			byte[] arrCipherData = cipher.doFinal(encData);
			
			Logger2.log("tryEnc arrCipherData = " + arrCipherData.length);	
			
			cmd = Base64Decoder.encode(arrCipherData);	
			
		}catch (Exception e) {
			Logger2.log("tryEnc err = " + e.getMessage());
		}
		return cmd;
	}
	
	/**
	 * One Set-Cookie header can hold several cookies; each parsed cookie is appended, and headers
	 * that fail to parse are skipped. With mCookie "a=1" and a new cookie "b=2" the result is
	 * "a=1; b=2".
	 */
	private void collectCookies() {
		List<String> cookies = connection.getHeaderFields().get("Set-Cookie");
		if (cookies != null) {
			for (String rawCookie : cookies) {
				List<HttpCookie> httpCookies;
				try {
					httpCookies = HttpCookie.parse(rawCookie);
					if (httpCookies == null) 
						continue;
				}catch(Exception e) {
					continue;
				}
				for(HttpCookie cookie : httpCookies) {
					Logger2.log("HttpCookie.parse = " + cookie.toString());
					mCookie = (TextUtils.isEmpty(mCookie) ? "" : mCookie + "; ") + cookie.toString();
				}
			}
		}

		Logger2.log("cmd200 res in => Cookie: " + mCookie);
	}
	
	/**
	 * Only logs; it reads nothing into the object's state.
	 */
	private void logResponseHeaders() {
		Map<String, List<String>> headers = connection.getHeaderFields();
		for (String key : headers.keySet()) {
			Logger2.log("header = : " + key + " = " + headers.get(key));
		}
	}
	
	public int getStatus() {
		return mStatus;
	}
	
	public String getKey2() {
		return mKey == null ? "" : mKey;
	}
	/**
	 * Package-private; null until a challenge reply has carried CODE_RCL.
	 */
	String getRcl() {
		return mRcl;
	}
	
	/** The reply's lines, each ended by a newline; the reader and the connection are closed whether or not the read fails. */
	private String readResponse() throws IOException {
		StringBuilder s = new StringBuilder();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				s.append(line + "\n");
			}
		} finally {
			connection.disconnect();
			if (reader != null) reader.close();
		}
		return s.toString();
	}

	/**
	 * Sends command 400 by GET with no cookie or User-Agent; the reply is only logged and any
	 * exception is printed and dropped.
	 */
	public void sessionOut() {
		Logger2.log("sesstion_out");
		StringBuilder s = new StringBuilder();
		try {
			Logger2.log("sesstion_out, request: " + serverUrl);

			String url = serverUrl + "CodeGuard/check.jsp"	+ "?CODEGUARD_CMD=400";
			
			URL tokenURL = new URL(url);
			Logger2.log("[NET] Ready to send request: sesstion_out");
			connection = (HttpURLConnection) tokenURL.openConnection();
			connection.setReadTimeout(mTimeout);
			connection.setConnectTimeout(mTimeout);
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			
			connection.connect();

			s.append(readResponse());
			Logger2.log("sesstion_out, response: " + s.toString());			

			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isMix() {
		return mIsMix;
	}

	public boolean isSplit()
	{
		return mIsSplit;
	}
	
	/**
	 * Returns CODE_TOKEN from the JSON reply, null when that field is missing or null or when
	 * there is no context, and "E101_NET_ERROR_007&&" plus statusLog when anything throws.
	 */
	public String requestToken(String seedResponse, String seedResponse2) {
		Logger2.log("getToken");

		String token=null;
		StringBuilder s = new StringBuilder();
		
		if(mContext==null) return null;
		try {

			// Only the first value lacks its parameter name, so both branches prefix
			// "&CODE_RESPONSE=". With "a b", "c" and mIsMix set this gives
			// "a+b&CODE_RESPONSE2=c&CODE_RESPONSE2_VER=isMix&FIXED=true".
			String routes = URLEncoder.encode(seedResponse) + "&CODE_RESPONSE2=" + URLEncoder.encode(seedResponse2);

			if (mIsMix) {
				routes += "&CODE_RESPONSE2_VER=" + "isMix";
			}			
			
			routes += "&FIXED=true";
					
			Logger2.log("getToken, request: " + serverUrl + "CodeGuard/check.jsp" + "?CODEGUARD_CMD=300&CODE_RESPONSE=" + routes);
			long start=System.currentTimeMillis();

			URL tokenURL = null;
			
			SharedPreferences pref = mContext.getSharedPreferences("CodeGuardPref", 0);
			// The GETMODE preference puts the values in the query string; by default they go in a
			// POST body.
			boolean getMode = pref.getBoolean("GETMODE", false);

			//check GET / POST
			if (getMode) {
				String url = serverUrl + "CodeGuard/check.jsp"	+ "?CODEGUARD_CMD=300"
	                     		+ "&CODE_RESPONSE=" + routes;

				tokenURL = new URL(url);
				
				Logger2.log("[NET] Ready to send request: get token");
				connection = (HttpURLConnection) tokenURL.openConnection();
				connection.setReadTimeout(mTimeout);
				connection.setConnectTimeout(mTimeout);
				connection.setRequestMethod("GET");
				connection.setDoInput(true);
				String userAgent = getUserAgent();
				if (!TextUtils.isEmpty(userAgent)) {
					connection.setRequestProperty("User-Agent", userAgent);
				}

				// The GET branch sends mCookie as it stands, even when empty, without the
				// CodeGuardManager fallback used for POST.
				connection.setRequestProperty("Cookie", mCookie);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

			}else {
				tokenURL = new URL(serverUrl + "CodeGuard/check.jsp"	+ "?CODEGUARD_CMD=300");
				
				Logger2.log("[NET] Ready to send request: post token");
				connection = (HttpURLConnection) tokenURL.openConnection();
				connection.setReadTimeout(mTimeout);
				connection.setConnectTimeout(mTimeout);
				connection.setRequestMethod("POST");
				connection.setDoInput(true);
				connection.setDoOutput(true);

				String userAgent = getUserAgent();
				if (!TextUtils.isEmpty(userAgent)) {
					connection.setRequestProperty("User-Agent", userAgent);
				}
				
				// With no cookie from a challenge on this instance, the cookie held by
				// CodeGuardManager is used and also kept in mCookie.
				if (TextUtils.isEmpty(mCookie)) {
					mCookie = CodeGuardManager.getInstance().getCookie();
					Logger2.log("get Token req set Cookie:: " + mCookie);
				}else {
					Logger2.log("get Token req set Cookie: " + mCookie);
				}
				
				connection.setRequestProperty("Cookie", mCookie);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

				DataOutputStream outputStream = new DataOutputStream(connection.getOutputStream());
				outputStream.writeBytes("&CODE_RESPONSE=" + routes);
				outputStream.flush();
				outputStream.close();
			}
	        connection.connect();

			// A failing getResponseCode leaves 0, which is only logged; an error status makes
			// getInputStream in readResponse throw, which ends in the 007 string.
			int responseCode = 0;
			try {
				responseCode=connection.getResponseCode();
			}catch(Exception ignored){}
			logResponseHeaders();
			
			s.append(readResponse());
			Logger2.log("[NET] getting response: get token, ["+
					(System.currentTimeMillis()-start)+"ms] , response code : " + responseCode);
			
	        Logger2.log("getToken, response: " + s.toString());			

	        // A reply that is not a JSON object throws here and so also yields the 007 string.
	        JSONObject jo = new JSONObject(s.toString());
	       
	        token=jo.isNull("CODE_TOKEN") ? null : jo.getString("CODE_TOKEN");
		} catch (Exception e) {
			MainService.statusLog+=",E33.99:"+e.toString();
			token="E101_NET_ERROR_007&&"+MainService.statusLog;
			e.printStackTrace();
		}
		Logger2.log("getToken, token: " + token);
		return token;
	}
	
	/**
	 * Returns the stored value in milliseconds; the argument plays no part in the result.
	 */
	public int getTimeout(int timeout) {
		return mTimeout;
	}
	
	public void setTimeout(int timeout) {
		mTimeout = timeout;
	}
	
	/**
	 * Returns CODE_CHALLENGE from the reply, "" when it is missing or there is no context, and
	 * stores the RCL, mix/split flags, cookies and derived key as side effects.
	 */
	public String requestChallenge(String request) {
		
		MainService.statusLog+=",E30.1";
		Logger2.log("getChallenge = " + request);
		Logger2.log("쿠키 초기화");
		// Clearing first means the token request carries only cookies from this challenge's reply.
		mCookie = "";
		String challenge="";
		StringBuilder s = new StringBuilder();
		try {
			if(mContext == null) return challenge;
			String abi = "";
			try {
				abi 	= Build.CPU_ABI;
			}catch(Exception e) {e.printStackTrace();}
			Logger2.log("CPU_ABI = " + abi);

            // buildEncryptedKey runs for every challenge, so the HASH_KEY below is handled with
            // the key made in this same call; a failed encryption sends KEY empty.
            String argInfo = "&ABI=" + URLEncoder.encode(abi) + "&KEY=" + URLEncoder.encode(buildEncryptedKey())
			+ "&isMix=" + com.norsania.mi.ocr.CodeGuardManager.getInstance().getMix();
			
			long nETstart=System.currentTimeMillis();
			
			URL challengeURL = new URL(serverUrl + "CodeGuard/check.jsp"
		                     		+ "?CODEGUARD_CMD=200&CODE_APP_INFO=" + URLEncoder.encode(request) + argInfo);
			
			Logger2.log("[NET] Ready to send request: get challenge - " + serverUrl + "CodeGuard/check.jsp"
                    		+ "?CODEGUARD_CMD=200&CODE_APP_INFO=" + URLEncoder.encode(request) + argInfo);
			
	        connection = (HttpURLConnection) challengeURL.openConnection();
			Logger2.log("Timeout = " + mTimeout);
	        connection.setReadTimeout(mTimeout);
	        connection.setConnectTimeout(mTimeout);
	        String userAgent = getUserAgent();
	        if (!TextUtils.isEmpty(userAgent)) {
				connection.setRequestProperty("User-Agent", userAgent);
			}

			connection.setRequestMethod("GET");
	        connection.setDoInput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	        connection.connect();
	        
			int responseCode = 0;
			try {
				responseCode=connection.getResponseCode();
			}catch(Exception ignored){}
			Logger2.log("[NET] getting response: get challenge, ["+
					(System.currentTimeMillis()-nETstart)+"ms] , response code = " + responseCode);
			logResponseHeaders();
	        // 나중을 위해 Cookie 저장..
	        collectCookies();

			// Headers and cookies are read before this call, which disconnects the connection.
			s.append(readResponse());
	        
			Logger2.log("[NET] getting response: get challenge, = " + s.toString());
	        JSONObject jo = new JSONObject(s.toString());
	        challenge = jo.isNull("CODE_CHALLENGE") ? "" : jo.getString("CODE_CHALLENGE");
	        String rcl = jo.isNull("CODE_RCL") ? "" : jo.getString("CODE_RCL");
	        String version2 = jo.isNull("CODE_RESPONSE2_VER") ? "" : jo.getString("CODE_RESPONSE2_VER");
	        if (!TextUtils.isEmpty(rcl)) {
	        	mRcl = new String (Base64Decoder.decode(rcl));
	        }
        	// A value such as "isMix,isSplit" sets both flags, since each test is a plain
        	// substring check.
        	if (!TextUtils.isEmpty(version2) && version2.contains("isMix")) {
					mIsMix = true;
			}
        	if (!TextUtils.isEmpty(version2) && version2.contains("isSplit"))        	
        		mIsSplit = true;

	        MainService.statusLog+=",E30.5";
	        
	        // HASH_KEY has the form "<key>::<data>"
	        String keyStr = jo.isNull("HASH_KEY") ? null : jo.getString("HASH_KEY");
	        Logger2.log("getChallenge, HASH_KEY: " + keyStr);
	        // "AAAA::BBBB" gives skey "AAAA" and keyStr "BBBB", the +2 skipping the separator.
	        // Without "::", indexOf returns -1, substring(0, -1) throws, and the last catch
	        // returns the 006 string.
	        if (keyStr != null) {
	        	String skey = keyStr.substring(0, keyStr.indexOf("::"));
	        	keyStr = keyStr.substring(keyStr.indexOf("::") + 2);
	        	byte[] keyBytes = Base64Decoder.decode(keyStr);
	        	byte[] skey2 = Base64Decoder.decode(skey);
	        	// encryptSeed returns "" on failure, so mKey can be empty while the challenge
	        	// still comes back normally.
	        	mKey = encryptSeed(keyBytes, skey2);
	        	Logger2.log("getChallenge, mKey length: " + mKey.length());
	        }
		} catch (ParseException e) {
			challenge ="E101_NET_ERROR_002&&"+MainService.statusLog;
			MainService.statusLog+=",E30.5:"+e.toString();
			e.printStackTrace();

		} catch (IOException e) {
			challenge ="E101_NET_ERROR_001&&"+MainService.statusLog;
		
			MainService.statusLog+=",E30.5:"+e.toString();
			e.printStackTrace();	
		} catch (JSONException e) {
			MainService.statusLog+=",E30.5:"+e.toString();
			challenge ="E101_NET_ERROR_003&&"+MainService.statusLog;
	
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			MainService.statusLog+=",E30.5:"+e.toString();
			challenge ="E101_NET_ERROR_004&&"+MainService.statusLog;
		
			e.printStackTrace();
		} catch (NullPointerException e) {
			MainService.statusLog+=",E30.5:"+e.toString();
			challenge ="E101_NET_ERROR_005&&"+MainService.statusLog;
	
			e.printStackTrace();
		}catch(Exception e){
			MainService.statusLog+=",E30.5:"+e.toString();
			challenge ="E101_NET_ERROR_006&&"+MainService.statusLog;
		
			e.printStackTrace();
		}
		
		Logger2.log("getChallenge, challenge: " + challenge);
		Logger2.log("getChallenge, CODE_RCL: " + mRcl);

		return challenge;
	}

	public void setContext(Context context) {
		mContext = context;
	}
	
	public void setAppInfo(String appId,String appKey){		
		mAppId = appId;
		mAppKey = appKey;		
	}

	/**
	 * Every request appends "CodeGuard/check.jsp" directly, so the value needs its trailing slash:
	 * "base/" gives "base/CodeGuard/check.jsp".
	 */
	public void setServerUrl(String url) {
		serverUrl = url;

	}	

	/**
	 * Asks for engine version, digest and certificate, saves version and certificate to
	 * preferences and CodeGuardManager, then checks the installed engine. It returns true once a
	 * JSON reply is parsed and stored, and false with no context or on any exception.
	 */
	public boolean checkForUpdate() {
        MainService.statusLog+=",E11.1";
        
		StringBuilder s = new StringBuilder();
		String version = "";
		String newMd = "";
		String cert = "";
		mStatus = CodeGuardChecker.STATUS_NONE;

		if(mContext == null) {
			Logger2.log("checkUpdate, mContext is null");
			return false;
		}

		try {
			SharedPreferences pref = mContext.getSharedPreferences("CodeGuardPref", 0);
			String currentVersion = pref.getString("ENGINE_VERSION", "");
			String abi = "";

			URL versionURL = null;

			Logger2.log("checkUpdate, serverUrl: " + serverUrl);
				
			try {
				abi = Build.CPU_ABI;
			}catch(Exception e) {e.printStackTrace();}
			
			Logger2.log("CPU_ABI = " + abi);
			// When the build reports no ABI, the native library path decides between "arm64-v8a"
			// and "armeabi".
			if(TextUtils.isEmpty(abi)) {
				if(mContext.getApplicationInfo().nativeLibraryDir.contains("arm64"))
					abi ="arm64-v8a";
				else abi = "armeabi";
			}
					
			// app id+key 값 추가(checkUpdate 사용)
			String appinfo = "";
            if (!TextUtils.isEmpty(mAppId) && !TextUtils.isEmpty(mAppKey)) {
				// App info is sent only when both parts are set; the + 1 appends the character
				// "1", so "app", "key" give "appkey1".
				appinfo = "&CODE_APP_INFO=" + URLEncoder.encode(mAppId+mAppKey+1);
				Logger2.log("appinfo = " + appinfo);
            }			
			
			versionURL = new URL(serverUrl + "CodeGuard/check.jsp"	+ "?CODEGUARD_CMD=101"
                    + "&OS=CG1"	+ "&ABI=" + abi + appinfo + "&CERT=yes");			
			Logger2.log("[NET] Ready to send request: checkUpdate - " + versionURL.toString());
	        connection = (HttpURLConnection) versionURL.openConnection();
			connection.setReadTimeout(mTimeout);
			connection.setConnectTimeout(mTimeout);
			connection.setRequestMethod("GET");
			connection.setDoInput(true);
			String userAgent = getUserAgent();
			if (!TextUtils.isEmpty(userAgent)) {
				connection.setRequestProperty("User-Agent", userAgent);
			}

	        Logger2.log("[NET] Ready to send request: checkUpdate");
			long start = System.currentTimeMillis();
	        connection.connect();
			int responseCode = 0;
			try {
				responseCode=connection.getResponseCode();
			}catch(Exception ignored){}
			Logger2.log("[NET] getting response: checkUpdate, ["+
					(System.currentTimeMillis()-start)+"ms] , response code = " + responseCode);

			s.append(readResponse());
	        
	        Logger2.log("Version Msg: <START>" + s + "<END>");

	        JSONObject jo = new JSONObject(s.toString());
	        version = jo.isNull("ENGINE_VERSION") ? "" : jo.getString("ENGINE_VERSION");
	        newMd = jo.isNull("ENGINE_MD") ? "" : jo.getString("ENGINE_MD");
	        cert = jo.isNull("CERT") ? "" : jo.getString("CERT");
	        // The reply's version and certificate replace the stored ones even when empty;
	        // currentVersion is only logged.
	        pref.edit().putString("ENGINE_VERSION", version).apply();
	        CodeGuardManager.getInstance().setEngineVersion(version);
			CodeGuardManager.getInstance().setCert(cert);
			pref.edit().putString("CERT", cert).apply();
	        Logger2.log("New Engine Version: " + version + ", currentVersion : " + currentVersion);

        // The third argument is true when the digest has at most 25 characters; the result only
        // adds the ",E11" marker to statusLog.
        boolean engineExist = MainService.engineExist(mContext.getApplicationInfo(), newMd, newMd.length() <= 25);

	        if(engineExist){
				MainService.statusLog+=",E11";
			}

			mStatus = CodeGuardChecker.STATUS_UPDATED;
		}catch(Exception e) {
			mStatus = CodeGuardChecker.STATUS_ERROR;
			MainService.statusLog+=",E11:"+e.toString();
			e.printStackTrace();
			mStatus = CodeGuardChecker.STATUS_UPDATED;
			return false;
		}
		
		return true;
	}
}
