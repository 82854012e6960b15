package app.callback;

/**
 * status 0: info loaded or consent already settled; 3: ads allowed after the form; 1: failure,
 * timeout or ads not allowed. message is null.
 */
public interface ConsentCallback {
    void onCallBack(int status, String message);
}
