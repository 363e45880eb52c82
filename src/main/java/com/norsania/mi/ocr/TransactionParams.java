/*
 * Mutable holder for one card transaction's inputs: store, card, approval and order identifiers as
 * strings, and amounts, installment, entry mode and pay type as boxed integers. Each value is set
 * and read back alone through paired setIn and getIn accessors, with no checks, defaults or links
 * between fields.
 */
package com.norsania.mi.ocr;

public class TransactionParams {
    private String addInfo1;
    private String addInfo2;
    private String addInfo3;
    private String approvalDate;
    private String approvalNum;
    private String cardNum;
    private String cerInfo;
    /**
     * Boxed so an unset value stays null; unboxing a null getter result into int throws
     * NullPointerException.
     */
    private Integer installment;
    private String orderId;
    /**
     * Primitive, so it reads false until setInProd is called.
     */
    private boolean prod;
    private String storeCatId;
    private Integer entryMode;
    private Integer payType;
    private String storeName;
    private String storeNum;
    /**
     * supply, svc, tax, vat and totalAmount are stored independently; nothing computes totalAmount
     * from the others or checks that they add up.
     */
    private Integer supply;
    private Integer svc;
    private Integer tax;
    private Integer totalAmount;
    /**
     * Stored exactly as given; no format or length is checked.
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

    /**
     * Returns null until setInEntryMode is called, like every other Integer and String getter
     * here.
     */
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

    /**
     * Returns false on a new instance.
     */
    public boolean isInProd() {
        return this.prod;
    }

    public void setInAddInfo1(String addInfo1) {
        this.addInfo1 = addInfo1;
    }

    public void setInAddInfo2(String addInfo2) {
        this.addInfo2 = addInfo2;
    }

    public void setInAddInfo3(String addInfo3) {
        this.addInfo3 = addInfo3;
    }

    public void setInApprovalDate(String approvalDate) {
        this.approvalDate = approvalDate;
    }

    public void setInApprovalNum(String approvalNum) {
        this.approvalNum = approvalNum;
    }

    public void setInCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public void setInCerInfo(String cerInfo) {
        this.cerInfo = cerInfo;
    }

    public void setInEntryMode(Integer entryMode) {
        this.entryMode = entryMode;
    }

    /**
     * Stores the string as given, including null or empty.
     */
    public void setInExpiredDate(String str) {
        this.expiredDate = str;
    }

    /**
     * Accepts null to clear a previously set value, as all Integer setters do.
     */
    public void setInInstallment(Integer installment) {
        this.installment = installment;
    }

    public void setInOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setInPayType(Integer payType) {
        this.payType = payType;
    }

    public void setInProd(boolean prod) {
        this.prod = prod;
    }

    public void setInStoreCatId(String storeCatId) {
        this.storeCatId = storeCatId;
    }

    public void setInStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setInStoreNum(String storeNum) {
        this.storeNum = storeNum;
    }

    public void setInSupply(Integer supply) {
        this.supply = supply;
    }

    public void setInSvc(Integer svc) {
        this.svc = svc;
    }

    public void setInTax(Integer tax) {
        this.tax = tax;
    }

    /**
     * Stores the total as given, independent of the component amounts set by setInSupply,
     * setInSvc, setInTax and setInVat.
     */
    public void setInTotalAmount(Integer totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Final setter; no setter triggers any recalculation or validation.
     */
    public void setInVat(Integer vat) {
        this.vat = vat;
    }
}
