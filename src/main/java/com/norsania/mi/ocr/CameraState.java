/*
 * Immutable value holding a camera state type and an optional error. Equality, hashing and text
 * form are all built from these two fields.
 */
package com.norsania.mi.ocr;

final class CameraState extends CameraStateBase {
    private final StateType type;
    private final StateError error;

    CameraState(StateType type, StateError error) {
        // The type is required, but the error may be null to mean no error.
        if (type == null) {
            throw new NullPointerException("Null type");
        }
        this.type = type;
        this.error = error;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Compares against any CameraStateBase through its getters, so another subclass with the
        // same type and error counts as equal.
        if (o instanceof CameraStateBase) {
            CameraStateBase that = (CameraStateBase) o;
            return this.type.equals(that.getType())
                    && (this.error == null ? that.getError() == null : this.error.equals(that.getError()));
        }
        return false;
    }

    @Override
    public StateError getError() {
        return error;
    }

    @Override
    public StateType getType() {
        return type;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= type.hashCode();
        h *= 1000003;
        // A null error adds 0, which keeps the hash in line with equals, where two null errors
        // match.
        h ^= (error == null) ? 0 : error.hashCode();
        return h;
    }

    @Override
    public String toString() {
        return "CameraState{"
                + "type=" + type + ", "
                + "error=" + error
                + "}";
    }
}
