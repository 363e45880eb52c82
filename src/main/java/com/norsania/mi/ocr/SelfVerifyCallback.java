package com.norsania.mi.ocr;

import com.dalronia.cloud.KSCertificateManagerExt;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.models.ExportedCertificate;

import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Receives the exported certificates and flag for KSCertificateManagerExt.selfUserVerify and hands
 * them, after the captured fields, to KSCertificateManagerExt.verifySelfUser.
 */
public final class SelfVerifyCallback implements BiConsumer<ExportedCertificate[], Boolean> {
    public final KSCertificateManagerExt certManager;
    public final ProtectedData pin;
    public final ProtectedData msg;
    public final byte[] certDn;
    public final Runnable completion;
    public final boolean acceptance;
    public final String certId;
    public final Consumer failure;

    public SelfVerifyCallback(KSCertificateManagerExt certManager, ProtectedData pin, ProtectedData msg, byte[] certDn, Runnable completion, boolean acceptance, String certId, Consumer failure) {
        this.certManager = certManager;
        this.pin = pin;
        this.msg = msg;
        this.certDn = certDn;
        this.completion = completion;
        this.acceptance = acceptance;
        this.certId = certId;
        this.failure = failure;
    }

    @Override
    public final void accept(ExportedCertificate[] exportedCertificates, Boolean success) {
        KSCertificateManagerExt.verifySelfUser(certManager, pin, msg, certDn, completion, acceptance, certId, failure,
                exportedCertificates, success);
    }
}
