package com.telteto.pay;

import c8.c_2;

import com.telteto.model.ZPEModelBase;

import java.util.ArrayList;
import java.util.List;

public class ZPEPayList extends ZPEModelBase
{
    @c_2(name = "mValue")
    public List<ZPEPayData> mValue = new ArrayList<>();
    @c_2(name = "mType")
    public int mType;

    public ZPEPayList()
    {
    }
    public int size()
    {
        return mValue.size();
    }
    /**
     * Throws IndexOutOfBoundsException when position is outside 0..size()-1.
     */
    public ZPEPayData Get(int position)
    {
        return mValue.get(position);
    }
    /**
     * Appends without checks, so null and duplicate entries are kept.
     */
    public void addData(ZPEPayData payData)
    {
        mValue.add(payData);
    }
}
