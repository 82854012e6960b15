package com.telteto.model;

import json.JsonField;

/**
 * 深度链接 - data 数据模型
 */
public class ZPEDeepLinkData extends ZPEModelBase {
    //深度链接目标地址
    @JsonField(name = "mDeeplink")
    public String mDeeplink;
    //深度链接目标数据
    @JsonField(name = "mPassthrough")
    public String mPassthrough;
    //是否为延迟的深层链接
    @JsonField(name = "mIsDeferred")
    public boolean mIsDeferred;
}
