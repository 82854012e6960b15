/*
 * Gives pooled models JSON text: toString serializes the object, and toJSString turns that into
 * single-quoted text.
 */
package com.telteto.model;

import androidx.annotation.NonNull;

import com.alibaba.fastjson2.annotation.JSONField;

import com.alibaba.fastjson2.JSON;

import pool.PoolableBase;

public class ZPEModelBase extends PoolableBase {
    /**
     * 转换字符串（专门用于 Js 的序列化，方便解析）
     */

    @NonNull
    @JSONField(serialize = false)
    public String toJSString() {
        // Double quotes become single quotes, then the quotes around brackets and braces are
        // removed: {"a":"[1]"} becomes {'a':[1]}.
        return this.toString().replace("\"", "'")
                .replace("'[", "[")
                .replace("]'", "]")
                .replace("'{", "{")
                .replace("}'", "}");
    }

    @NonNull
    @JSONField(serialize = false)
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
