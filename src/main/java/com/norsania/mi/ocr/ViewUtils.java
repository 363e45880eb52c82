package com.norsania.mi.ocr;

/**
 * The name under which the condition-search screens reach the view helpers and shared state of
 * ConditionUtil; every member is ConditionUtil's own.
 */
public class ViewUtils extends ConditionUtil {
}
