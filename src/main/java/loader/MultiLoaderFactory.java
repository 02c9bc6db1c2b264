package loader;

/**
 * Makes the loader that turns models of one class into data of another.
 */
public interface MultiLoaderFactory {
    /**
     * modelClass is what callers pass in; dataClass is what the loader yields.
     */
    ModelLoader create(Class modelClass, Class dataClass);
}
