package com.norsania.mi.ocr;

/**
 * Turns a value typed on a secure keypad (a PIN, a carrier code, a phone code) back into the bytes
 * the OTP card needs.
 */
public interface SecureInput {

    byte[] dec(String input);
}
