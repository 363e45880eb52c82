package com.norsania.mi.ocr;

/**
 * One line of a CRC file list under the name the update code uses; the fields and the parsing
 * are FileRecord's.
 */
public class CrcFileEntry extends FileRecord {
}
