/*
 * Lets an ObjectAnimator read and write a view value through get and set, so an animation can
 * drive the value named by mode directly.
 */
package transition;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

/**
 * A View property picked by mode: 5 = transition alpha (Float), 6 = clip bounds (Rect).
 */
public final class FieldProperty extends Property {
	public final int mode;

	public FieldProperty(Class type, String name, int mode) {
		super(type, name);
		this.mode = mode;
	}

	@Override
	public Object get(Object object) {
		switch (this.mode) {
			case 5:
				return ViewUtils.impl.getTransitionAlpha((View)object);
			// Any mode other than 5 reads and writes clip bounds, so mode 6 is never checked for.
			default:
				return ((View)object).getClipBounds();
		}
	}

	@Override
	public void set(Object object, Object value) {
		switch (this.mode) {
			case 5:
				ViewUtils.setTransitionAlpha((View)object, (Float)value);
			break;
			default:
				((View)object).setClipBounds((Rect)value);
			break;
		}
	}
}
