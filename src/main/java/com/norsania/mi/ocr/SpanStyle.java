/*
 * Nine constants in ordinal order ST_NONE through ST_CANCELLINE; no other members.
 */
package com.norsania.mi.ocr;

public enum SpanStyle {
    ST_NONE, ST_BOLD, ST_UNDERLINE, ST_FONTUNIT, ST_FGC, ST_BGC, ST_FONTTYPE, ST_INVALID, ST_CANCELLINE
}
