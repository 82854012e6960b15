package com.telteto.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;
import com.telteto.model.ZPEModelBase;

/** Remote rules of one place id: on/off, show limit, new-user protection and cooldown. */
public class ZPEAdConfigData extends ZPEModelBase {
    @JSONField(name = "CpPlaceId")
    public String CpPlaceId;
    @JSONField(name = "AdType")
    public int AdType;
    @JSONField(name = "AdIdx")
    public int AdIdx;
    // 0 turns the place off.
    @JSONField(name = "Status")
    public int Status;
    // Shows allowed; 9999 means unlimited.
    @JSONField(name = "Total")
    public int Total;
    // Seconds of play before the first show.
    @JSONField(name = "ProtectionTime")
    public int ProtectionTime;
    // Seconds between two shows.
    @JSONField(name = "CdTime")
    public int CdTime;
}
