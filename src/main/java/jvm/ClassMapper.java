package jvm;

import reflect.ClassRef;

/**
 * Maps class references to the Java classes they stand for.
 */
public final class ClassMapper {
    private ClassMapper() {
    }

    /**
     * Gives the class the reference was built with; a null ref throws NullPointerException.
     */
    public static Class toJavaClass(ClassRef ref) {
        return ref.javaClass;
    }
}
