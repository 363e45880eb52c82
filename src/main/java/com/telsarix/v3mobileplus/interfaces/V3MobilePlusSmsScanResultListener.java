package com.telsarix.v3mobileplus.interfaces;

/**
 * Gets the result of a scan of text messages.
 */
public interface V3MobilePlusSmsScanResultListener {

    void OnSmsScanResult(int resultCode, String result);
}
