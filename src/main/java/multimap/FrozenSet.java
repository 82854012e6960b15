package multimap;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Immutable set kept in insertion order; the mutators of AbstractSet throw.
 */
public abstract class FrozenSet extends AbstractSet {
  private static final FrozenSet EMPTY = new Backed(Collections.emptySet());

  FrozenSet() {
  }

  public static FrozenSet of() {
    return EMPTY;
  }

  /**
   * Duplicates are dropped; the first occurrence keeps its place.
   */
  public static FrozenSet copyOf(Collection elements) {
    return new Backed(new LinkedHashSet(elements));
  }

  public abstract ReadOnlyIterator entryIterator();

  @Override
  public Iterator iterator() {
    return entryIterator();
  }

  abstract boolean isPartialView();

  /**
   * A frozen set over a private set that nothing else changes.
   */
  static class Backed extends FrozenSet {
    private final Set elements;

    Backed(Set elements) {
      this.elements = elements;
    }

    @Override
    public ReadOnlyIterator entryIterator() {
      return ReadOnlyIterator.wrap(elements.iterator());
    }

    @Override
    public boolean contains(Object object) {
      return elements.contains(object);
    }

    @Override
    public int size() {
      return elements.size();
    }

    @Override
    boolean isPartialView() {
      return false;
    }
  }

  public static class Builder {
    private final Set elements = new LinkedHashSet();

    public Builder add(Object element) {
      elements.add(element);
      return this;
    }

    public FrozenSet build() {
      return copyOf(elements);
    }
  }
}
