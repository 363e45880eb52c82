/*
 * Drives the OmniDoc engine through a builder that collects document requests and certificate
 * inputs, then runs the whole issuing sequence on a background thread. request() frees the
 * previous request structure and checks the license, password, rrn values and certificate
 * validity. It then registers each queued ODParam in a request structure kept in the static handle
 * and count, answers any captcha through the listener, and runs the blocking issue call on a
 * second thread while polling for finished documents. Results reach the progress, issue and
 * complete listeners and are also kept on each ODParam. The engine, handle and count are static,
 * so every Builder shares one engine and one live request structure.
 */
package com.cyralia.omnidoc;

import android.content.Context;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class OmniDocInterface {
    /**
     * Created by the first Builder built with a non-null context; later Builders reuse it, and
     * methods that call it assume it exists.
     */
    private static OmniDoc omniDoc = null;
    /**
     * handle and count stay at -1 when no request structure is live; the getters and TermAndReset
     * act only when both are positive.
     */
    private static long handle = -1;
    private static int count = -1;

    public interface OnODProgressListener { void onODProgress(int progress, int total); }
    public enum STATE { READY, PROCESSING, ERROR, COMPLETED, STOPPED }
    public interface OnODCompleteListener { void onODComplete(long type, String text); }
    public interface OnODIssueListener { void onODIssueListener(long type, long value, String arg1, String arg2); }
    public interface OnODNHISCaptchaListener { void onODNHISCaptchaListener(OmniDoc.Captcha captcha); }

    public static class Builder {
        /**
         * One queued document request. The type and op fields are passed as they are to
         * CertRequestStructSet. issued, ret and line hold the outcome, and request() resets them
         * to null, -1 and -1 before each run.
         */
        public class ODParam {
            public long type = -1;
            public String op1 = null, op2 = null;
            public String op3 = null, op4 = null, op5 = null;
            public String op6 = null, op7 = null, op8 = null;
            public String op9 = null, op10 = null;
            public String lang = null;
            public STATE state = STATE.READY;
            public String issued = null;
            public long ret = -1, line = -1;

            public ODParam(long type, String op1, String op2, String op3,
                           String op4, String op5, String op6, String op7,
                           String op8, String op9, String op10,
                           String lang) {
                this.type = type;
                this.op1 = op1;
                this.op2 = op2;
                this.op3 = op3;
                this.op4 = op4;
                this.op5 = op5;
                this.op6 = op6;
                this.op7 = op7;
                this.op8 = op8;
                this.op9 = op9;
                this.op10 = op10;
                this.lang = lang;
            }
        }
        private String license = null;
        private OnODProgressListener progressListener = null;
        private OnODIssueListener issueListener = null;
        private OnODCompleteListener completeListener = null;
        private OnODNHISCaptchaListener nhisCaptchaListener = null;
        private ArrayList<ODParam> params = null;
        /**
         * Written by the issuing thread and polled by the request thread, so it must stay
         * volatile; null means the issue call has not returned yet.
         */
        private volatile int[] rets = null;
        private String name = null, rrn1 = null, rrn2 = null;
        private String addr1 = null, addr2 = null;
        private String certPath = null;
        private byte[] certDer = null, certKey = null;
        private String certPass = null;
        private OmniDoc.Captcha captcha = null;
        /**
         * Set from another thread by setNHISCaptcha while the request thread waits on it;
         * reloadNHISCaptcha and each captcha step reset it to null.
         */
        private volatile String strCaptcha = null;
        private long requestingNHIStype = -1;
        private OmniDoc.Err err = null;
        /**
         * Sleep in milliseconds between polls of the request structure during issuing.
         */
        private long progressTerm = 200L;
        private volatile boolean canceled = false;
        private STATE interfaceState = STATE.READY;

        /**
         * Only the first construction with a context creates the shared engine; a null context
         * leaves the engine unset if no earlier Builder made it.
         */
        public Builder(Context context, String license) {
            this.license = license;
            params = new ArrayList<>();
            if (omniDoc == null && context != null) omniDoc = new OmniDoc(context);
        }

        public static Builder initialize(Context context, String license) { return new Builder(context, license); }

        private void setLine(long type, int line) {
            for (int i = 0; i < this.params.size(); i++) {
                if ((this.params.get(i).type & ~0xfffffL) == type && this.params.get(i).issued == null)
                    this.params.get(i).line = line;
            }
        }

        public String CertRequestStructGetCert(long type) {
            // Reads from the shared live structure, so it returns null before request() registers
            // entries or after TermAndReset.
            if (handle > 0 && count > 0) return omniDoc.CertRequestStructGetCert(handle, count, type);
            return null;
        }
        public long CertRequestStructGetErr(long type) {
            if (handle > 0 && count > 0) return omniDoc.CertRequestStructGetErr(handle, count, type);
            // -4 is returned when no request structure is live.
            return -4;
        }
        /**
         * Frees the structure and resets the engine only if one is live. Clearing handle and count
         * afterwards makes a second call a no-op.
         */
        public void TermAndReset() {
            if (handle > 0 && count > 0) {
                omniDoc.CertRequestStructTerm(handle, count);
                omniDoc.OmniDocReset();
            }
            handle = -1;
            count = -1;
        }
        /**
         * Returns ret of the first entry whose type matches exactly. -1 means the entry was not
         * found, was not yet finished, or was issued during polling, which never sets ret.
         */
        public long getIsseudErr(long type) {
            for (int i = 0; i < this.params.size(); i++){
                if (this.params.get(i).type == type) return this.params.get(i).ret;
            }
            return -1L;
        }
        public String getIssuedResult(String docName) {
            return getIssuedResult(OmniDoc.ParseDocName(docName));
        }
        /**
         * Uses "OAEP:AES" as the algorithm name passed to the engine.
         */
        public String initOmniConn(String resp) {
            return initOmniConn("OAEP:AES", resp);
        }
        /**
         * Fetches a fresh captcha for the step in progress. Clearing strCaptcha keeps the waiting
         * loop in request() waiting for an answer to the new image. A failed load is reported
         * under the type saved in requestingNHIStype.
         */
        public void reloadNHISCaptcha() {
            captcha = omniDoc.NHISLoadCaptcha();
            if (captcha.captcha_img == null || captcha.captcha_img.length == 0) {
                completeListener.onODComplete(requestingNHIStype, "캡챠리스너 로드실패");
                return;
            }
            strCaptcha = null;
            nhisCaptchaListener.onODNHISCaptchaListener(captcha);
        }

        /**
         * Returns at once; every result comes through the listeners from a background thread. Each
         * failed check reports once through completeListener and ends the run without issuing.
         */
        public void request(OnODCompleteListener completeListener) {
            this.completeListener = completeListener;
            canceled = false;
            new Thread() { public void run() {
                interfaceState = STATE.READY;
                TermAndReset();
                // 초기화
                int ret = omniDoc.SetLicense(license);
                // A nonzero license result is passed through as the completion type.
                if (ret != 0 && completeListener != null) { completeListener.onODComplete(ret, "라이선스 오류"); return; }
                // 비밀번호 확인
                if (certPath != null) ret = omniDoc.CheckCertPassword(certPath.getBytes(), certPass);
                else if (certDer != null && certKey != null) ret = omniDoc.CheckCertPasswordData(certDer, certKey, certPass);
                else ret = -1;
                // With neither a path nor both DER and key set, ret is -1, so the run stops here;
                // later steps can therefore rely on one of the two sources being present.
                if (ret != 0) { if (completeListener != null) completeListener.onODComplete(114, "공동인증서 암호 오류"); return; }
                // 주민번호 확인
                if (certPath != null) ret = omniDoc.CheckRRN(certPath.getBytes(), certPass, rrn1, rrn2);
                else if (certDer != null && certKey != null) ret = omniDoc.CheckRRNData(certDer, certKey, certPass, rrn1, rrn2);
                else ret = -1;
                if (ret != 0) { if (completeListener != null) completeListener.onODComplete(98, "주민등록번호 오류"); return; }
                // 유효성 검사
                if (certPath != null) ret = omniDoc.CertValidate(certPath.getBytes());
                else if (certDer != null) ret = omniDoc.CertValidateData(certDer);
                else ret = -1;
                // Codes 51 and 52 get their own messages; any other nonzero code gets the general
                // message.
                if (ret != 0) {
                    if (completeListener == null) return;
                    if (ret == 51) completeListener.onODComplete(51, "공동인증서 유효성검증 실패 ( 만료 )");
                    else if (ret == 52) completeListener.onODComplete(52, "공동인증서 유효성검증 실패 ( 폐기 )");
                    else completeListener.onODComplete(ret, "공동인증서 유효성검증 실패");
                    return;
                }
                // Walks backwards so that removing an address entry left by an earlier run does
                // not shift unvisited entries. Entries that remain get their results cleared so a
                // rerun starts fresh.
                for (int i = params.size() - 1; i >= 0; i--) {
                    if (params.get(i).type == 50331649L) params.remove(i);
                    else { params.get(i).issued = null; params.get(i).ret = -1; params.get(i).line = -1; }
                }
                // 군 관련 문서 앞에 주소 정보 항목 추가
                for (int i = 0; i < params.size(); i++) {
                    // Only the first param whose high bits equal this group gets a pair of address
                    // entries, built from addr1/addr2 and inserted in front of it. Inserting at i
                    // shifts that param to i+1, and the break ends the loop, so it never meets the
                    // same entry again. An address entry left by an earlier request is removed
                    // before this loop.
                    if ((params.get(i).type & ~0xfffffL) == 50331648L) {
                        params.add(i, new ODParam(50331649L, addr1, addr2, null, null, null, null, null, null, null, null, null));
                        break;
                    }
                }
                // 등록
                count = params.size();
                handle = omniDoc.CertRequestStructInit(count);
                for (int i = 0; i < params.size(); i++) {
                    ODParam tmp = params.get(i);
                    // Registration stops at the first nonzero result. The live handle is left for
                    // the next run's TermAndReset to free.
                    ret = omniDoc.CertRequestStructSet(handle, count, tmp.type, tmp.op1, tmp.op2, tmp.op3, tmp.op4, tmp.op5, tmp.op6, tmp.op7, tmp.op8, tmp.op9, tmp.op10, tmp.lang);
                    if (ret != 0) {
                        if (completeListener != null) completeListener.onODComplete(tmp.type, "라이선스 오류");
                        return;
                    }
                }
                // 캡챠인경우 캡챠 해결
                for (int i = 0; i < params.size(); i++) {
                    // Each entry of these two types runs its own captcha round in list order
                    // before issuing starts.
                    if (params.get(i).type == 536870917L ||
                            params.get(i).type == 536870918L) {
                        // After the listener check, completeListener is called without a null
                        // check on this path, unlike the earlier checks.
                        if (nhisCaptchaListener == null) { if (completeListener != null) completeListener.onODComplete(params.get(i).type, "캡챠리스너 미등록"); return; }
                        captcha = omniDoc.NHISLoadCaptcha();
                        if (captcha.captcha_img == null || captcha.captcha_img.length == 0) {
                            completeListener.onODComplete(params.get(i).type, "캡챠리스너 로드실패");
                            return;
                        }
                        requestingNHIStype = params.get(i).type;
                        strCaptcha = null;
                        nhisCaptchaListener.onODNHISCaptchaListener(captcha);
                        // This busy-waits in 100 ms steps until setNHISCaptcha supplies an answer
                        // or stop() sets canceled. Both fields are volatile, so the other thread's
                        // write is seen by this loop.
                        while (strCaptcha == null && canceled == false) { try { Thread.sleep(100);} catch (InterruptedException e) { e.printStackTrace(); }}
                        // A cancel during the wait ends the run before NHISAuthCaptcha is called.
                        if (canceled == true) { completeListener.onODComplete(params.get(i).type, "발급 취소"); return;}
                        err = omniDoc.NHISAuthCaptcha(strCaptcha, params.get(i).type);
                        // Reports the engine code if it is nonzero, otherwise the entry type, and
                        // puts the failing line in the message.
                        if (err.code != 0 || err.line != 0) { completeListener.onODComplete(err.code != 0 ? err.code : params.get(i).type, "캡차 설정 실패 : " + Integer.toString(err.line)); return; }
                    }
                }
                // 발급
                for (int i = 0; i < params.size(); i++) params.get(i).state = STATE.PROCESSING;
                // Cleared so the polling loop below waits for this run's issue result and not a
                // previous one.
                rets = null;

                // The issue call blocks, so it runs on its own thread while this thread polls
                // progress. interfaceState is PROCESSING only for the length of the call, which
                // lets stop() interrupt it.
                new Thread() { public void run() {
                    if (certPath != null) {
                        interfaceState = STATE.PROCESSING;
                        rets = omniDoc.CertIssue(certPath.getBytes(), certPass, name, rrn1, rrn2, count, handle);
                    } else if (certDer != null && certKey != null) {
                        interfaceState = STATE.PROCESSING;
                        rets = omniDoc.CertIssueData(certDer, certKey, certPass, name, rrn1, rrn2, count, handle);
                    }
                    interfaceState = STATE.COMPLETED;
                }}.start();
                // 발급 상태 체크
                while (rets == null) {
                    // An interrupt only shortens the sleep; the loop still exits only once rets is
                    // set.
                    try { Thread.sleep(progressTerm); } catch (InterruptedException e) { }
                    synchronized (OmniDocInterface.class) {
                        for (int i = 0; i < params.size(); i++) {
                            // The address entry is never polled. An entry issued here keeps ret
                            // and line at -1, and the issue listener gets value 0 and "0".
                            if (params.get(i).issued == null && params.get(i).type != 50331649L) {
                                params.get(i).issued = omniDoc.CertRequestStructGetCert(handle, count, params.get(i).type);
                                if (params.get(i).issued != null) {
                                    if (issueListener != null) issueListener.onODIssueListener(params.get(i).type, 0, "0", params.get(i).issued);
                                }
                            }
                        }
                    }
                    // Engine progress is reported against a fixed total of 100.
                    if (progressListener != null) progressListener.onODProgress(omniDoc.GetProgress(), 100);
                }
                if (rets != null) {
                    for (int i = 0; i < rets.length; i++) {
                        // A zero result means nothing to record. Each nonzero result at a known
                        // index is stored as the line for one type group. Indices with no case,
                        // such as 9, 10 and 13, are ignored.
                        if (rets[i] == 0) continue;
                        switch (i) {
                            case 0: setLine(1048576L, rets[i]); continue;
                            case 1: setLine(2097152L, rets[i]); continue;
                            case 2: setLine(3145728L, rets[i]); continue;
                            case 3: setLine(4194304L, rets[i]); continue;
                            case 4: setLine(5242880L, rets[i]); continue;
                            case 5: setLine(16777216L, rets[i]); continue;
                            case 6: setLine(17825792L, rets[i]); continue;
                            case 7: setLine(18874368L, rets[i]); continue;
                            case 8: setLine(19922944L, rets[i]); continue;
                            case 11: setLine(24117248L, rets[i]); continue;
                            case 12: setLine(25165824L, rets[i]); continue;
                            case 14: setLine(33554432L, rets[i]); continue;
                            case 15: setLine(50331648L, rets[i]); continue;
                            case 19: setLine(134217728L, rets[i]); continue;
                            case 20: setLine(268435456L, rets[i]); continue;
                            case 21: setLine(536870912L, rets[i]); continue;
                            case 22: setLine(1073741824L, rets[i]); continue;
                            case 23: setLine(-2147483648L, rets[i]); continue;
                            case 24: setLine(-2146435072L, rets[i]); continue;
                            case 25: setLine(-2145386496L, rets[i]); continue;
                            case 26: setLine(-2144337920L, rets[i]); continue;
                            case 27: setLine(-2143289344L, rets[i]); continue;
                            case 28: setLine(-2142240768L, rets[i]); continue;
                            case 29: setLine(-2141192192L, rets[i]); continue;
                            case 30: setLine(286261248L, rets[i]); continue;
                            case 31: setLine(303038464L, rets[i]); continue;
                            case 32: setLine(319815680L, rets[i]); continue;
                            default: continue;
                        }
                    }
                }
                for (int i = 0; i < params.size(); i++) {
                    if (params.get(i).issued == null && params.get(i).type != 50331649L) {
                        params.get(i).issued = omniDoc.CertRequestStructGetCert(handle, count, params.get(i).type);
                        if (params.get(i).issued == null) params.get(i).ret = omniDoc.CertRequestStructGetErr(handle, count, params.get(i).type);
                        else params.get(i).line = 0;
                        if (issueListener != null) issueListener.onODIssueListener(params.get(i).type, params.get(i).ret, params.get(i).line + "", params.get(i).issued);
                    }
                }
                // Sent after every issuing run, even if some entries failed; per-entry errors are
                // read with getIsseudErr or getIssuedResult.
                if (completeListener != null) completeListener.onODComplete(0, null);
            }}.start();
        }
        public Builder setAddress(String addr1, String addr2) { this.addr1 = addr1; this.addr2 = addr2; return this; }
        public Builder setCertData(byte[] certDer, byte[] certKey) {
            this.certDer = certDer;
            this.certKey = certKey;
            return this;
        }
        /**
         * Keeps only the engine-encrypted form and then zeroes the caller's array in place, so the
         * caller must not reuse it. The array must be non-null and the engine must already exist.
         */
        public Builder setCertPass(byte[] certPass) {
            this.certPass = omniDoc.EncryptParams(certPass);
            for (int i = 0; i < certPass.length; i++) certPass[i] = 0;
            return this;
        }
        public Builder setCertPath(String certPath) { this.certPath = certPath; return this; }
        public Builder setIssueDoc(String docName) { return setIssueDoc(OmniDoc.ParseDocName(docName)); }
        public Builder setIssueListener(OnODIssueListener issueListener) { this.issueListener = issueListener; return this; }
        /**
         * Wakes the captcha wait in request(); called from the caller's thread after the captcha
         * listener has shown the image.
         */
        public void setNHISCaptcha(String captcha) { this.strCaptcha = captcha; }
        public Builder setNHISCaptchaListener(OnODNHISCaptchaListener nhisCaptchaListener) { this.nhisCaptchaListener = nhisCaptchaListener; return this; }
        public Builder setName(String name) { this.name = name; return this; }
        public Builder setProgressListener(OnODProgressListener listener) { this.progressListener = listener; return this; }
        public Builder setProgressTerm(long progressTerm) { this.progressTerm = progressTerm; return this; }
        /**
         * Same handling as setCertPass: both arrays are encrypted, then zeroed in place, and must
         * be non-null.
         */
        public Builder setRrn(byte[] rrn1, byte[] rrn2) {
            this.rrn1 = omniDoc.EncryptParams(rrn1);
            this.rrn2 = omniDoc.EncryptParams(rrn2);
            for (int i = 0; i < rrn1.length; i++) rrn1[i] = 0;
            for (int i = 0; i < rrn2.length; i++) rrn2[i] = 0;
            return this;
        }
        /**
         * canceled ends a captcha wait. The engine stop call is made only while the issue call is
         * running; at any other stage the flag has no effect.
         */
        public void stop() { canceled = true; if (interfaceState == STATE.PROCESSING) omniDoc.CertIssueStop(); }
        public String xml2json(String xml) { return omniDoc.Xml2JsonGeneral(xml); }

        /**
         * Returns the document of the first entry with exactly this type, or null if it is not
         * found or not issued.
         */
        public String getIssuedResult(long type) {
            for (int i = 0; i < this.params.size(); i++){
                if (this.params.get(i).type == type) return this.params.get(i).issued;
            }
            return null;
        }
        /**
         * Expects JSON with string fields "sid" and "spub". It returns a success JSON carrying the
         * engine's encrypted sid, and null if the engine or response is missing, parsing fails, or
         * the engine returns null.
         */
        public String initOmniConn(String alg, String resp) {
            if (omniDoc != null && resp != null) {
                try {
                    JSONObject json = new JSONObject(resp);
                    String sid = json.getString("sid");
                    String spub = json.getString("spub");
                    omniDoc.OmniConn_Set_Alg_Native(alg);
                    String ret = omniDoc.OmniConn_init_wkey(spub.getBytes(), sid.getBytes());
                    if (ret != null) return String.format(Locale.getDefault(),
                                    "{\"result\":\"success\",\"enc_sid\":\"%s\"}", ret);
                }catch(Exception e) { e.printStackTrace(); }
            }
            return null;
        }
        public Builder setIssueDoc(String docName, String op1, String op2, String op3, String op4, String op5, String op6, String op7, String op8, String op9, String op10, String lang) {
            return setIssueDoc(OmniDoc.ParseDocName(docName), op1, op2, op3, op4, op5, op6, op7, op8, op9, op10, lang);
        }
        public Builder setIssueDoc(long type) {
            return setIssueDoc(type, null, null, null, null, null, null, null, null, null, null, null);
        }
        /**
         * Same lookup as getIsseudErr(long) after the name is turned into a type.
         */
        public long getIsseudErr (String docName) {
            long type = OmniDoc.ParseDocName(docName);
            for (int i = 0; i < this.params.size(); i++){
                if (this.params.get(i).type == type) return this.params.get(i).ret;
            }
            return  -1L;
        }
        /**
         * Appends without checking for duplicates; lookups by type return the first match.
         */
        public Builder setIssueDoc(long type, String op1, String op2, String op3, String op4, String op5, String op6, String op7, String op8, String op9, String op10, String lang) {
            params.add(new ODParam(type, op1, op2, op3, op4, op5, op6, op7, op8, op9, op10, lang));
            return this;
        }
    }
}
