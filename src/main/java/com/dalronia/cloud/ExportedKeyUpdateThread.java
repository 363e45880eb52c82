/*
 * Renews an exported certificate under a new PIN and imports the renewed material into the cloud
 * client. The private key is first re-encrypted from its stored secret to the encoded tempPin and
 * then sent with that PIN to the CMP update. On CMP201, the cert, key, kmcert and kmkey fields
 * left on the CMP client are imported together with the encoded tempPin and finalPin. Failures
 * either fill the caller's resultHashtable or pass the CMP result on, and completion always
 * receives it on the UI thread.
 */
package com.dalronia.cloud;

import com.selvetra.ks.KSException;
import com.selvetra.ks.KSHex;
import com.selvetra.ks.KSPkcs8Util;
import com.dalronia.securedata.SecureData;
import com.seltavel.cloud.models.ExportedCertificate;

import java.util.Hashtable;
import java.util.function.Consumer;

class ExportedKeyUpdateThread extends java.lang.Thread {
    final KSCertificateManagerExt manager;
    final ExportedCertificate[] certificates;
    final byte[] tempPin;
    final Hashtable resultHashtable;
    final Consumer completion;
    final boolean isTest;
    final byte[] finalPin;
    final Runnable onImportCommit;
    final Consumer onImportError;

    ExportedKeyUpdateThread(KSCertificateManagerExt manager, ExportedCertificate[] certificates, byte[] tempPin, Hashtable resultHashtable, Consumer completion, boolean isTest, byte[] finalPin, Runnable onImportCommit, Consumer onImportError) {
        this.manager = manager;
        this.certificates = certificates;
        this.tempPin = tempPin;
        this.resultHashtable = resultHashtable;
        this.completion = completion;
        this.isTest = isTest;
        this.finalPin = finalPin;
        this.onImportCommit = onImportCommit;
        this.onImportError = onImportError;
    }

    @Override
    public void run() {
        KSPkcs8Util pkcs8Util = new KSPkcs8Util();

        byte[] changedKey;
        try {
            // A wrong stored secret surfaces here as KSException, so an invalid password is
            // reported before the CMP client is even checked.
            changedKey = pkcs8Util.changedPwdPrivateKey(this.manager.secureData.getData(this.certificates[0].getKey()), this.manager.secureData.getData(this.certificates[0].getSecret()), KSHex.encodeUpper(this.tempPin).getBytes());
        } catch (KSException e) {
            this.resultHashtable.put("CODE", "NL713");
            this.resultHashtable.put("MESSAGE", "invalid password");
            KSCertificateManagerExt.runOnUiThread(() -> {
                this.completion.accept(this.resultHashtable);
            });
            return;
        }

        // The key has already been re-encrypted at this point, but nothing is sent or stored when
        // cmp is null.
        if (this.manager.cmp == null) {
            this.resultHashtable.put("CODE", "CC319");
            this.resultHashtable.put("MESSAGE", "Client \uac1d\uccb4\ub97c \uba3c\uc800 \ucd08\uae30\ud654 \ud6c4 \ub2e4\uc2dc \uc2dc\ub3c4\ud574\uc8fc\uc138\uc694.");
            KSCertificateManagerExt.runOnUiThread(() -> {
                this.completion.accept(this.resultHashtable);
            });
        } else {
            Hashtable result = this.manager.cmp.update(this.certificates[0].getCertificate(), changedKey, new SecureData(KSHex.encodeUpper(this.tempPin).getBytes()), 256, this.isTest);
            if (result.get("CODE").equals("CMP201")) {
                // The PIN must be encoded exactly as for changedPwdPrivateKey and update, because
                // all three calls refer to the same re-encrypted key.
                this.manager.client.importCertificate(this.manager.cmp.cert, this.manager.cmp.key, this.manager.cmp.kmcert, this.manager.cmp.kmkey, KSHex.encodeUpper(this.tempPin).getBytes(), this.finalPin, this.onImportCommit, this.onImportError);
            } else {
                KSCertificateManagerExt.runOnUiThread(() -> {
                    this.completion.accept(result);
                });
            }
        }
    }
}
