package com.norsania.mi.ocr;

import androidx.datastore.preferences.protobuf.ByteString;

import java.util.Collection;
import java.util.List;

/**
 * Interface for the view of a byte list.
 */
public interface ByteListView extends ProtoList {
  /** Add a new element to the end of the list using the {@code ByteString} type. */
  void add(ByteString value);

  /** Get the i-th element of the list as {@code ByteString} type. */
  ByteString getByteString(int index);

  /** Get the element as a byte[] type. */
  byte[] getByteArray(int index);

  /** Add a new element to the end of the list using the {@code byte[]} type. */
  void add(byte[] value);

  /** Set the i-th element of the list using the {@code ByteString} type. */
  void set(int index, ByteString value);

  /** Set the i-th element of the list using the {@code byte[]} type. */
  void set(int index, byte[] value);

  /** Add all elements to the list using the {@code ByteString} type. */
  boolean addAllByteString(Collection<? extends ByteString> values);

  /** Add all elements to the list using the {@code byte[]} type. */
  boolean addAllByteArray(Collection<byte[]> values);

  /** Get the contents of this ByteListView as a List<byte[]>. */
  List<byte[]> asByteArrayList();

  /** Gets the contents of this ByteListView as a list of {@code ByteString}. */
  @Override
  List asByteStringList();

  /** Returns an unmodifiable view of the contents of this ByteListView. */
  ByteListView getUnmodifiableView();

  /** Gets a raw representation of this element. */
  Object getRaw(int index);

  /** Returns the underlying elements of this list as a raw list. */
  List<?> getUnderlyingElements();

  /**
   * Merges all of the elements of {@code values} into this list.
   *
   * @param values A list of elements to merge into this list.
   */
  void mergeFrom(ByteListView values);
}
