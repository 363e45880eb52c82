package com.cyvera.mugsmart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvera.mainlib.view.MainView;
import com.norsania.mi.ocr.MenuNode;
import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.ViewIds2;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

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

    /** Trades code at price on the server, again and again, until done holds or 20 seconds pass. */
    public static boolean trade(TradeServer server, String code, int price, BooleanSupplier done) throws InterruptedException {
        return runUntil(() -> {
            try {
                server.market.trade(code, price, 10);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
            return done.getAsBoolean();
        }, 20);
    }

    /**
     * Opens screenNo as a user does: the bottom bar's 관심종목 (its tab of the main menu holds the search and
     * trading screens), the full menu, the screen's row.
     */
    public static void openFromMenu(MainView main, String screenNo) throws InterruptedException {
        ArrayList<View> items = new ArrayList<>();
        main.findViewsWithText(items, "관심종목", View.FIND_VIEWS_WITH_TEXT);
        View item = items.get(items.size() - 1);
        while (!item.isClickable() && item.getParent() instanceof View)
            item = (View) item.getParent();
        item.performClick();
        runUntil(() -> false, 1);
        chooseFromMenu(main, screenNo);
    }

    /** Taps screenNo's row in the full menu, which lists the tab of the screen showing. */
    public static void chooseFromMenu(MainView main, String screenNo) throws InterruptedException {
        main.findViewById(ViewIds2.view_main_usermenu_all).performClick();
        runUntil(() -> false, 1);
        ListView menu = find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), ListView.class);
        int row = 0;
        while (!screenNo.equals(((MenuNode) menu.getAdapter().getItem(row)).m_infoMenu.m_strScreenNo))
            row++;
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        runUntil(() -> false, 2);
    }

    /** The first view of the type in v's tree, or null. */
    public static <T> T find(View v, Class<T> type) {
        return find(v, type, t -> true);
    }

    /** The first view of the type in v's tree that passes test, or null. */
    public static <T> T find(View v, Class<T> type, Predicate<? super T> test) {
        if (type.isInstance(v) && test.test(type.cast(v))) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type, test);
            if (found != null) return found;
        }
        return null;
    }

    /** The user's tap at the middle of view, through the window, a second after the last. */
    public static void tap(Activity activity, Object view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View v = (View) view;
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = activity.getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Stores the test certificate cert and its key (null: none) from /certs as user's in the NPKI
     * folder npki; the user's folder.
     */
    public static File storeCertificate(File npki, String user, String cert, String key) throws IOException {
        File dir = new File(npki, "yessign/USER/" + user);
        dir.mkdirs();
        for (String[] f : new String[][] {{cert, "signCert.der"}, {key, "signPri.key"}})
            if (f[0] != null)
                try (InputStream in = StandIn.class.getResourceAsStream("/certs/" + f[0])) {
                    Files.copy(in, new File(dir, f[1]).toPath());
                }
        return dir;
    }

    /** Draws root's tree into a PNG file. */
    public static void shot(View root, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private StandIn() {
    }
}
