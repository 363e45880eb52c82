package com.quarira.transkey.util;

/**
 * Features a keypad licence may grant; a licence lists the codes of its features in its schema options.
 */
public enum ValidationType {
    PATTERN("PATTERN", 0x1);

    private final String code;
    final int flag;

    ValidationType(String code, int flag) {
        this.code = code;
        this.flag = flag;
    }

    public String getCode() {
        return code;
    }

    public int getFlag() {
        return flag;
    }
}
