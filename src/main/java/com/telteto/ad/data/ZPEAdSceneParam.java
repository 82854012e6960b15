package com.telteto.ad.data;

import com.alibaba.fastjson2.annotation.JSONField;

/** One scene of the config's scene object, keyed by its place id. */
public class ZPEAdSceneParam {
    // The ad index that the scene shows.
    @JSONField(name = "Idx")
    public int Idx;
    @JSONField(name = "Value")
    public String Value;
    // The scene's place id (its key in the config).
    @JSONField(name = "palaceId")
    public String palaceId;
}
