/*
 * Runnable posted by PublicKeyCallback when a public key result is not a success. It stops the
 * parent activity's vibrator. If a WebView exists, it loads a URL built from the EMV session
 * token, result code and description.
 */
package app.bridge;

import com.pririra.service.tappay.view.TapPayStandAloneActivity;
import com.norsania.mi.ocr.PublicKeyResult;

public class TapPayErrorTask implements Runnable {
    public final PublicKeyCallback parent;
    public final PublicKeyResult result;

    public TapPayErrorTask(PublicKeyCallback parent, PublicKeyResult result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        // The vibrator is cancelled first, so it stops even when there is no WebView to load into.
        TapPayStandAloneActivity.getVibrator(this.parent.activity).cancel();
        if (TapPayStandAloneActivity.getWebView(this.parent.activity) == null) {
            return;
        }
        TapPayStandAloneActivity.getWebView(this.parent.activity).loadUrl(StringDecoder.decode("") + TapPayStandAloneActivity.getEmvSessionToken(this.parent.activity) + StringDecoder.decode("") + this.result.getResultCode() + StringDecoder.decode("") + this.result.getResultDesc() + StringDecoder.decode(""));
    }
}
