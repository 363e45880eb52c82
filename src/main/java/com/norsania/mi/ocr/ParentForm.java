package com.norsania.mi.ocr;

/**
 * The form that opens a screen: the screen navigator keeps it with the opening request and hands it
 * back as the FormManager that opened the screen.
 */
public interface ParentForm {
}
