/*
 * Wraps an EncryptionTask as a PrivilegedAction whose run calls the task's execute and returns
 * null.
 */
package com.quarira.transkey.crypto;

import java.security.PrivilegedAction;

class ActionRunner implements PrivilegedAction<Void> {

    final EncryptionTask owner;

    ActionRunner( EncryptionTask owner ) {
        this.owner = owner;
    }

    @Override
    public Void run() {
        owner.execute();
        return null;
    }
}
