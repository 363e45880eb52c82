package com.norsania.mi.ocr;

import com.dalronia.cloud.KSCertificateManagerExt;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.models.ExportedCertificate;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Receives the exported certificates and flag for KSCertificateManagerExt.briefSignHash and hands them, after the
 * captured fields, to KSCertificateManagerExt.briefSignHashDirect.
 */
public final class BriefSignHashCallback implements BiConsumer {
    public final KSCertificateManagerExt certManager;
    public final ProtectedData protectedData;
    public final Consumer errorCallback;
    public final byte[] content;
    public final Consumer callback;
    public final boolean acceptance;
    public final String certId;

    public BriefSignHashCallback(KSCertificateManagerExt certManager, ProtectedData protectedData, Consumer errorCallback, byte[] content, Consumer callback, boolean acceptance, String certId) {
        this.certManager = certManager;
        this.protectedData = protectedData;
        this.errorCallback = errorCallback;
        this.content = content;
        this.callback = callback;
        this.acceptance = acceptance;
        this.certId = certId;
    }

    @Override
    public final void accept(Object exportedCertificates, Object success) {
        KSCertificateManagerExt.briefSignHashDirect(certManager, protectedData, errorCallback, content, callback, acceptance, certId,
                (ExportedCertificate[]) exportedCertificates, (Boolean) success);
    }
}
