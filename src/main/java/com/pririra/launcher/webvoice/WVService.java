/*
 * Runs a start-only service that, on each start command, shows itself in the foreground with a
 * notification and then passes the start intent to a new VoiceController wired to the service's
 * shared VoiceListener. The notification text is chosen in priority order: title and body from the
 * intent, else the primary and secondary values from SettingsReader, else fixed resource strings.
 * On API 26 and above a notification channel is created first. Below that, a channel-less builder
 * is used, and before Android N the heading goes into the content title instead of the subtext.
 * The other lifecycle callbacks log and defer to the superclass.
 */
package com.pririra.launcher.webvoice;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.norsania.mi.ocr.Logger;
import com.pririra.util.ResourceUtil;

import ocs.VoiceListener;
import ocs.DefaultVoiceListener;
import ocs.NotificationChannels;
import ocs.IntentData;
import ocs.SettingsReader;
import ocs.StringUtils;
import ocs.VoiceController;

/**
 * ============================================================================== <br>
 * WebVoice 실행 서비스
 * <p>
 * ==============================================================================
 */
public class WVService extends Service {

    /**
     * WebVoice 콜백 리스너
     */
    private VoiceListener voiceListener = new DefaultVoiceListener(this);

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        // No binder is given to clients, so the service is driven by start commands instead of
        // bindings.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Only logs the event; all teardown is left to the superclass.
        Logger.d(ResourceUtil.decode(""), VoiceController.decode(""));
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onRebind(android.content.Intent)
     */
    @Override
    public void onRebind(Intent intent) {
        Logger.d(ResourceUtil.decode(""), VoiceController.decode(""));
        super.onRebind(intent);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onStartCommand(android.content.Intent, int,
     * int)
     */

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(ResourceUtil.decode(""), VoiceController.decode(""));
        // From API 26 a notification needs a channel, and the Builder(Context, String) constructor
        // exists only from that level, so channel setup has to happen before the builder is made.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannels.prepare(this);
            // The builder below receives a separately decoded channel id, which has to name a
            // channel that exists once prepare and createChannel have run.
            final String CHANNEL_ID = ResourceUtil.decode("");
            NotificationChannels.createChannel(this, CHANNEL_ID);
            Notification.Builder builder = new Notification.Builder(this, VoiceController.decode(""));
            /* 잠금 화면에서 Notification 안 보이게. */
            builder.setVisibility(Notification.VISIBILITY_SECRET);

            // With START_STICKY the system may restart the service with a null intent, which is
            // handed to IntentData as is.
            IntentData intentData = new IntentData(intent);
            intentData.parse();
            String title = intentData.getTitle();
            String body = intentData.getBody();

            // Both values must be non-empty to be used; for example, title "X" with an empty body
            // falls through to the settings values instead.
            if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(body)) {
                builder.setSubText(title);
                builder.setContentText(body);
                builder.setStyle(new Notification.BigTextStyle().bigText(body));
            } else {
                SettingsReader reader = new SettingsReader(this);
                String primary = reader.getPrimary();
                String secondary = reader.getSecondary();
                if (!StringUtils.isEmpty(primary) && !StringUtils.isEmpty(secondary)) {
                    builder.setSubText(primary);
                    // The short text is a resource string, a decoded separator, the secondary
                    // value and a second resource string joined in that order; the expanded text
                    // below follows the same pattern with different identifier arguments and
                    // separator.
                    final String TEXT = getResources().getString(ResourceUtil.getIdentifier(this, ResourceUtil.decode(""), VoiceController.decode(""))) +
                            ResourceUtil.decode("") + secondary +
                            getResources().getString(ResourceUtil.getIdentifier(this, VoiceController.decode(""), ResourceUtil.decode("")));
                    builder.setContentText(TEXT);
                    final String BIGTEXT = getResources().getString(ResourceUtil.getIdentifier(this, VoiceController.decode(""), ResourceUtil.decode(""))) +
                            VoiceController.decode("") + secondary +
                            getResources().getString(ResourceUtil.getIdentifier(this, ResourceUtil.decode(""), VoiceController.decode("")));
                    builder.setStyle(new Notification.BigTextStyle().bigText(BIGTEXT));
                } else {
                    // Last fallback: heading, text and expanded text all come from resources, and
                    // getString throws Resources.NotFoundException if getIdentifier finds nothing
                    // and returns 0.
                    builder.setSubText(getResources().getString(ResourceUtil.getIdentifier(this, ResourceUtil.decode(""), VoiceController.decode(""))));
                    builder.setContentText(getResources().getString(ResourceUtil.getIdentifier(this, ResourceUtil.decode(""), VoiceController.decode(""))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceUtil.getIdentifier(this, ResourceUtil.decode(""), VoiceController.decode("")))));
                }
            }

            // A notification without a valid small icon is rejected, so startForeground would fail
            // if this identifier does not resolve.
            builder.setSmallIcon(ResourceUtil.getIdentifier(this, ResourceUtil.decode(""), VoiceController.decode("")));
            builder.setAutoCancel(true);
            // Because the same id is used on every call, a later start command replaces the
            // existing foreground notification rather than adding another.
            startForeground(3000, builder.build());
        } else {
            Notification.Builder builder = new Notification.Builder(this);
            /* 잠금 화면에서 Notification 안 보이게. */
            builder.setVisibility(Notification.VISIBILITY_SECRET);

            IntentData intentData = new IntentData(intent);
            intentData.parse();
            String title = intentData.getTitle();
            String body = intentData.getBody();

            if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(body)) {
                // On N and later the title goes into the subtext header, while older versions put
                // it in the content title.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setSubText(title);
                } else {
                    builder.setContentTitle(title);
                }
                builder.setContentText(body);
                builder.setStyle(new Notification.BigTextStyle().bigText(body));
            } else {
                SettingsReader reader = new SettingsReader(this);
                String primary = reader.getPrimary();
                String secondary = reader.getSecondary();
                if (!StringUtils.isEmpty(primary) && !StringUtils.isEmpty(secondary)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        builder.setSubText(primary);
                    } else {
                        builder.setContentTitle(primary);
                    }
                    final String TEXT = getResources().getString(ResourceUtil.getIdentifier(this, ResourceUtil.decode(""), VoiceController.decode(""))) +
                            ResourceUtil.decode("") + secondary +
                            getResources().getString(ResourceUtil.getIdentifier(this, VoiceController.decode(""), ResourceUtil.decode("")));
                    builder.setContentText(TEXT);
                    final String BIGTEXT = getResources().getString(ResourceUtil.getIdentifier(this, VoiceController.decode(""), ResourceUtil.decode(""))) +
                            VoiceController.decode("") + secondary +
                            getResources().getString(ResourceUtil.getIdentifier(this, ResourceUtil.decode(""), VoiceController.decode("")));
                    builder.setStyle(new Notification.BigTextStyle().bigText(BIGTEXT));
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        builder.setSubText(getResources().getString(ResourceUtil.getIdentifier(this, ResourceUtil.decode(""), VoiceController.decode(""))));
                    } else {
                        builder.setContentTitle(getResources().getString(ResourceUtil.getIdentifier(this, ResourceUtil.decode(""), VoiceController.decode(""))));
                    }
                    builder.setContentText(getResources().getString(ResourceUtil.getIdentifier(this, ResourceUtil.decode(""), VoiceController.decode(""))));
                    builder.setStyle(new Notification.BigTextStyle().bigText(getResources().getString(ResourceUtil.getIdentifier(this, ResourceUtil.decode(""), VoiceController.decode("")))));
                }
            }

            builder.setSmallIcon(ResourceUtil.getIdentifier(this, ResourceUtil.decode(""), VoiceController.decode("")));
            builder.setAutoCancel(true);
            startForeground(3000, builder.build());
        }

        // A new controller is created for each start command, but every one of them gets the same
        // listener instance held by the service, so any state in the listener carries across
        // commands.
        VoiceController controller = new VoiceController(this);
        controller.setListener(this.voiceListener);


        // The intent is handled only after startForeground, so the service is already in the
        // foreground when voice handling begins.
        controller.handle(intent);

        // If the process is killed, the system recreates the service and calls this method again,
        // which rebuilds the notification and runs handle on the redelivered, possibly null,
        // intent.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Called when the user removes the app's task; the service only logs and is not stopped
        // here.
        Logger.d(ResourceUtil.decode(""), VoiceController.decode(""));
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // The superclass default returns false, so the system does not call onRebind for later
        // binds.
        Logger.d(ResourceUtil.decode(""), VoiceController.decode(""));
        return super.onUnbind(intent);
    }
}
