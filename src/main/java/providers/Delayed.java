package providers;

/**
 * A provider whose value becomes available later; listeners are told once it is ready.
 */
public interface Delayed {
  void whenReady(Listener listener);

  interface Listener {
    void onReady(Provider provider);
  }
}
