package com.norsania.mi.ocr;

/**
 * The search condition item under its other name; its members are in CondItem.
 */
public class StrategyNode extends CondItem {
}
