package com.norsania.mi.ocr;

/** The syntax a protocol buffer definition is written in. */
public enum ProtoSyntaxType {
  PROTO2,
  PROTO3,
  EDITIONS,
}
