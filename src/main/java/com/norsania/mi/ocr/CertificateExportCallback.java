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
    public final Consumer exportCallback;
    public final Vector certificates;
    public final String path;
    public final boolean enabled;
    public final String password;
    public final BiConsumer errorCallback;

    public CertificateExportCallback(KSCertificateManagerExt certManager, ProtectedData protectedData,
                                     Consumer exportCallback, Vector certificates, String path, boolean enabled,
                                     String password, BiConsumer errorCallback) {
        this.certManager = certManager;
        this.protectedData = protectedData;
        this.exportCallback = exportCallback;
        this.certificates = certificates;
        this.path = path;
        this.enabled = enabled;
        this.password = password;
        this.errorCallback = errorCallback;
    }

    @Override
    public final void accept(Object exportedCertificates, Object success) {
        KSCertificateManagerExt.batchCmsSignWithSigningTime(certManager, protectedData, exportCallback, certificates, path, enabled,
                password, errorCallback, (ExportedCertificate[]) exportedCertificates, (Boolean) success);
    }
}
