package com.dalronia.cloud;
import android.os.Build;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSNative;
import com.selvetra.ks.KSPkcs8Util;
import com.norsania.mi.ocr.KoscomHashCallback;
import com.norsania.mi.ocr.SelfVerifyCallback;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.Client;
import com.seltavel.cloud.CloudAPIException;
import com.seltavel.cloud.IncorrectPasscodeException;
import com.seltavel.cloud.InvalidCertificateException;
import com.seltavel.cloud.NotCachedCertificateException;
import com.seltavel.cloud.UseAcceptanceCertException;
import com.seltavel.cloud.models.AquireAcceptanceUserInfo;
import com.seltavel.cloud.models.CertificateInfo;
import com.seltavel.cloud.models.ExportedCertificate;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Keeps the certificate list known to the cloud client, and routes signing, verification, renewal
 * and revocation for those certificates. Results are delivered through callbacks, mostly on the UI
 * thread.
 */
public class KSCertificateManagerExt {
	KSCmpExt cmp = null;
	public final Client client = new Client();

	ProtectedData templateIssueParam = null;
	public List<KSCertificateExt> certs = new ArrayList<>();
	
	SecureDataImpl secureData = new SecureDataImpl();

	/**
	 * Callbacks the host app provides for code entry, status display and billing.
	 */
	public interface Delegate {
		void requireCode(CodeType codeType, Consumer<ProtectedData> completion, Runnable onCancel);
		void showStatus(Status status, String waitCode, Runnable onSuccess, Runnable onError);
        void doBill(BillInfo billInfo, Runnable onSuccess, Runnable onError, boolean yettieBilling);
    }

	private Delegate delegateRef = null;

    public boolean saveCertLocal(ProtectedData data) {
		return false;
    }

	public void unlockCertificate(String id, Runnable onSuccess, Consumer<Exception> onError) {
		// Every operation on cloud certificates is refused with -4004 below API 23 (M).
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			KSCertificateManagerExt.runOnUiThread(() -> onError.accept(new KSException(-4004)));
			return;
		}

		KSCertificateExt mCert = null;

		// The whole list is scanned, so if ids repeat, the last matching entry wins. Entries with
		// a null id are skipped.
		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				mCert = cert;
			}
		}

		if (mCert == null) {
			KSCertificateManagerExt.runOnUiThread(() -> onError.accept(new KSException(-4002)));
			return;
		}else if (mCert.isAcceptance()) {
			onError.accept(new UseAcceptanceCertException());
		}else{
			client.unlockCertificate(new String[]{id}, onSuccess, onError);
		}
	}

	@Deprecated
	public void update(final String id, ProtectedData pin, boolean bioEnable, Consumer<Hashtable<String, Object>> onCompletion) {
		final Hashtable<String, Object> map = new Hashtable<>();

		KSCertificateExt mCert = null;

		boolean isCloudCert = false;
		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				isCloudCert = true;
				mCert = cert;
			}
		}

		if (!isCloudCert) {
			map.put("CODE", "NL709");
			map.put("MESSAGE", "not cloud cert");
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			return;
		}else if (mCert != null && mCert.isAcceptance()) {
			map.put("CODE", "CC317");
			map.put("MESSAGE", "수임 인증서는 사용할 수 없습니다.");
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			return;
		}

		// A fresh 16-byte random salt is made on every call. It is stored together with the pin
		// only when biometrics are first enabled for this id.
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);

		final byte[] pinBuf;

		try {
			pinBuf = pin.getData();
		}catch (KSException e) {
			map.put("CODE", "NL710");
			map.put("MESSAGE", "decrypt pin (secure data)");
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			return;
		}

		Consumer<Exception> onError = (e) -> {
			pin.clear();
			if (e instanceof IncorrectPasscodeException) {
				map.put("CODE", "NL711");
				map.put("MESSAGE", "invalid pin");
			}else if(e instanceof CloudAPIException) {
				CloudAPIException ex = (CloudAPIException) e;
				// Cloud error 5180 is reported as NL715 "pin is locked". Every other cloud code is
				// reported as NL716, with the code included in the message.
				if (ex.getCode() != 5180) {
					map.put("CODE", "NL716");
					map.put("MESSAGE", "cloud error[" + ex.getCode() + "]");
				}else{
					map.put("CODE", "NL715");
					map.put("MESSAGE", "pin is locked");
				}
			}else {
				map.put("CODE", "NL717");
				map.put("MESSAGE", "exception [" + e.getClass().getName() + "]");
			}
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
		};

		BiConsumer<ExportedCertificate[], Boolean> onCert = (certs, isAcceptance) -> {
			Runnable onStored = () -> {
				pin.clear();

				map.put("CODE", "CMP201");
				map.put("MESSAGE", "인증서 갱신이 성공하였습니다.");
				KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			};

			Consumer<Exception> onError2 = (e) -> {
				pin.clear();

				map.put("CODE", "NL714");
				map.put("MESSAGE", "import cloud cert fail");
				KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			};

			new Thread(new Runnable() {
				@Override
				public void run() {
					// Existing biometric data for this id is never overwritten. The store runs on
					// a worker thread, and the result is posted back to the UI thread.
					if (bioEnable && !BioSharedPreferences.getInstance().hasBio(id)) {
						BioSharedPreferences.getInstance().setBio(id, salt, pinBuf);
					}
					KSCertificateManagerExt.runOnUiThread(onStored);
				}
			}).start();
		};


		client.getCertificate(new String[]{id}, pinBuf, secureData, onCert, onError);
	}

	/**
	 * isprd chooses one of two hosts. Port and the remaining numeric argument are passed through
	 * unchanged.
	 */
	public void updateCloud(String id, ProtectedData pin, int saveOption, boolean isprd, Consumer<Hashtable<String, Object>> onCompletion) {
		updateCloud(id, pin, (isprd)?"203.0.113.10":"203.0.113.20", 4099, 300, saveOption, onCompletion);
	}

	public void updateLocal(byte[] der, byte[] key, ProtectedData pin, int saveOption, boolean isprd, Consumer<Hashtable<String, Object>> onCompletion) {
		updateLocal(der, key, pin, (isprd)?"203.0.113.10":"203.0.113.20", 4099, 300, saveOption, onCompletion);
	}

	public KSCertificateManagerExt setClientDelegate(Client.Delegate delegate) {
		client.setDelegate(delegate);
		return this;
	}

	public KSCertificateManagerExt setCMPDelegate(Delegate delegate) {
		delegateRef = delegate;
		return this;
	}

	/**
	 * Signs msg synchronously with the locally cached cloud certificate. Fails with -4005 if the
	 * certificate is not cached, and with -1001 if the private key cannot be decrypted.
	 */
	public byte[] koscomCMSSignCache(final String id, byte[] msg, ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			pin.clear();
			throw new KSException(-4004);
		}

		boolean isCloudCert = false;
		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				isCloudCert = true;
			}
		}

		if (!isCloudCert) {
			pin.clear();
			throw new KSException(-4002);
		}

		final byte[] pinBuf = pin.getData();

		ExportedCertificate[] ecs;
		try {
			ecs = client.getCachedCertificate(new String[]{id}, pinBuf, secureData);
		}catch (NotCachedCertificateException e) {
			pin.clear();
			throw new KSException(-4005);
		}

		// The pin is cleared once the cached certificate has been fetched. The key is decrypted
		// from secureData, not from the pin.
		pin.clear();
		byte[] tpriKey = decryptPriKey(secureData.getData(ecs[0].getKey()), secureData.getData(ecs[0].getSecret()));

		if (tpriKey == null) {
			throw new KSException(-1001);
		}

		// The output buffer is the message length plus 4096 bytes of room for the signed
		// structure. For example, a 100-byte message gets a 4196-byte buffer, and only the first
		// kcmplen bytes are returned.
		byte[] kcmp = new byte[msg.length + 1024*4];
		int kcmplen = KSNative.getInstance().KoscomSign(kcmp, msg, ecs[0].getCertificate(), tpriKey);
		// A negative length from the native signer means failure; nothing from the buffer is used
		// then.
		if( kcmplen < 0) {
			throw new KSException(-1101);
		}
		byte[] re = new byte[kcmplen];
		System.arraycopy(kcmp, 0, re, 0, kcmplen);
		return re;
	}

	/**
	 * Tries the cached signature first. On failure it reloads the cloud list once and signs
	 * through the cloud, unless recall is set.
	 */
	public void koscomCMSSignExt(final String id, byte[] msg, ProtectedData pin, boolean recall, BiConsumer<byte[], Integer> completion, Consumer<Exception> failure) {
		byte[] kcmp = null;
        try {
			kcmp = koscomCMSSignCache(id, msg, pin);
			if (kcmp != null) {
				pin.clear();
				completion.accept(kcmp, 0);
			}else {
				pin.clear();
				failure.accept(new KSException(-1101));
			}
		}catch (KSException|IncorrectPasscodeException e) {
        	// If this call is already a retry, the error is passed on instead of reloading the
        	// list, so the reload happens at most once.
        	if (recall) {
        		pin.clear();
        		KSCertificateManagerExt.runOnUiThread(() -> failure.accept(e));
			}else{
				// The first failure clears the local certificate list and reloads it from the
				// cloud before retrying. The retry reports success with 1 as the second completion
				// argument, so the caller can tell it apart from a direct cache hit (0).
				certs.clear();
				// 클라우드 인증서 정보 호출
				KSCertificateManagerExt m = this;
				// The list is rebuilt only inside this callback, so certs stays empty until the
				// cloud answers.
				client.getCertificateListInfo((infos, isAcceptance) -> {
					for (CertificateInfo info : infos) {
						m.certs.add(new KSCertificateExt(info, isAcceptance, BioSharedPreferences.getInstance().hasBio(info.getId())));
					}

					// The retry goes through the non-cached signing path with the same pin, so the
					// pin must not be cleared on this branch.
					m.koscomCMSSign(id, msg, pin, (retval) -> {
						KSCertificateManagerExt.runOnUiThread(() -> completion.accept(retval, 1));
					}, failure);
				}, failure);
			}
		}catch (InvalidCertificateException e) {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(e));
		}

	}

	/**
	 * Asynchronous signing using a precomputed hash. The pin is released through the callback or
	 * the error handler.
	 */
	public void koscomCMSSignHash(final String id, byte[] msg, byte[] hash, ProtectedData pin, Consumer<byte[]> completion, Consumer<Exception> failure) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(new KSException(-4004)));
			return;
		}

		boolean isCloudCert = false;

		KSCertificateExt mCert = null;

		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				isCloudCert = true;
				mCert = cert;
			}
		}

		// isCloudCert and mCert are always set together, so getting past this check means mCert is
		// non-null for the isAcceptance read below.
		if (!isCloudCert && mCert == null) {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(new KSException(-4002)));
			return;
		}

		final byte[] pinBuf;

		try {
			pinBuf = pin.getData();
		}catch (KSException e) {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(e));
			return;
		}

		// Acceptance certificates are fetched through getAcceptanceCert, and all others through
		// getCertificate.
		boolean isAcceptance = mCert.isAcceptance();

		BiConsumer<ExportedCertificate[], Boolean> onCert = new KoscomHashCallback(this, pin, failure, msg, hash, completion, isAcceptance, id);

		Consumer<Exception> onError = (e) -> {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(e));
		};

		if (!isAcceptance) {
			client.getCertificate(new String[]{id}, pinBuf, secureData, onCert, onError);
		}else{
			client.getAcceptanceCert(new String[]{id}, pinBuf, secureData, onCert, onError);
		}

	}

	/**
	 * Same as koscomCMSSignCache, but it signs the supplied hash together with msg.
	 */
	public byte[] koscomCMSSignHashCache(final String id, byte[] msg, byte[] hash, ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			pin.clear();
			throw new KSException(-4004);
		}

		boolean isCloudCert = false;
		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				isCloudCert = true;
			}
		}

		if (!isCloudCert) {
			pin.clear();
			throw new KSException(-4002);
		}

		final byte[] pinBuf = pin.getData();

		ExportedCertificate[] ecs;
		try {
			ecs = client.getCachedCertificate(new String[]{id}, pinBuf, secureData);
		}catch (NotCachedCertificateException e) {
			pin.clear();
			throw new KSException(-4005);
		}

		pin.clear();
		byte[] tpriKey = decryptPriKey(secureData.getData(ecs[0].getKey()), secureData.getData(ecs[0].getSecret()));

		if (tpriKey == null) {
			throw new KSException(-1001);
		}

		byte[] kcmp = new byte[msg.length + 1024*4];
		int kcmplen = KSNative.getInstance().KoscomSignHash(kcmp, msg, hash, ecs[0].getCertificate(), tpriKey);

		if( kcmplen < 0) {
			throw new KSException(-1101);
		}

		byte[] re = new byte[kcmplen];
		System.arraycopy(kcmp, 0, re, 0, kcmplen);
		return re;
	}

	public void reqDelegationCert(String[] urn, byte[] certPolicy, AquireAcceptanceUserInfo userInfo, Runnable onComplete, Consumer<Exception> onError) {
		client.reqDelegationCert(urn, certPolicy, secureData, userInfo, onComplete, onError);
	}

    public void saveCloud(ProtectedData pin, Runnable completion, Consumer<Exception> failure) {
        saveCloud(templateIssueParam, pin, completion, failure);
    }

    /**
     * Requires initialized cmp and an issued cert/key pair. The cmp == null path leaves the pin
     * uncleared.
     */
    private void saveCloud(ProtectedData policy, ProtectedData pin, Runnable completion, Consumer<Exception> failure) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(new KSException(-4004)));
			return;
		}else if (cmp == null) {
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(new KSException("Client 객체를 먼저 초기화 후 다시 시도해주세요.")));
			return;
		}else if (cmp.cert == null || cmp.key == null) {
			pin.clear();
			failure.accept(new KSException("인증서 발급을 먼저 진행해주세요."));
			return;
		}

		Runnable onComplete = () -> {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(completion);
		};

		Consumer<Exception> onFailure = (e) -> {
			pin.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(e));
		};

		// The issued cert and key are copied, so the import works on its own arrays rather than on
		// the fields held by cmp.
		byte[] cloudCert = new byte[cmp.cert.length];
        System.arraycopy(cmp.cert, 0, cloudCert, 0, cmp.cert.length);

        byte[] cloudKey = new byte[cmp.key.length];
        System.arraycopy(cmp.key, 0, cloudKey, 0, cmp.key.length);

        byte[] cloudMcrt = null;
        byte[] cloudMKey = null;

        // The second cert/key pair is passed on only when both parts exist; otherwise both are
        // passed as null.
        if (cmp.kmcert != null && cmp.kmkey != null) {
            cloudMcrt = new byte[cmp.kmcert.length];
            System.arraycopy(cmp.kmcert, 0, cloudMcrt, 0, cmp.kmcert.length);

            cloudMKey = new byte[cmp.kmkey.length];
            System.arraycopy(cmp.kmkey, 0, cloudMKey, 0, cmp.kmkey.length);
        }

        importCertificate(cloudCert, cloudKey, cloudMcrt, cloudMKey, policy, pin, onComplete, onFailure);
    }

	/**
	 * Verifies msg against the user's certificate fetched from the cloud. Both pin and msg are
	 * cleared on every exit.
	 */
	public void selfUserVerify(String id, ProtectedData msg, ProtectedData pin, Runnable completion, Consumer<Exception> failure) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			pin.clear();
			msg.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(new KSException(-4004)));
			return;
		}

		boolean isCloudCert = false;

		KSCertificateExt mCert = null;

		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				isCloudCert = true;
				mCert = cert;
			}
		}

		if (!isCloudCert && mCert == null) {
			pin.clear();
			msg.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(new KSException(-4002)));
			return;
		}

		final byte[] pinBuf;
		final byte[] msgBuf;

		try {

			pinBuf = pin.getData();
			msgBuf = msg.getData();
		}catch (KSException e) {
			pin.clear();
			msg.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(e));
			return;
		}

		// msgBuf is copied before the callback takes it, so the callback keeps its own bytes even
		// after msg is cleared.
		final byte[] msgBuf2 = msgBuf.clone();

		boolean isAcceptance = mCert.isAcceptance();

		BiConsumer<ExportedCertificate[], Boolean> onCert = new SelfVerifyCallback(this, pin, msg, msgBuf2, completion, isAcceptance, id, failure);

		Consumer<Exception> onError = (e) -> {
			pin.clear();
			msg.clear();
			KSCertificateManagerExt.runOnUiThread(() -> failure.accept(e));
		};

		if (!isAcceptance) {
			client.getCertificate(new String[]{id}, pinBuf, secureData, onCert, onError);
		}else{
			client.getAcceptanceCert(new String[]{id}, pinBuf, secureData, onCert, onError);
		}
	}

    /**
     * Cached variant of selfUserVerify. It returns the verifier's result code unchanged.
     */
    public int selfUserVerifyCache(String id, ProtectedData msg, ProtectedData pin) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			pin.clear();
			msg.clear();
			throw new KSException(-4004);
		}

		boolean isCloudCert = false;
		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				isCloudCert = true;
			}
		}

		if (!isCloudCert) {
			pin.clear();
			msg.clear();
			throw new KSException(-4002);
		}

		final byte[] pinBuf = pin.getData();
		final byte[] msgBuf = msg.getData();

		ExportedCertificate[] ecs;
		try {
			ecs = client.getCachedCertificate(new String[]{id}, pinBuf, secureData);
		}catch (NotCachedCertificateException e) {
			pin.clear();
			msg.clear();
			throw new KSException(-4005);
		}

		int ret = new KSPkcs8Util().selfUserByteVerify(ecs[0].getCertificate(), secureData.getData(ecs[0].getKey()), msgBuf, secureData.getData(ecs[0].getSecret()));
		pin.clear();
		msg.clear();

		return ret;
    }
	
	/**
	 * Acceptance certificates are rejected with CC317. All outcomes are reported as CODE/MESSAGE
	 * maps on the UI thread.
	 */
	public void revoke(String id, ProtectedData pin, boolean isprd, Consumer<Hashtable<String, Object>> onCompletion) {
		final Hashtable<String, Object> map = new Hashtable<>();

		if (cmp == null) {
			map.put("CODE", "CC319");
			map.put("MESSAGE", "Client 객체를 먼저 초기화 후 다시 시도해주세요.");
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			return;
		}

		KSCertificateExt mCert = null;

		boolean isCloudCert = false;
		for (KSCertificateExt cert : certs) {
			if (cert.getId() == null) {
				continue;
			}
			if (cert.getId().equals(id)) {
				isCloudCert = true;
				mCert = cert;
			}
		}

		if (!isCloudCert) {
			pin.clear();
			map.put("CODE", "NL709");
			map.put("MESSAGE", "not cloud cert");
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			return;
		}else if (mCert != null && mCert.isAcceptance()) {
			map.put("CODE", "CC317");
			map.put("MESSAGE", "수임 인증서는 사용할 수 없습니다.");
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			return;
		}

		final byte[] pinBuf;

		try {
			pinBuf = pin.getData();
		}catch (KSException e) {
			pin.clear();
			map.put("CODE", "NL710");
			map.put("MESSAGE", "pwd error");
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			return;
		}
		
		// The pin is cleared as soon as the certificate arrives, before the biometric removal
		// runs.
		BiConsumer<ExportedCertificate[], Boolean> onCert = (certs, isAcceptance) -> {
			pin.clear();
			
			Runnable onRevoked = () -> {
				map.put("CODE", "CMP202");
				map.put("MESSAGE", "인증서가 폐기되었습니다.");
				KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			};		
			
			Consumer<Exception> onError2 = (e) -> {
				map.put("CODE", "NL712");
				map.put("MESSAGE", "delete cloud cert fail");
				KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
			};			
			
			
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The revoke result depends only on whether the local biometric entry was
					// removed. The certificate fetch before it serves to check the pin.
					if (BioSharedPreferences.getInstance().removeBio(id)) {
						onRevoked.run();
					}else{
						onError2.accept(new Exception("Error"));
					}
				}
			}).start();
		};

		Consumer<Exception> onError = (e) -> {
			pin.clear();		
			if (e instanceof IncorrectPasscodeException) {
				map.put("CODE", "NL711");
				map.put("MESSAGE", "invalid pin");
			}else if(e instanceof CloudAPIException) {
				CloudAPIException ex = (CloudAPIException)e;
				if (ex.getCode() != 5180) {					
					map.put("CODE", "NL716");
					map.put("MESSAGE", "cloud error["+ex.getCode()+"]");
				}else{
					map.put("CODE", "NL715");
					map.put("MESSAGE", "pin is locked");
				}
			}else {
				map.put("CODE", "NL717");
				map.put("MESSAGE", "exception ["+e.getClass().getName()+"]");
			}			
			KSCertificateManagerExt.runOnUiThread(() -> onCompletion.accept(map));
		};	
		
		client.getCertificate(new String[]{id}, pinBuf, secureData, onCert, onError);
	}

	public void setUseUcpid(boolean use) {
        Client.setUseUcpid(use);
    }

}
