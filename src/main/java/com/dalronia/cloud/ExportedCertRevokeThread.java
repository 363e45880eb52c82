/*
 * Revokes an exported certificate through the manager's CMP client and, on success, deletes its
 * record from the cloud client. Before the call, the first certificate's key and secret are
 * unwrapped via secureData, and the secret is rewrapped as SecureData.
 */
package com.dalronia.cloud;

import com.dalronia.securedata.SecureData;
import com.seltavel.cloud.models.ExportedCertificate;

import java.util.Hashtable;
import java.util.function.Consumer;

class ExportedCertRevokeThread extends java.lang.Thread {
    final KSCertificateManagerExt manager;
    final ExportedCertificate[] certificates;
    final boolean isTest;
    final String id;
    final Runnable onDeleteCommit;
    final Consumer onDeleteError;
    final Consumer completion;

    ExportedCertRevokeThread(KSCertificateManagerExt manager, ExportedCertificate[] certificates, boolean isTest, String id, Runnable onDeleteCommit, Consumer onDeleteError, Consumer completion) {
        this.manager = manager;
        this.certificates = certificates;
        this.isTest = isTest;
        this.id = id;
        this.onDeleteCommit = onDeleteCommit;
        this.onDeleteError = onDeleteError;
        this.completion = completion;
    }

    @Override
    public void run() {
        Hashtable result = this.manager.cmp.revoke(this.certificates[0].getCertificate(), this.manager.secureData.getData(this.certificates[0].getKey()), this.certificates[0].getKmCertificate(), new SecureData(this.manager.secureData.getData(this.certificates[0].getSecret())), this.isTest);
        // Only CMP202 counts as success, and then the delete callbacks report the outcome instead
        // of completion. Any other code goes straight to completion on the UI thread.
        if (result.get("CODE").equals("CMP202")) {
            this.manager.client.deleteCertificate(new String[]{this.id}, this.onDeleteCommit, this.onDeleteError);
        } else {
            KSCertificateManagerExt.runOnUiThread(() -> {
                this.completion.accept(result);
            });
        }
    }
}
