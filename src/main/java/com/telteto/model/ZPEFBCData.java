/*
 * Key-value record whose value is stored as a string and read as an int, long, double or boolean.
 * The getters parse the string and cache the result in transient fields. They are excluded from
 * serialization, so only the four JSON fields are written.
 */
package com.telteto.model;

import com.alibaba.fastjson2.annotation.JSONField;

public class ZPEFBCData extends ZPEModelBase {

    //来源（默认：0）
    @JSONField(name = "mSource")
    public int mSource = 0;

    //数据类型
    @JSONField(name = "mDataType")
    public int mDataType;

    //key值
    @JSONField(name = "mKey")
    public String mKey = "";

    //val值
    @JSONField(name = "mValue")
    public String mValue = "";

    private transient int mInt = 0;
    private transient long mLong;
    private transient double mDouble;
    private transient boolean mBool;

    private transient boolean isParse = false;

    @JSONField(serialize = false)
    public int getInt() {
        if (!isParse) {
            isParse = true;
            // Integer.parseInt throws NumberFormatException for text that is not an integer, such
            // as "1.5".
            mInt = Integer.parseInt(mValue);
        }
        return mInt;
    }

    @JSONField(serialize = false)
    public long getLong() {
        if (!isParse) {
            isParse = true;
            mLong = Long.parseLong(mValue);
        }
        return mLong;
    }

    @JSONField(serialize = false)
    public double getDouble() {
        if (!isParse) {
            isParse = true;
            mDouble = Double.parseDouble(mValue);
        }
        return mDouble;
    }

    @JSONField(serialize = false)
    public boolean getBool() {
        if (!isParse) {
            isParse = true;
            // parseBoolean gives true only for "true" in any letter case; anything else, null
            // included, gives false.
            mBool = Boolean.parseBoolean(mValue);
        }
        return mBool;
    }
}
