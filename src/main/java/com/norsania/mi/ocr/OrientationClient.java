/*
 * Google Play services API client for device orientation updates, built from an Activity or a
 * Context with no options and default settings. Requesting updates wraps the listener in a
 * ListenerHolder that runs on the given executor and registers it with a register method, an
 * unregister method and that holder. Removal unregisters by a listener key made from the listener
 * and the DeviceOrientationListener simple name, so the same listener instance must be passed to
 * both calls.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.location.DeviceOrientationRequest;

import java.util.concurrent.Executor;

public final class OrientationClient extends GoogleApi<Api.ApiOptions.NoOptions> implements OrientationProviderClient {
    public OrientationClient(Activity activity) {
        super(activity, ApiConstants.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    public OrientationClient(Context context) {
        super(context, ApiConstants.API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> removeOrientationUpdates(DeviceOrientationListener deviceOrientationListener) {
        return doUnregisterEventListener(ListenerHolders.createListenerKey(deviceOrientationListener, DeviceOrientationListener.class.getSimpleName()), 2440).continueWith(Runnable::run, NullResultHandler.INSTANCE);
    }

    @Override
    public final Task<Void> requestOrientationUpdates(DeviceOrientationRequest deviceOrientationRequest, Executor executor, DeviceOrientationListener deviceOrientationListener) {
        ListenerHolder createListenerHolder = ListenerHolders.createListenerHolder(deviceOrientationListener, executor, DeviceOrientationListener.class.getSimpleName());
        return doRegisterEventListener(RegistrationMethods.builder().register(new OrientationRegistrar(createListenerHolder, deviceOrientationRequest)).unregister(new ListenerKeyRegistrar(createListenerHolder)).withHolder(createListenerHolder).setMethodKey(2434).build());
    }

    @Override
    protected final String getApiFallbackAttributionTag(Context context) {
        // Returning null supplies no fallback attribution tag.
        return null;
    }
}
