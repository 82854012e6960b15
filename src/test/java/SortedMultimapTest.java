/*
 * Builds one fixed set of six puts under different comparator choices and checks ordering,
 * duplicate handling, entry lookup and the shared empty map.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import java.util.AbstractMap.SimpleEntry;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import multimap.FrozenSet;
import multimap.SortedMultimap;

/** Job 30: SortedMultimap built with and without key and value comparators; get, entries and sizes. */
public class SortedMultimapTest {
    private static SortedMultimap build(Comparator keys, Comparator values) {
        SortedMultimap.Builder builder = new SortedMultimap.Builder();
        if (keys != null) builder.orderKeysBy(keys);
        if (values != null) builder.orderValuesBy(values);
        // b gets y twice plus x and Y, so exact duplicates and case-only differences show how each
        // ordering treats them.
        builder.put("b", "y");
        builder.put("a", "X");
        builder.put("b", "x");
        builder.put("b", "y");
        builder.put("b", "Y");
        builder.put("c", "Y");
        return builder.build();
    }

    private static List<String> list(Iterable items) {
        List<String> out = new ArrayList<>();
        for (Object item : items) out.add(String.valueOf(item));
        return out;
    }

    @Test
    public void withoutComparatorsKeysAndValuesKeepTheirOrderAndDuplicatesCollapse() {
        SortedMultimap map = build(null, null);
        assertEquals(5, map.size());
        // Without comparators insertion order holds: b keeps y, x, Y, and the repeated y counts
        // once, giving size 5.
        assertEquals(List.of("y", "x", "Y"), list(map.get("b")));
        FrozenSet entries = map.createEntries();
        // Entries follow the first appearance of each key, and b was put before a.
        assertEquals(List.of("b=y", "b=x", "b=Y", "a=X", "c=Y"), list(entries));
        assertEquals(5, entries.size());
        assertTrue(entries.contains(new SimpleEntry<>("b", "x")));
        assertFalse(entries.contains(new SimpleEntry<>("a", "x")));
        // contains matches Map.Entry values by key and value; a string that prints the same is not
        // found.
        assertFalse(entries.contains("b=x"));
        assertTrue(map.get("absent").isEmpty());
        // The collection returned by get cannot be changed.
        assertThrows(UnsupportedOperationException.class, () -> map.get("b").add("z"));
    }

    @Test
    public void comparatorsSortKeysAndValuesAndEqualValuesCollapse() {
        SortedMultimap map = build(Comparator.reverseOrder(), String.CASE_INSENSITIVE_ORDER);
        // Reverse key order puts c first; case-insensitive ordering sorts b's values to x, y and
        // keeps only the first put of y and Y.
        assertEquals("y and Y compare equal: one kept", List.of("c=Y", "b=x", "b=y", "a=X"), list(map.createEntries()));
        assertEquals(4, map.size());
        assertTrue(map.get("absent").isEmpty());
        SortedMultimap keysOnly = build(Comparator.naturalOrder(), null);
        // Sorting keys alone leaves each key's values in insertion order.
        assertEquals(List.of("a=X", "b=y", "b=x", "b=Y", "c=Y"), list(keysOnly.createEntries()));
        // A builder with no puts returns the one shared empty instance.
        assertSame("a builder without entries gives the shared empty map", SortedMultimap.empty(), new SortedMultimap.Builder().build());
        assertEquals(0, SortedMultimap.empty().size());
        assertTrue(SortedMultimap.empty().get("a").isEmpty());
    }
}
