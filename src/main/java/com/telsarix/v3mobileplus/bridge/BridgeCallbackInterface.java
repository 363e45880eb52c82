package com.telsarix.v3mobileplus.bridge;

import com.telsarix.v3mobileplus.interfaces.DetectedMalwareInfo;

import java.util.List;

/**
 * What the V3 Mobile Plus app reports back over the bridge (V3MobilePlusCtl implements it).
 */
public interface BridgeCallbackInterface {
    void brideCallbackRootCheckScanData(String packageName, int rootCheckReturnStatus, int detailErrorCode, String rootCheckEventData);

    void brideCallbackRootMultiCheckScanData(String packageName, int rootCheckReturnStatus, int detailErrorCode, String rootCheckEventData);

    void bridgeCallbackThreatAppData(String appThreatData);

    void bridgeCallbackSmsScanData(String packageName, int resultCode, String result);

    void bridgeCallbackPlusStatus(int status, String statusDetail, String packagename);

    void bridgeCallbackCommand(int command);

    void bridgeCallbackMalwareDetection(List<DetectedMalwareInfo> appList);

    void bridgeCallbackPolicyAgreement(String policyAgreementData);

    void bridgeCallbackRealTimeScanData(String packageName, String eventData);

    void bridgeCallbackDeviceInfoResult(String packageName, String result);

    void bridgeCallbackMalwareDetectionResult(String packageName, String result);

    void bridgeCallbackUrlScanData(String packageName, int resultCode, String result);

    void bridgeCallbackThreatAppScanData(String packageName, String result);
}
