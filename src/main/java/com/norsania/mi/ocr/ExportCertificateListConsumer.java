/*
 * Holds the state for one step of a certificate export over a list: the manager, protected data, a
 * consumer, vectors of certificates and statuses, a flag, a password and a result callback are
 * fixed at construction and forwarded, with each accept call's arguments, to
 * KSCertificateManagerExt.C7.
 */
package com.norsania.mi.ocr;

import com.dalronia.cloud.KSCertificateManagerExt;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.models.ExportedCertificate;

import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class ExportCertificateListConsumer implements BiConsumer {
    public final KSCertificateManagerExt certificateManager;
    public final Consumer callback;
    public final Vector certificates;
    public final boolean flag;
    public final String password;
    public final ProtectedData protectedData;
    public final Vector statuses;
    public final BiConsumer resultCallback;

    public ExportCertificateListConsumer(KSCertificateManagerExt certificateManager, ProtectedData protectedData, Consumer callback, Vector certificates, Vector statuses, boolean flag, String password, BiConsumer resultCallback) {
        this.certificateManager = certificateManager;
        this.protectedData = protectedData;
        this.callback = callback;
        this.certificates = certificates;
        this.statuses = statuses;
        this.flag = flag;
        this.password = password;
        this.resultCallback = resultCallback;
    }

    /**
     * Casts the incoming pair to an ExportedCertificate array and a Boolean, throwing
     * ClassCastException on other types; the same two Vector objects are handed over on every
     * call, so the handler can see and change their contents across calls.
     */
    @Override
    public final void accept(Object exportedCertificates, Object success) {
        KSCertificateManagerExt.C7(this.certificateManager, this.protectedData, this.callback, this.certificates, this.statuses, this.flag, this.password, this.resultCallback, (ExportedCertificate[]) exportedCertificates, (Boolean) success);
    }
}
