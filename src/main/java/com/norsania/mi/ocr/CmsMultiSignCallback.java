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

    public final boolean enabled;
    public final KSCertificateManagerExt certManager;
    public final ProtectedData protectedData;
    public final Consumer consumer;
    public final Vector certificateList;
    public final Vector aliasList;
    public final String tag;
    public final BiConsumer errorHandler;

    public CmsMultiSignCallback(KSCertificateManagerExt certManager, ProtectedData protectedData, Consumer consumer, Vector certificateList, Vector aliasList, boolean enabled, String tag, BiConsumer errorHandler) {
        this.certManager = certManager;
        this.protectedData = protectedData;
        this.consumer = consumer;
        this.certificateList = certificateList;
        this.aliasList = aliasList;
        this.enabled = enabled;
        this.tag = tag;
        this.errorHandler = errorHandler;
    }

    @Override
    public void accept(Object certs, Object toClient) {
        // The first argument must be an ExportedCertificate[] and the second a Boolean, or the
        // casts throw ClassCastException.
        KSCertificateManagerExt.batchCmsSign(
                certManager,
                protectedData,
                consumer,
                certificateList,
                aliasList,
                enabled,
                tag,
                errorHandler,
                (ExportedCertificate[]) certs,
                (Boolean) toClient
        );
    }

}
