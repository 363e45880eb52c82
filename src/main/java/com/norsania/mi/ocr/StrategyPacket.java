package com.norsania.mi.ocr;

/**
 * The strategy save, move and delete request and its result, under the name the condition tab
 * uses; its members are in {@link ConditionPacket}.
 */
public class StrategyPacket extends ConditionPacket {
}
