package common;

import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import jvm.ClassMapper;

import reflect.ClassRef;

/**
 * Static helpers shared by the island, the transitions and the ViewModel factory.
 */
public final class ImageHelper {
    private ImageHelper() {
    }

    /**
     * Exits the scene a root held in its transition_current_scene tag: a scene is its exit action
     * (a Runnable); no tag, nothing to exit.
     */
    public static void exitScene(Object scene) {
        // Anything that is not a Runnable, null included, is ignored.
        if (scene instanceof Runnable) {
            ((Runnable) scene).run();
        }
    }

    /** first followed by second. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** Shows drawable id in the image view. */
    public static void setDrawable(ImageView view, int id) {
        // The drawable is resolved through the view's context, so it follows that context's theme.
        view.setImageDrawable(view.getContext().getDrawable(id));
    }

    /** Sets drawable id as the view's background. */
    public static void setBackground(View view, int id) {
        // The drawable is resolved through the view's context, the same as setDrawable.
        view.setBackground(view.getContext().getDrawable(id));
    }

    /**
     * Makes a model for a class reference through the factory's create with the Java class it
     * names; factories with nothing of their own for class references go through here.
     */
    public static ViewModel createModel(ViewModelProvider.Factory factory, ClassRef modelClass, CreationExtras extras) {
        // The extras are passed to the factory unchanged.
        return factory.create(ClassMapper.toJavaClass(modelClass), extras);
    }
}
