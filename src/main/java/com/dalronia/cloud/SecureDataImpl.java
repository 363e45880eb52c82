package com.dalronia.cloud;

import com.seltavel.cloud.ISecureData;

/**
 * The transform the cloud client applies to the protected bytes of an exported certificate
 * (encrypted key, secret) before handing them out (setData), and that takes them out for one use
 * (getData). Both hand out a copy, which the caller may wipe after use.
 */
class SecureDataImpl implements ISecureData {

    @Override
    public byte[] getData(byte[] data) {
        return data == null ? null : data.clone();
    }

    @Override
    public byte[] setData(byte[] data) {
        return data == null ? null : data.clone();
    }
}
