package com.norsania.mi.ocr;

/**
 * One strategy whose condition count, item count and hit rate are asked for, under the name the
 * shared strategy screen uses; its members are in {@link PacketInItem}.
 */
public class StrategyAnalItem extends PacketInItem {
}
