package com.norsania.mi.ocr;

import com.dalronia.cloud.KSCertificateManagerExt;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.models.ExportedCertificate;

import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Receives the exported certificates and flag for KSCertificateManagerExt.briefMultiSignHash and hands them, after the
 * captured fields, to KSCertificateManagerExt.briefSignHashBatch.
 */
public final class HashMultiSignCallback implements BiConsumer {
    public final KSCertificateManagerExt certManager;
    public final ProtectedData protectedData;
    public final Consumer errorCallback;
    public final Vector contents;
    public final Vector results;
    public final boolean acceptance;
    public final String certId;
    public final BiConsumer callback;

    public HashMultiSignCallback(KSCertificateManagerExt certManager, ProtectedData protectedData, Consumer errorCallback, Vector contents, Vector results, boolean acceptance, String certId, BiConsumer callback) {
        this.certManager = certManager;
        this.protectedData = protectedData;
        this.errorCallback = errorCallback;
        this.contents = contents;
        this.results = results;
        this.acceptance = acceptance;
        this.certId = certId;
        this.callback = callback;
    }

    @Override
    public final void accept(Object exportedCertificates, Object success) {
        KSCertificateManagerExt.briefSignHashBatch(certManager, protectedData, errorCallback, contents, results, acceptance, certId, callback,
                (ExportedCertificate[]) exportedCertificates, (Boolean) success);
    }
}
