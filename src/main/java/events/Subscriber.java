package events;

public interface Subscriber {
  void handle(Event event);
}
