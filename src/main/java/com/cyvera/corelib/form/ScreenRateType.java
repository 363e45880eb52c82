/*
 * Integer codes for the resize rule types parsed by ScreenRate.setResizeRule.
 */
package com.cyvera.corelib.form;

class ScreenRateType {
    static int DEFAULT = 0;
    static int VERTICAL_CAP = 2;
    static int FRAME = 3;
    static int WIDE = 4;
}
