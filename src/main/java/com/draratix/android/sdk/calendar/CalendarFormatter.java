package com.draratix.android.sdk.calendar;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Writes the parts of a calendar recurrence rule: each list of numbers becomes its tokens joined
 * with ",". A value out of range throws IllegalArgumentException.
 */
public final class CalendarFormatter {

    public String daysOfWeek(List<? extends Number> days) {
        return join(days, new DayOfWeekFormatter(this));
    }

    public String daysOfMonth(List<? extends Number> days) {
        return join(days, new DayOfMonthFormatter(this));
    }

    public String daysOfYear(List<? extends Number> days) {
        return join(days, new DayOfYearFormatter(this));
    }

    public String monthsOfYear(List<? extends Number> months) {
        return join(months, new MonthOfYearFormatter(this));
    }

    private static String join(List<? extends Number> values, Function1 formatter) {
        StringBuilder out = new StringBuilder();
        for (Number value : values) {
            // A separator goes before every item but the first; an empty list yields an empty
            // string.
            if (out.length() > 0) {
                out.append(',');
            }
            // A formatter that throws ends the join, so no partial string comes back.
            out.append(formatter.invoke(value));
        }
        return out.toString();
    }
}
