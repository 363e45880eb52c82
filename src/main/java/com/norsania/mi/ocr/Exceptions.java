package com.norsania.mi.ocr;

/**
 * Errors that a reactive operator must not swallow.
 */
public final class Exceptions {
    private Exceptions() {
    }

    /** Rethrows virtual machine errors, thread deaths and linkage errors; does nothing else. */
    public static void throwIfFatal(Throwable t) {
        if (t instanceof VirtualMachineError) {
            throw (VirtualMachineError) t;
        }
        if (t instanceof ThreadDeath) {
            throw (ThreadDeath) t;
        }
        if (t instanceof LinkageError) {
            throw (LinkageError) t;
        }
    }
}
