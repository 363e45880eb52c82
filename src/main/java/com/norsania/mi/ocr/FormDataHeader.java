package com.norsania.mi.ocr;

/**
 * Screen data of a transaction request: the form number, and the server to send it to when one
 * is set (0 means none, and the default server is used).
 */
public class FormDataHeader {
    public String m_strFormNo;
    public byte m_bDesSvr;

    public boolean isDesSvrValid() {
        return m_bDesSvr != 0;
    }
}
