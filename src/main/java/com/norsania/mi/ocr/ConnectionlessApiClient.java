/*
 * Adapts a wrapped GoogleApi to the ConnectionlessClient contract without holding a connection of
 * its own: context and looper come from the wrapped API, execute hands calls to its doWrite and
 * enqueue to its doRead, and callback registration does nothing.
 */
package com.norsania.mi.ocr;

import com.google.android.gms.common.api.Result;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApi;

/**
 * Client without a connection of its own: reads, writes, context and looper come from the wrapped API.
 */
public final class ConnectionlessApiClient extends ConnectionlessClient
{

    private final GoogleApi client;

    public ConnectionlessApiClient(final GoogleApi client)
    {
        super("Method is not supported by connectionless client. APIs supporting connectionless client must not call this method.");
        this.client = client;
    }

    @Override
	public final Context getContext()
    {
        return client.getApplicationContext();
    }

    @Override
	public final Looper getLooper()
    { return client.getLooper(); }

    /**
     * With no connection of its own there is no connection state to report, so registering and
     * unregistering callbacks are both left empty.
     */
    @Override
	public final void registerCallback(final com.google.android.gms.common.api.internal.e0 callback) {}

    @Override
	public final void unregisterCallback(final com.google.android.gms.common.api.internal.e0 callback) { }

    /**
     * The call comes back as the wrapped API's doWrite returns it, so the result type matches the
     * call passed in.
     */
    @Override
	public final <A extends com.google.android.gms.common.api.a.b, T extends com.google.android.gms.common.api.internal.a<? extends Result, A>> T execute(final T call)
    {
        return client.doWrite(call);
    }

    @Override
	public final <A extends com.google.android.gms.common.api.a.b, R extends Result, T extends com.google.android.gms.common.api.internal.a<R, A>> T enqueue(final T call)
    { return client.doRead(call); }
}
