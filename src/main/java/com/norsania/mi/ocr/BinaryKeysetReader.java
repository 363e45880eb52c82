/*
 * Builds KeysetReader instances over a byte array, a file or a caller's stream, and parses a
 * Keyset or EncryptedKeyset from that stream with an empty extension registry. Each read method
 * consumes the stream and closes it afterwards, and any failure, checked or not, reaches the
 * caller unwrapped.
 */
package com.norsania.mi.ocr;

import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public final class BinaryKeysetReader implements KeysetReader {
    private final InputStream inputStream;

    private BinaryKeysetReader(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public static KeysetReader withBytes(byte[] bytes) {
        return new BinaryKeysetReader(new ByteArrayInputStream(bytes));
    }

    @Deprecated
    public static KeysetReader withFile(File file) throws FileNotFoundException {
        // The file is opened here, so a missing file fails when the reader is created rather than
        // when it is read.
        return withInputStream(new FileInputStream(file));
    }

    public static KeysetReader withInputStream(InputStream inputStream) {
        return new BinaryKeysetReader(inputStream);
    }

    @Override
    public Keyset read() {
        try {
            try {
                return Keyset.parseFrom(inputStream, ExtensionRegistryLite.getEmptyRegistry());
            } finally {
                // Runs whether parsing succeeds or throws, so the stream is closed in every
                // outcome of the read.
                inputStream.close();
            }
        } catch (Throwable throwable) {
            // sneakyThrow never returns, and the throw keyword only satisfies the compiler; an
            // IOException from parsing or closing propagates as itself.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public EncryptedKeyset readEncrypted() {
        try {
            try {
                return EncryptedKeyset.parseFrom(inputStream, ExtensionRegistryLite.getEmptyRegistry());
            } finally {
                inputStream.close();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
