package com.norsania.mi.ocr;

/**
 * The strategy save request (TR 100005) under the name the easy strategy save screen uses; the
 * layout and the fields are ConditionPacket's.
 */
public class CondSavePacket extends ConditionPacket {
}
