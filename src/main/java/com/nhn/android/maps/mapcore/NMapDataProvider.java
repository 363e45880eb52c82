/*
 * A process-wide singleton that starts and stops the tile data backend, fetches and caches map
 * version info, and routes reverse-geocoding requests and replies. Map views call start and quit
 * in pairs, and refCount limits backend setup to the first start and teardown to the last quit.
 * requestMapAppInfoWithApiKey sets request headers and asks for version info. The reply arrives on
 * the caller's Handler and must be passed to handleMessage, which stores it in the static appInfo,
 * pushes the versions to the view's controller and reports initialisation. Cached version info
 * expires after twelve hours.
 */
package com.nhn.android.maps.mapcore;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.nhn.android.data.DataManager;
import com.nhn.android.data.RequestHeaders;
import com.nhn.android.maps.NMapActivity;
import com.nhn.android.maps.NMapView;
import com.nhn.android.maps.maplib.MapTileType;
import com.nhn.android.maps.nmapdata.CacheTileProcessor;
import com.nhn.android.maps.nmapdata.DataError;
import com.nhn.android.maps.nmapdata.NetworkTileProvider;
import com.nhn.android.maps.nmapdata.StorageTileCache;
import com.nhn.android.maps.nmapdata.VersionData;
import com.nhn.android.maps.nmapmodel.NMapError;
import com.nhn.android.maps.nmapmodel.NMapPlacemark;
import com.nhn.android.maps.nmapmodel.PlacemarkResult;
import com.nhn.android.maps.nmapmodel.TileUrlInfo;
import com.norsania.mi.ocr.Preconditions;

import java.net.URLEncoder;
import java.util.Calendar;

public class NMapDataProvider {

	private static NMapDataProvider instance = null;
	/**
	 * Shared across all views; null means no version info has arrived yet, which handleMessage
	 * treats as the map not being initialised.
	 */
	private static TileUrlInfo appInfo = null;
	/**
	 * Time in milliseconds when appInfo was stored; 0 means never, which disables the twelve-hour
	 * expiry checks.
	 */
	private static long lastAppInfoTime = 0L;
	/**
	 * Built once from the package name and version; findPlacemarkAtLocation refuses to run until
	 * it is set.
	 */
	private static String appIdentifier = null;
	/**
	 * True selects the network DataManager path; false selects the local TileDataProvider loader
	 * throughout.
	 */
	private static boolean nmapDataProviderEnabled = true;
	private static boolean tileCachesInStorage = false;
	private String apiKey = null;
	/**
	 * Number of start calls not yet matched by quit.
	 */
	private int refCount = 0;
	/**
	 * True when start found the DataManager not yet released and skipped init, so the matching
	 * last quit does not destroy it.
	 */
	private boolean pendingInit = false;
	/**
	 * Saved by the first start only; requestMapAppInfoWithApiKey returns early until it is set.
	 */
	private Context context = null;

	private NMapDataProvider() {
	}

	/**
	 * Fills in a message only when none exists and the code is in 1024..1038 inclusive; other
	 * codes keep a null message. The same object is changed and returned.
	 */
	private DataError applyNetworkErrorMessage(DataError dataError) {
		if(dataError.mErrMsg == null) {
			if(dataError.mErrCode >= 1024 && dataError.mErrCode <= 1038) {
				dataError.mErrMsg = "Network error";
			}
		}
		return dataError;
	}
	
	public static NMapDataProvider getInstance() {
		if(instance == null) {
			instance = new NMapDataProvider();
		}
		return instance;
	}

	/**
	 * Cancels any pending type-2 request first, so only the latest lookup answers; the reply is
	 * posted to handler with what 2.
	 */
	public void findPlacemarkAtLocation(double latitude, double longitude, Handler handler) {
		if(nmapDataProviderEnabled) {
			if(appIdentifier!=null) {
				resetDataState();
				NetworkTileProvider.requestAddress(
						handler,
						2,
						latitude,longitude);
			}else {
				Log.e("NMapDataProvider","findPlacemarkAtLocation: NMapView is not initialized yet.");
			}
			
		}
	}

	public NMapTileData.Provider getTileDataProvider() {
		NMapTileData.Provider p = null;
		if(nmapDataProviderEnabled) {
			p = NetworkTileProvider.getInstance();
		}else {
			p = TileDataProvider.getInstance();
		}
		return p;
	}

	/**
	 * Returns false for unknown message codes so the caller can handle them. Code 1 carries
	 * version info, code 2 carries reverse-geocoding replies, and code 0 is accepted with no
	 * action.
	 */
	public boolean handleMessage(Message msg, Handler handler, NMapView mapView,
								 NMapActivity.OnDataProviderListener listener) {
		switch (msg.what) {
			case 0:
				break;

			case 1: {
				TileUrlInfo info = null;
				Object obj = msg.obj;
				if (obj instanceof TileUrlInfo) {
					info = (TileUrlInfo) obj;
				} else if (obj instanceof PlacemarkResult) {
					PlacemarkResult result = (PlacemarkResult) obj;
					// PlacemarkResult replies are converted so both payload forms end up as a
					// TileUrlInfo.
					info = toAppInfo(result);
				} else if (obj instanceof DataError) {
					DataError error = applyNetworkErrorMessage((DataError)obj);
					NMapError mapError = new NMapError(error.mErrCode,
							error.mErrMsg);
					// An error is reported as an init failure only before any version info exists;
					// afterwards it is dropped and the cached versions stay in use.
					if (mapView != null && appInfo == null) {
						mapView.handleMapInitialized(mapError);
						break;
					}
					break;
				} else {
					break;
				}
				cacheAppInfo(info, handler, mapView);
				break;
			}

			case 2: {
				Object obj = msg.obj;
				if (obj instanceof NMapPlacemark) {
					notifyReverseGeocoder((NMapPlacemark)obj,null,listener);
				} else if (obj instanceof DataError) {
					DataError dataError = applyNetworkErrorMessage((DataError)obj);
					NMapError mapError = new NMapError(dataError.mErrCode,
							dataError.mErrMsg);
					notifyReverseGeocoder(null,mapError,listener);
				}
				break;
			}
			default:
				return false;
		}
		return true;
	}

	/**
	 * Extra calls at zero are ignored. On the last quit, the network path destroys the DataManager
	 * unless start skipped its init, and the local path stops the loader.
	 */
	public void quit(NMapView view) {
		int refCount = this.refCount;
		if (refCount > 0) {
			this.refCount = refCount - 1;
			refCount = refCount - 1;
			if (refCount == 0) {
				if (nmapDataProviderEnabled) {
					if(!pendingInit) {
						DataManager.getInstance().destroy();
					} 
				} else {
					TileDataProvider.getInstance().stopLoader();
				}
			}
		}
	}

	/**
	 * Requires start to have saved a context; the package name serves both as auth token and as
	 * app name.
	 */
	public void requestMapAppInfoWithApiKey(String apiKey, Handler handler,
			NMapView mapView, boolean mapInitialized) {
		this.apiKey = apiKey;
		
		if(!Preconditions.checkNotNull(context)) {
			return;
		}
		
		String packageName = context.getPackageName();
		RequestHeaders.setAuthToken(packageName);
		requestMapAppInfoWithAppName(packageName,handler,mapView,mapInitialized);
	}

	/**
	 * The first request builds the identifier, sets the server headers and asks for version info.
	 * Later ones reuse the cache and refetch only when it is older than 43,200,000 ms (12 hours).
	 */
	public void requestMapAppInfoWithAppName(String appName, Handler handler,
			NMapView mapView, boolean mapInitialized) {
		if (nmapDataProviderEnabled) {
			TileUrlInfo info = appInfo;
			if (info == null) {
				appIdentifier = buildAppIdentifier(context,appName);
				updateAppInfo(3, appIdentifier);
				NetworkTileProvider.requestVersionInfo(handler,
						1, 0);
			} else {
				applyMapVersions(info, handler, mapView, mapInitialized);
				long now = Calendar.getInstance().getTime().getTime();
				// Refresh the version info once it is older than 12 hours.
				if (lastAppInfoTime > 0L
						&& (now - lastAppInfoTime) > (1000 * 60 * 60 * 12)) {
					NetworkTileProvider.requestVersionInfo(handler,
							1, 0);
				}
			}
		}
	}

	public void setTileCachesInStorage(boolean useStorage) {
		tileCachesInStorage = useStorage;
	}

	/**
	 * A stale cache is cleared before any setup, so the next info request refetches.
	 */
	public void start(Context context, NMapView mapView) {
		long currentTime = 0;
		long diff = 0;
		if (lastAppInfoTime > 0L) {
			currentTime = Calendar.getInstance().getTime().getTime();
			diff = currentTime - lastAppInfoTime;
			if (diff > (1000 * 60 * 60 * 12)) {
				appInfo = null;
				lastAppInfoTime = 0L;
			}
		}

		if (refCount == 0) {
			StorageTileCache cache = null;
			if (nmapDataProviderEnabled) {
				RequestHeaders.setLoggingEnabled(tileCachesInStorage);
				if (tileCachesInStorage) {
					cache = StorageTileCache.getInstance();
				}
				// The DataManager is only initialised when released; otherwise pendingInit records
				// that this provider did not set it up.
				if (DataManager.getInstance().isReleased()) {
					DataManager.getInstance().init(context,
							CacheTileProcessor.getInstance(), cache, false);
					pendingInit = false;
				} else {
					pendingInit = true;
				}
			} else {
				TileDataProvider.getInstance().startLoader();
			}

			this.context = context;
		}

		refCount += 1;
	}

	public void useNMapDataprovider(boolean enabled) {
		nmapDataProviderEnabled = enabled;
	}

	/**
	 * Versions are parsed only if prepare succeeds; otherwise the fresh TileUrlInfo keeps its
	 * defaults.
	 */
	private TileUrlInfo toAppInfo(PlacemarkResult result) {
		TileUrlInfo tileInfo = new TileUrlInfo();
		VersionData vd = result.versionData;
		if (vd.prepare()) {
			tileInfo.versions.blVcHbVersion = TileUrlInfo.parseVersion(vd.blVcHbUrls);
			tileInfo.versions.olStHbVersion = TileUrlInfo.parseVersion(vd.olStHbUrls);
			tileInfo.versions.blStBgVersion = TileUrlInfo.parseVersion(vd.blStBgUrls);
			tileInfo.versions.rtsVersion = TileUrlInfo.parseVersion(vd.rtsUrls);
			tileInfo.versions.olBcHbVersion = TileUrlInfo.parseVersion(vd.olBcHbUrls);
			tileInfo.versions.olPnRdVersion = TileUrlInfo.parseVersion(vd.olPnRdUrls);
			tileInfo.versions.mergedVersion = TileUrlInfo.parseVersion(vd.path256Urls);
			tileInfo.versions.mergedHDVersion = TileUrlInfo.parseVersion(vd.path512Urls);
		}
		return tileInfo;
	}

	/**
	 * Once built, the cached identifier is returned unchanged. It has the form
	 * prefix_package_version, for example android_com.example.app_1.2. If encoding fails, the raw
	 * name or "0.0.0" is used.
	 */
	private final String buildAppIdentifier(Context context,String appName) {
		if(!Preconditions.checkNotNull(context)) {
			return appIdentifier;
		}
		String nmapPrefix = "android";
		String packageName = appName;
		String packageVersion = "0.0.0";
		if(appIdentifier == null) {
			try {
				packageName = URLEncoder.encode(packageName, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}	
			PackageInfo pInfo = null;
			try {
				pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
				packageVersion = URLEncoder.encode(pInfo.versionName,"UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			} 
			appIdentifier = nmapPrefix + "_" + packageName + "_" + packageVersion;
		}
		return appIdentifier;
	}

	private void resetDataState() {
		if(nmapDataProviderEnabled) {
			DataManager.getInstance().cancelDataRequest(2);
		}
	}

	protected void updateAppInfo(int type, String dataTag) {
		if(nmapDataProviderEnabled) {
			RequestHeaders.setServer(type, dataTag);
			RequestHeaders.clientSecret = apiKey;
		}
	}

	private void notifyReverseGeocoder(NMapPlacemark placemark,NMapError error,
									   NMapActivity.OnDataProviderListener listener) {
		if (listener != null) {
			listener.onReverseGeocoderResponse(placemark,error);
		}
	}

	/**
	 * mapInitialized is read before overwriting appInfo, so only the first info to arrive reports
	 * the map as initialised.
	 */
	private void cacheAppInfo(TileUrlInfo info, Handler handler,
			NMapView mapView) {
		boolean mapInitialized = appInfo != null ? true : false;
		appInfo = info;
		lastAppInfoTime = Calendar.getInstance().getTime().getTime();
		applyMapVersions(info, handler, mapView, mapInitialized);
	}
	
	/**
	 * Merged versions are set only when merged tiles are on. When setMapVersionUrl reports a
	 * change, storage caching requests tile info for indices 0 to 2, then the map reloads.
	 */
	private void applyMapVersions(TileUrlInfo info, Handler handler,
			NMapView mapView, boolean mapInitialized) {
		if (mapView != null) {
			TileUrlInfo.MapVersions version = info.versions;
			if (MapTileType.mergedTileEnabled) {
				mapView.getMapController().setMapVersionMerged(version.mergedVersion);
				mapView.getMapController().setMapVersionMergedHD(version.mergedHDVersion);
			}
			if (mapView.getMapController().setMapVersionUrl(version.blVcHbVersion, version.blStBgVersion, version.olStHbVersion, version.rtsVersion, version.olPnRdVersion, version.olBcHbVersion)) {
				if (tileCachesInStorage) {
					NetworkTileProvider.requestTileInfo(handler,
							0,
							0);
					NetworkTileProvider.requestTileInfo(handler,
							0,
							1);
					NetworkTileProvider.requestTileInfo(handler,
							0,
							2);
				}
				mapView.getMapController().reload();
			}
			if (!mapInitialized) {
				mapView.handleMapInitialized(null);
			}
		}
	}
}
