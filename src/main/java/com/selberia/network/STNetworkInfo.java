/*
 * Process-wide singleton that holds the shared cookie and the Handler used for HttpTask callbacks.
 * It also runs a background thread that takes HttpTasks from a 20-slot blocking queue and runs
 * them one at a time. HttpTask queues sync requests here and stores Set-Cookie values through
 * setCookie.
 */
package com.selberia.network;

import android.os.Handler;
import android.widget.ProgressBar;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class STNetworkInfo {

    // Runs queued synchronous requests one after another
    private class Producer extends Thread {
        @Override
        public void run() {
            while (true) {
                try {
                    // take blocks until a task arrives; an interrupt is printed and the loop
                    // carries on.
                    HttpTask task = queue.take();

                    try {
                        task.httpConnection();
                    } catch (IOException e) {
                        // Lets the task still post its callback after a failed request.
                        task.networkFault();
                        e.printStackTrace();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private static volatile STNetworkInfo uniqueInstance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static STNetworkInfo getInstance() {
        if (uniqueInstance == null) {
            synchronized (STNetworkInfo.class) {
                if (uniqueInstance == null) {
                    uniqueInstance = new STNetworkInfo();
                }
            }
        }

        return uniqueInstance;
    }

    private String cookie;

    private final int queueCnt = 20;

    private BlockingQueue<HttpTask> queue = new ArrayBlockingQueue<HttpTask>(
            queueCnt);

    private Handler mainHandler;

    ProgressBar bar;

    private STNetworkInfo() {
        new Producer().start();
        // new Handler() binds to the looper of the thread running this constructor, so the first
        // getInstance call decides where callbacks run.
        mainHandler = new Handler();
    }

    public void addOperation(HttpTask task) {
        try {
            // put blocks the caller while all 20 slots are full.
            queue.put(task);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public String getCookie() {
        return cookie;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }
}
