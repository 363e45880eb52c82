package com.norsania.mi.ocr;

import androidx.camera.core.impl.CameraConfig;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.UseCaseConfigFactory;

import java.util.Set;

/**
 * Static helper methods for {@link CameraConfig} options.
 */
public final class CaptureConfigs {

    /**
     * Returns whether an option exists in a {@link CameraConfig}.
     *
     * @param config The config container which is used to retrieve the option.
     * @param option the option to be checked.
     * @return {@code true} if the option exists in config, {@code false} if not.
     */
    public static boolean containsOption(CameraConfig config, Config.Option<?> option) {
        return OptionsHelper.containsOption(config, option);
    }

    /**
     * Delegates to {@link OptionsHelper#insertOption}.
     */
    public static void insertOption(CameraConfig baseConfig, String targetConfig, Config.OptionMatcher configId) {
        OptionsHelper.insertOption(baseConfig, targetConfig, configId);
    }

    /**
     * Delegates to {@link OptionsHelper#getOptionPriority}.
     */
    public static Config.OptionPriority getOptionPriority(final CameraConfig options, Config.Option<?> option) {
        return OptionsHelper.getOptionPriority(options, option);
    }

    /**
     * Delegates to {@link OptionsHelper#getPriorityValues}.
     */
    public static Set getPriorityValues(CameraConfig options, Config.Option<?> valueIdentifier) {
        // Returns a raw Set, so element types are not checked for callers.
        return OptionsHelper.getPriorityValues(options, valueIdentifier);
    }

    /**
     * Returns the session processor option.
     */
    public static SessionProcessor getSessionProcessor(CameraConfig options) {
        // There is no default here, so a missing option makes retrieveOption throw
        // IllegalArgumentException. Use getSessionProcessorOrDefault when the processor may be
        // absent.
        return options.retrieveOption(CameraConfig.OPTION_SESSION_PROCESSOR);
    }

    /**
     * Returns the session processor option, or {@code valueIfMissing} if none is set.
     */
    public static SessionProcessor getSessionProcessorOrDefault(CameraConfig options,
                                                                SessionProcessor valueIfMissing) {
        return options.retrieveOption(CameraConfig.OPTION_SESSION_PROCESSOR, valueIfMissing);
    }

    /**
     * Returns the use case combination required rule, or 0 if none is set.
     */
    public static int getUseCaseCombinationRequiredRule(CameraConfig options) {
        // A missing rule reads as 0, and the stored Integer is unboxed.
        return options.retrieveOption(CameraConfig.OPTION_USE_CASE_COMBINATION_REQUIRED_RULE,
                0);
    }

    /**
     * Returns the use case config factory, or the empty instance if none is set.
     */
    public static UseCaseConfigFactory getUseCaseConfigFactory(CameraConfig options) {
        // Falls back to EMPTY_INSTANCE, so callers get a factory even when none was configured.
        return options.retrieveOption(CameraConfig.OPTION_USECASE_CONFIG_FACTORY,
                UseCaseConfigFactory.EMPTY_INSTANCE);
    }

    /**
     * Returns whether capture process progress is supported; {@code false} if not set.
     */
    public static boolean isCaptureProcessProgressSupported(CameraConfig options) {
        // A missing option reads as false, so unset and explicitly false look alike.
        return options.retrieveOption(CameraConfig.OPTION_CAPTURE_PROCESS_PROGRESS_SUPPORTED, false);
    }

    /**
     * Returns whether postview is supported; {@code false} if not set.
     */
    public static boolean isPostviewSupported(CameraConfig options) {
        // Uses the same false default, so unset and explicitly false cannot be told apart.
        return options.retrieveOption(CameraConfig.OPTION_POSTVIEW_SUPPORTED, false);
    }

    /**
     * Delegates to {@link OptionsHelper#getOptionIds}.
     */
    public static Set<Config.Option<?>> getOptionIds(CameraConfig options) {
        return OptionsHelper.getOptionIds(options);
    }

    /**
     * Delegates to {@link OptionsHelper#getOptionValue}.
     */
    public static Object getOptionValue(CameraConfig options, Config.Option<?> valueIdentifier) {
        return OptionsHelper.getOptionValue(options, valueIdentifier);
    }

    /**
     * Delegates to {@link OptionsHelper#getOptionValueOrDefault}.
     */
    public static Object getOptionValueOrDefault(CameraConfig options, Config.Option<?> valueIdentifier, Object valueIfMissing) {
        return OptionsHelper.getOptionValueOrDefault(options, valueIdentifier, valueIfMissing);
    }

    /**
     * Delegates to {@link OptionsHelper#getOptionValueWithPriority}.
     */
    public static Object getOptionValueWithPriority(CameraConfig options, Config.Option<?> valueIdentifier, Config.OptionPriority priority) {
        return OptionsHelper.getOptionValueWithPriority(options, valueIdentifier, priority);
    }
}
