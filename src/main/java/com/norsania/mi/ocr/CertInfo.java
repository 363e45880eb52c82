package com.norsania.mi.ocr;

/**
 * One NPKI certificate that CertFinder found: where its certificate and key files are, and the
 * fields of the certificate that the scraping engine lists and matches on.
 */
public class CertInfo {
    public String certPath = "";
    public String keyPath = "";
    public String subjectDN = "";
    public String subjectName = "";
    public String issuerDN = "";
    public String issuerName = "";
    public String notBefore = "";
    public String notAfter = "";
    public String serialNumber = "";
    public String oid = "";
    public String certName = "";
}
