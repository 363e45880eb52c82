/*
 * Declares one no-argument callback method, dispatch, for implementers to run.
 */
package com.norsania.mi.ocr;

    public interface ActionCallback {
        public void dispatch();
    }
