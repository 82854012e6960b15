/*
 * Provider that can exist before its real provider does. setDelegate fills the delegate in once.
 * whenAvailable handlers registered before that are chained and run with the delegate when it
 * arrives, while handlers registered after run at once.
 */
package inject;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

class DelegateFactory implements Provider, Deferred {
  /**
   * ABSENT_INITIALIZER ignores its argument and ABSENT_PROVIDER returns null. The provider also
   * serves as the marker for "no delegate yet" and is compared by identity.
   */
  private static final Deferred.DeferredHandler ABSENT_INITIALIZER;
  private static final Provider ABSENT_PROVIDER;
  private Deferred.DeferredHandler initializer;
  private volatile Provider delegate;

  private DelegateFactory(Deferred.DeferredHandler delayedListener, Provider provider) {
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

  private static void combineInitializers(final Deferred.DeferredHandler first, final Deferred.DeferredHandler second, Provider result) {
    first.handle(result);
    second.handle(result);
  }

  static DelegateFactory createWithDelegate(Provider delegate) {
    return new DelegateFactory(null, delegate);
  }

  @Override
  public void whenAvailable(Deferred.DeferredHandler delayedProviderInitializer) {
    Provider delayedProvider = this.delegate;
    // This fast path reads the volatile field without locking. The check is repeated under the
    // lock because setDelegate may have run in between.
    if (delayedProvider != ABSENT_PROVIDER) {
      delayedProviderInitializer.handle(delayedProvider);
    } else {
      boolean ready;
      synchronized(this) {
        delayedProvider = this.delegate;
        if (delayedProvider != ABSENT_PROVIDER) {
          ready = true;
        } else {
          ready = false;
          Deferred.DeferredHandler uninitializedListener = this.initializer;
          // Wraps the current chain so that earlier handlers run first and this one last when
          // setDelegate invokes it.
          this.initializer = (result) -> combineInitializers(uninitializedListener, delayedProviderInitializer, result);
        }
      }

      if (ready && delayedProvider != null) {
        delayedProviderInitializer.handle(delayedProvider);
      }

    }
  }

  /**
   * Before setDelegate, this calls the absent provider and returns null.
   */
  @Override
  public Object get() {
    return this.delegate.get();
  }

  void setDelegate(Provider newDelegate) {
    // A second call throws. The chained initializer runs outside the lock, with the new delegate.
    if (this.delegate != ABSENT_PROVIDER) {
      throw new IllegalStateException("provide() can be called only once.");
    } else {
      Deferred.DeferredHandler initializer;
      // Swapping both fields under one lock means whenAvailable either sees the new delegate or is
      // chained into the initializer taken here.
      synchronized(this) {
        initializer = this.initializer;
        this.initializer = null;
        this.delegate = newDelegate;
      }

      initializer.handle(newDelegate);
    }
  }

  static {
    ABSENT_INITIALIZER = DelegateFactory::ignoreInitializations;
    ABSENT_PROVIDER = DelegateFactory::absentProvider;
  }

}
