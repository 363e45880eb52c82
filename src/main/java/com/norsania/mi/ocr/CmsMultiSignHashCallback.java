package com.norsania.mi.ocr;

import com.dalronia.cloud.KSCertificateManagerExt;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.models.ExportedCertificate;

import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Adapts a two-argument callback into a call to KSCertificateManagerExt.batchCmsSignHash. The state captured in
 * the constructor is passed along with the callback's own two arguments.
 */
public final class CmsMultiSignHashCallback implements BiConsumer {
    public final KSCertificateManagerExt certManager;
    public final ProtectedData protectedData;
    public final Consumer onCertificates;
    public final Vector certificates;
    public final byte[] data;
    public final Vector entries;
    public final boolean flag;
    public final String alias;
    public final BiConsumer callback;

    public CmsMultiSignHashCallback(KSCertificateManagerExt certManager, ProtectedData protectedData,
                               Consumer onCertificates, Vector certificates, byte[] data,
                               Vector entries, boolean flag, String alias, BiConsumer callback) {
        this.certManager = certManager;
        this.protectedData = protectedData;
        this.onCertificates = onCertificates;
        this.certificates = certificates;
        this.data = data;
        this.entries = entries;
        this.flag = flag;
        this.alias = alias;
        this.callback = callback;
    }

    @Override
    public final void accept(Object first, Object second) {
        // The first argument must be an ExportedCertificate[] and the second a Boolean, or a
        // ClassCastException is thrown before batchCmsSignHash runs. The captured fields go first, in
        // constructor order.
        KSCertificateManagerExt.batchCmsSignHash(
            certManager, protectedData, onCertificates, certificates, data,
            entries, flag, alias, callback,
            (ExportedCertificate[]) first, (Boolean) second
        );
    }
}
