package com.norsania.mi.ocr;

/**
 * One named value of a ToStringHelper, linked to the next one in the order they were added.
 */
class ValueNode {
    String name;
    Object value;
    ValueNode next;

    /**
     * The factory argument is ignored; ToStringHelper passes null for it.
     */
    ValueNode(final MneoNodeFactory factory) {
    }
}
