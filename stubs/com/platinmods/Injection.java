// Stand-in for an injected loader class (com.platinmods.Injection) that the activity calls at
// start; nothing of it belongs to this build, so it does nothing.
package com.platinmods;

import android.app.Activity;

public class Injection {
    public static void Start(Activity activity) {
    }
}
