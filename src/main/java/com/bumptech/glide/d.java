package com.bumptech.glide;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModel;

import app.island.compat.CornerPath;

/**
 * Base of the corner path transformers, with the static helpers for view lookup and ViewModel
 * creation.
 */
public abstract class d {

    /**
     * Searches the children of root depth-first and returns the first view with the id; root itself
     * is not matched, and a root that is not a ViewGroup gives null.
     */
    public static View u(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Makes a new instance of the class through its public no-argument constructor.
     */
    public static ViewModel r(Class modelClass) {
        try {
            return (ViewModel) modelClass.getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create an instance of " + modelClass, e);
        }
    }

    /**
     * Adds the corner for a size and an interpolation to the path.
     */
    public abstract void x(CornerPath path, float x, float y);
}
