package com.norsania.mi.ocr;

/**
 * A sector index future of the code master ("X-FUT"), with the index it is written on: id, code
 * and name of the underlying.
 */
public class XFutureItem extends StockItem2 {
    public String assetID;
    public String assetCode;
    public String assetName;

    /** A future on the KOSDAQ Global index: the underlying's name says so. */
    public boolean isKosdaqGlobal() {
        return assetName != null && assetName.contains("글로벌");
    }

    /** A future on the Korea Value-up index: the underlying's name says so. */
    public boolean isKoreaValueUp() {
        return assetName != null && assetName.contains("밸류업");
    }
}
