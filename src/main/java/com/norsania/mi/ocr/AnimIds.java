package com.norsania.mi.ocr;

/** The animation resource ids under the name some callers use; each is the one of {@link AnimationIds}. */
public final class AnimIds {
    public static final int defaultdialog_fadein = AnimationIds.defaultdialog_fadein;
    public static final int defaultdialog_fadeout = AnimationIds.defaultdialog_fadeout;
    public static final int defaultdialog_hold = AnimationIds.defaultdialog_hold;

    private AnimIds() {
    }
}
