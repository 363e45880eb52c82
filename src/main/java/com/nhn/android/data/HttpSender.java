/*
 * Runs HTTP GET and POST requests one at a time on a dedicated handler thread and reports each
 * outcome to a listener. send queues a GET with message code 0; any other code is handled as a
 * POST whose payload is a URL and body pair. Each request uses 10-second timeouts plus the shared
 * user agent and referer, and a 200 response stream goes to onSuccess while any other code, an I/O
 * error or an unopened connection goes to onFailure.
 */
package com.nhn.android.data;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpSender {
  
  Listener listener;
  private Handler handler;
  int priority;
  String threadName;
  private HandlerThread handlerThread;
  
  private String cookie;

  public interface Listener {
    void onSuccess(String url, InputStream is);
    void onFailure(String url);
  }

  public HttpSender(int priority, Listener listener, String threadName) {
    this.priority = priority;
    this.listener = listener;
    this.threadName = threadName;

    initHandler();
  }

  private void initHandler() {
    handlerThread = new HandlerThread(threadName);
    // -1 keeps the HandlerThread's default priority.
    if(priority != -1)
      handlerThread.setPriority(priority);

    handlerThread.start();
      
    // Bound to the worker's looper, so doGet and doPost run off the caller's thread, in arrival
    // order.
    handler = new Handler(handlerThread.getLooper()) {
      @Override
      public void handleMessage(Message msg) {
        if(msg.what == 0)
          doGet((String) msg.obj);
        else {
          // Index 0 holds the URL and index 1 the body, which may be null to send no body.
          String[] urlWithBody = (String[]) msg.obj; 
          doPost(urlWithBody[0], urlWithBody[1]);
        }
      }
    };

  }

  /**
   * Returns null when the URL is malformed or opening fails, and callers report that as a failure.
   */
  private HttpURLConnection openConnection2(String url) {
      HttpURLConnection conn = null;
      try {
          conn = (HttpURLConnection) new URL(url).openConnection();
          conn.setConnectTimeout(10000);
          conn.setReadTimeout(10000);
          
          conn.setRequestProperty("User-Agent", RequestHeaders.getUserAgent());
          conn.setRequestProperty("Referer", RequestHeaders.getReferer());
      } catch(MalformedURLException e) {
          Log.e("HttpSender", e.getMessage(), e);
          return null;
      } catch(IOException e) {
          Log.e("HttpSender", e.getMessage(), e);
          return null;
      } finally {
          if(conn != null)
              conn.disconnect();
      }
      
      return conn;
  }

  /**
   * Drops queued messages that haven't started; a request already running on the thread still
   * finishes.
   */
  public void cancelAll() {
    try {
      handler.removeCallbacksAndMessages(null);      
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  
  /**
   * Closing the buffered wrapper also closes the connection's output stream, which completes the
   * fixed-length body.
   */
  private void writeBody(OutputStream output, byte[] body) throws IOException {
    OutputStream os = new BufferedOutputStream(output);
    os.write(body, 0, body.length);
    os.flush();
    os.close();
  }

  void doGet(String url) {
    if(url != null) {
      HttpURLConnection conn = openConnection2(url);

      if(conn != null) {
        InputStream is = null;
        try {
          is = conn.getInputStream();
          // getInputStream runs first, and HttpURLConnection throws there for statuses of 400 and
          // above, so those reach the IOException branch instead of handleResponse.
          int response = conn.getResponseCode();
          
          // The listener must read the stream inside onSuccess, since the finally block closes it
          // once handleResponse returns.
          handleResponse(url, response, is);
        } catch (IOException e) {
          Log.e("HttpSender", e.getMessage(), e);
          if(listener != null)
            listener.onFailure(url);
        } finally {
          if(is != null) {
            try {
              is.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }
      } else
        if(listener != null)
          listener.onFailure(url);
    }
  }
  
  public void send(String url) {
    Message.obtain(handler, 0, url).sendToTarget();
  }

  private void notifyFailure(String url, int rc) {
    if(listener != null) {
      listener.onFailure(url);         
    }
  }

  private void handleResponse(String url, int response, InputStream is) {
    // Only exactly 200 is a success; 204 or 304, for example, go to onFailure.
    if(response == 200) {
      notifySuccess(url, is);
    } else {
      notifyFailure(url, response);
    }
  }

  private void notifySuccess(String url, InputStream is) {
    if(listener != null) {
      listener.onSuccess(url, is);
    }
  }

  void doPost(String url, String body) {
    if(url != null) {
      HttpURLConnection conn = openConnection2(url);
      if(conn != null) {
        InputStream is = null;

        try {
          // Headers and output settings come before getOutputStream, because request properties
          // can't be changed once the connection is made.
          setHeaders(conn);
          conn.setDoOutput(true);
          
          if(body != null) {
            byte[] bodyBuffer = body.getBytes("UTF-8");
            // The exact UTF-8 byte count is declared up front; the body a=é, for example, is 4
            // bytes.
            conn.setFixedLengthStreamingMode(bodyBuffer.length);
            
            writeBody(conn.getOutputStream(), bodyBuffer);
          }

          is = conn.getInputStream();
          int response = conn.getResponseCode();

          handleResponse(url, response, is);
        } catch (IOException e) {
          Log.e("HttpSender", e.getMessage(), e);
          if(listener != null)
            listener.onFailure(url);
        } finally {
          if(is != null) {
            try {
              is.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }  
        }
      } else
        if(listener != null)
          listener.onFailure(url);      
    }
  }

  private void setHeaders(HttpURLConnection conn) {
    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");  
    
    // A Cookie header is added only when cookie is non-empty.
    if(!TextUtils.isEmpty(cookie))
      conn.setRequestProperty("Cookie", cookie);
  }
}
