/*
 * A request record passed to the DataManager and its processors, holding type, key, URL, UI
 * handler, priority, cache-control value and a payload. createRequest picks a class per request
 * type, and one of the init methods then fills the fields; only the version and reverse-geocode
 * initializers build a URL. Those URLs choose their host by whether RequestHeaders.clientSecret is
 * null: serverHost with the older service paths, otherwise apiHost with referer and target
 * parameters. Both variants end with output=xml, the caller id and the API key parameter.
 */
package com.nhn.android.maps.nmapdata;

import android.os.Handler;

import com.nhn.android.data.IDataObject;
import com.nhn.android.data.RequestHeaders;

import java.io.IOException;

public class MapDataRequest implements IDataObject {
    public int requestType;

    public int requestKey;

    public String requestUrl;

    public Handler uiHandler;

    public int priority;

    public long cacheControl;

    public boolean lcsRequest;

    /**
     * Payload whose type depends on the request: the tile object for type 8, and a boxed Integer
     * after initRequest.
     */
    public Object data;
    
    /**
     * Builds the URL only when type is 1; for any other type, requestUrl keeps its previous value.
     * The value argument is not read.
     */
    public void initVersionInfo(Handler uiHnadler, int requestKey, int type, int value) {
        this.uiHandler = uiHnadler;
        this.requestKey = requestKey;
        
        requestType = type;
        if (type == 1) {
            StringBuilder requestUrl = new StringBuilder();
            
            requestUrl.append("https://");
            if (RequestHeaders.clientSecret == null) {
                requestUrl.append(RequestHeaders.serverHost);
                requestUrl.append("/__extservice__/map/visMapInfo.xml?request=getVersion");
                requestUrl.append("&apiVersion=");
                requestUrl.append("2.0");
                requestUrl.append("&device=android");
            } else {
                requestUrl.append(RequestHeaders.apiHost);
                requestUrl.append("/map-mobile/v1-onetile/mapInfo?request=getVersion");
                requestUrl.append("&apiVersion=");
                requestUrl.append("2.0");
                requestUrl.append("&device=android");
                requestUrl.append("&url=");
                requestUrl.append(RequestHeaders.getReferer());
                requestUrl.append("&target=map&type=ANDROID");
            }
            requestUrl.append("&output=xml");
            requestUrl.append("&caller=");
            requestUrl.append(RequestHeaders.clientId);
            
            this.requestUrl = appendApiKey(requestUrl.toString());
        }
    }
    
    /**
     * Builds the URL only when type is 2. Longitude comes before latitude, each written by
     * StringBuilder's double formatting, so 127.0 and 37.5 give coord=127.0,37.5.
     */
    public void initReverseGeocode(Handler uiHnadler, int requestKey, int type, double longitude,
            double latitude) {
        this.uiHandler = uiHnadler;
        this.requestKey = requestKey;
        
        requestType = type;
        if (type == 2) {
            StringBuilder requestUrl = new StringBuilder();
            
            requestUrl.append("https://");
            if (RequestHeaders.clientSecret == null) {
                requestUrl.append(RequestHeaders.serverHost);
                requestUrl.append("/__extservice__/map/searchCoordToAddr.xml?coord=");
                requestUrl.append(longitude);
                requestUrl.append(",");
                requestUrl.append(latitude);
            } else {
                requestUrl.append(RequestHeaders.apiHost);
                requestUrl.append("/map-reversegeocode/v2/gc-mobile?coord=");
                requestUrl.append(longitude);
                requestUrl.append(",");
                requestUrl.append(latitude);
                requestUrl.append("&url=");
                requestUrl.append(RequestHeaders.getReferer());
                requestUrl.append("&target=map&type=ANDROID");
            }
            requestUrl.append("&output=xml");
            requestUrl.append("&caller=");
            requestUrl.append(RequestHeaders.clientId);
            
            this.requestUrl = appendApiKey(requestUrl.toString());
        }
    }
    
    /**
     * Sets only handler, key and type, leaving URL, priority and data unchanged.
     */
    public void init(Handler uiHnadler, int requestKey, int type) {
        this.uiHandler = uiHnadler;
        this.requestKey = requestKey;
        
        requestType = type;
    }

    /**
     * Each listed type gets a new instance of its own class; any other type returns null, which
     * callers check.
     */
    public static MapDataRequest createRequest(int type) {
        switch (type) {
            case 0:
                return new InfoCallback();
            case 1:
                return new UrlInfoCallback();
            case 2:
                return new PlacemarkCallback();
            case 8:
                return new TileDataCallback();
            case 12:
                return new RequestForwardCallback();
            case 54:
                return new FlushCallback();
            case 101:
                return new CancelFilterCallback();
        }
        
        return null;
    }

    /**
     * Does nothing here, so a response delivered to an object of this exact class is dropped.
     */
    @Override
    public void callbackFunc(Object obj, int responseCode, int dataLength) throws IOException {
    }

    @Override
    public long getCacheControl() {
        return cacheControl;
    }

    @Override
    public String getCookie() {
        return null;
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public int getRequestKey() {
        return requestKey;
    }

    @Override
    public int getRequestType() {
        return requestType;
    }

    @Override
    public String getRequestUrl() {
        return requestUrl;
    }

    @Override
    public Handler getUIHandler() {
        return uiHandler;
    }

    @Override
    public boolean getValueLcsRequest() {
        return lcsRequest;
    }

    @Override
    public boolean getValueSendBCookie() {
        return false;
    }

    @Override
    public boolean isCancelRequest() {
        return false;
    }

    @Override
    public boolean isSPLogRequest() {
        return false;
    }

    @Override
    public void setCacheControl(long cycle) {
        this.cacheControl = cycle;
    }

    /**
     * Priority is set to Integer.MAX_VALUE, and the int data is autoboxed into the Object field;
     * the URL is left untouched.
     */
    public void initRequest(Handler handler, int requestKey, int type, int data) {
        uiHandler = handler;

        this.requestKey = requestKey;
        requestType = type;
        priority = Integer.MAX_VALUE;
        this.data = data;
    }

    /**
     * Keeps the source as the payload. Only for tile type 8 is its URL copied, so other types keep
     * whatever URL they had.
     */
    public void setTypeAndSource(int type, IDataObject source) {
        requestType = type;
        data = source;

        if (type == 8) {
            requestUrl = source.getRequestUrl();
        }
    }

    /**
     * 지도 서버에 API KEY를 KEY로 추가한다.
     */
    static String appendApiKey(String requestUrl) {
        // The parameter starts with an ampersand, so the input must already carry a query string,
        // as both URL builders above ensure.
        return requestUrl + "&X-NCP-APIGW-API-KEY-ID=" + RequestHeaders.clientSecret;
    }
}
