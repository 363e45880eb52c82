package com.norsania.mi.ocr;

import com.dalronia.cloud.KSCertificateManagerExt;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.models.ExportedCertificate;

import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Receives the exported certificates and flag for KSCertificateManagerExt.CMSMultiSignWithSigningTime and hands them, after the
 * captured fields, to KSCertificateManagerExt.cmsSignWithSigningTimeBatch.
 */
public final class CmsMultiSignTimeStrCallback implements BiConsumer {
    public final KSCertificateManagerExt certManager;
    public final ProtectedData protectedData;
    public final Consumer errorCallback;
    public final Vector contents;
    public final String signingTime;
    public final Vector results;
    public final boolean acceptance;
    public final String certId;
    public final BiConsumer callback;

    public CmsMultiSignTimeStrCallback(KSCertificateManagerExt certManager, ProtectedData protectedData, Consumer errorCallback, Vector contents, String signingTime, Vector results, boolean acceptance, String certId, BiConsumer callback) {
        this.certManager = certManager;
        this.protectedData = protectedData;
        this.errorCallback = errorCallback;
        this.contents = contents;
        this.signingTime = signingTime;
        this.results = results;
        this.acceptance = acceptance;
        this.certId = certId;
        this.callback = callback;
    }

    @Override
    public final void accept(Object exportedCertificates, Object success) {
        KSCertificateManagerExt.cmsSignWithSigningTimeBatch(certManager, protectedData, errorCallback, contents, signingTime, results, acceptance, certId, callback,
                (ExportedCertificate[]) exportedCertificates, (Boolean) success);
    }
}
