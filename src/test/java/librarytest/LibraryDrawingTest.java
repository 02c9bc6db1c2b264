/*
 * Checks drawing helpers: shadow paint colors, alpha replacement in a color, a tinted
 * rounded-rectangle drawable and a cut-corner path. Recorder is a Canvas that keeps only the last
 * path and paint values passed to drawPath, so the drawable test can inspect what was drawn
 * without rendering anything. Expected paths are compared through their bounds, length and end
 * points.
 */
package librarytest;

import static org.junit.Assert.*;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.island.compat.CutCornerTreatment;
import app.island.compat.CornerPath;
import app.island.compat.ShapeModel;
import app.island.compat.TintedDrawableState;
import colors.ColorAlpha;
import graphics.ShadowPaints;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryDrawingTest {

    @Test
    public void shadowPaintsUseBlackWithReducedAlpha() {
        ShadowPaints p = new ShadowPaints();
        // Ambient and key shadow colors are black with alphas 0x44 and 0x14; the spot color is 0,
        // fully transparent.
        assertEquals(0x44000000, p.ambientAlpha);
        assertEquals(0x14000000, p.keyAlpha);
        assertEquals(0, p.spotAlpha);
        assertEquals(p.ambientAlpha, p.shadowPaint.getColor());
        // withAlpha replaces only the top byte: 0xFF345678 with 0x80 becomes 0x80345678.
        assertEquals(0x80345678, ColorAlpha.withAlpha(0xFF345678, 0x80));
    }

    static final class Recorder extends Canvas {
        Path path;
        int rgb;
        int alpha;
        Paint.Style style;

        @Override public void drawPath(Path path, Paint paint) {
            this.path = path;
            // Keeps the RGB part apart, since alpha is read from the paint on its own.
            rgb = paint.getColor() & 0xFFFFFF;
            alpha = paint.getAlpha();
            style = paint.getStyle();
        }
    }

    @Test
    public void newDrawableDrawsRoundedRectInTintForState() {
        TintedDrawableState state = new TintedDrawableState(new ShapeModel());
        state.radius = 10f;
        // The drawable's alpha of 128 must reach the paint unchanged.
        state.alpha = 128;
        // Pressed maps to red; the empty state set matches any state and maps to blue.
        state.tintList = new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {}},
                new int[]{Color.RED, Color.BLUE});
        Drawable d = state.newDrawable();
        // The drawable shares the very state object that made it.
        assertSame(state, d.getConstantState());
        d.setBounds(0, 0, 40, 20);
        Recorder canvas = new Recorder();
        d.draw(canvas);
        // With no state set, the default entry, blue, is used.
        assertEquals(Color.BLUE & 0xFFFFFF, canvas.rgb);
        assertEquals(128, canvas.alpha);
        assertEquals(Paint.Style.FILL_AND_STROKE, canvas.style);
        RectF bounds = new RectF();
        canvas.path.computeBounds(bounds, true);
        // The path fills the 40 by 20 bounds exactly.
        assertEquals(new RectF(0f, 0f, 40f, 20f), bounds);
        // Straight sides 20 + 20 and four quarter circles of radius 10.
        assertEquals(40 + 20 * Math.PI, new PathMeasure(canvas.path, true).getLength(), 0.5);

        // setState returns true because pressing changes the tint, and the next draw uses red.
        assertTrue(d.setState(new int[]{android.R.attr.state_pressed}));
        d.draw(canvas);
        assertEquals(Color.RED & 0xFFFFFF, canvas.rgb);
    }

    @Test
    public void cornerPathForSizeAndInterpolation() {
        CornerPath path = new CornerPath();
        // Size 10 at interpolation 0.5 gives a cut of 5: the path fits a 5 by 5 box, ends at (5,
        // 0) and runs from 180 to 270 degrees.
        new CutCornerTreatment().getCornerPath(path, 10f, 0.5f);
        RectF bounds = new RectF();
        path.path.computeBounds(bounds, true);
        assertEquals(new RectF(0f, 0f, 5f, 5f), bounds);
        assertEquals(5f, path.endX, 1e-4f);
        assertEquals(0f, path.endY, 1e-4f);
        assertEquals(180f, path.startAngle, 0f);
        assertEquals(270f, path.endAngle, 0f);
    }
}
