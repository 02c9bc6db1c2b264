/*
 * Forwards view position and transition-alpha changes to an implementation chosen once by API
 * level. ViewUtilsApi29 is used on API 29 and later, and ViewUtilsBase otherwise.
 */
package transition;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

public abstract class ViewUtils {
	public static final ViewUtilsBase impl = Build.VERSION.SDK_INT >= 29 ? new ViewUtilsApi29() : new ViewUtilsBase();

    public static final FieldProperty translationAlphaProperty = new FieldProperty(Float.class, "translationAlpha", 5);

    static {
        new FieldProperty(Rect.class, "clipBounds", 6);
    }

    /**
     * Callers go through impl, so behaviour that differs by version lives in the two
     * implementation classes.
     */
    public static void setLeftTopRightBottom(View v, int left, int top, int right, int bottom) {
        impl.setLeftTopRightBottom(v, left, top, right, bottom);
    }

    public static void setTransitionAlpha(View v, float alpha) {
    	impl.setTransitionAlpha(v, alpha);
    }
}
