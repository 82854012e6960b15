/*
 * Static argument, null and state checks that throw IllegalArgumentException, NullPointerException
 * or IllegalStateException when their condition fails. requireNonNull throws without a message.
 */
package inject;

public abstract class Preconditions {
  public static void checkArgument(boolean expression, String errorMessage) {
    if (!expression) {
      throw new IllegalArgumentException(errorMessage);
    }
  }

  public static Object requireNonNull(Object reference) {
    // getClass() 在引用为空时抛出 NullPointerException
    reference.getClass();
    // Returns the same reference so the check can be used inline.
    return reference;
  }

  public static Object checkNotNull(Object reference, String errorMessageTemplate) {
    if (reference == null) {
      throw new NullPointerException(errorMessageTemplate);
    } else {
      return reference;
    }
  }

  public static void checkState(boolean expression, String errorMessageTemplate) {
    if (!expression) {
      throw new IllegalStateException(errorMessageTemplate);
    }
  }
}
