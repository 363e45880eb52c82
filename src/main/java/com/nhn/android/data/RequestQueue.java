/*
 * Pending-request list whose operations are guarded by the queue's own monitor. Consumers block in
 * awaitItem until offer adds something and wakes them, then poll removes the highest-priority
 * IDataObject. At DATA_QUEUE_LIMIT, offer either evicts one queued entry to make room or refuses
 * the item and returns false.
 */
package com.nhn.android.data;

import java.util.ArrayList;

public class RequestQueue {

  private final ArrayList<Object> items = new ArrayList<Object>();

  public RequestQueue(String name) {

  }

  /**
   * Returns once an item exists, or throws if interrupted; another consumer may still take it
   * first, so poll can return null.
   */
  synchronized public boolean awaitItem() throws InterruptedException {
     while (items.size() == 0) {
       wait();
     }
    return true;
  }

  public synchronized Object poll() {
    int curSize = items.size();
    Object returnValue = null;

    if (curSize != 0) {

      // Only a strictly higher priority moves the choice, so ties keep the earliest entry;
      // priorities 1, 3, 3 pick index 1. A head that isn't an IDataObject is returned without
      // scanning.
      int index = 0;
      Object object = items.get( index );

      if(object instanceof IDataObject) {
        int lastPriority = ((IDataObject)object).getPriority();
        int curPriority;

        for (int i = 1; i < curSize; i++) {
           object = items.get( i );
           if(object instanceof IDataObject) {
             curPriority = ((IDataObject)object).getPriority();
             if (lastPriority < curPriority) {
               lastPriority = curPriority;
               index = i;
             }
           }
        }
      }
      returnValue = items.remove( index );
    }
    return returnValue;
  }

  public synchronized void clear() {
    Object object;

    for (int i = items.size() - 1; i >= 0; i--) {
       object = items.remove( i );
    }
  }


  /**
   * Scans from the tail, so only the most recently added match is removed.
   */
  public synchronized boolean removeByKey(int request_id) {
    Object object;
    IDataObject data;

    for (int i = items.size() - 1; i >= 0; i--) {
      object = items.get( i );
      if(object instanceof IDataObject) {
        data = (IDataObject) object;

        if(data.getRequestKey() == request_id) {
          object = items.remove( i );
          return true;
        }
      }
    }
    return false;
  }

  public synchronized void removeByType(int request_type) {
    Object object;
    IDataObject data;

    // Walking from the end keeps the indexes still to be visited valid after each removal.
    for (int i = items.size() - 1; i >= 0; i--) {
      object = items.get( i );
      if(object instanceof IDataObject) {
        data = (IDataObject) object;

        if(data.getRequestType() == request_type) {
          object = items.remove( i );
        }
      }
    }
  }

  public static final int DATA_QUEUE_LIMIT = 200;

  public synchronized boolean offer(Object o) {
    // An eviction followed by the add keeps the size at 200, so offer never grows the list past
    // the limit.
    if(items.size() == DATA_QUEUE_LIMIT) {
      boolean blocked = true;

      for(int i=0; i<items.size(); i++) {
        Object object = items.get( i );
        if(object instanceof IDataObject) {
          IDataObject data = (IDataObject) object;

          // dropping the first request of type 12 makes room for the new one.
          if(data.getRequestType() == 12) {
            items.remove(i);
            blocked = false;
            break;
          }
        }
      }

      // fail to offer a request.
      if(blocked)
        return false;
    }

    items.add( o );

    // wake waiting threads.
    notifyAll();
    return true;
  }

}
