/*
 * Runs the first CMP certificate update for an exported certificate off the calling thread. It
 * sets the manager's opcParam to CL7, sends the first certificate, key, template, address and CA
 * number to the CMP client, and hands the result to procCMPResult. The callback it passes, when
 * invoked, starts a CmpUpdateRetryThread that carries every value this thread holds.
 */
package com.dalronia.cloud;

import com.seltavel.cloud.models.ExportedCertificate;

import java.util.Hashtable;
import java.util.function.Consumer;

class CmpUpdateThread extends java.lang.Thread {
    final KSCertificateManagerExt manager;
    final ExportedCertificate[] certificates;
    final byte[] finalKey;
    final String ip;
    final int port;
    final int caName;
    final String finalSerial;
    final Consumer wrapComplete;
    final Consumer cmpCompletion;

    CmpUpdateThread(KSCertificateManagerExt manager, ExportedCertificate[] certificates, byte[] finalKey, String ip, int port, int caName, String finalSerial, Consumer wrapComplete, Consumer cmpCompletion) {
        this.manager = manager;
        this.certificates = certificates;
        this.finalKey = finalKey;
        this.ip = ip;
        this.port = port;
        this.caName = caName;
        this.finalSerial = finalSerial;
        this.wrapComplete = wrapComplete;
        this.cmpCompletion = cmpCompletion;
    }

    @Override
    public void run() {
        this.manager.opcParam.set("CL7");
        Hashtable result = new Hashtable();
        // The retry thread makes this same call with the same arguments, so a second attempt
        // repeats the request unchanged; the certificates array must not be empty.
        result = this.manager.cmp.update(this.certificates[0].getCertificate(), this.finalKey, this.manager.templateIssueParam, this.ip, this.port, this.caName, 256);
        // 재시도는 별도 스레드에서 한 번 더 수행
        this.manager.procCMPResult(result, false, this.finalSerial, () -> {
            new CmpUpdateRetryThread(this, this.certificates, this.finalKey, this.ip, this.port, this.caName, this.finalSerial, this.wrapComplete, this.cmpCompletion).start();
        }, this.cmpCompletion);
    }
}
