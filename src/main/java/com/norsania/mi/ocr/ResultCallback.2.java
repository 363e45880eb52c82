package com.norsania.mi.ocr;

import android.os.IInterface;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

/**
 * Binder interface; onResult passes a Status together with a zzc value.
 */
public interface ResultCallback extends IInterface {
    void onResult(Status p0, zzc p1);
}
