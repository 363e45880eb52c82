package com.norsania.mi.ocr;

public interface Verifiable {
    boolean verify();
}
