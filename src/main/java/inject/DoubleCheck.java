/*
 * Memoizing Provider: the first get calls the wrapped provider once under a lock and caches the
 * result, and later calls return it without locking.
 */
package inject;

import com.google.firebase.inject.Provider;

public class DoubleCheck implements Provider {
  private static final Object UNINITIALIZED = new Object();
  private volatile Provider factory;
  private volatile Object value;

  public DoubleCheck(Provider delegate) {
    this.value = UNINITIALIZED;
    this.factory = delegate;
  }

  @Override
  public Object get() {
    Object result = this.value;
    if (result == UNINITIALIZED) {
      synchronized(this) {
        result = this.value;
        if (result == UNINITIALIZED) {
          result = this.factory.get();
          this.value = result;
          // Dropping the factory lets it be collected. A null result is cached too, since only the
          // sentinel triggers a call.
          this.factory = null;
        }
      }
    }

    return result;
  }

}
