/*
 * Listener task bound to a registry key. When executed, it forwards the client and the Boolean
 * task source to the call held by its builder.
 */
package com.norsania.mi.ocr;

final class LocationSettingsTask extends ListenerTask {
    final RegistrationSpec.Builder owner;

    LocationSettingsTask(RegistrationSpec.Builder builder, ListenerRegistry.Key key) {
        super(key);
        this.owner = builder;
    }

    @Override
    protected final void execute(com.google.android.gms.common.api.a.b client, TaskSource<Boolean> taskSource) {
        RegistrationSpec.Builder.getCall(this.owner).accept(client, taskSource);
    }
}
