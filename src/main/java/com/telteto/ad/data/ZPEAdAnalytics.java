/*
 * SetPlatform names the platform shown in both log lines. AnaInit stamps the start time, and
 * AnaInitSuccess logs the milliseconds elapsed since that stamp.
 */
package com.telteto.ad.data;

import android.os.SystemClock;

import com.telteto.util.debug.ZPEDebug;

/** Notes the ad platform and how long its SDK takes to start. */
public class ZPEAdAnalytics {
    private static String platform;
    private static long initStart;

    public static void SetPlatform(String name) {
        platform = name;
    }

    public static void AnaInit() {
        initStart = SystemClock.elapsedRealtime();
        ZPEDebug.LogD("zpe_ad", "AnaInit()=> ", platform);
    }

    public static void AnaInitSuccess() {
        // Without an earlier AnaInit, initStart is 0, so the logged figure is the time since boot.
        ZPEDebug.LogD("zpe_ad", "AnaInitSuccess()=> ", platform, " ms:", ZPEDebug.LogStr(SystemClock.elapsedRealtime() - initStart));
    }
}
