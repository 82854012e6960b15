/*
 * Hands the Application to the shared activity delegate, creating the delegate on first use.
 */
package startup;

import android.app.Application;

import manager.AdManager;

public class Startup {
    public static void register(Application app) {
        AdManager.getActivityHelper().setApplication(app);
    }
}
