package MireVan;

/**
 * A time of day. Text that does not parse gives a time whose isValid() is false.
 */
public class MireVan_2 {
    int hour;
    int minute;
    int second;

    public MireVan_2(int hour, int minute, int second) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    /**
     * Parses hh:mm:ss; HH_MM_SS is the only time format, so format is not consulted.
     */
    public static MireVan_2 parseTime(String s, int format) {
        String[] f = s.trim().split(":");
        try {
            if (3 == f.length) {
                return new MireVan_2(Integer.parseInt(f[0]), Integer.parseInt(f[1]),
                        Integer.parseInt(f[2]));
            }
        } catch (NumberFormatException ex) {
            // falls through to the invalid time
        }
        return new MireVan_2(-1, -1, -1);
    }

    public boolean isValid() {
        return hour >= 0 && hour < 24 && minute >= 0 && minute < 60 && second >= 0 && second < 60;
    }

    public int hour() {
        return hour;
    }

    public int min() {
        return minute;
    }

    public int second() {
        return second;
    }

    // formats output as HH:mm:ss
    public String toString() {
        return String.format("%02d:%02d:%02d", hour, minute, second);
    }
}
