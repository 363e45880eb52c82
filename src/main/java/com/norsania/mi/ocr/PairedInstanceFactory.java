/*
 * Supplies a new DataStore on each get call, built from one ColumnConfig from each of two
 * providers. create and newInstance are static shortcuts for the same construction.
 */
package com.norsania.mi.ocr;

import javax.inject.Provider;

public final class PairedInstanceFactory implements Factory<DataStore> {

    private final Provider<ColumnConfig> firstProvider;
    private final Provider<ColumnConfig> secondProvider;

    public PairedInstanceFactory(Provider<ColumnConfig> provider1, Provider<ColumnConfig> provider2) {
        this.firstProvider = provider1;
        this.secondProvider = provider2;
    }

    public static PairedInstanceFactory create(Provider<ColumnConfig> provider1, Provider<ColumnConfig> provider2) {
        return new PairedInstanceFactory(provider1, provider2);
    }

    public static DataStore newInstance(ColumnConfig first, ColumnConfig second) {
        return new DataStore(first, second);
    }

    @Override
    public DataStore get() {
        return newInstance(firstProvider.get(), secondProvider.get());
    }
}
