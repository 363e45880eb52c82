package com.norsania.mi.ocr;

/**
 * ELW master item: a stock item with the sub type read from the last character of its master line.
 */
public class ElwItem extends StockItem2 {
    public char cSubType;
}
