/*
 * Represents a user-defined function as parameter names, body statements and the scope it was
 * defined in, and runs each call in a new child of that defining scope. Arguments are evaluated in
 * the caller's context and then bound by position. Statements run in order until one yields a
 * ReturnValue, whose payload becomes the call's result; otherwise the call returns UNDEFINED.
 */
package com.norsania.mi.ocr;

import com.google.common.annotations.VisibleForTesting;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class DefinedFunction extends OrderingStrategy implements Copyable {

    @VisibleForTesting
    protected EvalContext parentScope;

    @VisibleForTesting
    protected final List<String> paramNames;

    @VisibleForTesting
    protected final List<EvalValue> statements;

    /**
     * Copies both lists into new ArrayLists, so changes to the copy's lists leave the original's
     * lists alone; the parent scope object is shared, not copied.
     */
    private DefinedFunction(DefinedFunction definedFunction) {
        super(definedFunction.name);
        ArrayList arrayList = new ArrayList(definedFunction.paramNames.size());
        this.paramNames = arrayList;
        arrayList.addAll(definedFunction.paramNames);
        ArrayList arrayList2 = new ArrayList(definedFunction.statements.size());
        this.statements = arrayList2;
        arrayList2.addAll(definedFunction.statements);
        this.parentScope = definedFunction.parentScope;
    }

    @Override
    public final EvalValue execute(EvalContext evalContext, List<EvalValue> list) {
        // A fresh child scope for each call keeps one call's bindings out of the next call and out
        // of the defining scope.
        EvalContext newChild = this.parentScope.newChild();
        // Bind each parameter to its evaluated argument, or UNDEFINED when the argument is missing
        for (int i = 0; i < this.paramNames.size(); i++) {
            // Arguments beyond the number of parameter names are never evaluated; for example,
            // with one parameter and the arguments (1, 2), only the first argument is evaluated.
            if (i < list.size()) {
                newChild.setVariable(this.paramNames.get(i), evalContext.evaluate(list.get(i)));
            } else {
                newChild.setVariable(this.paramNames.get(i), EvalValue.UNDEFINED);
            }
        }
        for (EvalValue evalValue : this.statements) {
            EvalValue evaluate = newChild.evaluate(evalValue);
            if (evaluate instanceof FunctionElement) {
                evaluate = newChild.evaluate(evalValue);
            }
            if (evaluate instanceof ReturnValue) {
                return ((ReturnValue) evaluate).getValue();
            }
        }
        return EvalValue.UNDEFINED;
    }

    @Override
    public final EvalValue copy() {
        return new DefinedFunction(this);
    }

    /**
     * Each parameter entry is turned into a name with asString, and the statements are copied, so
     * later changes to the caller's list do not alter the body.
     */
    public DefinedFunction(String str, List<EvalValue> list, List<EvalValue> list2, EvalContext evalContext) {
        super(str);
        this.paramNames = new ArrayList();
        this.parentScope = evalContext;
        if (!list.isEmpty()) {
            Iterator<EvalValue> it = list.iterator();
            while (it.hasNext()) {
                this.paramNames.add(it.next().asString());
            }
        }
        this.statements = new ArrayList(list2);
    }
}
