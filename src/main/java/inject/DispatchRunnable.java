package inject;

import java.util.Map;

import com.google.firebase.events.Event;

/**
 * Runs one subscriber entry for one event on the entry's executor.
 */
final class DispatchRunnable implements Runnable {
  private final Map.Entry entry;
  private final Event event;

  DispatchRunnable(Map.Entry entry, Event event) {
    this.entry = entry;
    this.event = event;
  }

  @Override
  public void run() {
    EventBus.dispatch(entry, event);
  }
}
