package com.norsania.mi.ocr;

/**
 * A parser of a condition search XML file that the condition screen runs in the background;
 * parse returns the time it took in milliseconds.
 */
public abstract class ConditionParser {
    public abstract long parse() throws Exception;
}
