/*
 * Adapts the library's BillingClientStateListener callbacks to two abstract Java methods. The
 * proxy made in BillingClientWrapper.startConnection routes each callback here, where invoke
 * dispatches on the method name and wraps the raw result object in BillingResultWrapper before
 * calling the subclass.
 */
package co.ab180.airbridge.internal.billing;

import co.ab180.airbridge.internal.thirdparty.reflect.core.ProxyInvocationHandler;
import co.ab180.airbridge.internal.thirdparty.reflect.core.ReflectionException;

import java.lang.reflect.Method;

public abstract class BillingStateListener extends ProxyInvocationHandler {

    /**
     * Package-private so BillingClientWrapper.startConnection can load the interface by this name.
     */
    static final String CLASS_NAME =
            "com.android.billingclient.api.BillingClientStateListener";

    private static final String SERVICE_DISCONNECTED_CALLBACK = "onBillingServiceDisconnected";
    private static final String SETUP_FINISHED_CALLBACK = "onBillingSetupFinished";

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            if (method.getName().equals(SERVICE_DISCONNECTED_CALLBACK)) {
                onBillingServiceDisconnected();
            }
            if (method.getName().equals(SETUP_FINISHED_CALLBACK)) {
                BillingResultWrapper billingResult = null;
                // The first argument is the raw result object; when it is null,
                // onBillingSetupFinished is not called at all.
                Object billingResultObject = args[0];
                if (null != billingResultObject) {
                    billingResult = new BillingResultWrapper(billingResultObject);
                }
                if (null != billingResult) {
                    onBillingSetupFinished(billingResult);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is returned for every call, which matches the callbacks' void return types.
        return null;
    }

    public abstract void onBillingServiceDisconnected();
    public abstract void onBillingSetupFinished(BillingResultWrapper billingResult) throws ReflectionException;
}
