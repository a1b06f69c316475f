/*
 * Copies a map's entries into a list, sorts them by value in descending order, and rebuilds them
 * into an insertion-ordered map. The input map is left unchanged.
 */
package app.wisdom.school.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Sorts map entries by value.
 */
public class MapSortUtil {

    /**
     * A copy of map whose iteration order is by value, largest first.
     */
    public static <K, V extends Comparable<? super V>> Map<K, V> sortByValueDesc(Map<K, V> map) {
        List<Map.Entry<K, V>> entries = new ArrayList<>(map.entrySet());
        // Comparing b to a reverses natural order. Collections.sort is stable, so equal values
        // keep the input map's relative order.
        Collections.sort(entries, new Comparator<Map.Entry<K, V>>() {
            @Override
            public int compare(Map.Entry<K, V> a, Map.Entry<K, V> b) {
                return b.getValue().compareTo(a.getValue());
            }
        });
        // LinkedHashMap keeps the sorted insertion order when the result is iterated.
        Map<K, V> result = new LinkedHashMap<>();
        for (Map.Entry<K, V> e : entries) {
            result.put(e.getKey(), e.getValue());
        }
        return result;
    }
}
