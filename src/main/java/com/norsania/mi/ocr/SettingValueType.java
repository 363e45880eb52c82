package com.norsania.mi.ocr;

/*
 * Class:       SettingValueType
 *
 * Description: Setting value type
 */
public enum SettingValueType {
  /**
   * Order follows declaration, so reordering changes each constant's ordinal.
   */
  SVT_NONE,
  SVT_BOOL,
  SVT_INT,
  SVT_COLOR,
  SVT_FONTTYPE,
}
