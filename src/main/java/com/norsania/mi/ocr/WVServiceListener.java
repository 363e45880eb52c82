package com.norsania.mi.ocr;

/**
 * Told by the web voice client manager that the web voice service is to stop.
 */
public interface WVServiceListener extends ServiceStopListener {
}
