package com.dalronia.cloud;

import android.os.Build;
import com.selvetra.ks.KSException;
import com.selvetra.ks.KSNative;
import com.norsania.mi.ocr.CmsSignHashCallback;
import com.norsania.mi.ocr.CmsMultiSignCallback;
import com.norsania.mi.ocr.CmsMultiSignTimeStrCallback;
import com.norsania.mi.ocr.CmsMultiSignHashCallback;
import com.norsania.mi.ocr.CmsMultiSignTimeCallback;
import com.norsania.mi.ocr.CertificateExportConsumer;
import com.norsania.mi.ocr.CmsSignCallback;
import com.dalronia.securedata.ProtectedData;
import com.seltavel.cloud.Client;
import com.seltavel.cloud.IncorrectPasscodeException;
import com.seltavel.cloud.InvalidCertificateException;
import com.seltavel.cloud.NotCachedCertificateException;
import com.seltavel.cloud.models.ExportedCertificate;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * Signs CMS data with certificates held by the cloud client. Each operation has two forms. The
 * callback form fetches the certificate through the client and reports on the UI thread. The
 * "Cache" form signs synchronously from the client's local cache and throws on failure. Every path
 * that gives up before handing the ProtectedData onward clears it first.
 */
public class KSCertificateManagerExt {

	public final Client client = new Client();

	/**
	 * Ids are matched against this list before any client call. An id missing from it fails with
	 * -4002 even if the client could supply the certificate.
	 */
	public List<KSCertificateExt> certs = new ArrayList<>();

    SecureDataImpl secureData = new SecureDataImpl();

	/**
	 * Asynchronous multi-sign. vec starts empty and is handed to the callback along with data, so
	 * result collection and the final consumer call happen only after the client fetch completes.
	 */
	public void CMSMultiSign(String certId, Vector<byte[]> contents, ProtectedData data, BiConsumer<String, Vector<byte[]>> consumer, Consumer<Exception> errorConsumer){
		Vector<byte[]> vec = new Vector<>();

        // Below API 23 no operation proceeds. The passcode is cleared before the error is reported
        // so it is not left in memory.
        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4004)));
            return;
        }
		boolean bFound = false;

		KSCertificateExt certAlias = null;

		// The loop does not break, so with duplicate ids the last matching entry wins, and its
		// acceptance flag chooses the endpoint.
		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId)){
				bFound = true;
                certAlias = item;
			}
		}

		// bFound and certAlias are only ever set together, so this condition is true exactly when
		// no entry matched.
		if(!bFound && certAlias == null) {
            data.clear();
		    runOnUiThread(() -> errorConsumer.accept(new KSException(-4002)));
		    return;
        }

        byte[] passcode;
        try {
            // getData can throw. The same clear-then-report path is used so that a failed read
            // still wipes the passcode.
            passcode = data.getData();
        } catch (KSException e) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(e));
            return;
        }

		boolean isAcceptance = certAlias.isAcceptance();

        CmsMultiSignCallback cmsCallback = new CmsMultiSignCallback(this, data, errorConsumer, contents, vec, isAcceptance, certId, consumer);

		// Client errors clear the passcode before reaching the caller, and the caller's consumer
		// is always invoked on the UI thread.
		Consumer<Exception> wrappedErrorConsumer = (error) -> {
		    data.clear();
		    runOnUiThread(() -> errorConsumer.accept(error));
        };

		// acceptance certificates are fetched through a separate endpoint
		if(!isAcceptance)
			client.getCertificate(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
		else
			client.getAcceptanceCert(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
	}

	/**
	 * Synchronous multi-sign from cached key material. It returns one signed blob per content
	 * entry, in input order.
	 */
	public Vector<byte[]> CMSMultiSignCache(String certId, Vector<byte[]> contents, ProtectedData data) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
		Vector<byte[]> vec = new Vector<>();

        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            throw new KSException(-4004);
        }

		boolean bFound = false;

		for(KSCertificateExt item : certs){
            if(item.getId() != null && item.getId().equals(certId))
				bFound = true;
		}

		if(!bFound) {
            data.clear();
			throw new KSException(-4002);
		}

		byte[] passcode = data.getData();

        // From here on, certs is this local array and shadows the field. The id check above must
        // stay before this declaration.
        ExportedCertificate[] certs;
		try {
			// Only a cache miss is turned into a KSException (-4005). Passcode and certificate
			// exceptions from the client propagate as declared.
			certs = client.getCachedCertificate(new String[]{certId}, passcode, secureData);
		} catch (NotCachedCertificateException e) {
            data.clear();
			throw new KSException(-4005);
		}

        // The passcode is not needed once the cached entry is unlocked, so it is cleared before
        // key decryption and signing.
        data.clear();

		// One id was requested, so index 0 is the entry for certId.
		byte[] priKey = decryptPriKey(secureData.getData(certs[0].getKey()), secureData.getData(certs[0].getSecret()));

		if(priKey == null) throw new KSException(-1001);

		// A null entry aborts the whole call with -4001, and signatures already produced for
		// earlier entries are dropped. An empty vector returns an empty result.
		for(byte[] content : contents){
			if(content == null) throw new KSException(-4001);
			// The native signer writes into a caller-sized buffer. It gets the content length plus
			// 4096 bytes of headroom for the CMS envelope, certificate and signature. For example,
			// 1000 bytes of content gives a 5096-byte buffer.
			byte[] signed = new byte[content.length+4096];

			// A negative return means native failure. Otherwise it is the number of bytes written,
			// and only that prefix is copied out.
			int len = KSNative.getInstance().CMSSign(signed, content, certs[0].getCertificate(), priKey);
			if(len < 0) throw new KSException(-1101);
			byte[] data2 = new byte[len];

			System.arraycopy(signed, 0, data2, 0, len);

			vec.add(data2);
		}
		return vec;
	}

	/**
	 * Same flow as CMSMultiSign, except hashdata is passed through to the callback and every
	 * content entry is signed together with the same hashdata.
	 */
	public void CMSMultiSignHash(String certId, Vector<byte[]> contents, byte[] hashdata, ProtectedData data, BiConsumer<String, Vector<byte[]>> consumer, Consumer<Exception> errorConsumer){
		Vector<byte[]> vec = new Vector<>();

        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4004)));
            return;
        }

		boolean bFound = false;

		KSCertificateExt certAlias = null;

		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId)){
				bFound = true;
                certAlias = item;
			}
		}

		if(!bFound && certAlias == null) {
            data.clear();
			runOnUiThread(() -> errorConsumer.accept(new KSException(-4002)));
			return;
		}

        byte[] passcode;
        try {
            passcode = data.getData();
        } catch (KSException e) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(e));
            return;
        }

        boolean isAcceptance = certAlias.isAcceptance();

        CmsMultiSignHashCallback cmsCallback = new CmsMultiSignHashCallback(this, data, errorConsumer, contents, hashdata, vec, isAcceptance, certId, consumer);

        Consumer<Exception> wrappedErrorConsumer = (error) -> {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(error));
        };

        if(!isAcceptance)
            client.getCertificate(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
        else
            client.getAcceptanceCert(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
	}

	/**
	 * Cached counterpart of CMSMultiSignHash. Every entry is signed with the same hashdata.
	 */
	public Vector<byte[]> CMSMultiSignHashCache(String certId, Vector<byte[]> contents, byte[] hashdata, ProtectedData data) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
		Vector<byte[]> vec = new Vector<>();

        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            throw new KSException(-4004);
        }

		boolean bFound = false;

		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId))
				bFound = true;
		}

		if(!bFound) {
            data.clear();
            throw new KSException(-4002);
		}

        byte[] passcode = data.getData();

		// Shadows the certs field from here on, as in the other cache methods.
		ExportedCertificate[] certs;
        try {
            certs = client.getCachedCertificate(new String[]{certId}, passcode, secureData);
        } catch (NotCachedCertificateException e) {
            data.clear();
            throw new KSException(-4005);
        }

        data.clear();

		byte[] priKey = decryptPriKey(secureData.getData(certs[0].getKey()), secureData.getData(certs[0].getSecret()));
		if(priKey == null) throw new KSException(-1001);

		for(byte[] content : contents){
			if(content == null) throw new KSException(-4001);
			byte[] signed = new byte[content.length+4096];

			// The buffer is sized from content alone. hashdata does not add to the 4096-byte
			// headroom.
			int len = KSNative.getInstance().CMSSignHash(signed, content, hashdata, certs[0].getCertificate(), priKey);
			if(len < 0) throw new KSException(-1101);
			byte[] data2 = new byte[len];
			System.arraycopy(signed, 0, data2, 0, len);
			vec.add(data2);
		}

		return vec;
	}

	/**
	 * Multi-sign variant in which the signing time is left to the native layer rather than
	 * supplied by the caller.
	 */
	public void CMSMultiSignHashWithSigningTime(String certId, Vector<byte[]> contents, ProtectedData data, BiConsumer<String, Vector<byte[]>> consumer, Consumer<Exception> errorConsumer){
		Vector<byte[]> vec = new Vector<>();

        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4004)));
            return;
        }

		boolean bFound = false;

		KSCertificateExt certAlias = null;

		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId)){
				bFound = true;
                certAlias = item;
			}
		}

		if(!bFound && certAlias == null) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4002)));
            return;
		}

        byte[] passcode;
        try {
            passcode = data.getData();
        } catch (KSException e) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(e));
            return;
        }
        boolean isAcceptance = certAlias.isAcceptance();

        CmsMultiSignTimeCallback cmsCallback = new CmsMultiSignTimeCallback(this, data, errorConsumer, contents, vec, isAcceptance, certId, consumer);

        Consumer<Exception> wrappedErrorConsumer = (error) -> {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(error));
        };

        if(!isAcceptance)
            client.getCertificate(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
        else
            client.getAcceptanceCert(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
	}

	/**
	 * Cached counterpart of CMSMultiSignHashWithSigningTime, with no caller-supplied time.
	 */
	public Vector<byte[]> CMSMultiSignHashWithSigningTimeCache(String certId, Vector<byte[]> contents, ProtectedData data) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
		Vector<byte[]> vec = new Vector<>();

        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            throw new KSException(-4004);
        }

		boolean bFound = false;

		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId))
				bFound = true;
		}

		if(!bFound) {
            data.clear();
			throw new KSException(-4002);
		}

        byte[] passcode = data.getData();

        ExportedCertificate[] certs;
        try {
            certs = client.getCachedCertificate(new String[]{certId}, passcode, secureData);
        } catch (NotCachedCertificateException e) {
            data.clear();
            throw new KSException(-4005);
        }

        data.clear();

		byte[] priKey = decryptPriKey(secureData.getData(certs[0].getKey()), secureData.getData(certs[0].getSecret()));
		if(priKey == null) throw new KSException(-1001);

		for(byte[] content : contents){
			if(content == null) throw new KSException(-4001);
		    byte[] signed = new byte[content.length+4096];
			int len = KSNative.getInstance().CMSSignHashWithSigningTime(signed, content, certs[0].getCertificate(), priKey);
			if(len < 0) throw new KSException(-1101);
			byte[] data2 = new byte[len];
			System.arraycopy(signed, 0, data2, 0, len);
			vec.add(data2);
		}

		return vec;
	}

	/**
	 * Multi-sign with a caller-supplied signingTime string, which the callback receives along with
	 * the contents.
	 */
	public void CMSMultiSignWithSigningTime(String certId, Vector<byte[]> contents, ProtectedData data, String signingTime, BiConsumer<String, Vector<byte[]>> consumer, Consumer<Exception> errorConsumer){
		Vector<byte[]> vec = new Vector<>();

        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4004)));
            return;
        }

		boolean bFound = false;

		KSCertificateExt certAlias = null;

		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId)){
				bFound = true;
                certAlias = item;
			}
		}

		if(!bFound && certAlias == null) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4002)));
            return;
		}

        byte[] passcode;
        try {
            passcode = data.getData();
        } catch (KSException e) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(e));
            return;
        }

        boolean isAcceptance = certAlias.isAcceptance();

        CmsMultiSignTimeStrCallback cmsCallback = new CmsMultiSignTimeStrCallback(this, data, errorConsumer, contents, signingTime, vec, isAcceptance, certId, consumer);

        Consumer<Exception> wrappedErrorConsumer = (error) -> {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(error));
        };

        if(!isAcceptance)
            client.getCertificate(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
        else
            client.getAcceptanceCert(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
	}

	/**
	 * Cached variant with a caller-supplied signingTime. A null signingTime fails at getBytes only
	 * after the passcode is already cleared.
	 */
	public Vector<byte[]> CMSMultiSignWithSigningTimeCache(String certId, Vector<byte[]> contents, ProtectedData data, String signingTime) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
		Vector<byte[]> vec = new Vector<>();

        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            throw new KSException(-4004);
        }

		boolean bFound = false;
		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId))
				bFound = true;
		}

		if(!bFound) {
            data.clear();
			throw new KSException(-4002);
		}

        byte[] passcode = data.getData();

        ExportedCertificate[] certs;
        try {
            certs = client.getCachedCertificate(new String[]{certId}, passcode, secureData);
        } catch (NotCachedCertificateException e) {
            data.clear();
            throw new KSException(-4005);
        }

        data.clear();

		byte[] priKey = decryptPriKey(secureData.getData(certs[0].getKey()), secureData.getData(certs[0].getSecret()));
		if(priKey == null) throw new KSException(-1001);

		for(byte[] content : contents){
			if(content == null) throw new KSException(-4001);
			byte[] signed = new byte[content.length+4096];

			// getBytes uses the platform default charset, so the time string's encoding follows
			// the device default.
			int len = KSNative.getInstance().CMSSignWithSigningTime(signed, content, certs[0].getCertificate(), priKey, signingTime.getBytes());
			if(len < 0) throw new KSException(-1101);
			byte[] data2 = new byte[len];
			System.arraycopy(signed, 0, data2, 0, len);
			vec.add(data2);
		}

		return vec;
	}

	/**
	 * Single-content form of CMSMultiSign. The result is delivered as one byte array.
	 */
	public void CMSSign(String certId, byte[] content, ProtectedData data, Consumer<byte[]> consumer, Consumer<Exception> errorConsumer){
        if (Build.VERSION.SDK_INT < 23) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4004)));
            return;
        }
        boolean bFound = false;

        KSCertificateExt certAlias = null;

		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId)){
				bFound = true;
				certAlias = item;
			}
		}

		if(!bFound && certAlias == null) {
		    data.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4002)));
            return;
        }

        byte[] passcode;
        try {
            passcode = data.getData();
        } catch (KSException e) {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(e));
            return;
        }

        boolean isAcceptance = certAlias.isAcceptance();

        CmsSignCallback cmsCallback = new CmsSignCallback(this, data, errorConsumer, content, consumer, isAcceptance, certId);

        Consumer<Exception> wrappedErrorConsumer = (error) -> {
            data.clear();
            runOnUiThread(() -> errorConsumer.accept(error));
        };

        if(!isAcceptance)
            client.getCertificate(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
        else
            client.getAcceptanceCert(new String[]{certId}, passcode, secureData, cmsCallback, wrappedErrorConsumer);
	}

	/**
	 * Here the ProtectedData parameter is named passcode and data is the content. Each one is
	 * cleared or signed according to its role.
	 */
	public byte[] CMSSignCache(String certId, byte[] data, ProtectedData passcode) throws KSException, IncorrectPasscodeException, InvalidCertificateException {

        if (Build.VERSION.SDK_INT < 23) {
            passcode.clear();
            throw new KSException(-4004);
        }

		boolean bFound = false;

        for(KSCertificateExt item : certs){
            if(item.getId() != null && item.getId().equals(certId))
                bFound = true;
        }

        if(!bFound) {
            passcode.clear();
            throw new KSException(-4002);
        }

        byte[] passCode = passcode.getData();

        // Shadows the certs field from here on.
        ExportedCertificate[] certs;
        try {
            certs = client.getCachedCertificate(new String[]{certId}, passCode, secureData);
        } catch (NotCachedCertificateException e) {
            passcode.clear();
            throw new KSException(-4005);
        }

        // Cleared on the success path too, before the private key is used.
        passcode.clear();

        byte[] priKey = decryptPriKey(secureData.getData(certs[0].getKey()), secureData.getData(certs[0].getSecret()));
        if(priKey == null) throw new KSException(-1001);

        // Same 4096-byte headroom as the multi-sign methods. The exact-length prefix is returned.
        byte[] signed = new byte[data.length+4096];

        int len = KSNative.getInstance().CMSSign(signed, data, certs[0].getCertificate(), priKey);
        if(len < 0) throw new KSException(-1101);

        byte[] data2 = new byte[len];

        System.arraycopy(signed, 0, data2, 0, len);

        return data2;
	}

	/**
	 * Single-content hash signing. data and hash are passed through to the callback unchanged.
	 */
	public void CMSSignHash(String certId, byte[] data, byte[] hash, ProtectedData passcode, Consumer<byte[]> consumer, Consumer<Exception> errorConsumer){
        if (Build.VERSION.SDK_INT < 23) {
            passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4004)));
            return;
        }

        boolean bFound = false;
        KSCertificateExt certAlias = null;
        
        for(KSCertificateExt item : certs){
            if(item.getId() != null && item.getId().equals(certId)){
                bFound = true;
                certAlias = item;
            }
        }

        if(!bFound && certAlias == null) {
            passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4002)));
            return;
        }


        byte[] passCode;
        try {
            passCode = passcode.getData();
        } catch (KSException e) {
            passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(e));
            return;
        }

        boolean isAcceptance = certAlias.isAcceptance();

        CmsSignHashCallback cmsCallback = new CmsSignHashCallback(this, passcode, errorConsumer, data, hash, consumer, isAcceptance, certId);

        Consumer<Exception> wrappedErrorConsumer = (error) -> {
            passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(error));
        };

        if(!isAcceptance) {
            client.getCertificate(new String[]{certId}, passCode, secureData, cmsCallback, wrappedErrorConsumer);
        } else {
            client.getAcceptanceCert(new String[]{certId}, passCode, secureData, cmsCallback, wrappedErrorConsumer);
        }
	}

	/**
	 * Cached single-content hash signing.
	 */
	public byte[] CMSSignHashCache(String certId, byte[] data, byte[] hash, ProtectedData passcode) throws KSException, IncorrectPasscodeException, InvalidCertificateException {
        if (Build.VERSION.SDK_INT < 23) {
            passcode.clear();
            throw new KSException(-4004);
        }

        boolean bFound = false;

		for(KSCertificateExt item : certs){
            if(item.getId() != null && item.getId().equals(certId))
                bFound = true;
        }

        if(!bFound) {
            passcode.clear();
            throw new KSException(-4002);
        }

        byte[] passCode = passcode.getData();

        // Shadows the certs field from here on.
        ExportedCertificate[] certs;

        try {
            certs = client.getCachedCertificate(new String[]{certId}, passCode, secureData);
        } catch (NotCachedCertificateException e) {
            passcode.clear();
            throw new KSException(-4005);
        }

        passcode.clear();

        byte[] priKey = decryptPriKey(secureData.getData(certs[0].getKey()), secureData.getData(certs[0].getSecret()));
        if(priKey == null) throw new KSException(-1001);

        // The buffer size depends only on data, not on hash.
        byte[] signed = new byte[data.length+4096];

        int len = KSNative.getInstance().CMSSignHash(signed, data, hash, certs[0].getCertificate(), priKey);

        if(len < 0) throw new KSException(-1101);

        byte[] data2 = new byte[len];
        System.arraycopy(signed, 0, data2, 0, len);

        return data2;
    }

	/**
	 * The callback here is a CertificateExportConsumer rather than a Cms*Callback. It receives the
	 * content and the final consumer.
	 */
	public void CMSSignHashWithSigningTime(String certId, byte[] data, ProtectedData passcode, Consumer<byte[]> consumer, Consumer<Exception> errorConsumer){
        if (Build.VERSION.SDK_INT < 23) {
            passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4004)));
            return;
        }
        boolean bFound = false;

        KSCertificateExt certAlias = null;

		for(KSCertificateExt item : certs){
			if(item.getId() != null && item.getId().equals(certId)){
				bFound = true;
				certAlias = item;
			}
		}

		if(!bFound && certAlias == null) {
		    passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(new KSException(-4002)));
            return;
        }

        byte[] passCode;
        try {
            passCode = passcode.getData();
        } catch (KSException e) {
            passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(e));
            return;
        }

        boolean isAcceptance = certAlias.isAcceptance();

        // The ProtectedData is handed to the callback so it is still available after the fetch.
        // The error wrapper below clears it on failure.
        CertificateExportConsumer cmsCallback = new CertificateExportConsumer(this, passcode, errorConsumer, data, consumer, isAcceptance, certId);

        Consumer<Exception> wrappedErrorConsumer = (error) -> {
            passcode.clear();
            runOnUiThread(() -> errorConsumer.accept(error));
        };

        if(!isAcceptance)
            client.getCertificate(new String[]{certId}, passCode, secureData, cmsCallback, wrappedErrorConsumer);
        else
            client.getAcceptanceCert(new String[]{certId}, passCode, secureData, cmsCallback, wrappedErrorConsumer);
	}

}
