/*
 * Builds a java.nio NoSuchFileException from a file, other file and reason, without throwing it.
 */
package com.norsania.mi.ocr;

import java.nio.file.NoSuchFileException;

public final class FileExceptions
{
    public static NoSuchFileException newNoSuchFileException(String file, String other, String reason) {
        return new NoSuchFileException(file, other, reason);
    }
}
