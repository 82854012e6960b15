package com.telteto.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;

/** One entry of an ad block's AD_LIST in the config. */
public class ZPEAdParamUnit {
    // The MAX ad unit id.
    @JSONField(name = "Value")
    public String Value;
    @JSONField(name = "OtherValue")
    public String OtherValue;
    // Seconds before the unit is initialised.
    @JSONField(name = "Delay")
    public int Delay;
}
