package com.norsania.mi.ocr;

/**
 * The index futures markets of the integrated futures master, by the KRX product number that the
 * master's futures type field holds (as in the futures codes 101..., 105..., 106...).
 */
public enum FuturesMarketType {
    KOSPI_200("01"),
    MINI_KOSPI_200("05"),
    KOSDAQ_150("06");

    private final String code;

    FuturesMarketType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /** The market of a futures type field, or null for any other product. */
    public static FuturesMarketType fromCode(String code) {
        if (code != null) {
            for (FuturesMarketType type : values()) {
                if (type.code.equals(code.trim())) {
                    return type;
                }
            }
        }
        return null;
    }
}
