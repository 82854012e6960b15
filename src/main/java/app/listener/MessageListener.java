/*
 * Callback that receives an Android handler Message.
 */
package app.listener;

import android.os.Message;

public interface MessageListener {
    void onMessage(Message msg);
}
