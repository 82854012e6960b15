/*
 * Time helpers based on the system clock in milliseconds, giving elapsed time and a day count that
 * compares calendar days.
 */
package app.common;

import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 说明：时间处理类
 */
public abstract class TimeUtils {


    /**
     * 说明：获取当前时间戳（毫秒）
     *
     * @return 当前时间戳
     */
    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 说明：返回当前时间与给定时间相隔的天数
     *
     * @return 返回相隔天数，有效值（跨天数+1）
     */
    public static long daysSince(long lastShowTime) {
        long currentTime = nowMillis();
        long elapsedDays = 0;
        long intervalTime = currentTime - lastShowTime;
        elapsedDays = intervalTime / DateUtils.DAY_IN_MILLIS;
        long tempTime = lastShowTime + elapsedDays * DateUtils.DAY_IN_MILLIS;
        Date showTime = new Date(tempTime);
        Calendar c_show = Calendar.getInstance();
        Calendar c_now = Calendar.getInstance();
        c_show.setTime(showTime);
        int show = c_show.get(Calendar.DAY_OF_MONTH);
        c_now.setTime(new Date(currentTime));
        int now = c_now.get(Calendar.DAY_OF_MONTH);
        // Counts whole 24-hour periods, then adds 2 if the leftover part crosses into another day
        // of the month in the default time zone, otherwise 1; e.g. 23:00 to 01:00 the next day
        // gives 0 whole days, different day, result 2.
        return show != now ? elapsedDays + 2 : elapsedDays + 1;
    }

    public static long millisSince(long lastShowTime) {
        return nowMillis() - lastShowTime;
    }
}
