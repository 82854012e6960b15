package util;

public final class Checks {
  private Checks() {
  }

  /**
   * Throws NullPointerException for null; otherwise returns the reference.
   */
  public static Object verify(Object ref) {
    if (ref == null) {
      throw new NullPointerException();
    }
    return ref;
  }
}
