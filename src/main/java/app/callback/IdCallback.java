/*
 * Single-method callback that receives one id string as its result.
 */
package app.callback;

public interface IdCallback {
    void onResult(String id);
}
