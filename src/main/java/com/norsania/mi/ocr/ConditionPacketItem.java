package com.norsania.mi.ocr;

/**
 * One condition record of a strategy save request under the name the strategy save screen uses;
 * the fields are SearchCondition's.
 */
public class ConditionPacketItem extends SearchCondition {
}
