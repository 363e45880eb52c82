package com.telsarix.v3mobileplus.interfaces.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a GET connection to a URL and hands out the response body.
 */
public class HttpConnectionMgr {

    private HttpURLConnection connection;

    /** 0 when the server answered 200, -1 when it answered otherwise, -2 when it could not be reached. */
    public int setUrlAndConnection(String url, int timeout) {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("GET");
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK ? 0 : -1;
        } catch (IOException e) {
            return -2;
        }
    }

    public InputStream getInputStreamFromInternet() {
        if (connection == null) {
            return null;
        }
        try {
            return connection.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }
}
