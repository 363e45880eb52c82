package com.norsania.mi.ocr;

/**
 * The kind of a style tag in styled text: bold (b), underline (u), text colour (c), background
 * colour (g), font (t), font size (s) and strike-through (cl); ST_INVALID for an unknown tag and
 * ST_NONE for plain text.
 */
public enum StyledType {
    ST_NONE,
    ST_INVALID,
    ST_BOLD,
    ST_UNDERLINE,
    ST_FGC,
    ST_BGC,
    ST_FONTTYPE,
    ST_FONTUNIT,
    ST_CANCELLINE
}
