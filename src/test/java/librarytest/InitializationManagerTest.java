/*
 * Tests InitializationManager, which takes component class names from a metadata Bundle, builds
 * those marked "androidx.startup" after their dependencies and keeps each result in its
 * initialized map. Base and its subclasses log each build to the shared built list and return
 * their simple name with "!", so the tests can see both order and values. LoopA and LoopB depend
 * on each other and supply the cycle case; a missing class supplies the loading failure.
 */
package librarytest;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Bundle;

import errors.InitializationException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import startup.InitializationManager;
import startup.StartupComponent;

@RunWith(RobolectricTestRunner.class)
public class InitializationManagerTest {
    /**
     * Static so the component instances that the manager creates itself can report to the test;
     * cleared by the test that reads it.
     */
    static final List<String> built = new ArrayList<>();

    public static class Base implements StartupComponent {
        public Object create(Context context) {
            built.add(getClass().getSimpleName());
            return getClass().getSimpleName() + "!";
        }

        public List dependencies() {
            return Collections.emptyList();
        }
    }

    public static class Top extends Base {
        @Override public List dependencies() {
            return Arrays.asList(Base.class);
        }
    }

    public static class LoopA extends Base {
        @Override public List dependencies() {
            return Arrays.asList(LoopB.class);
        }
    }

    public static class LoopB extends Base {
        @Override public List dependencies() {
            return Arrays.asList(LoopA.class);
        }
    }

    /**
     * Expects an even number of arguments: keys at even indexes, each followed by its value.
     */
    private static Bundle metadata(String... pairs) {
        Bundle b = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) b.putString(pairs[i], pairs[i + 1]);
        return b;
    }

    private static InitializationManager manager() {
        return new InitializationManager(RuntimeEnvironment.getApplication());
    }

    @Test
    public void buildsNamedComponentsOnceDependenciesFirst() {
        built.clear();
        Context context = RuntimeEnvironment.getApplication();
        InitializationManager m = InitializationManager.getInstance(context);
        // The same context yields the same manager.
        assertSame(m, InitializationManager.getInstance(context));
        // Top and Base are marked for startup; LoopA carries another value and is skipped, and
        // String is marked but is not a component and ends up ignored.
        m.initializeFromMetadata(metadata(Top.class.getName(), "androidx.startup",
                Base.class.getName(), "androidx.startup", LoopA.class.getName(), "other",
                String.class.getName(), "androidx.startup"));
        // Base is built once and before Top, even though Top is listed first and Base is both
        // listed and a dependency.
        assertEquals(Arrays.asList("Base", "Top"), built);
        assertEquals("Top!", m.initialized.get(Top.class));
        // Only Top and Base were initialized.
        assertEquals(2, m.initialized.size());
    }

    @Test
    public void cycleFails() {
        InitializationException e = assertThrows(InitializationException.class,
                () -> manager().initializeFromMetadata(metadata(LoopA.class.getName(), "androidx.startup")));
        Throwable t = e;
        while (!(t instanceof IllegalStateException)) t = t.getCause();
        assertEquals("Cannot initialize " + LoopA.class.getName() + ". Cycle detected.", t.getMessage());
    }

    @Test
    public void unloadableClassFails() {
        InitializationException e = assertThrows(InitializationException.class,
                () -> manager().initializeFromMetadata(metadata("no.such.Component", "androidx.startup")));
        // A class that cannot be loaded is wrapped with ClassNotFoundException as the direct
        // cause.
        assertTrue(e.getCause() instanceof ClassNotFoundException);
    }
}
