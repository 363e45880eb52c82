/*
 * Value object with two final fields: an OcrRequest privacy context and a product-id origin. The
 * nested builder collects both fields and hands them to the private constructor. Equality and
 * hashing use both fields and tolerate nulls. Because equals accepts any ComplianceDataBase and
 * reads it through its getters, two implementations holding equal values compare equal.
 */
package com.norsania.mi.ocr;

final class ComplianceData extends ComplianceDataBase {
  private final OcrRequest privacyContext;
  private final ComplianceDataBase.ProductIdOrigin productIdOrigin;
  
  @Override
  public boolean equals(Object obj) {
    if (obj == this)
      return true; 
    if (obj instanceof ComplianceDataBase) {
      ComplianceDataBase other = (ComplianceDataBase) obj;
      OcrRequest ocrRequest = this.privacyContext;
      if (ocrRequest == null) {
        if (other.getPrivacyContext() != null)
          return false; 
      } else if (!ocrRequest.equals(other.getPrivacyContext())) {
        return false;
      } 
      // Reached only when the privacy contexts match, so the result now depends only on the
      // origin, and two null origins count as equal.
      ComplianceDataBase.ProductIdOrigin origin = this.productIdOrigin;
      if (origin == null) {
        if (other.getProductIdOrigin() == null)
          return true; 
      } else if (origin.equals(other.getProductIdOrigin())) {
        return true;
      } 
    } 
    return false;
  }
  
  @Override
  public OcrRequest getPrivacyContext() {
    return this.privacyContext;
  }
  
  @Override
  public ComplianceDataBase.ProductIdOrigin getProductIdOrigin() {
    return this.productIdOrigin;
  }
  
  @Override
  public int hashCode() {
    int k;
    OcrRequest ocrRequest = this.privacyContext;
    if (ocrRequest == null) {
      k = 0;
    } else {
      k = ocrRequest.hashCode();
    } 
    // Mixes the privacy-context hash with a fixed constant, then multiplies by 1000003. For a null
    // context k is 0, so j is just 0xF4243 * 1000003, with int overflow wrapping.
    int j = (k ^ 0xF4243) * 1000003;
    ComplianceDataBase.ProductIdOrigin origin = this.productIdOrigin;
    return j ^ (origin != null ? origin.hashCode() : 0);
  }
  
  @Override
  public String toString() {
    return "ComplianceData{privacyContext=" + this.privacyContext + ", productIdOrigin=" + this.productIdOrigin + "}";
  }
  
  private ComplianceData(OcrRequest privacyContext, ComplianceDataBase.ProductIdOrigin productIdOrigin) {
    this.privacyContext = privacyContext;
    this.productIdOrigin = productIdOrigin;
  }
  
  static final class ComplianceDataBuilder extends ComplianceDataBase.Builder {
    private OcrRequest privacyContext;
    
    private ComplianceDataBase.ProductIdOrigin productIdOrigin;
    
    /**
     * No field is checked, so anything left unset reaches the constructor as null.
     */
    @Override
    public ComplianceDataBase build() {
      return new ComplianceData(this.privacyContext, this.productIdOrigin);
    }
    
    @Override
    public ComplianceDataBase.Builder setPrivacyContext(OcrRequest privacyContext) {
      this.privacyContext = privacyContext;
      return this;
    }
    
    @Override
    public ComplianceDataBase.Builder setProductIdOrigin(ComplianceDataBase.ProductIdOrigin productIdOrigin) {
      this.productIdOrigin = productIdOrigin;
      return this;
    }
  }
}
