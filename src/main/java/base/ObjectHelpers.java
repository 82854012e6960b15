package base;

public final class ObjectHelpers {
    private ObjectHelpers() {
    }

    /**
     * Returns first unless it is null, then second; throws NullPointerException if both are null.
     */
    public static Object firstNonNull(Object first, Object second) {
        if (first != null) {
            return first;
        }
        if (second == null) {
            throw new NullPointerException("Both parameters are null");
        }
        return second;
    }
}
