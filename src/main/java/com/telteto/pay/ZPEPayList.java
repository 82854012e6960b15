/*
 * Wraps a list of ZPEPayData and a type code for JSON. size, Get and addData delegate straight to
 * mValue, which starts empty; Get throws for positions outside 0 to size() - 1.
 */
package com.telteto.pay;

import com.alibaba.fastjson2.annotation.JSONField;

import com.telteto.model.ZPEModelBase;

import java.util.ArrayList;
import java.util.List;

public class ZPEPayList extends ZPEModelBase
{
    @JSONField(name = "mValue")
    public List<ZPEPayData> mValue = new ArrayList<>();
    @JSONField(name = "mType")
    public int mType;

    public ZPEPayList()
    {
    }
    public int size()
    {
        return mValue.size();
    }
    public ZPEPayData Get(int position)
    {
        return mValue.get(position);
    }
    public void addData(ZPEPayData payData)
    {
        mValue.add(payData);
    }
}
