package com.norsania.mi.ocr;

/**
 * Kind of login reported in the two-character type field of an FDS (fraud detection) packet.
 */
public enum FdsTranType {
    None("00"),
    Fido("01"),
    FinCert("02"),
    NHAuth("03"),
    Pin("04"),
    LoginEtc("05"),
    SiseOnly("06");

    private final String code;

    FdsTranType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
