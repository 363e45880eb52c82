package com.norsania.mi.ocr;

/**
 * 컨트롤이 자기를 담은 카드(행)에 값 변경과 이벤트를 넘기는 통로.
 */
public interface OwnerDelegate {

    void changeValue(String strValue, String strCtlName);

    void fireEvent(String strEventCtl, String strEventType, String strEventArgType, String strEventArgStr);

    int getIndex();

    void refreshRowAt(int nPosition);
}
