/*
 * Stateless remote call, shared through INSTANCE, that casts its two arguments and passes the
 * value of com.google.android.gms.location.c.zza() with the TaskSource to the service's zzp
 * method.
 */
package com.norsania.mi.ocr;

final class LocationCall implements RemoteCall {

    /**
     * The private constructor leaves this as the only instance, and with no fields it can be
     * reused freely.
     */
    static final LocationCall INSTANCE = new LocationCall();

    private LocationCall() {
    }

    @Override
    public final void accept(Object serviceObject, Object sourceObject) {
        TaskSource tasksource = (TaskSource) sourceObject;
        com.google.android.gms.internal.location.s service = (com.google.android.gms.internal.location.s) serviceObject;
        com.google.android.gms.common.api.a api = LocationServices.zzb;
        service.zzp(com.google.android.gms.location.c.zza(), tasksource);
    }

}
