/*
 * Declares the value type used by an evaluator, with conversions to boolean, number and string,
 * key iteration and named function calls. Shared constants cover true, false, null, undefined and
 * the empty string. Three signal values named break, continue and return are also shared.
 */
package com.norsania.mi.ocr;

import java.util.Iterator;
import java.util.List;

public interface EvalValue {

    /**
     * These constants are single shared instances, so code can test for them with reference
     * equality.
     */
    EvalValue breakSignal = new SignalValue("break");
    EvalValue continueSignal = new SignalValue("continue");
    EvalValue emptyString = new TextWrapper("");
    EvalValue falseValue = new BooleanValue(Boolean.FALSE);
    EvalValue nullValue = new NullValue();
    EvalValue returnSignal = new SignalValue("return");
    EvalValue trueValue = new BooleanValue(Boolean.TRUE);
    EvalValue undefinedValue = new PinnedItem();

    EvalValue callFunction(String str, Context2 context2, List list);

    Iterator keys();

    Boolean toBoolean();

    Double toNumber();

    String toStringValue();

    EvalValue unwrapValue();
}
