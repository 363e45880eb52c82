package com.norsania.mi.ocr;

/**
 * Commands that the NFC/OCR web bridge sends to the tap-pay screen, carried as their ordinal.
 */
public enum NfcCommand {
    check,
    setting,
    tag,
    tagN,
    tagNP,
    tagP,
    tagEMV,
    backTagEMV,
    success,
    failure,
    requestVib,
    endVib,
    startTTS,
    stopTTS,
    checkOCR,
    startOCR
}
