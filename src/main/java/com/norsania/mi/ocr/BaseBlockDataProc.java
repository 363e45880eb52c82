package com.norsania.mi.ocr;

/** Base of the app's data block class; it is a {@link BlockData}, so a {@link BlockDataProc}. */
public class BaseBlockDataProc extends BlockData {
}
