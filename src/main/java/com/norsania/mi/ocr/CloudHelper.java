package com.norsania.mi.ocr;

import android.content.Context;

import com.cyvera.corelib.shared.watch.WatchListManager;
import com.cyvera.mainlib.WMSmartBaseActivity;

import io.reactivex.Single;

/**
 * Cloud settings of the user: sends the cloud-use flags (E9205), and moves the watch-list groups
 * and the account order between the phone and the server.
 */
public class CloudHelper {
    private final Context context;

    public CloudHelper(Context context) {
        this.context = context;
    }

    /** Sends the account and interest cloud-use flags with the default command "T". */
    public void setCloudInfo() {
        TransactionHandler tranProc = WMSmartBaseActivity.getInstance().getTranProc();
        if (tranProc != null)
            tranProc.setCloudInfo();
    }

    /** Sends the cloud-use flags under the given command ("G": the common interest settings). */
    public void setCloudInfo(String cmd) {
        TransactionHandler tranProc = WMSmartBaseActivity.getInstance().getTranProc();
        if (tranProc != null)
            tranProc.setCloudInfo(cmd);
    }

    /** Phone to cloud: uploads every watch-list group; gives the sync result. */
    public Single<Object> SendIntrCloudToServer() {
        return Single.create(emitter -> WatchListManager.get().exportAllCloud().subscribe(emitter::onSuccess, emitter::onError));
    }

    /** Cloud to phone: replaces the watch-list groups with the server's; gives the sync result. */
    public Single<Object> UpdateIntrCloudFromServer() {
        return Single.create(emitter -> WatchListManager.get().importAllCloud().subscribe(emitter::onSuccess, emitter::onError));
    }

    /** Phone to cloud: sends the accounts in their current order. */
    public void SendAccountCloudToServer() {
        TransactionHandler.requestSendAccountList(false);
    }

    /** Cloud to phone: keeps the order the server gave the accounts as the saved order. */
    public void ReceiveAccountCloudFromServer() {
        AccountManager accMgr = AccountManager.getInstance();
        if (accMgr != null && accMgr.getAccountCount() > 0)
            accMgr.applyAccountCloud(context, SessionInfo2.getUserID());
    }
}
