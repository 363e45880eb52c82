/*
 * Sends Bundle requests over a messenger connection and returns a Task for each reply. send tags
 * each request with an id from a synchronized counter. enqueue then hands the request to the
 * current MessengerConnection, and replaces that connection when it refuses. Both synchronized
 * methods guard the counter and the connection field.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.ScheduledExecutorService;

public final class MessengerClient {

	final ScheduledExecutorService executor;
	final Context appContext;

	private MessengerConnection requestQueue = new MessengerConnection(this);
	private int nextMessageId = 1;

	/**
	 * Builds a scheduled pool from SchedulerHolder with one thread, named through
	 * NamedThreadFactory.
	 */
	public MessengerClient(Context context) {
		this(context, SchedulerHolder.getScheduler()
				.newScheduledPool(1, new NamedThreadFactory("MessengerIpcClient"), 9));
	}

	/**
	 * Keeps the application context rather than the caller's context.
	 */
	private MessengerClient(Context context, ScheduledExecutorService executor) {
		this.appContext = context.getApplicationContext();
		this.executor = executor;
	}

	private synchronized <T> Task<T> enqueue(IpcRequest<T> request) {
		if (Log.isLoggable("MessengerIpcClient", 3)) {
			String description = String.valueOf(request);
			StringBuilder message = new StringBuilder(9 + description.length());

		}

		// a connection that no longer accepts requests is replaced by a new one
		if (!this.requestQueue.offer(request)) {
			this.requestQueue = new MessengerConnection(this);
			this.requestQueue.offer(request);
		}

		return request.completion.getTask();
	}

	/**
	 * Ids start at 1 and rise by one per request, and the int wraps on overflow.
	 */
	private synchronized int nextId() {
		int id = this.nextMessageId++;
		return id;
	}

	public final Task<Bundle> send(int requestType, Bundle data) {
		return (this.enqueue(new MessengerResponseTask(this.nextId(), requestType, data)));
	}
}
