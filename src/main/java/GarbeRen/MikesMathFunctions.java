package GarbeRen;

import java.util.Date;
import java.util.TimeZone;

/**
 * Converts between java.util.Date and the instrument's clock, which counts seconds from
 * 1 Jan 2000 00:00:00 GMT.
 */
public class MikesMathFunctions {

    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    // 1 Jan 2000 00:00:00 GMT in milliseconds since 1 Jan 1970.
    private static final long Y2K_MILLIS = 946684800000L;

    public static Date findTimeGMT(long seconds) {
        return new Date(Y2K_MILLIS + seconds * 1000L);
    }

    public static long findSecondsGMT(Date date) {
        return Math.floorDiv(date.getTime() - Y2K_MILLIS, 1000L);
    }
}
