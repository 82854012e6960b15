package com.telteto.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;

/** Mediated-platform rules of one ad unit (splash, int, reward), in seconds. */
public class ZPEAdRemoteData {
    // Seconds of play before the unit may show.
    @JSONField(name = "ProtectionTime")
    public int ProtectionTime;
    // Seconds between two shows.
    @JSONField(name = "CdTime")
    public int CdTime;
}
