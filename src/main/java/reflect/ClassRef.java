package reflect;

/**
 * Reference to a class as a language-neutral value; ClassMapper gives the Java class back.
 */
public final class ClassRef {
    public final Class javaClass;

    /**
     * Stored as given; null is not rejected.
     */
    public ClassRef(Class javaClass) {
        this.javaClass = javaClass;
    }
}
