package com.telsarix.v3mobileplus.interfaces;

/**
 * Gets the result (JSON text) of a scan for threatening apps.
 */
public interface V3MobilePlusThreatAppListener {

    void OnThreatAppScanCompleted(String result);
}
