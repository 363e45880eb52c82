package com.norsania.mi.ocr;

/**
 * An item of the code master (stock, index, future, option, overseas stock) as the search
 * screens and controls read it.
 */
public interface CodeItem {
    String getCode();

    char getCodeType();

    String getDecimalPoint();

    String getDivName();

    String getEngName();

    int getEventCountGA();

    String getExchangeCode();

    String getIndustryReuterCode();

    char getMarketType();

    String getMarketTypeText();

    String getName();

    String getOtpATMGubun();

    String getSeqName1();

    String getSeqName2();

    String getSeqName3();

    String getSymbol();

    String getTOPIX100();
}
