/*
 * Static helpers that parse, format, shift and compare date strings, mostly in the "yyyy-MM-dd
 * HH:mm:ss" pattern, and turn day numbers into readable names. Each formatter is created inside
 * the method that uses it with an English locale, so no formatter state is shared between calls.
 * Server-time conversions add or subtract the gap between the raw offset of a fixed GMT+07:00 zone
 * and the phone's default zone. Parse failures are swallowed: string results become "" and the
 * comparisons fall back to fixed booleans, such as true from the two-string isAfter.
 */
package com.vallarel.swarakita.function;

import android.content.Context;

import com.vallarel.swarakitashared.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class DateTime {
    /**
     * Pattern that getDisplayDate, both getServerDate overloads, ConvertToDate and the two-string
     * isAfter expect, so strings passed to them must match it.
     */
    public static final String DATETIME_FORMAT_DB = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_DB = "yyyy-MM-dd";
    public static final String DATETIME_FORMAT_DISPLAY = "dd MMM yyyy, HH:mm";
    public static final String TIME_FORMAT_DISPLAY = "HH:mm";
    public static final String DATE_FORMAT_DISPLAY = "dd MMM yyyy";
    public static final String DATE_FORMAT_SERVER = "yyyy-MM-dd";
    /**
     * Only its raw offset is read, so both sides of every server conversion ignore daylight
     * saving.
     */
    public static final String SERVER_TIME_ZONE = "GMT+07:00";

    /**
     * Parses with oldFormat and reformats with newFormat; null, empty or unparseable input gives
     * "". For example, converting from the database pattern to "HH:mm" turns a value ending in
     * "14:30:00" into "14:30".
     */
    public static String convertDateFormat(String date, String oldFormat, String newFormat) {
        String newDateFormat = "";
        if (date != null && !date.equalsIgnoreCase("")) {
            SimpleDateFormat sdf = new SimpleDateFormat(oldFormat, Locale.ENGLISH);
            try {
                Date d = sdf.parse(date);
                SimpleDateFormat toTargetSDF = new SimpleDateFormat(newFormat, Locale.ENGLISH);
                newDateFormat = toTargetSDF.format(d);
            } catch (ParseException e) {
                e.printStackTrace();
                newDateFormat = "";
            }
        }
        return newDateFormat;
    }

    // Shifts a server-time string into the phone's time zone before formatting
    public static String getDisplayDate(String date, String newFormat) {
        String r = "";
        if (date != null && !date.equalsIgnoreCase("")) {
            Date d;
            SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
            // Raw offsets in milliseconds; the phone's daylight-saving shift is not included.
            long server_offset = TimeZone.getTimeZone(SERVER_TIME_ZONE).getRawOffset();
            long phone_offset = TimeZone.getDefault().getRawOffset();
            try {
                d = sdf.parse(date);
                // Moves the instant from server wall time to phone wall time, e.g. server +7h and
                // phone +0h subtract 7h, so "10:00:00" becomes "03:00:00".
                d.setTime(d.getTime() - server_offset + phone_offset);
            } catch (Exception e) {
                // Unparseable input yields "" before any formatting happens.
                return r;
            }
            // Writes the shifted time back in the database pattern so convertDateFormat can
            // reparse it into newFormat.
            String s = sdf.format(d.getTime());
            try {
                r = convertDateFormat(s, DATETIME_FORMAT_DB, newFormat);
            } catch (Exception exc) {
            }
        }
        return r;
    }

    /**
     * Formats now plus (server offset minus phone offset) in the phone zone, giving server wall
     * time; a phone at +9h with the server at +7h shows two hours earlier.
     */
    public static String getServerDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
        long server_offset = TimeZone.getTimeZone(SERVER_TIME_ZONE).getRawOffset();
        long phone_offset = TimeZone.getDefault().getRawOffset();
        Date curDate = new Date();
        String currentDateandTime = sdf.format(curDate.getTime() + server_offset - phone_offset);
        return currentDateandTime;
    }

    /**
     * Same shift applied to a database-pattern string; unparseable input returns "".
     */
    public static String getServerDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
        long server_offset = TimeZone.getTimeZone(SERVER_TIME_ZONE).getRawOffset();
        long phone_offset = TimeZone.getDefault().getRawOffset();
        // ConvertToDate returns the current time for null or empty input, so those give the
        // current server time, not "".
        Date curDate = ConvertToDate(date);
        if (curDate == null) {
            return "";
        }
        String currentDateandTime = sdf.format(curDate.getTime() + server_offset - phone_offset);
        return currentDateandTime;
    }

    /**
     * Returns now for null or empty input and null when parsing fails.
     */
    private static Date ConvertToDate(String dateString) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DateTime.DATETIME_FORMAT_DB, Locale.ENGLISH);

        Date convertedDate = new Date();
        if (dateString != null && !dateString.equalsIgnoreCase("")) {
            try {
                convertedDate = dateFormat.parse(dateString);
            } catch (ParseException e) {
                e.printStackTrace();
                convertedDate = null;
            }
        }

        return convertedDate;
    }

    /**
     * Year in the phone's default zone; 0 is returned only if the formatted year fails to parse.
     */
    public static int getCurrentYear() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        String currentYear = sdf.format(new Date());
        int parseInt = 0;
        try {
            parseInt = Integer.parseInt(currentYear);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parseInt;
    }

    public static String getCurrentDateandTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
        String currentDateandTime = sdf.format(new Date());
        return currentDateandTime;
    }

    public static String getCurrentDateandTimeMilis() {
        // Adds ":SSS" milliseconds after seconds, so the result is longer than DATETIME_FORMAT_DB.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.ENGLISH);
        String currentDateandTime = sdf.format(new Date());
        return currentDateandTime;
    }

    /**
     * True when date is at or after the instant `second` seconds ago, at whole-second precision
     * because the cutoff goes through the database pattern. An unparseable date makes the inner
     * isAfter return true, so this returns false.
     */
    public static boolean isInRange(String date, int second) {

        // The product is int arithmetic, so second must stay below 2,147,484 to fit.
        Date d = new Date(new Date().getTime() - (second * 1000));
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
        String date2 = sdf.format(d);
        return !isAfter(date2, date);
    }

    /**
     * Same cutoff test measured in days, with long arithmetic; true when date is not earlier than
     * now minus `day` days, false when date fails to parse.
     */
    public static boolean isAfter(String date, int day) {

        Date d = new Date(new Date().getTime() - (day * 24L * 3600 * 1000));
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
        String date2 = sdf.format(d);
        return !isAfter(date2, date);
    }

    /**
     * Subtracts now, truncated to whole seconds by the format-and-parse round trip, from time1
     * after casting each millisecond value to int; returns 100 when time1 does not parse.
     */
    public static int range(String time1) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
        int i = 100;
        try {
            Date d1 = sdf.parse(time1);
            Date d2 = sdf.parse(sdf.format(new Date()));

            i = (int) d1.getTime() - (int) d2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * True when time is strictly earlier than now minus `hour` hours, or when either string fails
     * to parse.
     */
    public static boolean isUpdateGPS(String time, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, -hour);
        Date d = new Date();
        d.setTime(calendar.getTimeInMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
        return isAfter(sdf.format(d), time);
    }

    /**
     * Calendar subtracts whole days and handles month and year rollover.
     */
    public static String getCurrentDateandTime(int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -day);
        Date d = new Date();
        d.setTime(calendar.getTimeInMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
        return sdf.format(d);
    }

    /**
     * Now minus x hours in the database pattern.
     */
    public static String getTimeBeforeXHours(int x) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, -x);
        Date d = new Date();
        d.setTime(calendar.getTimeInMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
        return sdf.format(d);
    }

    /**
     * Now minus x minutes in the database pattern.
     */
    public static String getTimeBeforeXMinutes(int x) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -x);
        Date d = new Date();
        d.setTime(calendar.getTimeInMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
        return sdf.format(d);
    }

    /**
     * Unlike the string variants, the returned Date keeps milliseconds.
     */
    public static Date getDateBeforeXMinutes(int x) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, -x);
        Date d = new Date();
        d.setTime(calendar.getTimeInMillis());
        return d;
    }

    public static String getCustomCurrentDateandTime(String format) {
        // An invalid pattern makes the SimpleDateFormat constructor throw
        // IllegalArgumentException.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        String currentDateandTime = sdf.format(new Date());
        return currentDateandTime;
    }

    /**
     * Strict comparison: equal instants give false. Either string failing to parse gives true.
     */
    public static boolean isAfter(String date1, String date2) {
        boolean isAfter;
        SimpleDateFormat sdf = new SimpleDateFormat(DateTime.DATETIME_FORMAT_DB, Locale.ENGLISH);
        try {
            Date d1 = sdf.parse(date1);
            Date d2 = sdf.parse(date2);

            isAfter = d1.after(d2);
        } catch (ParseException e) {
            e.printStackTrace();
            isAfter = true;
        }
        return isAfter;
    }

    /**
     * Each side is parsed with its own pattern, so mixed formats can be compared; a parse failure
     * gives true.
     */
    public static boolean isAfter(String date1, String formatDate1, String date2, String formatDate2) {
        boolean isAfter;
        SimpleDateFormat sdf1 = new SimpleDateFormat(formatDate1, Locale.ENGLISH);
        SimpleDateFormat sdf2 = new SimpleDateFormat(formatDate2, Locale.ENGLISH);
        try {
            Date d1 = sdf1.parse(date1);
            Date d2 = sdf2.parse(date2);
            isAfter = d1.after(d2);
        } catch (ParseException e) {
            e.printStackTrace();
            isAfter = true;
        }
        return isAfter;
    }

    public static String getDateNow(String format) {
        // Current time in the phone's default zone, formatted with the caller's pattern.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.ENGLISH);
        return sdf.format(new Date());
    }

    /**
     * Compares only month and day: both sides go through "MM-dd", dropping year and time and
     * landing in the same default year. A parse failure returns false.
     */
    public static boolean isBirthDay(String date) {
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd", Locale.ENGLISH);

        try {
            Date d1 = sdf.parse(date);
            d1 = sdf1.parse(sdf1.format(d1));
            Date dNow = sdf1.parse(sdf1.format(new Date()));
            if (d1.compareTo(dNow) == 0) {
                result = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * Same month-and-day comparison between two strings; years and times are ignored, so dates
     * from different years can match.
     */
    public static boolean isSameDate(String date1, String date2) {
        boolean result = false;
        SimpleDateFormat sdf = new SimpleDateFormat(DATETIME_FORMAT_DB, Locale.ENGLISH);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM-dd", Locale.ENGLISH);

        try {
            Date d1 = sdf.parse(date1);
            d1 = sdf1.parse(sdf1.format(d1));
            Date d2 = sdf.parse(date2);
            d2 = sdf1.parse(sdf1.format(d2));

            if (d1.compareTo(d2) == 0) {
                result = true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        return result;
    }

    /**
     * Expects day numbers 1–7 in ascending order. Exactly seven entries give the "every day"
     * string. Otherwise consecutive numbers collapse to "first - last", e.g. [2,3] gives the names
     * for 2 and 3 joined by " - ". Any gap switches to a list: [1,3,5] builds name1 + ", " + name3
     * + ",  dan " + name5. A single entry returns its name alone, and an empty list returns "".
     */
    public static String getReadableDay(Context context, ArrayList<Integer> selectedDay) {
        String result;
        if (selectedDay.size() != 7) {
            String str_Cont = "";
            String str_Discont = "";
            boolean isCont = true;

            for (int index = 0; index < selectedDay.size(); index++) {
                if (index == 0) {
                    str_Cont = getDay(context, selectedDay.get(index));
                    str_Discont = str_Cont;
                } else {
                    if (index != 0 && index == selectedDay.size() - 1) {
                        String day = getDay(context, selectedDay.get(index));
                        str_Cont = str_Cont + " - " + day;
                        if (selectedDay.size() > 2)
                            str_Discont += ", ";
                        str_Discont += " dan " + day;
                    } else {
                        str_Discont += ", " + getDay(context, selectedDay.get(index));
                    }
                }

                // Stays continuous only while every next value is exactly one more; after the
                // first gap it stays false.
                if (isCont && selectedDay.size() > index + 1) {
                    if (selectedDay.get(index) + 1 != selectedDay.get(index + 1)) {
                        isCont = false;
                    }
                }
            }

            if (isCont)
                result = str_Cont;
            else
                result = str_Discont;
        } else {
            result = context.getString(R.string.setiap_hari);
        }
        return result;
    }

    /**
     * 1 maps to R.string.senin through 7 to R.string.minggu; any other number gives "".
     */
    private static String getDay(Context context, int selectedDay) {
        String day = "";
        if (selectedDay == 1) {
            day = context.getString(R.string.senin);
        } else if (selectedDay == 2) {
            day = context.getString(R.string.selasa);
        } else if (selectedDay == 3) {
            day = context.getString(R.string.rabu);
        } else if (selectedDay == 4) {
            day = context.getString(R.string.kamis);
        } else if (selectedDay == 5) {
            day = context.getString(R.string.jumat);
        } else if (selectedDay == 6) {
            day = context.getString(R.string.sabtu);
        } else if (selectedDay == 7) {
            day = context.getString(R.string.minggu);
        }
        return day;
    }

    /**
     * Whole units of timeUnit from date1 to date2, truncated toward zero and negative if date2 is
     * earlier. For example, 1,500 ms in seconds gives 1.
     */
    public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
        long diffInMillies = date2.getTime() - date1.getTime();
        return timeUnit.convert(diffInMillies, TimeUnit.MILLISECONDS);
    }
}
