/*
 * Wraps another ApduTransceiver and, after each exchange, handles two status words by sending at
 * most one follow-up command through the same delegate. The result of that follow-up is returned
 * as is, and getAt passes straight through.
 */
package com.norsania.mi.ocr;

import com.pririra.payment.exception.CommunicationException;

public class ApduResponseHandler implements ApduTransceiver {

    private ApduTransceiver delegate;

    public ApduResponseHandler(ApduTransceiver delegate) {
        this.delegate = delegate;
    }

    @Override
    public byte[] getAt() {
        return delegate.getAt();
    }

    @Override
    public byte[] transceive(byte[] command) throws CommunicationException {

        byte[] response = delegate.transceive(command);

        // 6C: resend with the length reported by the card; 61: fetch the pending response data
        if (ApduStatus.isEquals(response, StatusWords.SW_6C)) {
            // This overwrites the caller's command array in place: its last byte gets SW2 of the
            // response, and the command is retried only once.
            command[command.length-1] = response[response.length-1];
            return delegate.transceive(command);

        } else if (ApduStatus.isEquals(response, StatusWords.SW_61)) {
            // SW2 of the 61 response sets the length that GET RESPONSE asks for.
            CommandApdu getResponseApdu = new CommandApdu(ApduInstruction.GET_RESPONSE, null,response[response.length-1]);
            return delegate.transceive(getResponseApdu.toBytes());
        }

        return response;
    }
}
