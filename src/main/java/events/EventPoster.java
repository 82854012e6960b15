package events;

public interface EventPoster {
  void post(Event event);
}
