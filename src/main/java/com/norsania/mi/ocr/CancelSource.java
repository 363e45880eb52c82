package com.norsania.mi.ocr;

/**
 * The task whose cancellation a CancelForwarder reports.
 */
public interface CancelSource {
}
