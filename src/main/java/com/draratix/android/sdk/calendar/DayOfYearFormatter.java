/*
 * Formats a day-of-year number as its decimal string. It accepts 1 to 366 and -365 to -1; any
 * other value throws IllegalArgumentException.
 */
package com.draratix.android.sdk.calendar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DayOfYearFormatter extends Lambda implements Function1 {

    public final CalendarFormatter calendar;

    public DayOfYearFormatter(CalendarFormatter calendarFormatter) {
        super(1);
        this.calendar = calendarFormatter;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object value) {
        short shortValue = ((Number) value).shortValue();
        calendar.getClass();
        // For example, 366 gives "366" and -365 gives "-365", while 0, -366 and 367 throw.
        if (shortValue != 0 && shortValue > -366 && shortValue <= 366) {
            return String.valueOf(shortValue);
        }
        throw new IllegalArgumentException("invalid day of the year: " + shortValue);
    }
}
