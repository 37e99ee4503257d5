/*
 * Converts between date strings, epoch milliseconds and display formats with
 * java.text.SimpleDateFormat, making a new formatter on every call. The methods that parse the
 * "yyyy-MM-dd'T'HH:mm:ss'Z'" pattern set GMT on the parser, except Date2Long, and format the
 * result in the device's default zone. Most methods catch parse failures and return "", null or
 * the input instead of throwing. getDateDiff chains date2time and stringToLong to count the
 * minutes between a UTC timestamp and now, and isOutOfDate wraps IsToday.
 */
package com.peldavan.mobile.cloud.util.app;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@SuppressWarnings("all")
public class TimeUtils {
    public static final String COMM_DATE_FORMAT_STR = "yyyy-MM-dd HH:mm:ss";

    
    public static boolean isFormatDateString(String content) {
        return isFormatDateString(content, COMM_DATE_FORMAT_STR);
    }

    
    /**
     * Returns true only when parsing succeeds, and false for an empty content, an empty format or
     * an invalid pattern. The parser is lenient by default, so an out-of-range day such as
     * February 30 is accepted.
     */
    public static boolean isFormatDateString(String content, String format) {
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(format)) {
            try {
                SimpleDateFormat df = new SimpleDateFormat(format);
                df.parse(content);
                return true;
            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * Keeps only the local date. For example, "2024-01-01T23:30:00Z" on a device at UTC+8 gives
     * "2024-01-02".
     */
    public static String date2timeStamp(String date_str) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd");
        String res = "";

        try {
            res = simp.format(format.parse(date_str));
        } catch (Exception ex) {
        }

        return res;
    }

    /**
     * The output pattern has two spaces between date and time. For example, "2024-01-01T00:30:00Z"
     * at UTC+8 gives "2024-01-01  08:30".
     */
    public static String TZ2ymdh(String date_str) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        String res = "";

        try {
            res = simp.format(format.parse(date_str));
        } catch (Exception ex) {
        }

        return res;
    }

    public static String TZ2dhm(String date_str) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String res = "";

        try {
            res = simp.format(format.parse(date_str));
        } catch (Exception ex) {
        }

        return res;
    }
    /**
     * Input must carry milliseconds before the Z. The output drops the seconds.
     */
    public static String TZSS2dhm(String date_str) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String res = "";

        try {
            res = simp.format(format.parse(date_str));
        } catch (Exception ex) {
        }

        return res;
    }

    /**
     * Gives month and day with Chinese unit characters, for example "01月02日".
     */
    public static String date2timeyue(String date_str) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat simp = new SimpleDateFormat("MM月dd日");
        String res = "";

        try {
            res = simp.format(format.parse(date_str));
        } catch (Exception ex) {
        }

        return res;
    }

    public static String Local2UTC() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The zone resolves to GMT, so this returns the current time in GMT with second precision.
        sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        String gmt = sdf.format(new Date());
        return gmt;
    }

    /**
     * The input is read as UTC and the output is given in the device's default zone. Unparseable
     * input gives "".
     */
    public static String utc2Local(String utcTime) {
        SimpleDateFormat utcFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utcFormater.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date gpsUTCDate = null;
        try {
            gpsUTCDate = utcFormater.parse(utcTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        SimpleDateFormat localFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        localFormater.setTimeZone(TimeZone.getDefault());
        String localTime = localFormater.format(gpsUTCDate.getTime());
        return localTime ;
    }




    /**
     * Returns IsToday's answer, which is true when the time is at or before now. Unparseable input
     * gives false.
     */
    public static boolean isOutOfDate(String s) {
        try {
            return IsToday(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Compares the local time string with now, field by field. An earlier year gives true and a
     * later year gives false. Within the same year, the first non-zero difference in month, day,
     * hour, minute or second decides. Equal down to the second counts as true. For example, with
     * now at 12:00:00, "…11:59:59" the same day gives an hour difference of 1, so true.
     */
    public static boolean IsToday(String day) throws ParseException {

        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        pre.setTime(predate);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar cal = Calendar.getInstance();
        cal.setTime(df.parse(day));

        if (cal.get(pre.YEAR) == pre.get(pre.YEAR)) {
            // The +1 on both sides cancels, so this is the plain month difference.
            int minter = pre.get(pre.MONTH) + 1 - (cal.get(pre.MONTH) + 1);
            int dter = pre.get(pre.DATE) - cal.get(pre.DATE);
            int hter = pre.get(pre.HOUR_OF_DAY) - cal.get(pre.HOUR_OF_DAY);
            int mterm = pre.get(pre.MINUTE) - cal.get(pre.MINUTE);
            int sterm = pre.get(pre.SECOND) - cal.get(pre.SECOND);

            if (minter == 0) {
                if (dter == 0) {
                    if (hter == 0) {
                        if (mterm == 0) {
                            if (sterm >= 0)
                                return true;
                        } else if (mterm > 0) {
                            return true;
                        }
                    } else if (hter > 0) {
                        return true;
                    }
                } else if (dter > 0) {
                    return true;
                }
            } else if (minter > 0) {
                return true;
            }

            return false;
        } else if (pre.get(pre.YEAR) > cal.get(pre.YEAR)) {
            return true;
        } else {

            return false;
        }


    }

	
    /**
     * Counts whole minutes from str_time, a UTC "…'T'…'Z'" string, to now, and rounds up when 30
     * or more seconds are left over. For example, 150,000 ms is 2 minutes with 30 s left, so the
     * result is 3. Null or unparseable input gives 0. A future time gives a negative count that
     * truncates toward zero.
     */
    public static long getDateDiff(String str_time) {
        long atTime = 0;
        if (str_time == null) return atTime;

        SimpleDateFormat sdf = new SimpleDateFormat(COMM_DATE_FORMAT_STR);
        // Formatting and reparsing the current time drops its milliseconds, so both ends are whole
        // seconds in the same zone.
        String curTime = sdf.format(new Date(System.currentTimeMillis()));
        String str_times = date2time(str_time);
        try {

            long startTime = stringToLong(curTime, COMM_DATE_FORMAT_STR);
            long endTime = stringToLong(str_times, COMM_DATE_FORMAT_STR);
            atTime = (startTime - endTime) / (60 * 1000);
            long atmill = (startTime - endTime) % (60 * 1000);
            atmill = atmill / 1000;
            if (atmill >= 30) {
                atTime += 1;
            }


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return atTime;
    }

    /**
     * Converts UTC to local time with seconds, and gives "" on failure.
     */
    public static String date2time(String date_str) {
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String res = "";

        try {
            res = simp.format(format.parse(date_str));
        } catch (Exception ex) {
        }

        return res;
    }

    /**
     * Returns epoch milliseconds. Parse failures propagate as ParseException.
     */
    public static long stringToLong(String strTime, String formatType) throws ParseException {
        Date date = stringToDate(strTime, formatType); // String 类型转成 Date 类型
        if (date == null) {
            return 0;
        } else {
            return dateToLong(date);
        }
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static Date stringToDate(String strTime, String formatType)
            throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        Date date = null;
        // Null becomes "", and parsing "" throws ParseException.
        strTime = TextUtils.isEmpty(strTime) ? "" : strTime;
        date = formatter.parse(strTime);
        return date;
    }

    /**
     * No zone is set here, so the time is read in the device's default zone rather than GMT. A
     * parse failure returns null.
     */
    public static Long Date2Long(String date) {

        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'");
        Long aLong = null;
        try {
            aLong = format.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return aLong;

    }

    /**
     * The input is epoch milliseconds as text. Empty input returns a fixed fallback string with no
     * seconds. Non-numeric input throws.
     */
    public static String Long2Date(String time) throws Exception {
        String res = null;
        if (!TextUtils.isEmpty(time)) {
            SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long lt = new Long(time);
            res = simp.format(new Date(lt));
        } else {
            res = "2017-5-5 00:00";
        }
        return res;
    }

    /**
     * Parses a local "yyyy-MM-dd HH:mm" string into epoch milliseconds as text, or returns null on
     * failure.
     */
    public static String getTime(String date) {

        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        String aLong = null;
        try {
            aLong = String.valueOf(format.parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return aLong;


    }

    /**
     * The input is epoch seconds, and any fraction is dropped, so "1.9" counts as 1 s. Unparseable
     * input is returned unchanged.
     */
    public static String string2DateMiniute(String time) {
        String res = time;
        try {
            SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Double t = Double.parseDouble(time);
            long lt = (long) t.doubleValue();
            res = simp.format(new Date(lt * 1000));
        } catch (Exception ex) {
        }
        return res;
    }

    /**
     * Same as string2DateMiniute, but the output includes seconds.
     */
    public static String string2Date(String time) {
        String res = time;
        try {
            SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Double t = Double.parseDouble(time);
            long lt = (long) t.doubleValue();
            res = simp.format(new Date(lt * 1000));
        } catch (Exception ex) {
        }
        return res;
    }
}
