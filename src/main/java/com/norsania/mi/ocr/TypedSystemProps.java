package com.norsania.mi.ocr;

/**
 * System properties read as numbers, strings or flags; an unset property gives the default, and a
 * number that does not parse or lies outside min..max is an error.
 */
public final class TypedSystemProps {

    private TypedSystemProps() {
    }

    public static int systemProp(String propertyName, int defaultValue, int min, int max) {
        return (int) systemProp(propertyName, (long) defaultValue, (long) min, (long) max);
    }

    public static long systemProp(String propertyName, long defaultValue, long min, long max) {
        String value = SystemPropsCore.systemProp(propertyName);
        if (value == null) {
            return defaultValue;
        }
        long parsed;
        try {
            parsed = Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("System property '" + propertyName + "' has unrecognized value '" + value + "'");
        }
        if (parsed < min || parsed > max) {
            throw new IllegalStateException("System property '" + propertyName + "' should be in range " + min + ".." + max + ", but is '" + parsed + "'");
        }
        return parsed;
    }

    public static String systemProp(String propertyName, String defaultValue) {
        String value = SystemPropsCore.systemProp(propertyName);
        return value != null ? value : defaultValue;
    }

    public static boolean systemProp(String propertyName, boolean defaultValue) {
        String value = SystemPropsCore.systemProp(propertyName);
        return value != null ? Boolean.parseBoolean(value) : defaultValue;
    }
}
