package com.telteto.model;

import json.JsonField;

public class ZPEFBCData extends ZPEModelBase {

    //来源（默认：0）
    @JsonField(name = "mSource")
    public int mSource = 0;

    //数据类型
    @JsonField(name = "mDataType")
    public int mDataType;

    //key值
    @JsonField(name = "mKey")
    public String mKey = "";

    //val值
    @JsonField(name = "mValue")
    public String mValue = "";

    private transient int mInt = 0;
    private transient long mLong;
    private transient double mDouble;
    private transient boolean mBool;

    /**
     * One flag for all four getters. Only the first getter called parses mValue, and the others
     * then return their field's default.
     */
    private transient boolean isParse = false;

    @JsonField(serialize = false)
    public int getInt() {
        if (!isParse) {
            isParse = true;
            // A non-numeric mValue makes parsing throw. The flag is already set, so later calls
            // return 0.
            mInt = Integer.parseInt(mValue);
        }
        return mInt;
    }

    @JsonField(serialize = false)
    public long getLong() {
        if (!isParse) {
            isParse = true;
            mLong = Long.parseLong(mValue);
        }
        return mLong;
    }

    @JsonField(serialize = false)
    public double getDouble() {
        if (!isParse) {
            isParse = true;
            mDouble = Double.parseDouble(mValue);
        }
        return mDouble;
    }

    @JsonField(serialize = false)
    public boolean getBool() {
        if (!isParse) {
            isParse = true;
            mBool = Boolean.parseBoolean(mValue);
        }
        return mBool;
    }
}
