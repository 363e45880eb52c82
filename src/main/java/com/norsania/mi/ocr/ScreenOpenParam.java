package com.norsania.mi.ocr;

/**
 * What a form asks to open (a screen, popup or dialog), under the name the form manager uses; its
 * members are in {@link FormOpenInfo}.
 */
public class ScreenOpenParam extends FormOpenInfo {
}
