package com.norsania.mi.ocr;

import android.os.RemoteException;

import java.util.List;

/**
 * Receives the trigger URIs that the measurement service hands back.
 */
public interface TriggerUrisCallback {
    void sendTriggerUris(List triggerUris) throws RemoteException;
}
