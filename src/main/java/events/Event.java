package events;

/**
 * An event of one type with its payload. Subscribers are matched by the exact type.
 */
public class Event {
  private final Class type;
  private final Object payload;

  public Event(Class type, Object payload) {
    this.type = type;
    this.payload = payload;
  }

  public Class getType() {
    return type;
  }

  public Object getPayload() {
    return payload;
  }
}
