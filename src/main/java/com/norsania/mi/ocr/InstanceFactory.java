/*
 * Builds a Presenter from five providers. create or the constructor stores the providers; get
 * pulls one value from each provider on every call and hands them to newInstance, which passes
 * them to the Presenter constructor in the same order. newInstance can also be called directly
 * with ready values, skipping the providers.
 */
package com.norsania.mi.ocr;

import javax.inject.Provider;

public final class InstanceFactory implements Factory<Presenter> {
    /**
     * Providers are only queried inside get, never at construction, so dependencies are resolved
     * per Presenter built.
     */
    private final Provider<ApiService> apiServiceProvider;
    private final Provider<Repository> repositoryProvider;
    private final Provider<DataStore> dataStoreProvider;
    private final Provider<Logger4> loggerProvider;
    private final Provider<CoroutineContext> coroutineContextProvider;

    public InstanceFactory(
            Provider<ApiService> apiServiceProvider,
            Provider<Repository> repositoryProvider,
            Provider<DataStore> dataStoreProvider,
            Provider<Logger4> loggerProvider,
            Provider<CoroutineContext> coroutineContextProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.repositoryProvider = repositoryProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.loggerProvider = loggerProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    public static InstanceFactory create(
            Provider<ApiService> apiServiceProvider,
            Provider<Repository> repositoryProvider,
            Provider<DataStore> dataStoreProvider,
            Provider<Logger4> loggerProvider,
            Provider<CoroutineContext> coroutineContextProvider) {
        // Static entry point equivalent to the constructor.
        return new InstanceFactory(apiServiceProvider, repositoryProvider, dataStoreProvider, loggerProvider, coroutineContextProvider);
    }

    public static Presenter newInstance(
            ApiService apiService,
            Repository repository,
            DataStore dataStore,
            Logger4 logger,
            CoroutineContext coroutineContext) {
        return new Presenter(apiService, repository, dataStore, logger, coroutineContext);
    }

    @Override
    public Presenter get() {
        // Each call builds a new Presenter; whether the dependencies are fresh or shared depends
        // on how each provider is scoped.
        return newInstance(apiServiceProvider.get(), repositoryProvider.get(), dataStoreProvider.get(), loggerProvider.get(), coroutineContextProvider.get());
    }
}
