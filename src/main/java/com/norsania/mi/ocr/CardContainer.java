package com.norsania.mi.ocr;

/**
 * The data card control as it declares itself; the members are those of CardViewHost, and the
 * card layouts, rows and cell infos see it as an IDataCard.
 */
public interface CardContainer extends IDataCard {
}
