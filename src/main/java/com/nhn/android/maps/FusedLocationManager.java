package com.nhn.android.maps;

import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

/**
 * Delivers location fixes from the Google Play services fused location provider to an
 * {@link OnLocationListener}: on start the last known fix through onConnected, then each
 * update through onLocationChanged.
 */
public class FusedLocationManager
{
	public interface OnLocationListener
	{
		void onConnected(FusedLocationManager manager, Location location);

		void onConnectionFailed(FusedLocationManager manager);

		void onDisconnected(FusedLocationManager manager);

		void onLocationChanged(FusedLocationManager manager, Location location);
	}

	private final FusedLocationProviderClient client;
	private final OnLocationListener listener;
	private long updateIntervalMs = 1000L;
	private float updateDistance = 1.5f;
	private boolean started = false;

	private final LocationCallback callback = new LocationCallback() {
		@Override
		public void onLocationResult(LocationResult result) {
			if (started)
				listener.onLocationChanged(FusedLocationManager.this, result.getLastLocation());
		}
	};

	public FusedLocationManager(Context context, OnLocationListener listener)
	{
		this.client = LocationServices.getFusedLocationProviderClient(context);
		this.listener = listener;
	}

	public void start()
	{
		if (started)
			return;
		started = true;
		try
		{
			client.getLastLocation()
				.addOnSuccessListener(location -> {
					if (started)
						listener.onConnected(FusedLocationManager.this, location);
				})
				.addOnFailureListener(e -> listener.onConnectionFailed(FusedLocationManager.this));
			requestUpdates();
		}
		catch (SecurityException e)
		{
			started = false;
			listener.onConnectionFailed(this);
		}
	}

	public void stop()
	{
		if (!started)
			return;
		started = false;
		client.removeLocationUpdates(callback);
		listener.onDisconnected(this);
	}

	public void setUpdateFrequency(long minTime, float minDistance)
	{
		updateIntervalMs = minTime;
		updateDistance = minDistance;
		if (started)
		{
			client.removeLocationUpdates(callback);
			try
			{
				requestUpdates();
			}
			catch (SecurityException e)
			{
				listener.onConnectionFailed(this);
			}
		}
	}

	private void requestUpdates()
	{
		LocationRequest request = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, updateIntervalMs)
				.setMinUpdateDistanceMeters(updateDistance)
				.build();
		Looper looper = Looper.myLooper();
		client.requestLocationUpdates(request, callback, looper != null ? looper : Looper.getMainLooper());
	}
}
