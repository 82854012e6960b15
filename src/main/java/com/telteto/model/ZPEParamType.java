/*
 * Pairs an integer type code with a string value, mapped to the JSON keys Type and Value.
 */
package com.telteto.model;

import com.alibaba.fastjson2.annotation.JSONField;

public class ZPEParamType {
    @JSONField(name = "Type")
    public int Type;

    @JSONField(name = "Value")
    public String Value;
}
