package com.norsania.mi.ocr;

/**
 * The control interface under its other name; its members are in ConnectionControl.
 */
public interface ControlObject extends ConnectionControl {
}
