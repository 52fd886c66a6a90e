package MireVan;

/**
 * A calendar date. Text that does not parse gives a date whose isValid() is false.
 */
public class SBEDate {
    /**
     * Days in each month, indexed by 1-based month; February's 29 applies in leap years only.
     */
    static final int[] MONTH_DAYS = {0, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    static final String[] MONTH_NAMES = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN",
        "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    int month;
    int day;
    int year;

    public SBEDate(int month, int day, int year) {
        this.month = month;
        this.day = day;
        this.year = year;
    }

    /**
     * Parses a date in one of SBEDateTime's formats MM_DD_YY, YYYY_MM_DD, YY_MMM_DD and
     * DD_MMM_YYYY; the fields are split on '-', '/' or a space.
     */
    public static SBEDate parseDate(String s, int format) {
        String[] f = s.trim().split("[-/ ]+");
        try {
            if (3 == f.length) {
                switch (format) {
                case SBEDateTime.MM_DD_YY:
                    return new SBEDate(Integer.parseInt(f[0]), Integer.parseInt(f[1]), parseYear(f[2]));
                case SBEDateTime.YYYY_MM_DD:
                    return new SBEDate(Integer.parseInt(f[1]), Integer.parseInt(f[2]), parseYear(f[0]));
                case SBEDateTime.YY_MMM_DD:
                    return new SBEDate(parseMonthName(f[1]), Integer.parseInt(f[2]), parseYear(f[0]));
                case SBEDateTime.DD_MMM_YYYY:
                    return new SBEDate(parseMonthName(f[1]), Integer.parseInt(f[0]), parseYear(f[2]));
                default:
                    break;
                }
            }
        } catch (NumberFormatException ex) {
            // falls through to the invalid date
        }
        return new SBEDate(0, 0, 0);
    }

    // A two-digit year counts from 2000.
    static int parseYear(String s) {
        int y = Integer.parseInt(s);
        return (s.length() <= 2) ? 2000 + y : y;
    }

    // English three-letter month names; an unknown name gives month 0, which is invalid.
    static int parseMonthName(String s) {
        for (int m = 0; m < MONTH_NAMES.length; ++m) {
            if (MONTH_NAMES[m].equalsIgnoreCase(s)) {
                return m + 1;
            }
        }
        return 0;
    }

    // Every fourth year is a leap year, as in SBEDateTime.
    public boolean isValid() {
        if (month < 1 || month > 12 || day < 1) {
            return false;
        }
        int days = (2 == month && 0 != (year % 4)) ? 28 : MONTH_DAYS[month];
        return day <= days;
    }

    public int year() {
        return year;
    }

    public int month() {
        return month;
    }

    public int day() {
        return day;
    }

    // formats output as yyyy-MM-dd
    public String toString() {
        return String.format("%04d-%02d-%02d", year, month, day);
    }

    // formats output as MM/dd/yyyy
    public String formatForDisplay() {
        return String.format("%02d/%02d/%04d", month, day, year);
    }
}
