/*
 * Provider that builds a ConfigRepository from four dependency providers. Each get pulls a current
 * value from every provider and passes them to newInstance, which constructs a new repository, so
 * repeated calls return separate instances. create wraps the constructor for static use, and
 * newInstance lets code that already holds the dependencies skip the providers.
 */
package com.norsania.mi.ocr;

import javax.inject.Provider;

public final class ProviderFactory implements Provider<ConfigRepository> {

  private final Provider<ApiService> apiServiceProvider;

  private final Provider<DataStore> dataStoreProvider;

  private final Provider<ConfigSource> configSourceProvider;

  private final Provider<PreferenceStore> preferenceStoreProvider;


  public ProviderFactory(
          Provider<ApiService> apiServiceProvider,
          Provider<DataStore> dataStoreProvider,
          Provider<ConfigSource> configSourceProvider,
          Provider<PreferenceStore> preferenceStoreProvider) {
    this.apiServiceProvider = apiServiceProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.configSourceProvider = configSourceProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }


  @Override
  public ConfigRepository get() {
    // The four providers are queried in argument order, each once per call.
    return newInstance(apiServiceProvider.get(), dataStoreProvider.get(), configSourceProvider.get(), preferenceStoreProvider.get());
  }

  public static ProviderFactory create (
          Provider<ApiService> apiServiceProvider,
          Provider<DataStore> dataStoreProvider,
          Provider<ConfigSource> configSourceProvider,
          Provider<PreferenceStore> preferenceStoreProvider) {
    return new ProviderFactory(apiServiceProvider, dataStoreProvider, configSourceProvider, preferenceStoreProvider);
  }

  /**
   * Takes plain dependencies rather than providers and is shared by get and by callers that
   * already hold those values.
   */
  public static ConfigRepository newInstance (
          ApiService apiService,
          DataStore dataStore,
          ConfigSource configSource,
          PreferenceStore preferenceStore) {
    return new ConfigRepository(apiService, dataStore, configSource, preferenceStore);
  }

}
