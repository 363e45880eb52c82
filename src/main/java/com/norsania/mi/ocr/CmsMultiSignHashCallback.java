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
    public final Consumer errorCallback;
    public final Vector contents;
    public final byte[] data;
    public final Vector results;
    public final boolean acceptance;
    public final String certId;
    public final BiConsumer callback;

    public CmsMultiSignHashCallback(KSCertificateManagerExt certManager, ProtectedData protectedData,
                               Consumer errorCallback, Vector contents, byte[] data,
                               Vector results, boolean acceptance, String certId, BiConsumer callback) {
        this.certManager = certManager;
        this.protectedData = protectedData;
        this.errorCallback = errorCallback;
        this.contents = contents;
        this.data = data;
        this.results = results;
        this.acceptance = acceptance;
        this.certId = certId;
        this.callback = callback;
    }

    @Override
    public final void accept(Object first, Object second) {
        // The first argument must be an ExportedCertificate[] and the second a Boolean, or a
        // ClassCastException is thrown before batchCmsSignHash runs. The captured fields go first, in
        // constructor order.
        KSCertificateManagerExt.batchCmsSignHash(
            certManager, protectedData, errorCallback, contents, data,
            results, acceptance, certId, callback,
            (ExportedCertificate[]) first, (Boolean) second
        );
    }
}
