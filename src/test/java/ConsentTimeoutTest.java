import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.ump.ConsentInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 3: an info update that never answers times out after 5 s; the SDKs then start and the timeout is reported. */
@RunWith(RobolectricTestRunner.class)
public class ConsentTimeoutTest {
    @Test
    public void unansweredUpdateTimesOutAfterFiveSeconds() throws Exception {
        ConsentInformation.silent = true;
        App.launchAccepted();
        App.idle(3000);
        assertTrue(ConsentTest.events("cmp_pop_show").isEmpty());
        assertEquals(0, ConsentTest.count("CyreLioInitComplete(1)"));
        App.idle(1000);
        assertEquals("{\"result\":\"time_out\",\"source\":\"first_flow\"}", ConsentTest.events("cmp_pop_show").get(0));
        assertEquals(1, ConsentTest.count("CyreLioInitComplete(1)"));
    }
}
