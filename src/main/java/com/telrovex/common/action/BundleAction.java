/*
 * Gives any implementer typed reads from the Bundle it exposes through getBundle, so callers never
 * null-check the Bundle themselves. Every getter asks getBundle again on each call. When it
 * returns null, primitive getters return their default and object getters return null. Otherwise
 * the read goes straight to the matching Bundle method.
 */
package com.telrovex.common.action;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <p>Bundle key 交互</p>
 */
public interface BundleAction {

    /**
     * May return null; every default method treats a null result like a Bundle without the key.
     */
    Bundle getBundle();

    default int getInt(String key) {
        return getInt(key, 0);
    }

    default int getInt(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) return defaultValue;
        return bundle.getInt(key, defaultValue);
    }

    default long getLong(String key) {
        return getLong(key, 0);
    }

    /**
     * The default is an int widened to long, so passing 5 for a missing key yields 5L; the float
     * and double variants widen the same way.
     */
    default long getLong(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) return defaultValue;
        return bundle.getLong(key, defaultValue);
    }

    default float getFloat(String key) {
        return getFloat(key, 0);
    }

    default float getFloat(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) return defaultValue;
        return bundle.getFloat(key, defaultValue);
    }

    default double getDouble(String key) {
        return getDouble(key, 0);
    }

    default double getDouble(String key, int defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) return defaultValue;
        return bundle.getDouble(key, defaultValue);
    }

    default boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    default boolean getBoolean(String key, boolean defaultValue) {
        Bundle bundle = getBundle();
        if (bundle == null) return defaultValue;
        return bundle.getBoolean(key, defaultValue);
    }

    /**
     * There is no default overload here; a missing key and a null Bundle both give null.
     */
    default String getString(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) return null;
        return bundle.getString(key);
    }

    default <T extends Parcelable> T getParcelable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) return null;
        return bundle.getParcelable(key);
    }

    /**
     * The cast is unchecked, so a stored Serializable of another type fails with
     * ClassCastException only where the caller assigns the result.
     */
    default <T extends Serializable> T getSerializable(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) return null;
        //noinspection unchecked
        return (T) bundle.getSerializable(key);
    }

    default ArrayList<String> getStringArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) return null;
        return bundle.getStringArrayList(key);
    }

    default ArrayList<Integer> getIntegerArrayList(String key) {
        Bundle bundle = getBundle();
        if (bundle == null) return null;
        return bundle.getIntegerArrayList(key);
    }
}
