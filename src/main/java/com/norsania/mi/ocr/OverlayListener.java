package com.norsania.mi.ocr;

/**
 * TV 오버레이 서비스가 클라이언트 관리자에게 알리는 사건들.
 */
public interface OverlayListener {
    void onAlertMessage(String text);

    void onDisableView();

    void onFinishService();
}
