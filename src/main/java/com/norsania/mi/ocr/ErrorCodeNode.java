package com.norsania.mi.ocr;

/**
 * Node used by ToStringHelper for its error code entry.
 */
final class ErrorCodeNode extends ValueNode {
    /**
     * The factory argument is ignored, and ToStringHelper passes null for it.
     */
    ErrorCodeNode(final MneoNodeFactory factory) {
        super(null);
    }
}
