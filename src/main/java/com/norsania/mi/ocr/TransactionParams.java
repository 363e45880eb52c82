package com.norsania.mi.ocr;

/**
 * Plain holder for payment transaction fields; every getter returns exactly what the matching
 * setter stored, with no validation or conversion.
 */
public class TransactionParams {
    /**
     * The three extra info fields are free-form strings passed through unchanged.
     */
    private String addInfo1;
    private String addInfo2;
    private String addInfo3;
    private String approvalDate;
    private String approvalNum;
    private String cardNum;
    private String cerInfo;
    /**
     * Numeric fields are boxed Integers, so an unset value reads back as null rather than 0;
     * callers unboxing them must check for null first.
     */
    private Integer installment;
    private String orderId;
    /**
     * Unlike the numeric fields this is a primitive boolean and defaults to false when never set.
     */
    private boolean prod;
    private String storeCatId;
    private Integer entryMode;
    private Integer payType;
    private String storeName;
    private String storeNum;
    private Integer supply;
    private Integer svc;
    private Integer tax;
    /**
     * No relation between total, supply, tax, vat and service amounts is enforced here; a caller
     * must keep them consistent.
     */
    private Integer totalAmount;
    /**
     * Kept as a string with no format check, like the approval date.
     */
    private String expiredDate;
    private Integer vat;

    public String getInAddInfo1() {
        return this.addInfo1;
    }

    public String getInAddInfo2() {
        return this.addInfo2;
    }

    public String getInAddInfo3() {
        return this.addInfo3;
    }

    public String getInApprovalDate() {
        return this.approvalDate;
    }

    public String getInApprovalNum() {
        return this.approvalNum;
    }

    public String getInCardNum() {
        return this.cardNum;
    }

    public String getInCerInfo() {
        return this.cerInfo;
    }

    public Integer getInEntryMode() {
        return this.entryMode;
    }

    public String getInExpiredDate() {
        return this.expiredDate;
    }

    public Integer getInInstallment() {
        return this.installment;
    }

    public String getInOrderId() {
        return this.orderId;
    }

    public Integer getInPayType() {
        return this.payType;
    }

    public String getInStoreCatId() {
        return this.storeCatId;
    }

    public String getInStoreName() {
        return this.storeName;
    }

    public String getInStoreNum() {
        return this.storeNum;
    }

    public Integer getInSupply() {
        return this.supply;
    }

    public Integer getInSvc() {
        return this.svc;
    }

    public Integer getInTax() {
        return this.tax;
    }

    public Integer getInTotalAmount() {
        return this.totalAmount;
    }

    public Integer getInVat() {
        return this.vat;
    }

    public boolean isInProd() {
        return this.prod;
    }

    public void setInAddInfo1(String str) {
        this.addInfo1 = str;
    }

    public void setInAddInfo2(String str) {
        this.addInfo2 = str;
    }

    public void setInAddInfo3(String str) {
        this.addInfo3 = str;
    }

    public void setInApprovalDate(String str) {
        this.approvalDate = str;
    }

    public void setInApprovalNum(String str) {
        this.approvalNum = str;
    }

    public void setInCardNum(String str) {
        this.cardNum = str;
    }

    public void setInCerInfo(String str) {
        this.cerInfo = str;
    }

    public void setInEntryMode(Integer num) {
        this.entryMode = num;
    }

    public void setInExpiredDate(String str) {
        this.expiredDate = str;
    }

    public void setInInstallment(Integer num) {
        this.installment = num;
    }

    public void setInOrderId(String str) {
        this.orderId = str;
    }

    public void setInPayType(Integer num) {
        this.payType = num;
    }

    public void setInProd(boolean z) {
        this.prod = z;
    }

    public void setInStoreCatId(String str) {
        this.storeCatId = str;
    }

    public void setInStoreName(String str) {
        this.storeName = str;
    }

    public void setInStoreNum(String str) {
        this.storeNum = str;
    }

    public void setInSupply(Integer num) {
        this.supply = num;
    }

    public void setInSvc(Integer num) {
        this.svc = num;
    }

    public void setInTax(Integer num) {
        this.tax = num;
    }

    public void setInTotalAmount(Integer num) {
        this.totalAmount = num;
    }

    public void setInVat(Integer num) {
        this.vat = num;
    }
}
