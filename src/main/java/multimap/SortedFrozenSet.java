package multimap;

import java.util.Collection;
import java.util.Comparator;
import java.util.TreeSet;

/**
 * Frozen set sorted by a comparator; elements that compare equal collapse into one.
 */
public final class SortedFrozenSet extends FrozenSet.Backed {
  private SortedFrozenSet(TreeSet elements) {
    super(elements);
  }

  public static SortedFrozenSet emptyOf(Comparator comparator) {
    return new SortedFrozenSet(new TreeSet(comparator));
  }

  public static SortedFrozenSet copyOf(Comparator comparator, Collection elements) {
    TreeSet sorted = new TreeSet(comparator);
    sorted.addAll(elements);
    return new SortedFrozenSet(sorted);
  }
}
