package com.tms.sdk.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.norsania.mi.ocr.BitmapLruCache;
import com.norsania.mi.ocr.Logger3;
import com.norsania.mi.ocr.NotificationBuilderHelper;
import com.norsania.mi.ocr.PushMsg;
import com.norsania.mi.ocr.VolleyQueueHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide rich push (category "S"): shows the message's images ("img" of its contents) one at a time
 * in notification 235, with previous and next buttons that step through them. PushReceiver starts
 * it with ACTION_START; a tap on the notification (NotificationClickActivity) or ACTION_STOP stops it.
 */
public class NotificationSlideService extends PushRelayService {

    private static final int NOTIFICATION_ID = 235;

    private final List<String> imageUrls = new ArrayList<>();
    private Bundle extras;
    private int currentIndex;
    private boolean hasThumbnail;
    private boolean started;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        if (TextUtils.isEmpty(action) || intent.getExtras() == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        if ("NotificationSlideService.ACTION_START".equals(action)) {
            if (started) {
                // A slide is showing: stop it and hand the new message back to the receiver
                stopSelf();
                forwardToReceiver(getApplicationContext(), intent.getExtras());
                return START_NOT_STICKY;
            }
            extras = intent.getExtras();
            hasThumbnail = intent.getBooleanExtra("EXTRA_KEY_HAS_THUMBNAIL", false);
            parseImageList(new PushMsg(extras));
            if (imageUrls.isEmpty()) {
                stopSelf();
                return START_NOT_STICKY;
            }
            new PushReceiver().notifyAlert(getApplicationContext(), extras);
            started = true;
            currentIndex = 0;
            showSlide(true);
        } else if (started && "NotificationSlideService.ACTION_NEXT".equals(action)) {
            currentIndex = (currentIndex + 1) % imageUrls.size();
            showSlide(false);
        } else if (started && "NotificationSlideService.ACTION_PREV".equals(action)) {
            currentIndex = (currentIndex + imageUrls.size() - 1) % imageUrls.size();
            showSlide(false);
        } else {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        started = false;
        imageUrls.clear();
        stopForeground(true);
    }

    private void parseImageList(PushMsg pushMsg) {
        imageUrls.clear();
        if (TextUtils.isEmpty(pushMsg.contents)) {
            return;
        }
        try {
            JSONArray array = new JSONArray(new JSONObject(pushMsg.contents).getString("img"));
            for (int i = 0; i < array.length(); i++) {
                imageUrls.add(array.getString(i));
            }
        } catch (Exception e) {
            Logger3.e("NotificationSlideService img: " + e.getMessage());
        }
    }

    private void showSlide(final boolean isFirst) {
        final Context context = getApplicationContext();
        ImageLoader loader = new ImageLoader(VolleyQueueHolder.getInstance().getRequestQueueForApplication(), new BitmapLruCache());
        loader.get(imageUrls.get(currentIndex), new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger3.e("NotificationSlideService image " + currentIndex + ": " + error);
                if (isFirst) {
                    stopSelf();
                }
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response == null || response.getBitmap() == null || extras == null) {
                    return;
                }
                NotificationCompat.Builder builder = NotificationBuilderHelper.getInstance()
                        .createStyledNotification(context, extras, response.getBitmap(), hasThumbnail);
                builder.setOnlyAlertOnce(true);
                builder.addAction(0, "<", slideIntent(context, "NotificationSlideService.ACTION_PREV", 4));
                builder.addAction(0, ">", slideIntent(context, "NotificationSlideService.ACTION_NEXT", 5));
                if (isFirst) {
                    startForeground(NOTIFICATION_ID, builder.build());
                }
                ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
            }
        });
    }

    private PendingIntent slideIntent(Context context, String action, int requestCode) {
        Intent intent = new Intent(context, NotificationSlideService.class);
        intent.putExtras(extras);
        intent.setAction(action);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getService(context, requestCode, intent, flags);
    }
}
