// Stand-in for Unity's UnityPlayer (the engine is not part of this build): every UnitySendMessage
// is logged and kept in SENT as {object, method, message}, where a run or a test reads it back.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    public static final List<String[]> SENT = Collections.synchronizedList(new ArrayList<>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.d("UnityPlayer", obj + "." + method + "(" + msg + ")");
        SENT.add(new String[]{obj, method, msg});
    }
}
