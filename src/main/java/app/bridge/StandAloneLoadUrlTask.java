/*
 * Runnable that stops the standalone activity's vibrator when one exists. If the WebView exists,
 * it loads a URL that joins the EMV session token and the given url between decoded pieces.
 */
package app.bridge;

import com.pririra.service.tappay.view.TapPayStandAloneActivity;

public class StandAloneLoadUrlTask implements Runnable {
    public final TapPayStandAloneActivity activity;
    public final String url;

    public StandAloneLoadUrlTask(TapPayStandAloneActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        // A null vibrator is skipped here, while a null WebView ends the task.
        if (TapPayStandAloneActivity.getVibrator(this.activity) != null) {
            TapPayStandAloneActivity.getVibrator(this.activity).cancel();
        }
        if (TapPayStandAloneActivity.getWebView(this.activity) == null) {
            return;
        }
        TapPayStandAloneActivity.getWebView(this.activity).loadUrl(StringDecoder.decode("") + TapPayStandAloneActivity.getEmvSessionToken(this.activity) + StringDecoder.decode("") + this.url + StringDecoder.decode(""));
    }
}
