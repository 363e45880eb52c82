package com.norsania.mi.ocr;

/**
 * A KOSPI or KOSDAQ stock of the domestic stock master, with the record's extra fields: sub type,
 * alternate name, the three division codes, the NXT flags and the market bits.
 */
public class DomesticStockItem extends StockItem2 {
    public final int recordLength;
    public char cSubType;
    public String altName;
    /** Large division code. */
    public String groupCode;
    /** Middle division code. */
    public String subGroupCode;
    /** Small division code. */
    public String refCode;
    /** Whether the stock trades on NXT. */
    public boolean isMarked;
    /** Whether NXT trading of the stock is blocked. */
    public boolean isExtraMarked;
    /** Market bits, such as 12 for NXT after-market. */
    public int numericCode;

    public DomesticStockItem(int recordLength) {
        this.recordLength = recordLength;
    }

    public String getDivCodeLarge() {
        return groupCode;
    }

    public String getDivCodeMiddle() {
        return subGroupCode;
    }

    public String getDivCodeSmall() {
        return refCode;
    }

    public boolean isNXT() {
        return isMarked;
    }

    public boolean isNxtBlock() {
        return isExtraMarked;
    }

    public int getMarketBitWise() {
        return numericCode;
    }
}
