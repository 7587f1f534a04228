/*
 * Static helpers with no shared state. Every date method makes its own SimpleDateFormat from
 * DATE_FORMAT, so that class, which is not thread-safe, is never shared between threads.
 */
package android.gira.shiyan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Text checks, dates as yyyy-MM-dd, and the distance text between two coordinates.
 */
public class DateUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * null, "" and text of only white space are empty.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * An 11-digit mainland mobile number starting with 1.
     */
    public static boolean isPhoneNumber(String text) {
        // matches must cover the whole text, so 1 followed by exactly ten digits passes, while 12
        // digits or a leading +86 fails.
        return text != null && text.matches("1\\d{10}");
    }

    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    public static String getTomorrowDate() {
        return getNextDate(getCurrentDate());
    }

    /**
     * The day after date (yyyy-MM-dd).
     */
    public static String getNextDate(String date) {
        Calendar calendar = Calendar.getInstance();
        // Adds days to today rather than parsing date directly: if date is three days after today,
        // daysBetween gives 3 and 4 days are added; an unreadable date gives 0, so the result is
        // tomorrow.
        calendar.add(Calendar.DAY_OF_MONTH, daysBetween(getCurrentDate(), date) + 1);
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(calendar.getTime());
    }

    /**
     * Whole days from start to end (yyyy-MM-dd); 0 when either date can't be read.
     */
    public static int daysBetween(String start, String end) {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        try {
            long millis = format.parse(end).getTime() - format.parse(start).getTime();
            // Rounding absorbs days of 23 or 25 hours at clock changes: 23 hours is 0.96 days and
            // rounds to 1.
            return (int) Math.round(millis / (24 * 60 * 60 * 1000.0));
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Great-circle distance between two points, as metres under 1 km ("850m") and as km with one
     * decimal from there ("12.3km").
     */
    public static String getDistanceText(double lat1, double lng1, double lat2, double lng2) {
        double metres = DistanceCalculator.instance.getDistance(lat1, lng1, lat2, lng2);
        if (metres < 1000) {
            // The cast drops the fraction: 999.9 gives "999m", while 1000 gives "1.0km" and 12345
            // gives "12.3km".
            return (int) metres + "m";
        }
        return String.format(Locale.CHINA, "%.1fkm", metres / 1000);
    }
}
