package com.norsania.mi.ocr;

/**
 * Progress and completion of a scraping request run by the IFT engine.
 */
public interface RequestCallback {
    void onRequestProgress(int status, String progressMsg);

    void onRequestComplete(boolean status, String jsonData);
}
