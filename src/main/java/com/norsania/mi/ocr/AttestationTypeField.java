/*
 * Plain holder of three public shorts: a tag, a length and an attestation type.
 */
package com.norsania.mi.ocr;

public class AttestationTypeField {
    public short Tag          ;
    public short Length       ;
    public short AttestationType ;
}
