package MireVan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

/**
 * Checks conversion between SBEDateTime seconds counts and date-time strings in several formats,
 * and that impossible dates or times are rejected.
 */
class SBEDateTimeTest {

    @Test
    void secondsGiveTheDateTimeAndBack() {
        SBEDateTime dt = new SBEDateTime(352649229L);
        assertEquals("2011-03-05T14:07:09", dt.toString());
        assertEquals(352649229L, new SBEDateTime(dt.toString()).secondsY2K());
        // The display form must parse back with MM_DD_YY to the same count.
        assertEquals(352649229L,
                SBEDateTime.parseDateTime(dt.formatForDisplay(), SBEDateTime.MM_DD_YY).secondsY2K());
    }

    @Test
    void leapDaysAndYearEndsConvertBothWays() {
        // These values fall on leap days and year boundaries in both leap and non-leap years,
        // where day counting is most likely to slip by one.
        String[] dates = {"2000-02-29T23:59:59", "2000-03-01T00:00:00", "2000-12-31T12:00:00",
            "2003-12-31T00:00:00", "2004-02-29T08:00:00", "2004-12-01T00:00:00", "2005-01-01T00:00:01"};
        for (String s : dates) {
            assertEquals(s, new SBEDateTime(new SBEDateTime(s).secondsY2K()).toString());
        }
    }

    @Test
    void parsesEachDateFormat() {
        // The same moment in two formats must give one count; the lower-case month name shows
        // month names are matched regardless of case.
        assertEquals(SBEDateTime.parseDateTime("11-Mar-05 14:07:09", SBEDateTime.YY_MMM_DD).secondsY2K(),
                SBEDateTime.parseDateTime("05 mar 2011 14:07:09", SBEDateTime.DD_MMM_YYYY).secondsY2K());
        // Unpadded month and day with a two-digit year are accepted.
        assertEquals(352649229L, SBEDateTime.parseDateTime("3/5/11 14:07:09", SBEDateTime.MM_DD_YY).secondsY2K());
    }

    @Test
    void badDatesAndTimesAreInvalid() {
        // A day missing from a non-leap month, a thirteenth month and hour 24 each give a count of
        // 0.
        assertEquals(0, new SBEDateTime("2011-02-29T10:00:00").secondsY2K());
        assertEquals(0, new SBEDateTime("2011-13-01T10:00:00").secondsY2K());
        assertEquals(0, new SBEDateTime("2011-03-05T24:00:00").secondsY2K());
        // A misspelled month, a missing day and a non-digit in the seconds each give a result that
        // is not valid.
        assertFalse(SBEDate.parseDate("05-Mzr-2011", SBEDateTime.DD_MMM_YYYY).isValid());
        assertFalse(SBEDate.parseDate("2011-03", SBEDateTime.YYYY_MM_DD).isValid());
        assertFalse(MireVan_2.parseTime("14:07:x9", SBEDateTime.HH_MM_SS).isValid());
    }
}
