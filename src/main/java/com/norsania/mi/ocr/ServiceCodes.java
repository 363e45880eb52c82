/*
 * Parses a three-character service code into three enum values. The string is right-padded to four
 * characters with a value from StringTable and converted to bytes by ByteStrings.fromString.
 * BitReader then reads three consecutive four-bit integers from it, and EnumLookup maps each to
 * its enum type.
 */
package com.norsania.mi.ocr;

import org.apache.commons.lang3.StringUtils;

public class ServiceCodes extends BaseData {

    private ServiceCode1Type serviceCode1;
    private ServiceCode2Type serviceCode2;
    private ServiceCode3Type serviceCode3;

    public ServiceCodes(String serviceCodeString) {
        // Null or any length other than three returns before parsing, so all three getters return
        // null.
        if (serviceCodeString == null || serviceCodeString.length() != 3) {
            return;
        }
        String sc = StringUtils.rightPad(serviceCodeString, 4, StringTable.instance.get(""));
        BitReader codeReader = new BitReader(ByteStrings.fromString(sc));
        int value = codeReader.getNextInteger(4);
        serviceCode1 = EnumLookup.getValue(value, ServiceCode1Type.class);
        value = codeReader.getNextInteger(4);
        serviceCode2 = EnumLookup.getValue(value, ServiceCode2Type.class);
        value = codeReader.getNextInteger(4);
        serviceCode3 = EnumLookup.getValue(value, ServiceCode3Type.class);
    }

    public ServiceCode1Type getServiceCode1() {
        return serviceCode1;
    }

    public ServiceCode2Type getServiceCode2() {
        return serviceCode2;
    }

    public ServiceCode3Type getServiceCode3() {
        return serviceCode3;
    }

}
