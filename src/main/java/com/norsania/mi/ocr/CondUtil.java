package com.norsania.mi.ocr;

/**
 * The condition search helpers under the name the strategy save screen uses; the members are
 * ConditionUtil's.
 */
public class CondUtil extends ConditionUtil {
}
