package ucot.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * This class provides static set operations.
 */
public class Sets {

    /**
     * Gives the elements of b that a lacks: a = {a, b} and b = {b, c} give {c}.
     * 
     * @param a
     *            Set that is looked in.
     * @param b
     *            Set whose elements are looked for.
     * @return A new set of the elements of b that are not in a
     */
    public static <T> Set<T> missing(Set<T> a, Set<T> b) {
        // Copying b leaves both arguments unchanged. An empty a gives a copy of all of b.
        Set<T> result = new HashSet<T>(b);
        result.removeAll(a);
        return result;
    }
}
