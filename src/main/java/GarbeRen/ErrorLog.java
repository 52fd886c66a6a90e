package GarbeRen;

/**
 * Records the program's error messages on standard error.
 */
public class ErrorLog {

    public static void recordError(String message) {
        System.err.println("ERROR: " + message);
    }
}
