/*
 * Callback that receives a finished request's ResultBean, tagged with its request id.
 */
package com.selberia.network;

import com.selberia.network.bean.ResultBean;

public interface IServerCallBack {
    public abstract void recieveNTData(int requestId, ResultBean result);
}
