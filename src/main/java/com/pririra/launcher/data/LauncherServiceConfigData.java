/*
 * Keeps a server-supplied service configuration as one JSON object in memory, backed by a single
 * text entry in a private SharedPreferences file. init opens that file and parses the stored text
 * into serviceConfig. The typed getters read from that object and turn missing or malformed
 * entries into null, false or fixed defaults, while the setters change only the in-memory object.
 * Nothing is persisted until saveData serializes the whole object back through setServiceConfig,
 * so callers need init first and saveData after any setter whose value must survive a restart.
 */
package com.pririra.launcher.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.AesCrypto;
import com.norsania.mi.ocr.StringUtils2;

import app.bridge.StringDecoder;
import app.bridge.ServiceConfigHolder;

import org.json.JSONArray;
import org.json.JSONObject;

public class LauncherServiceConfigData
{
	///////////////////////////////////////////////////////////////
    //
    //  Service Config Table
    //
    ///////////////////////////////////////////////////////////////

    private static final String SERVICE_CONFIG_PREF_KEY = StringDecoder.decode("");

    /**
     * Keys of entries in the server JSON; they are public so callers can name them, for example
     * when passing a key to setValue.
     */
    public static final String KEY_DEBUG = StringDecoder.decode("");
    public static final String KEY_VISUAL_VOICE = StringDecoder.decode("");
    public static final String KEY_VV_WAKEUP_DELAY = StringDecoder.decode("");
    public static final String KEY_VV_CONNECT_RETRY_COUNT = StringDecoder.decode("");
    public static final String KEY_VV_NETWORK_CONNECT_RETRY = StringDecoder.decode("");
    public static final String KEY_VV_NETWORK_CONNECT_INTERVAL = StringDecoder.decode("");
    public static final String KEY_VV_KEEPALIVE_COUNT = StringDecoder.decode("");

    public static final String KEY_VV_USE_KEEPSCREEN = StringDecoder.decode("");

    public static final String KEY_CALLQUEST_API_INFO = StringDecoder.decode("");

    public static final String KEY_PUSH_REGISTRATION_INTERVAL = StringDecoder.decode("");

    public static final String KEY_WEB_BROWSER_SEQUENCE = StringDecoder.decode("");
    public static final String KEY_TAPPAY_BROWSER_SEQUENCE = StringDecoder.decode("");

    public static final String KEY_NOTIFICATION = StringDecoder.decode("");
    public static final String KEY_NOTIFICATION_MESSAGE = StringDecoder.decode("");
    public static final String KEY_NOTIFICATION_MESSAGE_DETAIL = StringDecoder.decode("");

    public static final String KEY_PAYMENT_LOG_URL = StringDecoder.decode("");

    public static final String KEY_WEBVIEW_PRESET = StringDecoder.decode("");
    public static final String KEY_WORKMANAGER = StringDecoder.decode("");

    // service config 로컬 전용 키
    private static final String CACHE_BASE_TIME_KEY = StringDecoder.decode("");
    /**
     * These keys live in the same JSON object as the server keys, so saveData persists them
     * alongside, and writing a fresh config string through setServiceConfig replaces the stored
     * copy of them too.
     */
    private static final String DATE_KEY = StringDecoder.decode("");
    private static final String CONNECTION_DELAY_KEY = StringDecoder.decode("");
    private static final String PEAK_TIME_KEY = StringDecoder.decode("");
    private static final String PAYLOAD_VERSION_KEY = StringDecoder.decode(""); // FCM 버전 확인
    private static final String WORKMANAGER_VERSION_KEY = StringDecoder.decode("");

    /**
     * getWVSizeCriticalModel reads the entry under this key as a JSON array.
     */
    private static final String ALT_CONFIG_KEY = StringDecoder.decode("");

    ////////////////////////////////////////////////////////////////
    // private data variables
    private SharedPreferences sharedPreferences;
    /**
     * sharedPreferences and this editor stay null until init gets a non-null context; readData,
     * deleteData and setServiceConfig do nothing until then.
     */
    private SharedPreferences.Editor preferencesEditor;
    /**
     * Acts as the initialised check for most getters and setters, which return early while it is
     * null.
     */
    private Context appContext;
    /**
     * Parsed configuration that every getter reads; it stays null when nothing is stored or the
     * stored text failed to parse.
     */
    private JSONObject serviceConfig = null;


    ////////////////////////////////////////////////////////////////
    //
    // constructor
    //
    ////////////////////////////////////////////////////////////////

    public LauncherServiceConfigData(){
    }

    ////////////////////////////////////////////////////////////////
    //
    // public functions
    //
    ////////////////////////////////////////////////////////////////

    public void init(final Context context)
    {
        // With a null context every field stays null, so later getters return null or their
        // fallback values and setters do nothing.
        if(context == null)
        {
            return;
        }

    	appContext = context;

    	String packageName = appContext.getApplicationContext().getPackageName();
        // Mode 0 is Context.MODE_PRIVATE; the file name is the package name plus fixed suffixes,
        // so each package gets its own file.
        sharedPreferences = appContext.getApplicationContext().getSharedPreferences(packageName + SERVICE_CONFIG_PREF_KEY + StringDecoder.decode(""), 0);
    	preferencesEditor = sharedPreferences.edit();

    	// readData depends on the preferences opened just above; with no stored entry
    	// serviceConfig simply stays null.
    	String strServiceConfig = readData();
        if(strServiceConfig == null)
        {
            return;
        }

    	try
    	{
	        serviceConfig = new JSONObject(strServiceConfig);

            Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + serviceConfig);
    	}
    	catch (Exception e)
    	{
    		// Stored text that is not valid JSON is wiped with clear(), which removes every entry
    		// in this preferences file, not only the config key; serviceConfig stays null.
    		deleteData();
            Logger.printStackTrace(e);
		}
    } // END ->init()

    /**
     * Writes back the whole in-memory object, including values put by the setters; with no parsed
     * config nothing is written.
     */
    public void saveData()
    {
        if(serviceConfig == null)
        {
            return;
        }

    	String strServiceConfig = serviceConfig.toString();

		setServiceConfig(strServiceConfig);

    } // END ->saveData()

    /**
     * Returns the raw stored JSON text, or null before init or when no config has been saved.
     */
    public String readData()
    {
        if(preferencesEditor != null && sharedPreferences != null)
        {
            return sharedPreferences.getString(SERVICE_CONFIG_PREF_KEY, null);
        }

        return null;
    } // END ->readData()

	/**
	 * Empties the entire preferences file through apply; serviceConfig in memory is left
	 * untouched, so getters keep returning the old values until the next init.
	 */
	public void deleteData()
	{
        if(preferencesEditor == null)
        {
            return;
        }

        preferencesEditor.clear();
        preferencesEditor.apply();

	} // END ->deleteData()


    ////////////////////////////////////////////////////////////////
    //
    // Service Config Setters
    //
    ////////////////////////////////////////////////////////////////

    public void setServiceConfig(String config)
    {
        // Blank text is ignored, leaving the stored config in place; only the stored string
        // changes and serviceConfig is not reparsed, so new values reach the getters after the
        // next init.
        if(preferencesEditor != null && sharedPreferences != null && !StringUtils2.isBlank(config))
        {
            preferencesEditor.putString(SERVICE_CONFIG_PREF_KEY, config);

            Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + config);

            // apply queues the write in the background and reports no failure.
            preferencesEditor.apply();
        }
    } // END ->setServiceConfig()

    /**
     * Changes only the in-memory object; call saveData to persist. When no config was loaded,
     * serviceConfig is null, the put throws NullPointerException and the catch only logs it, so
     * the value is dropped.
     */
    public void setASCacheBaseTime(String time)
    {
        if(appContext == null)
        {
            return;
        }

        try
        {
            serviceConfig.put(CACHE_BASE_TIME_KEY, time);
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }
    } // END ->setASCacheBaseTime()

    /**
     * Returns the text under the local cache key, or null when unset, before init or with no
     * loaded config.
     */
    public String getCacheBaseTime(){
        return getStringFromConfig(CACHE_BASE_TIME_KEY);
    }//END getCacheBaseTime()

    /**
     * Stores the given text under the payload version key in memory only; saveData persists it.
     */
    public void setRegistrationFCMPayloadVersion(String time){
        if(appContext == null)
        {
            return;
        }

        try
        {
            serviceConfig.put(PAYLOAD_VERSION_KEY, time);
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }
    } // END ->setRegistrationFCMPayloadVersion()

    public String getRegistrationFCMPayloadVersion(){
        return getStringFromConfig(PAYLOAD_VERSION_KEY);
    }//END getRegistrationFCMPayloadVersion()

    /**
     * Stores peakTime as text under the peak-time key in memory only; saveData persists it.
     */
    public void setASPeakTime(String peakTime)
    {
        if(appContext == null)
        {
            return;
        }

        try
        {
            serviceConfig.put(PEAK_TIME_KEY, peakTime);
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }
    } // END ->setASPeakTime()

    /**
     * Returns the array instance held in serviceConfig rather than a copy, so changes to it alter
     * the config; null when the key is missing or the value is not an array.
     */
    public JSONArray getPeakTime(){
        return getArrayFromConfig(PEAK_TIME_KEY);
    }//END getPeakTime()

    public void setDate(String date)
    {
        if(appContext == null)
        {
            return;
        }

        try
        {
            serviceConfig.put(DATE_KEY, date);
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }
    } // END ->setDate()

    public String getDate(){
        return getStringFromConfig(DATE_KEY);
    }//END getDate()

    /**
     * Returns the browser-sequence array serialized back to JSON text; no config, a missing key or
     * a non-array value yields null.
     */
    public String getWebBrowserSequence()
    {
        if(serviceConfig == null)
        {
            Logger.i(StringDecoder.decode(""),StringDecoder.decode(""));

            return null;
        }

        // has() is checked first so a missing key is logged and returns null instead of throwing
        // JSONException inside the try.
        if(!serviceConfig.has(KEY_WEB_BROWSER_SEQUENCE))
        {
            Logger.i(StringDecoder.decode(""),StringDecoder.decode(""));

            return null;
        }

        if (appContext == null)
        {
            return null;
        }

        try
        {
            JSONArray jsonArray = serviceConfig.getJSONArray(KEY_WEB_BROWSER_SEQUENCE);
            return jsonArray.toString();
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }

        return null;
    } // END ->getWebBrowserSequence()

    /**
     * Same lookup as getWebBrowserSequence, but under the TapPay browser-sequence key.
     */
    public String getTapPayBrowserSequence()
    {
        if(serviceConfig == null)
        {
            Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));

            return null;
        }

        if(!serviceConfig.has(KEY_TAPPAY_BROWSER_SEQUENCE))
        {
            Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));

            return null;
        }

        if (appContext == null)
        {
            return null;
        }

        try
        {
            JSONArray jsonArray = serviceConfig.getJSONArray(KEY_TAPPAY_BROWSER_SEQUENCE);
            return jsonArray.toString();
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }

        return null;
    } // END ->getTapPayBrowserSequence()

    /**
     * Reads the interval as text and parses it: blank text gives 30, a parsed value of 0 or more
     * is returned as is, and a negative result gives 30, so a parse result of 45 yields 45 while
     * -1 yields 30.
     */
    public int getPNSRegistrationInterval()
    {
        String interval = getStringFromConfig(KEY_PUSH_REGISTRATION_INTERVAL);
        if(StringUtils2.isBlank(interval))
        {
            return 30;
        }

        int intervalCount = StringUtils2.getParseIntValue(interval);

        if(intervalCount > -1)
        {
            return intervalCount;
        }

        return 30;
    } // END ->getPNSRegistrationInterval()

    /**
     * Returns the CallQuest entry, which must be a JSON array, as its JSON text; no config, a
     * missing key or any other value shape yields null.
     */
    public String getCallQuestAPIData()
    {
        Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));

        if(serviceConfig == null)
        {
            Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));

            return null;
        }

        if(!serviceConfig.has(KEY_CALLQUEST_API_INFO))
        {
            Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));

            return null;
        }

        if (appContext == null)
        {
            return null;
        }

        try
        {
            JSONArray jsonArray = serviceConfig.getJSONArray(KEY_CALLQUEST_API_INFO);
            return jsonArray.toString();
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }

        return null;
    } // END ->getCallQuestAPIData()

    /**
     * Unlike the other setters it does not check appContext; with no loaded config the put throws
     * and the catch only logs it.
     */
    public void setASConnectionDelayTime(String connDelay)
    {
        try
        {
            serviceConfig.put(CONNECTION_DELAY_KEY, connDelay);
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }
    } // END ->setASConnectionDelayTime()

    /**
     * Falls back to 0 rather than a named default: blank text or a negative parsed value gives 0,
     * while a parsed 200 gives 200.
     */
    public int getASConnectionDelayTime()
    {
        String interval = getStringFromConfig(CONNECTION_DELAY_KEY);
        if(StringUtils2.isBlank(interval))
        {
            return 0;
        }

        int intervalTime = StringUtils2.getParseIntValue(interval);

        if(intervalTime > -1)
        {
            return intervalTime;
        }

        return 0;
    } // END ->getASConnectionDelayTime()

    /**
     * The entry is a nested JSON object whose field holds seconds; the result is in milliseconds,
     * so 7 becomes 7000, and a missing object, missing field or negative value gives 5000.
     */
    public int getVVWakeupDelay()
    {
        JSONObject jsonObject = getObjectFromConfig(KEY_VV_WAKEUP_DELAY);
        if(jsonObject == null)
        {
            return DEFAULT_VV_WAKEUP_DELAY;
        }

        String strValue = getStringFromObject(jsonObject, StringDecoder.decode(""));

        int nValue = StringUtils2.getParseIntValue(strValue);

        // Zero passes this check and gives no delay; values above 2147483 overflow int when
        // multiplied by 1000.
        if(nValue > -1)
        {
            // 설정값은 초 단위
            return nValue * 1000;
        }

        return DEFAULT_VV_WAKEUP_DELAY;
    } // END ->getVVWakeupDelay()

    /**
     * Returns a newly parsed JSONObject for this entry, or null when the key is missing or the
     * text does not parse.
     */
    public JSONObject getUnusableManufacturer(){
        return getObjectFromConfig(StringDecoder.decode(""));
    }//END getUnusableManufacturer()

    /**
     * The count comes from a field of a nested object and is used without unit conversion; a
     * missing object or negative value gives 2.
     */
    public int getVVConnectRetryCount()
    {
        JSONObject jsonObject = getObjectFromConfig(KEY_VV_CONNECT_RETRY_COUNT);
        if(jsonObject == null)
        {
            return DEFAULT_VV_CONNECT_RETRY_COUNT;
        }

        String strValue = getStringFromObject(jsonObject, StringDecoder.decode(""));

        int nValue = StringUtils2.getParseIntValue(strValue);

        if(nValue > -1)
        {
            return nValue;
        }

        return DEFAULT_VV_CONNECT_RETRY_COUNT;
    } // END ->getVVConnectRetryCount()

    /**
     * Same nested-object lookup as getVVConnectRetryCount, with a fallback of 3.
     */
    public int getVVNetworkConnectRetryCount()
    {
        JSONObject jsonObject = getObjectFromConfig(KEY_VV_NETWORK_CONNECT_RETRY);
        if(jsonObject == null)
        {
            return DEFAULT_VV_NETWORK_CONNECT_RETRY_COUNT;
        }

        String strValue = getStringFromObject(jsonObject, StringDecoder.decode(""));

        int nValue = StringUtils2.getParseIntValue(strValue);

        if(nValue > -1)
        {
            return nValue;
        }

        return DEFAULT_VV_NETWORK_CONNECT_RETRY_COUNT;
    } // END ->getVVNetworkConnectRetryCount()

    /**
     * The nested field holds seconds and is converted to milliseconds, so 2 becomes 2000; a
     * missing or negative value gives 3000.
     */
    public int getVVNetworkConnectInterval()
    {
        JSONObject jsonObject = getObjectFromConfig(KEY_VV_NETWORK_CONNECT_INTERVAL);
        if(jsonObject == null)
        {
            return DEFAULT_VV_NETWORK_CONNECT_INTERVAL;
        }

        String strValue = getStringFromObject(jsonObject, StringDecoder.decode(""));

        int nValue = StringUtils2.getParseIntValue(strValue);

        if(nValue > -1)
        {
            // 설정값은 초 단위
            return nValue * 1000;
        }

        return DEFAULT_VV_NETWORK_CONNECT_INTERVAL;
    } // END ->getVVNetworkConnectInterval()

    /**
     * Nested-object count with no conversion; a missing object or negative value gives 5.
     */
    public int getVVKeepaliveCount()
    {
        JSONObject jsonObject = getObjectFromConfig(KEY_VV_KEEPALIVE_COUNT);
        if(jsonObject == null)
        {
            return DEFAULT_VV_KEEPALIVE_COUNT;
        }

        String strValue = getStringFromObject(jsonObject, StringDecoder.decode(""));

        int nValue = StringUtils2.getParseIntValue(strValue);

        if(nValue > -1)
        {
            return nValue;
        }

        return DEFAULT_VV_KEEPALIVE_COUNT;
    } // END ->getVVKeepaliveCount()

    public String getWorkManagerVersion()
    {
        return getStringFromConfig(WORKMANAGER_VERSION_KEY);
    } // END ->getWorkManagerVersion()

    /**
     * A missing object gives false; otherwise the nested field text is turned into a boolean by
     * getParseBooleanValue.
     */
    public boolean getVVKeepScreenUse()
    {
        JSONObject jsonObject = getObjectFromConfig(KEY_VV_USE_KEEPSCREEN);
        if(jsonObject == null)
        {
            return false;
        }

        String strValue = getStringFromObject(jsonObject, StringDecoder.decode(""));

        return StringUtils2.getParseBooleanValue(strValue);
    }

    /**
     * Boolean.parseBoolean is true only for "true" in any letter case, so "1" or "yes" count as
     * false; a missing key gives the false default.
     */
    public boolean getDebugMode()
    {
        String debug = getStringFromConfig(KEY_DEBUG);

        if(debug == null)
        {
            return DEFAULT_DEBUG_MODE;
        }

        return Boolean.parseBoolean(debug);
    } // END ->getDebugMode()


    /**
     * Generic in-memory put for any key; org.json removes the key when value is null. Call
     * saveData to persist.
     */
    public void setValue(String key, Object value)
    {
        if(appContext == null)
        {
            return;
        }

        try
        {
            serviceConfig.put(key, value);
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }
    } // END ->setValue()

    /**
     * Returns the array under ALT_CONFIG_KEY as JSON text; no config, a missing key or a non-array
     * value yields null.
     */
    public String getWVSizeCriticalModel() // Webview Resize Critical 대응 기기 확인
    {
        if(serviceConfig == null)
        {
            Logger.i(StringDecoder.decode(""),StringDecoder.decode(""));

            return null;
        }

        if(!serviceConfig.has(ALT_CONFIG_KEY))
        {
            Logger.i(StringDecoder.decode(""),StringDecoder.decode(""));

            return null;
        }

        if (appContext == null)
        {
            return null;
        }

        try
        {
            JSONArray jsonArray = serviceConfig.getJSONArray(ALT_CONFIG_KEY);
            return jsonArray.toString();
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }

        return null;
    } // END ->getWVSizeCriticalModel()

    /**
     * The stored text is decrypted, parsed as a JSON object, and one text field of it is returned;
     * any exception on the way is logged and gives null, and a missing field also gives null.
     */
    public String getNotificationMessage()
    {
        if(serviceConfig == null)
        {
            Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));

            return null;
        }

        if(!serviceConfig.has(KEY_NOTIFICATION_MESSAGE))
        {
            Logger.i(StringDecoder.decode(""),StringDecoder.decode(""));

            return null;
        }

        if (appContext == null)
        {
            return null;
        }

        try
        {
            // 저장된 값은 AES 로 암호화된 JSON
            String strEnc = serviceConfig.getString(KEY_NOTIFICATION_MESSAGE);

            String strDec = null;
            strDec = AesCrypto.AES_Decode(strEnc, null, StringDecoder.decode(""), StringDecoder.decode(""));

            JSONObject jsonObject = new JSONObject(strDec);
            String message = getStringFromObject(jsonObject, StringDecoder.decode(""));

            return message;

        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }

        return null;
    } //END getNotificationMessage()

    /**
     * Same decrypt, parse and field-read steps as getNotificationMessage, applied to the detail
     * key.
     */
    public String getNotificationMessageDetail()
    {
        if(serviceConfig == null)
        {
            Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));

            return null;
        }

        if(!serviceConfig.has(KEY_NOTIFICATION_MESSAGE_DETAIL))
        {
            Logger.i(StringDecoder.decode(""),StringDecoder.decode(""));

            return null;
        }

        if (appContext == null)
        {
            return null;
        }

        try
        {
            // 저장된 값은 AES 로 암호화된 JSON
            String strEnc = serviceConfig.getString(KEY_NOTIFICATION_MESSAGE_DETAIL);

            String strDec = null;
            strDec = AesCrypto.AES_Decode(strEnc, null, StringDecoder.decode(""), StringDecoder.decode(""));

            JSONObject jsonObject = new JSONObject(strDec);
            String message = getStringFromObject(jsonObject, StringDecoder.decode(""));

            return message;

        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }

        return null;
    } //END getNotificationMessageDetail()

    /**
     * Returns the text exactly as stored, with no URL check; null when missing or before init.
     */
    public String getPaymentLogUrl()
    {
        String strUrl = getStringFromConfig(KEY_PAYMENT_LOG_URL);

        return strUrl;
    } // END ->getPaymentLogUrl()

    /**
     * Returns a newly parsed object, so edits to it never reach serviceConfig.
     */
    public JSONObject getWebviewPreset(){
        return getObjectFromConfig(KEY_WEBVIEW_PRESET);
    }//END getWebviewPreset()

    ////////////////////////////////////////////////////////////////
    //
    // private functions
    //
    ////////////////////////////////////////////////////////////////

    private String getStringFromConfig(final String key)
    {
        // Shared by the scalar getters: returns null before init, with no loaded config or for an
        // absent key; a getString failure is logged and also gives null.
        if(serviceConfig == null || appContext == null)
        {
            return null;
        }

        if(!serviceConfig.has(key))
        {
            return null;
        }

        if (appContext == null)
        {
            return null;
        }

        String value = null;
        try
        {
            value = serviceConfig.getString(key);
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }

        return value;
    } // ->getStringFromConfig()

    /**
     * The value is read as text and parsed into a new JSONObject, so callers get a separate
     * object; parse failures print the stack trace and give null.
     */
    private JSONObject getObjectFromConfig(final String key)
    {
        if(serviceConfig == null || appContext == null)
        {
            return null;
        }

        if(!serviceConfig.has(key))
        {
            return null;
        }

        JSONObject jsonObject = null;

        try
        {
            String strObject = serviceConfig.getString(key);
            jsonObject = new JSONObject(strObject);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return jsonObject;
    } // ->getObjectFromConfig()

    /**
     * Returns the array instance stored in serviceConfig, not a copy; a non-array value is logged
     * and gives null.
     */
    private JSONArray getArrayFromConfig(final String key)
    {
        if(serviceConfig == null || appContext == null)
        {
            return null;
        }

        if(!serviceConfig.has(key))
        {
            return null;
        }

        JSONArray jsonArray = null;

        try
        {
            jsonArray = serviceConfig.getJSONArray(key);
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }

        return jsonArray;
    } // ->getArrayFromConfig()

    /**
     * Checks appContext too, so it returns null before init even though it reads only the passed
     * object.
     */
    private String getStringFromObject(final JSONObject jsonObject, final String key)
    {
        if(jsonObject == null || appContext == null)
        {
            return null;
        }

        if(!jsonObject.has(key))
        {
            return null;
        }

        String value = null;
        try
        {
            value = jsonObject.getString(key);
        }
        catch (Exception e)
        {
            Logger.printStackTrace(e);
        }

        return value;
    } // ->getStringFromObject()


    ////////////////////////////////////////////////////////////////
    //
    // Data Defaults
    //
    ////////////////////////////////////////////////////////////////
    private static final boolean DEFAULT_DEBUG_MODE = false;

    /**
     * The wakeup delay and network interval defaults are in milliseconds, matching the
     * seconds-times-1000 conversion in their getters; the counts have no unit.
     */
    private static final int DEFAULT_VV_WAKEUP_DELAY = 5000;
    private static final int DEFAULT_VV_CONNECT_RETRY_COUNT = 2;
    private static final int DEFAULT_VV_NETWORK_CONNECT_RETRY_COUNT = 3;
    private static final int DEFAULT_VV_NETWORK_CONNECT_INTERVAL = 3000;
    private static final int DEFAULT_VV_KEEPALIVE_COUNT = 5;
    private static final int DEFAULT_PNS_REGISTRATION_INTERVAL = 30;


    /**
     * Returns the instance kept by ServiceConfigHolder; objects built with the public constructor
     * have their own in-memory config but use the same preferences file once initialised.
     */
    public static LauncherServiceConfigData getInstance()
	{
		return ServiceConfigHolder.getConfig();
	}

} // END ->class
