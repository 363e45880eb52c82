/*
 * Adapts a two-argument callback to a static handler: the constructor captures a certificate
 * manager, protected data, two consumers, raw bytes, a flag and a password, and each accept call
 * passes all of them, plus its own two arguments, to KSCertificateManagerExt.a7.
 */
package com.norsania.mi.ocr;

import com.dalronia.cloud.KSCertificateManagerExt;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.models.ExportedCertificate;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class ExportCertificateCallback implements BiConsumer {
    public final KSCertificateManagerExt certificateManager;
    public final Consumer callback;
    public final byte[] data;
    public final Consumer errorCallback;
    public final boolean flag;
    public final String password;
    public final ProtectedData protectedData;

    public ExportCertificateCallback(KSCertificateManagerExt certificateManager, ProtectedData protectedData, Consumer callback, byte[] data, Consumer errorCallback, boolean flag, String password) {
        this.certificateManager = certificateManager;
        this.protectedData = protectedData;
        this.callback = callback;
        this.data = data;
        this.errorCallback = errorCallback;
        this.flag = flag;
        this.password = password;
    }

    /**
     * The first argument must be an ExportedCertificate array and the second a Boolean; any other
     * types fail with ClassCastException before the handler runs.
     */
    @Override
    public final void accept(Object exportedCertificates, Object success) {
        KSCertificateManagerExt.a7(this.certificateManager, this.protectedData, this.callback, this.data, this.errorCallback, this.flag, this.password, (ExportedCertificate[]) exportedCertificates, (Boolean) success);
    }
}
