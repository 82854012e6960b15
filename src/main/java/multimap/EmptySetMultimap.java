/*
 * One shared instance over an empty frozen map, with a recorded size of zero.
 */
package multimap;

/**
 * The shared multimap without entries.
 */
final class EmptySetMultimap extends SortedMultimap {
  static final EmptySetMultimap INSTANCE = new EmptySetMultimap();

  private EmptySetMultimap() {
    super(new FrozenMap.Builder(0).build(), 0, null);
  }
}
