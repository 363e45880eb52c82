/*
 * Plays a sequence of images from a push message as a frame-by-frame animation inside an expanded
 * foreground notification. onStartCommand parses the image URL list and the frame delay from the
 * message extras. It loads the first image with Volley, shows it as the foreground notification,
 * and then preloads the rest into bitmapCache. Taps on the notification come back as service
 * intents that toggle playback or stop the service. While playing, AnimationThread advances
 * currentIndex and posts numbered commands to UpdateHandler on the main thread, which redraws the
 * notification. imageUrls, bitmapCache and currentIndex are shared between the two threads, and
 * the thread reads the list and cache under the service's monitor.
 */
package com.tms.sdk.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norsania.mi.ocr.BitmapLruCache;
import com.norsania.mi.ocr.ColorProcessor;
import com.norsania.mi.ocr.Layouts;
import com.norsania.mi.ocr.Logger3;
import com.norsania.mi.ocr.NotificationBuilderHelper;
import com.norsania.mi.ocr.PushConfig;
import com.norsania.mi.ocr.PushMsg;
import com.norsania.mi.ocr.ViewIds2;
import com.norsania.mi.ocr.VolleyQueueHolder;
import com.norsania.mi.ocr.ApiClient2;
import androidx.core.app.NotificationCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationAnimatedService extends PushRelayService {

    /**
     * This is the current playback thread. startAnimation sets it and stopAnimation clears it;
     * clearing it also ends the thread's loop, because that loop tests this field.
     */
    private AnimationThread animateThread;

    /**
     * Holds the frame URLs in order, parsed from the message contents. onDestroy sets it to null,
     * and the thread and the handler test for that to stop.
     */
    private List<String> imageUrls;
    /**
     * Holds downloaded frames keyed by URL; a frame can be shown only once its URL has an entry
     * here.
     */
    private HashMap<String, Bitmap> bitmapCache;

    /**
     * Milliseconds between frames: at least 250, or 1000 when the value is absent or unparsable.
     */
    private long frameDelay;
    private final long defaultFrameDelay = 1000;

    /**
     * Index into imageUrls of the frame on screen; it wraps to 0 after the last frame.
     */
    private int currentIndex;
    /**
     * True while frames are meant to advance; it decides whether updateNotification shows the
     * pause view and its tap target.
     */
    private boolean playing;
    private boolean showPauseButton;

    /**
     * Taken from the EXTRA_KEY_HAS_THUMBNAIL extra and passed to every builder and large-icon
     * call.
     */
    private boolean hasThumbnail = false;

    /**
     * Extras of the message being shown; updateNotification adds darkModeOn to them and stores
     * them back here.
     */
    private Bundle extras;

    /**
     * Set by the first ACTION_START. A later ACTION_START while it is set forwards the new message
     * instead of replacing this one.
     */
    private boolean started = false;

    /**
     * Static, so every instance shares it, but it holds the service only weakly; onDestroy clears
     * it.
     */
    private static UpdateHandler updateHandler;
    private RequestQueue requestQueue;

    /**
     * Registered only on API 28, to redraw when night mode changes.
     */
    private ComponentCallbacks darkModeCallbacks;

    @Override
    public void onCreate() {
        super.onCreate();

        bitmapCache = new HashMap<>();
        imageUrls = new ArrayList<>();
        // Created in onCreate on the main thread, so its commands are handled there and not on the
        // animation thread.
        updateHandler = new UpdateHandler(this);
        playing = false;
        showPauseButton = true;
        currentIndex = 0;

        // A dedicated Volley queue for frame downloads; onDestroy cancels every request on it.
        requestQueue = VolleyQueueHolder.getInstance().getNewRequestQueue(4);
        requestQueue.start();

        sendBadgeResetBroadcast();
        registerDarkModeCallback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger3.d("NotificationAnimatedService onDestroy()");

        sendBadgeUpdateBroadcast();
        unregisterDarkModeCallback();

        // The thread is interrupted before the lists are cleared. Clearing runs under the same
        // monitor the thread uses, so a thread that is still running sees a null imageUrls and
        // returns.
        if (animateThread != null) {
            if (!animateThread.isInterrupted()) {
                animateThread.interrupt();
            }
            animateThread = null;
        }

        // Command 237 only removes pending 237 messages; the static field is then dropped.
        if (updateHandler != null) {
            updateHandler.sendEmptyMessage(237);
            updateHandler = null;
        }

        synchronized (this) {
            if (imageUrls != null) {
                imageUrls.clear();
                imageUrls = null;
            }

            if (bitmapCache != null) {
                bitmapCache.clear();
                bitmapCache = null;
            }
        }

        if (extras != null) {
            extras.clear();
            extras = null;
        }

        if (requestQueue != null) {
            // The filter accepts every request, so all pending image loads on this queue are
            // cancelled.
            requestQueue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });

            requestQueue = null;
        }

        playing = false;
        showPauseButton = false;

        started = false;

        // Removes the notification together with the foreground state.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Read for every action, including taps from the notification, whose intents carry the
        // same extras.
        hasThumbnail = intent.getBooleanExtra("EXTRA_KEY_HAS_THUMBNAIL", false);

        String action = intent.getAction();

        // An intent without an action or extras cannot describe a frame sequence, so the service
        // stops.
        if (TextUtils.isEmpty(action)) {
            stopSelf();
            return START_NOT_STICKY;
        }

        if (intent.getExtras() == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        extras = intent.getExtras();

        PushMsg pushMsg = new PushMsg(extras);

        // Every action reparses the list from the intent extras, refilling the same shared list
        // the thread reads.
        imageUrls = parseImageList(pushMsg);

        // With no URLs, for example when contents is empty or has no "img" array, the service
        // stops.
        if (imageUrls.size() == 0) {
            stopSelf();
            return START_NOT_STICKY;
        }

        frameDelay = parseFrameDelay(pushMsg.frameDelayTime);

        if ("NotificationAnimatedService.ACTION_START".equals(action)) {
            if (started) {
                // An animation is already running: stop it and hand the new message over
                stopSelf();

                super.forwardToReceiver(getApplicationContext(), extras);

                return START_NOT_STICKY;
            }

            // A fresh PushReceiver runs notifyAlert for this message before the animated
            // notification takes over.
            PushReceiver receiver = new PushReceiver();
            receiver.notifyAlert(getApplicationContext(), extras);

            started = true;

            // On API 26 and later, a base notification is put in the foreground at once, before
            // the first image has loaded.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showForegroundNotification(extras);
            }

            // The first frame is shown with isFirst set, which makes it the foreground
            // notification; the remaining images are requested only after it has arrived.
            currentIndex = 0;
            final String firstUrl = imageUrls.get(currentIndex);
            Bitmap firstBitmap = getCachedBitmap(firstUrl);

            if (firstBitmap == null) {
                // Each load gets a new in-memory cache and loader; the bitmap is kept in
                // bitmapCache instead.
                BitmapLruCache imageCache = new BitmapLruCache();
                final ImageLoader il = new ImageLoader(requestQueue, imageCache);
                final ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger3.e( "onErrorResponse:" + ApiClient2.getInstance(getApplicationContext()).getVolleyErrorMessage(error));
                        // If the first image fails, the whole service stops.
                        stopSelf();
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        // Volley's ImageLoader can call onResponse before the download finishes,
                        // with no bitmap; only a call that carries a bitmap is used.
                        if (response == null) {
                            return;
                        }
                        if (response.getBitmap() != null) {
                            Bitmap bitmap = response.getBitmap();
                            Logger3.d("action_start image 0 is cashed " + firstUrl);
                            cacheBitmap(firstUrl, bitmap);
                            updateNotification(bitmap, true, extras);
                            loadImages(imageUrls);

                        }
                    }
                };

                il.get(firstUrl, listener);

            } else {
                // When the first frame is already cached, no preload of the other images is
                // started here.
                updateNotification(firstBitmap, true, extras);
            }

        } else if ("NotificationAnimatedService.ACTION_PAUSE_OR_START".equals(action)) {
            // Pausing stops the thread and sends command 3, so the redraw shows the pause view
            // again. Resuming only starts a thread, which redraws on its first frame advance.
            if (playing) {
                playing = false;
                stopAnimation();
                sendCommand(updateHandler, 3);
            } else {
                playing = true;
                startAnimation();
            }

        } else {
            // ACTION_STOP and any other action end the service
            stopSelf();
        }

        return START_NOT_STICKY;
    }

    /**
     * Update notification.
     *
     * @param bitmap bitmap for notification
     */
    private void updateNotification(final Bitmap bitmap, final boolean isFirst, final Bundle extras) {
        final Context context = getApplicationContext();

        PushMsg pushMsg = new PushMsg(extras);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;

        // The style picks the builder. An empty style gives the custom text style, "F" the full
        // image style, "Y" the YouTube style, and any other value the styled notification.
        if (TextUtils.isEmpty(pushMsg.getStyle())) {
            builder = NotificationBuilderHelper.getInstance().createCustomTextStyle(context, extras, bitmap, true, hasThumbnail);

        } else if ("F".equals(pushMsg.getStyle())) {
            builder = NotificationBuilderHelper.getInstance().createFullImageStyle(context, extras, bitmap, true, hasThumbnail);

        } else if ("Y".equals(pushMsg.getStyle())) {
            builder = NotificationBuilderHelper.getInstance().createYoutubeStyle(context, extras, bitmap, true, hasThumbnail);

        } else {
            builder = NotificationBuilderHelper.getInstance().createStyledNotification(context, extras, bitmap, hasThumbnail);
        }

        int smallIcon = NotificationBuilderHelper.getInstance().getSmallIconRes(context);
        Bitmap largeIcon = NotificationBuilderHelper.getInstance().getLargeIconBitmap(context, bitmap, hasThumbnail);

        boolean hasColorized = NotificationBuilderHelper.getInstance().hasColorize(pushMsg);

        /* Color Colorized Notification */

        int themeColor = 0;
        int themeFontColor = 0;
        int bgColor = 0;
        int backgroundColor;

        // When colorized, ColorProcessor derives the colors from the current frame and the theme
        // color becomes the background. Otherwise the three theme values stay 0 and the background
        // comes from the helper.
        if (hasColorized) {
            ColorProcessor processor = new ColorProcessor(context, bitmap);
            themeColor = processor.getThemeColor();
            themeFontColor = processor.getThemeFontColor();
            bgColor = processor.getBgColor();
            backgroundColor = themeColor;

        } else {
            backgroundColor = NotificationBuilderHelper.getInstance().getBackgroundColor(context, hasColorized);
        }

        /* Expanded View */

        RemoteViews expand = buildExpandedViews();

        // When large icons are shown in the expanded view, the thumbnail setting picks between the
        // bitmap-based icon and the default one. Otherwise the icon chosen above is kept.
        if (PushConfig.isNotificationShowLargeIconWhenExpanded(context)) {
            if (PushConfig.isNotificationShowThumbnailWhenExpanded(context)) {
                largeIcon = NotificationBuilderHelper.getInstance().getLargeIconBitmap(context, bitmap, hasThumbnail);
            } else {
                largeIcon = NotificationBuilderHelper.getInstance().getDefaultLargeIcon(context);
            }
        }

        NotificationBuilderHelper.getInstance().bindContentViewsWithFlag(context, expand, pushMsg, smallIcon, largeIcon, hasColorized, backgroundColor, themeColor, themeFontColor, bgColor, true);

        NotificationBuilderHelper.getInstance().applyNightColors(context, expand);

        NotificationBuilderHelper.getInstance().applyImageScaleType(context, expand, bitmap);

        // While playing, the pause view is hidden and has no tap target. When stopped, it is
        // shown, and a tap sends ACTION_PAUSE_OR_START with the current extras back to this
        // service.
        if (playing) {
            showPauseButton = false;
            expand.setViewVisibility(ViewIds2.notification_imageview_pause, View.GONE);
        } else {
            showPauseButton = true;
            expand.setViewVisibility(ViewIds2.notification_imageview_pause, View.VISIBLE);

            Intent intent = new Intent(context, NotificationAnimatedService.class);
            intent.putExtras(extras);
            intent.setAction("NotificationAnimatedService.ACTION_PAUSE_OR_START");
            PendingIntent pendingIntent = PendingIntent.getService(context, 3, intent, getPendingIntentFlags());
            expand.setOnClickPendingIntent(ViewIds2.notification_relativelayout_pause, pendingIntent);
        }

        // The close button always gets an ACTION_STOP intent; request codes 2 and 3 keep it apart
        // from the pause intent.
        Intent intent = new Intent(context, NotificationAnimatedService.class);
        intent.putExtras(extras);
        intent.setAction("NotificationAnimatedService.ACTION_STOP");
        PendingIntent pendingIntent = PendingIntent.getService(context, 2, intent, getPendingIntentFlags());
        expand.setOnClickPendingIntent(ViewIds2.notification_relativelayout_close, pendingIntent);

        builder.setCustomBigContentView(expand);

        // Keeps repeated frame updates from alerting again.
        builder.setOnlyAlertOnce(true);

        // Only the first frame promotes the notification to the foreground; later frames replace
        // it under the same id, 236.
        if (isFirst) {
            startForeground(236, builder.build());
        }

        // Records the night mode this frame was drawn for, so the configuration callback can tell
        // when a redraw is needed.
        extras.putBoolean("darkModeOn", NotificationBuilderHelper.getInstance().isNightMode(context));

        this.extras = extras;

        notificationManager.notify(236, builder.build());
    }

    /**
     * Picks the expanded layout. The base layout is the default, and API 28 in night mode uses the
     * night variant. A target SDK of 31 or higher uses the v31 variant, which is checked last and
     * so wins over the night variant.
     */
    private RemoteViews buildExpandedViews() {
        RemoteViews expand = new RemoteViews(getPackageName(), Layouts.notification_animated_expanded);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            if (NotificationBuilderHelper.getInstance().isNightMode(getApplicationContext())) {
                expand = new RemoteViews(getPackageName(), Layouts.notification_animated_expanded_night);
            }
        }
        if (PushConfig.getTargetSdkVersion(getApplicationContext()) >= 31) {
            expand = new RemoteViews(getPackageName(), Layouts.notification_animated_expanded_v31);
        }

        return expand;
    }

    /**
     * Puts a base notification in the foreground and posts it under id 236, the same id that later
     * frames replace.
     */
    private void showForegroundNotification(final Bundle extras) {
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder = NotificationBuilderHelper.getInstance().createBaseBuilder(getApplicationContext(), extras, true);
        builder.setOnlyAlertOnce(true);
        startForeground(236, builder.build());
        nm.notify(236, builder.build());
    }

    /**
     * Stops any running thread first, so only one thread advances frames.
     */
    private void startAnimation() {
        stopAnimation();

        animateThread = new AnimationThread(updateHandler);
        animateThread.start();

        Logger3.i("animateThread is started");
    }

    /**
     * Interrupting wakes the thread from its sleep so it posts command 4; clearing the field also
     * ends its loop.
     */
    private void stopAnimation() {
        if (animateThread == null) {
            return;
        }

        if (!animateThread.isInterrupted()) {
            animateThread.interrupt();
        }

        animateThread = null;
    }

    /**
     * The command number goes in what; UpdateHandler handles 1, 3, 4 and 237.
     */
    private void sendCommand(Handler handler, int cmd) {
        Message msg = handler.obtainMessage();
        msg.what = cmd;
        handler.sendMessage(msg);
    }

    /**
     * FLAG_UPDATE_CURRENT lets a new intent replace the extras of an existing PendingIntent with
     * the same request code. From API 30, the intents are also marked immutable.
     */
    private int getPendingIntentFlags() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        }

        return flags;
    }

    /**
     * Advances and wraps; with 3 images the index goes 0 → 1 → 2 → 0.
     */
    private int nextIndex() {
        if (++currentIndex >= imageUrls.size()) {
            currentIndex = 0;
        }
        return currentIndex;
    }

    /**
     * Examples: "600" gives 600, "100" or "-5" gives 250, and "abc" or an empty value gives 1000.
     */
    private long parseFrameDelay(String frameDelayTime) {
        long frameDelay = defaultFrameDelay;

        if (!TextUtils.isEmpty(frameDelayTime)) {
            try {
                frameDelay = Long.parseLong(frameDelayTime);

                if (frameDelay < 250) {
                    frameDelay = 250;
                }

                Logger3.i("getFrameDelayTime : " + frameDelay);
            } catch (Exception e) {
                frameDelay = defaultFrameDelay;
            }
        }

        return frameDelay;
    }

    /**
     * Synchronized with the thread's reads, since it clears and refills the shared list. contents
     * must be a JSON object whose "img" value is a JSON array string; {"img":"[\"a\",\"b\"]"}
     * gives [a, b].
     */
    private synchronized List<String> parseImageList(PushMsg pushMsg) {

        if (imageUrls == null) {
            imageUrls = new ArrayList<String>();
        }

        imageUrls.clear();

        String contents = pushMsg.contents;
        if (TextUtils.isEmpty(contents)) {
            return imageUrls;
        }

        try {
            JSONObject jObj = new JSONObject(contents);
            String urlStr = jObj.getString("img");

            if (!TextUtils.isEmpty(urlStr)) {

                JSONArray array = new JSONArray(urlStr);

                if (array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        imageUrls.add(array.getString(i));
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return imageUrls;
    }

    /**
     * Requests every non-empty URL not yet cached, and each response is cached. A failure is only
     * logged, so that frame stays missing and the thread's inner loop skips it.
     */
    private void loadImages(final List<String> imageUrls) {
        for (int j = 0; j < imageUrls.size(); j++) {

            final String urlStr = imageUrls.get(j);

            if (!TextUtils.isEmpty(urlStr)) {

                if (!bitmapCache.containsKey(urlStr)) {

                    // Kept only for the log line.
                    final int index = j;

                    BitmapLruCache imageCache = new BitmapLruCache();

                    ImageLoader il = new ImageLoader(requestQueue, imageCache);
                    ImageLoader.ImageListener listener = new ImageLoader.ImageListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Logger3.e( "onErrorResponse:" + ApiClient2.getInstance(getApplicationContext()).getVolleyErrorMessage(error));
                        }

                        @Override
                        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                            if (response == null) {
                                return;
                            }
                            if (response.getBitmap() != null) {
                                Bitmap bitmap = response.getBitmap();
                                Logger3.d("requestImageList() image " + index + " loading is complete " + urlStr);
                                cacheBitmap(urlStr, bitmap);
                            }
                        }
                    };
                    il.get(urlStr, listener);
                }
            }
        }
    }

    /**
     * Synchronized with the thread's reads, because Volley delivers responses on the main thread
     * while the animation thread reads the cache.
     */
    private synchronized void cacheBitmap(String urlStr, Bitmap bitmap) {
        bitmapCache.put(urlStr, bitmap);
    }

    /**
     * Returns null after onDestroy has dropped the cache, or for a URL that has not loaded yet.
     */
    private Bitmap getCachedBitmap(String urlStr) {
        if (bitmapCache == null) {
            return null;
        }

        if (bitmapCache.containsKey(urlStr)) {
            return bitmapCache.get(urlStr);
        }

        return null;
    }

    /**
     * Creation sends a badge action of type 5 to PushReceiver; destruction sends type 1 with the
     * current extras.
     */
    private void sendBadgeResetBroadcast() {
        Intent intent = new Intent(getApplicationContext(), PushReceiver.class);
        intent.setAction("pushreceiver.badge.action");
        intent.putExtra("pushreceiver.badge.type", 5);
        sendBroadcast(intent);
    }

    private void sendBadgeUpdateBroadcast() {
        Intent intent = new Intent(getApplicationContext(), PushReceiver.class);
        intent.setAction("pushreceiver.badge.action");
        intent.putExtra("pushreceiver.badge.type", 1);
        if (extras != null) {
            intent.putExtras(extras);
        }
        sendBroadcast(intent);
    }

    /**
     * Only API 28 registers the callback, the same version on which buildExpandedViews picks a
     * night layout.
     */
    private void registerDarkModeCallback() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            darkModeCallbacks = createDarkModeCallbacks();
            registerComponentCallbacks(darkModeCallbacks);
        }
    }

    private void unregisterDarkModeCallback() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            // Any failure while unregistering is ignored.
            try{
                if (darkModeCallbacks != null) {
                    unregisterComponentCallbacks(darkModeCallbacks);
                    darkModeCallbacks = null;
                }

            }catch (Exception e){}
        }
    }

    private ComponentCallbacks createDarkModeCallbacks() {
        ComponentCallbacks componentCallbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                // Redraws the current frame only when its bitmap is cached and night mode now
                // differs from the darkModeOn value stored by the last draw.
                if(imageUrls != null) {
                    String urlStr = imageUrls.get(currentIndex);
                    if (!TextUtils.isEmpty(urlStr)) {
                        Bitmap bitmap = getCachedBitmap(urlStr);

                        if (bitmap != null && extras != null) {
                            boolean isDarkMode = extras.getBoolean("darkModeOn");
                            if (NotificationBuilderHelper.getInstance().isNightMode(getApplicationContext()) != isDarkMode) {
                                Logger3.d("refresh notification for darkMode");
                                updateNotification(bitmap, false, extras);
                            }
                        }
                    }
                }
            }

            @Override
            public void onLowMemory() {

            }
        };

        return componentCallbacks;
    }

    /**
     * Advances frames until it is interrupted, the field is cleared, or the sequence wraps back to
     * the first image.
     */
    class AnimationThread extends Thread {
        private UpdateHandler handler;

        public AnimationThread(UpdateHandler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();

            try {
                while (animateThread != null && !animateThread.isInterrupted()) {

                    Bitmap bitmap;

                    // Skips frames whose bitmaps have not arrived. It runs under the service
                    // monitor so that onDestroy's clearing is seen, and it returns once the list
                    // is gone.
                    do {
                        synchronized (NotificationAnimatedService.this) {
                            if (imageUrls == null || imageUrls.isEmpty()) {
                                return;
                            }
                            currentIndex = nextIndex();
                            String urlStr = imageUrls.get(currentIndex);
                            bitmap = getCachedBitmap(urlStr);
                        }
                    } while (bitmap == null);

                    // Reaching index 0 again ends one pass: playback stops, command 3 redraws
                    // frame 0 with the pause view, and the thread returns without command 4. With
                    // 3 cached images starting at 0, frames 1 and 2 are shown, then it stops at 0.
                    if (currentIndex == 0) {
                        playing = false;
                        sendCommand(handler, 3);
                        this.interrupt();
                        return;
                    }

                    // Command 1 redraws the new frame, then the thread waits frameDelay
                    // milliseconds.
                    sendCommand(handler, 1);
                    Thread.sleep(frameDelay);
                }

            } catch (InterruptedException e) {
                // An interrupt during the sleep lands here, and command 4 lets the main thread
                // reset playback and reload missing images.
                Logger3.i("animateThread is stopped");
                sendCommand(handler, 4);
            }
        }
    }

    /**
     * Turns commands into notification changes on the main thread. The WeakReference means a
     * queued message never keeps a destroyed service alive; once the service is collected,
     * messages do nothing.
     */
    static class UpdateHandler extends Handler {
        private final WeakReference<NotificationAnimatedService> serviceRef;

        public UpdateHandler(NotificationAnimatedService service) {
            serviceRef = new WeakReference<NotificationAnimatedService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            NotificationAnimatedService service = serviceRef.get();

            // Also returns after onDestroy has dropped the list or the cache.
            if (service == null || service.imageUrls == null || service.bitmapCache == null) {
                return;
            }

            String urlStr = service.imageUrls.get(service.currentIndex);

            int command = msg.what;

            Logger3.d("UpdateNotificationHandler " + service.currentIndex + " command : " + command + " url : " + urlStr);

            // Commands 1 and 3 redraw the current frame. Command 4 marks playback stopped and,
            // when fewer bitmaps are cached than there are URLs, requests the missing ones again.
            // Command 237 clears any remaining 237 messages.
            switch (command) {
                case 1:
                case 3:
                    Bitmap bitmap = service.getCachedBitmap(urlStr);
                    service.updateNotification(bitmap, false, service.extras);
                    break;

                case 4:
                    service.playing = false;
                    service.stopAnimation();
                    if (service.imageUrls.size() != service.bitmapCache.size()) {
                        service.loadImages(service.imageUrls);
                    }
                    break;

                case 237:
                    removeMessages(237);
                    break;
            }
        }
    }
}
