package com.telteto.model;

import com.alibaba.fastjson2.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic model that wraps a list serialized as "mValue"; addData appends to it and size reports
 * its count.
 */
public class ZPEList<K> extends ZPEModelBase {

    @JSONField(name = "mValue")
    public List<K> mValue = new ArrayList<>();


    public void addData(K mData) {
        this.mValue.add(mData);
    }

    public int size() {
        return this.mValue.size();
    }
}
