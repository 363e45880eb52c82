package com.norsania.mi.ocr;

/**
 * The order of the strategy groups, or of the strategies in one group, saved with TR 100024
 * (CondTabBarController.saveStrategyGroupOrder_TR), under the name the condition tab uses; its
 * members and layout are in {@link Packet}.
 */
public class GroupOrderPacket extends Packet {
}
