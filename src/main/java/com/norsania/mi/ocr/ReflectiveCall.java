/*
 * Constructors that pass a parameter count, a receiver, an owning class, a method code, a name and
 * a type index up to ReflectionCallBase.
 */
package com.norsania.mi.ocr;

public class ReflectiveCall extends ReflectionCallBase {

    // #region constructor methods

    public ReflectiveCall(int paramsLength, DeclarationOwner container, String methodCode, String name) {
        // The container must be a JavaClassOwner or the cast throws ClassCastException. The type
        // index is 0 for a ClassDeclaration and 1 for any other container.
        super(
                paramsLength,
                ReceiverConstants.NO_RECEIVER,
                ((JavaClassOwner) container).getJClass(),
                methodCode,
                name,
                !(container instanceof ClassDeclaration) ? 1 : 0
        );
    }

    public ReflectiveCall(int paramsLength, Class<?> owner, String methodCode, String name, int typeIndex) {
        super(
                paramsLength,
                ReceiverConstants.NO_RECEIVER, // no bound receiver
                owner,
                methodCode,
                name,
                typeIndex
        );
    }

    /**
     * Unlike the other two constructors, this one binds the given receiver object instead of
     * NO_RECEIVER.
     */
    public ReflectiveCall(int paramsLength, Object receiver, Class<?> owner, String methodCode, String name, int typeIndex) {
        super(
                paramsLength,
                receiver, // bound receiver
                owner,
                methodCode,
                name,
                typeIndex
        );
    }

    // #endregion constructor methods
}
