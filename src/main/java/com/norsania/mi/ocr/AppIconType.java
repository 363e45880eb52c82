package com.norsania.mi.ocr;

/**
 * The launcher icons that the app switches between by theme: one activity alias each, for the
 * two flavours (TX and QV) and the three themes. {@link #isNamuh()} tells the TX icons.
 */
public enum AppIconType {
    TX_DEFAULT("com.cyvera.mugsmart.IconTxDefault", true),
    TX_BASIC("com.cyvera.mugsmart.IconTxBasic", true),
    TX_DARK("com.cyvera.mugsmart.IconTxDark", true),
    QV_DEFAULT("com.cyvera.mugsmart.IconQvDefault", false),
    QV_BASIC("com.cyvera.mugsmart.IconQvBasic", false),
    QV_DARK("com.cyvera.mugsmart.IconQvDark", false);

    private final String name;
    private final boolean namuh;

    AppIconType(String name, boolean namuh) {
        this.name = name;
        this.namuh = namuh;
    }

    /** The class name of the activity alias that shows this icon. */
    public String getName() {
        return name;
    }

    public boolean isNamuh() {
        return namuh;
    }
}
