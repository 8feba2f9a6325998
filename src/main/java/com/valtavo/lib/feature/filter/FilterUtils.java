package com.valtavo.lib.feature.filter;

import java.util.List;
import java.util.function.Predicate;

/**
 * Removes the elements that match; List.removeIf needs API 24, as its callers check.
 */
public final class FilterUtils {
    public static void removeIf(List list, Predicate predicate) {
        list.removeIf(predicate);
    }

    public static void removeWhere(List list, Predicate<Object> predicate) {
        removeIf(list, predicate);
    }
}
