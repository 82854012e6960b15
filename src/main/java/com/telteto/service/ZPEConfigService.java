/*
 * Loads an encoded JSON config from an asset, decodes it and keeps the parsed object for typed
 * lookups. onCreate must run first. The getters cache two sub-objects of config, taken under fixed
 * keys, on their first call. testIdx records how far onCreate got (1 after reading, 2 after
 * parsing), so findConfigErrorLog can report where a failed load stopped.
 */
package com.telteto.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.telteto.util.debug.ZPEDebug;

import app.common.AssetUtils;
import app.common.TextCodec;
import app.common.TimeUtils;

public class ZPEConfigService {
    private String assetName;
    private JSONObject config;
    public boolean configParsed = false;
    private int testIdx;

    public void onCreate(Context context, String configName) {
        // Reset so that a repeated onCreate which fails reports as unparsed.
        configParsed = false;
        assetName = configName;
        try {
            double nowMillis = TimeUtils.nowMillis();
            String contentSrc = AssetUtils.readAssetText(context, configName);
            testIdx = 1;
            if (TextUtils.isEmpty(contentSrc)) {
                ZPEDebug.LogE("zpe_common", new Exception("config json parse error content is empty"));
            }
            // drop the character at index 10 and the last character, decode, then skip an 8-character prefix
            String contentDecode = TextCodec.decodeText(contentSrc.substring(0, 10) + contentSrc.substring(11, contentSrc.length() - 1)).substring(8);
            config = JSON.parseObject(contentDecode);

            ZPEDebug.LogD("zpe_common", "time=", String.valueOf(TimeUtils.nowMillis() - nowMillis));
            configParsed = true;
            testIdx = 2;
        } catch (Exception e) {
            ZPEDebug.LogE("zpe_common", new Exception("config json parse error:" + e.getMessage()));
        }
        if (config == null) {
            ZPEDebug.LogE("zpe_common", new Exception("config json parse error is null"));
        }
    }

    public void findConfigErrorLog() {
        if (!configParsed) {
            String message = "read String From Asset error:" + assetName
                    + ", _testIdx = " + testIdx;
            ZPEDebug.LogE("zpe_common", new Exception(message));
        }
    }

    public JSONObject getConfig() {
        return config;
    }

    protected JSONObject paramConfig;

    /**
     * Falls back to returning the key itself when the parameter section or the key is missing. The
     * section is cached on first use, so later onCreate calls do not refresh it.
     */
    public String getParam(String key) {
        if (paramConfig == null) {
            if (config != null) {
                paramConfig = config.getJSONObject("402517fd06e9a04d8eb8f7763b84b540");
            } else {
                ZPEDebug.LogE("param object is null");
            }
        }
        if (paramConfig != null && paramConfig.containsKey(key)) {
            return paramConfig.getString(key);
        }
        ZPEDebug.LogW("zpe_common", key, " is not found!");
        return key;
    }

    protected JSONObject otherConfig;

    /**
     * getIntValue gives 0 for an absent key, the same as the 0 returned when the section is
     * missing.
     */
    public int getOtherInteger(String key) {
        setOtherConfig();
        if (otherConfig != null) {
            return otherConfig.getIntValue(key);
        } else {
            return 0;
        }
    }

    /**
     * Throws NumberFormatException for non-numeric text such as "1.5"; null or empty text yields
     * 0.
     */
    public int getOtherStrToInt(String key) {
        String str = getOtherString(key);
        if (str != null && !str.isEmpty()) {
            return Integer.parseInt(str);
        } else {
            return 0;
        }
    }

    public String getOtherString(String key) {
        setOtherConfig();
        if (otherConfig != null) {
            return otherConfig.getString(key);
        } else {
            return "";
        }
    }

    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case, so "1" or "yes" read as
     * false.
     */
    public boolean getOtherBool(String key) {
        setOtherConfig();
        String str = getOtherString(key);
        if (str != null) {
            return Boolean.parseBoolean(str);
        } else {
            return false;
        }
    }

    public void setOtherConfig() {
        if (otherConfig == null) {
            if (config != null) {
                otherConfig = config.getJSONObject("a404909866522db58c92a6113a0caa48");
            } else {
                ZPEDebug.LogE("other object is null");
            }
        }
    }
}
