/*
 * Stands in for Android, the engine and the user in Robolectric tests. launch sets up the
 * providers and the launcher activity that the manifest declares, and keeps the controller that
 * view, click and the tests' lifecycle calls use, so launch must run before any of them. idle
 * advances the main looper in short slices with brief real sleeps, so work on pool threads can
 * post back. call turns an engine-style text line into a reflective static call, and unity reads
 * the messages the Unity stub recorded.
 */
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;

import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Plays Android, the engine and the user for the start example and the tests: launches the app
 * as the manifest declares it, calls the engine's static entry points, clicks views and runs the
 * main looper.
 */
public final class App {
    /**
     * Prefixes tried in order when call resolves a class name; the empty prefix comes first, so
     * fully qualified or default-package names resolve before the engine packages are tried.
     */
    private static final String[] ENGINE_PACKAGES = {"", "com.telteto.jni.", "com.telteto.service."};
    /**
     * Shared by every helper and set by launch; a second launch replaces it, and the earlier
     * activity is then no longer reachable through view or click.
     */
    public static ActivityController<? extends Activity> controller;

    /** The manifest's application is already up (Robolectric made it); this starts the launcher activity. */
    public static Activity launch(Intent extra) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's providers (androidx.startup: ProcessLifecycleOwner) first
        if (controller == null) for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers)
            Robolectric.setupContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class), p.authority);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // FILL_IN_DATA copies only the extra intent's data URI onto the launch intent and keeps
        // the launcher component; extras are copied separately on the next line.
        if (extra != null) launch.fillIn(extra, Intent.FILL_IN_DATA);
        if (extra != null && extra.getExtras() != null) launch.putExtras(extra.getExtras());
        controller = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        // Lets the work posted during start run before the activity is handed back.
        idle(100);
        return controller.get();
    }

    /** Launches the app, accepts the terms and lets consent and the SDK start run. */
    public static Activity launchAccepted() throws Exception {
        Activity activity = launch(null);
        click("zpe_terms_accept");
        idle(1500);
        return activity;
    }

    public static View view(String idName) {
        Activity activity = controller.get();
        // getIdentifier returns 0 for an unknown name, which maps straight to null instead of a
        // view lookup.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    public static boolean click(String idName) {
        View view = view(idName);
        // False when the id is unknown, when the view is not in the layout, or when performClick
        // reports no handled click.
        return view != null && view.performClick();
    }

    /** Runs the main looper for ms milliseconds, letting pool threads post their results. */
    public static void idle(long ms) throws InterruptedException {
        long done = 0;
        do {
            Thread.sleep(5);
            // Each round idles at most 50 ms and the last round only what remains: 120 ms runs as
            // rounds of 50, 50 and 20. With ms of 0, a single round idles for 0.
            ShadowLooper.idleMainLooper(Math.min(50, ms - done), TimeUnit.MILLISECONDS);
            done += 50;
        } while (done < ms);
    }

    /** What reached Unity, one "method(text)" each. */
    public static List<String> unity() {
        List<String> out = new ArrayList<>();
        // Locked because pool threads may add to SENT while the list is copied.
        synchronized (UnityPlayer.SENT) {
            for (String[] m : UnityPlayer.SENT) out.add(m[1] + "(" + m[2] + ")");
        }
        return out;
    }

    /** Calls a public static method the way the engine does: "Class.method arg ...". */
    public static Object call(String line) throws Throwable {
        // Example: "ZPEJniService.checkAd 4 reward_coins" gives class ZPEJniService, method
        // checkAd and two arguments; splitting at the last dot keeps a package-qualified class
        // name whole.
        String[] words = line.trim().split("\\s+");
        int dot = words[0].lastIndexOf('.');
        String className = words[0].substring(0, dot);
        Class<?> type = null;
        for (String pkg : ENGINE_PACKAGES) {
            try {
                type = Class.forName(pkg + className);
                break;
            } catch (ClassNotFoundException ignored) {
            }
        }
        if (type == null) throw new ClassNotFoundException(className);
        // Overloads are tried in getMethods order; the first static method with the matching name
        // and argument count whose parameters all convert is invoked.
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(words[0].substring(dot + 1)) || method.getParameterCount() != words.length - 1
                    || !Modifier.isStatic(method.getModifiers())) continue;
            Object[] args = new Object[words.length - 1];
            if (!convert(method.getParameterTypes(), words, args)) continue;
            try {
                Object result = method.invoke(null, args);
                // Returning "(void)" tells a void method apart from one that returned null.
                return method.getReturnType() == void.class ? "(void)" : result;
            } catch (java.lang.reflect.InvocationTargetException e) {
                // Unwraps the reflective wrapper so the caller sees the engine method's own
                // exception.
                throw e.getCause();
            }
        }
        throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " argument(s)");
    }

    /**
     * Fills args from the words after the method name. It returns false on an unsupported
     * parameter type or an unparsable number, so call moves on to the next overload. The word
     * "null" becomes a null String, and boolean parsing never fails: any word other than "true"
     * (in any case) gives false.
     */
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
}
