package com.nhn.android.maps;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the device's compass heading (degrees from north) from the rotation vector sensor and
 * hands each change to its listener, the my-location overlay's direction arrow.
 */
public class NMapCompassManager implements SensorEventListener {

	public interface OnCompassChangeListener {
		/** Returns whether the listener took the new heading. */
		public boolean onSensorChanged(NMapCompassManager compassManager, float heading);
	}

	private final float[] rotationMatrix = new float[9];
	private final float[] orientation = new float[3];
	private OnCompassChangeListener listener;
	private boolean compassEnabled = false;
	private boolean headingValid = false;
	private float heading = 0f;

	/** The compass is on from here while the device has the sensor. */
	public NMapCompassManager(Context context) {
		SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor sensor = (sensorManager != null) ? sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) : null;
		if (sensor != null) {
			compassEnabled = sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	public void setOnCompassChangeListener(OnCompassChangeListener listener) {
		this.listener = listener;
	}

	public boolean isCompassEnabled() {
		return compassEnabled;
	}

	/** Whether a heading has been read yet. */
	public boolean isHeadingValid() {
		return headingValid;
	}

	public float getHeading() {
		return heading;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
		SensorManager.getOrientation(rotationMatrix, orientation);
		heading = ((float) Math.toDegrees(orientation[0]) + 360f) % 360f;
		headingValid = true;
		if (listener != null) {
			listener.onSensorChanged(this, heading);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
