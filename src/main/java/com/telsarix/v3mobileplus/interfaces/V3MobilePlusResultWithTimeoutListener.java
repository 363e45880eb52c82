package com.telsarix.v3mobileplus.interfaces;

/**
 * Like V3MobilePlusResultListener, and also told of the errors of a start that runs with a time limit.
 */
public interface V3MobilePlusResultWithTimeoutListener {

    void OnPatchState(boolean isPatched);

    void OnV3MobilePlusStarted();

    void OnV3MobilePlusStatus(int status, String message);

    void OnV3MobilePlusError(int errorCode);
}
