package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import request.AdRequestConfig;

/**
 * Mode 7: the app's preferences ("start", "show"), with {@code preferences} the SharedPreferences
 * and {@code editor} its editor. Mode 11: a builder of the ad debug settings, where
 * {@code preferences} is the list of test device ids and {@link #build()} makes the config.
 */
public final class IslandComponent {
    public static final String PREFS_NAME = "dynamic_island";

    public final Object preferences;
    public final Object editor;
    public final Context context;

    public IslandComponent(Context context, int mode) {
        this.context = context;
        // Every mode other than 7 gives the ad settings form, not only 11.
        if (mode == 7) {
            // MODE_PRIVATE keeps the file readable only by this app.
            SharedPreferences shared = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            preferences = shared;
            // One editor is made here and shared, so every caller writes through it.
            editor = shared.edit();
        } else {
            preferences = new ArrayList<String>();
            editor = null;
        }
    }

    public AdRequestConfig build() {
        // Valid only outside mode 7; in mode 7 this cast throws ClassCastException.
        return new AdRequestConfig(context, (ArrayList<String>) preferences);
    }
}
