package com.norsania.mi.ocr;

/**
 * A stock option of the options master: besides the item's code, name, strike, ATM mark and
 * call/put type, its option type, its month and its underlying asset.
 */
public class StockOptionItem extends StockItem2 {

    public String gubun;
    public String optMonth;
    public String assetCode;
    public String assetName;

    public String getAssetCode() {
        return this.assetCode;
    }

    public String getAssetName() {
        return this.assetName;
    }
}
