package inject;

import providers.Delayed;
import providers.Provider;

/**
 * Provider whose delegate is set later. Listeners added before that are chained and fired once
 * setDelegate runs.
 */
class DelegateFactory implements Provider, Delayed {
  private static final Delayed.Listener ABSENT_INITIALIZER;
  private static final Provider ABSENT_PROVIDER;
  private Delayed.Listener initializer;
  private volatile Provider delegate;

  private DelegateFactory(Delayed.Listener delayedListener, Provider provider) {
    this.initializer = delayedListener;
    this.delegate = provider;
  }

  static DelegateFactory create() {
    return new DelegateFactory(ABSENT_INITIALIZER, ABSENT_PROVIDER);
  }

  private static void ignoreInitializations(Provider result) {
  }

  private static Object absentProvider() {
    return null;
  }

  private static void combineInitializers(final Delayed.Listener first, final Delayed.Listener second, Provider result) {
    first.onReady(result);
    second.onReady(result);
  }

  static DelegateFactory createWithDelegate(Provider delegate) {
    return new DelegateFactory(null, delegate);
  }

  @Override
  public void whenReady(Delayed.Listener delayedProviderInitializer) {
    Provider delayedProvider = this.delegate;
    // Delegate already set: notify at once without taking the lock.
    if (delayedProvider != ABSENT_PROVIDER) {
      delayedProviderInitializer.onReady(delayedProvider);
    } else {
      boolean ready;
      synchronized(this) {
        delayedProvider = this.delegate;
        // Re-checked under the lock, since setDelegate may have run after the unlocked read.
        if (delayedProvider != ABSENT_PROVIDER) {
          ready = true;
        } else {
          ready = false;
          Delayed.Listener uninitializedListener = this.initializer;
          // Chains the new listener after the earlier ones, so they fire in the order they were
          // added.
          this.initializer = (result) -> combineInitializers(uninitializedListener, delayedProviderInitializer, result);
        }
      }

      if (ready && delayedProvider != null) {
        delayedProviderInitializer.onReady(delayedProvider);
      }

    }
  }

  @Override
  public Object get() {
    // Before setDelegate this calls the absent provider and returns null.
    return this.delegate.get();
  }

  void setDelegate(Provider newDelegate) {
    // ABSENT_PROVIDER marks an unset delegate; any second call throws.
    if (this.delegate != ABSENT_PROVIDER) {
      throw new IllegalStateException("provide() can be called only once.");
    } else {
      Delayed.Listener initializer;
      // Swapping both fields under one lock means whenReady either sees the new delegate or is
      // chained into the initializer taken here.
      synchronized(this) {
        initializer = this.initializer;
        this.initializer = null;
        this.delegate = newDelegate;
      }

      // Listeners run outside the lock.
      initializer.onReady(newDelegate);
    }
  }

  static {
    ABSENT_INITIALIZER = DelegateFactory::ignoreInitializations;
    ABSENT_PROVIDER = DelegateFactory::absentProvider;
  }

}
