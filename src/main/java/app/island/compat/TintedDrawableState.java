/*
 * Holds the shared settings of a tinted shape drawable as a ConstantState: shape, tints, tint
 * mode, scale, alpha, offsets, elevation, insets, paint style and radius. A state built from a
 * shape starts at defaults: scale 1, alpha 255, SRC_IN, FILL_AND_STROKE, with no tints or padding.
 * The copy constructor duplicates another state, and newDrawable hands this state to a new
 * TintedShapeDrawable.
 */
package app.island.compat;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import overlay.OverlayDelegate;

public class TintedDrawableState extends Drawable.ConstantState {
    public ShapeModel shape;
    public OverlayDelegate delegate;
    public ColorStateList tintList = null;
    public ColorStateList backgroundTint = null;
    public ColorStateList rippleTint = null;
    public ColorStateList strokeTint = null;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public Rect padding = null;
    public float scaleX;
    public float scaleY;
    public int alpha;
    public float offsetX;
    public float offsetY;
    public float elevation;
    public int insetLeft;
    public int insetTop;
    public int insetRight;
    public int insetBottom;
    public boolean filtered;
    public Paint.Style paintStyle;
    public float radius;

    /**
     * The defaults set first are all overwritten below, since every field is taken from orig.
     */
    public TintedDrawableState(TintedDrawableState orig) {
        this.scaleX = 1f;
        this.scaleY = 1f;
        this.alpha = 255;
        this.offsetX = 0f;
        this.offsetY = 0f;
        this.elevation = 0f;
        this.insetLeft = 0;
        this.insetTop = 0;
        this.insetRight = 0;
        this.insetBottom = 0;
        this.filtered = false;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shape = orig.shape;
        this.delegate = orig.delegate;
        this.radius = orig.radius;
        this.tintList = orig.tintList;
        this.backgroundTint = orig.backgroundTint;
        this.tintMode = orig.tintMode;
        this.strokeTint = orig.strokeTint;
        this.alpha = orig.alpha;
        this.scaleX = orig.scaleX;
        this.insetRight = orig.insetRight;
        this.insetLeft = orig.insetLeft;
        this.filtered = orig.filtered;
        this.scaleY = orig.scaleY;
        this.offsetX = orig.offsetX;
        this.offsetY = orig.offsetY;
        this.elevation = orig.elevation;
        this.insetTop = orig.insetTop;
        this.insetBottom = orig.insetBottom;
        this.rippleTint = orig.rippleTint;
        this.paintStyle = orig.paintStyle;

        // Padding gets its own Rect, so later changes to one state's padding don't reach the
        // other; a null padding stays null.
        if (orig.padding != null) {
            this.padding = new Rect(orig.padding);
        }
    }

    /**
     * delegate starts null, radius starts at 0, and padding stays null until set elsewhere.
     */
    public TintedDrawableState(ShapeModel shape) {
        this.scaleX = 1f;
        this.scaleY = 1f;
        this.alpha = 255;
        this.offsetX = 0f;
        this.offsetY = 0f;
        this.elevation = 0f;
        this.insetLeft = 0;
        this.insetTop = 0;
        this.insetRight = 0;
        this.insetBottom = 0;
        this.filtered = false;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shape = shape;
        this.delegate = null;
    }

    @Override
    public Drawable newDrawable() {

        // The new drawable receives this state and is marked dirty before it is returned.
        TintedShapeDrawable drawable = new TintedShapeDrawable(this);
        drawable.dirty = true;
        return drawable;
    }

    @Override
    public final int getChangingConfigurations() {
        // Returning 0 reports no configuration changes that this state depends on.
        return 0;
    }
}
