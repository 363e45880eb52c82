/*
 * Gathers notification channel and display options through the nested Builder and freezes them
 * into an object that has only getters. The create method hands the builder to the constructor,
 * which copies each builder field once, and the getters return those copies. Many options pair a
 * value with a ...Set flag that its builder setter raises, so a false flag marks a constructor
 * default rather than an explicit choice, even when the two values are equal. Expanded-image
 * options are kept as enum ordinals, and do-not-disturb bounds as four-digit hhmm strings. To
 * change an option, build a new instance, since the built object has no setters.
 */
package com.norsania.mi.ocr;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

public class NotificationChannelConfig  {

    /**
     * Numeric options: the builder starts smallIcon, largeIcon and sound at -1 and color at 0,
     * while imageScaleType, paddingType and ratioType hold enum ordinals, so reading them back
     * means indexing the enum's values() array.
     */
    private int color;
    private int sound;
    private int largeIcon;
    private int smallIcon;
    private int importance;
    private int priority;
    private int imageScaleType;
    private int paddingType;
    private int ratioType;

    /**
     * Boolean options whose defaults come from the Builder constructor rather than from Java's
     * false; for example vibrate and ring start true.
     */
    private boolean vibrate;
    private boolean stackable;
    private boolean ring;
    private boolean wakeLockScreen;
    private boolean expandable;
    private boolean useCustomLayout;
    private boolean groupable;
    private boolean showPopupActivity;
    private boolean showPopupActivityWhenForeground;
    private boolean canModifyChannelByUser;

    /**
     * Each flag records that a builder setter for the matching option ran; setColor can also lower
     * colorSet again when it rejects a color.
     */
    private boolean colorSet;
    private boolean soundSet;
    private boolean largeIconSet;
    private boolean smallIconSet;
    private boolean importanceSet;
    private boolean prioritySet;
    private boolean imageScaleTypeSet;
    private boolean paddingTypeSet;
    private boolean ratioTypeSet;
    private boolean stackableSet;
    private boolean vibrateSet;
    private boolean ringSet;
    private boolean wakeLockScreenSet;
    private boolean expandableSet;
    private boolean useCustomLayoutSet;
    /**
     * Raised by both click-activity setters, whichever back-stack choice they store.
     */
    private boolean useBackStackForClickActivitySet;
    private boolean groupableSet;
    private boolean showPopupActivitySet;
    private boolean showPopupActivityWhenForegroundSet;
    private boolean canModifyChannelByUserSet;

    /**
     * The doNotDisturb switch is independent of the time strings below, so the mode can be on
     * while both times are null.
     */
    private boolean doNotDisturb;
    private boolean colorized;
    private boolean showThumbnail;
    private boolean showThumbnailWhenExpanded;
    private boolean showLargeIconWhenExpanded;

    private boolean doNotDisturbSet;
    private boolean colorizedSet;
    private boolean showThumbnailSet;
    private boolean showThumbnailWhenExpandedSet;
    private boolean showLargeIconWhenExpandedSet;

    /**
     * Class values are only stored here, never instantiated; each receiver class is paired with an
     * action string set by the same builder call.
     */
    private Class popupActivity;
    private String channelId;
    private String channelName;
    private String channelDescription;
    /**
     * Muted name and description are written only through their deprecated builder setters.
     */
    private String channelMutedName;
    private String channelMutedDescription;
    private String clickListenerAction;
    private String indicatorForExpand;
    private Class clickListenerReceiver;
    private String eventListenerAction;
    private Class eventListenerReceiver;
    private String interceptorAction;
    private Class interceptorReceiver;
    /**
     * Four-digit hhmm strings such as "2230", or null when no time was set or the bounds check
     * rejected it.
     */
    private String doNotDisturbStartTime;
    private String doNotDisturbEndTime;
    private String clickActivityAction;

    /**
     * Bitmap alternative to the largeIcon resource id; it has no ...Set flag, so null is the only
     * sign that none was given.
     */
    private Bitmap largeIconBitmap;
    private Class clickActivityClass;
    /**
     * True only after setActivityToMoveWhenClickWithBackStack; setActivityToMoveWhenClick stores
     * false and still raises the Set flag.
     */
    private boolean useBackStackForClickActivity;


    /**
     * Copies each builder field in one pass; reference fields such as the bitmap are shared, not
     * cloned, and later builder changes do not reach this object.
     */
    public NotificationChannelConfig(Builder builder) {
        this.expandable = builder.expandable;
        this.groupable = builder.groupable;
        this.stackable = builder.stackable;
        this.vibrate = builder.vibrate;
        this.ring = builder.ring;
        this.wakeLockScreen = builder.wakeLockScreen;
        this.showPopupActivityWhenForeground = builder.showPopupActivityWhenForeground;
        this.showPopupActivity = builder.showPopupActivity;
        this.canModifyChannelByUser = builder.canModifyChannelByUser;
        this.useCustomLayout = builder.useCustomLayout;
        this.smallIcon = builder.smallIcon;
        this.largeIcon = builder.largeIcon;
        this.color = builder.color;
        this.sound = builder.sound;
        this.priority = builder.priority;
        this.importance = builder.importance;
        this.expandableSet = builder.expandableSet;
        this.groupableSet = builder.groupableSet;
        this.stackableSet = builder.stackableSet;
        this.vibrateSet = builder.vibrateSet;
        this.ringSet = builder.ringSet;
        this.wakeLockScreenSet = builder.wakeLockScreenSet;
        this.showPopupActivityWhenForegroundSet = builder.showPopupActivityWhenForegroundSet;
        this.showPopupActivitySet = builder.showPopupActivitySet;
        this.canModifyChannelByUserSet = builder.canModifyChannelByUserSet;
        this.doNotDisturbSet = builder.doNotDisturbSet;
        this.colorizedSet = builder.colorizedSet;
        this.showThumbnailSet = builder.showThumbnailSet;
        this.showThumbnailWhenExpandedSet = builder.showThumbnailWhenExpandedSet;
        this.showLargeIconWhenExpandedSet = builder.showLargeIconWhenExpandedSet;
        this.useCustomLayoutSet = builder.useCustomLayoutSet;
        this.smallIconSet = builder.smallIconSet;
        this.largeIconSet = builder.largeIconSet;
        this.colorSet = builder.colorSet;
        this.soundSet = builder.soundSet;
        this.prioritySet = builder.prioritySet;
        this.importanceSet = builder.importanceSet;
        this.imageScaleTypeSet = builder.imageScaleTypeSet;
        this.paddingTypeSet = builder.paddingTypeSet;
        this.ratioTypeSet = builder.ratioTypeSet;
        this.useBackStackForClickActivitySet = builder.useBackStackForClickActivitySet;
        this.indicatorForExpand = builder.indicatorForExpand;
        this.popupActivity = builder.popupActivity;
        this.channelId = builder.channelId;
        this.channelName = builder.channelName;
        this.channelDescription = builder.channelDescription;
        this.channelMutedName = builder.channelMutedName;
        this.channelMutedDescription = builder.channelMutedDescription;
        this.clickListenerAction = builder.clickListenerAction;
        this.clickListenerReceiver = builder.clickListenerReceiver;
        this.imageScaleType = builder.imageScaleType;
        this.paddingType = builder.paddingType;
        this.ratioType = builder.ratioType;
        this.eventListenerAction = builder.eventListenerAction;
        this.eventListenerReceiver = builder.eventListenerReceiver;
        this.doNotDisturb = builder.doNotDisturb;
        this.colorized = builder.colorized;
        this.doNotDisturbStartTime = builder.doNotDisturbStartTime;
        this.doNotDisturbEndTime = builder.doNotDisturbEndTime;
        this.showThumbnail = builder.showThumbnail;
        this.showThumbnailWhenExpanded = builder.showThumbnailWhenExpanded;
        this.showLargeIconWhenExpanded = builder.showLargeIconWhenExpanded;
        this.interceptorAction = builder.interceptorAction;
        this.interceptorReceiver = builder.interceptorReceiver;

        this.largeIconBitmap = builder.largeIconBitmap;
        this.useBackStackForClickActivity = builder.useBackStackForClickActivity;
        this.clickActivityAction = builder.clickActivityAction;
        this.clickActivityClass = builder.clickActivityClass;
    }

    /**
     * Set together with getInterceptorReceiver by Builder.setInterceptor; both are null until that
     * call.
     */
    public String getInterceptorAction() {
        return interceptorAction;
    }

    public Class getInterceptorReceiver() {
        return interceptorReceiver;
    }

    public boolean isShowThumbnailWhenExpandedSet() {
        return showThumbnailWhenExpandedSet;
    }

    /**
     * The builder starts this at true, unlike showThumbnail, which starts false.
     */
    public boolean isShowThumbnailWhenExpanded() {
        return showThumbnailWhenExpanded;
    }

    public boolean isShowLargeIconWhenExpandedSet() {
        return showLargeIconWhenExpandedSet;
    }

    public boolean isShowLargeIconWhenExpanded() {
        return showLargeIconWhenExpanded;
    }

    public boolean isShowThumbnailSet() {
        return showThumbnailSet;
    }

    public boolean isShowThumbnail() {
        return showThumbnail;
    }

    /**
     * Only says that a setDoNotDisturb overload ran; the time getters can still return null if no
     * valid bounds were given.
     */
    public boolean isDoNotDisturbSet() {
        return doNotDisturbSet;
    }

    public boolean isDoNotDisturb() {
        return doNotDisturb;
    }

    public boolean isColorizedSet() {
        return colorizedSet;
    }

    public boolean isColorized() {
        return colorized;
    }

    /**
     * Returns hhmm, for example "0730", or null if no time setter has yet succeeded.
     */
    public String getDoNotDisturbEndTime() {
        return doNotDisturbEndTime;
    }

    public String getDoNotDisturbStartTime() {
        return doNotDisturbStartTime;
    }

    /**
     * Null unless set by setExpandable(boolean, String) or setExpandablePlaceholder.
     */
    public String getIndicatorForExpand() {
        return indicatorForExpand;
    }

    /**
     * Raised only by setGroupable; groupable itself starts false.
     */
    public boolean isGroupableSet() {
        return groupableSet;
    }

    public boolean isRatioTypeSet() {
        return ratioTypeSet;
    }

    /**
     * The builder starts ring at true, so the option is on unless setRing(false) ran.
     */
    public boolean isRing() {
        return ring;
    }

    public boolean isRingSet() {
        return ringSet;
    }

    /**
     * Ordinal of RatioType, FIXED's ordinal when setRatioTypeForExpandedImage was not called.
     */
    public int getRatioType() {
        return ratioType;
    }

    public boolean isPaddingTypeSet() {
        return paddingTypeSet;
    }

    public boolean isImageScaleTypeSet() {
        return imageScaleTypeSet;
    }

    public boolean isImportanceSet() {
        return importanceSet;
    }

    public boolean isPrioritySet() {
        return prioritySet;
    }

    /**
     * Raised only by setLargeIcon(int), not by the bitmap overload.
     */
    public boolean isLargeIconSet() {
        return largeIconSet;
    }

    public boolean isColorSet() {
        return colorSet;
    }

    /**
     * Pair with isUseBackStackForClickActivity to tell an explicit false from the default false.
     */
    public boolean isUseBackStackForClickActivitySet() {
        return useBackStackForClickActivitySet;
    }


    public String getChannelName() {
        return channelName;
    }

    public String getChannelMutedName() {
        return channelMutedName;
    }

    /**
     * Stored as given by the builder, so it may be null if setChannelId was never called.
     */
    public String getChannelId() {
        return channelId;
    }

    public String getChannelDescription() {
        return channelDescription;
    }

    public String getChannelMutedDescription() {
        return channelMutedDescription;
    }

    /**
     * Stored independently of isShowPopupActivity; null unless setPopupActivity ran.
     */
    public Class getPopupActivity() {
        return popupActivity;
    }

    public boolean isExpandableSet() {
        return expandableSet;
    }

    public boolean isStackableSet() {
        return stackableSet;
    }

    public boolean isVibrateSet() {
        return vibrateSet;
    }

    /**
     * Reads canModifyChannelByUser, which the builder starts at true.
     */
    public boolean isCanModifyNotificationChannelByUser() {
        return canModifyChannelByUser;
    }

    /**
     * Starts false in the builder, unlike the foreground-only option, which starts true.
     */
    public boolean isShowPopupActivity() {
        return showPopupActivity;
    }

    public boolean isShowPopupActivityWhenForeground() {
        return showPopupActivityWhenForeground;
    }

    public boolean isWakeLockScreenSet() {
        return wakeLockScreenSet;
    }

    public boolean isShowPopupActivityWhenForegroundSet() {
        return showPopupActivityWhenForegroundSet;
    }

    public boolean isShowPopupActivitySet() {
        return showPopupActivitySet;
    }

    public boolean isCanModifyNotificationChannelByUserSet() {
        return canModifyChannelByUserSet;
    }

    public boolean isWakeLockScreen() {
        return wakeLockScreen;
    }

    /**
     * Starts true in the builder, so false here comes only from an explicit setExpandable(false).
     */
    public boolean isExpandable() {
        return expandable;
    }

    public boolean isUseCustomLayoutSet() {
        return useCustomLayoutSet;
    }

    public boolean isUseCustomLayout() {
        return useCustomLayout;
    }

    public boolean isGroupable() {
        return groupable;
    }

    public boolean isStackable() {
        return stackable;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    /**
     * -1 when no resource id was given, as the builder starts it there.
     */
    public int getSmallIcon() {
        return smallIcon;
    }

    /**
     * Raised by setSmallIcon, which also logs an error on each call.
     */
    public boolean isSmallIconSet() {
        return smallIconSet;
    }

    public int getLargeIcon() {
        return largeIcon;
    }

    /**
     * Both the default and an explicit Color.TRANSPARENT read 0, so isColorSet is what tells them
     * apart.
     */
    public int getColor() {
        return color;
    }

    public boolean isSoundSet() {
        return soundSet;
    }

    /**
     * -1 by default; setSound(0) still raises soundSet, it only skips the logged warning.
     */
    public int getSound() {
        return sound;
    }

    /**
     * Always the builder's starting value 2, as the Builder has no setter for priority.
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Always the builder's starting value 4, as the Builder has no setter for importance.
     */
    public int getImportance() {
        return importance;
    }

    /**
     * Ordinal into ImageView.ScaleType, CENTER_CROP's ordinal unless setScaleTypeForExpandedImage
     * was called.
     */
    public int getImageScaleType() {
        return imageScaleType;
    }

    /**
     * Ordinal into PaddingType, HAS_PADDING's ordinal by default.
     */
    public int getPaddingType() {
        return paddingType;
    }

    public boolean isUseBackStackForClickActivity() {
        return useBackStackForClickActivity;
    }

    public String getClickActivityAction() {
        return clickActivityAction;
    }

    /**
     * Paired with getClickActivityAction; both are set together by either click-activity setter
     * and are null until one runs.
     */
    public Class getClickActivityClass() {
        return clickActivityClass;
    }

    /**
     * Null unless setClickListener ran; its receiver getter is set in the same call.
     */
    public String getClickListenerAction() {
        return clickListenerAction;
    }

    public Class getClickListenerReceiver() {
        return clickListenerReceiver;
    }

    /**
     * Null unless setEventListener ran, which also sets the event receiver.
     */
    public String getEventListenerAction() {
        return eventListenerAction;
    }

    public Class getEventListenerReceiver() {
        return eventListenerReceiver;
    }

    /**
     * Null unless setLargeIcon(Bitmap) was used, which leaves largeIconSet untouched.
     */
    public Bitmap getLargeIconBitmap() {
        return largeIconBitmap;
    }

    /**
     * Mutable staging object: each setter stores its arguments, often raises the matching ...Set
     * flag, and returns this for chaining; create snapshots the current state. No method here is
     * synchronized, so fill one builder from a single thread.
     */
    public static class Builder {
        private boolean expandable;
        private boolean stackable;
        private boolean vibrate;
        private boolean ring;
        private boolean wakeLockScreen;
        private boolean showPopupActivityWhenForeground;
        private boolean showPopupActivity;
        private boolean canModifyChannelByUser;
        private boolean useCustomLayout;
        private boolean groupable;

        /**
         * Resource ids and priority values start at the constructor defaults; -1 marks no icon or
         * sound chosen.
         */
        private int smallIcon;
        private int largeIcon;
        private int color;
        private int sound;
        private int priority;
        private int importance;
        private int imageScaleType;
        private int paddingType;
        private int ratioType;

        /**
         * All flags start false and are raised only by setters; the only places that lower a flag
         * are setColor's rejection paths.
         */
        private boolean expandableSet;
        private boolean stackableSet;
        private boolean vibrateSet;
        private boolean ringSet;
        private boolean wakeLockScreenSet;
        private boolean showPopupActivityWhenForegroundSet;
        private boolean showPopupActivitySet;
        private boolean canModifyChannelByUserSet;
        private boolean doNotDisturbSet;
        private boolean colorizedSet;
        private boolean showThumbnailSet;
        private boolean showThumbnailWhenExpandedSet;
        private boolean showLargeIconWhenExpandedSet;
        private boolean useCustomLayoutSet;
        private boolean smallIconSet;
        private boolean largeIconSet;
        private boolean colorSet;
        private boolean soundSet;
        private boolean prioritySet;
        private boolean importanceSet;
        private boolean imageScaleTypeSet;
        private boolean paddingTypeSet;
        private boolean ratioTypeSet;

        private boolean useBackStackForClickActivity;
        private boolean useBackStackForClickActivitySet;
        private boolean doNotDisturb;
        private boolean colorized;
        private boolean showThumbnail;
        private boolean showThumbnailWhenExpanded;
        private boolean showLargeIconWhenExpanded;
        private boolean groupableSet;

        /**
         * Class and string targets start null; each is written only by its own setters.
         */
        private Class popupActivity;
        private String channelId;
        private String channelName;
        private String channelDescription;
        private String channelMutedName;
        private String channelMutedDescription;
        private String clickListenerAction;
        private String indicatorForExpand;
        private String clickActivityAction;
        private String eventListenerAction;
        private String interceptorAction;
        private String doNotDisturbStartTime;
        private String doNotDisturbEndTime;

        private Class clickListenerReceiver;
        private Class eventListenerReceiver;
        private Class clickActivityClass;
        private Class interceptorReceiver;

        /**
         * Set only by setLargeIcon(Bitmap); null means no bitmap.
         */
        private Bitmap largeIconBitmap;

        /**
         * Defaults that apply when no setter runs; the ...Set flags stay false, so a reader of the
         * built config can tell these values from explicit ones.
         */
        public Builder() {
            this.expandable = true; // default
            this.groupable = false;
            this.stackable = true;
            this.vibrate = true;
            this.ring = true;
            this.wakeLockScreen = true;
            this.showPopupActivityWhenForeground = true;
            this.showPopupActivity = false;
            this.canModifyChannelByUser = true;
            this.doNotDisturb = false;
            this.colorized = false;
            this.showThumbnail = false;
            this.showThumbnailWhenExpanded = true;
            this.showLargeIconWhenExpanded = true;
            this.useCustomLayout = false;
            // -1 marks no icon or sound resource; 0 stays distinct because setSound(0) is accepted
            // without the manifest warning.
            this.smallIcon = -1;
            this.largeIcon = -1;
            this.color = 0;
            this.sound = -1;
            this.priority = 2;
            this.importance = 4;
            // Enum options are kept as ordinals, so reordering the constants of ScaleType,
            // PaddingType or RatioType would change what a stored value means.
            this.imageScaleType = ImageView.ScaleType.CENTER_CROP.ordinal();
            this.paddingType = PaddingType.HAS_PADDING.ordinal();
            this.ratioType = RatioType.FIXED.ordinal();
            this.useBackStackForClickActivity = false;
            this.largeIconBitmap = null;
        }

        /**
         * Expand this notification if it is expandable.
         */
        public Builder setExpandable(boolean expandable) {
            // Leaves indicatorForExpand as it was; the two-argument overload or
            // setExpandablePlaceholder changes it.
            this.expandable = expandable;
            this.expandableSet = true;
            return this;
        }

        /**
         * Expand this notification if it is expandable.
         */
        public Builder setExpandable(boolean expandable, String indicatorForExpand) {
            this.expandable = expandable;
            // The indicator is stored even when expandable is false.
            this.indicatorForExpand = indicatorForExpand;
            this.expandableSet = true;
            return this;
        }

        /**
         * Set the indicator used for expanding this notification.
         */
        public Builder setExpandablePlaceholder(String indicatorForExpand) {
            // Does not raise expandableSet, since the expandable choice itself is unchanged.
            this.indicatorForExpand = indicatorForExpand;
            return this;
        }

        /**
         * Group this notification if it is groupable.
         */
        public Builder setGroupable(boolean groupable) {
            this.groupable = groupable;
            this.groupableSet = true;
            return this;
        }

        /**
         * Set whether this notification is stackable.
         */
        public Builder setStackable(boolean stackable) {
            this.stackable = stackable;
            this.stackableSet = true;
            return this;
        }

        /**
         * Use a vibration when this notification is notify.
         */
        public Builder setVibrate(boolean vibrate) {
            this.vibrate = vibrate;
            this.vibrateSet = true;
            return this;
        }

        /**
         * Use a sound when this notification is notify.
         */
        public Builder setRing(boolean ring) {
            this.ring = ring;
            this.ringSet = true;
            return this;
        }

        /**
         * Use a wake lock to awaken the screen when this notification is notify.
         */
        public Builder setWakeLockScreen(boolean wakeLockScreen) {
            this.wakeLockScreen = wakeLockScreen;
            this.wakeLockScreenSet = true;
            return this;
        }

        /**
         * Show a popup activity when this notification is notify.
         *
         * This option use an foreground state only.
         */
        public Builder setShowPopupActivityWhenForegroundStateOnly(boolean showPopupActivityWhenForegroundState) {
            // Touches only the foreground-state option; showPopupActivity keeps its value, which
            // starts false.
            this.showPopupActivityWhenForeground = showPopupActivityWhenForegroundState;
            this.showPopupActivityWhenForegroundSet = true;
            return this;
        }

        /**
         * Show a popup activity when this notification is notify.
         */
        public Builder setShowPopupActivity(boolean showPopupActivity) {
            this.showPopupActivity = showPopupActivity;
            this.showPopupActivitySet = true;
            return this;
        }

        /**
         * Show a popup activity when this notification is notify.
         */
        public Builder setShowPopupActivity(boolean showPopupActivity, boolean showPopupActivityWhenForegroundState) {
            // Same effect as calling setShowPopupActivity(boolean) and then
            // setShowPopupActivityWhenForegroundStateOnly; both Set flags are raised.
            this.showPopupActivity = showPopupActivity;
            this.showPopupActivitySet = true;
            this.showPopupActivityWhenForeground = showPopupActivityWhenForegroundState;
            this.showPopupActivityWhenForegroundSet = true;
            return this;
        }

        /**
         * Modify notification channel setting by user.
         */
        public Builder setCanModifyChannelByUser(boolean canModifyChannelByUser) {
            this.canModifyChannelByUser = canModifyChannelByUser;
            this.canModifyChannelByUserSet = true;
            return this;
        }

        /**
         * Use a custom layout for this notification.
         */
        public Builder setUseCustomLayout(boolean customLayout) {
            // useCustomLayout starts false, so this call is the only way to turn it on.
            this.useCustomLayout = customLayout;
            this.useCustomLayoutSet = true;
            return this;
        }

        /**
         * Set a vector drawable or image resource to display in the notification.
         */
        @Deprecated
        public Builder setSmallIcon(int resourceId) {
            // The id is stored and smallIconSet raised, yet every call also logs an error pointing
            // to the TMS_SET_ICON manifest entry.
            this.smallIcon = resourceId;
            this.smallIconSet = true;
            Logger3.e("Please declare <meta-data android:name=\"TMS_SET_ICON\" ../> on your AndroidManifest.xml");
            return this;
        }

        /**
         * Also set a drawable or image resource in the notification.
         */
        public Builder setLargeIcon(int resourceId) {
            this.largeIcon = resourceId;
            this.largeIconSet = true;
            return this;
        }

        /**
         * Also set a bitmap in the notification.
         */
        public Builder setLargeIcon(Bitmap newLargeIcon) {
            // Does not raise largeIconSet or clear largeIcon, so a resource id and a bitmap can
            // both be held at once.
            this.largeIconBitmap = newLargeIcon;
            return this;
        }

        /**
         * Set the notification color from a color string.
         * @String colorString : the string name of a color. ex) "#FFFFFF"(White), "#FF0000"(Red)
         */
        public Builder setColor(String colorString) {
            // Color.parseColor throws on text it cannot read, which the catch turns into a log
            // line; for example "#FF0000" parses to 0xFFFF0000, with full alpha added, and raises
            // colorSet.
            try {
                this.color = Color.parseColor(colorString);
                this.colorSet = true;
            } catch(Exception e) {
                Logger3.e("Unknown color [" + colorString + "]");
                // A rejected string lowers colorSet even after an earlier success, while color
                // keeps that earlier value.
                this.colorSet = false;
            }
            return this;
        }

        /**
         * Set the notification color from a color int.
         * @int colorInt : the int value of a color. ex) 0xFFFFFF(White), 0xFF0000(Red)
         */
        public Builder setColor(int colorInt) {
            // Transparent (0) is accepted at once; any other int first goes through the hex check
            // below.
            if(colorInt == Color.TRANSPARENT) {
                this.color = colorInt;
                this.colorSet = true;
            } else {
                try {
                    // Masks off the alpha byte and formats the low 24 bits as six hex digits, for
                    // example 0x80FF0000 becomes "#FF0000"; the parse result is dropped and the
                    // original int, alpha included, is what gets stored.
                    Color.parseColor(String.format("#%06X", (0xFFFFFF & colorInt)));
                    this.color = colorInt;
                    this.colorSet = true;
                } catch(Exception e) {
                    Logger3.e("Unknown color [" + colorInt + "]");
                    this.colorSet = false;
                }
            }
            return this;
        }

        /**
         * Also set a sound to play use when this notification is notify.
         */
        @Deprecated
        public Builder setSound(int sound) {
            // Stores the id and raises soundSet for any value, 0 included; only a nonzero id logs
            // the warning about the TMS_SET_NOTI_SOUND entry.
            this.sound = sound;
            this.soundSet = true;

            if(sound != 0)
                Logger3.e("Please declare <meta-data android:name=\"TMS_SET_NOTI_SOUND\" ../> on your AndroidManifest.xml");

            return this;
        }

        /**
         * Set a popup activity for this notification.
         */
        public Builder setPopupActivity(Class className) {
            // Raises no flag and does not enable the popup; setShowPopupActivity controls that
            // separately.
            this.popupActivity = className;
            return this;
        }


        /**
         * Also set a ScaleType for a Expanded Image Layout.
         */
        public Builder setScaleTypeForExpandedImage(ImageView.ScaleType scaleType) {
            // Stores scaleType.ordinal(), so a null argument throws NullPointerException before
            // either field changes; the same holds for the padding and ratio setters below.
            this.imageScaleType = scaleType.ordinal();
            this.imageScaleTypeSet = true;
            return this;
        }

        /**
         * Also set a PaddingType for a Expanded Image Layout.
         */
        public Builder setPaddingTypeForExpandedImage(PaddingType paddingType) {
            this.paddingType = paddingType.ordinal();
            this.paddingTypeSet = true;
            return this;
        }

        /**
         * Also set a ratioType for a Expanded Image Layout.
         */
        public Builder setRatioTypeForExpandedImage(RatioType ratioType) {
            this.ratioType = ratioType.ordinal();
            this.ratioTypeSet = true;
            return this;
        }

        /**
         * Move the activity as the backstack. This option uses on a click action.
         */
        public Builder setActivityToMoveWhenClickWithBackStack(String action, Class activity) {
            // Action, class and back-stack choice are written together, so a later call to either
            // click-activity setter replaces all three.
            this.clickActivityAction = action;
            this.clickActivityClass = activity;
            this.useBackStackForClickActivity = true;
            this.useBackStackForClickActivitySet = true;
            return this;
        }

        /**
         * Move the activity as not the backstack. This option uses on a click action.
         */
        public Builder setActivityToMoveWhenClick(String action, Class activity) {
            this.clickActivityAction = action;
            this.clickActivityClass = activity;
            this.useBackStackForClickActivity = false;
            this.useBackStackForClickActivitySet = true;
            return this;
        }


        /**
         * Set a notification channel id.
         * @param channelId channel_id
         */
        public Builder setChannelId(String channelId) {
            // Stored as given, without checks; null or empty ids pass through to the config.
            this.channelId = channelId;
            return this;
        }

        /**
         * Set a user visible notification channel name.
         */
        public Builder setChannelName(String channelName) {
            // Like the id, stored without checks.
            this.channelName = channelName;
            return this;
        }


        /**
         * Set a user visible notification channel description.
         */
        public Builder setChannelDescription(String channelDescription) {
            this.channelDescription = channelDescription;
            return this;
        }



        /**
         * Set a user visible notification channel muted name.
         * @deprecated
         */
        @Deprecated
        public Builder setMutedChannelName(String channelMutedName) {
            this.channelMutedName = channelMutedName;
            return this;
        }

        /**
         * Set a user visible notification channel muted description.
         * @deprecated
         */
        @Deprecated
        public Builder setMutedChannelDescription(String channelMutedDescription) {
            this.channelMutedDescription = channelMutedDescription;
            return this;
        }



        /**
         * Set a click listener when this notification(remote banner) is triggered.
         * @param clickListenerAction : specify an action for a intent-filter.
         * @param clickListenerReceiver : specify a receiver class.
         */
        public Builder setClickListener(String clickListenerAction, Class clickListenerReceiver) {
            // Action and receiver are replaced as a pair; passing null for one clears it while the
            // other is still set.
            this.clickListenerAction = clickListenerAction;
            this.clickListenerReceiver = clickListenerReceiver;
            return this;
        }

        /**
         * Set a banner interceptor when this notification(remote banner) is triggered.
         * @param interceptorAction : specify an action for a intent-filter.
         * @param interceptorReceiver : specify a receiver class.
         */
        public Builder setInterceptor(String interceptorAction, Class interceptorReceiver) {
            // Stored as a pair like the click listener; either can be null.
            this.interceptorAction = interceptorAction;
            this.interceptorReceiver = interceptorReceiver;
            return this;
        }

        /**
         * Set an event listener for this notification.
         * @param eventListenerAction : specify an action for a intent-filter.
         * @param eventListenerReceiver : specify a receiver class.
         */
        public Builder setEventListener(String eventListenerAction, Class eventListenerReceiver) {
            this.eventListenerAction = eventListenerAction;
            this.eventListenerReceiver = eventListenerReceiver;
            return this;
        }


        /**
         * Set a do not disturb mode.
         * @param doNotDisturb : true if you enable the mode.
         * @param startHour : start hour... from 0 to 24
         * @param startMinute : start minute... from 0 to 60
         * @param endHour : end hour... from 0 to 24
         * @param endMinute : end minute... from 0 to 60
         */
        public Builder setDoNotDisturb(boolean doNotDisturb, int startHour, int startMinute, int endHour, int endMinute) {
            // The mode and its flag are stored before the bounds checks, so a rejected bound still
            // switches the mode but leaves any earlier time strings in place.
            this.doNotDisturb = doNotDisturb;
            this.doNotDisturbSet = true;
            // Accepts hours 0 to 24 and minutes 0 to 60, both ends inclusive; the first failing
            // bound logs and returns, so later bounds are not checked.
            if(startHour > 24 || startHour < 0) {
                Logger3.e("invalid time format : startHour");
                return this;
            }
            if(startMinute > 60 || startMinute < 0) {
                Logger3.e("invalid time format : startMin");
                return this;
            }
            if(endHour > 24 || endHour < 0) {
                Logger3.e("invalid time format : endHour");
                return this;
            }
            if(endMinute > 60 || endMinute < 0) {
                Logger3.e("invalid time format : endMin");
                return this;
            }

            // %02d pads each part to two digits, for example 9:05 to 22:30 gives "0905" and
            // "2230"; both strings are written only after every check passes, so they always
            // change together.
            this.doNotDisturbStartTime = String.format("%02d%02d", startHour, startMinute);
            this.doNotDisturbEndTime = String.format("%02d%02d", endHour, endMinute);
            return this;
        }

        /**
         * Set a do not disturb mode.
         * @param doNotDisturb : true if you enable the mode.
         */
        public Builder setDoNotDisturb(boolean doNotDisturb) {
            // Leaves any stored times untouched, so bounds from an earlier setDoNotDisturbTime
            // still apply.
            this.doNotDisturb = doNotDisturb;
            this.doNotDisturbSet = true;
            return this;
        }

        /**
         * Set a do not disturb time.
         * @param startHour : start hour... from 0 to 24
         * @param startMinute : start minute... from 0 to 60
         * @param endHour : end hour... from 0 to 24
         * @param endMinute : end minute... from 0 to 60
         */
        public Builder setDoNotDisturbTime(int startHour, int startMinute, int endHour, int endMinute) {
            // Same checks and format as the five-argument setDoNotDisturb, but doNotDisturb and
            // doNotDisturbSet stay unchanged, so the mode needs its own setDoNotDisturb call.
            if(startHour > 24 || startHour < 0) {
                Logger3.e("invalid time format : startHour");
                return this;
            }
            if(startMinute > 60 || startMinute < 0) {
                Logger3.e("invalid time format : startMin");
                return this;
            }
            if(endHour > 24 || endHour < 0) {
                Logger3.e("invalid time format : endHour");
                return this;
            }
            if(endMinute > 60 || endMinute < 0) {
                Logger3.e("invalid time format : endMin");
                return this;
            }

            this.doNotDisturbStartTime = String.format("%02d%02d", startHour, startMinute);
            this.doNotDisturbEndTime = String.format("%02d%02d", endHour, endMinute);
            return this;
        }

        /**
         * Show thumbnail image.
         * @param showThumbnail : true to display thumbnail.
         */
        public Builder setShowThumbnail(boolean showThumbnail) {
            // showThumbnail starts false, while the two expanded-state display options start true.
            this.showThumbnail = showThumbnail;
            this.showThumbnailSet = true;
            return this;
        }


        /**
         * Show thumbnail image when notification is expanded.
         * @param showThumbnailWhenExpanded : true to display thumbnail when notification is expanded.
         */
        public Builder setShowThumbnailWhenExpanded(boolean showThumbnailWhenExpanded) {
            // Starts true, so only a call with false turns this option off.
            this.showThumbnailWhenExpanded = showThumbnailWhenExpanded;
            this.showThumbnailWhenExpandedSet = true;
            return this;
        }

        /**
         * Show large icon image when notification is expanded.
         * @param showLargeIconWhenExpanded : true to display large icon when notification is expanded.
         */
        public Builder setShowLargeIconWhenExpanded(boolean showLargeIconWhenExpanded) {
            // Starts true as well, with its own Set flag.
            this.showLargeIconWhenExpanded = showLargeIconWhenExpanded;
            this.showLargeIconWhenExpandedSet = true;
            return this;
        }

        /**
         * Snapshots the builder's current state; later setter calls do not alter configs already
         * created, so one builder can yield several variants.
         */
        public NotificationChannelConfig create() {
            return new NotificationChannelConfig(this);
        }
    }
}
