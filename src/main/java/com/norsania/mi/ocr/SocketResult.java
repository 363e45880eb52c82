package com.norsania.mi.ocr;

/**
 * A message received on the service socket, handed to the UI thread.
 */
public class SocketResult {

    private WVMessage data;

    public WVMessage getData() {
        return data;
    }

    public void setData(WVMessage data) {
        this.data = data;
    }
}
