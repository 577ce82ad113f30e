package com.android.internal.util;

/**
 * Stand-in for a hidden platform interface that Fresco 0.9.0 uses and SDK 35's android-all no
 * longer has.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
