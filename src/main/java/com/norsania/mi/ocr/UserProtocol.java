package com.norsania.mi.ocr;

import java.util.Hashtable;

/**
 * What the condition-search screens ask of the control that hosts them: send a condition
 * request packet, or hand over an information request with its parameters.
 */
public interface UserProtocol {
    void requestCondData(int viewNo, byte[] sendBuf);

    void requestInfo(int nRequest, Hashtable<String, String> infomap);
}
