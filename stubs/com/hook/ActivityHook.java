// Stand-in for an injected loader class (com.hook.ActivityHook) that the activity calls at start;
// nothing of it belongs to this build, so it does nothing.
package com.hook;

import android.app.Activity;

public class ActivityHook {
    public static void DoSmth(Activity activity) {
    }
}
