/*
 * Runs an HTTP request per enqueued URL on a shared thread pool and hands the body to the
 * subclass's parseResponse. It posts the outcome to the handler with the what value given at
 * construction, carrying either the Result or a DataError.
 */
package com.nhn.android.data;

import android.os.Handler;
import android.os.Message;

import com.nhn.android.maps.nmapdata.DataError;
import com.nhn.android.maps.nmapmodel.ResultBase;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class NetworkRequestTask<Result extends ResultBase> {

	private static final int cpuCount = Runtime.getRuntime().availableProcessors();
	private static final int corePoolSize = cpuCount + 1;
	private static final int maxPoolSize = cpuCount * 2 + 1;

	/**
	 * Every task shares this pool. With 4 processors it keeps 5 core threads, grows to 9, queues
	 * up to 5 waiting jobs and lets extra threads end after 10 idle seconds. When all are busy and
	 * the queue is full, the oldest waiting job is dropped and its handler gets no message.
	 */
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(5);
	public static final Executor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize,
			10, TimeUnit.SECONDS, workQueue, new ThreadPoolExecutor.DiscardOldestPolicy());

	private Handler handler;
	private int what;
	private boolean cancelled;

	public NetworkRequestTask(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	private void checkCancelled() throws InterruptedException {
		if (cancelled) {
			throw new InterruptedException();
		}
	}

	/**
	 * Cancellation is checked before connecting and before parsing, and it ends quietly with no
	 * message. A non-200 status or any exception, including one from parseResponse, posts
	 * DataError code 1030.
	 */
	private void executeRequest(String url) {
		HttpURLConnection connection = null;
		try {
			checkCancelled();
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.connect();
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				Message.obtain(handler, what,
						new DataError(1030, null)).sendToTarget();
				return;
			}

			checkCancelled();
			Result result = parseResponse(connection.getInputStream());
			if (result.errInfo != null) {
				Message.obtain(handler, what, new DataError(result)).sendToTarget();
			} else {
				Message.obtain(handler, what, result).sendToTarget();
			}
		} catch (InterruptedException e) {
			// cancelled
		} catch (Exception e) {
			e.printStackTrace();
			Message.obtain(handler, what,
					new DataError(1030, null)).sendToTarget();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	protected abstract Result parseResponse(InputStream inputStream);

	public void enqueue(final String url) {
		executor.execute(new Runnable() {

			@Override
			public void run() {
				executeRequest(url);
			}
		});
	}

}
