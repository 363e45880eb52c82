/*
 * Forwards phone call states to a TVSocketInterface; any other value is ignored. The values 0, 1
 * and 2 match TelephonyManager's idle, ringing and off-hook states. Idle terminates the socket,
 * ringing triggers feedback termination, and off-hook marks feedback as pending.
 */
package app.bridge;

import android.telephony.PhoneStateListener;

import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.TVSocketInterface;

public class TVCallStateListener extends PhoneStateListener {
    public final TVSocketInterface socket;

    public TVCallStateListener(TVSocketInterface socketInterface) {
        this.socket = socketInterface;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        if (state == 0) {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            TVSocketInterface.terminateFor(this.socket);
        } else if (state == 1) {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            TVSocketInterface.triggerFeedbackTerminate(this.socket);
        } else if (state == 2) {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode(""));
            TVSocketInterface.markFeedbackPendingFor(this.socket);
        }
    }
}
