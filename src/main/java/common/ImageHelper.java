package common;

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
        if (scene instanceof Runnable) {
            ((Runnable) scene).run();
        }
    }

    /** first followed by second. */
    public static String concat(String first, String second) {
        return first + second;
    }

    /** Shows drawable id in the image view. */
    public static void setDrawable(android.widget.ImageView view, int id) {
        view.setImageDrawable(view.getContext().getDrawable(id));
    }

    /** Sets drawable id as the view's background. */
    public static void setBackground(android.view.View view, int id) {
        view.setBackground(view.getContext().getDrawable(id));
    }

    /**
     * Makes a model for a class reference through the factory's o with the Java class it names;
     * factories whose k has nothing of its own go through here.
     */
    public static androidx.lifecycle.ViewModel createModel(androidx.lifecycle.S_2 factory,
            reflect.ClassRef modelClass, creation.ModelExtras extras) {
        return factory.o(jvm.ClassMapper.toJavaClass(modelClass), extras);
    }
}
