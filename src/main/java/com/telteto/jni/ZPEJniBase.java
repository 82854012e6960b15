/*
 * Defines the callback surface for native code as a base class. Its methods do nothing or return
 * empty strings, so a subclass overrides only the callbacks it needs. One static delegate is
 * stored by setDelegate and read back by getDelegate, and callers go through it to reach the
 * registered implementation.
 */
package com.telteto.jni;

import androidx.annotation.Keep;

import com.telteto.util.ZPEBundle;

import googlepay.PayRequest;

/**
 * 回调方法的基类（默认实现为空）
 */
public class ZPEJniBase {
    public boolean IsShowAdCustomize = false;

    /**
     * Shared by all instances and null until setDelegate runs, so getDelegate returns null before
     * registration.
     */
    static ZPEJniBase m_delegate;

    public static ZPEJniBase getDelegate() {
        return m_delegate;
    }

    // 注册回调
    @Keep
    public void setDelegate(ZPEJniBase delegate) {
        // An instance method that writes a static field: calling it on any instance replaces the
        // single delegate for every caller, and passing null clears it.
        ZPEJniBase.m_delegate = delegate;
    }

    /**
     * 初始化 SDK
     *
     * @param adapterType 适配层的类型
     */
    public void InitSdk(int adapterType) {
    }

    /**
     * The default does nothing; a subclass must override it to deliver the message anywhere.
     */
    public void UnitySendMessage(String gameObjectName, String methodName, String message) {
    }

    /**************************************************************************************************
     * 广告
     **************************************************************************************************/

    /**
     * 显示广告
     *
     * @param type     广告类型
     * @param dataType 广告数据类型
     */
    public void showAD(int type, String dataType) {

    }

    /**
     * 显示广告（指定坐标）
     *
     * @param type      广告类型
     * @param dataType  广告数据类型
     * @param leftTopX  左上角的X坐标
     * @param leftTopY  左上角的Y坐标
     */
    public void showAD(int type, String dataType, int leftTopX, int leftTopY) {

    }

    public void closeAD(int type) {
    }

    /***********************************************************************************************************************
     * 应用内支付
     ***********************************************************************************************************************/

    /**
     * 支付
     *
     * @param payId     支付 Id
     * @param productId 商品 Id
     */
    public void toPay(int payId, int productId) {

    }

    /**
     * Overload that takes a PayRequest; like toPay(int, int), the default does nothing.
     */
    public void toPay(PayRequest mRequest) {
    }

    /***********************************************************************************************************************
     * 排行榜
     ***********************************************************************************************************************/

    /**
     * 获取排行榜ID
     *
     * @param rankID 指定排行榜
     * @return 实际排行榜ID
     */
    public String getLeaderBoardId(int rankID) {
        // Returns an empty string for every rankID until a subclass supplies real IDs.
        return "";
    }

    /***********************************************************************************************************************
     * 统计
     ***********************************************************************************************************************/

    /**
     * 上传统计数据
     *
     * @param name  事件名称
     * @param event 事件参数
     */
    public void onEventCount(String name, ZPEBundle event) {

    }

    /***********************************************************************************************************************
     * 扩展方法
     **************************************************************************************************/
    public String customMethodByString(String param1, String param2) {
        // Extension hooks: by default the String overloads return empty and the void overloads do
        // nothing.
        return "";
    }

    public String customMethodByString(String param1, String param2, String param3) {
        return "";
    }

    public void customMethod(String param1, String msg) {
    }

    public void customMethod(String param1, String msg1, String msg2) {
    }

}
