package com.nhn.android.maps;

import java.util.ArrayList;
import java.util.List;

/**
 * The version of the live traffic tiles, shared by every map view. A new version marks the
 * traffic tiles as stale and is told to the registered listeners.
 */
class NMapTrafficVersion {
	private static NMapTrafficVersion instance;

	private final List<OnTrafficVersionListener> listeners = new ArrayList<OnTrafficVersionListener>();
	private int version;
	private boolean versionChanged;

	public interface OnTrafficVersionListener {
		void onTrafficVersionChanged();
	}

	public static synchronized NMapTrafficVersion getInstance() {
		if (instance == null) {
			instance = new NMapTrafficVersion();
		}
		return instance;
	}

	public synchronized void addListener(OnTrafficVersionListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeListener(OnTrafficVersionListener listener) {
		listeners.remove(listener);
	}

	public synchronized int getVersion() {
		return version;
	}

	/** Takes a version read from the traffic service; a new one is told to the listeners. */
	public void setVersion(int newVersion) {
		List<OnTrafficVersionListener> targets;
		synchronized (this) {
			if (newVersion == version) {
				return;
			}
			version = newVersion;
			versionChanged = true;
			targets = new ArrayList<OnTrafficVersionListener>(listeners);
		}
		for (OnTrafficVersionListener listener : targets) {
			listener.onTrafficVersionChanged();
		}
	}

	public synchronized boolean isVersionChanged() {
		return versionChanged;
	}

	public synchronized void setVersionChanged(boolean changed) {
		versionChanged = changed;
	}
}
