/*
 * Holds a map from DataLink to an Integer and a RealDataPacket, both null until assigned.
 */
package com.norsania.mi.ocr;

import java.util.HashMap;

public class DataLinkResult {
    public HashMap<DataLink, Integer> m_setDataLink = null;
    public RealDataPacket m_dataResult = null;
}
