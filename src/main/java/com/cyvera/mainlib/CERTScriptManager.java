/*
 * Exposes certificate and authentication functions to a script layer and carries each call through
 * to the matching library. addScriptFunction registers each public method under a name with letter
 * codes for its signature. Local certificate lookup, CMS signing and device IDs are handled here.
 * Cloud certificate, simple-authentication and phone-proof calls first need CloudCertManager.init
 * to succeed, then bind the current script form before delegating. If init fails, void methods do
 * nothing and boolean ones return false. FinCert calls bind the form and forward to
 * FinCertManager, and initInstance must run before getInstance returns a non-null instance.
 */
package com.cyvera.mainlib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;

import com.selvetra.ks.KSCertificate;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSMyData;
import com.selvetra.ks.KSSign;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.MessageDialog;
import com.norsania.mi.ocr.CloudCertManager;
import com.norsania.mi.ocr.SessionInfo2;
import com.norsania.mi.ocr.FidoHelper;
import com.norsania.mi.ocr.CertificateHelper;
import com.norsania.mi.ocr.AuthLibraryFactory;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.AuthClientApi;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.ScriptManagerBase;
import com.norsania.mi.ocr.FinCertManager;
import com.dalronia.securedata.SecureData;
import com.cyvera.corelib.form.FormManager;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class CERTScriptManager extends ScriptManagerBase {
    private static final String LOG_TAG = CERTScriptManager.class.getSimpleName();
    /**
     * Set only by initInstance; until then getInstance returns null.
     */
    private static CERTScriptManager _instance;

    /**
     * Context passed to initInstance and used for certificate lookup, the fingerprint check,
     * starting activities and building dialogs.
     */
    public Context _ctx;

    /**
     * Builds the registration table for the "CERT" control, one entry per exposed method.
     */
    public void addScriptFunction() {
        ControlDescriptor ctrl = new ControlDescriptor(55, "CERT", CERTScriptManager.class);

        ctrl.addFunction("GetLoginCertDN", "S", "V");
        ctrl.addFunction("GetCertInfo", "T", "S");
        ctrl.addFunction("GetDeviceUid", "S", "S");
        ctrl.addFunction("IsFidoAvailable", "B", "V");
        ctrl.addFunction("reqMyDataSign", "T", "SSB");
        ctrl.addFunction("launchIndividualCert", "V", "SBS");
        ctrl.addFunction("GetCertificate", "V", "ISP");
        ctrl.addFunction("GetCertList", "V", "IP");
        ctrl.addFunction("AcquireUserInfo", "V", "BSSSP");
        ctrl.addFunction("AcknowledgeConditionsOfUse", "V", "SSP");
        ctrl.addFunction("AcceptTermsAndPolicy", "V", "SSP");
        ctrl.addFunction("SendTransactionSMS", "B", "SS");
        ctrl.addFunction("FallbackTransaction", "V", "P");
        ctrl.addFunction("CommitTransaction", "B", "V");
        ctrl.addFunction("ResumeTransaction", "B", "V");
        ctrl.addFunction("GetTransactionStatus", "V", "P");
        ctrl.addFunction("CheckConnect", "V", "P");
        ctrl.addFunction("Disconnect", "V", "P");
        ctrl.addFunction("SelfUserVerify", "V", "SSSP");
        ctrl.addFunction("IsValidPinNumber", "V", "SSP");
        ctrl.addFunction("ChangePinNumber", "V", "SSSP");
        ctrl.addFunction("GetBio", "V", "SP");
        ctrl.addFunction("AddBio", "V", "SSP");
        ctrl.addFunction("RemoveBio", "V", "SP");

        ctrl.addFunction("DeleteCertificate", "V", "SP");
        ctrl.addFunction("GetAutoConnectInfo", "V", "P");
        ctrl.addFunction("GetConnectHistory", "V", "P");
        ctrl.addFunction("GetUserHistory", "V", "P");
        ctrl.addFunction("GetCertificateHistory", "V", "SP");
        ctrl.addFunction("DeleteAccount", "V", "P");
        ctrl.addFunction("DeleteAutoConnect", "V", "SP");
        ctrl.addFunction("IssueCertificate", "V", "SSP");
        ctrl.addFunction("UpdateCertificate", "V", "ISSP");
        ctrl.addFunction("ExportCertificate", "V", "SSSP");
        ctrl.addFunction("ImportCertificate", "V", "SSSP");
        ctrl.addFunction("SaveCertificate", "V", "ISP");
        ctrl.addFunction("StartBillingProcess", "V", "SSSP");
        ctrl.addFunction("UnlockPinNumber", "V", "SP");
        //Fincert
        ctrl.addFunction("InitFinCertWebViewSetting", "V", "SS");
        ctrl.addFunction("FinCertLoadSdk", "V", "SSP");
        ctrl.addFunction("FinCertInitSdk", "V", "SSP");
        ctrl.addFunction("FinCertSign", "V", "SSP");
        ctrl.addFunction("FinCertIssue", "V", "SSP");
        ctrl.addFunction("FinCertRunJavascript", "V", "SSSP");
        ctrl.addFunction("FinCertManage", "V", "SSP");
        ctrl.addFunction("FinCertRenew", "V", "SSP");

        ctrl.addFunction("FinCertGetBundleId", "S", "V");
    }

    /**
     * Parsed form of the signing request JSON. Every key read in parseFields except the optional
     * consentInfo is required, because
     * getString, getJSONObject and getBoolean throw JSONException when a key is absent.
     */
    public class SignRequest {
        public String userAgreement;
        public boolean realName;
        public boolean gender;
        public boolean nationalInfo;
        public boolean birthDate;
        public boolean ci;
        public String ispUrlInfo;
        public String ucpidNonce;
        public String orgCode;
        public String consentInfo;

        /**
         * Parsing happens in the constructor, so a SignRequest only exists if every required key
         * was present and typed correctly.
         */
        public SignRequest(JSONObject jsonObject) throws JSONException {
            parseFields(jsonObject);
        }

        private void parseFields(JSONObject jsonObject) throws JSONException {
            this.userAgreement = jsonObject.getString("userAgreement");
            // The five consent flags come from the nested userAgreeInfo object, not from the top
            // level of the request.
            JSONObject userAgreeInfo = jsonObject.getJSONObject("userAgreeInfo");

            this.realName = userAgreeInfo.getBoolean("realName");
            this.gender = userAgreeInfo.getBoolean("gender");
            this.nationalInfo = userAgreeInfo.getBoolean("nationalInfo");
            this.birthDate = userAgreeInfo.getBoolean("birthDate");
            this.ci = userAgreeInfo.getBoolean("ci");

            this.ispUrlInfo = jsonObject.getString("ispUrlInfo");
            this.ucpidNonce = jsonObject.getString("ucpidNonce");
            // Unlike the getters above, an absent consentInfo yields null rather than an
            // exception, and reqMyDataSignCloud checks for that null.
            this.consentInfo = jsonObject.optString("consentInfo", null);
        }
    }

    private CERTScriptManager(Context context) {  // singleton pattern
        _ctx = context;
    }

    public static CERTScriptManager getInstance() {
        return _instance;
    }

    /**
     * Each call builds a new instance, replaces the previous one in both static fields and
     * registers the script functions again.
     */
    public static CERTScriptManager initInstance(Context context) {
        CERTScriptManager obj = new CERTScriptManager(context);
        // CERT is a static field this class inherits, and the return value is read back from it
        // after both assignments.
        CERT = obj;
        _instance = obj;

        obj.addScriptFunction();

        return (CERTScriptManager) CERT;
    }

    /**
     * Returns the session's certificate DN only when the current login used a certificate,
     * otherwise an empty string.
     */
    public String GetLoginCertDN() {
        if (SessionInfo2.isCACertLogin()) {
            return SessionInfo2.getCertDN();
        }
        return "";
    }

    /**
     * Looks up a stored user certificate by path and returns its details as a map of strings, or
     * null when the path is empty or no certificate is found. The path must not be null, since
     * isEmpty is called on it directly.
     */
    public Object GetCertInfo(String path) {
        if (path.isEmpty()) {
            return null;
        }

        KSCertificate certificate = CertificateHelper.getUserCertificate(_ctx, path);
        if (certificate == null) {
            return null;
        }

        String name;
        String temp;

        // name is the subject part before the first '('
        String[] parts = certificate.getSubjectName().split("\\(");

        // split keeps a leading empty piece when the subject starts with '(', so in that case, and
        // for an empty subject, the whole subject is used instead.
        if (parts.length > 0 && !parts[0].isEmpty()) {
            temp = parts[0];
        } else {
            temp = certificate.getSubjectName();
        }

        // strip everything from the first '-' on
        int index = temp.indexOf("-");
        // Only a '-' after the first character is cut. For example, subject "abc-001(x)" splits to
        // "abc-001", '-' sits at index 3, and the name becomes "abc". A leading '-' at index 0 is
        // left in place.
        if (index > 0) {
            temp = temp.substring(0, index);
        }

        name = temp;

        HashMap<String, Object> output = new HashMap<>();

        output.put("name", name);
        output.put("policy", certificate.getPolicy());
        output.put("issuer", certificate.getIssuerName());
        output.put("expiretime", certificate.getExpiredTime());
        // Boolean and integer values are turned into strings, so every value in the map is a
        // string as returned by the certificate accessors. "isexpired" is "1" or "0".
        output.put("isexpired", certificate.isExpired() ? "1" : "0");
        output.put("torenewaldate", Integer.toString(certificate.isExpiredTime()));
        output.put("notbefore", certificate.getNotBefore());
        output.put("notafter", certificate.getNotAfter());
        // Holds the same value as "expiretime", so either key can be read.
        output.put("expiretime2", certificate.getExpiredTime());
        output.put("issuerdn", certificate.getIssuerDn());
        output.put("path", certificate.getPath());

        return output;
    }

    /**
     * Picks the device identifier source by credential type, compared without regard to case. Any
     * unknown type, a failed PIN API initialization or a failed cloud-manager init yields an empty
     * string.
     */
    public String GetDeviceUid(String sCertName) {
        if ("FIDO".equalsIgnoreCase(sCertName)) {
            // FIDO 인증 시 생성된 Device ID를 넘겨준다.
            return AppConfig.getString("login.fido.deviceid", "");
        } else if ("PIN".equalsIgnoreCase(sCertName)) {
            // The auth client must be initialized with the main activity and connection media code
            // before getUserKey is asked for the key.
            AuthClientApi authClientApi = AuthLibraryFactory.getInstance(1);

            // 1. API 초기화
            if (!authClientApi.initialize(AppUtil2.getMainActivity(), SystemUtil.getConnMediaCode(), "1000", "0001"))
                return "";

            return authClientApi.getUserKey();
        } else if ("NHAUTH".equalsIgnoreCase(sCertName)) {
            // NHAUTH 인 경우 SystemUtil에 선언된 정보를 사용한다.
            return SystemUtil.getDeviceId();
        } else if ("CERT".equalsIgnoreCase(sCertName)) {
            // 공동인증서 정보인 경우 디바이스 정보를 사용한다.
            if (CloudCertManager.init(AppUtil2.getMainActivity())) {
                CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
                return CloudCertManager.getCurrentDeviceId();
            }
        } else if ("FINCERT".equalsIgnoreCase(sCertName)) {
            return SystemUtil.getDeviceId();
        }

        return "";
    }

    public boolean IsFidoAvailable() {
        // Returns true for any check result that is zero or positive except 1. For example, 0 and
        // 2 give true, while 1 and -1 give false.
        int error_code = FidoHelper.checkFingerPrint(_ctx);
        return error_code != 1 && error_code >= 0;
    }

    // 공동인증서 서명
    public Object reqMyDataSign(String dn, String tran, boolean isUCPID) {
        HashMap<String, Object> result = new HashMap<String, Object>();

        ArrayList<String> aDn = AppUtil2.split(dn, "^SEPARATOR^");

        // Any input that does not split into at least two pieces is rejected before any lookup,
        // including a DN sent without a password.
        if (aDn.size() < 2) {
            result.put("success", "N");
            result.put("message", "[9999]공동인증 DN값 오류, 또는 공동인증 비밀번호가 입력되지 않았습니다.");
            return result;
        }

        // DN과 비밀번호가 ^SEPARATOR^ 로 함께 들어오므로 분리해서 사용함
        dn = aDn.get(0);
        String passwd = aDn.get(1);
        
        // An empty DN piece falls back to the DN of the current login certificate. For example,
        // "^SEPARATOR^pw" signs with the session DN and password "pw".
        if (dn == null || TextUtils.isEmpty(dn)) {
            dn = SessionInfo2.getCertDN();
        }

        if (dn == null || dn.isEmpty() || passwd == null || passwd.isEmpty() || tran == null || tran.isEmpty()) {
            result.put("success", "N");
            result.put("message", "[9999]공동인증 DN값 오류이거나 공동인증 비밀번호 또는 원문이 입력되지 않았습니다.");
            return result;
        }

        KSCertificate ksCert = CertificateHelper.getUserCertificate(_ctx, dn);
        if (ksCert == null) {
            result.put("success", "N");
            result.put("message", "[9999]인증서를 찾을수 없습니다.");
            return result;
        }

        try {
            // The password is wrapped in SecureData before being handed to the signing call.
            SecureData pwdSecureData = new SecureData(passwd.getBytes());
            byte[] signed = null;
            if (isUCPID) {
                // In UCPID mode tran must be a full signing-request JSON, and a missing required
                // key ends in the JSONException handler.
                JSONObject userInfoJson = new JSONObject(tran);
                SignRequest sr = new SignRequest(userInfoJson);

                // The nonce is expected as URL-safe Base64 and is decoded to raw bytes, while the
                // agreement text and ISP URL info are passed as their string bytes.
                byte[] ucpidInfo = KSMyData.UCPIDRequestInfo(sr.realName, sr.gender, sr.nationalInfo, sr.birthDate, sr.ci, Base64.decode(sr.ucpidNonce, Base64.URL_SAFE), sr.userAgreement.getBytes(), sr.ispUrlInfo.getBytes());
                // Both branches produce a CMS signature with signing time over different content:
                // the built UCPID request info here, and the raw tran bytes in the other branch.
                signed = KSSign.cmsSignWithSigningTime(ksCert, ucpidInfo, pwdSecureData, "".getBytes());
            } else {
                signed = KSSign.cmsSignWithSigningTime(ksCert, tran.getBytes(), pwdSecureData, "".getBytes());
            }

            // NO_WRAP keeps the encoded signature on a single line, so "length" counts only Base64
            // characters.
            final byte[] encoded = Base64.encode(signed, Base64.URL_SAFE | Base64.NO_WRAP);
            final String signedString = new String(encoded);

            result.put("success", "Y");
            result.put("message", "[0000] 인증서 데이터 추출 성공!");
            result.put("result", signedString);
            result.put("length", String.valueOf(signedString.length()));

            return result;
        } catch (JSONException | KSException e) {
            AppLogger.w(LOG_TAG, "=== reqMyDataSign Exception [" + e.getMessage() + "]");
            result.put("success", "N");
            result.put("message", "[9999]" + e.getMessage());
        }

        return result;
    }

    // 클라우드 공동인증서 서명 : 서명 데이터를 JSON 문자열로 받음
    public void reqMyDataSignCloud(String dn, String passwd, String json, boolean isUCPID, int callbackId) {

        if (CloudCertManager.init(AppUtil2.getMainActivity())) {
        	CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());

            JSONObject jsonOutput = new JSONObject();
            try {
                Vector<byte[]> vectorData = null;
                SignRequest sr;
                JSONObject jsonObject;
                byte[] ucpidInfo;

                // An empty or null json leaves vectorData null, and the null is passed on to the
                // cloud signing call as is.
                if (!TextUtils.isEmpty(json)) {
                	jsonObject = new JSONObject(json);
                    // The request is parsed even when isUCPID is false, so a non-UCPID json still
                    // needs every required SignRequest key or it fails with ERROR_CODE 9999.
                    sr = new SignRequest(jsonObject);
                	if (isUCPID) {
                        ucpidInfo = KSMyData.UCPIDRequestInfo(sr.realName, sr.gender, sr.nationalInfo, sr.birthDate, sr.ci, Base64.decode(sr.ucpidNonce, Base64.URL_SAFE), sr.userAgreement.getBytes(), sr.ispUrlInfo.getBytes());

                        vectorData = new Vector<byte[]>();
                        // The UCPID request info is always the first element, and the consent
                        // text, when present, is the second.
                        vectorData.add(ucpidInfo);

                        if (sr.consentInfo != null ) {
                        	vectorData.add(sr.consentInfo.getBytes());
                        }
                	} else {
                        vectorData = new Vector<byte[]>();
                        // Outside UCPID mode the original JSON text is signed as a single element,
                        // not the parsed fields.
                        vectorData.add(json.getBytes());
                	}
                }
                
        		CloudCertManager.reqMyDataSignCloud(dn, passwd, vectorData, callbackId);
            } catch (JSONException e) {
                // addResult returns the updated object, so each result is reassigned to jsonOutput
                // to keep all three keys.
                jsonOutput = CloudCertManager.addResult(jsonOutput, "ERROR_CODE", "9999");
                jsonOutput = CloudCertManager.addResult(jsonOutput, "ERROR", e.getMessage());
                jsonOutput = CloudCertManager.addResult(jsonOutput, "RESULT", "FAILED");

                CloudCertManager.sendResultUiThread(jsonOutput);
            } catch (RuntimeException e) {
                jsonOutput = CloudCertManager.addResult(jsonOutput, "ERROR_CODE", "9999");
                jsonOutput = CloudCertManager.addResult(jsonOutput, "ERROR", e.getMessage());
                jsonOutput = CloudCertManager.addResult(jsonOutput, "RESULT", "FAILED");

                CloudCertManager.sendResultUiThread(jsonOutput);
            } catch (Exception e) {
                jsonOutput = CloudCertManager.addResult(jsonOutput, "ERROR_CODE", "9999");
                jsonOutput = CloudCertManager.addResult(jsonOutput, "ERROR", e.getMessage());
                jsonOutput = CloudCertManager.addResult(jsonOutput, "RESULT", "FAILED");

                CloudCertManager.sendResultUiThread(jsonOutput);
            }
        }
    }

    // 사설 앱 실행
    public void launchIndividualCert(String urlScheme, boolean delegate, String intent) {
        if (delegate) {
            Intent launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme));
            try {
                _ctx.startActivity(launchIntent);
            } catch (ActivityNotFoundException e) {
                try {
                    // The second attempt reads the same string as an intent: URI, adds the
                    // browsable category and clears any explicit component and selector before
                    // launching it in a new task.
                    launchIntent = Intent.parseUri(urlScheme, Intent.URI_INTENT_SCHEME);
                    launchIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                    launchIntent.setComponent(null);
                    launchIntent.setSelector(null);
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    _ctx.startActivity(launchIntent);
                } catch (URISyntaxException | ActivityNotFoundException e1) {
                    showLaunchIndividualCertAlert(intent);
                } catch (Exception e1) {
                    showLaunchIndividualCertAlert(intent);
                }
            }
        } else {
            FormManager.getCurrentScriptForm().sendMessageToMain("OPEN_URL", urlScheme, "");
        }
    }

    /**
     * Shows a dialog saying the private authentication app is not installed, or does nothing when
     * no context is set. With an empty link there is one confirm button that only dismisses. With
     * a link, "예" opens it through ACTION_VIEW and "아니요" just dismisses.
     */
    private void showLaunchIndividualCertAlert(String urlScheme) {
        if (_ctx != null) {
        	// The dialog text, the button set and what the positive button does are all chosen
        	// from this one flag.
        	boolean finalCanLoadScheme = !TextUtils.isEmpty(urlScheme);
            MessageDialog messageDialog = new MessageDialog(_ctx);
            messageDialog.setTitle("사설 앱 인증");
            messageDialog.setMessageGravity(Gravity.LEFT);

            if (!finalCanLoadScheme) {
                messageDialog.setMessage("사설인증 앱이 설치되어 있지 않습니다. \n설치 후 다시 시도해주세요.");
            } else {
                messageDialog.setMessage("사설인증 앱이 설치되어 있지 않습니다. \n앱을 설치하시겠습니까?");
            }

            messageDialog.setPositiveButton(!finalCanLoadScheme ? "확인" : "예", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (finalCanLoadScheme) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlScheme));
                        if (_ctx != null) {
                            _ctx.startActivity(intent);
                        }
                    }

                    if (dialogInterface != null) dialogInterface.dismiss();
                }
            });

            if (finalCanLoadScheme) {
                messageDialog.setNegativeButton("아니요", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (dialogInterface != null) dialogInterface.dismiss();
                    }
                });
            }
            messageDialog.show();
        }
    }

    // 계정 생성
	public void AcquireUserInfo(boolean bCheckNumber, String id, String name, String mobile, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
	    	CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.acquireUserInfo(bCheckNumber, id, name, mobile, callbackId);
		}
	}

	// 이용약관 동의
	public void AcknowledgeConditionsOfUse(String signData, String phoneNumber, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
	    	CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
	    	CloudCertManager.acknowledgeConditionsOfUse(signData, phoneNumber, callbackId);
	    }
	}

	// 개인정보 처리방침 동의
	public void AcceptTermsAndPolicy(String signData, String phoneNumber, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
	    	CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
	    	CloudCertManager.acceptTermsAndPolicy(signData, phoneNumber, callbackId);
	    }
	}

	// SMS 발송
	public boolean SendTransactionSMS(String callbackPhone, String phoneNumber) {
		// Returns false without sending when the cloud manager cannot be initialized, and
		// otherwise returns the manager's own result.
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
	    	CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			return CloudCertManager.sendPhoneNumberProofTransactionSMS(callbackPhone, phoneNumber);
		}
		return false;
	}

	// 응답시간 만료
	public void FallbackTransaction(int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
	    	CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.fallbackPhoneNumberProofTransaction(callbackId);
		}
	}

	// SMS 발송 보내기
	public boolean CommitTransaction() {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
	    	CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			return CloudCertManager.commitPhoneNumberProofTransaction();
		}
		return false;
	}

	// 응답대기
	public boolean ResumeTransaction() {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
	    	CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			return CloudCertManager.resumePhoneNumberProofTransaction();
		}
		return false;
	}

	// 거래 상태 가져오기
	public void GetTransactionStatus(int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
	    	CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
	    	CloudCertManager.getPhoneNumberProofTransactionStatus(callbackId);
	    }
	}

	// 간편인증 가입 확인
	public void CheckConnect(int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.checkConnect(callbackId);
		}
	}

	// 간편인증 탈퇴
	public void Disconnect(int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.disconnect(callbackId);
		}
	}

	// 간편인증 계정 삭제
	public void DeleteAccount(int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.deleteAccount(callbackId);
		}
	}

	// 간편인증 비밀번호 체크
	public void IsValidPinNumber(String bioId, String uid, int callbackId) {
		 // An empty or null uid skips the check entirely, so no call reaches the manager for that
		 // callbackId.
		 if (!TextUtils.isEmpty(uid)) {
			 if (CloudCertManager.init(AppUtil2.getMainActivity())) {
					CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
					CloudCertManager.isValidPinNumber(bioId, uid, callbackId);
			 }
		 }
	}

	// 간편인증 비밀번호 변경
	public void ChangePinNumber(String bioId, String oldPinNumber, String newPinNumber, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.changePinNumber(bioId, oldPinNumber, newPinNumber, callbackId);
		}
	}

	// 간편인증 비밀번호 검증
	public void SelfUserVerify(String bioId, String orgCode, String pinNumber, int callbackId) {
		// An empty or null PIN skips verification without any call to the manager.
		if (!TextUtils.isEmpty(pinNumber)) {
			if (CloudCertManager.init(AppUtil2.getMainActivity())) {
				CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
				CloudCertManager.selfUserVerify(bioId, orgCode, pinNumber, callbackId);
			}
		}
	}

	// 간편인증 자동연결 정보 가져오기
	public void GetAutoConnectInfo(int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.getAutoConnectInfo(callbackId);
		}
	}

	// 간편인증 인증방식 가져오기
	public void GetBio(String bioId, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.getBio(bioId, callbackId);
		}
	}

	// 간편인증 인증방식 추가하기
	public void AddBio(String bioId, String orgCode, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.addBio(bioId, orgCode, callbackId);
		}
	}

	// 간편인증 인증방식 제거하기
	public void RemoveBio(String bioId, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.removeBio(bioId, callbackId);
		}
	}

	// 간편인증 PIN 번호 잠금 해제
	public void  UnlockPinNumber(String bioId, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.unlockPinNumber(bioId, callbackId);
		}
	}

	// 간편인증 접속 이력 가져오기
	public void GetConnectHistory(int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.getConnectHistory(callbackId);
		}
	}

	// 간편인증 히스토리 가져오기
	public void GetUserHistory(int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.getUserHistory(callbackId);
		}
	}

	// 간편인증 삭제
	public void DeleteAutoConnect(String orgCode, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.deleteAutoConnect(orgCode, callbackId);
		}
	}

	// 인증서 가져오기
	public void GetCertificate(int policyType, String bioId, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.getCertificate(policyType, bioId, callbackId);
		}
	}

	// 인증서 목록 조회
	public void GetCertList(int listType, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			switch (listType) {
				case 1:
					CloudCertManager.getUserCertificateListCloud(callbackId);
					break;
				case 2:
					CloudCertManager.getUserCertificateListAll(callbackId);
					break;
				default:
					CloudCertManager.getUserCertificateListLocal(callbackId);
			}
		}
	}

	// 인증서 발급
	public void IssueCertificate(String orgCode, String bioId, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.issueCertificate(orgCode, bioId, callbackId);
		}
	}

	// 인증서 갱신
	public void UpdateCertificate(int renewalType, String orgCode, String bioId, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.updateCertificate(renewalType, orgCode, bioId, callbackId);
		}
	}

	// 인증서 저장
	public void SaveCertificate(int certificateSaveType, String bioId, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.saveCertificate(certificateSaveType, bioId, callbackId);
		}
	}

	// 인증서 삭제
	public void DeleteCertificate(String bioId, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.deleteCertificate(bioId, callbackId);
		}
	}

	// 인증서 가져오기
	public void ImportCertificate(String plainText, String passWord, String verifyPassWord, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.importCertificate(plainText, passWord, verifyPassWord, callbackId);
		}
	}

	// 인증서 내보내기
	public void ExportCertificate(String plainText, String passWord, String verifyPassWord, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.exportCertificate(plainText, passWord, verifyPassWord, callbackId);
		}
	}

	// 인증서 히스토리 가져오기
	public void GetCertificateHistory(String orgCode, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
			CloudCertManager.getCertificateHistory(orgCode, callbackId);
		}
	}

	// 결제 시작
	public void StartBillingProcess(String signData, String callbackPhone, String phoneNumber, int callbackId) {
		if (CloudCertManager.init(AppUtil2.getMainActivity())) {
			CloudCertManager.setFormManager(FormManager.getCurrentScriptForm());
	    	CloudCertManager.startBillingProcess(signData, callbackPhone, phoneNumber, callbackId);
	    }
	}

	// FinCert

	// Fincert 연결 시 Webview setting
	public void InitFinCertWebViewSetting(String finCertOptions, String finCertCustomModal) {
		FinCertManager.setFormManager(FormManager.getCurrentScriptForm());
		FinCertManager.initFinCertWebViewSetting(finCertOptions, finCertCustomModal);
	}

	// Fincert 에 대한 스크립트 실행
	public void FinCertLoadSdk(String pThis, String param, int callbackId) {
		FinCertManager.setFormManager(FormManager.getCurrentScriptForm());
		// Each fixed FinCert method names the script function to run ("loadSdk" here), passing the
		// caller's object, parameter and callbackId through unchanged.
		FinCertManager.runJavascript(pThis,"loadSdk",param, callbackId);
	}

	public void FinCertInitSdk(String pThis, String param, int callbackId) {
		FinCertManager.setFormManager(FormManager.getCurrentScriptForm());
		FinCertManager.runJavascript(pThis,"initSdk", param, callbackId);
	}

	public void FinCertSign(String pThis, String param, int callbackId) {
		FinCertManager.setFormManager(FormManager.getCurrentScriptForm());
		FinCertManager.runJavascript(pThis,"sign", param, callbackId);
	}

	public void FinCertIssue(String pThis, String param, int callbackId) {
		FinCertManager.setFormManager(FormManager.getCurrentScriptForm());
		FinCertManager.runJavascript(pThis,"issue", param, callbackId);
	}

	public void FinCertManage(String pThis, String param, int callbackId) {
		FinCertManager.setFormManager(FormManager.getCurrentScriptForm());
		FinCertManager.runJavascript(pThis,"manage", param, callbackId);
	}

	public void FinCertRenew(String pThis, String param, int callbackId) {
		FinCertManager.setFormManager(FormManager.getCurrentScriptForm());
		FinCertManager.runJavascript(pThis,"renew", param, callbackId);
	}

	/**
	 * The general form of the wrappers above: the script function name comes from the caller
	 * instead of being fixed.
	 */
	public void FinCertRunJavascript(String pThis, String functionName, String param, int callbackId) {
		FinCertManager.setFormManager(FormManager.getCurrentScriptForm());
		FinCertManager.runJavascript(pThis,functionName, param, callbackId);
	}

	/**
	 * Gives the script the package id stored in SystemUtil as the FinCert bundle identifier.
	 */
	public String FinCertGetBundleId() {
		return SystemUtil.ms_strPackageId;
	}
}
