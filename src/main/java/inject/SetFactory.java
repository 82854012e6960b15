/*
 * Provider of a set built from other providers. Before the first get, providers are only
 * collected. The first get calls each once, fills a concurrent set with their values, and then
 * returns read-only views of that set.
 */
package inject;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.firebase.inject.Provider;

class SetFactory implements Provider {
  private volatile Set materialized = null;
  private volatile Set uninitialized;

  SetFactory(Collection factories) {
    this.uninitialized = Collections.newSetFromMap(new ConcurrentHashMap());
    this.uninitialized.addAll(factories);
  }

  static SetFactory fromCollection(Collection factories) {
    // The argument must be a Set, or the cast throws ClassCastException.
    Set factoryList = (Set)factories;
    return new SetFactory(factoryList);
  }

  private synchronized void flush() {
    for (Object item : this.uninitialized) {
      Provider provider = (Provider) item;
      this.materialized.add(provider.get());
    }

    this.uninitialized = null;
  }

  /**
   * Before materialization the provider is queued; after it, the provider is called at once and
   * its value added. Equal values collapse into one set element.
   */
  synchronized void add(Provider createdFactory) {
    if (this.materialized == null) {
      this.uninitialized.add(createdFactory);
    } else {
      this.materialized.add(createdFactory.get());
    }

  }

  @Override
  public Set get() {
    // uninitialized is cleared only once flush has filled the set, so no caller gets it part-built.
    if (this.uninitialized != null) {
      synchronized(this) {
        if (this.materialized == null) {
          this.materialized = Collections.newSetFromMap(new ConcurrentHashMap());
          this.flush();
        }
      }
    }

    return Collections.unmodifiableSet(this.materialized);
  }

}
