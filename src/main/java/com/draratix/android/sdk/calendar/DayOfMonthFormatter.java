/*
 * Formats a day-of-month number as its decimal string. It accepts 1 to 31 and -30 to -1; any other
 * value throws IllegalArgumentException. For example, 15 gives "15", while 0 and -31 throw.
 */
package com.draratix.android.sdk.calendar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DayOfMonthFormatter extends Lambda implements Function1 {

    public final CalendarFormatter calendar;

    public DayOfMonthFormatter(CalendarFormatter calendarFormatter) {
        super(1);
        this.calendar = calendarFormatter;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object value) {
        // The value is narrowed to a short first, so 65551 wraps to 15 and passes.
        short shortValue = ((Number) value).shortValue();
        // Throws NullPointerException when no CalendarFormatter was supplied.
        calendar.getClass();
        if (shortValue != 0 && shortValue > -31 && shortValue <= 31) {
            return String.valueOf(shortValue);
        }
        throw new IllegalArgumentException("invalid day of the month: " + shortValue);
    }
}
