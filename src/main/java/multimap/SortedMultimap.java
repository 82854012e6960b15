/*
 * An immutable multimap whose keys each map to a set of values, sorted when a value comparator is
 * given. Builder.build sorts the entries by key when it has a key comparator and passes them to
 * fromEntries. fromEntries builds each key's set, drops keys with empty sets and adds up the total
 * size. get returns the stored set, or a shared empty set of the same kind for a missing key. The
 * entry view is created on first use and answers from the multimap itself.
 */
package multimap;

import base.ObjectHelpers;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

public class SortedMultimap extends BaseMultimap implements SetValuedMultimap {
  private transient FrozenSet entryView;
  /**
   * Sorted when a value comparator exists, so get returns the same kind of set for missing keys as
   * for present ones.
   */
  private final transient FrozenSet emptyValueSet;

  SortedMultimap(FrozenMap map, int size, Comparator comparator) {
    super(map, size);
    this.emptyValueSet = createEmptyValueSet(comparator);
  }

  private static FrozenSet createEmptyValueSet(Comparator comparator) {
    return comparator == null ? FrozenSet.of() : SortedFrozenSet.emptyOf(comparator);
  }

  static SortedMultimap fromEntries(
      Collection<Map.Entry<Object, FrozenSet.Builder>> orderedEntries, Comparator valueComparator) {
    // Empty input returns the shared empty instance rather than a new multimap.
    if (orderedEntries.isEmpty()) {
      return empty();
    }

    FrozenMap.Builder builder = new FrozenMap.Builder(orderedEntries.size());
    int totalSize = 0;

    for (Map.Entry<Object, FrozenSet.Builder> entry : orderedEntries) {
      Object key = entry.getKey();
      FrozenSet.Builder values = entry.getValue();
      Collection list = copyValues(valueComparator, values.build());

      // Keys whose sets are empty are left out. For example, keys with 2 and 0 values give a map
      // of one key and a size of 2.
      if (!list.isEmpty()) {
        builder.put(key, list);
        totalSize += list.size();
      }
    }

    return new SortedMultimap(
        builder.build(),
        totalSize,
        valueComparator);
  }

  public static SortedMultimap empty() {
    return EmptySetMultimap.INSTANCE;
  }

  private static FrozenSet copyValues(Comparator comparator, Collection collection) {
    return comparator == null ? FrozenSet.copyOf(collection) : SortedFrozenSet.copyOf(comparator, collection);
  }

  /**
   * Returns the entry view, creating it on first use.
   */
  @Override
  public FrozenSet createEntries() {
    FrozenSet result = entryView;
    if (result == null) {
      entryView = result = new EntryView(this);
    }
    return result;
  }

  @Override
  public FrozenSet get(
      Object key) {
    // A missing key returns the empty set, never null.
    return (FrozenSet) ObjectHelpers.firstNonNull((FrozenSet) map.get(key), emptyValueSet);
  }

  public static final class Builder extends BaseMultimap.Builder {
    public SortedMultimap build() {
      Map map = builderMap;
      // A null builderMap means nothing was added.
      if (map == null) {
        return SortedMultimap.empty();
      }

      Collection entries = map.entrySet();
      Comparator keyComparator = this.keyComparator;
      // Without a key comparator, entries stay in the order of builderMap's entry set.
      if (keyComparator != null) {
        entries = SortOrder.from(keyComparator).onKeys().sortedCopy(entries);
      }
      return SortedMultimap.fromEntries(entries, valueComparator);
    }
  }

  private static final class EntryView extends FrozenSet {
    private final transient SortedMultimap multimap;

    EntryView(SortedMultimap multimap) {
      this.multimap = multimap;
    }

    @Override
    public boolean contains(Object object) {
      // Only a Map.Entry can match, and the check goes to containsEntry rather than iterating.
      if (object instanceof Map.Entry) {
        Map.Entry<?, ?> entry = (Map.Entry<?, ?>) object;
        return multimap.containsEntry(entry.getKey(), entry.getValue());
      }
      return false;
    }

    @Override
    public Iterator iterator() {
      return entryIterator();
    }

    @Override
    boolean isPartialView() {
      return false;
    }

    @Override
    public ReadOnlyIterator entryIterator() {
      return multimap.iterateEntries();
    }

    @Override
    public int size() {
      return multimap.size();
    }
  }
}
