package com.nhn.android.maps;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nhn.android.maps.mapcore.MapEngine;
import com.nhn.android.maps.mapcore.NMapDataProvider;
import com.nhn.android.maps.nmapmodel.NMapError;
import com.nhn.android.maps.nmapmodel.NMapPlacemark;

/**
 * Activity that hosts an NMapView: a map view made with it as its context is set up here, is tied
 * to its lifecycle and gets the map app info and address answers through the data provider.
 */
public class NMapActivity extends Activity {

	/** Receives the answer of a reverse geocoder (address) request. */
	public interface OnDataProviderListener {
		public void onReverseGeocoderResponse(NMapPlacemark placemark, NMapError errInfo);
	}

	private final NMapDataProvider dataProvider = NMapDataProvider.getInstance();
	private NMapView mapView;
	private OnDataProviderListener dataProviderListener;
	private boolean appInfoRequested = false;

	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			dataProvider.handleMessage(msg, this, mapView, dataProviderListener);
		}
	};

	public void setMapDataProviderListener(OnDataProviderListener listener) {
		dataProviderListener = listener;
	}

	/** Called by the map view made with this activity as its context. */
	void setupMapView(NMapView mapView) {
		this.mapView = mapView;
		mapView.setup(MapEngine.getInstance());
		dataProvider.start(this, mapView);
		MapEngine.getInstance().setTileProvider(dataProvider.getTileDataProvider());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			// The client id is set after the view is made, so the app info is asked for here.
			if (!appInfoRequested) {
				appInfoRequested = true;
				dataProvider.requestMapAppInfoWithApiKey(mapView.getNcpClientId(), handler, mapView, false);
			}
			mapView.resumeMapController();
		}
	}

	@Override
	protected void onPause() {
		if (mapView != null) {
			mapView.pauseMapController();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (mapView != null) {
			dataProvider.quit(mapView);
			mapView.releaseMapLibrary();
			mapView = null;
		}
		super.onDestroy();
	}
}
