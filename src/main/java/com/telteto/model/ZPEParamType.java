package com.telteto.model;

import json.JsonField;

/**
 * Type/Value pair read from JSON keys "Type" and "Value". Unset, Type stays 0 and Value null.
 */
public class ZPEParamType {
    @JsonField(name = "Type")
    public int Type;

    @JsonField(name = "Value")
    public String Value;
}
