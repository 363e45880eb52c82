/*
 * Keeps a uuid and a boolean flag in a file reached by name and password through inherited
 * methods, as the text uuid&flag encrypted with a key from deriveKey(keyName, 1), then stored as
 * encoded ciphertext and encoded MAC joined by &. Every save calls the inherited l, c, e in that
 * order, and every load calls k, j, a, checks the MAC over the ciphertext before decrypting, and
 * splits the plaintext on &. loadUuid recreates the file with a fresh value when it is missing or
 * empty, and saveFlag relies on that to rewrite the flag while keeping the uuid.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.text.TextUtils;

import com.sysavex.motplib.exception.OTPException;
import com.sysavex.motplib.util.DecoderException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.UUID;

public class MotpFileStore extends ou8 {

	public final String fileName;
	public final String keyName = "EXAMPLE_MOTP";

    public MotpFileStore(Context c) {
		super(c);
		fileName = "OTP_EFILE2.MOB";
	}

	private byte[] deriveKey(String keyName, int i) {
		ju8 ESecTool = new ju8();
		byte[] seed = ESecTool.a(keyName.getBytes());
		ESecTool.a(keyName.getBytes(), seed, i, 16);
		return ESecTool.a();
	}

	/**
	 * Any failure inside ft8 becomes an OTPException whose code names the direction,
	 * ENCRYPTION_FAILED or DECRYPTION_FAILED.
	 */
	private byte[] encryptOrDecrypt(byte[] data, byte[] key, boolean encrypt) {
		try {
			ft8 ESecTool = new ft8();
			try {
				if (encrypt) {
					return ESecTool.b(key, data);
				}
				return ESecTool.a(key, data);
			} catch (Exception e) {
				throw new OTPException(encrypt ? OTPError.ENCRYPTION_FAILED : OTPError.DECRYPTION_FAILED);
			}
		} catch (Throwable t) {
			// OTPException leaves this method without being declared
			throw sneakyThrow(t);
		}
	}

	/**
	 * The cast to T is erased at run time, so any Throwable is rethrown as-is while the compiler
	 * treats it as unchecked; the method never returns, and its return type only lets callers
	 * write throw sneakyThrow(x).
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	private void resetStore(String password) {
    	// initialize with new uuid
		MotpFileStore fileStore = new MotpFileStore(a);
		byte[] uuidBytes = UUID.randomUUID().toString().getBytes();
		// bw8 gets a fixed label and then the bytes of a random UUID; its output, encoded by ks,
		// is saved as the new uuid with the flag false.
		bw8 simpleTlv = new bw8();
		byte[] bytes = "Sysavex MOTP UUID Create".getBytes();
		simpleTlv.a(bytes, 0, bytes.length);
		simpleTlv.a(uuidBytes, 0, uuidBytes.length);
		String str = new String(ks.encode(simpleTlv.a()));
		try {
			fileStore.save(str, false, password);
		} catch (IOException e) {
			// Write failures are printed and swallowed, so the caller goes on to reread whatever
			// the file now holds.
			e.printStackTrace();
		} catch (Exception e) {
			// OTPException arrives unchecked from encryptOrDecrypt
			if (!(e instanceof OTPException)) {
				throw sneakyThrow(e);
			}
			e.printStackTrace();
		}
	}

	public boolean checkFile(String password) {
	    return i(fileName, password);
	}

    public byte[] computeMac(byte[] data) {
        z03 hMac = new z03(new yn6());
        byte[] mac = new byte[hMac.getMacSize()];
        hMac.update(data, 0, data.length);
        hMac.doFinal(mac, 0);
        return mac;
    }

    public String saveKeepingStoredFlag(String uuid, String password) throws OTPException, IOException {
        String encrystr = "";
        try {
            // The flag already stored is kept; if it cannot be read or decoded, false is written
            // instead, while an OTPException from loadFlag still propagates.
            boolean forceAuth = loadFlag(password);
            encrystr = uuid + "&" + forceAuth;
        } catch (IOException e) {
            encrystr = uuid + "&" + false;
        } catch (DecoderException e2) {
            e2.printStackTrace();
            encrystr = uuid + "&" + false;
        }
        byte[] encrypted = encryptOrDecrypt(encrystr.getBytes(), deriveKey(keyName, 1), true);
        byte[] mac = computeMac(encrypted);
        String result = new String(uv8.c(ks.encode(encrypted))) + "&" + new String(uv8.c(ks.encode(mac)));
        pu8.a("EtcInfo2 saveFile PKCS#5 encode result = " + result);
        l(fileName, password);
        c(result.getBytes());
        e();

        return result;
    }

    public String loadUuid(String password) throws OTPException, DecoderException, IOException {
        try {
            k(fileName, password);
        } catch (FileNotFoundException e) {
            // initialize file
            resetStore(password);
            // The reset has just created the file with a fresh uuid, so it is opened again.
            k(fileName, password);
        }
        String encryptedStr = j();
		a();
		if (encryptedStr == null || TextUtils.isEmpty(encryptedStr)) {
            // initialize file
            resetStore(password);
            k(fileName, password);
            encryptedStr = j();
            a();
        }

        String txt = encryptedStr.trim();
        StringTokenizer stringTokenizer = new StringTokenizer(txt, "&");
        String nextToken = stringTokenizer.nextToken();
        byte[] decodedUUID = null;
        byte[] mh = null;
        byte[] encodedUUID = ks.decode(uv8.a(nextToken));
        if (stringTokenizer.hasMoreTokens()) {
            mh = ks.decode(uv8.a(stringTokenizer.nextToken()));
        }
        // The MAC is recomputed over the decoded ciphertext and compared as strings; a missing
        // second part or any difference means BROKEN_FILE, and decryption is not tried.
        if (encodedUUID == null || mh == null || !new String(mh).equals(new String(computeMac(encodedUUID)))) {
            throw new OTPException(OTPError.BROKEN_FILE);
        }
        try {
            decodedUUID = encryptOrDecrypt(encodedUUID, deriveKey(keyName, 1), false);
            String decryUUIDtxt = new String(decodedUUID).trim();
            StringTokenizer tokenizer = new StringTokenizer(decryUUIDtxt, "&");
            // Only the part before the first & is returned; the flag after it is ignored here.
            String uuid = tokenizer.nextToken();
            return uuid;

        } catch (Exception e) {
            throw new OTPException(OTPError.BROKEN_FILE);
        }
    }

    public String save(String uuid, boolean force_auth, String password) throws IOException {
		String encrystr = uuid + "&" + force_auth;
		byte[] deriveKey = deriveKey(keyName, 1);
		byte[] encrypted = encryptOrDecrypt(encrystr.getBytes(), deriveKey, true);
		byte[] mac = computeMac(encrypted);
		String result = new String(uv8.c(ks.encode(encrypted))) + "&" + new String(uv8.c(ks.encode(mac)));
        pu8.a("EtcInfo2 saveFile PKCS#5 encode result = " + result);
		l(fileName, password);
		c(result.getBytes());
		e();

		return result;
	}

    public String saveFlag(boolean force_auth, String password) throws OTPException, IOException {
        String encodedStr = "";
        try {
            // loadUuid may create the file first, in which case the new uuid is kept with the
            // given flag.
            String uuid = loadUuid(password);
            encodedStr = uuid + "&" + force_auth;
        } catch (DecoderException e) {
            e.printStackTrace();
            throw new OTPException(OTPError.BROKEN_FILE);
        }
        byte[] encrypted = encryptOrDecrypt(encodedStr.getBytes(), deriveKey(keyName, 1), true);
        byte[] mac = computeMac(encrypted);
        String result = new String(uv8.c(ks.encode(encrypted))) + "&" + new String(uv8.c(ks.encode(mac)));
        pu8.a("EtcInfo2 saveFile PKCS#5 encode result = " + result);
        l(fileName, password);
        c(result.getBytes());
        e();

        return result;
    }

    public String getFileName() {
        return fileName;
    }

	public boolean loadFlag(String password) throws OTPException, DecoderException, IOException {
		// Unlike loadUuid, a missing file is not created here; the open error propagates as an
		// IOException.
		k(fileName, password);
		String encryptedStr = j();
		a();
		if (encryptedStr == null || TextUtils.isEmpty(encryptedStr)) {
            // An empty file reads as false rather than as a broken one.
            return false;
        }
		String txt = encryptedStr.trim();
		StringTokenizer stringTokenizer = new StringTokenizer(txt, "&");
		String nextToken = stringTokenizer.nextToken();
		byte[] mac = null;
		byte[] encrypted = ks.decode(uv8.a(nextToken));
		if (stringTokenizer.hasMoreTokens()) {
			mac = ks.decode(uv8.a(stringTokenizer.nextToken()));
		}
		if (encrypted == null || mac == null || !new String(mac).equals(new String(computeMac(encrypted)))) {
			throw new OTPException(OTPError.BROKEN_FILE);
		}
		String DecryUUID;
		try {
			byte[] decrypted = encryptOrDecrypt(encrypted, deriveKey(keyName, 1), false);
			if (decrypted != null) {
				if (decrypted.length != 0) {
					String txtDecrypt = new String(decrypted).trim();
					StringTokenizer tokenizerDecrypt =
							new StringTokenizer(txtDecrypt, "&");
					// skip uuid
					tokenizerDecrypt.nextToken();
					DecryUUID = tokenizerDecrypt.nextToken();	//is_FORCE_AUTH;
				} else {
					throw new OTPException(OTPError.BROKEN_FILE);
				}
			} else {
				throw new OTPException(OTPError.BROKEN_FILE);
			}
		} catch (Exception e) {
			// Any failure here, including a plaintext with no part after &, becomes BROKEN_FILE.
			throw new OTPException(OTPError.BROKEN_FILE);
		}
		// Only the text true, ignoring case, yields true; for example a stored True gives true and
		// yes gives false.
		return Boolean.parseBoolean(DecryUUID);
	}

    public void delete(String password) {
        d(fileName, password);
    }
}
