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
    public final boolean acceptance;
    public final Consumer successCallback;
    public final ProtectedData protectedData;
    public final String certId;
    public final Consumer errorCallback;

    public CertificateExportConsumer(KSCertificateManagerExt certificateManager, ProtectedData protectedData, Consumer errorCallback, byte[] data, Consumer successCallback, boolean acceptance, String certId) {
        this.certificateManager = certificateManager;
        this.protectedData = protectedData;
        this.errorCallback = errorCallback;
        this.data = data;
        this.successCallback = successCallback;
        this.acceptance = acceptance;
        this.certId = certId;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object certs, Object toClient) {
        // certs must be an ExportedCertificate array and toClient a Boolean, otherwise the casts
        // throw.
        KSCertificateManagerExt.cmsSignHashWithSigningTimeSingle(this.certificateManager, this.protectedData, this.errorCallback, this.data, this.successCallback, this.acceptance, this.certId, (ExportedCertificate[]) certs, (Boolean) toClient);
    }
}
