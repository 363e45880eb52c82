/*
 * Holds a table of service endpoints parsed from a JSON array and answers URL and version lookups
 * by LauncherServiceType. init parses the text into four parallel arrays: service name, server
 * URL, API URL and client version, each indexed by position in the array. A lookup maps the type
 * to a name and finds that name's index, falling back to a default entry's index when the name is
 * absent. getCallQuestAPIUrl also substitutes a fixed per-type URL when the entry's API URL is
 * blank. Before a successful init, or with an empty array, every public lookup returns null.
 */
package com.pririra.launcher.data;

import android.content.Context;

import com.pririra.launcher.LauncherServiceType;
import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.StringUtils2;

import java.util.Arrays;
import java.util.List;

import app.bridge.LauncherApiHolder;
import app.bridge.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class LauncherApiData
{
    /**
     * Field names read from each JSON object in the array.
     */
    private static final String KEY_SERVICE_NAME = StringDecoder.decode("");
    private static final String KEY_SERVER_URL   = StringDecoder.decode("");
    private static final String KEY_API_URL      = StringDecoder.decode("");
    private static final String KEY_CLIENT_VERSION = StringDecoder.decode("");
    private static final String KEY_DEFAULT_DOMAIN = StringDecoder.decode("");

    /**
     * The four arrays are parallel: position i in each holds the value from the i-th object of
     * jsonArray.
     */
    private Context context                      = null;
    private JSONArray jsonArray                  = null;
    private String[] serviceNames                = null;
    private String[] serverUrls                  = null;
    private String[] apiUrls                     = null;
    private String[] clientVersions              = null;

    /**
     * All four arrays are allocated at the array's length before the loop, so they always match in
     * length. An element that is not an object throws on the first read; this is logged and leaves
     * null at that index in every array. A missing key gives null for that field only. Example:
     * three objects where the second lacks the API URL key give apiUrls of {a, null, c}.
     */
    private void parseServiceTable()
    {
        if (jsonArray == null || context == null)
            return;

        int itemLength = jsonArray.length();

        serviceNames    = new String[itemLength];
        serverUrls      = new String[itemLength];
        apiUrls         = new String[itemLength];
        clientVersions  = new String[itemLength];

        for(int i = 0; i < itemLength; ++i)
        {
            try
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                serviceNames[i] = getJsonString(jsonObject, KEY_SERVICE_NAME);
                serverUrls[i]   = getJsonString(jsonObject, KEY_SERVER_URL);
                apiUrls[i]      = getJsonString(jsonObject, KEY_API_URL);
                clientVersions[i] = getJsonString(jsonObject, KEY_CLIENT_VERSION);
            }
            catch(Exception ex)
            {
                Logger.printStackTrace(ex);
            }
        }
    }

    public static LauncherApiData getInstance()
    {
        return LauncherApiHolder.getInstance();
    }

    /**
     * Returns null when the table is empty. When neither the type's entry nor the default entry
     * exists, it returns a fixed URL for PAY_KEY only and null otherwise. In all other cases it
     * returns the entry's API URL, replaced by a per-type fixed URL when that value is blank.
     */
    public String getCallQuestAPIUrl(LauncherServiceType serviceType)
    {
        if (serviceNames == null || serviceNames.length == 0)
            return null;

        int serviceIndex = getServiceIndex(serviceType);

        if (serviceIndex < 0)
        {
            if (serviceType.equals(LauncherServiceType.PAY_KEY))
                return StringDecoder.decode("");
            else
                return null;
        }

        String callquestApiUrl = apiUrls[serviceIndex];

        // ACK and ACK_ONLY share one fixed URL, as do DELETE and DELETE_ONLY. Types without a
        // case, such as SERVICE or VALID, get an empty string.
        if (StringUtils2.isBlank(callquestApiUrl))
        {
            switch(serviceType)
            {
                case ACK_ONLY:
                case ACK:
                    return StringDecoder.decode("");
                case REGISTRATION:
                    return StringDecoder.decode("");
                case DELETE:
                case DELETE_ONLY:
                    return StringDecoder.decode("");
                case FEEDBACK:
                    return StringDecoder.decode("");
                case SVCAGREE:
                    return StringDecoder.decode("");
                case PAY_KEY:
                    return StringDecoder.decode("");
                default:
                    return "";
            }
        }

        return callquestApiUrl;
    }

    /**
     * Uses the same name-then-default lookup. A missing server URL key in the chosen entry also
     * yields null.
     */
    public String getCallQuestServerUrl(LauncherServiceType serviceType)
    {
        if (serviceNames == null || serviceNames.length == 0)
            return null;

        int serviceIndex = getServiceIndex(serviceType);

        if (serviceIndex < 0)
            return null;

        return serverUrls[serviceIndex];
    }

    /**
     * Reads by raw position rather than by service type. The caller must pass an index from 0 to
     * the table length minus one.
     */
    public String getDefaultDomainUrl(int serviceIndex)
    {
        if (serviceNames == null || serviceNames.length == 0 || serverUrls == null)
            return null;

        return serverUrls[serviceIndex];
    }

    /**
     * Uses the same name-then-default lookup as the other getters and returns that entry's client
     * version, or null when the key was missing.
     */
    public String getSupportClientVersion(LauncherServiceType serviceType)
    {
        if (serviceNames == null || serviceNames.length == 0)
            return null;

        int serviceIndex = getServiceIndex(serviceType);

        if (serviceIndex < 0)
            return null;
        if (clientVersions == null)
            return null;

        return clientVersions[serviceIndex];
    }

    /**
     * A null argument keeps the previous state. Text that is not a JSON array sets jsonArray to
     * null but leaves the arrays from any earlier successful parse in place.
     */
    public void init(Context val_context, String val_jsonData)
    {
        if (val_jsonData == null || val_context == null)
            return;

        context = val_context;

        try
        {
            jsonArray = new JSONArray(val_jsonData);

            parseServiceTable();
        }
        catch(Exception ex)
        {
            jsonArray = null;
        }
    }

    /**
     * Returns -1 when no entry carries the default name.
     */
    private int getDefaultServiceIndex()
    {
        List<String> serviceNamesList = Arrays.asList(serviceNames);
        int serviceIndex              = serviceNamesList.indexOf(StringDecoder.decode(""));

        return serviceIndex;
    }

    /**
     * Each listed type maps to its own decoded name. Any other type gets the final fallback name.
     */
    private String getServiceName(LauncherServiceType serviceType)
    {
        if (serviceType == LauncherServiceType.ACK)
            return StringDecoder.decode("");
        else if (serviceType == LauncherServiceType.REGISTRATION)
            return StringDecoder.decode("");
        else if (serviceType == LauncherServiceType.SERVICE)
            return StringDecoder.decode("");
        else if (serviceType == LauncherServiceType.DELETE)
            return StringDecoder.decode("");
        else if (serviceType == LauncherServiceType.DELETE_ONLY)
            return StringDecoder.decode("");
        else if (serviceType == LauncherServiceType.ACK_ONLY)
            return StringDecoder.decode("");
        else if (serviceType == LauncherServiceType.VALID)
            return StringDecoder.decode("");
        else if (serviceType == LauncherServiceType.FEEDBACK)
            return StringDecoder.decode("");
        else if (serviceType == LauncherServiceType.PAY_KEY)
            return StringDecoder.decode("");
        else
            return StringDecoder.decode("");
    }

    /**
     * Example: with names {X, D}, where D is the default name and the type's own name is absent,
     * the result is 1. If neither name appears, the result is -1, which callers treat as "no
     * entry".
     */
    private int getServiceIndex(LauncherServiceType serviceType)
    {
        if (serviceNames == null || serviceNames.length == 0)
            return -1;

        String serviceName = getServiceName(serviceType);
        List<String> serviceNamesList = Arrays.asList(serviceNames);
        int serviceIndex   = serviceNamesList.indexOf(serviceName);

        // A type without its own entry uses the default entry
        if (serviceIndex < 0)
            serviceIndex = getDefaultServiceIndex();

        return serviceIndex;
    }

    /**
     * has is checked first, so a missing key gives null without an exception. A getString failure
     * is logged and also gives null.
     */
    private String getJsonString(JSONObject jsonObject, String key)
    {
        if (jsonObject == null || context == null)
            return null;
        else if (jsonObject.has(key) == false)
            return null;

        try
        {
            return jsonObject.getString(key);
        }
        catch(Exception ex)
        {
            Logger.printStackTrace(ex);

            return null;
        }
    }
}
