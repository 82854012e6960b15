/*
 * Lists ad lifecycle states, each carrying a fixed integer from 0 to 6 returned by getValue.
 */
package com.telteto.ad;

/**
 * 广告加载展示之类的状态
 */

public enum ZPEAdsStatus {
    Ad_None(0),
    Ad_Ready(1),
    Ad_Show(2),
    Ad_Close(3),
    Ad_Failed(4),
    Ad_Try(5),
    Ad_Click(6)
    ;

    private final int _value;
    ZPEAdsStatus(int value) { _value = value; }
    public int getValue() {
        return _value;
    }
}
