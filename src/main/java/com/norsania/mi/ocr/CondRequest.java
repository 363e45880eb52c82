package com.norsania.mi.ocr;

/**
 * The strategy save request (TR 100005) under the name the strategy group screen uses; the
 * layout and the fields are ConditionPacket's.
 */
public class CondRequest extends ConditionPacket {
}
