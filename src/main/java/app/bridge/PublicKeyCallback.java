/*
 * Listener for a PublicKeyClient request that holds a byte buffer to encrypt with the returned
 * key. Every outcome overwrites the buffer with spaces (byte 32). The result is then handed to the
 * activity's WebView thread as one of three tasks: a reload, a URL load with the encrypted value,
 * or an error task. When the WebView is null nothing is posted.
 */
package app.bridge;

import com.pririra.service.tappay.view.TapPayStandAloneActivity;
import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.PublicKeyClient;
import com.norsania.mi.ocr.PublicKeyResult;

import java.util.Arrays;

public class PublicKeyCallback implements PublicKeyClient.Listener {
    public final TapPayStandAloneActivity activity;
    public final byte[] buffer;
    public final String url;
    public final String tag;

    public PublicKeyCallback(TapPayStandAloneActivity activity, byte[] buffer, String url, String tag) {
        this.activity = activity;
        this.buffer = buffer;
        this.url = url;
        this.tag = tag;
    }

    @Override
    public void onCanceled() {
        Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
        Arrays.fill(this.buffer, (byte) 32);
    }

    @Override
    public void onConnectionPublicKeyResult(PublicKeyResult response, String tag) {
        Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + tag);
        // A missing response or tag wipes the buffer and posts TapPayReloadRunnable instead of
        // reading any result fields.
        if (response == null || tag == null) {
            Arrays.fill(this.buffer, (byte) 32);
            if (TapPayStandAloneActivity.getWebView(this.activity) != null) {
                TapPayStandAloneActivity.getWebView(this.activity).post(new TapPayReloadRunnable(this));
                return;
            }
            return;
        } else if (StringDecoder.decode("").equals(response.getResultCode())) {
            String encrypted = TapPayStandAloneActivity.encryptWithKey(this.activity, this.buffer, response.getKey());
            Arrays.fill(this.buffer, (byte) 32);
            if (TapPayStandAloneActivity.getWebView(this.activity) != null) {
                TapPayStandAloneActivity.getWebView(this.activity).post(new TapPayUrlLoader(this, encrypted, response));
                return;
            }
            return;
        } else {
            // Any other result code wipes the buffer and posts TapPayErrorTask with the response.
            Arrays.fill(this.buffer, (byte) 32);
            if (TapPayStandAloneActivity.getWebView(this.activity) != null) {
                TapPayStandAloneActivity.getWebView(this.activity).post(new TapPayErrorTask(this, response));
                return;
            }
            return;
        }
    }
}
