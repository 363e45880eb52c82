package com.norsania.mi.ocr;

/**
 * 해외(GTS) 마스터의 국가 한 건(코드, 한글명, 국가번호), 또는 공통코드 한 건(그룹코드/명, 상세코드/명).
 */
public class NationItem {
    public String code = "";
    public String korName = "";
    public String number = "";

    public String grpCode = "";
    public String grpName = "";
    public String detailCode = "";
    public String detailName = "";

    public String getCode() {
        return code;
    }

    public String getName() {
        return korName;
    }
}
