/*
 * Provides one process-wide Volley RequestQueue with no cache and six network threads. The holder
 * class creates and starts it on the first getInstance call. Each queue sends requests through a
 * HurlStack whose socket factory is built from the platform's default trust managers.
 * getNewRequestQueue builds extra queues with the same network setup but does not start them, so
 * the caller must start them. stop ends the shared queue and clears it, after which
 * getRequestQueueForApplication returns null and nothing creates it again.
 */
package com.norsania.mi.ocr;

import com.android.volley.Network;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.net.ssl.TrustManagerFactory;

public class VolleyQueueHolder {
    private final int threadPoolSize = 6;
    private RequestQueue requestQueue = null;

    private static class InstanceHolder {
        private static final VolleyQueueHolder INSTANCE = new VolleyQueueHolder();

        private InstanceHolder() {
        }
    }

    private VolleyQueueHolder() {
        // The shared queue is started here, so requests added to it are dispatched without further
        // calls.
        this.requestQueue = new RequestQueue(new NoCache(), createNetwork(), this.threadPoolSize);
        this.requestQueue.start();
    }

    private Network createNetwork() {
        TlsSocketFactory sslSocketFactory = null;
        try {
            // Verify server certificates against the platform's default trust store
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            sslSocketFactory = new TlsSocketFactory(trustManagerFactory.getTrustManagers(), new SecureRandom());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e2) {
            e2.printStackTrace();
        } catch (KeyStoreException e3) {
            e3.printStackTrace();
        }
        // If one of the three caught exceptions occurs, the socket factory stays null, null is
        // passed to HurlStack, and the network is still built.
        return new BasicNetwork((BaseHttpStack) new HurlStack(null, sslSocketFactory));
    }

    public static VolleyQueueHolder getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The threadPoolSize argument sizes only this new queue; the shared queue keeps six threads.
     * Each call builds a fresh network and socket factory.
     */
    public RequestQueue getNewRequestQueue(int threadPoolSize) {
        return new RequestQueue(new NoCache(), createNetwork(), threadPoolSize);
    }

    public RequestQueue getRequestQueueForApplication() {
        return requestQueue;
    }

    @Deprecated
    public void stop() {
        // The null check makes repeated calls do nothing after the first stop.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }
}
