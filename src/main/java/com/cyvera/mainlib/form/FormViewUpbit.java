/*
 * Streams live ticker quotes for two codes over a websocket and writes them into two rows of a
 * grid. onInitialUpdate finds the grid and opens the socket. The listener subscribes when the
 * socket opens and decodes each binary frame with Gson into a StockQuote. Frames arrive on an
 * OkHttp thread, so each quote goes through m_handlerProc, and displayUpbit writes it into the
 * grid. destroy closes the socket and shuts down the client's dispatcher threads before the base
 * cleanup.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.SportsNewsModels;
import com.norsania.mi.ocr.NewsRequester;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.form.FormManager;

import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 
 * @name 업비트
 * @description 업비트의 실시간 시세를 보여줍니다.
 * @Type Form
 * 
*/
public class FormViewUpbit extends FormManager {

    /**
     * Grid with row 0 for KRW-BTC and row 1 for KRW-BCH.
     */
    private CtlGrid m_ctrlList = null;
    private OkHttpClient mClient = null;
    private WebSocket mWebsocket = null;

    public FormViewUpbit(Activity activitymanager, FormManager formmanager, TBXML data) {
        super(activitymanager, formmanager, data);
    }

    /**
     * The handler created with the form passes quotes from the socket thread to displayUpbit.
     * obtainMessage below puts the SUCCESS result in what and 0 in arg1, which selects case 0.
     */
    private final Handler m_handlerProc = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 0:
                    Object obj = msg.obj;
                    if (obj instanceof SportsNewsModels.StockQuote) {
                        if (msg.what == NewsRequester.SUCCESS) {
                            displayUpbit((SportsNewsModels.StockQuote)obj);
                        }
                    }
                    break;
            }
        }
    };

    private final class UpbitSocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, final Response response) {

            JSONArray jsonArray = null;

            try {
                // Sends a ticket object followed by a ticker subscription for the two codes that
                // displayUpbit handles.
                jsonArray = new JSONArray("[{ticket:NHQV_ANDROID},{type:ticker,codes:[KRW-BTC,KRW-BCH]}]");
                webSocket.send(jsonArray.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            // The frame bytes are read as UTF-8 JSON.
            String str = bytes.string(StandardCharsets.UTF_8);
            // 형식 : ticker
            SportsNewsModels.StockQuote data = new SportsNewsModels.StockQuote();
            // The Gson result replaces the new StockQuote created on the line above.
            data = SportsNewsModels.getDefaultGson().fromJson(str, SportsNewsModels.StockQuote.class);

            int nResult = NewsRequester.SUCCESS;
            Message msg = m_handlerProc.obtainMessage(nResult, 0, 0, data);
            m_handlerProc.sendMessage(msg);
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        }
    }

    private void displayUpbit(SportsNewsModels.StockQuote data){
        // 비트 (BTC/KRW)
        if( data.code.equalsIgnoreCase("KRW-BTC")) {
            m_ctrlList.setPropGridCell("caption", "bd_itemname",0, data.code);
            m_ctrlList.setPropGridCell("caption", "bd_curprice",0, String.valueOf(data.price));
            m_ctrlList.setPropGridCell("caption", "bd_cell3",0, String.valueOf(data.change_price));
            m_ctrlList.setPropGridCell("caption", "bd_cell5",0, String.valueOf(data.volume));
            // The rate is multiplied by 100 before display, so 0.5 shows as 50.0.
            m_ctrlList.setPropGridCell("caption", "bd_changerate",0, String.valueOf(data.change_rate*100));

        // 비티 (BCH/KRW)
        } else if( data.code.equalsIgnoreCase("KRW-BCH")) {
            m_ctrlList.setPropGridCell("caption", "bd_itemname",1, data.code);
            m_ctrlList.setPropGridCell("caption", "bd_curprice",1, String.valueOf(data.price));
            m_ctrlList.setPropGridCell("caption", "bd_cell3",1, String.valueOf(data.change_price));
            m_ctrlList.setPropGridCell("caption", "bd_cell5",1, String.valueOf(data.volume));
            m_ctrlList.setPropGridCell("caption", "bd_changerate",1, String.valueOf(data.change_rate*100));
        }
    }

    @Override
    public void destroy() {
        // Close code 1000 is the normal-closure status. Shutting down the dispatcher's executor
        // lets OkHttp's worker threads end.
        mWebsocket.close(1000, "Bye");
        mClient.dispatcher().executorService().shutdown();
        mWebsocket = null;
        mClient = null;
        super.destroy();
    }

    @Override
    public void onInitialUpdate() {
        super.onInitialUpdate();
        m_ctrlList = (CtlGrid) this.getControlObject("GridIntr0");
        // request data
        mClient = new OkHttpClient();
        Request request = new Request.Builder().url("wss://api.upbit.com/websocket/v1").build();
        UpbitSocketListener listener = new UpbitSocketListener();
        mWebsocket = mClient.newWebSocket(request, listener);
    }
}
