package tracing;

import android.os.Trace;

/**
 * Tells whether system tracing is on, so callers only open trace sections when it is.
 */
public final class TraceState {
    private TraceState() {
    }

    public static boolean isEnabled() {
        return Trace.isEnabled();
    }
}
