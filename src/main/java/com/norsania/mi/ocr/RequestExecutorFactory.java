/*
 * Builds ContextScheduleRunner objects from four injected providers: an executor, an active
 * context loader, a scheduler and a cache store.
 */
package com.norsania.mi.ocr;

import java.util.concurrent.Executor;

public final class RequestExecutorFactory implements Provider3<ContextScheduleRunner> {
    private final ContextProvider<Executor> executorProvider;
    private final ContextProvider<ActiveContextLoader> dependencyProvider;
    private final ContextProvider<ContextScheduler> storeProvider;
    private final ContextProvider<CacheStore> clientProvider;

    public RequestExecutorFactory(ContextProvider<Executor> executorProvider, ContextProvider<ActiveContextLoader> dependencyProvider, ContextProvider<ContextScheduler> storeProvider, ContextProvider<CacheStore> clientProvider) {
        this.executorProvider = executorProvider;
        this.dependencyProvider = dependencyProvider;
        this.storeProvider = storeProvider;
        this.clientProvider = clientProvider;
    }

    public static RequestExecutorFactory create(ContextProvider<Executor> executorProvider, ContextProvider<ActiveContextLoader> dependencyProvider, ContextProvider<ContextScheduler> storeProvider, ContextProvider<CacheStore> clientProvider) {
        return new RequestExecutorFactory(executorProvider, dependencyProvider, storeProvider, clientProvider);
    }

    /**
     * Builds a runner straight from ready values; the argument order matches the constructor's
     * provider order.
     */
    public static ContextScheduleRunner newInstance(Executor executor, ActiveContextLoader loader, ContextScheduler scheduler, CacheStore cacheStore) {
        return new ContextScheduleRunner(executor, loader, scheduler, cacheStore);
    }

    /**
     * Every call fetches fresh values from all four providers and constructs a new runner, so
     * nothing is cached here.
     */
    @Override
    public ContextScheduleRunner get() {
        return newInstance(this.executorProvider.get(), this.dependencyProvider.get(), this.storeProvider.get(), this.clientProvider.get());
    }
}
