package app.common;

import android.app.ActivityManager;
import android.content.Context;

public abstract class DeviceLevel {
    /**
     * Rates the device by total RAM: under 3 GB low, under 6 GB mid, otherwise high.
     */
    public static int getLevel(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        long gb = 1024L * 1024L * 1024L;
        if (info.totalMem < 3 * gb) {
            return 0;
        }
        return info.totalMem < 6 * gb ? 1 : 2;
    }
}
