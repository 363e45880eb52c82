package com.norsania.mi.ocr;

/**
 * App-wide configuration for the badges.
 */
public class BadgeConfig {
    /**
     * Each value has a paired Set flag recording whether the builder's setter was called, so
     * callers can tell an explicit choice from the default.
     */
    private boolean notificationBadgeEnabled;
    private boolean notificationBadgeEnabledSet;
    private boolean launcherBadgeEnabled;
    private boolean launcherBadgeEnabledSet;
    private boolean launcherBadgeAutoUpdateEnabled;
    private boolean launcherBadgeAutoUpdateEnabledSet;
    private boolean launcherBadgeAutoClearEnabled;
    private boolean launcherBadgeAutoClearEnabledSet;

    /**
     * Every field is copied and the builder itself is not kept, so calling its setters afterwards
     * leaves this config unchanged.
     */
    public BadgeConfig(final Builder builder) {
        notificationBadgeEnabled = builder.notificationBadgeEnabled;
        launcherBadgeEnabled = builder.launcherBadgeEnabled;
        launcherBadgeAutoUpdateEnabled = builder.launcherBadgeAutoUpdateEnabled;
        launcherBadgeAutoClearEnabled = builder.launcherBadgeAutoClearEnabled;
        notificationBadgeEnabledSet = builder.notificationBadgeEnabledSet;
        launcherBadgeEnabledSet = builder.launcherBadgeEnabledSet;
        launcherBadgeAutoUpdateEnabledSet = builder.launcherBadgeAutoUpdateEnabledSet;
        launcherBadgeAutoClearEnabledSet = builder.launcherBadgeAutoClearEnabledSet;
    }

    /**
     * @return Whether the launcher badge is cleared automatically.
     */
    public boolean isLauncherBadgeAutoClearEnabled() {
        return launcherBadgeAutoClearEnabled;
    }

    /**
     * @return Whether the auto clear setting was set explicitly.
     */
    public boolean isLauncherBadgeAutoClearEnabledSet() {
        return launcherBadgeAutoClearEnabledSet;
    }

    /**
     * @return Whether the launcher badge is updated automatically.
     */
    public boolean isLauncherBadgeAutoUpdateEnabled() {
        return launcherBadgeAutoUpdateEnabled;
    }

    /**
     * @return Whether the auto update setting was set explicitly.
     */
    public boolean isLauncherBadgeAutoUpdateEnabledSet() {
        return launcherBadgeAutoUpdateEnabledSet;
    }

    /**
     * @return Whether the current app wide config prefers the launcher badges.
     */
    public boolean isLauncherBadgeEnabled() {
        return launcherBadgeEnabled;
    }

    /**
     * @return Whether the launcher badge enabled setting was set explicitly.
     */
    public boolean isLauncherBadgeEnabledSet() {
        return launcherBadgeEnabledSet;
    }

    /**
     * @return Whether the current app wide config prefers the notification badges.
     */
    public boolean isNotificationBadgeEnabled() {
        return notificationBadgeEnabled;
    }

    /**
     * @return Whether the notification badge enabled setting was set explicitly.
     */
    public boolean isNotificationBadgeEnabledSet() {
        return notificationBadgeEnabledSet;
    }

    /**
     * Builder for BadgeConfig
     */
    public static class Builder {
        /**
         * Defaults are both badge kinds off, with auto update and auto clear on. The Set flags
         * start false and become true only when the matching setter runs, even if it passes the
         * default value.
         */
        private boolean notificationBadgeEnabled = false;
        private boolean notificationBadgeEnabledSet;
        private boolean launcherBadgeEnabled = false;
        private boolean launcherBadgeEnabledSet;
        private boolean launcherBadgeAutoUpdateEnabled = true;
        private boolean launcherBadgeAutoUpdateEnabledSet;
        private boolean launcherBadgeAutoClearEnabled = true;
        private boolean launcherBadgeAutoClearEnabledSet;

        /**
         * @return New BadgeConfig object collecting properties from this builder.
         */
        public BadgeConfig create() {
            // Each call returns a new config, so one builder can produce several configs.
            return new BadgeConfig(this);
        }

        /**
         * Sets the badge auto clear in this app-wide config.
         *
         * @param isEnabled Whether to auto clear badge.
         * @return This builder for method chaining.
         */
        public Builder setLauncherBadgeAutoClearEnabled(final boolean isEnabled) {
            // Once a setter has run, its Set flag stays true for the life of this builder. Nothing
            // here resets it.
            this.launcherBadgeAutoClearEnabled = isEnabled;
            launcherBadgeAutoClearEnabledSet = true;
            return this;
        }

        /**
         * Sets the badge auto update in this app-wide config.
         *
         * @param isEnabled Whether to auto update the badge number.
         * @return This builder for method chaining.
         */
        public Builder setLauncherBadgeAutoUpdateEnabled(final boolean isEnabled) {
            this.launcherBadgeAutoUpdateEnabled = isEnabled;
            launcherBadgeAutoUpdateEnabledSet = true;
            return this;
        }

        /**
         * Sets the launcher badge preference in this app-wide config.
         *
         * @param isEnabled Whether to use badges on a Launcher level.
         * @return This builder for method chaining.
         */
        public Builder setLauncherBadgeEnabled(final boolean isEnabled) {
            this.launcherBadgeEnabled = isEnabled;
            launcherBadgeEnabledSet = true;
            return this;
        }

        /**
         * Sets the notification badge preference in this app-wide config.
         *
         * @param isEnabled Whether to use badges on a Notification level.
         * @return This builder for method chaining.
         */
        public Builder setNotificationBadgeEnabled(final boolean isEnabled) {
            this.notificationBadgeEnabled = isEnabled;
            notificationBadgeEnabledSet = true;
            return this;
        }
    }
}
