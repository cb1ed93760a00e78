/*
 * Resolves strings, drawables, colors, the Resources object and system services through the
 * Context returned by getContext, using ContextCompat for drawables, colors and services. Each
 * call asks for the Context again, so it must be non-null whenever one of these methods runs.
 */
package com.telrovex.common.action;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * <p>资源交互</p>
 */
public interface ResourcesAction {

    Context getContext();

    default Resources getResources() {
        return getContext().getResources();
    }

    default String getString(@StringRes int id) {
        return getContext().getString(id);
    }

    /**
     * Formats through Resources.getString, so a resource "%1$d items" with argument 3 gives "3
     * items".
     */
    default String getString(@StringRes int id, Object... formatArgs) {
        return getResources().getString(id, formatArgs);
    }

    default Drawable getDrawable(@DrawableRes int id) {
        return ContextCompat.getDrawable(getContext(), id);
    }


    default int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    default <T> T getSystemService(Class<T> serviceClass) {
        return ContextCompat.getSystemService(getContext(), serviceClass);
    }
}
