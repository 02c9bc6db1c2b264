package loader;

/**
 * Loader that hands its models to the wrapped URL loader; mode picks the kind of model it takes.
 */
public class StreamLoader implements ModelLoader {
    public final ModelLoader urlLoader;
    public final int mode;

    /**
     * Both are stored as given; mode is not checked here.
     */
    public StreamLoader(ModelLoader urlLoader, int mode) {
        this.urlLoader = urlLoader;
        this.mode = mode;
    }
}
