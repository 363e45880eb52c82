package com.quarira.transkey.crypto;

/**
 * A piece of encryption work that ActionRunner runs as a privileged action.
 */
interface EncryptionTask {

    void execute();
}
