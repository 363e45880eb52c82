/*
 * Base for property references that can be both read and written: each constructor passes its
 * arguments unchanged to PropertyReferenceBase2, and subclasses must supply the getter and setter
 * objects.
 */
package com.norsania.mi.ocr;

public abstract class AbstractPropertyReference extends PropertyReferenceBase2 implements MutableProperty {
    public AbstractPropertyReference() {
    }

    public AbstractPropertyReference(Object receiver) {
        super(receiver);
    }

    public AbstractPropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }

    @Override
    public abstract PropertyAccessors.Getter getGetter();

    @Override
    public abstract MutableProperty.Setter getSetter();
}
