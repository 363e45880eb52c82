package com.norsania.mi.ocr;

/**
 * The SecureInput that MNOManager uses until a secure keypad's decoder is set
 * (MNOManager.setSecureInput): the value was typed as plain text, so its bytes are the value.
 */
public class DefaultSecureInput implements SecureInput {

    @Override
    public byte[] dec(String input) {
        return input.getBytes();
    }
}
