package com.norsania.mi.ocr;

/**
 * The request that sends a strategy to another user, and its result, under the name the shared
 * strategy screen uses; its members are in {@link PacketCodec2}.
 */
public class SendStrategyPacket extends PacketCodec2 {
}
