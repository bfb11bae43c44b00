package hr.fenmera.adeoposlib.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Dates and times. Receipts keep the date and the time of day apart; mergeDateTime joins them.
 * The localized formats follow the default locale.
 */
public class DateTimeUtil {

    /**
     * The issue time in the Croatian receipt check URL.
     */
    public static final SimpleDateFormat qrCodeCheckDateFormat = new SimpleDateFormat("yyyyMMdd_HHmm");

    /**
     * The issue time in the Albanian and Montenegrin verify URLs: ISO 8601 with the offset.
     */
    public static final SimpleDateFormat verifyInvoiceUrlDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");

    public static Date getCurrentDateTime() {
        return new Date();
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The calendar day of date at the time of day of time; null when either is null.
     */
    public static Date mergeDateTime(Date date, Date time) {
        if (date == null || time == null) {
            return null;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar clock = Calendar.getInstance();
        clock.setTime(time);
        day.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
        day.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
        day.set(Calendar.SECOND, clock.get(Calendar.SECOND));
        day.set(Calendar.MILLISECOND, clock.get(Calendar.MILLISECOND));
        return day.getTime();
    }

    public static String getLocalizedDateTime(Date date, Date time) {
        return getLocalizedDateTime(mergeDateTime(date, time));
    }

    public static String getLocalizedDateTime(Date dateTime) {
        return DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(dateTime);
    }

    public static String getLocalizedDate(Date date) {
        return DateFormat.getDateInstance(DateFormat.SHORT).format(date);
    }

    public static String getLocalizedTime(Date time) {
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(time);
    }

    public static String getLocalizedCurrentDateTime() {
        return getLocalizedDateTime(getCurrentDateTime());
    }

    public static String getLocalizedCurrentDate() {
        return getLocalizedDate(getCurrentDateTime());
    }

    public static String getLocalizedCurrentTime() {
        return getLocalizedTime(getCurrentDateTime());
    }
}
