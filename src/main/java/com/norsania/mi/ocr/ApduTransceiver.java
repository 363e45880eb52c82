package com.norsania.mi.ocr;

import com.pririra.payment.exception.CommunicationException;

/** Exchanges APDUs with a contactless card. */
public interface ApduTransceiver {

    /** Sends a command APDU and returns the card's response, status word included. */
    byte[] transceive(byte[] command) throws CommunicationException;

    /** The card's answer to reset (or the historical bytes of a contactless card). */
    byte[] getAt();
}
