/*
 * Property reference whose get reads the value by calling the property's getter; the constructors
 * choose the receiver, class and flags.
 */
package com.norsania.mi.ocr;

public class PropertyAccessor2 extends PropertyReferenceBase {
    public PropertyAccessor2(PropertyHolder owner, String property, String signature) {
        // owner must be a KotlinClassRef or the cast fails, and the last argument is 0 for an
        // ExtensionPropertyMarker owner and 1 otherwise.
        super(CallableRef.NO_RECEIVER, ((KotlinClassRef) owner).getJClass(), property, signature, !(owner instanceof ExtensionPropertyMarker) ? 1 : 0);
    }

    @Override
    public Object get() {
        return getPropertyGetter().call();
    }

    public PropertyAccessor2(Class<?> jClass, String name, String signature, int flags) {
        super(CallableRef.NO_RECEIVER, jClass, name, signature, flags);
    }

    /**
     * Unlike the other constructors, this one passes a bound receiver instead of NO_RECEIVER.
     */
    public PropertyAccessor2(Object receiver, Class<?> jClass, String name, String signature, int flags) {
        super(receiver, jClass, name, signature, flags);
    }
}
