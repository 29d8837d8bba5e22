package sr.com.topsales.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Number and time conversions for display. Times arrive as Unix seconds in strings. */
public final class ConvertUtil {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** Parses a decimal string; null or unparsable text gives the default. */
    public static double convertToDouble(String value, double defaultValue) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NullPointerException | NumberFormatException e) {
            return defaultValue;
        }
    }

    /** A money amount with two decimals, rounded half up: 37.5 -> "37.50". */
    public static String doubleToString(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Unix seconds -> "yyyy-MM-dd HH:mm"; text that is not a number is returned as it is. */
    public static String timet(String seconds) {
        return format(seconds, "yyyy-MM-dd HH:mm");
    }

    /** Unix seconds -> "yyyy-MM-dd"; text that is not a number is returned as it is. */
    public static String timetY(String seconds) {
        return format(seconds, "yyyy-MM-dd");
    }

    /** Unix seconds -> weekday name, "周一" to "周日"; "" for text that is not a number. */
    public static String getWeek(String seconds) {
        Date date = toDate(seconds);
        if (date == null) return "";
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String format(String seconds, String pattern) {
        Date date = toDate(seconds);
        return date == null ? seconds : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    private static Date toDate(String seconds) {
        try {
            return new Date(Long.parseLong(seconds.trim()) * 1000L);
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }
}
