/*
 * Wraps a provider so that its first result is computed once, stored, and returned on every later
 * get, using double-checked locking over volatile fields. The UNINITIALIZED sentinel marks an
 * empty cache, so a provider that returns null still has its result cached.
 */
package app.di;

import com.google.android.datatransport.runtime.dagger.Lazy;
import com.google.android.datatransport.runtime.dagger.internal.Factory;

import javax.inject.Provider;

/** Caches an {@link Provider} and only invokes it once, re-using the instance on subsequent calls. */
public final class SingletonProvider<T> implements Provider<T>, Lazy<T> {

  /**
   * Compared by identity only; null cannot mark an empty cache because null is a legal cached
   * value.
   */
  public static final Object UNINITIALIZED = new Object();

  public volatile Provider<T> provider;
  public volatile Object instance = UNINITIALIZED;

  @SuppressWarnings("unchecked")
  @Override
  public T get() {

    Object result = instance;
    if (result == UNINITIALIZED) {
      synchronized (this) {
        // The second read under the lock catches a value that another thread stored between the
        // unlocked check and acquiring the monitor.
        result = instance;
        if (result == UNINITIALIZED) {
          result = provider.get();
          @SuppressWarnings("unchecked")
          Object currentInstance = instance;
          // The monitor is reentrant, so the provider's get can call back into this get on the
          // same thread and store a value first; a different object then means two instances
          // exist, so this fails instead of overwriting one.
          if ((currentInstance != UNINITIALIZED) && (currentInstance != result)) {
            throw new IllegalStateException(
                "Scoped provider was invoked recursively returning "
                    + "different results: "
                    + currentInstance
                    + " & "
                    + result
                    + ". This is likely due to a "
                    + "circular dependency.");
          }

          instance = result;
          /*
           * The instance is set and the provider will never be used again, so it is released.
           */
          provider = null;
        }
      }
    }
    return (T) result;
  }

  public SingletonProvider(Provider<T> provider) {
    this.provider = provider;
  }

  @SuppressWarnings("unchecked")
  public static Provider of(Factory provider) {
    // Avoids wrapping a provider that already caches, which would add a second lock and cache.
    if (((Object) provider) instanceof SingletonProvider) {
      return provider;
    }
    return new SingletonProvider<>(provider);
  }
}
