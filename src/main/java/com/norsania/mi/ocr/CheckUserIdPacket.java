package com.norsania.mi.ocr;

/**
 * The check of a user to share a strategy with (TR 100027): user id or account number in, reply
 * code, customer number and user id out; the layout and the fields are PacketCodec3's.
 */
public class CheckUserIdPacket extends PacketCodec3 {
}
