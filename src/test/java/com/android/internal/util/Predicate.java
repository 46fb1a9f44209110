/*
 * A one-method boolean test over a single value.
 */
package com.android.internal.util;

/**
 * The host's part: a hidden platform interface that Fresco 1.9 names and android-all 15 lacks.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
