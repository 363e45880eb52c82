/*
 * Single-method callback that takes a boolean flag and returns a boolean.
 */
package com.cyvera.corelib.security.fido;

public interface KFTCDeviceInfoCallback {
    boolean checkValidFidoClient(boolean isValid);
}
