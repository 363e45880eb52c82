/*
 * Handles a polled request; returning false forwards it to the network queue.
 */
package com.nhn.android.data;

import java.io.IOException;

public interface IDataProcess {

  public boolean processData(Object data, DataManager dataMgr) throws IOException;

}
