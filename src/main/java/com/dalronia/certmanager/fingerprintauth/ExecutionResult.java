/*
 * Holds the byte output of one action; the no-argument form leaves it null.
 */
package com.dalronia.certmanager.fingerprintauth;

class ExecutionResult {

    private byte[] bytes = null;

    byte[] getBytes() {
        return this.bytes;
    }

    ExecutionResult(byte[] bytes) {
        this.bytes = bytes;
    }

    ExecutionResult() {
        // null
    }
}
