package com.telsarix.v3mobileplus.interfaces;

/**
 * Gets the events of the always-on (real-time) scan.
 */
public interface V3MobilePlusAlwaysOnServiceScanListener {

    void OnAlwaysOnServiceScanResult(String eventData);
}
