package com.norsania.mi.ocr;

/** Receives what the WC client's service asks the app to show or do. */
public interface AlertListener {

    void onAlertMessage(String message);

    void onShowView(SocketResult socketResult);

    void onHideView(SocketResult socketResult);

    void onDisableView();

    void onExecuteBrowser();

    void onReceivedTerminateCommand();

    void onFinishService();
}
