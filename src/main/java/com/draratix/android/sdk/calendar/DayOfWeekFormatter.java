/*
 * Maps a day-of-week number to its two-letter code, counting 0 as Sunday through 6 as Saturday.
 * Any other number throws IllegalArgumentException. For example, 3 gives "WE" and 7 throws.
 */
package com.draratix.android.sdk.calendar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class DayOfWeekFormatter extends Lambda implements Function1 {
    public final CalendarFormatter calendar;

    public DayOfWeekFormatter(CalendarFormatter calendarFormatter) {
        super(1);
        this.calendar = calendarFormatter;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object value) {
        String str;
        // Narrowing to short happens before the switch, so 65539 wraps to 3 and yields "WE".
        short shortValue = ((Number) value).shortValue();
        // Fails with NullPointerException if the formatter is null, before any value is checked.
        calendar.getClass();
        switch (shortValue) {
            case 0:
                str = "SU";
                break;
            case 1:
                str = "MO";
                break;
            case 2:
                str = "TU";
                break;
            case 3:
                str = "WE";
                break;
            case 4:
                str = "TH";
                break;
            case 5:
                str = "FR";
                break;
            case 6:
                str = "SA";
                break;
            // Covers negatives too: -1 is rejected here rather than counted back from Saturday.
            default:
                throw new IllegalArgumentException("invalid day of the week: " + shortValue);
        }
        return str;
    }
}
