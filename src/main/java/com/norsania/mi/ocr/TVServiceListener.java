package com.norsania.mi.ocr;

/**
 * Told by the text view client manager that the text view service is to stop.
 */
public interface TVServiceListener extends ServiceStopListener {
}
