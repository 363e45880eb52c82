/*
 * Identifies a media session client by package name, pid and uid, and delegates storage, equality
 * and hashing to an impl. The SDK level picks the impl type, so equals and hashCode stay
 * consistent with that impl.
 */
package com.norsania.mi.ocr;

import android.media.session.MediaSessionManager;
import android.os.Build;

public final class SessionClient {
    public static final String LEGACY_CONTROLLER = "android.media.session.MediaController";

    px4 impl;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SessionClient)) {
            return false;
        }
        return this.impl.equals(((SessionClient) o).impl);
    }

    public String getPackageName() {
        return this.impl.getPackageName();
    }

    public int getPid() {
        return this.impl.getPid();
    }

    public int getUid() {
        return this.impl.getUid();
    }

    @Override
    public int hashCode() {
        return this.impl.hashCode();
    }

    public SessionClient(String packageName, int pid, int uid) {
        // API 28 and above use vx4, and older versions use wx4.
        if (Build.VERSION.SDK_INT >= 28) {
            this.impl = new vx4(packageName, pid, uid);
        } else {
            this.impl = new wx4(packageName, pid, uid);
        }
    }

    /**
     * A RemoteUserInfo always wraps into vx4.
     */
    public SessionClient(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        this.impl = new vx4(remoteUserInfo);
    }
}
