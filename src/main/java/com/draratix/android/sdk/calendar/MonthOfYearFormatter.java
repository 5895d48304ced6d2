/*
 * Formats a month number as its decimal string and rejects anything outside 1 to 12 with
 * IllegalArgumentException.
 */
package com.draratix.android.sdk.calendar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MonthOfYearFormatter extends Lambda implements Function1 {

    public final CalendarFormatter calendar;

    public MonthOfYearFormatter(CalendarFormatter calendarFormatter) {
        super(1);
        this.calendar = calendarFormatter;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object value) {
        // Input is narrowed to a short first, so 65537 wraps to 1 and is accepted as January.
        short shortValue = ((Number) value).shortValue();
        // Throws NullPointerException if constructed without a formatter.
        calendar.getClass();
        // Accepts 1 to 12; 0, -3 and 13 throw.
        if (shortValue >= 1 && shortValue <= 12) {
            return String.valueOf(shortValue);
        }
        throw new IllegalArgumentException("invalid month of the year: " + shortValue);
    }
}
