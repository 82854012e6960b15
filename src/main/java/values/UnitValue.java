package values;

/**
 * The single value returned where there is nothing to return.
 */
public final class UnitValue {
  public static final UnitValue INSTANCE = new UnitValue();

  private UnitValue() {
  }
}
