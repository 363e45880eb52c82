package com.norsania.mi.ocr;

import com.dalronia.cloud.KSCertificateManagerExt;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.models.ExportedCertificate;

import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Receives the exported certificates and flag for KSCertificateManagerExt.briefMultiSign and hands
 * them, after the captured fields, to KSCertificateManagerExt.batchBriefSign.
 */
public final class MultiSignCallback implements BiConsumer {
    public final KSCertificateManagerExt certManager;
    public final ProtectedData protectedData;
    public final Consumer errorCallback;
    public final Vector dataList;
    public final Vector resultList;
    public final boolean acceptance;
    public final String certId;
    public final BiConsumer callback;

    public MultiSignCallback(KSCertificateManagerExt certManager, ProtectedData protectedData, Consumer errorCallback, Vector dataList, Vector resultList, boolean acceptance, String certId, BiConsumer callback) {
        this.certManager = certManager;
        this.protectedData = protectedData;
        this.errorCallback = errorCallback;
        this.dataList = dataList;
        this.resultList = resultList;
        this.acceptance = acceptance;
        this.certId = certId;
        this.callback = callback;
    }

    @Override
    public final void accept(Object exportedCertificates, Object success) {
        KSCertificateManagerExt.batchBriefSign(certManager, protectedData, errorCallback, dataList, resultList, acceptance, certId, callback,
                (ExportedCertificate[]) exportedCertificates, (Boolean) success);
    }
}
