package com.telsarix.v3mobileplus.interfaces;

/**
 * Told when the anti-malware service has started, when its status changes and whether an update is out.
 */
public interface V3MobilePlusResultListener {

    void OnPatchState(boolean isPatched);

    void OnV3MobilePlusStarted();

    void OnV3MobilePlusStatus(int status, String message);
}
