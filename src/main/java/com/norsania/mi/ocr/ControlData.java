package com.norsania.mi.ocr;

/**
 * The data that a transaction hands to the controls connected to one of its blocks: which
 * transaction and block, the block's records, and how the request was made.
 */
public class ControlData {
    /** 1: the reply of a request, 2: real-time data. */
    public int nType;
    public int nTranIndex;
    public int nBlockIndex;
    /** Size in bytes of one record. */
    public int nBlockSize;
    /** Number of records in byteData. */
    public int nCount;
    public byte[] byteData;
    public boolean bAttribute;
    public boolean bOrder;
    public boolean bOccurs;
    /** 1 for a next-page request, else 0. */
    public int nReqType;
    public boolean bError;
    public boolean bClear;
}
