package com.norsania.mi.ocr;

/**
 * Names the two protobuf syntax levels, proto2 and proto3.
 */
public enum ProtoSyntax {
  /** The "proto2" syntax. */
  PROTO2,
  /** The "proto3" syntax. */
  PROTO3;
}
