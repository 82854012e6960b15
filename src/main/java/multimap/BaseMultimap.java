package multimap;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Immutable multimap over a frozen map from each key to its collection of values.
 */
public abstract class BaseMultimap {
  final transient FrozenMap map;
  private final transient int size;

  BaseMultimap(FrozenMap map, int size) {
    this.map = map;
    this.size = size;
  }

  /**
   * The number of key-value pairs.
   */
  public int size() {
    return size;
  }

  public boolean containsEntry(Object key, Object value) {
    Collection values = (Collection) map.get(key);
    return values != null && values.contains(value);
  }

  /**
   * One immutable entry per value, keys in map order.
   */
  ReadOnlyIterator iterateEntries() {
    List entries = new ArrayList(size);
    for (Object item : map.entrySet()) {
      Map.Entry entry = (Map.Entry) item;
      for (Object value : (Collection) entry.getValue()) {
        entries.add(new AbstractMap.SimpleImmutableEntry(entry.getKey(), value));
      }
    }
    return ReadOnlyIterator.wrap(entries.iterator());
  }

  abstract FrozenSet createEntries();

  public abstract Collection get(Object key);

  public static class Builder {
    // Created on the first put, so a builder without entries keeps it null.
    Map builderMap;
    Comparator keyComparator;
    Comparator valueComparator;

    public void put(Object key, Object value) {
      if (builderMap == null) {
        builderMap = new LinkedHashMap();
      }
      FrozenSet.Builder values = (FrozenSet.Builder) builderMap.get(key);
      if (values == null) {
        values = new FrozenSet.Builder();
        builderMap.put(key, values);
      }
      values.add(value);
    }

    public void orderKeysBy(Comparator comparator) {
      keyComparator = comparator;
    }

    public void orderValuesBy(Comparator comparator) {
      valueComparator = comparator;
    }
  }
}
