package com.bumptech.glide;

import app.island.compat.CornerPath;

/**
 * Base of the corner path transformers.
 */
public abstract class d {

    /**
     * Adds the corner for a size and an interpolation to the path.
     */
    public abstract void x(CornerPath path, float x, float y);
}
