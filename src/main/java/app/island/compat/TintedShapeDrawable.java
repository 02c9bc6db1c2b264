package app.island.compat;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Draws its bounds as a rounded rectangle of the state's radius, filled with the state's tint
 * colour for the current drawable state, at the state's alpha and paint style.
 */
public class TintedShapeDrawable extends Drawable {
    public final TintedDrawableState state;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    // Set when the path no longer matches the bounds or radius and must be built again.
    public boolean dirty;

    public TintedShapeDrawable(TintedDrawableState state) {
        this.state = state;
    }

    @Override
    public void draw(Canvas canvas) {
        // dirty starts false, so the path stays empty until onBoundsChange sets it.
        if (dirty) {
            path.reset();
            path.addRoundRect(new RectF(getBounds()), state.radius, state.radius, Path.Direction.CW);
            dirty = false;
        }
        // With no tint list the colour is 0, which is fully transparent, so nothing shows.
        int color = state.tintList == null ? 0
                : state.tintList.getColorForState(getState(), state.tintList.getDefaultColor());
        // setColor also sets the alpha, so the alpha has to come after it. For example, tint alpha
        // 200 at state alpha 128 gives 100.
        paint.setColor(color);
        // The tint's own alpha is scaled by the state's alpha.
        paint.setAlpha(Color.alpha(color) * state.alpha / 255);
        paint.setStyle(state.paintStyle);
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The path is rebuilt on the next draw rather than here.
        dirty = true;
    }

    @Override
    public boolean isStateful() {
        // Only a stateful tint list makes this drawable respond to state changes.
        return state.tintList != null && state.tintList.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] stateSet) {
        // The colour is read from the state when drawing, so a stateful tint only needs a redraw.
        return isStateful();
    }

    @Override
    public void setAlpha(int alpha) {
        // The alpha is kept in the state that getConstantState hands out, not in this drawable.
        state.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // The result is always translucent: rounded corners and alpha leave pixels uncovered.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public ConstantState getConstantState() {
        return state;
    }
}
