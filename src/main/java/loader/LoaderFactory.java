package loader;

/**
 * Builds a model loader from the loaders the multi-loader factory can make.
 */
public interface LoaderFactory {
    /**
     * Every inner loader the built loader uses comes from multiFactory.
     */
    ModelLoader build(MultiLoaderFactory multiFactory);
}
