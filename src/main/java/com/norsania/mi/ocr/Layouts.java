package com.norsania.mi.ocr;

public final class Layouts {
    /**
     * Layout resource IDs; each has to match the number that public.xml gives the layout.
     */
    public static final int notification_animated_expanded = 2131493038;
    public static final int notification_animated_expanded_night = 2131493039;
    public static final int notification_animated_expanded_v31 = 2131493040;
}
