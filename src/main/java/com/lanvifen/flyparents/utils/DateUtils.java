/*
 * Parses date strings in the "yyyy-MM-dd HH:mm" form and formats them as calendar parts, short
 * Chinese labels, relative "ago" text and remaining-time strings. All parsing goes through
 * getDateFormat, whose ThreadLocal lazily gives each thread its own SimpleDateFormat, so no
 * formatter instance is shared between threads. The millisecond duration constants drive the
 * relative and remaining-time formatting. getCurrentTime is the only method that touches instance
 * state.
 */
package com.lanvifen.flyparents.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Durations in milliseconds. month and year assume 31-day months, and both use a long literal
     * because month alone, 2,678,400,000 ms, exceeds the int range.
     */
    private static final long second = 1000;//秒
    private static final long minute = 1000 * 60;//分
    private static final long hour = 1000 * 60 * 60;//小时
    private static final long day = 1000 * 60 * 60 * 24;//天
    private static final long twoday = 1000 * 60 * 60 * 24 * 2;//两天
    private static final long month = 1000L * 60 * 60 * 24 * 31;//月，每月按31天计
    private static final long year = 1000L * 60 * 60 * 24 * 31 * 12;//年，每月按31天计，一年按12月计

    /**
     * Accepted values of getStandardDate's type: 0 gives year and month, 1 gives month and day.
     */
    public static final int WITH_YEAR = 0;
    public static final int WITHOUT_YEAR = 1;

    private String str;

    /**
     * Stores the current time in the field str as "yyyy-MM-dd HH:mm:ss", a pattern with seconds
     * unlike the one getDateFormat parses. It returns nothing.
     */
    public void getCurrentTime() {
        SimpleDateFormat formatter = new SimpleDateFormat        //实例化时间格式化类对象
                ("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        str = formatter.format(curDate);
    }

    /**
     * Holds one formatter per thread, created on first use by getDateFormat.
     */
    private static ThreadLocal<SimpleDateFormat> DateLocal
            = new ThreadLocal<SimpleDateFormat>();

    /**
     * Returns a Calendar set to the parsed time. Parse failures are caught here and reported as
     * null rather than thrown.
     */
    public static Calendar getAnalysisDate(String date) throws ParseException {
        try {
            Date tempDate = getDateFormat().parse(date);
            Calendar tempCalendar = Calendar.getInstance();
            tempCalendar.setTime(tempDate);
            return tempCalendar;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Months come out 1-based because Calendar.MONTH counts from 0. For a string with month field
     * 05 and day 09, type 1 gives "5月9日", and type 0 gives the year followed by "5月". If parsing
     * fails, getAnalysisDate returns null, the call on it throws inside the try, and "" is
     * returned. Any other type also returns "".
     */
    public static String getStandardDate(String date, int type) {
        String preDate = "";
        switch (type) {
            case 0:
                try {
                    Calendar tempCalendar = DateUtils.getAnalysisDate(date);
                    preDate = tempCalendar.get(Calendar.YEAR)
                            + "年"
                            + (tempCalendar.get(Calendar.MONTH) + 1)
                            + "月";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    Calendar tempCalendar = DateUtils.getAnalysisDate(date);
                    preDate = (tempCalendar.get(Calendar.MONTH) + 1) + "月"
                            + tempCalendar.get(Calendar.DAY_OF_MONTH) + "日";
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        return preDate;
    }

    /**
     * True only when df has the same year, month and day of year as now. Unparsable input returns
     * false.
     */
    public static boolean isToday(String df) {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        try {
            Calendar cal = Calendar.getInstance();
            Date date = getDateFormat().parse(df);
            cal.setTime(date);

            if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
                if (cal.get(Calendar.MONTH) == (pre.get(Calendar.MONTH))) {
                    int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                            - pre.get(Calendar.DAY_OF_YEAR);
                    return diffDay == 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Moves the current calendar back one day and requires df to match that calendar's year, month
     * and day of year. Unlike isToday, a parse failure is thrown to the caller as ParseException.
     */
    public static boolean isYesterday(String df) throws ParseException {
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);
        pre.add(Calendar.DAY_OF_MONTH, -1);

        Calendar cal = Calendar.getInstance();
        Date date = getDateFormat().parse(df);
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            if (cal.get(Calendar.MONTH) == (pre.get(Calendar.MONTH))) {
                int diffDay = cal.get(Calendar.DAY_OF_YEAR)
                        - pre.get(Calendar.DAY_OF_YEAR);
                return diffDay == 0;
            }
        }

        return false;
    }


    /**
     * Creates this thread's formatter on first use. The fixed CHINA locale keeps parsing
     * independent of the device locale.
     */
    public static SimpleDateFormat getDateFormat() {
        if (null == DateLocal.get()) {
            DateLocal.set(new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm", Locale.CHINA));
        }
        return DateLocal.get();
    }

    /**
     * Null or empty input is returned as it is. Relative text is produced only when the date falls
     * in the current year and month; otherwise the input string comes back unchanged. On the same
     * day, integer division gives whole units: 2.5 h shows "2小时前", 90 s shows "1分钟前", and one
     * second or less shows "刚刚". A time later today gives a negative diff, which also ends in
     * "刚刚". One day of month earlier gives "昨天 H:mm", and earlier days give "M-d H:mm", with the
     * minutes zero-padded in both.
     */
    public static String getTimeTormatText(String tiemstamp) {
        String timeFormat = tiemstamp;
        if (timeFormat == null || "".equals(timeFormat))
            return timeFormat;
        try {
            Calendar now = Calendar.getInstance();
            Date predate = new Date(System.currentTimeMillis());
            now.setTime(predate);

            Calendar cal = Calendar.getInstance();
            Date date = getDateFormat().parse(tiemstamp);
            cal.setTime(date);
            long diff = now.getTimeInMillis() - cal.getTimeInMillis();

            if (now.get(Calendar.YEAR) == (cal.get(Calendar.YEAR))) {
                if (now.get(Calendar.MONTH) == (cal.get(Calendar.MONTH))) {
                    int diffDay = now.get(Calendar.DAY_OF_MONTH)
                            - cal.get(Calendar.DAY_OF_MONTH);
                    if (diffDay == 0) {
                        // The comparisons are strict, so exactly one hour (3,600,000 ms) falls to
                        // the minute branch and shows "60分钟前".
                        if (diff > hour) {
                            timeFormat = ((diff / hour) + "小时前");
                        } else if (diff > minute) {
                            timeFormat = (diff / minute + "分钟前");
                        } else if (diff > second) {
                            timeFormat = (diff / second + "秒前");
                        } else {
                            timeFormat = "刚刚";
                        }
                    } else if (diffDay == 1) {
                        timeFormat = "昨天" + " " + cal.get(Calendar.HOUR_OF_DAY)
                                + ":" + String.format("%02d", cal.get(Calendar.MINUTE));
                    } else {
                        timeFormat = (cal.get(Calendar.MONTH) + 1) + "-"
                                + cal.get(Calendar.DAY_OF_MONTH) + " "
                                + cal.get(Calendar.HOUR_OF_DAY) + ":"
                                + String.format("%02d", cal.get(Calendar.MINUTE));
                    }
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeFormat;
    }

    /**
     * endTime is a decimal count of seconds since the epoch. It is converted to milliseconds and
     * the current time is subtracted, so an end in the past gives a negative result. Non-numeric
     * text throws NumberFormatException.
     */
    public static long getRemainingTime(String endTime) {
        long second = Long.valueOf(endTime);
        long now = System.currentTimeMillis();
        return second * 1000 - now;
    }

    /**
     * Splits a millisecond span into days, hours and minutes, drops the leftover seconds, and
     * leaves out any part that is zero. For example 90,061,000 ms is 1 day, 1 hour, 1 minute and 1
     * second, which gives "1天01小时01分". A negative span returns "0", while a span under one minute
     * returns "".
     */
    public static String getStrRemainingTime(long remainingTime) {
        String strRemainingTime;
        if (remainingTime < 0) {
            return "0";
        }
        long day_1 = remainingTime / day;
        long hour_1 = (remainingTime - day_1 * day) / hour;
        long min = (remainingTime - day_1 * day - hour_1 * hour) / minute;
        String strHour = hour_1 < 10 ? "0" + hour_1 : "" + hour_1;
        String strMin = min < 10 ? "0" + min : "" + min;
        strRemainingTime = day_1 != 0 ? day_1 + "天" : "";
        strRemainingTime += !"00".equals(strHour) ? strHour + "小时" : "";
        strRemainingTime += !"00".equals(strMin) ? strMin + "分" : "";
        return strRemainingTime;
    }
}
