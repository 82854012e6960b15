import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start: Robolectric plays Android and launches the app as the manifest declares it (the
 * application, then the launcher activity). Then this class plays the engine and the user, reading
 * one command a line from the file named by -Dcalls=FILE:
 * <pre>
 *   ClassName.method arg ...   calls that public static method, as the engine does
 *   wait MS                    runs the main looper that long
 *   click ID                   clicks the view with that resource name
 *   # ...                      a comment
 * </pre>
 * It prints each call's return value and each message that reaches Unity.
 * Run: mvn -q test -Dtest=StartExample -Dcalls=examples/start.calls
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static final String[] ENGINE_PACKAGES = {"", "com.telteto.jni.", "com.telteto.service."};
    private int printed;
    private Activity activity;

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("start " + app.getClass().getName() + ", " + launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        idle(100);
        if (calls == null) return;
        for (String line : Files.readAllLines(Paths.get(calls), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] words = line.split("\\s+");
            try {
                if (words[0].equals("wait")) {
                    idle(Long.parseLong(words[1]));
                } else if (words[0].equals("click")) {
                    int id = activity.getResources().getIdentifier(words[1], "id", activity.getPackageName());
                    View view = id == 0 ? null : activity.findViewById(id);
                    System.out.println(view == null ? "< no view " + words[1] : "< clicked " + view.performClick());
                } else {
                    System.out.println("< " + call(words));
                }
            } catch (Throwable t) {
                Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
                System.out.println("< error " + cause);
            }
            idle(0);
        }
    }

    private Object call(String[] words) throws Exception {
        int dot = words[0].lastIndexOf('.');
        String className = words[0].substring(0, dot);
        String methodName = words[0].substring(dot + 1);
        int argCount = words.length - 1;
        Class<?> type = null;
        for (String pkg : ENGINE_PACKAGES) {
            try {
                type = Class.forName(pkg + className);
                break;
            } catch (ClassNotFoundException ignored) {
            }
        }
        if (type == null) throw new ClassNotFoundException(className);
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(methodName) || method.getParameterCount() != argCount
                    || !Modifier.isStatic(method.getModifiers())) continue;
            Object[] args = new Object[argCount];
            if (!convert(method.getParameterTypes(), words, args)) continue;
            Object result = method.invoke(null, args);
            return method.getReturnType() == void.class ? "(void)" : result;
        }
        throw new NoSuchMethodException(words[0] + " with " + argCount + " argument(s)");
    }

    private static boolean convert(Class<?>[] types, String[] words, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            String word = words[i + 1];
            try {
                if (types[i] == int.class) args[i] = Integer.parseInt(word);
                else if (types[i] == long.class) args[i] = Long.parseLong(word);
                else if (types[i] == double.class) args[i] = Double.parseDouble(word);
                else if (types[i] == float.class) args[i] = Float.parseFloat(word);
                else if (types[i] == boolean.class) args[i] = Boolean.parseBoolean(word);
                else if (types[i] == String.class) args[i] = word.equals("null") ? null : word;
                else return false;
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /** Runs the main looper for ms milliseconds, letting pool threads post their results. */
    private void idle(long ms) throws InterruptedException {
        long step = 50;
        long done = 0;
        do {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(Math.min(step, ms - done), TimeUnit.MILLISECONDS);
            printUnity();
            done += step;
        } while (done < ms);
    }

    private void printUnity() {
        List<String[]> sent = UnityPlayer.SENT;
        synchronized (sent) {
            for (; printed < sent.size(); printed++) {
                String[] m = sent.get(printed);
                System.out.println("unity " + m[0] + "." + m[1] + "(" + m[2] + ")");
            }
        }
    }
}
