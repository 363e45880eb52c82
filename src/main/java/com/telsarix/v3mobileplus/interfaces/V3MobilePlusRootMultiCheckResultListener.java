package com.telsarix.v3mobileplus.interfaces;

/**
 * Gets the result of a rooting / integrity check over several checks: integrity, status, detail data and detail error code.
 */
public interface V3MobilePlusRootMultiCheckResultListener {

    void onScanResult(int integrity, int status, String data, int detailErrorCode);
}
