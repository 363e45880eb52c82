package com.norsania.mi.ocr;

/** Receives the alert texts of the WV client's service and the end of the service. */
public interface AlertMessageListener {

    void onAlertMessage(String message);

    void onFinishService();
}
