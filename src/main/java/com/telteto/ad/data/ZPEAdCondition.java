package com.telteto.ad.data;

/** A condition of the fine ad control: the key of the value it reads. */
public class ZPEAdCondition {
    public String key;
}
