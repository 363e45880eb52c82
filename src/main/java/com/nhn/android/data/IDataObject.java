/*
 * Contract for a request passed through the data and network queues: RequestQueue uses its key,
 * type and priority to pick, cancel and evict entries, and the other members describe how it is
 * fetched and answered.
 */
package com.nhn.android.data;

import android.os.Handler;

import java.io.IOException;

public interface IDataObject {

  public void callbackFunc(Object OutValues, int request_id, int notice) throws IOException;
  
  public int getRequestKey();
  
  public int getRequestType();
  
  public int getPriority();
  
  public String getRequestUrl();
  
  public String getCookie();

  public boolean getValueSendBCookie();
  
  public boolean getValueLcsRequest();
  
  public boolean isSPLogRequest();
  
  public long getCacheControl();
  
  public void setCacheControl(long cacheControl);

  public Handler getUIHandler();

  public boolean isCancelRequest();
  
}
