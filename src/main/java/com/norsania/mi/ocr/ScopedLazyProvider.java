package com.norsania.mi.ocr;

import javax.inject.Provider;

public final class ScopedLazyProvider<T>
        implements Provider<T>, Lazy<T>
{

  private volatile Object instance = UNINITIALIZED;
  private volatile Provider<T> delegate;

  // Marks that the delegate has not been asked for its value yet.
  private static final Object UNINITIALIZED = new Object();

  // Fails if a recursive get() already stored a different value.
  private static Object reconcile(Object instance, Object result) {
    if (instance != UNINITIALIZED) {
      if (instance != result) {
        throw new IllegalStateException(
                "Scoped provider was invoked recursively returning"
                        + " different results: "
                        + instance
                        + " & "
                        + result
                        + ". "
                        + "This is likely due to a circular dependency.");
      } else {
        return result;
      }
    }
    return result;
  }

  private ScopedLazyProvider(Provider<T> delegate) {
    this.delegate = delegate;
  }

  public static <P extends Provider<T>, T> Lazy<T> lazy(P delegate)
  {
    if (delegate instanceof Lazy<?>) {
      @SuppressWarnings("unchecked") // we checked that the cast was valid above
      final Lazy<T> lazy = (Lazy<T>) delegate;

      return lazy;
    }
    return new ScopedLazyProvider<T>(NullChecks.checkNotNull(delegate));
  }

  public static <P extends Provider<T>, T> Provider<T> provider(P delegate)
  {
    NullChecks.checkNotNull(delegate);

    if (delegate instanceof ScopedLazyProvider<?>) {
      @SuppressWarnings("unchecked") // we checked that the cast was valid above
      final Provider<T> provider = (Provider<T>) delegate;

      return provider;
    }
    return new ScopedLazyProvider<T>(delegate);
  }

  @Override
  public T get()
  {
    Object local = instance;
    if (local == UNINITIALIZED)
    {

      Object result;
        synchronized (this)
        {
          result = instance;
          if (result == UNINITIALIZED)
          {

            result = delegate.get();
            instance = reconcile(instance, result);
            // The delegate is no longer needed once the value is cached.
            delegate = null;
          }
        }
      return (T) result;
    }
    else
    {
      return (T) local;
    }
  }
}
