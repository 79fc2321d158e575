/*
 * Null-safe emptiness check: a null map counts as empty.
 */
package com.calsalia.easydev.util;

import java.util.Map;

public class CollectionUtils {

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
