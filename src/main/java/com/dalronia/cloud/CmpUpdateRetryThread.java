/*
 * Runs the second CMP certificate update attempt on its own thread, reusing the parent
 * CmpUpdateThread's manager for the CMP client and the issue template. The result goes to
 * procCMPResult with the same serial and completion as the first attempt. Its failure callback now
 * reports an NL707 result through wrapComplete instead of starting another thread, so the chain
 * stops after two attempts.
 */
package com.dalronia.cloud;

import com.seltavel.cloud.models.ExportedCertificate;

import java.util.Hashtable;
import java.util.function.Consumer;

class CmpUpdateRetryThread extends java.lang.Thread {
    final CmpUpdateThread updateThread;
    final ExportedCertificate[] certificates;
    final byte[] finalKey;
    final String ip;
    final int port;
    final int caName;
    final String finalSerial;
    final Consumer wrapComplete;
    final Consumer cmpCompletion;

    CmpUpdateRetryThread(CmpUpdateThread parent, ExportedCertificate[] certificates, byte[] finalKey, String ip, int port, int caName, String finalSerial, Consumer wrapComplete, Consumer cmpCompletion) {
        this.updateThread = parent;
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
        Hashtable<String, Object> result = new Hashtable<>();
        // Only the first exported certificate is sent, so the array must hold at least one entry;
        // the arguments match the first attempt exactly.
        result = this.updateThread.manager.cmp.update(this.certificates[0].getCertificate(), this.finalKey, this.updateThread.manager.templateIssueParam, this.ip, this.port, this.caName, 256);
        this.updateThread.manager.procCMPResult(result, false, this.finalSerial, () -> {
            Hashtable failResult = new Hashtable();
            failResult.put("CODE", "NL707");
            failResult.put("MESSAGE", "\ub610 billing");
            this.wrapComplete.accept(failResult);
        }, this.cmpCompletion);
    }
}
