package com.lorvadex.secure.callbacks;

public interface ConnectCallback {
	/**
	 * Get the request success or failed by using this callback
	 * @param isSuccess success(true) /failed(false)
	 */
	void OnReady(boolean isSuccess);



}
