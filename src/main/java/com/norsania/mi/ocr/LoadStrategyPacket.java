package com.norsania.mi.ocr;

/**
 * The load-strategy request and reply of the stock finder (CtlStockFind, StrategyLoadPacket): the
 * packet is ConditionListResponse under the name its callers use.
 */
public class LoadStrategyPacket extends ConditionListResponse {
}
