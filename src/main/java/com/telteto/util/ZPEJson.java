/*
 * Pooled holder whose org.json JSONObject is created once in the constructor.
 */
package com.telteto.util;

import pool.PoolableBase;

import org.json.JSONObject;

/**
 * json 的对象池封装
 */
public class ZPEJson extends PoolableBase {
    private final JSONObject jsonObject;
    public ZPEJson()
    {
        jsonObject = new JSONObject();
    }
}
