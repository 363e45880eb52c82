/*
 * Bridges the map core's tile provider interface to the DataManager and offers static helpers for
 * other map server requests. Construction registers a creator of type 101 cancel requests with the
 * DataManager singleton. Tile loads are wrapped in type 8 requests around the NMapTileData and
 * sent through DataManager.handleMessage; that is the type CacheTileProcessor looks up in its tile
 * cache. Version info and reverse geocoding fetch their URL with an anonymous UrlRequest that
 * parses the XML reply, while tile info goes to the DataManager as a type 54 request.
 */
package com.nhn.android.maps.nmapdata;

import android.os.Handler;

import com.nhn.android.data.DataManager;
import com.nhn.android.data.IDataObject;
import com.nhn.android.data.UrlRequest;
import com.nhn.android.maps.mapcore.NMapTileData;
import com.nhn.android.maps.nmapmodel.PlacemarkResult;
import com.nhn.android.maps.nmapmodel.NMapPlacemark;
import com.nhn.android.maps.nmapmodel.ResultBase;

import java.io.InputStream;

public class NetworkTileProvider implements NMapTileData.Provider {
    
    private static NetworkTileProvider instance;

    /**
     * Each method builds a fresh type 101 request and sets its scope before returning it.
     * createRequest(101) always yields a new CancelFilterCallback, so the casts succeed and the
     * null checks never skip.
     */
    private final DataManager.CancelSessionRequestCreator cancelRequestCreator = new DataManager.CancelSessionRequestCreator() {
        @Override
        public IDataObject createCancelAllNetworkSessionRequest() {
            CancelFilterCallback cancelRequest = (CancelFilterCallback)MapDataRequest.createRequest(101);
            if (cancelRequest != null) {
                cancelRequest.cancel();
            }
            return cancelRequest;
        }

        @Override
        public IDataObject createCancelNetworkSessionRequestWithKey(int key, boolean isNetworkPossible) {
            CancelFilterCallback cancelRequest = (CancelFilterCallback)MapDataRequest.createRequest(101);
            if (cancelRequest != null) {
                cancelRequest.setRequestKey(key, isNetworkPossible);
            }
            return cancelRequest;
        }

        @Override
        public IDataObject createCancelNetworkSessionRequestWithType(int type, boolean isNetworkPossible) {
            CancelFilterCallback cancelRequest = (CancelFilterCallback)MapDataRequest.createRequest(101);
            if (cancelRequest != null) {
            	cancelRequest.setRequestType(type, isNetworkPossible);
            }
            return cancelRequest;
        }
    };
    
    /**
     * Lazily created shared instance; the public constructor still allows others, each registering
     * its own creator.
     */
    public static NetworkTileProvider getInstance() {
        if (instance == null) {
            instance = new NetworkTileProvider();
        }
        return instance;
    }
    
    public NetworkTileProvider() {
        DataManager.getInstance().setCancelRequestCreator(cancelRequestCreator);
    }

    @Override
    public void cancelAllLoadingTiles() {
        // Type 8 is the type loadTile gives every tile request.
        DataManager.getInstance().cancelRequestsByType(8);
    }

    @Override
    public void cancelLoadingTile(int sessionId, boolean removePendingIfExist) {
        DataManager dataManager = DataManager.getInstance();

        // The flag picks between the two DataManager calls: cancelDataRequest when pending entries
        // may be removed, removeNetworkRequest otherwise.
        if (removePendingIfExist)
            dataManager.cancelDataRequest(sessionId);
        else
            dataManager.removeNetworkRequest(sessionId);
    }

    /**
     * Offline tiles are not served here; the coordinates and tile object are ignored.
     */
    @Override
    public void loadOfflineTile(int tileX, int tileY, NMapTileData mapTileData) {
        // do nothing
    }

    @Override
    public void loadTile(NMapTileData mapTileData) {
        // The type is set on the tile itself too, before setTypeAndSource copies the tile's URL
        // into the wrapper.
        mapTileData.setRequestType(8);

        MapDataRequest tileRequest = MapDataRequest.createRequest(8);
        if (tileRequest != null) {
            tileRequest.setTypeAndSource(8, mapTileData);
            DataManager dataManager = DataManager.getInstance();
            if (dataManager != null) {
                // No UI handler is passed and the wrapper has none, since setTypeAndSource does
                // not set one; a cache hit in CacheTileProcessor answers through the tile's own
                // callback.
                dataManager.handleMessage(null, 8, tileRequest);
            }
        }
    }
    
    /**
     * The type argument is passed as initVersionInfo's value, which it ignores. Returns true on
     * every path.
     */
    public static boolean requestVersionInfo(final Handler uiHandler, final int requestKey, int type) {
        MapDataRequest versionInfoRequest = MapDataRequest.createRequest(1);
        if (versionInfoRequest != null) {
            versionInfoRequest.initVersionInfo(uiHandler, requestKey, 1, type);
            
            UrlRequest urlRequest = new UrlRequest(uiHandler, requestKey) {
                
                // The parse result is cast to PlacemarkResult, so any other result type throws
                // ClassCastException.
                protected PlacemarkResult parseResult(InputStream is) {
                    XmlSaxParser parser = new XmlSaxParser(is, 1);
                    return (PlacemarkResult)parser.parse();
                }
                
                @Override
                protected ResultBase parseResponse(InputStream is) {
                    return this.parseResult(is);
                }
            };
            
            // The anonymous UrlRequest parses the XML reply into a PlacemarkResult and delivers it
            // through uiHandler with requestKey.
            urlRequest.request(versionInfoRequest.getRequestUrl());
        }
        
        return true;
    }
    
    /**
     * Sends longitude before latitude into the coord parameter and returns true on every path.
     */
    public static boolean requestAddress(final Handler uiHandler, final int requestKey, double longitude, double latitude) {
        MapDataRequest addressRequest = MapDataRequest.createRequest(2);
        if (addressRequest != null) {
            addressRequest.initReverseGeocode(uiHandler, requestKey, 2, longitude, latitude);
            
            UrlRequest urlRequest = new UrlRequest(uiHandler, requestKey) {
                
                protected NMapPlacemark parseResult(InputStream is) {
                    DocumentParser parser = new DocumentParser(is, 2);
                    return (NMapPlacemark)parser.parse2();
                }
                
                @Override
                protected ResultBase parseResponse(InputStream is) {
                    return this.parseResult(is);
                }
            };
            
            urlRequest.request(addressRequest.getRequestUrl());
        }
        
        return true;
    }
    
    /**
     * The data value is boxed into the request payload; CacheTileProcessor answers type 54 at once
     * with callbackFunc(null, 0, 0).
     */
    public static boolean requestTileInfo(Handler uiHandler, int requestKey, int data) {
        MapDataRequest tileInfoRequest = MapDataRequest.createRequest(54);
        if (tileInfoRequest != null) {
            tileInfoRequest.initRequest(uiHandler, requestKey, 54, data);
            DataManager dataManager = DataManager.getInstance();
            if (dataManager != null) {
                dataManager.handleMessage(uiHandler, 54, tileInfoRequest);
            }
        }

        return true;
    }
}
