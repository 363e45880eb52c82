/*
 * Drives the billing library's BillingClient entirely through reflection, naming its classes and
 * methods as strings. create calls the static newBuilder(Context) and wraps the returned builder,
 * on which the caller registers a purchases listener and enables pending purchases before build
 * wraps the real client. startConnection and setPurchasesListener turn the SDK's own handler
 * classes into dynamic proxies that implement the library's listener interfaces, so library
 * callbacks reach those handlers' invoke methods. The expected order is create, builder setters,
 * build, startConnection, then isReady or endConnection.
 */
package co.ab180.airbridge.internal.billing;

import android.content.Context;

import co.ab180.airbridge.internal.thirdparty.reflect.core.ReflectedObject;
import co.ab180.airbridge.internal.thirdparty.reflect.core.ReflectionException;

import java.lang.reflect.Proxy;

public class BillingClientWrapper extends ReflectedObject {
    private static final String BILLING_CLIENT_CLASS = "com.android.billingclient.api.BillingClient";

    private static final String NEW_BUILDER_METHOD = "newBuilder";
    private static final String START_CONNECTION_METHOD = "startConnection";
    private static final String IS_READY_METHOD = "isReady";
    private static final String END_CONNECTION_METHOD = "endConnection";

    /**
     * Private, so instances come only from BillingClientBuilder.build, which passes the object
     * returned by the reflected build call.
     */
    private BillingClientWrapper(Object billingClient) throws ReflectionException {
        super(BILLING_CLIENT_CLASS, billingClient);
    }

    public static BillingClientBuilder create(Context activity) throws ReflectionException {
        // The Context.class parameter-type array selects newBuilder by signature, and the context
        // is passed through unchanged.
        Object builder = callStaticMethod(
                BILLING_CLIENT_CLASS,
                NEW_BUILDER_METHOD,
                new Class[] {Context.class},
                new Object[] {activity}
        );
        return new BillingClientBuilder(builder);
    }

    public void endConnection() throws ReflectionException {
        callMethod(END_CONNECTION_METHOD);
    }

    public boolean isReady() throws ReflectionException {
        // The cast unboxes the reflected result, so a null return would throw NullPointerException
        // here.
        return (Boolean) callMethod(IS_READY_METHOD);
    }

    public void startConnection(final BillingStateListener requester) throws ReflectionException {
        try {
            // Resolves the library's listener interface by name; if it is absent, the
            // ClassNotFoundException is rethrown below as a ReflectionException.
            Class<?> listenerClass = Class.forName(BillingStateListener.CLASS_NAME);
            // The proxy is built with the interface's own class loader, and every call on it is
            // routed to requester's invoke, which dispatches by method name.
            Object billingStateListener = Proxy.newProxyInstance(
                    listenerClass.getClassLoader(),
                    new Class[] {listenerClass},
                    requester
            );

            // Passing listenerClass as the parameter type makes the lookup match the library's
            // startConnection signature, not the proxy's runtime class.
            callMethodWithArgs(
                    START_CONNECTION_METHOD,
                    new Class[] {listenerClass},
                    new Object[] {billingStateListener}
            );
        } catch (ClassNotFoundException e) {
            throw new ReflectionException(e);
        }
    }

    /**
     * Wraps the library's nested Builder; each setter returns this so calls chain, and build ends
     * the chain with a BillingClientWrapper.
     */
    public static class BillingClientBuilder extends ReflectedObject {
        private static final String CLASS_NAME = "com.android.billingclient.api.BillingClient$Builder";

        private static final String SET_LISTENER_METHOD = "setListener";
        private static final String ENABLE_PENDING_PURCHASES_METHOD = "enablePendingPurchases";
        private static final String BUILD_METHOD = "build";

        /**
         * Despite its name, requester holds the builder object returned by newBuilder.
         */
        private BillingClientBuilder(Object requester) throws ReflectionException {
            super(CLASS_NAME, requester);
        }

        public BillingClientBuilder setPurchasesListener(final PurchasesUpdatedListener listener) throws ReflectionException {
            try {
                Class<?> listenerClass = Class.forName(PurchasesUpdatedListener.CLASS_NAME);
                // Same proxy pattern as startConnection: calls on the library's
                // PurchasesUpdatedListener interface reach listener's invoke.
                Object billingListener = Proxy.newProxyInstance(
                        listenerClass.getClassLoader(),
                        new Class[] {listenerClass},
                        listener
                );
                callMethodWithArgs(
                        SET_LISTENER_METHOD,
                        new Class[] {listenerClass},
                        new Object[] {billingListener}
                );
                return this;
            } catch (ClassNotFoundException e) {
                throw new ReflectionException(e);
            }
        }

        public BillingClientWrapper build() throws ReflectionException {
            // The variable named builder holds the built client object, which becomes the wrapped
            // target of the new wrapper.
            Object builder = callMethod(BUILD_METHOD);
            return new BillingClientWrapper(builder);
        }

        public BillingClientBuilder enablePendingPurchases() throws ReflectionException {
            callMethod(ENABLE_PENDING_PURCHASES_METHOD);
            return this;
        }
    }

    /**
     * Response codes as plain ints; the negative ones carry their value in the name, and values 9
     * to 11 are not defined here.
     */
    public interface BillingResponseCode {
        int SERVICE_TIMEOUT_NEG_3 = -3;
        int FEATURE_NOT_SUPPORTED_NEG_2 = -2;
        int SERVICE_DISCONNECTED_NEG_1 = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }
}
