package colors;

/**
 * Colour helpers on packed ARGB ints.
 */
public final class ColorAlpha {
    private ColorAlpha() {
    }

    /**
     * Gives the colour with its alpha byte replaced by alpha (0-255); the RGB bytes are kept.
     */
    public static int withAlpha(int color, int alpha) {
        // Alpha must be 0-255. For example, 0xFF336699 with alpha 0x80 gives 0x80336699.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
