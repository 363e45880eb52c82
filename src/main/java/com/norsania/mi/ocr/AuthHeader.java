package com.norsania.mi.ocr;

/** The header of a UAF message: protocol version, operation, application id and server data. */
public class AuthHeader {
    public UafVersion upv = new UafVersion(1, 0);
    public String op;
    public String appID;
    public String serverData;
}
