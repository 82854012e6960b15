package multimap;

/**
 * Marks a multimap whose values under one key form a set.
 */
public interface SetValuedMultimap {
}
