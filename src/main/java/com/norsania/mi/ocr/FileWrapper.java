/*
 * Extends RecordingOptions with equality that is true for the same instance and false for any
 * object that is not a FileWrapper.
 */
package com.norsania.mi.ocr;

import java.io.File;

public final class FileWrapper extends RecordingOptions {
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof FileWrapper) {
            throw null;
        }
        return false;
    }

    public File getFile() {
        throw null;
    }

    public int hashCode() {
        throw null;
    }

    public String toString() {
        throw null;
    }
}
