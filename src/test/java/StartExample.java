import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * The start: Robolectric plays Android and launches the app as the manifest declares it (the
 * application, then the launcher activity). Then this class plays the engine and the user, reading
 * one command a line from the file named by -Dcalls=FILE:
 * <pre>
 *   ClassName.method arg ...   calls that public static method, as the engine does
 *   wait MS                    runs the main looper that long
 *   click ID                   clicks the view with that resource name (a user's tap)
 *   intent URI                 delivers Intent.parseUri(URI) to the running activity as a new intent
 *   # ...                      a comment
 * </pre>
 * It prints each call's return value and each message that reaches Unity.
 * Run: mvn -q test -Dtest=StartExample -Dcalls=examples/start.calls (-Dintent=URI: the launch carries that intent)
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private int printed;

    @Test
    public void run() throws Exception {
        String intent = System.getProperty("intent");
        System.out.println("start " + App.launch(intent == null ? null : Intent.parseUri(intent, 0)).getClass().getName());
        printUnity();
        String calls = System.getProperty("calls");
        if (calls == null) return;
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] words = line.split("\\s+");
            try {
                if (words[0].equals("wait")) App.idle(Long.parseLong(words[1]));
                else if (words[0].equals("intent")) App.controller.newIntent(Intent.parseUri(words[1], 0));
                else if (words[0].equals("click")) System.out.println(App.click(words[1]) ? "< clicked" : "< no view " + words[1]);
                else System.out.println("< " + App.call(line));
            } catch (Throwable t) {
                System.out.println("< error " + t);
            }
            App.idle(0);
            printUnity();
        }
    }

    private void printUnity() throws InterruptedException {
        App.idle(0);
        List<String> sent = App.unity();
        for (; printed < sent.size(); printed++) System.out.println("unity " + sent.get(printed));
    }
}
