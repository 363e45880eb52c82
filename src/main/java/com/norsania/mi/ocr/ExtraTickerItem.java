package com.norsania.mi.ocr;

/**
 * Ticker Extra Item.
 */
public final class ExtraTickerItem extends BaseTickerItem {
}
