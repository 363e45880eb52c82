/*
 * Builds a dependency component from an Android application context. A builder collects the
 * context, rejecting null, and build checks that it was set before creating the component. The
 * component wires a chain of providers in its constructor, and each later factory receives the
 * providers assigned before it, ending in a transport runtime provider. The component then hands
 * out the transport runtime and, from the same provider that supplies the AuthClient, the active
 * context loader.
 */
package com.norsania.mi.ocr;

import android.content.Context;

import java.util.concurrent.Executor;

final class ComponentFactory {
  /**
   * Each call returns a fresh builder with no context set, so setApplicationContext must be called
   * before build.
   */
  public static ComponentBase.Builder builder() {
    return new Builder();
  }

  private static final class Builder implements ComponentBase.Builder {
    
    private Context applicationContext;

    @Override
    public ComponentBase build() {
      // Fails here if setApplicationContext was never called, since the field is still null.
      Preconditions2.checkBuilderRequirement(applicationContext, Context.class);
      return new ComponentImpl(applicationContext);
    }

    @Override
    public Builder setApplicationContext(Context context) {
      // Null is rejected when it is set, so build cannot receive a null context through this path.
      applicationContext = Preconditions2.checkNotNull(context);
      return this;
    }
  }

  private static final class ComponentImpl extends ComponentBase {
    
    private final ComponentImpl self = this;

    private Provider<Context> context;

    private Provider<Executor> executorProvider;

    private Provider contextServiceFactory;

    private Provider backendRegistryProvider;

    private Provider scheduleProvider;

    private Provider<String> stringProvider;

    private Provider<AuthClient> authClientProvider;

    private Provider<TaskExecutor> taskExecutorProvider;

    private Provider<ContextScheduler> contextSchedulerProvider;

    private Provider<ContextLoader> contextLoaderProvider;

    private Provider<ContextEvaluator> contextEvaluatorProvider;

    private Provider<ContextScheduleRunner> scheduleRunnerProvider;

    private Provider<TransportRuntime> transportRuntimeProvider;

    private ComponentImpl(Context applicationContextParam) {

      initialize(applicationContextParam);
    }

    @SuppressWarnings("unchecked")
    private void initialize(Context applicationContextParam) {
      // Assignment order matters: each field is read when it is passed to a later factory, so
      // moving a line below its first use would hand that factory a null provider.
      this.executorProvider = ScopedLazyProvider.provider(ExecutorProvider.create());
      this.context = ContextModule.create(applicationContextParam);
      // Stored as a raw Provider and cast back to ContextServiceFactory2 in the next step, where
      // the backend registry factory needs that type.
      this.contextServiceFactory =
          ((Provider)
              ContextServiceFactory2.create(
                  this.context, ClockModule.create(), ExecutorModule.create()));
      this.backendRegistryProvider =
          ScopedLazyProvider.provider(
              BackendRegistryFactory.create(
                  this.context, (ContextServiceFactory2) this.contextServiceFactory));
      this.scheduleProvider =
          ((Provider)
              ScheduleFactory.create(
                  this.context, StorageModule.create(), LoggingModule.create()));
      this.stringProvider = ScopedLazyProvider.provider(ApiKeyModule.create(this.context));
      this.authClientProvider =
          ScopedLazyProvider.provider(
              AuthenticatorFactory.create(
                  ClockModule.create(),
                  ExecutorModule.create(),
                  SecretModule.create(),
                  this.scheduleProvider,
                  this.stringProvider));
      // Kept as a raw Provider and cast to ExecutorFactory when it is passed to the context
      // scheduler factory.
      this.taskExecutorProvider = ((Provider) ExecutorFactory.create(ClockModule.create()));
      this.contextSchedulerProvider =
          ((Provider)
              ContextSchedulerFactory.create(
                  this.context,
                  this.authClientProvider,
                  (ExecutorFactory) this.taskExecutorProvider,
                  ExecutorModule.create()));
      // The same authClientProvider fills two parameters here and three in the evaluator and the
      // runner below, so one provider answers for several dependencies.
      this.contextLoaderProvider =
          ContextLoaderFactory.create(
              this.executorProvider,
              this.backendRegistryProvider,
              (ContextSchedulerFactory) this.contextSchedulerProvider,
              this.authClientProvider,
              this.authClientProvider);
      this.contextEvaluatorProvider =
          ContextEvaluatorFactory.create(
              this.context,
              this.backendRegistryProvider,
              this.authClientProvider,
              this.contextSchedulerProvider,
              this.executorProvider,
              this.authClientProvider,
              ClockModule.create(),
              ExecutorModule.create(),
              this.authClientProvider);
      this.scheduleRunnerProvider =
          RequestExecutorFactory.create(
              this.executorProvider,
              this.authClientProvider,
              this.contextSchedulerProvider,
              this.authClientProvider);
      // Last in the chain because it consumes the loader, evaluator and runner providers built
      // above; like the executor, backend registry, key and auth client providers, it is wrapped
      // in ScopedLazyProvider.provider.
      this.transportRuntimeProvider =
          ScopedLazyProvider.provider(
              TransportRuntimeFactory.create(
                  ClockModule.create(),
                  ExecutorModule.create(),
                  this.contextLoaderProvider,
                  this.contextEvaluatorProvider,
                  this.scheduleRunnerProvider));
    }

    @Override
    TransportRuntime getTransportRuntime() {
      return transportRuntimeProvider.get();
    }

    @Override
    ActiveContextLoader getActiveContextLoader() {
      // The active context loader comes from the AuthClient provider, so the AuthClient value
      // itself serves as the loader.
      return authClientProvider.get();
    }
  }
}
