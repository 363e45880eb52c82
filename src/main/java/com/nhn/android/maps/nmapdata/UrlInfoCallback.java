/*
 * Fetches tile URL groups from a versioned result. The response is parsed by XmlSaxParser in mode
 * 1 into a PlacemarkResult, whose versionData is converted into a TileUrlInfo and posted to the UI
 * handler under requestKey. Parse failures, error results and failed transfers are posted as a
 * DataError instead, carrying code 1125, the result's own error or the transfer state.
 */
package com.nhn.android.maps.nmapdata;

import android.os.Message;

import com.nhn.android.maps.nmapmodel.PlacemarkResult;
import com.nhn.android.maps.nmapmodel.TileUrlInfo;

import java.io.InputStream;

class UrlInfoCallback extends MapDataRequest {

    public UrlInfoCallback() {
    }

    /**
     * Copies each URL list of versionData into the matching TileUrlInfo field through
     * TileUrlInfo.joinUrls, with path256Urls feeding mergedUrls. When prepare returns false, the
     * TileUrlInfo comes back with none of these fields set. result.versionData must be non-null.
     */
    private TileUrlInfo convertResult(PlacemarkResult result) {

        TileUrlInfo tileInfo = new TileUrlInfo();
        VersionData vd = result.versionData;

        if (vd.prepare()) {
            tileInfo.urls.vectorUrls = TileUrlInfo.joinUrls(vd.blVcHbUrls);
            tileInfo.urls.overlayUrls = TileUrlInfo.joinUrls(vd.olStHbUrls);
            tileInfo.urls.satelliteUrls = TileUrlInfo.joinUrls(vd.blStBgUrls);
            tileInfo.urls.trafficUrls = TileUrlInfo.joinUrls(vd.rtsUrls);
            tileInfo.urls.bicycleUrls = TileUrlInfo.joinUrls(vd.olBcHbUrls);
            tileInfo.urls.panoramaUrls = TileUrlInfo.joinUrls(vd.olPnRdUrls);
            tileInfo.urls.mergedUrls = TileUrlInfo.joinUrls(vd.path256Urls);
            tileInfo.urls.path512Urls = TileUrlInfo.joinUrls(vd.path512Urls);
        }

        return tileInfo;
    }

    @Override
    public void callbackFunc(Object stream, int reason, int state) {

        // 1030 is the success state; anything else is reported as an error
        if (stream != null && state == 1030) {
            InputStream istream = (InputStream) stream;
            PlacemarkResult result = null;
            Message msg;
            XmlSaxParser parser;

            try {
                // Exceptions during parsing leave result null, which becomes error 1125.
                parser = new XmlSaxParser(istream, 1);
                result = (PlacemarkResult) parser.parse();
            } catch (Exception e) {
            } finally {
                try {
                    // The input is closed whatever the parse outcome, and close errors are
                    // dropped.
                    istream.close();
                } catch (Exception e) {
                }
            }

            if (result != null) {
                if (result.errInfo == null) {
                    // Only results without errInfo are converted.
                    msg = Message.obtain(uiHandler, requestKey, convertResult(result));
                } else {
                    msg = Message.obtain(uiHandler, requestKey, new DataError(result));
                }
            } else {
                msg = Message.obtain(uiHandler, requestKey, new DataError(1125, null));
            }

            uiHandler.sendMessage(msg);
        } else {
            // A null stream or a non-success state is posted with the state as the error code.
            DataError error = new DataError(state, null);
            Message msg = Message.obtain(uiHandler, requestKey, error);
            uiHandler.sendMessage(msg);
        }
    }
}
