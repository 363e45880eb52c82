package com.norsania.mi.ocr;

/**
 * One entry of a watch group: an item (code, market, name, average price and balance quantity)
 * or a memo line, told apart by its type.
 */
public class WatchItem {
    private String grpid;
    private String code;
    private String memo;
    private String avgPrice;
    private String balanceQty;
    private String market;
    private String name;
    private int type;

    public WatchItem(String grpid, String code, String memo, String avgPrice, String balanceQty,
                     String market, String name, int type) {
        this.grpid = grpid;
        this.code = code;
        this.memo = memo;
        this.avgPrice = avgPrice;
        this.balanceQty = balanceQty;
        this.market = market;
        this.name = name;
        this.type = type;
    }

    /** The same entry with another memo. */
    public WatchItem copy(String memo) {
        return new WatchItem(grpid, code, memo, avgPrice, balanceQty, market, name, type);
    }

    /**
     * The entry as one line of the saved list: grpid, code, memo, average price, balance quantity,
     * market, name and type, joined by the delimiter, ending with a newline. The list writes a
     * delimiter before it, so the reader finds grpid at [1].
     */
    public String toString(String delimiter) {
        return grpid + delimiter + code + delimiter + memo + delimiter + avgPrice
                + delimiter + balanceQty + delimiter + market + delimiter + name + delimiter + type + "\n";
    }

    public String getGrpid() {
        return grpid;
    }

    public String getCode() {
        return code;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(String avgPrice) {
        this.avgPrice = avgPrice;
    }

    public String getBalanceQty() {
        return balanceQty;
    }

    public void setBalanceQty(String balanceQty) {
        this.balanceQty = balanceQty;
    }

    public String getMarket() {
        return market;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    /** A memo line: type WatchConstants.TYPE_MEMO (1). */
    public boolean isMemo() {
        return type == 1;
    }
}
