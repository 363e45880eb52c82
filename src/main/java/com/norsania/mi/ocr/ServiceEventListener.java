package com.norsania.mi.ocr;

/**
 * Told by the web voice service of what its server asks for: show, hide or disable the service
 * view, show an alert, open the browser, terminate, or finish the service.
 */
public interface ServiceEventListener extends AlertMessageListener {

    void onShowView(WCDisplayMessage message);

    void onHideView(WCDisplayMessage message);

    void onAlertMessage(String message);

    void onReceivedTerminateCommand();

    void onFinishService();

    void onExecuteBrowser();

    void onDisableView();
}
