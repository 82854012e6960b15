/*
 * Single-method callback that hands one untyped value to its listener.
 */
package app.callback;

@FunctionalInterface
public interface AcceptCallback {
    void onAccept(Object value);
}
