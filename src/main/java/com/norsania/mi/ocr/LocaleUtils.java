/*
 * Reads and writes the locales of a Configuration, using the LocaleList API on SDK 24 and above
 * and the single locale field below that.
 */
package com.norsania.mi.ocr;

import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

public final class LocaleUtils {
    public static LocaleListWrapper getLocales(Configuration config) {
        if (Build.VERSION.SDK_INT >= 24) {
            return LocaleListWrapper.wrap(Api24.getLocaleList(config));
        } else {
            // Before SDK 24 the returned list holds only the one configured locale.
            return LocaleListWrapper.create(config.locale);
        }
    }

    public static void setLocales(Configuration config, LocaleListWrapper locales) {
        if (Build.VERSION.SDK_INT >= 24) {
            Api24.setLocaleList(config, locales);
        } else if (!locales.isEmpty()) {
            config.setLocale(locales.get(0));
        }
    }

    static class Api24 {
        static LocaleList getLocaleList(Configuration config) {
            return config.getLocales();
        }

        static void setLocaleList(Configuration config, LocaleListWrapper locales) {
            // unwrap must yield a LocaleList, or this cast throws.
            config.setLocales((LocaleList) locales.unwrap());
        }
    }
}
