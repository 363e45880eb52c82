package com.telsarix.v3mobileplus.interfaces;

/**
 * Gets the device information the service reports.
 */
public interface V3MobilePlusDeviceInfoListener {

    void OnDeviceInfoResult(String result);
}
