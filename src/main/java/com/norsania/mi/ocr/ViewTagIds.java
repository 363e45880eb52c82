/*
 * Holds two int tag identifiers as static finals, assigned in the static block rather than as
 * inline constants.
 */
package com.norsania.mi.ocr;

public final class ViewTagIds {
    public static final int is_pooling_container_tag;
    public static final int pooling_container_listener_holder_tag;

    static {
        is_pooling_container_tag = 2131297203;
        pooling_container_listener_holder_tag = 2131297696;
    }
}
