/*
 * Checks whether notifications can be shown, and sets up the channel group and channels they post
 * to on Android 8.0 (API 26) and later. Both areNotificationEnabled overloads answer in layers: a
 * null context gives false and below API 26 the answer is true. Otherwise they check the app-wide
 * switch, then, in the overload that takes an id, the matching channel's importance, then from API
 * 28 the group's blocked state. createChannel first removes channels by fixed ids and makes sure
 * the group exists through createChannelGroup. It then creates whichever channels the given id
 * selects, if the manager does not already have them.
 */
package com.norsania.mi.ocr;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;

import java.util.List;

public class NotificationHelper {
   /**
    * Fixed integer ids spaced 1000 apart; none of the methods in this class reads them.
    */
   public static final int VDL_NOTIFICATION_ID = 1000;
   public static final int TV_NOTIFICATION_ID = 2000;
   public static final int WV_NOTIFICATION_ID = 3000;
   public static final int WVB_NOTIFICATION_ID = 4000;
   public static final int IPP_NOTIFICATION_ID = 5000;
   public static final int IPE_NOTIFICATION_ID = 6000;
   /**
    * Group and channel id strings are produced once, at class initialisation, by StringDecoder;
    * the methods below decode their ids again at each call instead of reading these fields.
    */
   public static final String CHANNEL_GROUP_ID = StringDecoder.instance.decode("");
   public static final String VDL_CHANNEL_ID = StringDecoder.instance.decode("");
   public static final String TV_CHANNEL_ID = StringDecoder.instance.decode("");
   public static final String WV_CHANNEL_ID = StringDecoder.instance.decode("");
   public static final String WVB_CHANNEL_ID = StringDecoder.instance.decode("");
   public static final String IPE_CHANNEL_ID = StringDecoder.instance.decode("");
   public static final String IPP_CHANNEL_ID = StringDecoder.instance.decode("");

   /**
    * Answers for the app as a whole: true below API 26, where channels do not exist. From API 26
    * it returns false when the app's notifications are switched off, and from API 28 also when the
    * group is missing or blocked. For example, API 27 with notifications on gives true without
    * looking at the group.
    */
   public static boolean areNotificationEnabled(Context context) {
      if (context == null) {
         return false;
      } else if (Build.VERSION.SDK_INT < 26) {
         return true;
      } else {
         NotificationManager manager = (NotificationManager)context.getSystemService(StringDecoder.instance.decode(""));
         if (!manager.areNotificationsEnabled()) {
            return false;
         } else if (Build.VERSION.SDK_INT < 28) {
            return true;
         } else {
            // getNotificationChannelGroup(String) and NotificationChannelGroup.isBlocked exist
            // only from API 28, which is why the group is checked only past this version gate.
            NotificationChannelGroup channelGroup = manager.getNotificationChannelGroup(StringDecoder.instance.decode(""));
            // A group that was never created counts as disabled, so createChannelGroup must have
            // run before this can return true.
            if (channelGroup == null) {
               return false;
            } else {
               return !channelGroup.isBlocked();
            }
         }
      }
   }

   /**
    * Follows the same layered check as the one-argument overload, but for one channel. The id is
    * matched against six decoded ids, the last one case-insensitively, and each match selects a
    * channel fetched from the manager. An id that matches none, or whose channel has not been
    * created yet, gives false from API 26 on.
    */
   public static boolean areNotificationEnabled(Context context, String channelId) {
      if (context == null) {
         return false;
      } else if (Build.VERSION.SDK_INT < 26) {
         return true;
      } else {
         NotificationManager manager = (NotificationManager)context.getSystemService(StringDecoder.instance.decode(""));
         if (!manager.areNotificationsEnabled()) {
            return false;
         } else {
            NotificationChannel notificationChannel = null;
            // The comparison is written decoded.equals(channelId), so a null channelId matches no
            // branch and ends in false instead of throwing.
            if (StringDecoder.instance.decode("").equals(channelId)) {
               notificationChannel = manager.getNotificationChannel(StringDecoder.instance.decode(""));
            } else if (StringDecoder.instance.decode("").equals(channelId)) {
               notificationChannel = manager.getNotificationChannel(StringDecoder.instance.decode(""));
            } else if (StringDecoder.instance.decode("").equals(channelId)) {
               notificationChannel = manager.getNotificationChannel(StringDecoder.instance.decode(""));
            } else if (StringDecoder.instance.decode("").equals(channelId)) {
               notificationChannel = manager.getNotificationChannel(StringDecoder.instance.decode(""));
            } else if (StringDecoder.instance.decode("").equals(channelId)) {
               notificationChannel = manager.getNotificationChannel(StringDecoder.instance.decode(""));
            } else if (StringDecoder.instance.decode("").equalsIgnoreCase(channelId)) {
               notificationChannel = manager.getNotificationChannel(StringDecoder.instance.decode(""));
            }

            if (notificationChannel == null) {
               return false;
            } else if (notificationChannel.getImportance() == 0) {
               return false;
            } else if (Build.VERSION.SDK_INT < 28) {
               return true;
            } else {
               NotificationChannelGroup channelGroup = manager.getNotificationChannelGroup(StringDecoder.instance.decode(""));
               if (channelGroup == null) {
                  return false;
               } else {
                  return !channelGroup.isBlocked();
               }
            }
         }
      }
   }

   // Removes obsolete channels, makes sure the group exists and creates the channels for the given id if missing.
   public static void createChannel(Context context, String channelId) {
      // A null context or a device below API 26 makes the whole call do nothing.
      if (context != null) {
         if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager)context.getSystemService(StringDecoder.instance.decode(""));
            // Because of this lookup, the first deleteNotificationChannel runs only for a channel
            // that is present; the second deletion runs on every call.
            NotificationChannel channelFromO = manager.getNotificationChannel(StringDecoder.instance.decode(""));
            if (channelFromO != null) {
               manager.deleteNotificationChannel(StringDecoder.instance.decode(""));
            }

            manager.deleteNotificationChannel(StringDecoder.instance.decode(""));
            int i;
            // Below API 28 there is no single-group getter, so the loop scans
            // getNotificationChannelGroups for a matching id. It calls createChannelGroup only
            // when it walks off the end, and a match breaks out without creating anything. For
            // example, three groups with no match leave i at 3, which equals size and triggers
            // creation.
            if (Build.VERSION.SDK_INT < 28) {
               List<NotificationChannelGroup> channelGroups = manager.getNotificationChannelGroups();
               i = 0;

               while(true) {
                  if (i >= channelGroups.size()) {
                     createChannelGroup(context);
                     break;
                  }

                  if (StringDecoder.instance.decode("").equals(channelGroups.get(i).getId())) {
                     break;
                  }

                  ++i;
               }
            } else if (manager.getNotificationChannelGroup(StringDecoder.instance.decode("")) == null) {
               createChannelGroup(context);
            }

            // Reused for each channel built below; every branch creates a channel only when the
            // manager does not already have it, so repeated calls do not rebuild existing
            // channels.
            NotificationChannel newONotificationChannel;
            // This branch sets up two channels for one id. One uses importance 4 (IMPORTANCE_HIGH)
            // with vibration, lights and the default notification sound. The other uses importance
            // 2 (IMPORTANCE_LOW) and is silent, unlit and hidden on a secure lock screen.
            if (StringDecoder.instance.decode("").equals(channelId)) {
               if (manager.getNotificationChannel(StringDecoder.instance.decode("")) == null) {
                  NotificationSupport.noOp();
                  // The settings after setLockscreenVisibility take effect over the earlier ones:
                  // lights end enabled, and the sound ends as RingtoneManager.getDefaultUri(2),
                  // TYPE_NOTIFICATION, with null audio attributes. Only these final values reach
                  // createNotificationChannel.
                  newONotificationChannel = NotificationChannelFactory.create(StringDecoder.instance.decode(""), StringDecoder.instance.decode(""), 4);
                  newONotificationChannel.setGroup(StringDecoder.instance.decode(""));
                  newONotificationChannel.setDescription(StringDecoder.instance.decode(""));
                  newONotificationChannel.enableVibration(true);
                  newONotificationChannel.enableLights(false);
                  newONotificationChannel.setSound(null, null);
                  newONotificationChannel.setShowBadge(false);
                  // Visibility 1 is Notification.VISIBILITY_PUBLIC, so the full content shows on
                  // the lock screen.
                  newONotificationChannel.setLockscreenVisibility(1);
                  newONotificationChannel.setImportance(4);
                  newONotificationChannel.enableVibration(true);
                  newONotificationChannel.enableLights(true);
                  newONotificationChannel.setSound(RingtoneManager.getDefaultUri(2), null);
                  manager.createNotificationChannel(newONotificationChannel);
                  // The debug log is written only when a channel was actually created in this
                  // call.
                  Logger.d(StringDecoder.instance.decode(""), StringDecoder.instance.decode(""));
               }

               if (manager.getNotificationChannel(StringDecoder.instance.decode("")) == null) {
                  NotificationSupport.noOp();
                  // Importance 2 is IMPORTANCE_LOW, which shows notifications without sound; the
                  // calls below also turn off lights, vibration, sound and the badge.
                  newONotificationChannel = NotificationChannelFactory.create(StringDecoder.instance.decode(""), StringDecoder.instance.decode(""), 2);
                  newONotificationChannel.setGroup(StringDecoder.instance.decode(""));
                  newONotificationChannel.setDescription(StringDecoder.instance.decode(""));
                  newONotificationChannel.enableLights(false);
                  newONotificationChannel.enableVibration(false);
                  newONotificationChannel.setSound(null, null);
                  newONotificationChannel.setShowBadge(false);
                  // Visibility -1 is Notification.VISIBILITY_SECRET, which hides the notification
                  // on a secure lock screen.
                  newONotificationChannel.setLockscreenVisibility(-1);
                  manager.createNotificationChannel(newONotificationChannel);
                  Logger.d(StringDecoder.instance.decode(""), StringDecoder.instance.decode(""));
               }
            } else if (StringDecoder.instance.decode("").equals(channelId)) {
               if (manager.getNotificationChannel(StringDecoder.instance.decode("")) == null) {
                  NotificationSupport.noOp();
                  newONotificationChannel = NotificationChannelFactory.create(StringDecoder.instance.decode(""), StringDecoder.instance.decode(""), 4);
                  newONotificationChannel.setGroup(StringDecoder.instance.decode(""));
                  newONotificationChannel.setDescription(StringDecoder.instance.decode(""));
                  newONotificationChannel.enableVibration(true);
                  newONotificationChannel.enableLights(false);
                  newONotificationChannel.setSound(null, null);
                  newONotificationChannel.setShowBadge(false);
                  newONotificationChannel.setLockscreenVisibility(1);
                  newONotificationChannel.setImportance(4);
                  newONotificationChannel.enableVibration(true);
                  newONotificationChannel.enableLights(true);
                  newONotificationChannel.setSound(RingtoneManager.getDefaultUri(2), null);
                  manager.createNotificationChannel(newONotificationChannel);
                  Logger.d(StringDecoder.instance.decode(""), StringDecoder.instance.decode(""));
               }
            } else if (StringDecoder.instance.decode("").equals(channelId)) {
               // Uses the same low-importance, silent, lock-screen-secret settings as the second
               // channel of the first branch.
               if (manager.getNotificationChannel(StringDecoder.instance.decode("")) == null) {
                  NotificationSupport.noOp();
                  newONotificationChannel = NotificationChannelFactory.create(StringDecoder.instance.decode(""), StringDecoder.instance.decode(""), 2);
                  newONotificationChannel.setGroup(StringDecoder.instance.decode(""));
                  newONotificationChannel.setDescription(StringDecoder.instance.decode(""));
                  newONotificationChannel.enableLights(false);
                  newONotificationChannel.enableVibration(false);
                  newONotificationChannel.setSound(null, null);
                  newONotificationChannel.setShowBadge(false);
                  newONotificationChannel.setLockscreenVisibility(-1);
                  manager.createNotificationChannel(newONotificationChannel);
                  Logger.d(StringDecoder.instance.decode(""), StringDecoder.instance.decode(""));
               }
            } else if (StringDecoder.instance.decode("").equals(channelId)) {
               // Uses the same low-importance settings again, differing only in the decoded id,
               // name and description.
               if (manager.getNotificationChannel(StringDecoder.instance.decode("")) == null) {
                  NotificationSupport.noOp();
                  newONotificationChannel = NotificationChannelFactory.create(StringDecoder.instance.decode(""), StringDecoder.instance.decode(""), 2);
                  newONotificationChannel.setGroup(StringDecoder.instance.decode(""));
                  newONotificationChannel.setDescription(StringDecoder.instance.decode(""));
                  newONotificationChannel.enableLights(false);
                  newONotificationChannel.enableVibration(false);
                  newONotificationChannel.setSound(null, null);
                  newONotificationChannel.setShowBadge(false);
                  newONotificationChannel.setLockscreenVisibility(-1);
                  manager.createNotificationChannel(newONotificationChannel);
                  Logger.d(StringDecoder.instance.decode(""), StringDecoder.instance.decode(""));
               }
            } else if (StringDecoder.instance.decode("").equals(channelId) && manager.getNotificationChannel(StringDecoder.instance.decode("")) == null) {
               NotificationSupport.noOp();
               newONotificationChannel = NotificationChannelFactory.create(StringDecoder.instance.decode(""), StringDecoder.instance.decode(""), 4);
               newONotificationChannel.setGroup(StringDecoder.instance.decode(""));
               newONotificationChannel.setDescription(StringDecoder.instance.decode(""));
               newONotificationChannel.enableVibration(true);
               newONotificationChannel.enableLights(false);
               newONotificationChannel.setSound(null, null);
               newONotificationChannel.setShowBadge(false);
               newONotificationChannel.setLockscreenVisibility(1);
               newONotificationChannel.setImportance(4);
               newONotificationChannel.enableVibration(true);
               newONotificationChannel.enableLights(true);
               newONotificationChannel.setSound(RingtoneManager.getDefaultUri(2), null);
               manager.createNotificationChannel(newONotificationChannel);
               Logger.d(StringDecoder.instance.decode(""), StringDecoder.instance.decode(""));
            }

         }
      }
   }

   /**
    * Creates the group on API 26 and later without checking whether it exists; createChannel calls
    * this only after finding the group absent. NotificationGroupFactory builds the
    * NotificationChannelGroup from two decoded strings.
    */
   public static void createChannelGroup(Context context) {
      NotificationChannelGroup newONotificationChannelGroup;
      if (context != null) {
         if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager)context.getSystemService(StringDecoder.instance.decode(""));
            NotificationGroupSupport.noOp();
            newONotificationChannelGroup = NotificationGroupFactory.create(StringDecoder.instance.decode(""), StringDecoder.instance.decode(""));
            manager.createNotificationChannelGroup(newONotificationChannelGroup);
            Logger.d(StringDecoder.instance.decode(""), StringDecoder.instance.decode(""));
         }
      }
   }
}
