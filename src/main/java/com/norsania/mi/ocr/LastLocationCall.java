/*
 * Remote call that casts its service and source arguments and passes the stored
 * LastLocationRequest and the TaskSource to the service's zzq method.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.location.LastLocationRequest;

final class LastLocationCall implements RemoteCall {

    private final LastLocationRequest request;

    LastLocationCall(LastLocationRequest request) {
        this.request = request;
    }

    @Override
    public final void accept(Object serviceObject, Object sourceObject) {
        // These casts throw ClassCastException if accept gets objects of other types.
        TaskSource taskSource = (TaskSource) sourceObject;
        com.google.android.gms.internal.location.s service = (com.google.android.gms.internal.location.s) serviceObject;
        com.google.android.gms.common.api.a api = LocationServices.zzb;
        service.zzq(request, taskSource);
    }

}
