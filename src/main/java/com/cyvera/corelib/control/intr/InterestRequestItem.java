/*
 * Holds one interest-list entry as strings (item code, average price, buy balance, market) plus a
 * memo flag and memo caption; the constructor starts each field empty or false so getters return
 * non-null values until destroy() is called.
 */
package com.cyvera.corelib.control.intr;

public class InterestRequestItem
{
    Boolean isMemo;
    String memoCaption;
    String  itemcode;
    String  avgPrice;
    String  buyBalance;
    String  market;

    /**
     * Strings start as "" and the memo flag as false, so an entry that is never set reads as a
     * blank, non-memo row.
     */
    public InterestRequestItem()
    {
        isMemo = false;
        memoCaption="";
        itemcode="";
        avgPrice="";
        buyBalance="";
        market="";
    }

    /**
     * Nulls only the string fields; isMemo keeps its last value, and the string getters return
     * null afterwards.
     */
    public void destroy()
    {
        memoCaption= null;
        itemcode= null;
        avgPrice= null;
        buyBalance= null;
        market= null;
    }

    public String getAvgPrice() { return avgPrice; }
    public String getBuyBalance() { return buyBalance; }
    public String getItemCode()
    {
        return itemcode;
    }
    public String getMarketGubun()
    {
        return market;
    }
    public String getMemoCaption()
    {
        return memoCaption;
    }
    public Boolean isMemo()
    {
        return isMemo;
    }

    public void setAvgPrice(String avgPrice) {  this.avgPrice = avgPrice; }
    public void setBuyBalance(String buyBalance) { this.buyBalance = buyBalance; }
    public void setIsMemo(Boolean isMemo)
    {
        this.isMemo = isMemo;
    }
    public void setItemcode(String itemcode)
    {
        this.itemcode = itemcode;
    }
    public void setMarketGubun(String mkt) {   this.market = mkt; }
    public void setMemoCaption(String memoCaption)
    {
        this.memoCaption = memoCaption;
    }
}
