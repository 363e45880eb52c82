/*
 * Worker thread that waits on the manager's data queue, polls the highest-priority item and hands
 * it to the processor, forwarding it to the network queue when processData returns false.
 */
package com.nhn.android.data;

public class DataThread extends Thread {

  private final DataManager mgr;
  private boolean requestStop;
  private IDataProcess mProcessor;

  public DataThread(DataManager mgr) {
    this.mgr = mgr;
  }

  public void requestStop() {
    requestStop = true;
    // The marker only wakes awaitItem; run checks the flag before polling, so the marker is never
    // processed.
    mgr.dataQueue.offer("stop");
  }

  @Override
  public void run() {
    boolean isNotEmpty;
    Object object;
    try {
      while (true) {
        isNotEmpty = false;
        try {
          // An interrupted wait leaves isNotEmpty false, so the loop only checks the stop flag and
          // waits again.
          isNotEmpty = mgr.dataQueue.awaitItem();
        } catch (Exception e) {
        }
        if(requestStop) {
          return;
        } else {
          if(isNotEmpty) {
            try {
              // for data.
              object = mgr.dataQueue.poll();
              if (object != null && object instanceof IDataObject) {
                if (mProcessor != null && !mProcessor.processData(object, mgr) ) {
                  mgr.networkQueue.offer(object);
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void start() {
    super.start();
    requestStop = false;
  }

   public void setProcessor(IDataProcess processor)
   {
     mProcessor = processor;
   }

}
