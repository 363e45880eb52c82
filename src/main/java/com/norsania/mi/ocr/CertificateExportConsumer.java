package com.norsania.mi.ocr;

import com.dalronia.cloud.KSCertificateManagerExt;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.models.ExportedCertificate;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Holds the arguments captured for an export callback and forwards them, together with the
 * exported certificates and flag it receives, to KSCertificateManagerExt.cmsSignHashWithSigningTimeSingle.
 */
public final class CertificateExportConsumer implements BiConsumer {
    public final KSCertificateManagerExt certificateManager;
    public final byte[] data;
    public final boolean enabled;
    public final Consumer errorCallback;
    public final ProtectedData protectedData;
    public final String alias;
    public final Consumer successCallback;

    public CertificateExportConsumer(KSCertificateManagerExt certificateManager, ProtectedData protectedData, Consumer successCallback, byte[] data, Consumer errorCallback, boolean enabled, String alias) {
        this.certificateManager = certificateManager;
        this.protectedData = protectedData;
        this.successCallback = successCallback;
        this.data = data;
        this.errorCallback = errorCallback;
        this.enabled = enabled;
        this.alias = alias;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object certs, Object toClient) {
        // certs must be an ExportedCertificate array and toClient a Boolean, otherwise the casts
        // throw.
        KSCertificateManagerExt.cmsSignHashWithSigningTimeSingle(this.certificateManager, this.protectedData, this.successCallback, this.data, this.errorCallback, this.enabled, this.alias, (ExportedCertificate[]) certs, (Boolean) toClient);
    }
}
