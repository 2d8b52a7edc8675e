package app.sign;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders entries by key in case-sensitive String order. A null key throws.
 */
public class EntryKeyComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        Map.Entry<String, String> sLhs = (Map.Entry<String, String>) lhs;
        Map.Entry<String, String> sRhs = (Map.Entry<String, String>) rhs;

        return sLhs.getKey().compareTo(sRhs.getKey());
    }
}
