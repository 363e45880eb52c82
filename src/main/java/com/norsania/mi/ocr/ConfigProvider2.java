package com.norsania.mi.ocr;

import android.content.Context;

/**
 * Single-method interface, so a lambda or method reference can implement it.
 */
public interface ConfigProvider2 {

    /**
     * A default provider that supplies the empty configuration.
     */
    ConfigProvider2 EMPTY = EmptyConfigProvider::getEmptyConfig;

    /**
     * Returns the configuration for the given source.
     * @param configSource the configuration source.
     * @param context the context.
     * @return the configuration object.
     */
    androidx.camera.core.impl.f getConfig(ConfigSource2 configSource, Context context);
}
