/*
 * Builder puts collect into a LinkedHashMap, and build copies it. Later puts on the same builder
 * therefore leave an already built map unchanged.
 */
package multimap;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Immutable map whose key order is the order of the builder's puts.
 */
public final class FrozenMap extends AbstractMap {
  private final Map entries;

  private FrozenMap(Map entries) {
    // The copy keeps key order, and the unmodifiable wrapper makes writes through entrySet throw.
    this.entries = Collections.unmodifiableMap(new LinkedHashMap(entries));
  }

  @Override
  public Object get(Object key) {
    return entries.get(key);
  }

  @Override
  public Set entrySet() {
    return entries.entrySet();
  }

  public static class Builder {
    private final Map entries;

    public Builder(int expectedSize) {
      this.entries = new LinkedHashMap(expectedSize);
    }

    public Builder put(Object key, Object value) {
      // A repeated key keeps its first position but takes the new value.
      entries.put(key, value);
      return this;
    }

    public FrozenMap build() {
      return new FrozenMap(entries);
    }
  }
}
