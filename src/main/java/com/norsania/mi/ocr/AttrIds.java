/*
 * Fixed integer IDs for styling attributes, held as public constants; drawerLayoutStyle alone is
 * set in the static block, so it is not a compile-time constant and is read at run time instead of
 * being copied into callers.
 */
package com.norsania.mi.ocr;

public final class AttrIds {
    public static final int alpha = 2130968627;
    public static final int drawerLayoutStyle;
    public static final int elevation = 2130969043;
    public static final int font = 2130969165;
    public static final int fontProviderAuthority = 2130969167;
    public static final int fontProviderCerts = 2130969168;
    public static final int fontProviderFetchStrategy = 2130969169;
    public static final int fontProviderFetchTimeout = 2130969170;
    public static final int fontProviderPackage = 2130969171;
    public static final int fontProviderQuery = 2130969172;
    public static final int fontStyle = 2130969174;
    public static final int fontVariationSettings = 2130969175;
    public static final int fontWeight = 2130969176;
    public static final int ttcIndex = 2130970073;

    static {
        // Runs once when the class is first initialized, before any read of drawerLayoutStyle.
        drawerLayoutStyle = 2130969034;
    }
}
