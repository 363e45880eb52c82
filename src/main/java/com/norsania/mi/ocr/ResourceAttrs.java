/*
 * Holds a fixed set of named int constants, all but one set by initializer. coordinatorLayoutStyle
 * is assigned in the static block instead. That makes it a blank final rather than a compile-time
 * constant, so it is not inlined into other classes and cannot appear as a switch case label.
 * Every field is public, static and final, and there are no methods or instances.
 */
package com.norsania.mi.ocr;

/**
 * Attribute resource ids.
 */
public final class ResourceAttrs {
    public static final int alpha = 2130968627;
    public static final int keylines = 2130969298;
    public static final int layout_dodgeInsetEdges = 2130969373;
    public static final int layout_keyline = 2130969387;
    public static final int coordinatorLayoutStyle;
    public static final int layout_anchor = 2130969322;
    public static final int layout_anchorGravity = 2130969323;
    public static final int layout_behavior = 2130969324;
    public static final int layout_insetEdge = 2130969386;
    public static final int statusBarBackground = 2130969835;
    public static final int fontProviderAuthority = 2130969167;
    public static final int fontProviderQuery = 2130969172;
    public static final int font = 2130969165;
    public static final int fontStyle = 2130969174;
    public static final int fontWeight = 2130969176;
    public static final int fontVariationSettings = 2130969175;
    public static final int ttcIndex = 2130970073;
    public static final int fontProviderFetchTimeout = 2130969170;
    public static final int fontProviderFetchStrategy = 2130969169;
    public static final int fontProviderCerts = 2130969168;
    public static final int fontProviderPackage = 2130969171;

    static {
        coordinatorLayoutStyle = 2130968951;
    }
}
