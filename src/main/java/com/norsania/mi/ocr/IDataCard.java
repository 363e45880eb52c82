package com.norsania.mi.ocr;

/**
 * The data card control as its card layouts, rows and cell infos see it; the members are those of
 * CardViewHost.
 */
public interface IDataCard extends CardViewHost {
}
