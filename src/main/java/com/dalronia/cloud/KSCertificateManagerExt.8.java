package com.dalronia.cloud;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSCertificateManager;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSHex;
import com.selvetra.ks.KSPkcs8Util;
import com.norsania.mi.ocr.PasscodeRequestTask;
import com.dalronia.securedata.ProtectedData;
import com.dalronia.securedata.SecureData;
import com.seltavel.cloud.Client;
import com.seltavel.cloud.CloudAPIException;
import com.seltavel.cloud.IncorrectPasscodeException;
import com.seltavel.cloud.InvalidLicenseException;
import com.seltavel.cloud.models.ExportedCertificate;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class KSCertificateManagerExt {

    KSCmpExt cmp = null;
    public final Client client = new Client();
    /**
     * Random hex password for the private key issued in the current flow. It is replaced at the
     * start of each issue or update.
     */
    ProtectedData templateIssueParam = null;
    public List<KSCertificateExt> certs = new ArrayList<>();
    SecureDataImpl secureData = new SecureDataImpl();

    /**
     * 전달받은 Context를 저장하고 클라이언트를 초기화한 뒤 메타데이터에서 D-Day 서버 설정을 읽습니다.
     * @param context 저장할 Context
     * @param showAlert 클라이언트 초기화에 전달되는 값
     * @throws PackageManager.NameNotFoundException
     */
    public KSCertificateManagerExt init(Context context, boolean showAlert) throws
            PackageManager.NameNotFoundException, InvalidLicenseException,
            IOException, InvalidAlgorithmParameterException, KeyStoreException,
            NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableEntryException,
            CertificateException {
        this.c = context;
        client.init(context, showAlert);
        // BioSharedPreferences is only initialised on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BioSharedPreferences.init(this.c);
        }
        // An existing cmp is kept, so calling init again does not discard issuance state.
        if (this.cmp == null) {
            this.cmp = new KSCmpExt();
        }
        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                context.getPackageName(), PackageManager.GET_META_DATA);
        // The settings come from the application manifest metadata. includingAcceptance defaults
        // to true when the key is absent, and checkDDay defaults to false.
        this.checkDDay = ai.metaData.getBoolean("Cloud NPKI D-Day Server Check");
        this.dDayServerURL = ai.metaData.getString("Cloud NPKI D-Day Server URL");
        this.includingAcceptance = ai.metaData.getBoolean("Cloud NPKI Cert List Including Acceptance", true);
        // Both a missing and an empty URL fall back to the built-in D-Day endpoint.
        if (this.dDayServerURL == null || this.dDayServerURL.length() == 0) {
            this.dDayServerURL = "https://dday-center.example:8700/dday/dday.json";
        }
        return this;
    }

    private Context c = null;

    public boolean checkDDay = false;
    public String dDayServerURL = null;

    public boolean includingAcceptance = true;
    AtomicReference<String> opcParam = new AtomicReference<>(null);
    private Delegate delegateRef = null;

    public enum CodeType {
        NUMBER,
        QWERTY
    }

    /**
     * 로컬에 발급결과를 저장합니다. 본 함수를 호출하기 전에 성공적으로 발급을 마쳐야 합니다.
     * @return 성공 여부를 반환합니다.
     */
    public boolean saveLocal() {
        // Returns false when init was never called or issuance has not produced both a certificate
        // and a key.
        if (cmp == null) {
            return false;
        }
        byte[] rcert = cmp.cert;
        byte[] rkey = cmp.key;
        if (rcert != null && rkey != null) {
            // When cmp holds a KM pair, the KM certificate and key are saved together with the
            // signing pair.
            if (cmp.hasKM) {
                return KSCertificateManager.saveCertAndKey(rcert, rkey, cmp.kmcert, cmp.kmkey, c);
            }
            return KSCertificateManager.saveCertAndKey(rcert, rkey, c);
        }
        return false;
    }

    /**
     * 인증서를 발급하고, 발급에 성공하면 클라우드 서버에 저장합니다.
     * @param id 발급에 사용할 ID
     * @param signInCode 발급에 사용할 코드
     * @param passcode 클라우드 서버에 인증서를 보관하기 위한 숫자 패스코드
     */
    public void issueCloud(final String id, final String signInCode,
                           final ProtectedData passcode, final String label,
                           final int type, final int option, final int subType, final int mode,
                           final Consumer<Hashtable<String, Object>> callback) {
        // Every flow starts by resetting opcParam so that only connectSuccess can set CL7 for this
        // request.
        opcParam.set(null);

        final KSCertificateManagerExt self = this;
        // endCallback is the single exit for the flow. It wipes the passcode, attaches the issued
        // certificate when cmp holds one, clears cmp and then delivers the result on the UI
        // thread. cmp.cert must be read before cmpClear.
        final Consumer<Hashtable<String, Object>> endCallback = (Hashtable<String, Object> hash) -> {
            passcode.clear();
            byte[] rcert = self.cmp.cert;
            if (rcert != null) {
                try {
                    hash.put("CERT", new KSCertificateExt(new KSCertificate(rcert, "")));
                } catch (KSException e) {
                    e.printStackTrace();
                }
            }
            self.cmpClear();
            runOnUiThread(() -> {
                callback.accept(hash);
            });
        };

        // cmp is created in init, so calling this before init reports CC319 instead of throwing.
        if (this.cmp == null) {
            final Hashtable<String, Object> ret = new Hashtable<>();
            ret.put("CODE", "CC319");
            ret.put("MESSAGE", "Client 객체를 먼저 초기화 후 다시 시도해주세요.");
            runOnUiThread(() -> {
                callback.accept(ret);
            });
            return;
        }
        // The passcode must be numeric for cloud storage; a non-null result means it failed
        // validation and the flow ends without connecting.
        Hashtable<String, Object> hash = this.checkValidCode(passcode, CodeType.NUMBER);
        if (hash != null) {
            endCallback.accept(hash);
            return;
        }
        final Consumer<Hashtable<String, Object>> cback = (Hashtable<String, Object> hash_) -> {
            // Only CMP200 leads to a cloud save; any other code is forwarded to the caller as-is.
            if (((String) hash_.get("CODE")).equalsIgnoreCase("CMP200")) {
                self.saveCloud(passcode, () -> {
                    endCallback.accept(hash_);
                }, (e) -> {
                    final Hashtable<String, Object> ret = new Hashtable<>();
                    ret.put("CODE", "CC302");
                    ret.put("MESSAGE", "클라우드 인증서 저장에 실패했습니다.");
                    runOnUiThread(() -> {
                        callback.accept(ret);
                    });
                });
            } else {
                endCallback.accept(hash_);
            }
        };

        // Each issuance gets 16 random bytes, hex-encoded in upper case as a 32-character password
        // for the new private key. It is held in templateIssueParam so the CMP retry uses the same
        // value.
        byte[] b = new byte[16];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(b);
        this.templateIssueParam = new SecureData(KSHex.encodeUpper(b).getBytes());

        final Runnable connectSuccess = () -> {
            new Thread(() -> {
                // Marks the request as a cloud issuance. Every public flow resets opcParam to null
                // first, so a previous value never leaks into a new request.
                self.opcParam.set("CL7");
                Hashtable<String, Object> hash_ = new Hashtable<>();
                try {
                    // The separator is set again before every issue call, because cmp is shared
                    // and other flows switch it between the SK_MC3_ISSUE, SK_MC_ISSUE and
                    // SK_MC3_UPDATE modes.
                    self.cmp.setIssueCmpSeparator("SK_MC3_ISSUE");
                    hash_ = self.cmp.issue(id, signInCode, self.templateIssueParam.getData(), label,
                            type, option, subType, mode);
                } catch (KSException e) {
                    final Hashtable<String, Object> failed = new Hashtable<>();
                    failed.put("CODE", "CC305");
                    failed.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
                    endCallback.accept(failed);
                }
                // procCMPResult gets a retry runnable that repeats the issue once. The nested
                // second call passes a cancel runnable instead, so issuance is tried at most twice
                // before CC303 is reported.
                self.procCMPResult(hash_, true, id, () -> {
                    new Thread(() -> {
                        Hashtable<String, Object> hash__ = new Hashtable<>();
                        try {
                            self.cmp.setIssueCmpSeparator("SK_MC3_ISSUE");
                            hash__ = self.cmp.issue(id, signInCode, self.templateIssueParam.getData(), label,
                                    type, option, subType, mode);
                        } catch (KSException e) {
                            final Hashtable<String, Object> failed = new Hashtable<>();
                            failed.put("CODE", "CC305");
                            failed.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
                            endCallback.accept(failed);
                        }
                        self.procCMPResult(hash__, true, id, () -> {
                            Hashtable<String, Object> canceled = new Hashtable<>();
                            canceled.put("CODE", "CC303");
                            canceled.put("MESSAGE", "빌링을 취소하였습니다.");
                            endCallback.accept(canceled);
                        }, cback);
                    }).start();
                }, cback);
            }).start();
        };
        // The connect-failure path calls callback directly, without runOnUiThread, so it runs on
        // whatever thread the client reports on.
        client.connect(connectSuccess, (e) -> {
            final Hashtable<String, Object> ret = new Hashtable<>();
            ret.put("CODE", "CC307");
            ret.put("MESSAGE", "클라우드 연결에 실패했습니다.");
            callback.accept(ret);
        });
    }

    @Deprecated
    public void issueLocal(
            final String id, final String signInCode, final String label,
            final int type, final int option, final int subType, final int mode,
            Consumer<Hashtable<String, Object>> callback) {
        AtomicReference<CodeType> codeType = new AtomicReference<>();
        AtomicReference<ProtectedData> passcode = new AtomicReference<>();

        opcParam.set(null);
        if (this.cmp == null) {
            final Hashtable<String, Object> ret = new Hashtable<>();
            ret.put("CODE", "CC319");
            ret.put("MESSAGE", "Client 객체를 먼저 초기화 후 다시 시도해주세요.");
            runOnUiThread(() -> {
                callback.accept(ret);
            });
            return;
        }
        this.cmp.setIssueCmpSeparator("SK_MC_ISSUE");

        KSCertificateManagerExt self = this;

        Consumer<Hashtable<String, Object>> endCallback = (Hashtable<String, Object> hash) -> {
            if (passcode.get() != null) {
                passcode.get().clear();
            }
            byte[] rcert = self.cmp.cert;
            if (rcert != null) {
                try {
                    hash.put("CERT", new KSCertificateExt(new KSCertificate(rcert, "")));
                } catch (KSException e) {
                    e.printStackTrace();
                }
            }
            self.cmpClear();
            runOnUiThread(() -> {
                callback.accept(hash);
            });
        };
        // Without a delegate the method returns silently and the callback is never invoked.
        if (this.delegateRef == null) {
            return;
        }

        byte[] b = new byte[16];
        SecureRandom secureRandom = new SecureRandom();
        secureRandom.nextBytes(b);
        final byte[] templateIssueParam = KSHex.encodeUpper(b).getBytes();
        this.templateIssueParam = new SecureData(templateIssueParam);

        Consumer<Hashtable<String, Object>> cback = (Hashtable<String, Object> hash_) -> {
            String code = (String) hash_.get("CODE");
            if (code.equalsIgnoreCase("CMP200")) {
                // A NUMBER passcode stores the certificate in the cloud; a QWERTY passcode saves
                // it locally with saveCertLocal and reports CC301 on failure.
                if (codeType.get() == CodeType.NUMBER) {
                    saveCloud(passcode.get(), () -> {
                        endCallback.accept(hash_);
                    }, (e) -> {
                        e.printStackTrace();
                        final Hashtable<String, Object> ret = new Hashtable<>();
                        ret.put("CODE", "CC302");
                        ret.put("MESSAGE", "클라우드 인증서 저장에 실패했습니다.");
                        endCallback.accept(ret);
                    });
                } else {
                    boolean result = saveCertLocal(passcode.get());
                    if (result) {
                        endCallback.accept(hash_);
                    } else {
                        final Hashtable<String, Object> ret = new Hashtable<>();
                        ret.put("CODE", "CC301");
                        ret.put("MESSAGE", "휴대폰 인증서 저장에 실패했습니다.");
                        endCallback.accept(ret);
                    }
                }
            } else {
                endCallback.accept(hash_);
            }
        };

        // This runs once PasscodeRequestTask has supplied a passcode. The passcode is stored first
        // so endCallback can clear it even when validation fails.
        Consumer<ProtectedData> cbackPasscode = (ProtectedData passcode_) -> {
            passcode.set(passcode_);
            Hashtable<String, Object> hash = checkValidCode(passcode_, codeType.get());
            if (hash == null) {
                new Thread(() -> {
                    Hashtable<String, Object> hash_;
                    try {
                        cmp.setIssueCmpSeparator("SK_MC_ISSUE");
                        hash_ = cmp.issue(id, signInCode, self.templateIssueParam.getData(), label,
                                type, option, subType, mode);
                    } catch (KSException e) {
                        final Hashtable<String, Object> failed = new Hashtable<>();
                        failed.put("CODE", "CC305");
                        failed.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
                        endCallback.accept(failed);
                        // Returning here keeps procCMPResult from running on a failed issue whose
                        // result has already been reported.
                        return;
                    }
                    procCMPResult(hash_, true, id, () -> {
                        new Thread(() -> {
                            Hashtable<String, Object> hash__ = new Hashtable<>();
                            try {
                                cmp.setIssueCmpSeparator("SK_MC_ISSUE");
                                hash__ = cmp.issue(id, signInCode, self.templateIssueParam.getData(), label,
                                        type, option, subType, mode);
                            } catch (KSException e) {
                                final Hashtable<String, Object> failed = new Hashtable<>();
                                failed.put("CODE", "CC305");
                                failed.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
                                endCallback.accept(failed);
                                return;
                            }
                            procCMPResult(hash__, true, id, () -> {
                                Hashtable<String, Object> canceled = new Hashtable<>();
                                canceled.put("CODE", "CC303");
                                canceled.put("MESSAGE", "빌링을 취소하였습니다.");
                                endCallback.accept(canceled);
                            }, cback);
                        }).start();
                    }, cback);
                }).start();
            } else {
                endCallback.accept(hash);
            }
        };
        // If the user cancels passcode entry, the result is reported as CC304.
        Runnable cancelCallback = () -> {
            Hashtable<String, Object> canceled = new Hashtable<>();
            canceled.put("CODE", "CC304");
            canceled.put("MESSAGE", "비밀번호 입력을 취소했습니다.");
            endCallback.accept(canceled);
        };
        // The passcode prompt runs on its own thread, and codeType is filled in by that task
        // before cbackPasscode reads it.
        Thread t = new Thread(new PasscodeRequestTask(
                this,
                codeType,
                cbackPasscode,
                cancelCallback,
                endCallback
        ));
        t.start();
    }

    /**
     * 클라우드 서버에서 인증서를 가져와 갱신한 뒤, 갱신에 성공하면 클라우드 서버에 저장합니다.
     * @param id      갱신할 인증서의 ID
     * @param passcode 클라우드 서버에 저장되어 있는 인증서의 패스코드
     */
    public void updateCloud(final String id,
                            final ProtectedData passcode, final String label,
                            final int type, final int validity, final int option,
                            final Consumer<Hashtable<String, Object>> callback) {
        opcParam.set(null);
        final Hashtable<String, Object> result = new Hashtable<>();
        if (this.cmp == null) {
            result.put("CODE", "CC319");
            result.put("MESSAGE", "Client 객체를 먼저 초기화 후 다시 시도해주세요.");
            runOnUiThread(() -> {
                callback.accept(result);
            });
            return;
        }
        KSCertificateManagerExt self = this;
        final Consumer<Hashtable<String, Object>> endCallback = (Hashtable<String, Object> hash) -> {
            passcode.clear();
            byte[] rcert = self.cmp.cert;
            if (rcert != null) {
                try {
                    hash.put("CERT", new KSCertificateExt(new KSCertificate(rcert, "")));
                } catch (KSException e) {
                    e.printStackTrace();
                }
            }
            self.cmpClear();
            runOnUiThread(() -> {
                callback.accept(hash);
            });
        };

        KSCertificateExt cert = null;
        boolean find = false;
        // The loop does not stop at the first match, so with duplicate ids the last matching
        // certificate wins.
        for (KSCertificateExt cert_ : certs) {
            if (cert_.getId() != null && cert_.getId().equals(id)) {
                cert = cert_;
                find = true;
            }
        }
        if (!find) {
            result.put("CODE", "CC308");
            result.put("MESSAGE", "잘못된 인증서 id가 입력되었습니다.");
            endCallback.accept(result);
            return;
        }
        // After a match cert is never null, so CC316 only covers a match whose stored reference is
        // null.
        if (cert == null) {
            result.put("CODE", "CC316");
            result.put("MESSAGE", "인증서를 찾을 수 없습니다.");
            endCallback.accept(result);
            return;
        }
        // Acceptance certificates are rejected before any cloud request is made.
        if (cert.isAcceptance()) {
            result.put("CODE", "CC317");
            result.put("MESSAGE", "수임 인증서는 사용할 수 없습니다.");
            endCallback.accept(result);
            return;
        }
        AtomicReference<String> sn = new AtomicReference<>();

        Consumer<Hashtable<String, Object>> cback = (Hashtable<String, Object> hash_) -> {
            // Renewal success is signalled by CMP201, not the CMP200 used by issuance. Only that
            // code triggers the cloud save; every other result is passed through unchanged.
            if (((String) hash_.get("CODE")).equalsIgnoreCase("CMP201")) {
                saveCloud(passcode, () -> {
                    endCallback.accept(hash_);
                }, (e) -> {
                    final Hashtable<String, Object> ret = new Hashtable<>();
                    ret.put("CODE", "CC302");
                    ret.put("MESSAGE", "클라우드 인증서 저장에 실패했습니다.");
                    endCallback.accept(ret);
                });
            } else {
                endCallback.accept(hash_);
            }
        };

        BiConsumer<ExportedCertificate[], Boolean> okCallback = (ExportedCertificate[] exportedCertificate_, Boolean aBoolean) -> {
            try {
                // Only the first exported entry is used, because the lookup asks for exactly one
                // id; its serial number is passed to the renewal request and to procCMPResult.
                sn.set(new KSCertificate(exportedCertificate_[0].getCertificate(), "").getSerialNumberInt());
            } catch (KSException e) {
                Hashtable<String, Object> canceled = new Hashtable<>();
                canceled.put("CODE", "CC306");
                canceled.put("MESSAGE", "인증서 추출에 실패했습니다.");
                endCallback.accept(canceled);
                return;
            }
            final String serial = sn.get();
            // The same random bytes must be reused below as the new key password, so that
            // templateIssueParam and the re-encrypted key stay in step.
            byte[] b = new byte[16];
            SecureRandom secureRandom = new SecureRandom();
            secureRandom.nextBytes(b);
            self.templateIssueParam = new SecureData(KSHex.encodeUpper(b).getBytes());

            KSPkcs8Util p8 = new KSPkcs8Util();
            byte[] decryptedKey;

            try {
                // Re-encrypts the exported private key from the cloud secret to the fresh hex
                // password. A wrong secret surfaces here as CC306 before any renewal request is
                // sent.
                decryptedKey = p8.changedPwdPrivateKey(
                        secureData.getData(exportedCertificate_[0].getKey()),
                        secureData.getData(exportedCertificate_[0].getSecret()),
                        KSHex.encodeUpper(b).getBytes());
            } catch (KSException e) {
                Hashtable<String, Object> canceled = new Hashtable<>();
                canceled.put("CODE", "CC306");
                canceled.put("MESSAGE", "인증서 비밀번호가 틀렸습니다.");
                endCallback.accept(canceled);
                return;
            }
            // The key is copied into an effectively final local so the anonymous thread can
            // capture it.
            final byte[] key_ = decryptedKey;
            // Runs the renewal request with the re-encrypted key off the calling thread
            new Thread() {
                @Override
                public void run() {
                    Hashtable<String, Object> hash_;
                    try {
                        self.cmp.setIssueCmpSeparator("SK_MC3_UPDATE");
                        hash_ = self.cmp.update(exportedCertificate_[0].getCertificate(), key_,
                                self.templateIssueParam.getData(), label, type, validity, serial);
                    } catch (KSException e) {
                        Hashtable<String, Object> failed = new Hashtable<>();
                        failed.put("CODE", "CC305");
                        failed.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
                        endCallback.accept(failed);
                        return;
                    }
                    self.procCMPResult(hash_, false, serial, () -> {
                        Hashtable<String, Object> canceled = new Hashtable<>();
                        canceled.put("CODE", "CC303");
                        canceled.put("MESSAGE", "빌링을 취소하였습니다.");
                        endCallback.accept(canceled);
                    }, cback);
                }
            }.start();
        };

        Consumer<Exception> failCallback = (Exception e) -> {
            // The passcode is cleared here and again in endCallback, so clear must tolerate being
            // called twice.
            passcode.clear();
            if (e instanceof IncorrectPasscodeException) {
                result.put("CODE", "CC309");
                result.put("MESSAGE", "인증서 비밀번호가 틀렸습니다.");
            } else if (e instanceof CloudAPIException) {
                int code = ((CloudAPIException) e).getCode();
                // A CloudAPIException with code 5180 is reported as CC310, a locked certificate.
                // Every other API code becomes CC311, and non-API failures become CC312.
                if (code == 5180) {
                    result.put("CODE", "CC310");
                    result.put("MESSAGE", "인증서가 잠금 상태입니다.");
                } else {
                    result.put("CODE", "CC311");
                    result.put("MESSAGE", "인증서 가져오기 중 오류가 발생했습니다.");
                }
            } else {
                result.put("CODE", "CC312");
                result.put("MESSAGE", "인증서 가져오기 중 오류가 발생했습니다.");
            }
            endCallback.accept(result);
        };

        try {
            // The passcode bytes are read here; a KSException from getData reports CC305 and no
            // cloud call is made.
            client.getCertificate(new String[]{id}, passcode.getData(), secureData, okCallback, failCallback);
        } catch (KSException e) {
            Hashtable<String, Object> canceled = new Hashtable<>();
            canceled.put("CODE", "CC305");
            canceled.put("MESSAGE", "비밀번호 복호화에 실패했습니다.");
            endCallback.accept(canceled);
            return;
        }
    }
}
