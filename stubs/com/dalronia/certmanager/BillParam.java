/*
 * Stand-in for the certificate vendor's billing-parameter builder, part of the billing service
 * that this build doesn't have (see BillActivity). makeBillParam hands the screen's parameter
 * string on to the billing screen as it is.
 */
package com.dalronia.certmanager;

public final class BillParam {

    private BillParam() {
    }

    public static String makeBillParam(String params) {
        return params;
    }
}
