/*
 * Runnable that reports a PublicKeyResult for the TapPayActivity reached through the
 * PaymentResultCallback. It stops the vibrator. If a WebView exists, it logs the result code and
 * loads a URL built from the EMV parameter, result code and description. It then sends NFC
 * feedback carrying the same code and description through a LauncherNfcFeedbackHandler.
 */
package app.bridge;

import com.pririra.service.tappay.view.TapPayActivity;
import com.norsania.mi.ocr.LauncherNfcFeedbackHandler;
import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.PublicKeyResult;

public class NfcFeedbackTask implements Runnable {
    public final PaymentResultCallback holder;
    public final PublicKeyResult result;

    public NfcFeedbackTask(PaymentResultCallback holder, PublicKeyResult result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void run() {
        // The vibrator is cancelled before the WebView check, so it stops even when there is no
        // WebView and nothing else runs.
        TapPayActivity.getVibrator(this.holder.activity).cancel();
        if (TapPayActivity.getWebView(this.holder.activity) == null) {
            return;
        }
        Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + this.result.getResultCode());
        TapPayActivity.getWebView(this.holder.activity).loadUrl(StringDecoder.decode("") + TapPayActivity.getEmvParam2(this.holder.activity) + StringDecoder.decode("") + this.result.getResultCode() + StringDecoder.decode("") + this.result.getResultDesc() + StringDecoder.decode(""));
        LauncherNfcFeedbackHandler feedbackHandler = new LauncherNfcFeedbackHandler(TapPayActivity.getAppContext(this.holder.activity), TapPayActivity.getPayload(this.holder.activity));
        // The result code is passed as its String.valueOf text, and the final argument is an empty
        // string.
        feedbackHandler.setNfcFeedbackData(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), String.valueOf(this.result.getResultCode()), this.result.getResultDesc(), "");
        feedbackHandler.sendNfcFeedback();
    }
}
