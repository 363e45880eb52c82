package com.telsarix.v3mobileplus.interfaces;

/**
 * Gets the result of a URL scan.
 */
public interface V3MobilePlusUrlScanResultListener {

    void OnUrlScanResult(int resultCode, String result);
}
