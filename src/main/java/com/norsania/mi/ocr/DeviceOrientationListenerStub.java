/*
 * Receives device-orientation updates over Binder under the IDeviceOrientationListener descriptor
 * and passes each one to a subclass callback. asInterface returns the in-process object when the
 * binder has one registered for that descriptor, and otherwise wraps the binder in a proxy.
 * dispatchTransaction unpacks incoming calls and invokes the abstract onDeviceOrientationChanged.
 */
package com.norsania.mi.ocr;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.location.DeviceOrientation;

public abstract class DeviceOrientationListenerStub extends BinderStub3 implements DeviceOrientationListener2 {
    public DeviceOrientationListenerStub() {
        super("com.google.android.gms.location.IDeviceOrientationListener");
    }

    public static DeviceOrientationListener2 asInterface(IBinder binder) {
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.location.IDeviceOrientationListener");
        // queryLocalInterface gives a non-null result only when the binder lives in this process,
        // so the cast avoids parcel marshalling.
        if (queryLocalInterface instanceof DeviceOrientationListener2) {
            return (DeviceOrientationListener2) queryLocalInterface;
        }
        return new DeviceOrientationListenerProxy(binder);
    }

    // Transaction 1 carries a new DeviceOrientation
    @Override
    protected final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        // Returning false reports any code other than 1 as not handled by this method.
        if (code != 1) {
            return false;
        }
        DeviceOrientation deviceOrientation = (DeviceOrientation) ParcelUtil.readParcelable(data, DeviceOrientation.CREATOR);
        // The parcel check runs before the callback, so the subclass sees the orientation only
        // after the whole transaction has been read.
        ParcelUtil.enforceNoDataAvail(data);
        onDeviceOrientationChanged(deviceOrientation);
        return true;
    }

    @Override
    public abstract void onDeviceOrientationChanged(DeviceOrientation deviceOrientation);
}
