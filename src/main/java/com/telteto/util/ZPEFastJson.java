package com.telteto.util;

import com.alibaba.fastjson2.e_2;

import model.PoolableBase;

/**
 * Pooled holder; its e_2 is created once and reused across pool uses.
 */
public class ZPEFastJson extends PoolableBase {
    private final e_2 fastJson;
    public ZPEFastJson() {
        fastJson = new e_2();
    }
}
