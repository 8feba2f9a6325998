package com.valtavo.lib.feature.filter;

import java.util.List;
import java.util.function.Predicate;

/**
 * Removes the elements that match; List.removeIf needs API 24, as its callers check.
 */
public final class FilterUtils {
    public static <T> void removeIf(List<T> list, Predicate<? super T> predicate) {
        list.removeIf(predicate);
    }

    public static <T> void removeWhere(List<T> list, Predicate<? super T> predicate) {
        removeIf(list, predicate);
    }
}
