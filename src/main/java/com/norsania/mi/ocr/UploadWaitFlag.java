/*
 * Exposes one boolean measurement flag, which defaults to false, as the result of isValid.
 */
package com.norsania.mi.ocr;

public final class UploadWaitFlag implements Checkable {
    public static final Flag waitInitializationFlag;

    static {
        // The flags are built once in the static initializer, after the builder applies defaults
        // and then overrides.
        FlagBuilder builder = new FlagBuilder(ConfigSource.forPackage("com.google.android.gms.measurement")).applyDefaults().applyOverrides();
        builder.createLong("measurement.id.upload_controller_wait_initialization", 0L);
        waitInitializationFlag = builder.createBoolean("measurement.upload_controller.wait_initialization", false);
    }

    @Override
    public final boolean isValid() {
        // The stored value is cast to Boolean, so a value of another type would throw
        // ClassCastException.
        return ((Boolean) waitInitializationFlag.getValue()).booleanValue();
    }
}
