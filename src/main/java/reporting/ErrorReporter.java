package reporting;

/**
 * Receives errors with a message saying where they came from.
 */
public interface ErrorReporter {
    /**
     * msg says where the error arose; e carries the cause.
     */
    void onError(Exception e, String msg);
}
