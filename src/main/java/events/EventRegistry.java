package events;

import java.util.concurrent.Executor;

public interface EventRegistry {
  void register(Class eventType, Executor executor, Subscriber subscriber);

  void registerDefault(Class eventType, Subscriber subscriber);

  void unregister(Class eventType, Subscriber subscriber);
}
