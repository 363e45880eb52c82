package com.norsania.mi.ocr;

import java.util.Arrays;
import java.util.Objects;

/**
 * ToStringHelper streamlines the creation of toString outcomes, keeping a record of
 * field names and values to create an organized dump of object states.
 */
public final class ToStringHelper {
    private final String className;
    /**
     * head is an empty sentinel that toString skips. tail points at the last node and starts at
     * head. Fields print in the order they were added.
     */
    private final ValueNode head = new ValueNode(null);
    private ValueNode tail = head;

    /**
     * Creates a ToStringHelper for the given class name.
     *
     * @param self the class name to print; must not be null.
     */
    ToStringHelper(final String self, final EmptyPlaceholder4 emptyPlaceholder4) {
        // A null name fails here rather than later in toString.
        Objects.requireNonNull(self);
        this.className = self;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(32);
        builder.append(className).append('{');
        String separator = "";
        // separator is empty before the first field and ", " after it.
        for (ValueNode valueNode = head.next; valueNode != null; valueNode = valueNode.next) {
            Object value = valueNode.value;
            builder.append(separator);
            String name = valueNode.name;
            // A node with a null name prints its value alone, without "=".
            if (name != null) {
                builder.append(name).append('=');
            }
            // Wrapping the value in a one-element array lets deepToString print primitive and
            // nested arrays, and the outer brackets are then cut. For example, int[]{1, 2} gives
            // "[[1, 2]]", which is appended as "[1, 2]".
            if (value != null && value.getClass().isArray()) {
                Object[] objectArray = {value};
                String arrayString = Arrays.deepToString(objectArray);
                builder.append(arrayString, 1, arrayString.length() - 1);
            } else {
                // A null value prints as "null".
                builder.append(value);
            }
            separator = ", ";
        }
        return builder.append('}').toString();
    }

    /**
     * Includes the designated value in the formatted representation, labelled by {@code fieldName}.
     *
     * @param fieldName descriptor of the input value
     * @param value     the value to include
     * @return the present object
     */
    public ToStringHelper addField(String fieldName, Object value) {
        return addHolder(fieldName, value);
    }

    /**
     * Includes the given value in the formatted representation, always labelled {@code errorCode}.
     * The value is converted with {@link String#valueOf} before insertion.
     *
     * @param key   not used for the label
     * @param value the error code to include
     * @return the present object
     */
    public ToStringHelper addErrorCode(String key, int value) {
        // key is ignored. The label is always "errorCode" and the int is stored in String form, so
        // 404 becomes "404".
        String valueString = String.valueOf(value);
        ValueNode valueNode = new ErrorCodeNode(null);
        tail.next = valueNode;
        tail = valueNode;
        valueNode.value = valueString;
        valueNode.name = "errorCode";
        return this;
    }

    private ToStringHelper addHolder(String name, Object value) {
        ValueNode valueNode = new ValueNode(null);
        tail.next = valueNode;
        tail = valueNode;
        valueNode.value = value;
        valueNode.name = name;
        return this;
    }
}
