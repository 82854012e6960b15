/*
 * Receives each event that EventManager delivers for the type it was registered under.
 */
package app.event;

import com.telteto.event.ZPEEvent;

import java.io.Serializable;

public interface EventListener extends Serializable {
    void onEvent(ZPEEvent event);
}
