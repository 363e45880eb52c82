/*
 * Builds a path string from a stack of scopes, starting at '$' and adding an index for each array
 * scope or a name for each object scope.
 */
package com.norsania.mi.ocr;

final class PathFormatter {
    static String format(int stackSize, int[] type, String[] unsafeComponent, int[] index) {
        StringBuilder path = new StringBuilder();
        path.append('$');
        // Only the first stackSize entries are read. For example, type {3,1}, names {"items",
        // null} and index {0,4} give "$.items[4]". Any other type code adds nothing.
        for (int i = 0; i < stackSize; i++) {
            switch (type[i]) {
                // array scopes
                case 1:
                case 2:
                    path.append('[');
                    path.append(index[i]);
                    path.append(']');
                    break;
                // object scopes
                case 3:
                case 4:
                case 5:
                    path.append('.');
                    if (unsafeComponent[i] != null) {
                        path.append(unsafeComponent[i]);
                    }
                    break;
            }
        }
        return path.toString();
    }
}
