package com.norsania.mi.ocr;

import androidx.camera.core.impl.l;

import java.util.Set;

/**
 * Static pass-through accessors over an OptionsHolder. Eight methods forward their arguments to an
 * OptionsHelper method, and the other four read the OPTION_TARGET_CLASS or OPTION_TARGET_NAME
 * entry straight from the holder and cast it. No method keeps state of its own, so each result
 * depends only on the holder and the helper.
 */
public final class OptionsAccessor {

    public static boolean hasOption(OptionsHolder optionsHolder,
                                    l.a key) {
        return OptionsHelper.containsOption(optionsHolder, key);
    }

    /**
     * Forwards the holder, key and value to OptionsHelper.findOptions and returns nothing.
     */
    public static void setOption(OptionsHolder optionsHolder,
                                 String key,
                                 l.b value) {
        OptionsHelper.findOptions(optionsHolder, key, value);
    }

    public static l.c getOption(
            OptionsHolder optionsHolder,
            l.a key) {
        return OptionsHelper.getOptionPriority(optionsHolder, key);
    }

    public static Set getOptionKeys(
            OptionsHolder optionsHolder,
            l.a key) {
        return OptionsHelper.getPriorities(optionsHolder, key);
    }

    public static Class getTargetClass(OptionsHolder optionsHolder) {
        // The cast throws ClassCastException if the stored entry is not a Class. The OrDefault
        // variants differ only in passing override to the two-argument retrieveOption.
        return (Class) optionsHolder.retrieveOption(OptionsHolder.OPTION_TARGET_CLASS);
    }

    public static Class getTargetClassOrDefault(OptionsHolder optionsHolder,
                                                Class override) {
        return (Class) optionsHolder.retrieveOption(OptionsHolder.OPTION_TARGET_CLASS, override);
    }

    public static String getTargetName(OptionsHolder optionsHolder) {
        return (String) optionsHolder.retrieveOption(OptionsHolder.OPTION_TARGET_NAME);
    }

    public static String getTargetNameOrDefault(OptionsHolder optionsHolder,
                                                String override) {
        return (String) optionsHolder.retrieveOption(OptionsHolder.OPTION_TARGET_NAME, override);
    }

    public static Set getAllOptionKeys(OptionsHolder optionsHolder) {
        return OptionsHelper.listOptions(optionsHolder);
    }

    public static Object getOptionValue(OptionsHolder optionsHolder, l.a key) {
        return OptionsHelper.retrieveOption(optionsHolder, key);
    }

    public static Object getOptionOrDefault(OptionsHolder optionsHolder, l.a key, Object override) {
        return OptionsHelper.retrieveOptionOrDefault(optionsHolder, key, override);
    }

    public static Object getOptionWithPriority(OptionsHolder optionsHolder,
                                               l.a key,
                                               l.c valuePriority) {
        return OptionsHelper.retrieveOptionWithPriority(optionsHolder, key, valuePriority);

    }
}
