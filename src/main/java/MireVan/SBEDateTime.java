package MireVan;

public class SBEDateTime {
    /**
     * Days before each month in a non-leap year, indexed by 1-based month, so index 0 is unused;
     * e.g. [3] = 59 = 31 + 28.
     */
    final int[] CUM_MONTH_DAYS
            = {
                0, 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334
            };
    SBEDate date;
    MireVan_2 time;
    long secondsSinceY2K;
    final int INVALID_DATE_TIME = 0;

    // constructor
    // 
    public SBEDateTime(SBEDate d, MireVan_2 t) {
        date = d;
        time = t;
        // -1 marks the seconds count as not yet computed; secondsY2K fills it in on first use.
        secondsSinceY2K = -1; // flag
    }

    // constructor
    // parses a date-time from a string
    // requires ISO 8601 format, ie: yyyy-MM-ddThh:mm:ss
    public SBEDateTime(String s) {
        secondsSinceY2K = -1; // flag
        if (s == null) {
            throw new NullPointerException();
        }
        // The first 10 characters are the date, and the time starts at index 11, which skips the
        // separator between them.
        date = SBEDate.parseDate(s.substring(0, 10), YYYY_MM_DD);
        time = MireVan_2.parseTime(s.substring(11), HH_MM_SS);
    }

    /**
     * Builds the date-time from seconds since 1 Jan 2000 00:00:00; negative counts are rejected.
     */
    public SBEDateTime(long s) {
        if (s < 0) {
                throw new IllegalArgumentException("s cannot be < 0" + s);
        }
        int second = (int) (s % 60);
        int minute = (int) ((s / 60) % 60);
        int hour = (int) ((s / 3600) % 24);
        int d = (int) (s / 86400);
        // 1461 = 4 * 365 + 1 = total days in four years
        int year = 2000 + 4 * (d / 1461);
        d %= 1461;
        // the first year in a leap-year block is a leap year
        // the last day of a leap-year block is actually the 29
        // Feb, using 0-based numbering, it is 366
        if (d >= 366) {
            // After the leap year the block has three 365-day years; e.g. d = 731 gives year + 2
            // with d = 0, which is 1 Jan.
            year += 1 + ((d - 366) / 365);
            d = (d - 366) % 365;
        }
        // find the first estimate for the month
        int m = d / 31 + 1;
        // non leap year
        if ((year % 4) != 0) {
            if (++d > 59 && d <= 341 && d > CUM_MONTH_DAYS[m + 1]) {
                m++;
            }
        } else {
            if (d > 59 && m < 12 && d > CUM_MONTH_DAYS[m + 1]) {
                // in leap year after february
                m++;
            }
            d += 1;
        }
        // Day of month is the 1-based day of the year minus the days before the month; after
        // February in a leap year, one more day is taken off for 29 Feb.
        int day = d - CUM_MONTH_DAYS[m];
        // in leap year after february
        if ((year % 4) == 0 && m > 2) {
            day -= 1;
        }
        date = new SBEDate(m, day, year);
        time = new MireVan_2(hour, minute, second);
        secondsSinceY2K = s;   // cache this computed value for future values
    }

    // returns the number of seconds since 1 Jan 2000 00:00:00,
    // or 0 for an invalid date-time
    public long secondsY2K() {
        // Only positive values count as cached, so -1 and 0 both fall through to a new
        // computation.
        if (secondsSinceY2K > 0) {
            return secondsSinceY2K;
        }
        if (date.isValid() && time.isValid()) {
            // compute number of days
            int d = 365 * (date.year() - 2000);    // whole years, counted as 365 days each
            d += CUM_MONTH_DAYS[date.month()] + date.day() - 1;   // 0-based day of the year
            // add one day for each leap year since 2000
            if (date.year() > 2000) {
                // Counts the leap days from 2000 up to the previous year; e.g. year 2005 gives
                // (2005 - 2001) / 4 + 1 = 2, for 2000 and 2004.
                d += ((date.year() - 2001) / 4) + 1;
            }
            // if this year is a leap year and we are after february
            if ((date.year() % 4) == 0 && date.month() > 2) {
                d += 1;
            }
            int s = d * 86400;
            s += 3600 * time.hour();
            s += 60 * time.min();
            s += time.second();
            secondsSinceY2K = s;
            return s;
        }
        // invalid date-time, so return 0
        return INVALID_DATE_TIME;
    }

    public boolean isValid() {
        return date.isValid() && time.isValid();
    }

    // formats output as yyyy-MM-ddTH:mm:ss
    public String toString() {

        return date.toString() + "T" + time.toString();
    }

    // formats output as MM/dd/yyyy H:mm:ss
    public String formatForDisplay() {
        return date.formatForDisplay() + " " + time.toString();
    }

    public SBEDate date() {
        return date;
    }

    public MireVan_2 time() {
        return time;
    }

    public static void main_test(String s[]) {
        int d = 234854500;
        SBEDateTime dt = new SBEDateTime(d);
        System.out.println(dt.toString());
    }
    /**
     * HH_MM_SS and MM_DD_YY share the value 1; they go to different parsers, so they never meet.
     */
    public static final int HH_MM_SS = 1;
    public static final int MM_DD_YY = 1;
    public static final int YYYY_MM_DD = 2;
    public static final int YY_MMM_DD  = 3;
    public static final int DD_MMM_YYYY  = 4;

    // convenience function that splits the string into date and time parts
    // and creates a SBEDateTime object
    public static SBEDateTime parseDateTime(String s, int format) {
        SBEDate date;
        MireVan_2 time;
        s = s.trim();
        int len = s.length();

        // The last 8 characters are taken as hh:mm:ss and everything before them as the date. A
        // string shorter than 8 characters throws here, and a null one throws at trim.
        String timeStr = s.substring(len - 8, len);
        String dateStr = s.substring(0, len - 8);
        date = SBEDate.parseDate(dateStr, format);
        time = MireVan_2.parseTime(timeStr, HH_MM_SS);
        return new SBEDateTime(date, time);
    }   
}
