package manager;

import android.os.SystemClock;

import app.common.PreferenceStore;
import constants.AdParamKeys;

/**
 * Adds the time spent in the foreground to the FIRST_TIME total that the ad protection time is
 * compared with.
 */
public class AppSession {
    private long startedAt = -1;

    public void start() {
        if (startedAt < 0) startedAt = SystemClock.elapsedRealtime();
    }

    public void resume() {
        start();
    }

    public void pause() {
        if (startedAt >= 0) {
            long played = SystemClock.elapsedRealtime() - startedAt;
            PreferenceStore.putLong(AdParamKeys.FIRST_TIME, PreferenceStore.getLong(AdParamKeys.FIRST_TIME) + played);
            startedAt = -1;
        }
    }
}
