/*
 * Describes one field of a data layout: its name, length, decimal length, data type code and data
 * position. The values come either from the four-argument constructor or from parsing a
 * caret-separated string in setXmlInfo.
 */
package com.norsania.mi.ocr;

public class FieldDescriptor {
    /**
     * 문자열 필드
     */
    public static final byte DT_STRING = 0;
    /**
     * 문자열 필드(숫자포함)
     */
    public static final byte DT_STRINGNUM = 1;
    /**
     * 정수형
     */
    public static final byte DT_INTEGER = 2;
    /**
     * 바이트형 (1바이트)
     */
    public static final byte DT_BYTE = 3;
    /**
     * 정수형 (long)
     */
    public static final byte DT_LONG = 4;
    /**
     * 단정도 실수형
     */
    public static final byte DT_FLOAT = 5;
    /**
     * 배정도 실수형
     */
    public static final byte DT_DOUBLE = 6;
    /**
     * Integer64 정수형
     */
    public static final byte DT_INT64 = 7;

    /**
     * 필드명
     */
    public String szFieldName;


    public int nLength;

    public int nDecimalLen;

    public int nDataType;
    /**
     * 데이터 위치
     */
    public int nDataPos;

    /**
     * Stays false unless set directly; neither constructor nor setXmlInfo touches it or nDataPos.
     */
    public boolean bMacroItem = false;

    /**
     * '^'로 구분된 필드 정보 (이름, -, 길이, 소수점 길이, 데이터 타입)
     */
    public void setXmlInfo(String xmlInfo) {

        // For example, "AMT^x^10^2^6" gives name AMT, length 10, decimal length 2 and type 6, and
        // the second part is ignored. Fewer than five parts throws ArrayIndexOutOfBoundsException,
        // and a non-numeric part throws NumberFormatException.
        String[] params = xmlInfo.split("\\^");
        this.szFieldName = params[0];
        this.nLength = Integer.parseInt(params[2]);
        this.nDecimalLen = Integer.parseInt(params[3]);
        this.nDataType = Integer.parseInt(params[4]);
    }

    public  FieldDescriptor(){}

    public FieldDescriptor(String szFieldName, int nLength, int nDecimalLen, int nDataType) {
        this.szFieldName = szFieldName;
        this.nLength = nLength;
        this.nDecimalLen = nDecimalLen;
        this.nDataType = nDataType;
    }
}
