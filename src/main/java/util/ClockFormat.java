package util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The clock widget's time, date and weekday patterns, set by the weather widget on every render. */
public class ClockFormat {

    private static final ClockFormat instance = new ClockFormat();

    private String timePattern;
    private String datePattern = "MMMM d, yyyy";
    private SimpleDateFormat time;
    private SimpleDateFormat date;
    private SimpleDateFormat weekday = new SimpleDateFormat("EEEE", Locale.getDefault());

    public static ClockFormat getInstance() {
        return instance;
    }

    public void setTimePattern(String hour, String minute) {
        timePattern = hour + ":" + minute;
    }

    public void setDatePattern(String month, String day, String year) {
        datePattern = month + " " + day + ", " + year;
    }

    public void apply(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        time = new SimpleDateFormat(timePattern, locale);
        date = new SimpleDateFormat(datePattern, locale);
    }

    public void setWeekdayPattern(String pattern, Locale locale) {
        weekday = new SimpleDateFormat(pattern, locale);
    }

    /** Time, date and weekday; until a pattern is applied, the time follows the system's 12/24-hour setting. */
    public String[] format(Context context, Date moment) {
        if (time == null) {
            setTimePattern(DateFormat.is24HourFormat(context) ? "HH" : "hh", "mm");
            apply(context);
        }
        return new String[]{time.format(moment), date.format(moment), weekday.format(moment)};
    }
}
