package com.norsania.mi.ocr;

import com.google.auto.value.AutoValue;

/**
 * Video configuration that adds a compatible video profile to {@link MediaConfig}.
 */
@AutoValue
public abstract class VideoConfig extends MediaConfig {

    /** The compatible video profile. */
    public abstract ProfileSet.VideoProfile getCompatibleVideoProfile();

    /**
     * Profile starts at -1 so a builder with only the host still has a profile value; callers may
     * override it.
     */
    public static Builder builder(String host) {
        return new AutoValue_VideoConfig.Builder()
                .setHost(host)
                .setProfile(-1);
    }

    /** Builder for {@link VideoConfig} */
    @AutoValue.Builder
    public abstract static class Builder extends MediaConfig.Builder<Builder> {

        /**
         * Required by the generated builder; build() fails if it is never set.
         */
        public abstract Builder setCompatibleVideoProfile(ProfileSet.VideoProfile value);

        @Override
        public abstract VideoConfig build();
    }
}
