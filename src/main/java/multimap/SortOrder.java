package multimap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * A comparator that can be moved onto map keys and used for stable sorted copies.
 */
public class SortOrder {
  private final Comparator comparator;

  private SortOrder(Comparator comparator) {
    this.comparator = comparator;
  }

  public static SortOrder from(Comparator comparator) {
    return new SortOrder(comparator);
  }

  /**
   * Orders Map.Entry elements by their keys.
   */
  public SortOrder onKeys() {
    return new SortOrder((a, b) -> comparator.compare(((Map.Entry) a).getKey(), ((Map.Entry) b).getKey()));
  }

  public List sortedCopy(Iterable elements) {
    List copy = new ArrayList();
    elements.forEach(copy::add);
    copy.sort(comparator);
    return copy;
  }
}
