package com.norsania.mi.ocr;

/**
 * The name under which the session reads the app's version state; every member is SystemUtil's
 * own.
 */
public class VersionUtil extends SystemUtil {
}
