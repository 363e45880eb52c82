/*
 * Property reference whose get and set call the getter and setter obtained from PropertyAccessor,
 * passing the receiver through. The PropertyHolder constructor takes the owner class from a
 * KotlinClassRef cast and passes flag 1, or 0 when the holder is an ExtensionPropertyMarker. The
 * other constructors pass receiver, owner and flags on unchanged.
 */
package com.norsania.mi.ocr;

public class MutablePropertyRef extends PropertyAccessor {
    public MutablePropertyRef(PropertyHolder propertyHolder, String name, String signature) {
        super(CallableReferenceBase.NO_RECEIVER, ((KotlinClassRef) propertyHolder).getJClass(), name, signature, !(propertyHolder instanceof ExtensionPropertyMarker) ? 1 : 0);
    }

    @Override
    public Object get(Object receiver) {
        return getGetter().call(receiver);
    }

    @Override
    public void set(Object receiver, Object value) {
        getSetter().call(receiver, value);
    }

    public MutablePropertyRef(Class owner, String name, String signature, int flags) {
        super(CallableReferenceBase.NO_RECEIVER, owner, name, signature, flags);
    }

    public MutablePropertyRef(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
