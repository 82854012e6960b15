/*
 * Application subclass that stores itself in AppContextHolder as soon as the process creates it.
 */
package base;

import android.app.Application;

import app.common.AppContextHolder;

public class BaseApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setAppContext(this);
    }
}
