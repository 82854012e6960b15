import static org.junit.Assert.*;

import com.telteto.pool.thread.ZPEThreadPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/** Job 28: ZPEThreadPool runs the app's tasks on pooled threads named after the task; inline once shut down. */
@RunWith(RobolectricTestRunner.class)
public class ZPEThreadPoolTest {
    @Test
    public void tasksRunOnRenamedPoolThreadsThenOnTheCallerOnceShutDown() throws Exception {
        App.launchAccepted();
        // the app's own submissions at start: the MAX init and the update check on AdManager's executor
        assertTrue(logged("thread name is : applovin sdk init\\(pool-\\d+-thread-\\d+\\)#\\d+"));
        assertTrue(logged("thread name is : zpe_executor\\(pool-\\d+-thread-\\d+\\)#\\d+"));

        // more tasks than threads: threads are reused, each renamed after its task without nesting
        List<String> names = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(12);
        for (int i = 0; i < 12; i++) {
            ZPEThreadPool.Submit("task" + i, () -> {
                names.add(Thread.currentThread().getName());
                done.countDown();
            });
        }
        assertTrue(done.await(5, TimeUnit.SECONDS));
        for (int i = 0; i < 12; i++) {
            String task = "task" + i;
            assertEquals(names.toString(), 1, names.stream().filter(n -> n.matches(task + "\\(pool-\\d+-thread-\\d+\\)#\\d+")).count());
        }

        Field field = ZPEThreadPool.class.getDeclaredField("fixedPool");
        field.setAccessible(true);
        ((ExecutorService) field.get(null)).shutdown();
        String caller = Thread.currentThread().getName();
        names.clear();
        ZPEThreadPool.Submit("late", () -> names.add(Thread.currentThread().getName()));
        assertEquals("ran at once, on the caller's thread, not renamed", List.of(caller), names);
        ZPEThreadPool.Submit("nothing", null);
    }

    private static boolean logged(String regex) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg != null && l.msg.matches(".*" + regex + ".*"));
    }
}
