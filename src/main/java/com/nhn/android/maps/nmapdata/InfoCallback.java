/*
 * Turns a tile-URL info response into a message for the UI handler. The stream is parsed with
 * DocumentParser in mode 1 and then closed. A TileUrlInfo or a DataError is sent, with requestKey
 * as the message's what value.
 */
package com.nhn.android.maps.nmapdata;

import android.os.Message;

import com.nhn.android.maps.nmapmodel.TileUrlInfo;

import java.io.InputStream;

class InfoCallback extends MapDataRequest {

    public InfoCallback() {
    }

    @Override
    public void callbackFunc(Object stream, int reason, int state) {

        // 1030 is the success state; anything else is reported as an error
        if (stream != null && state == 1030) {
            InputStream istream = (InputStream) stream;
            TileUrlInfo info = null;
            Message msg;
            DocumentParser parser;

            try {
                // Parse failures are swallowed, leaving info null, which is reported below as
                // error 1125.
                parser = new DocumentParser(istream, 1);
                info = (TileUrlInfo) parser.parse2();
            } catch (Exception e) {
            } finally {
                try {
                    // The stream is closed whether or not parsing succeeded, and close errors are
                    // ignored.
                    istream.close();
                } catch (Exception e) {
                }
            }

            if (info != null) {
                if (info.errInfo == null) {
                    msg = Message.obtain(uiHandler, requestKey, info);
                } else {
                    // A parsed document that carries error info is sent as a DataError holding
                    // that info's code and message.
                    DataError error = new DataError(info);
                    msg = Message.obtain(uiHandler, requestKey, error);
                }
            } else {
                DataError error = new DataError(1125, null);
                msg = Message.obtain(uiHandler, requestKey, error);
            }

            uiHandler.sendMessage(msg);
        } else {
            // A missing stream or a non-success state is sent with the state itself as the error
            // code and no message.
            DataError error = new DataError(state, null);
            Message msg = Message.obtain(uiHandler, requestKey, error);
            uiHandler.sendMessage(msg);
        }
    }
}
