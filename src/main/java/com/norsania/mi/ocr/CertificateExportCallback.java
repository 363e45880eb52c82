/*
 * Bridges a two-argument result callback into batch CMS signing. The constructor captures the
 * signing inputs and both callbacks once, in their final fields. When accept is called with the
 * exported certificates and a success flag, it passes those two values along with everything
 * captured to KSCertificateManagerExt.batchCmsSignWithSigningTime.
 */
package com.norsania.mi.ocr;

import com.dalronia.cloud.KSCertificateManagerExt;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.models.ExportedCertificate;

import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class CertificateExportCallback implements BiConsumer {
    public final KSCertificateManagerExt certManager;
    public final ProtectedData protectedData;
    public final Consumer errorCallback;
    public final Vector hashes;
    public final String signFlag;
    public final boolean acceptance;
    public final String certId;
    public final BiConsumer callback;

    public CertificateExportCallback(KSCertificateManagerExt certManager, ProtectedData protectedData,
                                     Consumer errorCallback, Vector hashes, String signFlag, boolean acceptance,
                                     String certId, BiConsumer callback) {
        this.certManager = certManager;
        this.protectedData = protectedData;
        this.errorCallback = errorCallback;
        this.hashes = hashes;
        this.signFlag = signFlag;
        this.acceptance = acceptance;
        this.certId = certId;
        this.callback = callback;
    }

    @Override
    public final void accept(Object exportedCertificates, Object success) {
        // The first argument must be an ExportedCertificate array and the second a Boolean, or a
        // cast throws ClassCastException before the signing call is made; a null passes either
        // cast unchanged.
        KSCertificateManagerExt.batchCmsSignWithSigningTime(certManager, protectedData, errorCallback, hashes, signFlag, acceptance,
                certId, callback, (ExportedCertificate[]) exportedCertificates, (Boolean) success);
    }
}
