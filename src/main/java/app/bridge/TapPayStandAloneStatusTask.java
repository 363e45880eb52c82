/*
 * Runnable for the standalone activity that needs a WebView, an NFC adapter and a pending message.
 * With all three present, it logs the message and whether NFC is enabled, then loads a URL
 * carrying both into the WebView. Nothing happens if any of the three is null.
 */
package app.bridge;

import com.pririra.service.tappay.view.TapPayStandAloneActivity;
import com.norsania.mi.ocr.Logger;

public class TapPayStandAloneStatusTask implements Runnable {
    public final TapPayStandAloneActivity activity;

    public TapPayStandAloneStatusTask(TapPayStandAloneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // getPendingMessage and getNfcAdapter are read again at each use, so the logged and loaded
        // values come from separate calls.
        if (TapPayStandAloneActivity.getWebView(this.activity) != null && TapPayStandAloneActivity.getNfcAdapter(this.activity) != null && TapPayStandAloneActivity.getPendingMessage(this.activity) != null) {
            Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + TapPayStandAloneActivity.getPendingMessage(this.activity));
            Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + TapPayStandAloneActivity.getNfcAdapter(this.activity).isEnabled());
            // The NFC state is inserted as the boolean's text, true or false.
            TapPayStandAloneActivity.getWebView(this.activity).loadUrl(StringDecoder.decode("") + TapPayStandAloneActivity.getPendingMessage(this.activity) + StringDecoder.decode("") + TapPayStandAloneActivity.getNfcAdapter(this.activity).isEnabled() + StringDecoder.decode(""));
            StringDecoder.decode("");
            StringDecoder.decode("");
            if (TapPayStandAloneActivity.getNfcAdapter(this.activity) != null) {
                StringDecoder.decode("");
                if (TapPayStandAloneActivity.getNfcAdapter(this.activity).isEnabled()) {
                    StringDecoder.decode("");
                }
            }
        }
    }
}
