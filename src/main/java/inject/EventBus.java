/*
 * Event bus that maps each event class to its subscribers, each paired with the executor that runs
 * it. Events published before drainQueue are held in a queue. drainQueue replays them, and from
 * then on publish delivers directly. Delivery finds the subscribers registered for the event's
 * exact type and runs a DispatchRunnable for each on that subscriber's executor.
 */
package inject;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

class EventBus implements Subscriber, Publisher {
  // 事件存储结构
  private final Map handlers;
  // 待分发的事件队列
  private Queue pending;
  // 默认执行器
  private final Executor executor;

  // 构造方法
  EventBus(Executor executor) {
    // Maps an event class to a ConcurrentHashMap of handler to executor; subscribing a handler
    // again replaces its executor.
    this.handlers = new HashMap();
    // Non-null until drainQueue runs; while it exists, publish queues events instead of delivering
    // them.
    this.pending = new ArrayDeque();
    this.executor = executor;
  }

  // 注册订阅者
  @Override
  public synchronized void subscribe(Class eventType, Executor executor, EventHandler subscriber) {
    Preconditions.requireNonNull(eventType);
    Preconditions.requireNonNull(subscriber);
    Preconditions.requireNonNull(executor);

    if (!this.handlers.containsKey(eventType)) {
      this.handlers.put(eventType, new ConcurrentHashMap());
    }

    // 记录订阅者及其执行器
    ((ConcurrentHashMap)this.handlers.get(eventType)).put(subscriber, executor);
  }

  // 使用默认执行器注册订阅者
  @Override
  public void subscribe(Class eventType, EventHandler subscriber) {
    this.subscribe(eventType, this.executor, subscriber);
  }

  // 注销订阅者
  @Override
  public synchronized void unsubscribe(Class eventType, EventHandler subscriber) {
    Preconditions.requireNonNull(eventType);
    Preconditions.requireNonNull(subscriber);
    if (this.handlers.containsKey(eventType)) {
      ConcurrentHashMap subscribers = (ConcurrentHashMap)this.handlers.get(eventType);
      subscribers.remove(subscriber);
      // Empty per-type maps are removed, so a present key always has at least one subscriber.
      if (subscribers.isEmpty()) {
        this.handlers.remove(eventType);
      }
    }
  }

  // 排空队列
  void drainQueue() {
    Object queue = null;
    // The queue is detached under the lock and replayed outside it. With pending now null, those
    // publish calls deliver directly, and a second drainQueue call finds nothing to do.
    synchronized(this) {
      if (this.pending != null) {
        queue = this.pending;
        this.pending = null;
      }
    }

    if (queue != null) {
      for (Object event : (Queue) queue) {
        Preconditions.requireNonNull(event);
        this.publish((Event) event);
      }
    }

  }

  /**
   * Runs the handler on the calling thread, with no executor involved.
   */
  public static void dispatch(final Map.Entry entry, final Event event) {
    invokeHandler(entry, event);
  }

  @Override
  public void publish(Event event) {
    Preconditions.requireNonNull(event);
    synchronized(this) {
      if (this.pending != null) {
        this.pending.add(event);
        return;
      }
    }

    // Subscribers come as a live view of the per-type map, iterated outside the lock. An event
    // type with no subscribers yields an empty set, so nothing runs.
    Set subscribers = findSubscribers(event);

    for (Object item : subscribers) {
      Map.Entry subscriber = (Map.Entry) item;
      ((Executor)subscriber.getValue()).execute(new DispatchRunnable(subscriber, event));
    }

  }

  private static void invokeHandler(Map.Entry entry, Event event) {
    ((EventHandler)entry.getKey()).handle(event);
  }

  private synchronized Set findSubscribers(Event event) {
    // Subscriber -> executor entries of exactly this event type; supertypes are not matched.
    ConcurrentHashMap subscribers = (ConcurrentHashMap)this.handlers.get(event.getType());
    return subscribers == null ? Collections.emptySet() : subscribers.entrySet();
  }
}
