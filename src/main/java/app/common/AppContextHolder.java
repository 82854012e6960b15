/*
 * Stores an application Context in a static field through a setter.
 */
package app.common;

import android.content.Context;

/**
 * 说明：上下文持有类
 */
public abstract class AppContextHolder {

    private static Context appContext;

    public static void setAppContext(Context context) {
        appContext = context;
    }
}
