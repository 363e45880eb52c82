/*
 * Shared HTTP constants: status codes, method names, header names and values, content types and
 * default option flags. Helpers build header maps, body maps, byte buffers and query strings.
 * getHttpHeader reads the current cookie from the STNetworkInfo singleton, so its output depends
 * on that shared state at call time.
 */
package com.selberia.network.util;

import android.text.TextUtils;

import com.selberia.network.STNetworkInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

@SuppressWarnings("unchecked")
public class ServerUtil {

    public final static int 			SERVER_OK = 200;
    public final static int 			SERVER_CREATE = 201;
    public final static int 			SERVER_PASSWORD_ERROR = 400;

    public final static String 		METHOD_GET = "GET";
    public final static String 		METHOD_POST = "POST";
    public final static String 		METHOD_PUT = "PUT";
    public final static String 		METHOD_DELETE = "DELETE";

    /**
     * These four flags match the defaults in NTOption: network message, server message and show
     * loading true, sync false.
     */
    public final static boolean 		NETWORKMSG = true;
    public final static boolean 		SERVERMSG = true;
    public final static boolean 		SHOWLOADING = true;
    public final static boolean 		NETWORKSYNC = false;
    public final static boolean 		USECOOKIE = true;

    public static final String 		JSON = "json";
    public static final String 		XML = "xml";

    public static final String 		CONTENT_TYPE = "Content-Type";
    public static final String 		CONTENT_LENGTH = "Content-Length";
    public static final String 		CONTENT_TYPE_ENCODING = "Content-Transfer-Encoding";
    public static final String 		CONTENT_TYPE_JSON = "application/json";
    public static final String         CONTENT_TYPE_X_BIZ_FILE = "application/X-BIZ-FILE";
    public static final String 		CONTENT_TYPE_UTF8 = "Utf-8";
    public static final String 		CONTENT_TYPE_MULTIPART = "multipart/form-data ; charset=UTF-8";
    public static final String         CONTENT_TYPE_STREAM = "application/octet-stream ; charset=UTF-8";
    public static final String        CONTENT_TYPE_IMAGE = "Image/jpg";
    public static final String 		CONTENT_JSON = "json";
    public static final String 		CONTENT_BINARY = "binary";

    public static final String 		CONTENT_COOKIE = "Cookie";
    public static final String 		CONTENT_SETCOOKIE = "Set-Cookie";

    public static final String         AUTHORIZATION = "X-AuthToken";

    public static final String 		URL_MAIN = "";

    // Common
    public static final String 		ACCEPT_CHARSET = "Accept-Charset";
    public static final String 		ACCEPT = "Accept";
    public static final String 		CACHE_CONTROL = "Cache-Control";
    public static final String 		HPRAGMA = "pragma";
    public static final String 		NO_CACHE = "no-cache";
    public static final String 		LOCATION = "Location";

    public static final String 		KEEP_ALIVE = "Keep-Alive";

    /**
     * Each call returns a new, empty ByteConstructor.
     */
    public static ByteConstructor getByteConstructor()
            throws java.io.UnsupportedEncodingException {
        return new ByteConstructor();
    }

    /**
     * Returns a new empty map on each call; unlike getHttpHeader, it adds no entries.
     */
    public static HashMap<String, String> getDefaultHttpHeader() {
        return new HashMap<String, String>();
    }

    /**
     * A new map is built on each call, so callers may add or change entries without affecting
     * other requests.
     */
    public static HashMap<String, String> getHttpHeader() {
        HashMap<String, String> headerHashMap = new HashMap<String, String>();


        headerHashMap.put(ACCEPT, CONTENT_TYPE_JSON);
        headerHashMap.put(ACCEPT_CHARSET, CONTENT_TYPE_UTF8);
        headerHashMap.put(CACHE_CONTROL, NO_CACHE);

        headerHashMap.put(CONTENT_TYPE, CONTENT_TYPE_JSON);
        headerHashMap.put(HPRAGMA, NO_CACHE);

        String cookie = STNetworkInfo.getInstance().getCookie();
        // TextUtils.isEmpty treats null and "" alike, so the Cookie header is added only when a
        // non-empty cookie is stored.
        if (!TextUtils.isEmpty(cookie)) {
            headerHashMap.put(CONTENT_COOKIE, cookie );
        }

        return headerHashMap;
    }

    /**
     * Returns a new empty raw HashMap. That type is what JsonComposer converts into a JSONObject.
     */
    public static HashMap getHttpBody() {
        return new HashMap();
    }

    /**
     * Appends one encoded query pair to the buffer. The first pair, in an empty buffer, gets "?",
     * and later pairs get "&". The buffer must start empty or hold only earlier pairs. Example:
     * ("q","a b") into an empty buffer gives "?q=a+b", then ("n","1") gives "?q=a+b&n=1".
     */
    static public void getParam(StringBuffer buffer, String key, String value)
    {
        // A null value skips the pair entirely, key included.
        if( value == null ) return;

        try {
            // Only the value is URL-encoded; the key is appended as given. UTF-8 is always
            // supported, so the catch is not expected to run.
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        if( buffer.length() == 0 )
            buffer.append("?");
        else
            buffer.append("&");
        buffer.append(key + "=" + value);
    }


}
