/*
 * Turns a seven-value call into a two-argument BiConsumer. The constructor captures two g
 * instances, the request and response byte arrays and three callbacks, storing each as passed.
 * Each accept forwards all seven unchanged, followed by its own two arguments, to the static
 * Client.a. The same captured values are reused on every call.
 */
package com.norsania.mi.ocr;

import com.seltavel.cloud.Client;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

final public class CloudRequestConsumer implements BiConsumer {
	public final com.seltavel.cloud.g gateway;
	public final com.seltavel.cloud.g channel;
	public final byte[] requestBytes;
	public final byte[] responseBytes;
	public final BiConsumer onSuccess;
	public final Consumer onError;
	public final BiConsumer onProgress;

	public CloudRequestConsumer(
		final com.seltavel.cloud.g gateway,
		final com.seltavel.cloud.g channel,
		final byte[] requestBytes,
		final byte[] responseBytes,
		final BiConsumer onSuccess,
		final Consumer onError,
		final BiConsumer onProgress
	) {
		this.gateway = gateway;
		this.channel = channel;
		this.requestBytes = requestBytes;
		this.responseBytes = responseBytes;
		this.onSuccess = onSuccess;
		this.onError = onError;
		this.onProgress = onProgress;
	}

	@Override
	final public void accept(Object cloudAccount, Object certResponse) {
		Client.a(
			gateway,
			channel,
			requestBytes,
			responseBytes,
			onSuccess,
			onError,
			onProgress,
			(com.seltavel.cloud.j)cloudAccount,
			(com.seltavel.cloud.l.y0)certResponse
		);
	}
}
