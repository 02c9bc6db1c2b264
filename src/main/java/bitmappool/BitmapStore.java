package bitmappool;

import android.graphics.Bitmap;

/**
 * Pool that hands out bitmaps (cleared or dirty) and takes them back.
 */
public interface BitmapStore {
    Bitmap getBitmap(int width, int height, Bitmap.Config config);

    /**
     * A dirty bitmap may still hold old pixels, so the caller must draw over all of them.
     */
    Bitmap getDirtyBitmap(int width, int height, Bitmap.Config config);

    void putBitmap(Bitmap bitmap);

    void trimMemory(int level);
}
