package com.telteto.model;

import com.alibaba.fastjson2.annotation.JSONField;

/**
 * 深度链接 - data 数据模型
 */
public class ZPEDeepLinkData extends ZPEModelBase {
    //深度链接目标地址
    @JSONField(name = "mDeeplink")
    public String mDeeplink;
    //深度链接目标数据
    @JSONField(name = "mPassthrough")
    public String mPassthrough;
    //是否为延迟的深层链接
    @JSONField(name = "mIsDeferred")
    public boolean mIsDeferred;
}
