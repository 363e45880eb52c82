/*
 * Extends StockItem2 with four public string fields (asset code, asset market, asset name and
 * short name), each with a plain getter; all start null.
 */
package com.norsania.mi.ocr;

public class StkFutureItem extends StockItem2 {

    public String assetCode;
    public String assetMarket;
    public String assetName;
    public String shortName;

    public String getAssetCode() {
        return this.assetCode;
    }

    public String getAssetMarket() {
        return this.assetMarket;
    }

    public String getAssetName() {
        return this.assetName;
    }

    public String getShortName() {
        return this.shortName;
    }
}
