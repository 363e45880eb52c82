/*
 * Plain holder of public request fields; construction sets asmVersion to a UafVersion built from
 * (0, 0) and exts to null.
 */
package com.norsania.mi.ocr;

public class AsmRequest {
    public UafVersion asmVersion;
    public AsmStep asmStep;
    public short authenticatorIndex;
    public short asmType;
    public ResponseData args;
    public DefaultTypeConstants[] exts;

    public AsmRequest() {
        this.asmVersion = new UafVersion(0, 0);
        this.exts = null;
    }
}
