package tasks;

/**
 * Told when a task fails, with a category and a value describing the failure.
 */
public interface TaskCallback {
    /**
     * The throwable comes with two descriptive fields; neither is checked here.
     */
    void onFailure(Throwable th, String category, float value);
}
