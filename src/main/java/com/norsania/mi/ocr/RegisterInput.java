package com.norsania.mi.ocr;

/**
 * The arguments of a FIDO register or deregister request that the client passes to the
 * authenticator-specific module. Fields left null are not sent.
 */
public class RegisterInput extends ResponseData {
    public String appID = null;
    public String username = null;
    public String finalChallenge = null;
    public short attestationType = 0;
    public String srand = null;
    public String rcert = null;
    public byte[] pinno = null;
}
