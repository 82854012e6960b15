package com.telteto.util;

import com.alibaba.fastjson2.JSONObject;

import pool.PoolableBase;

/**
 * Pooled holder; its JSONObject is created once and reused across pool uses.
 */
public class ZPEFastJson extends PoolableBase {
    private final JSONObject fastJson;
    public ZPEFastJson() {
        fastJson = new JSONObject();
    }
}
