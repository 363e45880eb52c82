/*
 * Turns expression elements into results by sending each function element to a handler chosen by
 * its name. The constructor registers one of each built-in handler, and each handler maps every
 * name it lists. resolve returns any element that is not a function unchanged, and sends function
 * names with no handler to the default handler.
 */
package com.norsania.mi.ocr;

import com.google.common.annotations.VisibleForTesting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ElementDispatcher {

    @VisibleForTesting
    final Map handlers = new HashMap();
    final DefaultHandler fallbackHandler = new DefaultHandler();

    public ElementDispatcher() {
        register(new ControlHandler());
        register(new LogicHandler());
        register(new MathHandler());
        register(new ComparisonHandler());
        register(new VariableHandler());
        register(new StringHandler());
        register(new CollectionHandler());
    }

    // Maps every name the handler supports to that handler.
    final void register(ElementHandler elementHandler) {
        for (ElementName elementName : (List<ElementName>) elementHandler.names) {
            String string = elementName.getValue().toString();
            handlers.put(string, elementHandler);
        }
    }

    public final Element2 resolve(Context2 context2, Element2 element2) {
        // The context is checked for null before the type test, so a null context fails even for
        // elements that are not functions.
        ComparisonUtil.checkNotNull(context2);
        if (!(element2 instanceof FunctionElement)) {
            return element2;
        }
        FunctionElement functionElement = (FunctionElement) element2;
        ArrayList arguments = functionElement.getArguments();
        String name = functionElement.getName();
        // A lookup never fails: any name not in the map, including one no handler lists, goes to
        // fallbackHandler together with the same name, context and arguments.
        ElementHandler elementHandler = this.handlers.containsKey(name) ? (ElementHandler) this.handlers.get(name) : this.fallbackHandler;
        return elementHandler.handle(name, context2, arguments);
    }
}
