/*
 * Task that, when run, asks the registry's service for the maximum user properties of an app
 * instance, passing the callback on; when the base class delivers a null result instead, the
 * callback receives null through zze.
 */
package com.norsania.mi.ocr;

final class GetMaxUserPropertiesTask extends TaskBase {
    final String appInstanceId;
    final MaxUserPropertiesCallback callback;
    final ScionRegistry listener;

    GetMaxUserPropertiesTask(
            ScionRegistry listener, String appInstanceId,
            MaxUserPropertiesCallback callback){
        super(listener, true);
        this.listener = listener;


        this.appInstanceId = appInstanceId;
        this.callback = callback;
    }

    @Override
    protected final void deliverNullResult(){
        callback.zze(null);
    }

    @Override
    final void runTask(){
        Checks.checkNotNull(ScionRegistry.getService(listener)).getMaxUserProperties(appInstanceId, callback);
    }
}
