/*
 * Mutable holder for a target ID string, set to empty initially.
 */
package com.norsania.mi.ocr;

public class TargetInfo {
    public String TargetID;

    public TargetInfo() {
        TargetID = "";
    }
}
