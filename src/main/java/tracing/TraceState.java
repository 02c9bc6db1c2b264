package tracing;

/**
 * Tells whether system tracing is on, so callers only open trace sections when it is. androidx
 * tracing answers on every API level (android.os.Trace.isEnabled needs API 29).
 */
public final class TraceState {
    private TraceState() {
    }

    /**
     * The state is read on every call, so tracing switched on later is seen.
     */
    public static boolean isEnabled() {
        return androidx.tracing.Trace.isEnabled();
    }
}
