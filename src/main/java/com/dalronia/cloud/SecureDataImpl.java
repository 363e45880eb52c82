package com.dalronia.cloud;

/**
 * Takes the protected bytes of an exported certificate (encrypted key, secret) out for one use:
 * the caller gets its own copy, which it may wipe after use.
 */
class SecureDataImpl {

    byte[] getData(byte[] data) {
        return data == null ? null : data.clone();
    }
}
