package com.norsania.mi.ocr;

/**
 * A public key answer of the payment key server: result code and text, the key and the device
 * UUID it was issued for.
 */
public class PublicKeyResult {
    private final String resultCode;
    private final String resultDesc;
    private final String key;
    private final String uuid;

    public PublicKeyResult(String resultCode, String resultDesc, String key, String uuid) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
        this.key = key;
        this.uuid = uuid;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public String getKey() {
        return key;
    }

    public String getUUID() {
        return uuid;
    }
}
