package com.norsania.mi.ocr;

/**
 * The MOTP serial record of one request type, as SerialTagFile keeps it under the PIN: the serial
 * number, three option texts, and the key data that opens the type's seed file (SeedKeyFile).
 */
public class SerialTag {
    String serialNumber = "";
    String option1 = "";
    String option2 = "";
    String option3 = "";
    String keyData = "";

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getKeyData() {
        return keyData;
    }
}
