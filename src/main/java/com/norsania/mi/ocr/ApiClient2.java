/*
 * Sends API requests as encrypted form posts through a Volley queue and hands the decoded JSON
 * reply to a ResponseCallback. call checks the license and lock flags, the network, the URL and
 * the certification status. When the device is not yet certified, call runs DeviceCertRequest
 * first and re-issues the same call afterwards. Parameters are encrypted by encryptParams, can be
 * dropped as duplicates, and are posted in field "d"; both success and transport-error replies go
 * through handleResponse. handleResponse decrypts and logs the reply, enforces a 30-minute gap
 * since the previous reply through the "pref_last_api_time" preference, and treats any code other
 * than "000" as failure.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tms.sdk.api.APIException;
import com.tms.sdk.api.request.DeviceCertRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * API 공용 클래스.
 */
public class ApiClient2 {

	/**
	 * Supplies the application-wide RequestQueue used by the three-argument call.
	 */
	private final VolleyQueueHolder config;
	
	private Context context;
	private SharedPrefs prefs;

	private MsgDatabase tmsDb;
	private static ApiClient2 instance;
	/**
	 * Replaced by call for each logged request; call copies it into a final local before queueing,
	 * so a reply logs its own request even after a later call replaces this field.
	 */
	private LogEntry logEntry;

	/**
	 * Set by call on every request: false only for "collectLog.m", whose replies are never written
	 * to the log table.
	 */
	private Boolean logEnabled = false;

	private String deviceCertStatus;
	private JSONObject cachedParams = null;
	/**
	 * Encrypted body and System.currentTimeMillis() of the last request sent while duplicate
	 * prevention was on; "" and 0 mean nothing is recorded yet, so the first request is never a
	 * duplicate.
	 */
	private String lastRequest;
	private long lastRequestTime;

	/**
	 * code is the reply or error code and obj is its JSON; when handleResponse fails before
	 * parsing, code and obj can both be null.
	 */
	public interface ResponseCallback {
		public void response(String code, org.json.JSONObject obj);
	}

	private ApiClient2(Context context) {
		this.context = context;
		prefs = new SharedPrefs(context);
		logEntry = new LogEntry();
		tmsDb = MsgDatabase.getInstance(context);
		config = VolleyQueueHolder.getInstance();
		lastRequest = "";
		lastRequestTime = 0;
	}
	
	public SharedPrefs getPrefs() {
		return prefs;
	}
	
	public MsgDatabase getTmsDb() {
		return tmsDb;
	}
	
	/**
	 * Valid JSON is returned as is; otherwise the text is decrypted with the key chosen by
	 * getKeyForRequest, and if decryption throws or yields null the raw text comes back, which
	 * then fails JSON parsing in handleResponse.
	 */
	private String decryptResponse(final String url, String result) {

		try {
			if (!JsonUtils.isJSONValid(result)) {
				String keyString = getKeyForRequest(url);
				final String tmpDecResult = ResponseCipher.decrypt(result, keyString);
				if (tmpDecResult != null) {
					result = tmpDecResult;
				}
			}
		} catch (final Exception e) {
		}
		return result;
	}

	/**
	 * deviceCert parameters are encrypted once with the fixed cipher key. Every other request
	 * needs appUserId and encKey from an earlier deviceCert, else it fails with 901. The
	 * parameters are encrypted with encKey and wrapped as {"id": appUserId, "data": ciphertext},
	 * and that wrapper is encrypted again with the same key.
	 */
	private String encryptParams(String url, String param) throws APIException, JSONException {
		
		String encryptedParam = null;
		
		if(isDeviceCertRequest(url)){
			final String secretString = PushConfig.getCipherKey();
			encryptedParam = RequestCipher.encrypt(param, secretString);
		} else {
			String data = null;

			final JSONObject request = new JSONObject();

			String appUserId = null;
			String encKey = null;

			appUserId = PushConfig.getAppUserId(context);
			encKey = PushConfig.getEncKey(context);

			if( JsonUtils.isEmptyArr(new String[] {appUserId, encKey})){
				throw new APIException("901", "appUserId or encKey is null, have to call deviceCert before");
			}
			request.put("id", appUserId);

			encryptedParam =  RequestCipher.encrypt(param, encKey);
			data = encryptedParam;
			request.put("data",data);

			encryptedParam =  RequestCipher.encrypt(request.toString(), encKey);

		}

		return encryptedParam;
	}

	/**
	 * Picks the same key that encryptParams used for this URL, so a reply is decrypted with its
	 * request's key.
	 */
	private String getKeyForRequest(String url) {

		String keyString;
		if(isDeviceCertRequest(url)){
			keyString = PushConfig.getCipherKey();
		} else {
			keyString = PushConfig.getEncKey(context);
		}
		return keyString;
	}

	/**
	 * Substring test, so any URL containing "deviceCert.m" counts, while call compares the whole
	 * URL with equals.
	 */
	private boolean isDeviceCertRequest(String url) {

		if(url.indexOf("deviceCert.m") > -1){
			return true;
		}
		return false;
	}

	/**
	 * The first caller's Context is kept for the life of the instance; contexts passed on later
	 * calls are ignored.
	 */
	public static ApiClient2 getInstance(Context context) {
		
		if (instance == null)
			instance = new ApiClient2(context);
		
		return instance;
	}
	
	/**
	 * True only when the same encrypted body was sent no more than the configured interval ago.
	 * Example: with an interval of 1000 ms, a repeat after 400 ms gives 400 ≤ 1000, so call drops
	 * it without invoking the callback; a repeat after 1200 ms is sent and becomes the new
	 * lastRequest.
	 */
	private boolean isDuplicateRequest(String requestBody){
		
		if(TextUtils.isEmpty(lastRequest)) {
	        return false;
		}
		
		if(lastRequestTime == 0){
	        return false;
		}
	      
		if (!lastRequest.equals(requestBody)) {
			return false;
		}
		
		long interval = System.currentTimeMillis() - lastRequestTime;
		long preventDuplicatedRequestMinimumInterval = PushConfig.getNetworkPreventDuplicatedRequestMinimumInterval(context);
		
		if (interval > preventDuplicatedRequestMinimumInterval) {
			return false;
		}
			
		Logger3.e("DuplicatedRequest is prevented. interval: "+interval+". preventDuplicatedRequestMinimumInterval: "+preventDuplicatedRequestMinimumInterval);
		
		return true;
	}
	
	/**
	 * Returns true only on code "000". The steps run in a fixed order: empty-reply check (903),
	 * decryption, optional log insert, session-age check, timestamp update, then parsing. Because
	 * the timestamp is updated before parsing, a reply that fails to parse still refreshes the
	 * stored time.
	 */
	private boolean handleResponse(String url, String result, ResponseCallback callback,
			final JSONObject requestParams, LogEntry requestLogEntry, boolean requestLogEnabled) {
		
		String code = null;
		JSONObject resultObj = null;
		
		try {
			if (result == null || "".equals(result)) {
				throw new APIException("903", "not response");
			}
			Logger3.d(" result:"+result);
			final String finalResult = decryptResponse(url, result);
			Logger3.d(" result decrypted String:"+finalResult);
			
			// The log row is stored only when the DB key "api_log_flag" is "Y", and only for
			// requests that call marked as loggable.
			if (requestLogEnabled) {
				requestLogEntry.result = finalResult;
				if("Y".equals(DataKeyUtil.getDBKey(context, "api_log_flag"))) {
					tmsDb.insertLog(requestLogEntry);
				}
			}
			
			// 단말정보수집 api 가 아닌 경우
			long nowElapsedTime = System.currentTimeMillis();
			// deviceCert replies skip the age check, so re-certification can succeed after a
			// session expires. Example: with a stored time of 1,000,000 and now 2,900,000,
			// 1,000,000 + 1,800,000 = 2,800,000 < 2,900,000, so 105 is thrown and the stored time
			// is not refreshed.
			if (url.indexOf("deviceCert.m") < 0) {

				long lastElapsedTime = Long.parseLong(prefs.getString("pref_last_api_time"));
	
				long diffTime = nowElapsedTime - lastElapsedTime;
				Logger3.i(" diffTime:" + (diffTime));
				// 30분이 지난 경우
				if (lastElapsedTime + 1800000L < nowElapsedTime) {
					throw new APIException("105", "expired session");
				}
			}
			// api 수행 시간 업데이트
			prefs.putString("pref_last_api_time", "" + nowElapsedTime);
			
			// getString throws when "code" or "msg" is missing, which ends in the failure path
			// with code possibly null.
			resultObj = new JSONObject(finalResult);
			code = resultObj.getString("code");
			String msg = resultObj.getString("msg");
			if( !"000".equals(code)){
				throw new APIException(code, msg);
			}
			Logger3.i("API:success");
			
			if (callback != null) {
				callback.response(code, resultObj);
			}
			
			return true;
		} catch ( Exception e) {
			Logger3.e(e.getMessage());
			// On session expiry, certification is marked pending and deviceCert runs again. On
			// "000", the call is repeated with the parameters of the request that got this
			// reply. If certification fails, the callback is never invoked.
			if(e instanceof APIException && "105".equals(((APIException)e).getCode()))	{
				PushConfig.setDeviceCertStatus(context, "devicecert_pending");
				new DeviceCertRequest(context).request(new ResponseCallback() {
					
					@Override
					public void response(String code, JSONObject obj) {
						try {
							if("000".equals(code)){
								PushConfig.setDeviceCertStatus(context, "devicecert_complete");
								call(url, requestParams, callback);
							}
						} catch (Exception e) {
							Logger3.e(e.getMessage());
						}						
					}


				});
			} else {
				// Every failure other than 105 is reported to the callback, with resultObj null
				// when the failure happened before parsing.
				if (callback != null) {
					callback.response(code, resultObj);
				}
			}
		}
		return false;
	}
	
	/**
	 * Uses the server URL from PushConfig and the application queue; it is synchronized on the
	 * shared instance, like the five-argument form.
	 */
	public synchronized void call(final String url, JSONObject params, ResponseCallback callback) throws JSONException {
		call(url, PushConfig.getServerUrl(context), params, config.getRequestQueueForApplication(), callback);
	}
	
	/**
	 * Failures before queueing are reported synchronously as {"code","msg"}, and an exception that
	 * is not an APIException becomes code "902" with the exception message. A queued request
	 * reports later, from Volley's listeners through handleResponse.
	 */
	public synchronized void call(final String url, String baseUrl, final JSONObject params, RequestQueue queue, ResponseCallback callback) throws JSONException {
		
		Logger3.i("API:request="+url);
		final ResponseCallback callbackGetParams = callback;
		
		JSONObject errObj = null;
		
		String code = null;
		String msg = null;
		
		try {

			// License flag "E" or SDK lock "Y" blocks every request with 907.
			if ("E".equals(PushConfig.getLicenseFlag(context)) || "Y".equals(PushConfig.getSdkLockFlag(context))) {
				throw new APIException("907", "SDK License Expired");
			}
			
			// With license flag "P", only "deviceCert.m" passes, and only when
			// DateUtil.isDateAfter(stored date, today) holds; the stored date then becomes today.
			// An error in the date comparison leaves boolAfter false, which gives 906.
			if (("P".equals(PushConfig.getLicenseFlag(context)))) {

				String strYesterday = DataKeyUtil.getDBKey(context, "license_yesterday");
				String strCurrent = DateUtil.getNowDateMo();

				boolean boolAfter = false;
				try {
					boolAfter = DateUtil.isDateAfter(strYesterday,strCurrent);
				} catch ( Exception e) {
				}

				// 1일 1회만 발생해야함.
				if("deviceCert.m".equals(url) && boolAfter){
					DataKeyUtil.setDBKey(context, "license_yesterday", strCurrent);
				} else {
					throw new APIException("906", "SDK License Pending");
				}
			}
			
			if ("collectLog.m".equals(url)) {
				logEnabled = false;
			} else {
				logEnabled = true;
			}
			
			// The log entry is built before the network and URL checks, so a null url simply skips
			// it and then fails the 904 check below.
			if (logEnabled && url != null && params != null) {
				logEntry = new LogEntry();
				logEntry.date = DateUtil.getNowDateMo();
				logEntry.time = DateUtil.getNowTime();
				logEntry.logFlag = "A";
				// Drops the last two characters, so "deviceCert.m" is logged as "deviceCert".
				logEntry.api = url.substring(0, url.length() - 2);
				logEntry.param = params.toString();
			}
			
			if( !DeviceInfo.isWifiConnected(context) && !DeviceInfo.isMobileNetworkConnected(context)){
				throw new APIException("902", "network not available");
			}
			
			// url check
			if( url != null && !"".equals(url)){
			} else {
				throw new APIException("904", "url is null");
			}
			
			Logger3.d(" SERVER_URL + url = " + baseUrl + url);
			
			// Unless the URL is deviceCert or collectLog, or certification is complete, the
			// request is not sent in this pass. The status becomes "devicecert_progress",
			// DeviceCertRequest runs, and call returns. A "000" reply re-runs this call with the
			// same arguments; any other code sets "devicecert_fail" and passes the certification
			// reply to the callback.
			deviceCertStatus = PushConfig.getDeviceCertStatus(context);
			// 단말정보수집,단말정보인증 것인지 아닌지 전처리로 걸러야 하는 부분.
			if( "deviceCert.m".equals(url) || "collectLog.m".equals(url) || "devicecert_complete".equals(deviceCertStatus) ){
			} else {

				Logger3.d(" DeviceCert Status -> " + deviceCertStatus);

				PushConfig.setDeviceCertStatus(context, "devicecert_progress");
				new DeviceCertRequest(context).request(new ResponseCallback() {
					
					@Override
					public void response(String code, final JSONObject obj) {
						try {
							if("000".equals(code)){
								PushConfig.setDeviceCertStatus(context, "devicecert_complete");
								call(url, baseUrl, params, queue, callbackGetParams);
							} else {
								PushConfig.setDeviceCertStatus(context, "devicecert_fail");
								if(callbackGetParams != null){
									callbackGetParams.response(code, obj);
								}
							}
						} catch (Exception e) {
							Logger3.e(e.getMessage());
						}
					}
				});
				return;
			}
			
			// An empty JSONObject prints as "{}", so it passes this check; only null params give
			// 905.
			if( params == null || "".equals(params.toString())){
				throw new APIException("905", "params are null");
			}

			Logger3.d(" params(json) = " + params.toString());
			final String encryptedParam = encryptParams(url, params.toString());
			Logger3.d(" encryptedParam:"+encryptedParam);
			
			// Duplicate detection compares encrypted bodies, and the body and time are recorded
			// only while prevention is enabled.
			if (PushConfig.isNetworkPreventDuplicatedRequestEnabled(context)) {
				if (isDuplicateRequest(encryptedParam)) {
					return;
				}
				
				lastRequest = encryptedParam;
				lastRequestTime = System.currentTimeMillis();
			}

			// These final copies pin this request's log entry and flag for the listeners, because
			// later calls overwrite the fields.
			final LogEntry requestLogEntry = logEntry;
			final boolean requestLogEnabled = logEnabled;

			Response.Listener<String> listener = new Response.Listener<String>(){

					@Override
					public void onResponse(String response) {
						handleResponse(url, response, callback, params, requestLogEntry, requestLogEnabled);
					}
			};

			// Transport errors are rewritten as a JSON reply {"code":"902","msg":...}. Being valid
			// JSON, it skips decryption but still passes the session check and refreshes the
			// stored time, then ends as a 902 failure.
			Response.ErrorListener errorListener = new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					try {
						JSONObject errObj = new JSONObject();
						errObj.put("code", "902");
						errObj.put("msg", getVolleyErrorMessage(error));
						
						handleResponse(url, errObj.toString(), callback, params, requestLogEntry, requestLogEnabled);
					} catch ( Exception e) {						
						e.printStackTrace();
					}

				}
			};
			
			// The body is a single form field "d" holding the encrypted parameters.
			TextRequest request = new TextRequest(Request.Method.POST,baseUrl + url, listener, errorListener) {
				@Override
				protected Map<String, String> getParams() {
					Map map = new HashMap();
					map.put("d", encryptedParam);
					Logger3.d(" params(map):" + map.toString());
					return map;
				}
			};

			// Caching is off, and the retry policy (timeout in ms, retry count, backoff
			// multiplier) comes from PushConfig.
			request.setShouldCache(false);

			int timeout = PushConfig.getNetworkTimeout(context);
			int retryCount = PushConfig.getNetworkRetryCount(context);
			float backoffMultiplier = PushConfig.getNetworkBackoffMultiplier(context);

			request.setRetryPolicy(new DefaultRetryPolicy(timeout, retryCount, backoffMultiplier));
			queue.add(request);

		} catch ( Exception e) {
			code = "902";

			if (e instanceof APIException) {
				code = ((APIException) e).getCode();
			}

			msg = e.getMessage();
			if (e instanceof APIException) {
				msg = ((APIException) e).getMsg();
			}
			errObj = new JSONObject();
			errObj.put("code", code);
			errObj.put("msg", msg);

			Logger3.e(msg);
			
			if (callback != null) {
				callback.response(code, errObj);
			}
		}
	}

	/**
	 * Joins the keys as key=value pairs with '&', URL-encodes that whole string in UTF-8, and
	 * appends it after "baseUrl?". Example: {"a":"1","b":"2"} gives "baseUrl?a%3D1%26b%3D2". Key
	 * order follows JSONObject.keys(), and a JSON or encoding error returns baseUrl unchanged.
	 */
	public String getUrl(JSONObject params, String baseUrl) {
		StringBuilder sb = new StringBuilder();
		Iterator i = params.keys();

		try {
			int index = 1;
			while (i.hasNext()) {
				String key = i.next().toString();
				if (index == 1) {
					sb.append(key + "=" + params.getString(key));
				} else {
					sb.append("&" + key + "=" + params.getString(key));
				}
				index++;
			}
			Logger3.i("params(GET) = " + sb.toString());
			StringBuilder urlBuffer = new StringBuilder();
			urlBuffer.append(baseUrl);
			urlBuffer.append("?");
			urlBuffer.append(URLEncoder.encode(sb.toString(), "UTF-8"));
			return urlBuffer.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return baseUrl;
	}
	
	/**
	 * Prefers the HTTP status, then the cause, then a fixed text; for example, a 500 reply gives
	 * "[http] status code(500)".
	 */
	public String getVolleyErrorMessage(VolleyError error) {
		String result = null;
		
		if (error.networkResponse != null) {
			result = "[http] status code("+error.networkResponse.statusCode+")";
		} else if (error.getCause() != null){
			result = "[volley] "+error.getCause().toString();
		} else {
			result = "[volley] undefined error";
		}
		
		return result;
	}
}
