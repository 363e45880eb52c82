/*
 * Holds the signing inputs captured at construction and hands them unchanged to
 * KSCertificateManagerExt.batchCmsSign on each accept call, together with the certificates and
 * client flag it receives. The contents and results vectors are kept as the given references, so
 * the creator and batchCmsSign work on the same objects.
 */
package com.norsania.mi.ocr;

import com.dalronia.cloud.KSCertificateManagerExt;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.models.ExportedCertificate;

import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Adapts a two-argument callback to KSCertificateManagerExt.batchCmsSign, passing the captured fields first
 * and the callback's two arguments last.
 */
public final class CmsMultiSignCallback implements BiConsumer {

    public final boolean acceptance;
    public final KSCertificateManagerExt certManager;
    public final ProtectedData protectedData;
    public final Consumer errorCallback;
    public final Vector contents;
    public final Vector results;
    public final String certId;
    public final BiConsumer callback;

    /**
     * Parameters come in the same order in which they are passed on to batchCmsSign.
     */
    public CmsMultiSignCallback(KSCertificateManagerExt certManager, ProtectedData protectedData, Consumer errorCallback, Vector contents, Vector results, boolean acceptance, String certId, BiConsumer callback) {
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
    public void accept(Object certs, Object toClient) {
        KSCertificateManagerExt.batchCmsSign(
                certManager,
                protectedData,
                errorCallback,
                contents,
                results,
                acceptance,
                certId,
                callback,
                (ExportedCertificate[]) certs,
                (Boolean) toClient
        );
    }

}
