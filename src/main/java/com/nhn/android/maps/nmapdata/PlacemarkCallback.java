/*
 * Delivers a placemark lookup to the UI handler. On success, the response is parsed by
 * DocumentParser in mode 2 into an NMapPlacemark, and the stream is closed. The message, whose
 * what value is requestKey, carries the placemark or a DataError.
 */
package com.nhn.android.maps.nmapdata;

import android.os.Message;

import com.nhn.android.maps.nmapmodel.NMapPlacemark;

import java.io.InputStream;

class PlacemarkCallback extends MapDataRequest {

    public PlacemarkCallback() {
    }

    @Override
    public void callbackFunc(Object stream, int reason, int state) {

        // 1030 is the success state; anything else is reported as an error
        if (stream != null && state == 1030) {
            InputStream istream = (InputStream) stream;
            NMapPlacemark place = null;
            Message msg;
            DocumentParser parser;

            try {
                // Any exception here leaves place null, which is reported as error code 1125.
                parser = new DocumentParser(istream, 2);
                place = (NMapPlacemark) parser.parse2();
            } catch (Exception e) {
            } finally {
                try {
                    istream.close();
                } catch (Exception e) {
                }
            }

            if (place != null) {
                // A placemark with errInfo set is forwarded as a DataError holding that info's
                // code and message.
                if (place.errInfo == null) {
                    msg = Message.obtain(uiHandler, requestKey, place);
                } else {
                    DataError error = new DataError(place);
                    msg = Message.obtain(uiHandler, requestKey, error);
                }
            } else {
                DataError error = new DataError(1125, null);
                msg = Message.obtain(uiHandler, requestKey, error);
            }

            uiHandler.sendMessage(msg);
        } else {
            // Failed transfers carry the state value as the error code and no message.
            DataError error = new DataError(state, null);
            Message msg = Message.obtain(uiHandler, requestKey, error);
            uiHandler.sendMessage(msg);
        }
    }
}
