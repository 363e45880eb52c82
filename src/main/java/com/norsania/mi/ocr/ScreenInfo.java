package com.norsania.mi.ocr;

/**
 * What a screen is opened with, under the name the login and cloud screens use; its members are in
 * {@link ScreenOpenInfo}.
 */
public class ScreenInfo extends ScreenOpenInfo {
}
