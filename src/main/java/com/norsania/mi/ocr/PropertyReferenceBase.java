/*
 * Abstract property reference with no receiver argument: computeReflected builds reflection data
 * through ReflectionFactory.property0, delegate and getter queries forward to that object, and
 * invoke returns get, which subclasses implement.
 */
package com.norsania.mi.ocr;

public abstract class PropertyReferenceBase extends PropertyReferenceBase2 implements NoReceiverProperty {
    public PropertyReferenceBase() {
    }

    public PropertyReferenceBase(Object receiver) {
        super(receiver);
    }

    public PropertyReferenceBase(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    protected ReflectedCallable computeReflected() {
        return ReflectionFactory.property0(this);
    }

    @Override
    public Object getDelegate() {
        // Casts the reflected callable to NoReceiverProperty, the type that computeReflected gets
        // from property0.
        return ((NoReceiverProperty) getReflected()).getDelegate();
    }

    @Override
    public NoReceiverProperty.Getter getGetter() {
        return ((NoReceiverProperty) getReflected()).getGetter();
    }

    @Override
    public Object invoke() {
        return get();
    }

    @Override
    public abstract Object get();
}
