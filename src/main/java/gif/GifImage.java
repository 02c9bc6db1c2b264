package gif;

/**
 * A decoded GIF; its state holds the loader that feeds it frames.
 */
public class GifImage {
    public final State state;

    public GifImage(State state) {
        this.state = state;
    }

    public static final class State {
        /**
         * The loader is typed Object, so users must cast it to the loader type they expect.
         */
        public final Object loader;

        public State(Object loader) {
            this.loader = loader;
        }
    }
}
