package com.norsania.mi.ocr;

/**
 * The request that loads one saved strategy, and the strategy it returns, under the name the stock
 * finder control uses; its members are in {@link LoadStrategyPacket}.
 */
public class StrategyLoadPacket extends LoadStrategyPacket {
}
