/*
 * Wraps any iterator so callers can step through frozen collections without changing them.
 */
package multimap;

import java.util.Iterator;

/**
 * An iterator whose remove() always throws.
 */
public abstract class ReadOnlyIterator implements Iterator {
  static ReadOnlyIterator wrap(final Iterator iterator) {
    return new ReadOnlyIterator() {
      @Override
      public boolean hasNext() {
        return iterator.hasNext();
      }

      @Override
      public Object next() {
        return iterator.next();
      }
    };
  }

  @Override
  public final void remove() {
    // Final, so no wrapped or subclassed iterator can remove elements.
    throw new UnsupportedOperationException();
  }
}
