/*
 * Holds license attributes as strings, each paired with a public constant naming its key, plus the
 * RequestContext supplied at construction. The fields are protected in a final class, so only code
 * in the same package can reach them.
 */
package com.norsania.mi.ocr;

final class LicenseInfo {
    public static final String LICENSE_TYPE = "LICENSE_TYPE";
    protected String licenseType;

    public static final String LICENSE_CODE = "LICENSE_CODE";
    protected String licenseCode;

    public static final String PRODUCT_NAME = "PRODUCT_NAME";
    protected String productName;

    public static final String PRODUCT_VERSION = "PRODUCT_VERSION";
    protected String version;

    public static final String ISSUED_DATE = "ISSUED_DATE";
    protected String issuedDate;

    /**
     * The key text for the expiry date is EXPIRE_DATE.
     */
    public static final String EXPIRED_DATE = "EXPIRE_DATE";
    protected String expiredDate;

    public static final String SITE_NAME = "SITE_NAME";
    protected String siteName;

    public static final String SITE_CODE = "SITE_CODE";
    protected String siteCode;

    public static final String ISSUER = "ISSUER";
    protected String issuer;

    final RequestContext config;

    LicenseInfo(RequestContext config) {
        this.config = config;
    }

}
