/*
 * Hands a tile download result to the NMapTileData held in data, on failure as well as on success.
 * After a successful download with RequestHeaders.loggingEnabled set, it also queues a type 12
 * RequestForwardCallback carrying the response through DataManager. On the success path, it then
 * closes the response stream.
 */
package com.nhn.android.maps.nmapdata;

import com.nhn.android.data.DataManager;
import com.nhn.android.data.HttpResponse;
import com.nhn.android.data.RequestHeaders;
import com.nhn.android.maps.mapcore.NMapTileData;
import com.norsania.mi.ocr.Preconditions;

import java.io.IOException;

class TileDataCallback extends MapDataRequest {

    public TileDataCallback() {
    }

    @Override
    public void callbackFunc(Object stream, int reason, int state) throws IOException {
        // 1030 is the success state; failures are passed on to the tile as they are
        if (stream == null || state != 1030) {
            ((NMapTileData) data).callbackFunc(stream, reason, state);
            // Failures return right after the tile sees them, so the later steps run only on
            // success.
            return;
        }

        ((NMapTileData) data).callbackFunc(stream, reason, state);

        if (RequestHeaders.loggingEnabled) {
            HttpResponse response = (HttpResponse) stream;

            // rewind the response so it can be stored again
            response.reset();

            // The result of createRequest(12) is cast to RequestForwardCallback, so type 12 must
            // produce that class; a null result ends the callback before the stream is closed.
            RequestForwardCallback handler = (RequestForwardCallback) MapDataRequest
                .createRequest(12);
            if (!Preconditions.checkNotNull(handler)) {
                return;
            }

            handler.init(null, requestKey, 12);
            handler.setRequest(((NMapTileData) data).getTileX(), ((NMapTileData) data).getTileY(), response, reason);

            DataManager.getInstance().handleMessage(null, 12, handler);
        }

        try {
            ((HttpResponse) stream).close();
        } catch (IOException e) {
            // A failure to close is only printed.
            e.printStackTrace();
        }
    }
}
