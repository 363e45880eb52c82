package com.norsania.mi.ocr;

import androidx.camera.core.DynamicRange;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ImageInputConfig;

import java.util.Set;

/**
 * Static helper methods for {@link ImageInputConfig} options.
 */
public final class InputConfigs {
    /**
     * Returns whether an option exists in a {@link ImageInputConfig}.
     *
     * @param config The config container which is used to retrieve the option.
     * @param option the option to be checked.
     * @return {@code true} if the option exists in config, {@code false} if not.
     */
    public static boolean containsOption(ImageInputConfig config, Config.Option<?> option) {
        return OptionsHelper.containsOption(config, option);
    }

    /**
     * Delegates to {@link OptionsHelper#insertOption}.
     */
    public static void insertOption(ImageInputConfig baseConfig, String targetConfig, Config.OptionMatcher configId) {
        OptionsHelper.insertOption(baseConfig, targetConfig, configId);
    }

    /**
     * Returns the input dynamic range, or {@link DynamicRange#UNSPECIFIED} if none is set.
     */
    public static DynamicRange getInputDynamicRange(ImageInputConfig options) {
        // A missing option yields UNSPECIFIED, so this cannot tell unset from set to UNSPECIFIED;
        // use hasInputDynamicRange for that.
        return Preconditions.checkNotNull(
                options.retrieveOption(ImageInputConfig.OPTION_INPUT_DYNAMIC_RANGE,
                        DynamicRange.UNSPECIFIED));
    }

    /**
     * Returns the input format.
     */
    public static int getInputFormat(final ImageInputConfig options) {
        // There is no default here, so retrieveOption throws IllegalArgumentException when the
        // option is missing. Check containsOption first. The stored Integer is unboxed.
        return options.retrieveOption(ImageInputConfig.OPTION_INPUT_FORMAT);
    }

    /**
     * Delegates to {@link OptionsHelper#getOptionPriority}.
     */
    public static Config.OptionPriority getOptionPriority(final ImageInputConfig options, Config.Option<?> option) {
        return OptionsHelper.getOptionPriority(options, option);
    }

    /**
     * Delegates to {@link OptionsHelper#getPriorityValues}.
     */
    public static Set getPriorityValues(ImageInputConfig options, Config.Option<?> valueIdentifier) {
        // Returns a raw Set, so element types are not checked for callers.
        return OptionsHelper.getPriorityValues(options, valueIdentifier);
    }

    /**
     * Returns whether an input dynamic range is set.
     */
    public static boolean hasInputDynamicRange(ImageInputConfig options) {
        // This is the only way to tell an unset dynamic range from one explicitly set to
        // UNSPECIFIED.
        return options.containsOption(ImageInputConfig.OPTION_INPUT_DYNAMIC_RANGE);
    }

    /**
     * Delegates to {@link OptionsHelper#getOptionIds}.
     */
    public static Set<Config.Option<?>> getOptionIds(ImageInputConfig options) {
        return OptionsHelper.getOptionIds(options);
    }

    /**
     * Delegates to {@link OptionsHelper#getOptionValue}.
     */
    public static Object getOptionValue(ImageInputConfig options, Config.Option<?> valueIdentifier) {
        return OptionsHelper.getOptionValue(options, valueIdentifier);
    }

    /**
     * Delegates to {@link OptionsHelper#getOptionValueOrDefault}.
     */
    public static Object getOptionValueOrDefault(ImageInputConfig options, Config.Option<?> valueIdentifier, Object valueIfMissing) {
        return OptionsHelper.getOptionValueOrDefault(options, valueIdentifier, valueIfMissing);
    }

    /**
     * Delegates to {@link OptionsHelper#getOptionValueWithPriority}.
     */
    public static Object getOptionValueWithPriority(ImageInputConfig options, Config.Option<?> valueIdentifier, Config.OptionPriority priority) {
        return OptionsHelper.getOptionValueWithPriority(options, valueIdentifier, priority);
    }
}
