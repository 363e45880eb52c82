package com.norsania.mi.ocr;

import android.content.Context;

public final class PackageNameProvider implements Factory2<String> {
    private final Provider2<Context> contextProvider;

    public PackageNameProvider(Provider2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static PackageNameProvider create(Provider2<Context> contextProvider) {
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
