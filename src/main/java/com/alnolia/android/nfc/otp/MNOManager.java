/*
 * Drives an NFC smart card over IsoDep to set up a session with it and produce one-time passwords.
 * A caller attaches the card with setCardConnect, reads card details with select (stored in
 * cardInfo for the getter methods) and runs mutualAuth, whose native result becomes sessionKey.
 * Most later commands encrypt their payload and decrypt the reply with a 16- or 24-byte cipher
 * chosen by that key's length. Each command is built as a hex string and sent with transceive, and
 * it succeeds only when the reply ends in 9000. The card handle and the Application are static, so
 * every instance shares them.
 */
package com.alnolia.android.nfc.otp;

import android.app.Application;
import android.content.Context;
import android.nfc.tech.IsoDep;

import com.norsania.mi.ocr.Key16Cipher;
import com.norsania.mi.ocr.Key24Cipher;
import com.norsania.mi.ocr.DefaultSecureInput;
import com.norsania.mi.ocr.SecureInput;
import com.norsania.mi.ocr.HexUtil;
import com.norsania.mi.ocr.TimeGapManager;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MNOManager {

	/**
	 * Decodes the PIN, code and phone-code strings handed to the public methods into raw ASCII
	 * digit bytes; setSecureInput can replace it.
	 */
	private SecureInput secureInput = new DefaultSecureInput();
	private byte separator = 35; // '#'

	/**
	 * Static, so a card attached through one instance is the one every other instance talks to.
	 */
	private static IsoDep isoDep = null;
	private static Application application = null;

	/**
	 * Whole select response, status bytes included; the card-information getters read fixed
	 * offsets from it and fail until select succeeds.
	 */
	private byte[] cardInfo = null;
	/**
	 * Set only by mutualAuth; its length (16 or 24) chooses the cipher and the command header in
	 * every encrypted exchange.
	 */
	private byte[] sessionKey = null;

	static {
		// Runs once at class load, so the native select, issue and mutualAuth are bound before any
		// instance can call them.
		System.loadLibrary("smart-otp");
	}

	private native byte[] select(IsoDep isoDep);

	private native byte[] issue(IsoDep isoDep, Context mContext);

	private native byte[] mutualAuth(IsoDep isoDep, Context mContext);

	/**
	 * Builds the plaintext 00, low two PIN bytes, the hex text in mnoCode, four time bytes, and
	 * the hash when it is exactly 32 bytes. It encrypts this and sends it, then decrypts the reply
	 * without its last two status bytes. The 3-byte result is read big-endian: bytes 01 02 03 give
	 * 66051. It returns -1 on I/O failure, a rejected status, a decrypt error or a wrong length.
	 */
	private int computeOtp(int pin, String mnoCode, byte[] phoneCodeHash, byte[] errorCode) {
		byte[] otpDigit = toBytes3(pin);
		byte[] toEnc = null;

		// A null hash, including one from sha256 when SHA-256 is unavailable, falls back to the
		// shorter payload and its command header.
		if (phoneCodeHash == null || phoneCodeHash.length != 32) {
			// toEnc = 00 || pin (3 bytes) || code || current time (4 bytes)
			toEnc = HexUtil.fromHex("00" + HexUtil.toHex(otpDigit) + mnoCode + HexUtil.toHex(currentTimeBytes()));
		} else {
			// toEnc = 00 || pin (3 bytes) || code || current time (4 bytes) ||
			// hash (32 bytes)
			toEnc = HexUtil.fromHex("00" + HexUtil.toHex(otpDigit) + mnoCode + HexUtil.toHex(currentTimeBytes()) + HexUtil.toHex(phoneCodeHash));
		}

		byte[] encData = null;
		if (sessionKey.length == 16) {
			encData = Key16Cipher.encrypt(toEnc, sessionKey);
		} else if (sessionKey.length == 24) {
			encData = Key24Cipher.encrypt(toEnc, sessionKey);
		}

		byte[] status = null;

		try {
			if (phoneCodeHash == null || phoneCodeHash.length != 32) {
				status = isoDep.transceive(HexUtil.fromHex("942A010010" + HexUtil.toHex(encData)));
			} else {
				status = isoDep.transceive(HexUtil.fromHex("942A010030" + HexUtil.toHex(encData)));
			}
		} catch (IOException e) {
			return -1;
		}

		if (!verifyRespAPDU(status)) {
			// errorCode must hold at least two bytes; it receives the first two bytes of the
			// card's reply.
			System.arraycopy(status, 0, errorCode, 0, 2);
			return -1;
		}

		byte[] respData = new byte[status.length - 2];
		System.arraycopy(status, 0, respData, 0, respData.length);

		byte[] otp = null;
		try {
			if (sessionKey.length == 16) {
				otp = Key16Cipher.decrypt(respData, sessionKey);
			} else if (sessionKey.length == 24) {
				otp = Key24Cipher.decrypt(respData, sessionKey);
			}
		} catch (Exception e) {
			return -1;
		}

		if (otp == null || otp.length != 3) {
			return -1;
		}
		int result = 0;
		result = (otp[0] & 0xff) << 16 | (otp[1] & 0xff) << 8 | (otp[2] & 0xff);
		// Wipes the decrypted OTP bytes once the int has been formed.
		for (int i = 0; i < otp.length; i++)
			otp[i] = 0;
		return result;
	}

	/**
	 * Encodes the clock, shifted by TimeGapManager's stored gap, as a 4-byte big-endian minute
	 * count. If the seconds past the offset are 120, the count is 2 and the bytes are 00 00 00 02.
	 */
	private byte[] currentTimeBytes() {
		TimeGapManager timeGap = new TimeGapManager();
		timeGap.setApp(application);

		long now = System.currentTimeMillis() + TimeGapManager.getTimeGap();
		// minutes since 2000-01-01 00:00 (UTC+9)
		return intToBytes4((int) (now / 1000 - 946652400) / 60);
	}

	/**
	 * Big-endian split: 0x01020304 gives 01 02 03 04.
	 */
	private byte[] intToBytes4(int value) {
		byte[] result = new byte[4];
		result[0] = (byte) ((value & 0xFF000000) >> 24);
		result[1] = (byte) ((value & 0x00FF0000) >> 16);
		result[2] = (byte) ((value & 0x0000FF00) >> 8);
		result[3] = (byte) ((value & 0x000000FF));
		return result;
	}

	/**
	 * Encodes both strings with the platform default charset and ends each with the separator.
	 * "ab" and "cd" give a b # c d #, while a null or empty arg2 gives a b #.
	 */
	private byte[] concatWithSeparator(String arg1, String arg2) {
		byte[] data1 = arg1.getBytes();

		byte[] result = null;
		if (arg2 != null && arg2.length() > 0) {
			byte[] data2 = arg2.getBytes();
			result = new byte[data1.length + data2.length + 2];
			System.arraycopy(data1, 0, result, 0, data1.length);
			result[data1.length] = separator;
			System.arraycopy(data2, 0, result, data1.length + 1, data2.length);
			result[result.length - 1] = separator;
		} else {
			result = new byte[data1.length + 1];
			System.arraycopy(data1, 0, result, 0, data1.length);
			result[result.length - 1] = separator;
		}

		return result;
	}

	private byte[] sha256(byte[] n) {
		try {
			MessageDigest mDigest = MessageDigest.getInstance("SHA-256");
			return mDigest.digest(n);
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	/**
	 * Keeps only the low 16 bits after a zero first byte; the 4-digit PIN from generateOtp (at
	 * most 9999) always fits.
	 */
	private byte[] toBytes3(int value) {
		byte[] result = new byte[3];
		result[0] = 0;
		result[1] = (byte) ((value & 0x0000FF00) >> 8);
		result[2] = (byte) ((value & 0x000000FF));
		return result;
	}

    /**
     * Big-endian low 24 bits, so values up to 16777215 survive. For 123456 it gives 01 E2 40.
     */
    private byte[] intToBytes3(int value) {
		byte[] result = new byte[3];
		result[0] = (byte) ((value & 0x00FF0000) >> 16);
		result[1] = (byte) ((value & 0x0000FF00) >> 8);
		result[2] = (byte) ((value & 0x000000FF));
		return result;
	}

	/**
	 * Reports false when no card is attached or the check throws, for example after the tag is
	 * lost.
	 */
	public boolean isConnected() {
		try {
			if (isoDep == null)
				return false;
			return isoDep.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	public void setApplication(Application a) {
		application = a;
	}

	public void setSecureInput(SecureInput secureInput) {
		this.secureInput = secureInput;
	}

	public void setCardConnect(IsoDep isoDep) {
		this.isoDep = isoDep;
		// Gives slow card operations such as the native calls up to 20 seconds before transceive
		// fails.
		isoDep.setTimeout(20000); // 20sec
	}

	public byte[] issue() {
		return issue(isoDep, application);
	}

	public boolean mutualAuth() {
		byte[] mutual = mutualAuth(isoDep, application); // key size also
		// Any other length leaves the earlier sessionKey in place and reports failure.
		if (mutual.length != 16 && mutual.length != 24) {
			return false;
		}

		sessionKey = mutual;
		return true;
	}

	public boolean select() {
		// Throws a NullPointerException if setCardConnect has not been called.
		if (isoDep.isConnected() == false)
			return false;

		byte[] Info = null;
		Info = select(isoDep);
		if (verifyRespAPDU(Info) == false)
			return false;

		cardInfo = Info;
		return true;
	}

	/**
	 * Decoded PIN bytes are zero-padded into a 16-byte block and wiped as they are copied; a PIN
	 * over 16 bytes throws and returns false. The block is encrypted with encryptPin and then
	 * wiped before the command is sent.
	 */
	public boolean setUserPin(String userPin) {
		try {
			byte[] userPinBytes = secureInput.dec(userPin);
			byte[] userPinSixteen = new byte[16];

			for (int i = 0; i < userPinBytes.length; i++) {
				userPinSixteen[i] = userPinBytes[i];
				userPinBytes[i] = 0;
			}

			byte[] encData = null;
			if (sessionKey == null) {
				return false;
			}
			if (sessionKey.length == 16) {
				encData = Key16Cipher.encryptPin(userPinSixteen, sessionKey);
			} else if (sessionKey.length == 24) {
				encData = Key24Cipher.encryptPin(userPinSixteen, sessionKey);
			}

			for (int i = 0; i < userPinSixteen.length; i++) {
				userPinSixteen[i] = 0;
			}

			byte[] command = HexUtil.fromHex("9424010018" + HexUtil.toHex(encData));
			byte[] status = isoDep.transceive(command);

			if (verifyRespAPDU(status) == false)
				return false;

			return true;
		} catch (Exception e) {
			return false;
		}
	}

    public boolean setUserPinUse(boolean useYN) {
		try {
			byte[] useYNBuffer = new byte[1];

			// The card receives a single byte, 01 when enabling and 00 otherwise, encrypted under
			// the session key.
			if (useYN) {
				useYNBuffer[0] = 0x01;
			}

			byte[] command;
			if (sessionKey.length == 16) {
				byte[] encData = Key16Cipher.encrypt(useYNBuffer, sessionKey);
				command = HexUtil.fromHex("04DA000010" + HexUtil.toHex(encData));
			} else if (sessionKey.length == 24) {
				byte[] encData = Key24Cipher.encrypt(useYNBuffer, sessionKey);
				command = HexUtil.fromHex("04DA000008" + HexUtil.toHex(encData));
			} else {
				return false;
			}
			byte[] status = isoDep.transceive(command);

			if (verifyRespAPDU(status) == false)
				return false;

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Parses exactly the first six ASCII digits into an int without checking that they are digits;
	 * fewer than six bytes throw and return false. "123456" becomes 123456, which is packed as 00
	 * 01 E2 40 followed by the four time bytes, then encrypted and sent.
	 */
	public boolean unlock(String mnoCode, byte[] errorCode) {
		byte[] mnoByte = secureInput.dec(mnoCode);
		int pin = 0;
		byte[] encData = null;

		byte[] time = currentTimeBytes();
		try {
			pin += (mnoByte[0] - '0') * 100000;
			pin += (mnoByte[1] - '0') * 10000;
			pin += (mnoByte[2] - '0') * 1000;
			pin += (mnoByte[3] - '0') * 100;
			pin += (mnoByte[4] - '0') * 10;
			pin += (mnoByte[5] - '0');

			// Wipes the decoded code once it has been turned into an int.
			for (int i = 0; i < mnoByte.length; ++i) {
				mnoByte[i] = 0;
			}

			byte[] pinBytes = intToBytes3(pin);

			byte[] mnoBytes = new byte[8];
			mnoBytes[0] = 0;
			System.arraycopy(pinBytes, 0, mnoBytes, 1, 3);
			System.arraycopy(time, 0, mnoBytes, 4, 4);

			byte[] command = null;
			if (sessionKey.length == 16) {
				encData = Key16Cipher.encrypt(mnoBytes, sessionKey);
				command = HexUtil.fromHex("9421010010" + HexUtil.toHex(encData));
			} else if (sessionKey.length == 24) {
				encData = Key24Cipher.encrypt(mnoBytes, sessionKey);
				command = HexUtil.fromHex("9421010008" + HexUtil.toHex(encData));
			} else {
				return false;
			}

			byte[] status = isoDep.transceive(command);

			if (verifyRespAPDU(status) == false) {
				System.arraycopy(status, 0, errorCode, 0, 2);
				return false;
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

    /**
     * Builds the same 8-byte block as unlock but sends it unencrypted with its own header, so it
     * does not read sessionKey.
     */
    public boolean unlockNinit(String mnoCode, byte[] errorCode) {
        byte[] mnoByte = secureInput.dec(mnoCode);
        int pin = 0;

        byte[] time = currentTimeBytes();
        try {
            pin += (mnoByte[0] - '0') * 100000;
            pin += (mnoByte[1] - '0') * 10000;
            pin += (mnoByte[2] - '0') * 1000;
            pin += (mnoByte[3] - '0') * 100;
            pin += (mnoByte[4] - '0') * 10;
            pin += (mnoByte[5] - '0');

            byte[] pinBytes = intToBytes3(pin);

            byte[] mnoBytes = new byte[8];
            mnoBytes[0] = 0;
            System.arraycopy(pinBytes, 0, mnoBytes, 1, 3);
            System.arraycopy(time, 0, mnoBytes, 4, 4);

            byte[] command = HexUtil.fromHex("9421010108" + HexUtil.toHex(mnoBytes));
            byte[] status = isoDep.transceive(command);

            if (verifyRespAPDU(status) == false) {
                System.arraycopy(status, 0, errorCode, 0, 2);
                return false;
            }

            return true;
        } catch (Exception e) {
            return false;
        }
    }

	/**
	 * Asks the card for a code, decrypts the reply and reads its first three bytes as a big-endian
	 * number padded to eight digits. Bytes 00 30 39 give "00012345". Every failure, including
	 * exceptions, ends as null.
	 */
	public String getNewPhoneCode() {
		byte[] command = null;
		String phoneCode = null;
		try {
			command = HexUtil.fromHex("04CA0200");
			byte[] status = isoDep.transceive(command);

			if (verifyRespAPDU(status) == false)
				return null;

			byte[] respData = new byte[status.length - 2];
			System.arraycopy(status, 0, respData, 0, respData.length);

			byte[] decryptedData = null;
			if (sessionKey.length == 16) {
				decryptedData = Key16Cipher.decrypt(respData, sessionKey);
			} else if (sessionKey.length == 24) {
				decryptedData = Key24Cipher.decrypt(respData, sessionKey);
			}

			phoneCode = String
					.format("%08d", (decryptedData[0] & 0xff) << 16 | (decryptedData[1] & 0xff) << 8 |
							(decryptedData[2] & 0xff));
		} catch (Exception e) {
		}

		return phoneCode;
	}

	/**
	 * Converts eight ASCII digits back into the 3-byte form used by getNewPhoneCode, so "00012345"
	 * becomes 00 30 39, then encrypts and sends it. Failures return false; a rejected status also
	 * fills errorCode.
	 */
	public boolean verifyNewPhoneCode(String phoneCode, byte[] errorCode) {
		try {
			byte[] phoneCodeBytes = secureInput.dec(phoneCode);
			int phoneCodeData = 0;
			byte[] command = null;

			phoneCodeData += (phoneCodeBytes[0] - '0') * 10000000;
			phoneCodeData += (phoneCodeBytes[1] - '0') * 1000000;
			phoneCodeData += (phoneCodeBytes[2] - '0') * 100000;
			phoneCodeData += (phoneCodeBytes[3] - '0') * 10000;
			phoneCodeData += (phoneCodeBytes[4] - '0') * 1000;
			phoneCodeData += (phoneCodeBytes[5] - '0') * 100;
			phoneCodeData += (phoneCodeBytes[6] - '0') * 10;
			phoneCodeData += (phoneCodeBytes[7] - '0');

			for (int i = 0; i < phoneCodeBytes.length; ++i) {
				phoneCodeBytes[i] = 0;
			}

			byte[] toEncrypt = intToBytes3(phoneCodeData);
			byte[] encData = null;

			if (sessionKey.length == 16) {
				encData = Key16Cipher.encrypt(toEncrypt, sessionKey);
				command = HexUtil.fromHex("0420000210" + HexUtil.toHex(encData));
			} else if (sessionKey.length == 24) {
				encData = Key24Cipher.encrypt(toEncrypt, sessionKey);
				command = HexUtil.fromHex("0420000208" + HexUtil.toHex(encData));
			} else {
				return false;
			}

			// Clears the plaintext once it is encrypted, before the exchange, so it is wiped even
			// if transceive throws.
			for (int i = 0; i < toEncrypt.length; ++i) {
				toEncrypt[i] = 0;
			}

			byte[] status = isoDep.transceive(command);

			if (verifyRespAPDU(status) == false) {
				System.arraycopy(status, 0, errorCode, 0, 2);
				return false;
			}

			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * mnoCode is either decoded through secureInput or taken as plain bytes, and it must be
	 * exactly four characters. "0427" gives PIN 427. otpValue is passed on as hex text for the
	 * payload.
	 */
	public int generateOtp(String mnoCode, boolean encrypted, String otpValue, String userId, String userPin,
	                       byte[] errorCode) {
		byte[] mnoByte = null;
		if (encrypted) {
			mnoByte = secureInput.dec(mnoCode);
		} else {
			mnoByte = mnoCode.getBytes();
		}

		int pin = 0;
		if (mnoByte.length != 4) {
			return -1;
		}
		pin += (mnoByte[0] - '0') * 1000;
		pin += (mnoByte[1] - '0') * 100;
		pin += (mnoByte[2] - '0') * 10;
		pin += (mnoByte[3] - '0');

		for (int i = 0; i < mnoByte.length; ++i) {
			mnoByte[i] = 0;
		}

		// With both values present, the hash of "userId#userPin#" is added to the OTP request;
		// otherwise the shorter request is sent.
		if (userId != null && userPin != null) {
			byte[] phoneCodeHash = sha256(concatWithSeparator(userId, userPin));
			return computeOtp(pin, otpValue, phoneCodeHash, errorCode);
		} else {
			return computeOtp(pin, otpValue, null, errorCode);
		}
	}

	/**
	 * The request header depends on the key length. The decrypted reply must be exactly 3 bytes,
	 * or the result is null.
	 */
	public byte[] getVenderCode() {
		byte[] command = null;
		try {
			if (sessionKey.length == 16) {
				command = HexUtil.fromHex("04CA010110");
			} else if (sessionKey.length == 24) {
				command = HexUtil.fromHex("04CA010108");
			} else {
				return null;
			}

			byte[] status = isoDep.transceive(command);

			if (verifyRespAPDU(status) == false)
				return null;

			byte[] respData = new byte[status.length - 2];
			System.arraycopy(status, 0, respData, 0, respData.length);

			byte[] decryptedData = null;
			if (sessionKey.length == 16) {
				decryptedData = Key16Cipher.decrypt(respData, sessionKey);
			} else if (sessionKey.length == 24) {
				decryptedData = Key24Cipher.decrypt(respData, sessionKey);
			}

			if (decryptedData.length != 3) {
				return null;
			}

			return decryptedData;
		} catch (Exception e) {
			return null;
		}

	}

    /**
     * Same exchange pattern as getVenderCode with a different request, but the decrypted reply
     * must be exactly 8 bytes.
     */
    public byte[] getExpiredDate() {
        byte[] command = null;
        try {
            if (sessionKey.length == 16) {
                command = HexUtil.fromHex("04CA010210");
            } else if (sessionKey.length == 24) {
                command = HexUtil.fromHex("04CA010208");
            } else {
                return null;
            }

            byte[] status = isoDep.transceive(command);

            if (verifyRespAPDU(status) == false)
                return null;

            byte[] respData = new byte[status.length - 2];
            System.arraycopy(status, 0, respData, 0, respData.length);

            byte[] decryptedData = null;
            if (sessionKey.length == 16) {
                decryptedData = Key16Cipher.decrypt(respData, sessionKey);
            } else if (sessionKey.length == 24) {
                decryptedData = Key24Cipher.decrypt(respData, sessionKey);
            }
            if (decryptedData.length != 8) {
                return null;
            }

            return decryptedData;
        } catch (Exception e) {
            return null;
        }
    }

	/**
	 * Pads and wipes the PIN as setUserPin does, but encrypts with plain encrypt. It returns the
	 * raw reply with its status bytes, leaving the caller to judge it, or null on any exception.
	 */
	public byte[] verifyPin(String userPin) {
		try {
			byte[] userPinBytes = secureInput.dec(userPin);
			byte[] userPinSixteen = new byte[16];

			for (int i = 0; i < userPinBytes.length; i++) {
				userPinSixteen[i] = userPinBytes[i];
				userPinBytes[i] = 0;
			}

			byte[] encData = null;
			if (sessionKey.length == 16) {
				encData = Key16Cipher.encrypt(userPinSixteen, sessionKey);
			} else if (sessionKey.length == 24) {
				encData = Key24Cipher.encrypt(userPinSixteen, sessionKey);
			}

			for (int i = 0; i < userPinSixteen.length; i++) {
				userPinSixteen[i] = 0;
			}
			byte[] command = HexUtil.fromHex("0420000110" + HexUtil.toHex(encData));
			return isoDep.transceive(command);

		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns the card's raw reply, status bytes included, or null when the exchange throws.
	 */
	public byte[] getRemainTime() {
		byte[] command = null;
		byte[] status = null;

		try {
			command = HexUtil.fromHex("0420000100");
			status = isoDep.transceive(command);
		} catch (Exception e) {
			status = null;
		}

		return status;
	}

	///////////////// card infomation functions//////////////////

	public byte[] getIssuer() {
		// Copies bytes 22 to 24 of the select response.
		byte[] arr = new byte[3];
		System.arraycopy(cardInfo, 22, arr, 0, 3);
		return arr;
	}

	public byte getIsUseUserPin() throws Exception {
		try {
			return cardInfo[26];
		} catch (Exception e) {
			// Any failure reading cardInfo, whether select has not run or the response is too
			// short, is rethrown as a checked exception.
			throw new Exception("User PIN use status infomation is not setted");
		}
	}

	public byte getAppletVersion() throws Exception {
		try {
			return cardInfo[21];
		} catch (Exception e) {
			throw new Exception("Applet Version is not setted");
		}
	}

	public byte getStatus() throws Exception {
		try {
			return cardInfo[28];
		} catch (Exception e) {
			throw new Exception("Status infomation is not setted");
		}
	}

	public byte getTempAuthInfo() throws Exception {
		try {
			return cardInfo[27];
		} catch (Exception e) {
			throw new Exception("tmepAuthInfo is not setted");
		}
	}

	public boolean isPairingUse() {
		// Reads the same byte as getTempAuthInfo and treats zero as pairing in use.
		return cardInfo[27] == 0;
	}

	public byte[] getSerialNum() {
		try {
			byte[] arr = new byte[12];
			// Copies bytes 29 to 40. A short or missing response gives null here rather than an
			// exception.
			System.arraycopy(cardInfo, 29, arr, 0, 12);
			return arr;
		} catch (Exception e) {
			return null;
		}
	}

	public byte getAlgoType() throws Exception {
		try {
			return cardInfo[25];
		} catch (Exception e) {
			throw new Exception("Algorithm Type is not setted");
		}
	}

    public boolean verifyRespAPDU(byte[] src) {
        String target = HexUtil.toHex(src);
        // Only the last four hex digits of the reply are checked, so a bare 90 00 passes too.
        if (target.endsWith("9000")) {
            return true;
        }

        return false;
    }
}
