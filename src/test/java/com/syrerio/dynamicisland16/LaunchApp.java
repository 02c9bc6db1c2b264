package com.syrerio.dynamicisland16;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app under Robolectric, its host here: runs {@link LauncherScreenshotTest}, which
 * launches the manifest's launcher activity, follows it to MainActivity, prints the texts on screen
 * and writes the window as a PNG. Usage: LaunchApp [out.png]
 */
public final class LaunchApp {
    public static void main(String[] args) {
        // Set before the test runs, since the test reads this property for its output path.
        if (args.length > 0) System.setProperty(LauncherScreenshotTest.OUTPUT_PROPERTY, args[0]);
        Result result = JUnitCore.runClasses(LauncherScreenshotTest.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        // Exit code 0 only when every test passed; failure traces go to stderr first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
