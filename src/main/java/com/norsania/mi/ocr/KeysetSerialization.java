package com.norsania.mi.ocr;

import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Map;

public final class KeysetSerialization {

  /**
   * Creates a new {@link KeysetHandle} from a serialized {@link Keyset}.
   *
   * @return a new {@link KeysetHandle} instance that contains the keys from {@code
   *     serializedKeyset}.
   * @throws GeneralSecurityException if the keyset cannot be parsed
   * @deprecated Use {@link #read}.
   */
  @Deprecated
  public static KeysetHandle parseFrom(byte[] serializedKeyset) throws GeneralSecurityException {
    try {
      return KeysetHandle.fromKeyset(
          Keyset.parseFrom(serializedKeyset, com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite.getEmptyRegistry()));
    } catch (InvalidProtocolBufferException e) {
      throw new GeneralSecurityException("invalid keyset");
    }
  }

  /** Gets the underlying {@link Keyset} from {@code keysetHandle} without any processing. */
  public static Keyset getKeyset(KeysetHandle keysetHandle) {
    return keysetHandle.getKeyset();
  }

  /** Constructs a {@link KeysetHandle} using the given {@link Keyset} proto. */
  public static KeysetHandle fromKeyset(Keyset keyset) {
    return KeysetHandle.fromKeyset(keyset);
  }

  /** Reads a keyset from {@code source}. */
  public static KeysetHandle read(KeysetReader source) {
    return KeysetHandle.fromKeyset(source.read());
  }

  /** Writes the keyset of {@code handle} to {@code destination}. */
  public static void write(KeysetHandle handle, KeysetWriter destination) throws IOException {
    destination.write(handle.getKeyset());
  }

  /** Reads a keyset from {@code source} and attaches the given annotations. */
  public static KeysetHandle read(KeysetReader source, Map<String, String> annotations)
      {
    return KeysetHandle.fromKeysetAndAnnotations(source.read(), KeysetAnnotations.newBuilder().addAll(annotations).build());
  }
}
