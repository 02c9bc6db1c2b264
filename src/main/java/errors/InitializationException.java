package errors;

/**
 * Thrown when a startup component cannot be found, built or created; the cause says why.
 */
public final class InitializationException extends RuntimeException {
    /**
     * The exception is unchecked, so callers need not declare it. The cause keeps the underlying
     * failure.
     */
    public InitializationException(Throwable cause) {
        super(cause);
    }
}
