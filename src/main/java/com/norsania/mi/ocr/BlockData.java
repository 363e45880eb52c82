package com.norsania.mi.ocr;

/** The data block of a transaction under the name the app's data processors give it; it is a {@link BlockDataProc}. */
public class BlockData extends BlockDataProc {
}
