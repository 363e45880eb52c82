/*
 * Supplies the application package name as a factory. get takes a Context from the injected
 * provider and passes it to the static packageName. That method obtains the name from
 * PackageModule and runs it through a not-null check.
 */
package com.norsania.mi.ocr;

import android.content.Context;

import javax.inject.Provider;

public final class PackageNameProvider implements Factory2<String> {
    private final Provider<Context> contextProvider;

    public PackageNameProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PackageNameProvider create(Provider<Context> contextProvider) {
        return new PackageNameProvider(contextProvider);
    }

    public static String packageName(Context context) {
        return Preconditions2.checkNotNullFromProvides(PackageModule.providePackageName(context));
    }

    @Override
    public String get() {
        return packageName(this.contextProvider.get());
    }
}
