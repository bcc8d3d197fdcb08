/*
 * Static helpers that convert between date strings, mostly in yyyy-MM-dd HH:mm:ss, and epoch
 * milliseconds, plus an estimate of the server clock. Many helpers pass millisecond values to each
 * other as strings, with "" or null marking a failed parse. Callers then hit the exception path of
 * Long.parseLong and return a fallback value. syncServerTime or updateServerTime record a server
 * instant together with SystemClock.elapsedRealtime. currentServerDateTime and currentServerMillis
 * extrapolate from that record. getDayGap, alignToToday and isWithinDailyWindow depend on that
 * estimate, so they reflect local time until a sync has happened.
 */
package jd.jszt.jimui.util;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
    private static final String TAG = "j";

    /**
     * Shared calendars that isWithinDailyWindow changes on each call. Only their hour, minute and
     * second are set, so the date they were created with never affects the result.
     */
    private static final Calendar morningCalendar = Calendar.getInstance();

    private static final Calendar eveningCalendar = Calendar.getInstance();

    /**
     * Shared formatters used by isWithinDailyWindow: one parses the server time, the other renders
     * times of day as HH:mm:ss text for comparison.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

    /**
     * Eg：2012年08月08日  08:08:08
     */
    private static String formatChineseDateTimeNow() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Eg：2016年06月21日 15:27
     */
    private static String formatChineseDateTime(long dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return sdf.format(new Date(dateTime));
    }

    /**
     * Eg：2016-06-21 15:27:27
     */
    private static String nowDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    private static String formatMillisDateTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

    /**
     * Eg：15:27
     */
    private static String currentHourMinute() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Eg：2016-06-21
     */
    private static String currentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Eg：2016
     */
    private static String currentYear() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 提取年
     */
    private static String extractYear(String time) {
        // The yyyy pattern alone reads only the leading year digits of a full date string and
        // formats them back. A parse failure returns null.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        Date date;
        String yearStr = null;
        try {
            date = sdf.parse(time);
            yearStr = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return yearStr;
    }

    private static String formatMessageTime(long msgTimestamp, boolean needShowTime) {
        // Formats only when needShowTime is true. Otherwise, or when formatting fails, it returns
        // the fixed 现在 label instead of a month-day time.
        if (!needShowTime) {
            return "现在";
        }
        SimpleDateFormat sdf = null;
        long dateTime = msgTimestamp;
        String dateTimeStr;
        try {
            sdf = new SimpleDateFormat("MM-dd HH:mm");
            dateTimeStr = sdf.format(new Date(dateTime));
        } catch (Exception e) {
            e.printStackTrace();
            return "现在";
        }

        return dateTimeStr;
    }

    /**
     * 日期转化为毫秒数
     * <p>
     * yyyy-MM-dd HH:mm:ss
     */
    private static String dateTimeToMillisString(String dateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = "";
        // Null or empty input is returned unchanged and a parse failure gives "". Callers that
        // pass the result to Long.parseLong land in their exception path in both cases.
        if (!TextUtils.isEmpty(dateTime)) {
            try {
                result = String.valueOf(sdf.parse(dateTime).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            return dateTime;
        }
        return result;
    }

    /**
     * 日期转化为毫秒数
     * <p>
     * yyyy-MM-dd HH:mm
     */
    private static String minuteTimeToMillisString(String minuteTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String result = "";
        // Parsing stops after the minutes, so any seconds that follow are ignored. Null gives null
        // and a parse failure gives "".
        if (minuteTime != null) {
            try {
                result = String.valueOf(sdf.parse(minuteTime).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }
        return result;
    }

    /**
     * 日期转化为毫秒数
     * <p>
     * yyyy-MM-dd
     */
    private static String dateToMillisString(String date) {
        String result = "";
        if (date != null) {
            // With a date-only pattern, parse reads just the leading yyyy-MM-dd of a longer
            // string. A full date-time therefore maps to local midnight of that day, which
            // getDayGap and alignToToday rely on.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                result = String.valueOf(sdf.parse(date).getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }
        return result;
    }

    /**
     * 格式化时间
     * <p>
     * 例：21:00
     */
    private static String formatHourMinute(String timeStr) {
        SimpleDateFormat format = null;
        if (timeStr != null) {
            // Round-trips through the millisecond string. Unparseable or empty input makes
            // parseLong throw, which becomes "" here, while null input returns null.
            String timeMillis = dateTimeToMillisString(timeStr);
            format = new SimpleDateFormat("HH:mm");
            String result = "";
            try {
                result = format.format(new Date(Long.parseLong(timeMillis)));
            } catch (Exception e) {
                return "";
            }
            return result;
        }
        return null;
    }

    /**
     * 格式化时间
     * 当前年月日不显示年份
     * <p>
     * 例：06月06日
     */
    private static String formatMonthDayOrFull(String timeStr) {
        SimpleDateFormat format = null;
        if (timeStr != null) {
            String timeMillis = dateTimeToMillisString(timeStr);
            // Compares the current local year, not the server year, with the year read from
            // timeStr. A null year never matches, so the full form with the year is used.
            if (new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis()))
                    .equals(extractYear(timeStr))) {
                format = new SimpleDateFormat("MM月dd日");
            } else {
                format = new SimpleDateFormat("yyyy年MM月dd日");
            }
            String result = "";
            try {
                result = format.format(new Date(Long.parseLong(timeMillis)));
            } catch (Exception e) {
                return "";
            }
            return result;
        }
        return null;
    }

    /**
     * 格式化时间
     * <p>
     * 例：2016年08月08日08:08
     */
    private static String formatChineseDateTimeCompact(String timeStr) {
        SimpleDateFormat format = null;
        if (timeStr != null) {
            String timeMillis = dateTimeToMillisString(timeStr);
            format = new SimpleDateFormat("yyyy年MM月dd日HH:mm");
            String result = "";
            try {
                result = format.format(new Date(Long.parseLong(timeMillis)));
            } catch (Exception e) {
                return "";
            }
            return result;
        }
        return null;
    }

    /**
     * 获取与当前服务端日期的间隔
     * 当天：1
     * 昨天：2，前天：3，更早：4
     * 解析失败：-2，参数为空：-1
     */
    private static int getDayGap(String gotTime) {
        if (gotTime != null) {
            String currentServerDate = DateUtil.dateToMillisString(currentServerDateTime());
            String gotDate = DateUtil.dateToMillisString(gotTime);
            // Both values are local midnights, so the difference is a whole number of days. The
            // same day gives 0, which matches no branch and keeps the initial 1. One day gives
            // 86400000 and returns 2, two days return 3, and three or more return 4. A date later
            // than the server date gives a negative difference and also stays 1.
            int result = 1;
            try {
                long millisDuration = Long.parseLong(currentServerDate) - Long.parseLong(gotDate);
                if (0 < millisDuration && millisDuration < 300000) {
                    result = 0;
                } else if (300000 < millisDuration && millisDuration < 86400000) {
                    result = 1;
                } else if (86400000 <= millisDuration && millisDuration < 172800000) {
                    result = 2;
                } else if (172800000 <= millisDuration && millisDuration < 259200000) {
                    result = 3;
                } else if (259200000 <= millisDuration) {
                    result = 4;
                }
            } catch (Exception e) {
                return -2;
            }
            return result;
        }
        return -1;
    }


    /**
     * 时间戳校准为对应的当天时间戳
     */
    private static long alignToToday(long gotTimeMillis) {
        long result = 0L;
        String currentServerDate;
        String gotDate;
        try {
            // Moves a timestamp onto the server's current day but keeps its time of day, by adding
            // the gap between the two midnights. A 15:27 timestamp from two days before the server
            // date becomes 15:27 on the server date. If either date fails to parse, the input is
            // returned unchanged.
            currentServerDate = DateUtil.dateToMillisString(currentServerDateTime());
            gotDate = DateUtil.dateToMillisString(formatMillisDateTime(gotTimeMillis));
            long currentServerDateLong = Long.parseLong(currentServerDate);
            long gotDateLong = Long.parseLong(gotDate);
            result = gotTimeMillis + (currentServerDateLong - gotDateLong);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return gotTimeMillis;
        }

        return result;
    }

    /**
     * 判断两个时间是否在五分钟内
     *
     * @return 是否在五分钟内
     */
    private static Boolean withinFiveMinutes(String timeStr, String curTimeStr) {
        if (TextUtils.isEmpty(timeStr) || TextUtils.isEmpty(curTimeStr)) {
            return false;
        }
        // Both strings are cut to minute precision, so 10:00:59 and 10:05:00 count as exactly
        // 300000 ms apart and return true. Order matters: if curTimeStr is earlier than timeStr,
        // the duration is negative and the result is false.
        timeStr = minuteTimeToMillisString(timeStr);
        curTimeStr = minuteTimeToMillisString(curTimeStr);

        Boolean flag;
        try {
            long cm = Long.parseLong(curTimeStr);
            long sm = Long.parseLong(timeStr);

            long duration = cm - sm;

            if (0 <= duration && duration <= 300000) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            flag = false;
        }

        return flag;
    }

    /**
     * 判断两个时间是否在五秒钟内
     *
     * @return 是否在五秒钟内
     */
    private static Boolean withinFiveSeconds(String timeStr, String curTimeStr) {
        Boolean flag;
        // There is no empty check here. Null or empty input passes through unchanged, parseLong
        // throws, and the result is false. The window is inclusive, so inputs exactly 5000 ms
        // apart return true.
        timeStr = dateTimeToMillisString(timeStr);
        curTimeStr = dateTimeToMillisString(curTimeStr);

        try {
            long cm = Long.parseLong(curTimeStr);
            long sm = Long.parseLong(timeStr);

            long duration = cm - sm;

            if (0 <= duration && duration <= 5000) {
                flag = true;
            } else {
                flag = false;
            }
        } catch (Exception e) {
            flag = false;
        }

        return flag;
    }

    /**
     * 用服务端返回的时间fromServer校准服务端时间
     */
    private static long serverTimeMillis;
    /**
     * The elapsedRealtime reading taken at the last sync, paired with serverTimeMillis. Server
     * time is estimated by adding the time elapsed since then, which stays correct if the device
     * wall clock is changed.
     */
    private static long syncElapsedTime;

    private static void syncServerTime(String fromServer) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt;
        try {
            dt = sdf.parse(fromServer);
        } catch (ParseException e) {
            // An unparseable server string falls back to the device clock, so the estimate then
            // tracks local time.
            dt = new Date();
        }

        serverTimeMillis = dt.getTime();
        syncElapsedTime = SystemClock.elapsedRealtime();
    }

    /*
     * 校准现在的服务端时间
     */
    private static void updateServerTime(long time) {
        // Works like syncServerTime but takes the server instant directly in milliseconds.
        serverTimeMillis = time;
        syncElapsedTime = SystemClock.elapsedRealtime();
    }

    /**
     * 获取现在的服务端时间
     * <p>
     * 时间为：yyyy-MM-dd HH:mm:ss
     */
    private static String currentServerDateTime() {
        Date currentTime = new Date(serverTimeMillis + (SystemClock.elapsedRealtime() - syncElapsedTime));
        // Before any sync both fields are 0, so the sum equals elapsedRealtime. In that case, or
        // when the sum is 0, the device wall clock is used instead.
        if (currentTime.getTime() == SystemClock.elapsedRealtime() || currentTime.getTime() == 0L) {
            currentTime = new Date(System.currentTimeMillis());
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(currentTime);
    }

    private static long currentServerMillis() {
        long result = serverTimeMillis + (SystemClock.elapsedRealtime() - syncElapsedTime);
        // Same fallback as currentServerDateTime, but it returns raw milliseconds without a round
        // trip through text.
        if (result == SystemClock.elapsedRealtime() || result == 0L) {
            result = System.currentTimeMillis();
        }
        return result;
    }

    private static long localMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 时间格式：yyyy-MM-dd HH:mm:ss
     */
    @SuppressLint("SimpleDateFormat")
    private static String formatDateTime(Date currentDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String result = format.format(currentDate);
        return result;
    }


    /**
     * 计算某一天为这一年的第几周
     * <p>
     * 以周一为一周的开始，星期天为一周的结束
     *
     * @return 周数
     */
    private static int weekOfYear(String date) {
        int week = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            // With Monday as the first day of the week and at least one day in the first week, the
            // week that contains January 1 is week 1. A parse failure leaves the result at 0.
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            c.setMinimalDaysInFirstWeek(1);
            c.setTime(sdf.parse(date));
            week = c.get(Calendar.WEEK_OF_YEAR);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return week;
    }

    /**
     * 计算某一天为这一年的第几周
     */
    private static int weekOfYearOf(Date date) {
        int week = 0;
        try {
            Calendar c = Calendar.getInstance();
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            c.setMinimalDaysInFirstWeek(1);
            c.setTime(date);
            // Subtracts one, so unlike weekOfYear the count is zero-based: the first week of the
            // year gives 0. currentYearWeek builds its key from this value.
            week = c.get(Calendar.WEEK_OF_YEAR) - 1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return week;
    }

    /**
     * 时间转化为星期几
     *
     * @return 星期几（周一为1，周日为7）
     */
    private static int dayOfWeek(String dateStr) throws Exception {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        cal.setTime(sdf.parse(dateStr));
        int k = 0;
        // Calendar numbers Sunday as 1 and Saturday as 7. This maps the days to Monday 1 through
        // Sunday 7, so Saturday's 7 becomes 6 and Sunday's 1 becomes 7.
        if (cal.get(Calendar.DAY_OF_WEEK) != 1)
            k = cal.get(Calendar.DAY_OF_WEEK) - 1;
        else
            k = 7;
        return k;
    }

    /**
     * 获取现在的年份+周数 eg:2015-32
     */
    private static String currentYearWeek() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy");
        Date currentDate = new Date(System.currentTimeMillis());
        String currentYear = format.format(currentDate);
        int currentWeek = weekOfYearOf(currentDate);
        String currentYearWeek = currentYear + "-" + currentWeek;
        return currentYearWeek;
    }

    /**
     * 获取最近12个月
     */
    private static List<String> recentMonthKeys() {
        List<String> last12MonthKeys = new ArrayList<String>();
        int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Converts the zero-based month to 1..12 and steps back once, so the list starts at the
        // previous month and never includes the current one. In March of year Y the keys are Y-02,
        // Y-01, then (Y-1)-12 down to (Y-1)-03: twelve keys, newest first, months zero-padded.
        int currentMonthIndex = ++currentMonth;
        int currentYearIndex = currentYear;
        if (currentMonthIndex == 1) {
            --currentYearIndex;
            currentMonthIndex = 12;
        } else {
            --currentMonthIndex;
        }
        for (int i = 0; i < 12; i++) {
            if (currentMonthIndex == 0) {
                --currentYearIndex;
                currentMonthIndex = 12;
            }
            String monthKey;
            if (currentMonthIndex < 10) {
                monthKey = currentYearIndex + "-" + "0" + currentMonthIndex;
            } else {
                monthKey = currentYearIndex + "-" + currentMonthIndex;
            }
            last12MonthKeys.add(monthKey);
            --currentMonthIndex;
        }

        return last12MonthKeys;
    }

    /**
     * get yesterday's calendar
     *
     * @return yesterday's date
     */
    private static Calendar yesterdayCalendar() {
        Calendar dateForDetail = Calendar.getInstance();
        Date todayDate = new Date();
        dateForDetail.setTime(todayDate);
        dateForDetail.add(Calendar.DAY_OF_MONTH, -1);
        return dateForDetail;
    }

    /**
     * get last month calendar
     *
     * @return last month date
     */
    private static Calendar lastMonthCalendar() {
        Calendar calendar = Calendar.getInstance();
        Date todayDate = new Date();
        calendar.setTime(todayDate);
        calendar.add(Calendar.MONTH, -1);
        return calendar;
    }

    /**
     * 从本地当前时间算起, 最近多少分钟前
     */
    private static int minutesSince(String beginTime) {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The current time is formatted and parsed again, which drops milliseconds. The gap is
        // floored to whole minutes, so 90 seconds gives 1. A begin time that is not in the past,
        // or cannot be parsed, gives -1.
        String endTime = format.format(new Date(System.currentTimeMillis()));

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date begin = null;
        int ret = -1;
        try {
            begin = sdf.parse(beginTime);
            Date end = sdf.parse(endTime);

            long between = end.getTime() - begin.getTime();

            if (between > 0) {
                ret = (int) (between / 60000);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * @param beginTime 开始时间
     * @param endTime   结束时间
     * @return 两个时间之间间隔的分钟数
     */
    private static int minutesBetween(String beginTime, String endTime) throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date begin = sdf.parse(beginTime);
        Date end = sdf.parse(endTime);

        long between = end.getTime() - begin.getTime();

        // Floors the gap like minutesSince, but a parse failure is thrown to the caller. An end
        // not after begin gives -1, while a 59-second gap gives 0.
        if (between > 0) {
            return (int) (between / 60000);
        } else {
            return -1;
        }
    }

    /**
     * 把传入的时间字符串转化成毫秒数
     * 格式:yyyy-MM-dd HH:mm:ss
     *
     * @param cur 时间字符串
     */
    private static long toMillis(String cur) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dateTime;
        try {
            dateTime = sdf.parse(cur);
            Calendar cal = Calendar.getInstance();
            cal.setTime(dateTime);
            return cal.getTimeInMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 0 marks a parse failure, which callers cannot tell apart from the epoch itself.
        return 0;
    }

    /**
     * 是否处于每日的9:00:00至23:59:59之间 (不含边界)
     *
     * @return boolean型
     */
    private static boolean isWithinDailyWindow() {
        /*
         * 上午9:00:00
         */
        morningCalendar.set(Calendar.HOUR_OF_DAY, 9);
        morningCalendar.set(Calendar.MINUTE, 0);
        morningCalendar.set(Calendar.SECOND, 0);
        morningCalendar.set(Calendar.MILLISECOND, 0);

        /*
         * 晚上23:59:59
         */
        eveningCalendar.set(Calendar.HOUR_OF_DAY, 23);
        eveningCalendar.set(Calendar.MINUTE, 59);
        eveningCalendar.set(Calendar.SECOND, 59);
        eveningCalendar.set(Calendar.MILLISECOND, 0);

        Calendar now = Calendar.getInstance();
        try {
            // Until a server sync has happened, the time check is skipped and the method returns
            // true.
            if (serverTimeMillis == 0L) {
                return true;
            }
            Date date = dateTimeFormat.parse(currentServerDateTime());
            now.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String strAm = timeFormat.format(morningCalendar.getTime());
        String strPm = timeFormat.format(eveningCalendar.getTime());
        String strNow = timeFormat.format(now.getTime());

        // Zero-padded HH:mm:ss text sorts the same way as time of day, so string comparison works.
        // Both bounds are exclusive, so exactly 09:00:00 or 23:59:59 returns false. If the server
        // time fails to parse, now keeps the local time.
        boolean requireActionNow = strNow.compareToIgnoreCase(strAm) > 0 && strNow.compareToIgnoreCase(strPm) < 0;

        return requireActionNow;
    }


    /**
     * 根据时间字符串求取月份（从0开始）
     */
    private static String monthOf(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date;
        try {
            date = myFmt.parse(timeStr);
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }

        // Calendar months are zero-based, so a time in June gives "5". Empty or unparseable input
        // gives null.
        return String.valueOf(calendar.get(Calendar.MONTH));
    }

    private static String formatMillis(String millisTime, String pattern) {
        SimpleDateFormat format = null;
        if (millisTime != null) {
            format = new SimpleDateFormat(pattern);
            String result = "";
            try {
                // millisTime must be decimal epoch milliseconds. Null gives null and a non-numeric
                // value gives "".
                result = format.format(new Date(Long.parseLong(millisTime)));
            } catch (Exception e) {
                return "";
            }
            return result;
        }
        return null;
    }
}
