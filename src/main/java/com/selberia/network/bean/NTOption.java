/*
 * Per-request option flags with their defaults here: show loading, network message, server message
 * and synchronous mode. Each setter returns the same object cast to ResultBean, so calls can be
 * chained on a result bean.
 */
package com.selberia.network.bean;

public abstract class NTOption{

	private boolean isShowLoading = true;
	private boolean isNetworkMsg = true;
	private boolean isServerMsg = true; 
	private boolean isSync = false;
	
	public boolean isNetworkMsg() {
		return isNetworkMsg;
	}
	public boolean isServerMsg() {
		return isServerMsg;
	}
	public boolean isShowLoading() {
		return isShowLoading;
	}
	public boolean isSync() {
		return isSync;
	}
	/**
	 * The cast succeeds only when this object is a ResultBean or a subclass of it; otherwise each
	 * setter throws ClassCastException.
	 */
	public ResultBean setNetworkMsg(boolean isNetworkMsg) {
		this.isNetworkMsg = isNetworkMsg;
		return (ResultBean) this;
	}
	public ResultBean setServerMsg(boolean isServerMsg) {
		this.isServerMsg = isServerMsg;
		return (ResultBean) this;
	}
	public ResultBean setShowLoading(boolean isShowLoading) {
		this.isShowLoading = isShowLoading;
		return (ResultBean) this;
	}
	public ResultBean setSync(boolean isSync) {
		this.isSync = isSync;
		return (ResultBean) this;
	}
	
}
