package com.norsania.mi.ocr;

/**
 * An underlying asset of stock futures, listed once per asset code in the futures master.
 */
public class StkFutureAsset implements Comparable<StkFutureAsset> {

    public String assetCode;
    public String assetMarket;
    public String assetName;

    public String getAssetCode() {
        return this.assetCode;
    }

    public String getAssetMarket() {
        return this.assetMarket;
    }

    public String getAssetName() {
        return this.assetName;
    }

    @Override
    public int compareTo(StkFutureAsset another) {
        return this.getAssetName().compareToIgnoreCase(another.getAssetName());
    }
}
