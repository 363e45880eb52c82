package com.dalronia.cloud;

/**
 * What a billing request is for, handed to Delegate.doBill: whether it is for a certificate,
 * the product code, the task it belongs to, the product path and an extra note.
 */
public class BillInfo {

    public final boolean isCert;
    public final String opc;
    public final String taskId;
    public final String opp;
    public final String extra;

    public BillInfo(boolean isCert, String opc, String taskId, String opp, String extra) {
        this.isCert = isCert;
        this.opc = opc;
        this.taskId = taskId;
        this.opp = opp;
        this.extra = extra;
    }
}
