/*
 * Singleton hub for request handling: the constructor starts a DataThread that drains the data
 * queue and a NetworkThreadManager fed from the network queue, and init sizes an array of database
 * adapters indexed by type, stores the context and adapter provider in static fields, and builds
 * the shared request headers. Requests enter through addDataRequest or handleMessage, and the
 * cancel methods remove queued entries by key or type before asking a CancelSessionRequestCreator
 * for a cancel request sent to the network dispatcher. destroy tears everything down and clears
 * the statics, so the next getInstance builds a new manager.
 */
package com.nhn.android.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.norsania.mi.ocr.ValidationUtil;

public class DataManager {
  /*
   * Instance Data Member
   */

  public DataThread dataThread = null;

  // DB adapters by type.
  private DBAdapter[] dbAdapters = null;

  // length of DBAdpater array
  private int dbSize;

  // data queue.
  public RequestQueue dataQueue = new RequestQueue("DataQueue");

  // for netowrk queue and thread.
  private NetworkThreadManager networkDispatcher;

  // network queue
  public RequestQueue networkQueue;

  // for cancel net work.
  private CancelSessionRequestCreator cancelRequestCreator;
  
  /*
   * Static Data Member
   */

  public static Context context = null;

  private static DataManager instance = null;
  
  private static DBAdapterProvider adapterProvider = null;
  
  /*
   *  Constructor
   */
  public DataManager() {
    // Both workers start here, before init; until setDataProcessor runs, the data thread polls and
    // discards requests because it has no processor.
    dataThread = new DataThread(this);
    dataThread.start();

    // dispatcher for network requests
    networkDispatcher = new NetworkThreadManager(2);
    networkQueue = new RequestQueue("NetworkQueue");
    networkDispatcher.start(networkQueue);
  }
  
  /**
   * Returns null until initDBAdapters has sized the array; type must be a valid index, since it is
   * read before the try. An exception from the provider clears the slot and yields null.
   */
  private DBAdapter loadDBAdapter(int type, boolean isCheckExternalState) {
    if (!ValidationUtil.checkNotNull(this.dbAdapters)) {
      return null;
    }
    
    DBAdapter externalDb = null;
    DBAdapter curDb = dbAdapters[type];
    
    try {
      if(adapterProvider != null) {
        // External-memory types get a new adapter from the provider on every checked call, after
        // any cached one is closed; when storage is unmounted the slot is emptied and null
        // returned.
        if(isCheckExternalState && adapterProvider.isExternalMemory(type)) {
          if(false == StorageUtils.isExternalStorageMounted()) {
            Log.e("getDBAdapter", "not available external memory " + type);
            dbAdapters[type] = null;
            curDb = null;
          } else {
            if(curDb != null) {
              if(curDb.isOpen()) {
                curDb.close();
              }
              dbAdapters[type] = null;
              curDb = null;
            }
            externalDb = adapterProvider.getExternalDBAdapter(context, type);
          }
        } else {
          // Other types are created once and then reused from the array.
          ensureDBAdapter(type);
          curDb = dbAdapters[type];
        }
      }
    } catch(Exception e) {
      e.printStackTrace();
      dbAdapters[type] = null;
      curDb = null;
    }
    
    // externalDb doubles as the result: a freshly fetched external adapter is stored and returned,
    // otherwise the cached one is.
    if(externalDb != null)
      dbAdapters[type] = externalDb;
    else
      externalDb = curDb;
    
    return externalDb;
  }

  private void cancelAllNetworkSessions() {
    if(cancelRequestCreator == null)
      return;
    IDataObject data = cancelRequestCreator.createCancelAllNetworkSessionRequest();
    sendNetworkRequest(data);
  }

  private void stopNetworkDispatcher() {
    if(networkDispatcher != null) {
      networkDispatcher.stop();
      networkDispatcher = null;
    }
  }
  
  public DBAdapter getDBAdapter(int type) {
    return loadDBAdapter(type, true);
  }
  
  /**
   * Steps stop at the first null queue, so after destroy nothing is cleared or cancelled.
   */
  public synchronized void clearQueues() {
    if (!ValidationUtil.checkNotNull(dataQueue)) {
      return;
    }
    
    dataQueue.clear();
    if (!ValidationUtil.checkNotNull(networkQueue)) {
      return;
    }
    
    networkQueue.clear();
    
    cancelAllNetworkSessions();
  }
  
  /**
   * A cancel for an in-flight session, with bPending false, is sent only when the key is found in
   * neither queue; each queue drops at most one matching entry.
   */
  public synchronized void cancelDataRequest(int key) {
    if (!ValidationUtil.checkNotNull(dataQueue)) {
      return;
    }
    
    if (!dataQueue.removeByKey(key)) {
      if (!ValidationUtil.checkNotNull(networkQueue)) {
        return;
      }

      if (!networkQueue.removeByKey(key)) {
        cancelNetworkSessionByKey(key, false);
      }
    }
  }

  /**
   * clearQueues must precede stopNetworkDispatcher because it may dispatch a cancel-all request,
   * and requestStop offers a stop marker into dataQueue, so it must come before that field is
   * nulled.
   */
  public void destroy() {
    clearQueues();
    stopNetworkDispatcher();
    releaseDBAdapters();

    dataThread.requestStop();
    dataThread = null;

    networkQueue = null;
    dataQueue = null;
    context = null;
    instance = null;
    adapterProvider = null;
  }

  /**
   * Builds a new manager, starting its threads, on the first call and after destroy has cleared
   * instance.
   */
  public static DataManager getInstance() {
    if (instance == null) {
      instance = new DataManager();
    }
    return instance;
  }
  
  private void setDBAdapter(DBAdapter adapter, int index) {
    if (!ValidationUtil.checkBoundary(index, 0, this.dbSize)) {
      return;
    }
    
    if (!ValidationUtil.checkNotNull(this.dbAdapters)) {
      return;
    }
    
    this.dbAdapters[index] = adapter;
  }
  
  /**
   * Nulling the array afterwards lets a later initDBAdapters allocate a new one.
   */
  public void releaseDBAdapters() {
    for(int i = 0; i < dbSize; i++) {
      releaseDBAdapter(i);
    }
    dbAdapters = null;
  }
  
  public void releaseDBAdapter(int index) {
    if (!ValidationUtil.checkNotNull(this.dbAdapters)) {
      return;
    }
    
    DBAdapter adapter = this.dbAdapters[index];
    if(adapter != null)
    {
      adapter.close();
      this.dbAdapters[index] = null;
    }
  }
  
  /**
   * context is only set by init and cleared by destroy, so true means not yet initialized or
   * already destroyed.
   */
  public boolean isReleased() {
    return context == null ? true : false;
  }

  /**
   * Same lookup as cancelDataRequest, but no cancel is sent when the key isn't queued.
   */
  public synchronized void removeNetworkRequest(int key) {
    if (!ValidationUtil.checkNotNull(dataQueue)) {
      return;
    }
    
    if (!dataQueue.removeByKey(key)) {
      if (!ValidationUtil.checkNotNull(networkQueue)) {
        return;
      }
      networkQueue.removeByKey(key);
    }
  }

  /**
   * Every queued entry of the type is removed from both queues, and a type cancel with bPending
   * true is then sent whether or not anything was removed.
   */
  public synchronized void cancelRequestsByType(int type) {
    if (!ValidationUtil.checkNotNull(dataQueue)) {
      return;
    }
    
    dataQueue.removeByType(type);
    
    if (!ValidationUtil.checkNotNull(networkQueue)) {
      return;
    }
    networkQueue.removeByType(type);
    
    cancelNetworkSessionByType(type, true);
  }

  /**
   * Requires adapterProvider to be set; the provider is asked only when the slot is empty, so an
   * existing adapter is kept.
   */
  public void ensureDBAdapter(int type) {
    if(dbAdapters != null) {
      if(dbAdapters[type] == null) {
        DBAdapter adapter = adapterProvider.createDBAdapter(context, type);
        setDBAdapter(adapter, type);
      }
      
      if (!ValidationUtil.checkNotNull(dbAdapters[type])) {
        return;
      }
    }
  }
  
  private void cancelNetworkSessionByKey(int key, boolean bPending) {
    if(cancelRequestCreator == null)
      return;
    
    IDataObject data = cancelRequestCreator.createCancelNetworkSessionRequestWithKey(key, bPending);
    sendNetworkRequest(data);
  }

  private void cancelNetworkSessionByType(int type, boolean bPending) {
    if(cancelRequestCreator == null)
      return;
    
    IDataObject data = cancelRequestCreator.createCancelNetworkSessionRequestWithType(type, bPending);
    sendNetworkRequest(data);
  }
  
  /**
   * A second init keeps the first adapter array because initDBAdapters refuses to resize; the
   * version falls back to x.x when the package can't be found.
   */
  public void init(Context context, IDataProcess processor, DBAdapterProvider adapterProvider, boolean isOutputLog) {
    RequestHeaders.setPackageName(context.getPackageName());
    if(adapterProvider != null) {
      DBAdapter.setLogEnabled(isOutputLog);
      initDBAdapters(adapterProvider.getDBSize());
    }
    
    setDataProcessor(processor);
    
    DataManager.context = context;
    DataManager.adapterProvider = adapterProvider;
    
    String packageName = context.getPackageName();
    RequestHeaders.setPackageName(packageName);
    
    String version = "x.x";
    try {
      PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
      version = packageInfo.versionName;
    } catch(PackageManager.NameNotFoundException e) {}
    
    StringBuilder builder = new StringBuilder();
    builder.append(RequestHeaders.appName).append("/").append(version)
    .append(" (Android ").append(Build.VERSION.RELEASE).append("; ").append(Build.MODEL).append(")");
    RequestHeaders.setUserAgent(builder.toString());
    
    builder.setLength(0);
    builder.append("client://").append(RequestHeaders.appName);
    RequestHeaders.setReferer(builder.toString());
    
    builder.setLength(0);
    builder.append("android_NaverMap_").append(version);
    RequestHeaders.setAppId(builder.toString());
    
    builder.setLength(0);
    builder.append("nApps (Android ").append(Build.VERSION.RELEASE).append("; ")
     .append(Build.MODEL).append("; ").append(RequestHeaders.appName).append("; ").append(version).append(")");
    RequestHeaders.setNAppsInfo(builder.toString());
  }

  /**
   * The checkNotNull result is ignored; after destroy, networkDispatcher is null and dispatch
   * throws.
   */
  private void sendNetworkRequest(IDataObject data) {
    ValidationUtil.checkNotNull(networkDispatcher);
    
    networkDispatcher.dispatch(data);
  }

  /**
   * uiHandler and uiMsgWhat are unused; uiMsg must be an IDataObject or the cast throws.
   */
  public void handleMessage(Handler uiHandler, int uiMsgWhat, Object uiMsg) {
    IDataObject data = (IDataObject) uiMsg;
    addDataRequest(data);
  }

  public void setCancelRequestCreator(CancelSessionRequestCreator creator) {
    this.cancelRequestCreator = creator;
  }
  
  /**
   * After destroy, dataQueue is null and the request is dropped; offer's false result on a full
   * queue is ignored, so the request is simply not queued.
   */
  public void addDataRequest(IDataObject data) {
    if (!ValidationUtil.checkNotNull(dataQueue)) {
      return;
    }
    
    dataQueue.offer(data);
 }
  
  public void setDataProcessor(IDataProcess processor) {
    dataThread.setProcessor(processor);
  }
  
  /**
   * initialize whole DBAdapter.
   * 
   * @param dbSize is the number of db type.
   */
  public boolean initDBAdapters(int dbSize) {
    if (dbAdapters == null) {
      this.dbSize = dbSize;
      this.dbAdapters = new DBAdapter[dbSize];
      return true;
    } else {
      Log.e("DataManager", "mDBAdapter is not null");
      return false;
    }
  }
  
  public interface CancelSessionRequestCreator {
    IDataObject createCancelAllNetworkSessionRequest();
    IDataObject createCancelNetworkSessionRequestWithKey(int key, boolean bPending);
    IDataObject createCancelNetworkSessionRequestWithType(int type, boolean bPending);
  }
  
  /**
   * Type numbers index the adapter array, so they run from 0 to getDBSize() minus one.
   */
  public interface DBAdapterProvider {
    int getDBSize();
    boolean isExternalMemory(int type);
    DBAdapter createDBAdapter(Context context, int type);
    DBAdapter getExternalDBAdapter(Context context, int type);
    DBAdapter getOfflineDBAdapterIfExist(Context context, int type);
  }
}
