/*
 * Adapts the library's PurchasesUpdatedListener callback to onPurchasesUpdated, wrapping the raw
 * result in BillingResultWrapper and each raw purchase in PurchaseWrapper. The proxy is created by
 * BillingClientBuilder.setPurchasesListener; invoke does not check the method name, so every call
 * on the proxy is handled as a purchases update.
 */
package co.ab180.airbridge.internal.billing;

import co.ab180.airbridge.internal.thirdparty.reflect.core.ProxyInvocationHandler;
import co.ab180.airbridge.internal.thirdparty.reflect.core.ReflectionException;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class PurchasesUpdatedListener extends ProxyInvocationHandler {

    static final String CLASS_NAME = "com.android.billingclient.api.PurchasesUpdatedListener";

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            BillingResultWrapper billingResult = null;
            // args[0] is the raw result; a null result suppresses the callback below.
            Object billingResultObject = args[0];
            if (null != billingResultObject) {
                billingResult = new BillingResultWrapper(billingResultObject);
            }

            // purchases stays null when there is no second argument or it is not a List, but
            // becomes an empty list for an empty List. Null elements are skipped, so a list of p1,
            // null and p2 yields two wrappers.
            ArrayList<PurchaseWrapper> purchases = null;
            if (args.length > 1 && args[1] instanceof List<?>) {
                List<?> purchasesListRaw = (List<?>) args[1];
                purchases = new ArrayList<>();
                for (Object purchaseObject : purchasesListRaw) {
                    if (null != purchaseObject) {
                        purchases.add(new PurchaseWrapper(purchaseObject));
                    }
                }
            }

            if (null != billingResult) {
                onPurchasesUpdated(billingResult, purchases);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public abstract void onPurchasesUpdated(BillingResultWrapper billingResult, List<PurchaseWrapper> purchases) throws ReflectionException;
}
