package com.cyvera.mugsmart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.norsania.mi.ocr.StorageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import tradeserver.TradeServer;

/**
 * The harness's part of a start: the device's ANDROID_ID and mounted storage, the stand-in trading server on a free
 * port of this machine serving folder, and the device's system/connect.dat pointing the app at it.
 * The app's log goes to the console.
 */
public final class StandIn {

    public static TradeServer start(File folder) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowLog.stream = System.out;
        TradeServer server = new TradeServer(0, folder);
        try (OutputStream out = StorageManager.getInstance(app).getOutputStreamFromSD("system/connect.dat")) {
            out.write(("CONN_IP=127.0.0.1\nCONN_PORT=" + server.getPort() + "\n").getBytes(StandardCharsets.ISO_8859_1));
        }
        return server;
    }

    /** Runs the main looper, as the device would, until done holds or the seconds pass. */
    public static boolean runUntil(BooleanSupplier done, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return true;
            Thread.sleep(10);
        }
        return false;
    }

    private StandIn() {
    }
}
