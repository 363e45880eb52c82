package com.norsania.mi.ocr;

import com.google.crypto.tink.KmsClient;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ServiceLoader;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps two independent client sets: explicitly added ones, and ones discovered by ServiceLoader.
 * get() consults only the first set and getAutoLoaded() only the second.
 */
public final class KmsClientRegistry {
  // Clients registered explicitly through add().
  private static final CopyOnWriteArrayList<KmsClient> registeredClients =
      new CopyOnWriteArrayList<>();
  /**
   * Null until the first getAutoLoaded() call, and only read or written under the class lock.
   */
  private static List<KmsClient> autoLoaded = null;
  /**
   * Loads all {@link KmsClient} implementations through {@link ServiceLoader}.
   *
   * @return List of loaded clients.
   */
  private static List<KmsClient> loadClients() {
    final List<KmsClient> clients = new ArrayList<KmsClient>();
    for (final KmsClient client : ServiceLoader.load(KmsClient.class)) {
      clients.add(client);
    }
    // Unmodifiable, so the cached list cannot change after loading. Providers that appear later
    // are never picked up.
    return Collections.unmodifiableList(clients);
  }

  /**
   * Adds a client.
   *
   * @param client Client to be registered.
   */
  public static void add(KmsClient client) {
    // Duplicates are kept. Lookup order is insertion order, so an earlier client wins over a later
    // one for the same URI.
    registeredClients.add(client);
  }

  /**
   * Returns the first registered client that supports the specified {@code keyUri}.
   *
   * @param keyUri URI of the key.
   * @return a client that supports the specified {@code keyUri}.
   * @throws GeneralSecurityException if there is no client added which supports {@code keyUri}.
   */
  public static KmsClient get(final String keyUri) throws GeneralSecurityException {
    for (final KmsClient client : registeredClients) {
      if (client.doesSupport(keyUri)) {
        return client;
      }
    }
    throw new GeneralSecurityException("No KMS client does support: " + keyUri);
  }

  /**
   * Returns the first client loaded through {@link ServiceLoader} that supports the specified
   * {@code keyUri}. The clients are loaded on the first call.
   *
   * @param keyUri URI of the key.
   * @return a client that supports the specified {@code keyUri}.
   * @throws GeneralSecurityException if there is no loaded client which supports {@code keyUri}.
   */
  public synchronized static KmsClient getAutoLoaded(final String keyUri)
      throws GeneralSecurityException {
    // Loads once per class lifetime. Synchronization keeps concurrent first calls from loading
    // twice.
    if (autoLoaded == null) {
      autoLoaded = loadClients();
    }
    for (final KmsClient client : autoLoaded) {
      if (client.doesSupport(keyUri)) {
        return client;
      }
    }
    throw new GeneralSecurityException("No KMS client does support: " + keyUri);
  }
}
