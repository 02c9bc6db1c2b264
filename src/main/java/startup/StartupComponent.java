package startup;

import android.content.Context;

import java.util.List;

/**
 * A piece of the app built once at startup by InitializationManager. It needs a public no-argument
 * constructor; the classes it lists in dependencies are built before it.
 */
public interface StartupComponent {
    /**
     * Called once, after every class listed in dependencies has been created.
     */
    Object create(Context context);

    List dependencies();
}
