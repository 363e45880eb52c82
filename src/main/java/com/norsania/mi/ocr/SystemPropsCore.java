package com.norsania.mi.ocr;

/**
 * The JVM values behind the system property helpers: the processor count and the raw property.
 */
public final class SystemPropsCore {

    private SystemPropsCore() {
    }

    /** The number of processors available now. */
    public static int getAVAILABLE_PROCESSORS() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The system property, or null when it is not set or may not be read. */
    public static String systemProp(String propertyName) {
        try {
            return System.getProperty(propertyName);
        } catch (SecurityException e) {
            return null;
        }
    }
}
