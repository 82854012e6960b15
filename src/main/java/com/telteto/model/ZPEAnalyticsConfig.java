/*
 * Holds one analytics event rule read from JSON and derives the keys under which its state is
 * stored. GetEventKey builds the key once from the event name, time window and ecpm condition,
 * caches it, and rewrites the Evaluator placeholder. SetKeyValue then derives the index key and
 * the Singular keys from it. GetFirebaseList and GetSingularList parse their JSON number arrays on
 * first use and cache the result.
 */
package com.telteto.model;

import constants.AdParamKeys;

import com.alibaba.fastjson2.annotation.JSONField;

import com.alibaba.fastjson2.JSON;

import java.util.List;

import app.common.StringUtils;

public class ZPEAnalyticsConfig {

    /**
     * 统计事件名称
     */
    @JSONField(name = "EventName")
    public String EventName;

    /**
     * 时间类型 { "Day"[101: 天], "New"[102: 多少小时内创建] }
     */
    @JSONField(name = "TimeType")
    public int TimeType = 0;
    /**
     * 时间值
     */
    @JSONField(name = "TimeValue")
    public int TimeValue = 0;

    /**
     * 条件类型 [50401: Ecpm]
     */
    @JSONField(name = "ConditionType")
    public int ConditionType = 0;
    /**
     * 表达式
     */
    @JSONField(name = "Evaluator")
    public String Evaluator = "";
    /**
     * Firebase List容器
     */
    @JSONField(name = "FirebaseValue")
    public String FirebaseValue = "";
    /**
     * Singular List容器
     */
    @JSONField(name = "SingularValue")
    public String SingularValue = "";

    /**
     * 是否启用
     */
    @JSONField(name = "Status")
    public int Status = 1;


    /**
     * Transient, so JSON skips these fields; SetKeyValue fills them.
     */
    public transient String EventKey;
    public transient String EventKeyIdx;

    //Singular
    public transient String EventSingularKey;
    public transient String EventSingularKeyIdx;

    private transient List<Double> mFirebaseList;
    private transient List<Double> mSingularList;

    /**
     * Example: EventKey "PayDay" gives "PayDayIdx", "PayDayS" and "PayDaySIdx".
     */
    public void SetKeyValue() {
        EventKey = GetEventKey();
        EventKeyIdx = EventKey + "Idx";

        EventSingularKey = EventKey + "S";
        EventSingularKeyIdx = EventSingularKey + "Idx";
    }

    public String GetEventKey() {
        // The key is cached after the first build, so later changes to the rule fields do not
        // alter it, and the Evaluator rewrite below also happens only once.
        if (StringUtils.isNullOrEmpty(EventKey)) {
            StringBuilder threadBuilder = StringUtils.getThreadBuilder();
            threadBuilder.append(EventName);
            // TimeType 101 adds "Day". TimeType 102 adds "New" plus the hour count, so TimeValue
            // 24 gives "New24h". Other values add nothing.
            if (TimeType == 101)
                threadBuilder.append("Day");
            else if (TimeType == 102) {
                threadBuilder.append("New");
                threadBuilder.append(TimeValue).append("h");
            }
            if (ConditionType == 50401) {
                final String expression = Evaluator;
                threadBuilder.append("Ecpm");
                // A 2-part split appends its second part. A 4-part split appends parts two and
                // four joined by "to". Dots become underscores, so parts ["x","1.5"] give
                // "Ecpm1_5e". Any other length adds only "Ecpm" and "e".
                String[] splitExpression = StringUtils.splitExpression(expression);
                if (splitExpression.length == 2)
                    threadBuilder.append(splitExpression[1].replace('.', '_'));
                else if (splitExpression.length == 4) {
                    threadBuilder.append(splitExpression[1].replace('.', '_'));
                    threadBuilder.append("to");
                    threadBuilder.append(splitExpression[3].replace('.', '_'));
                }
                threadBuilder.append('e');
                Evaluator = Evaluator.replace(AdParamKeys.ECPM_PLACEHOLDER, "#{ecpm}");
            }
            EventKey = threadBuilder.toString();
        }
        return EventKey;
    }

    public List<Double> GetFirebaseList() {
        // Returns null while the value is empty or an empty JSON array, so parsing is tried again
        // on every call.
        if (mFirebaseList == null && !StringUtils.isEmptyOrEmptyJsonArray(FirebaseValue))
            mFirebaseList = JSON.parseArray(FirebaseValue, Double.class);

        return mFirebaseList;
    }

    public List<Double> GetSingularList() {
        if (mSingularList == null && !StringUtils.isEmptyOrEmptyJsonArray(SingularValue))
            mSingularList = JSON.parseArray(SingularValue, Double.class);

        return mSingularList;
    }

}
