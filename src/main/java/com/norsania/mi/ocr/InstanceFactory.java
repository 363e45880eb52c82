package com.norsania.mi.ocr;

/**
 * Builds a Presenter from five providers.
 */
public final class InstanceFactory implements Factory<Presenter> {
    private final Provider2<ApiService> apiServiceProvider;
    private final Provider2<Repository> repositoryProvider;
    private final Provider2<DataStore> dataStoreProvider;
    private final Provider2<Logger4> loggerProvider;
    private final Provider2<CoroutineContext> coroutineContextProvider;

    public InstanceFactory(
            Provider2<ApiService> apiServiceProvider,
            Provider2<Repository> repositoryProvider,
            Provider2<DataStore> dataStoreProvider,
            Provider2<Logger4> loggerProvider,
            Provider2<CoroutineContext> coroutineContextProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.repositoryProvider = repositoryProvider;
        this.dataStoreProvider = dataStoreProvider;
        this.loggerProvider = loggerProvider;
        this.coroutineContextProvider = coroutineContextProvider;
    }

    public static InstanceFactory create(
            Provider2<ApiService> apiServiceProvider,
            Provider2<Repository> repositoryProvider,
            Provider2<DataStore> dataStoreProvider,
            Provider2<Logger4> loggerProvider,
            Provider2<CoroutineContext> coroutineContextProvider) {
        // Static creation equivalent to the constructor.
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

    /**
     * Each call resolves every provider and returns a new Presenter. Nothing is cached here.
     */
    @Override
    public Presenter get() {
        return newInstance(apiServiceProvider.get(), repositoryProvider.get(), dataStoreProvider.get(), loggerProvider.get(), coroutineContextProvider.get());
    }
}
