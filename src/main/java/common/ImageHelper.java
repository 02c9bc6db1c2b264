package common;

/**
 * Static helpers shared by the island, the transitions and the ViewModel factory.
 */
public final class ImageHelper {
    private ImageHelper() {
    }

    /** Shows drawable id in the image view. */
    public static void setDrawable(android.widget.ImageView view, int id) {
        view.setImageDrawable(view.getContext().getDrawable(id));
    }

    /** Sets drawable id as the view's background. */
    public static void setBackground(android.view.View view, int id) {
        view.setBackground(view.getContext().getDrawable(id));
    }
}
