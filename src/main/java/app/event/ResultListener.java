/*
 * Listener that returns a value; requestValue and requestValueWithData return whatever
 * handleForResult gives back.
 */
package app.event;

import com.telteto.event.ZPEEvent;

public interface ResultListener extends EventListener {
    Object handleForResult(ZPEEvent event);
}
