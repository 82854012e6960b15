/*
 * Unit tests, placed in the same package as the classes they use, that pin down how four injection
 * and event helpers behave. DoubleCheck caches whatever its provider returns. DelegateFactory
 * fires its listeners when a delegate is set and accepts only one delegate. SetFactory delays
 * running its providers until get, then keeps one live, read-only set. EventBus holds events until
 * its queue is drained, then sends each event to the handlers of its exact type, each on its own
 * executor.
 */
package inject;

import static org.junit.Assert.*;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.inject.Provider;

/** Job 29: DoubleCheck, DelegateFactory, SetFactory and EventBus (package-private, so tested in their package). */
public class InjectTest {
    @Test
    public void doubleCheckRunsItsProviderOnceEvenForNull() {
        AtomicInteger calls = new AtomicInteger();
        // The provider answers "v" on its first call and "again" after that, so a second "v" shows
        // the first result was cached.
        DoubleCheck check = new DoubleCheck(() -> calls.incrementAndGet() == 1 ? "v" : "again");
        assertEquals("v", check.get());
        assertEquals("v", check.get());
        DoubleCheck nothing = new DoubleCheck(() -> { calls.incrementAndGet(); return null; });
        assertNull(nothing.get());
        assertNull(nothing.get());
        // One call from each check: the null result is cached too, so the provider is not run
        // again.
        assertEquals(2, calls.get());
    }

    @Test
    public void delegateFactoryTellsListenersOnceSetAndRefusesASecondSet() {
        List<String> heard = new ArrayList<>();
        DelegateFactory factory = DelegateFactory.create();
        // Before any delegate is set, get gives null rather than throwing.
        assertNull("unset delegate", factory.get());
        factory.whenAvailable(p -> heard.add("first " + p.get()));
        factory.whenAvailable(p -> heard.add("second " + p.get()));
        assertTrue(heard.isEmpty());
        factory.setDelegate(() -> "x");
        // Listeners added early run only once setDelegate is called, in the order they were added.
        assertEquals(Arrays.asList("first x", "second x"), heard);
        factory.whenAvailable(p -> heard.add("late " + p.get()));
        // A listener added after the delegate is set runs at once.
        assertEquals("late x", heard.get(2));
        assertThrows(IllegalStateException.class, () -> factory.setDelegate(() -> "y"));
        // The refused second set leaves the first delegate in place.
        assertEquals("x", factory.get());
        // createWithDelegate counts as a set, so a later setDelegate throws.
        assertThrows(IllegalStateException.class, () -> DelegateFactory.createWithDelegate(() -> "z").setDelegate(() -> "y"));
    }

    @Test
    public void setFactoryCollectsUntilGetThenResolvesAtOnce() {
        AtomicInteger made = new AtomicInteger();
        Provider a = () -> { made.incrementAndGet(); return "a"; };
        // The set holds two different providers that both give "a", so the result holds "a" once.
        SetFactory factory = SetFactory.fromCollection(new HashSet<>(Arrays.asList(a, () -> "a")));
        factory.add(() -> "b");
        assertEquals("nothing resolved before get", 0, made.get());
        // The first get runs every provider, including one added later through add.
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), factory.get());
        assertEquals(1, made.get());
        Set view = factory.get();
        factory.add(() -> "c");
        // A provider added after get is resolved straight into the set the earlier get returned,
        // not into a new copy.
        assertTrue("added after get: resolved into the same set", view.contains("c"));
        // Provider a is still counted once: a later get or add does not run earlier providers
        // again.
        assertEquals(1, made.get());
        assertThrows(UnsupportedOperationException.class, () -> view.add("d"));
        // A collection that is not a Set fails with ClassCastException.
        assertThrows(ClassCastException.class, () -> SetFactory.fromCollection(Arrays.asList(a)));
    }

    @Test
    public void aSecondGetWaitsForTheFirstToFillTheSet() throws Exception {
        // inFlush shows that the first get is inside the provider; release lets that provider
        // finish.
        CountDownLatch inFlush = new CountDownLatch(1), release = new CountDownLatch(1);
        SetFactory factory = SetFactory.fromCollection(new HashSet<>(Arrays.asList((Provider) () -> {
            inFlush.countDown();
            try {
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return "a";
        })));
        // Two threads, so the second get can run while the first is still blocked.
        ExecutorService threads = Executors.newFixedThreadPool(2);
        threads.submit(factory::get);
        inFlush.await();
        Future<Integer> second = threads.submit(() -> factory.get().size());
        // If the second get waits 300 ms without an answer, it is blocked by the first get that is
        // still filling the set.
        assertThrows("not answered while the first get fills the set", TimeoutException.class, () -> second.get(300, TimeUnit.MILLISECONDS));
        release.countDown();
        // Once released, the waiting get sees the full one-element set.
        assertEquals(1, (int) second.get(5, TimeUnit.SECONDS));
        threads.shutdown();
    }

    @Test
    public void eventBusQueuesUntilDrainedThenDispatchesByTypeOnEachExecutor() {
        List<String> log = new ArrayList<>();
        // Each executor logs its name and then runs the task on the calling thread, so the log
        // shows which executor carried each handler.
        Executor main = r -> { log.add("main:"); r.run(); };
        Executor other = r -> { log.add("other:"); r.run(); };
        EventBus bus = new EventBus(main);
        EventHandler strings = e -> log.add("s " + e.getPayload());
        EventHandler strings2 = e -> log.add("s2 " + e.getPayload());
        EventHandler numbers = e -> log.add("n " + e.getPayload());
        // With no executor given, the handler runs on the bus's default (main) executor.
        bus.subscribe(String.class, strings);
        bus.subscribe(String.class, other, strings2);
        bus.subscribe(Integer.class, other, numbers);
        bus.publish(new Event(String.class, "q1"));
        bus.publish(new Event(Integer.class, 1));
        assertTrue("queued before drain", log.isEmpty());
        bus.drainQueue();
        assertEquals(6, log.size());
        // Both String handlers run before the Integer handler, but their order against each other
        // is not fixed, so they are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("main:", "s q1", "other:", "s2 q1")), new HashSet<>(log.subList(0, 4)));
        assertEquals(Arrays.asList("other:", "n 1"), log.subList(4, 6));

        log.clear();
        // After a drain, events are sent at once; draining an empty queue logs nothing.
        bus.drainQueue();
        bus.publish(new Event(Number.class, 2));
        bus.publish(new Event(Long.class, 3L));
        // Number and Long events reach no handler: one subscribed for Integer does not get its
        // supertype or a sibling type.
        assertTrue("no subscriber of that exact type", log.isEmpty());
        bus.unsubscribe(String.class, strings);
        // Unsubscribing takes only the type and handler, even for a handler that was subscribed
        // with its own executor.
        bus.unsubscribe(Integer.class, numbers);
        bus.publish(new Event(String.class, "d"));
        bus.publish(new Event(Integer.class, 4));
        assertEquals(Arrays.asList("other:", "s2 d"), log);
    }
}
