/*
 * Compares Android Bundles key by key, gives null-tolerant equality and varargs hashing, and
 * builds text like "Foo{a=1, b=2}" through a chained helper. The helper collects name=value
 * entries in the order they are added and joins them only when toString runs.
 */
package com.norsania.mi.ocr;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class BundleUtils {
    /**
     * Two null Bundles count as equal, and a single null does not. Values are compared with
     * equal(), so array values match only when they are the same object.
     */
    public static boolean checkBundlesEquality(Bundle bundle1, Bundle bundle2) {
        if (bundle1 == null || bundle2 == null) {
            return bundle1 == bundle2;
        }
        if (bundle1.size() != bundle2.size()) {
            return false;
        }
        Set<String> keySet1 = bundle1.keySet();
        // Because the sizes already match, this containment means both key sets are the same, so
        // walking keySet1 alone covers every key.
        if (!keySet1.containsAll(bundle2.keySet())) {
            return false;
        }
        for (String key : keySet1) {
            if (!equal(bundle1.get(key), bundle2.get(key))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true when both are null or are the same object, and otherwise uses a.equals. A null
     * a with a non-null b gives false.
     */
    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static int hashCode(Object... objects) {
        // Uses Arrays.hashCode over the varargs array, so argument order changes the result and a
        // null entry counts as 0.
        return Arrays.hashCode(objects);
    }

    public static ToStringHelper toStringHelper(Object object) {
        return new ToStringHelper(object);
    }

    public static final class ToStringHelper {
        private final Object instance;
        private final List<String> values = new ArrayList<>();

        ToStringHelper(Object instance) {
            Preconditions4.checkNotNull(instance);
            this.instance = instance;
        }

        public ToStringHelper add(String name, Object value) {
            Preconditions4.checkNotNull(name);
            // String concatenation renders a null value as the text null.
            String sb = name +
                    "=" +
                    value;
            values.add(sb);
            return this;
        }

        /**
         * Separators go only between entries, so a helper with no entries yields "Foo{}".
         */
        public String toString() {
            StringBuilder builder = new StringBuilder(100);
            builder.append(instance.getClass().getSimpleName());
            builder.append('{');
            int size = values.size();
            for (int i = 0; i < size; i++) {
                builder.append(values.get(i));
                if (i < size - 1) {
                    builder.append(", ");
                }
            }
            builder.append('}');
            return builder.toString();
        }
    }
}
