/*
 * Parses one comma-separated line into public fields that describe a file: its path, two sizes,
 * restart and compression flags, a version and a change time.
 */
package com.norsania.mi.ocr;

public class FileRecord {
  public static final String FILED_SEPERATOR = ",";

  public String filePath = null;
  public long fileSize = 0;
  public long compressedSize = 0;
  public boolean isRestart = false;
  public String fileVersion = null;
  public String changeTime = null;
  public boolean isCompressed = false;

  /**
   * Resets only the string fields; sizes and flags keep their previous values.
   */
  public void clearData() {
    filePath = null;
    fileVersion = null;
    changeTime = null;
  }

  public boolean setData(String line) {
    String[] elements = line.split(FILED_SEPERATOR);
    if (elements == null) {
      return false;
    }
    if (elements.length < 8) {
      return false;
    }

    try {
      filePath = elements[0];
      fileSize = Long.parseLong(elements[1]);
      compressedSize = Long.parseLong(elements[2]);
      // Any flag text other than "0" counts as true, so "1" and "yes" both set it.
      isRestart = elements[3].equals("0") ? false : true;
      fileVersion = elements[4];
      changeTime = elements[5];
      isCompressed = elements[6].equals("0") ? false : true;
    } catch (Exception ex) {
      return false;
    }

    return true;
  }
}
