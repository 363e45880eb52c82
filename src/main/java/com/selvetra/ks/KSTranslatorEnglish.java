package com.selvetra.ks;

import com.obvatra.IFTCrypto.IftEngine;

/**
 * English texts of the certificate library: dates, policies and error messages.
 */
class KSTranslatorEnglish implements KSTranslator {

	public String TranslateDate(int nYear, int nMon, int nDay, int nHour, int nMin, int nSec) {
		return String.format("%04d-%02d-%02d %02d:%02d:%02d", nYear, nMon, nDay, nHour, nMin, nSec);
	}

	public String TranslatePolicy(byte[] bt_target) {
		return IftEngine.oidDisplayName(oidToString(bt_target));
	}

	public String TranslateKSExceptionErrorMessage(int ksExceptionCode) {
		switch (ksExceptionCode) {
		case KSException.SUCC: return "Success";
		case KSException.KS_FAIL_EXCHANGE_KEY: return "Key exchange failed";
		case KSException.KS_ERR_FAIL_TO_KEY_SHARING: return "Protocol: key sharing failed";
		case KSException.KS_ERR_FAIL_TO_HANDSHAKE: return "Protocol: handshake failed";
		case KSException.KS_ERR_FAIL_TO_DECODE_CERT: return "Protocol: certificate decoding failed";
		case KSException.KS_ERR_FAIL_TO_READ_MSG: return "Protocol: reading a message failed";
		case KSException.KS_ERR_FAIL_TO_WRITE_MSG: return "Protocol: writing a message failed";
		case KSException.KS_ERR_FAIL_TO_ENC_MSG: return "Protocol: message encryption failed";
		case KSException.KS_ERR_FAIL_TO_DEC_MSG: return "Protocol: message decryption failed";
		case KSException.KS_ERR_FAIL_TO_CONNECT: return "Protocol: cannot connect to the server";
		case KSException.KS_ERR_CMP_FAIL_TO_UPDATE: return "Certificate update failed";
		case KSException.KS_INVALID_CERTIFICATE: return "Invalid certificate or parameter";
		case KSException.KS_ERR_SIGN_FAIL: return "Digital signing failed";
		case KSException.KS_ERR_SIGN_NOT_SUPPORTED_ALG_ID: return "Signature algorithm not supported";
		case KSException.KS_INVALID_PWD_SHORT_LENGTH: return "Certificate password: wrong length";
		case KSException.KS_INVALID_PWD_NO_ALPHABET: return "Certificate password: no letter";
		case KSException.KS_INVALID_PWD_NO_NUMERIC: return "Certificate password: no digit";
		case KSException.KS_INVALID_PWD_NO_SPECIAL_CHAR: return "Certificate password: no special character";
		case KSException.KS_INVALID_PWD_UNAVAILABLE_CHAR: return "Certificate password: forbidden special character";
		case KSException.KS_INVALID_PWD_REPEATED_SAME_CHARS: return "Certificate password: same character three times or more";
		case KSException.KS_INVALID_PWD_REPEATED_TWO_CHARS: return "Certificate password: two-character sequence repeated";
		case KSException.KS_INVALID_PWD_REPEATED_THREE_CHARS: return "Certificate password: three-character sequence repeated";
		case KSException.KS_INVALID_PWD_CONSECUTIVE_LETTERS: return "Certificate password: contains personal data or an easy sequence";
		case KSException.CRYPTO_BLOCKSIZE_IS_INVALID: return "Invalid cipher block size";
		case KSException.CRYPTO_PLAINTEXT_IS_NULL: return "No data to encrypt";
		case KSException.CRYPTO_IV_IS_NULL: return "No initial vector";
		case KSException.CRYPTO_KEY_IS_NULL: return "No cipher key";
		case KSException.CRYPTO_PADDING_IS_INVALID: return "Invalid cipher padding";
		case KSException.CRYPTO_ENCRYPTING_IS_FAILED: return "Encryption failed";
		case KSException.CRYPTO_DECRYPTING_IS_FAILED: return "Decryption failed";
		case KSException.FAIL_TRANSKEY_DECRYPT: return "Secure keypad input could not be decrypted";
		case KSException.QR_READING_CERT_IS_FAILED: return "QR: reading the certificate failed";
		case KSException.QR_SERVERCERT_IS_INVALID: return "QR: invalid server certificate";
		case KSException.QR_NO_SUCH_ALGORITHM: return "QR: no such algorithm";
		case KSException.QR_KEY_MANAGEMENT: return "QR: key management error";
		case KSException.QR_KEY_STORE: return "QR: key store error";
		case KSException.QR_UNCOVERABLE_KEY: return "QR: unrecoverable key";
		case KSException.QR_UNSUPPORTED_ENCODING: return "QR: unsupported encoding";
		case KSException.QR_CLIENT_PROTOCOL: return "QR: client protocol error";
		case KSException.QR_NO_PEER_CERTIFICATE: return "QR: no peer certificate";
		case KSException.QR_REQUEST_IS_FAILED: return "QR: request failed";
		case KSException.QR_RESPONSE_IS_FAILED: return "QR: response failed";
		case KSException.QR_PARSING_RESULT_IS_FAILED: return "QR: parsing the result failed";
		case KSException.QR_VALUE_IS_INVALID: return "QR: invalid value";
		case KSException.QR_CODE_IS_INVALID: return "QR: invalid code";
		case KSException.QR_HOST_NAME_IS_NULL: return "QR: no host name";
		case KSException.FAIL_HSA_READ_CERT: return "Reading the certificate failed";
		case KSException.FAIL_HSA_ENCRYPTION: return "Certificate transfer: encryption failed";
		case KSException.FAIL_HSA_DECRYPTION: return "Certificate transfer: decryption failed";
		case KSException.FAIL_HSA_KEY_INIT: return "Certificate transfer: key init failed";
		case KSException.FAIL_HSA_KEY_FINAL: return "Certificate transfer: key exchange failed";
		case KSException.FAIL_HSA_NOT_MATCHED: return "Certificate transfer: code does not match";
		case KSException.FAIL_HSA_NETWORK_READ: return "Certificate transfer: receiving from the server failed";
		case KSException.FAIL_HSA_NETWORK_WRITE: return "Certificate transfer: sending to the server failed";
		case KSException.FAIL_HSA_NETWORK_CONNECTION: return "Certificate transfer: cannot connect to the server";
		case KSException.FAIL_HSA_HANDSHAKE: return "Certificate transfer: handshake failed";
		case KSException.FAIL_HSA_PUTIDV: return "Certificate transfer: sending the identity check failed";
		case KSException.FAIL_HSA_PUT_PHONENUM: return "Certificate transfer: sending the phone number failed";
		case KSException.FAIL_PKCS_DEC_PRIKEY: return "Private key decryption failed";
		case KSException.FAIL_PKCS_VERIFY: return "Private key verification failed";
		case KSException.FAIL_PKCS_IO: return "Certificate file I/O error";
		case KSException.FAIL_PKCS_BUFFER_OVERFLOW: return "Buffer overflow";
		case KSException.FAIL_PKCS_ETC: return "Private key error";
		case KSException.FAIL_CERT_INVALID_INPUT: return "Invalid certificate input";
		case KSException.FAIL_CERT_DELETE: return "Deleting the certificate failed";
		case KSException.FAIL_KEY_DELETE: return "Deleting the private key failed";
		case KSException.KSCERTIFICATE_IS_NULL: return "No certificate";
		case KSException.PASSWORD_IS_NULL: return "No password";
		case KSException.FAIL_MAKECERTLIST: return "Making the certificate list failed";
		case KSException.HASH_IS_NULL: return "No hash";
		case KSException.FILEINFO_IS_NULL: return "No file information";
		case KSException.PRIVATE_KEY_IS_NULL: return "No private key";
		case KSException.SIGNING_TIME_IS_NULL: return "No signing time";
		case KSException.FAIL_NOT_EXIST_LIBRARY: return "Library not found";
		case KSException.APP_NATIVE_INIT_SUCC: return "App native init succeeded";
		case KSException.SYSTEM_NATIVE_INIT_SUCC: return "System native init succeeded";
		case KSException.PATH_NATIVE_INIT_SUCC: return "Path native init succeeded";
		case KSException.FAILED_TO_DECRYPT_PROTECTED_DATA: return "Decrypting protected data failed";
		case KSException.FAILED_INVALID_DUMMY_DATA: return "Invalid dummy data";
		case KSException.EMPTY_PROTECTED_DATA: return "No protected data";
		case KSException.FAILED_MYDATA_NEGATIVE_PARAMETER: return "MyData: negative parameter";
		case KSException.FAILED_MYDATA_DER_INVALID_LENGTH: return "MyData: invalid DER length";
		case KSException.FAILED_MYDATA_USER_AGREE_INFO_EMPTY: return "MyData: no consent information";
		case KSException.FAILED_MYDATA_NULL_BUFFER: return "MyData: no buffer";
		case KSException.FAILED_MYDATA: return "MyData failed";
		case KSException.KS_FAIL_CONNECT_SERVER: return "Cannot connect to the server";
		case KSException.KS_INVALID_PASSWORD: return "Wrong password";
		case KSException.KS_FAIL_TO_GET_VIDRANDOM: return "Getting the identity random failed";
		case KSException.KS_FAIL_TO_CHANGE_PASSWORD: return "Changing the password failed";
		case KSException.KS_FAIL_TO_SELF_VERIFY: return "Certificate self-verification failed";
		case KSException.KS_FAIL_TO_CRL_VERIFY: return "Certificate revocation check failed";
		case KSException.KS_FAIL_TO_GET_RANDOM: return "Getting the random failed";
		case KSException.KS_FAIL_TO_GET_ENVELOPE: return "Getting the envelope failed";
		case KSException.FAILED_CLOUD_BIO_ADD_PIN: return "Cloud biometrics: adding the PIN failed";
		case KSException.FAILED_CLOUD_BIO_INIT: return "Cloud biometrics: init failed";
		case KSException.FAILED_CLOUD_BIO_INVALID_PIN: return "Cloud biometrics: wrong PIN";
		case KSException.FAILED_CLOUD_BIO_PROC: return "Cloud biometrics failed";
		case KSException.FAILED_CLOUD_INVALID_INPUT: return "Cloud: invalid input";
		case KSException.FAILED_CLOUD_INVALID_CLOUD_CERT: return "Cloud: invalid certificate";
		case KSException.FAILED_CLOUD_LOCAL_SAVE_FAILED: return "Cloud: saving the certificate failed";
		case KSException.FAILED_CLOUD_NOT_SUPPORT_ANDROID_VERSION: return "Cloud: Android version not supported";
		case KSException.FAILED_CLOUD_NO_CACHED_CERTIFICATE: return "Cloud: no cached certificate";
		case KSException.FAILED_CLOUD_INVALID_PASSWORD: return "Cloud: wrong password";
		case KSException.FAILED_TOO_LONG_VALIDITY: return "Validity period too long";
		case KSException.FAILED_MYDATA_INVALID_JSON: return "MyData: invalid JSON";
		default: return "Certificate operation failed";
		}
	}

	public String TranslateICRPErrorMessage(String message) {
		return message;
	}

	public String TranslateStringPolicy(String certPolicy) {
		return certPolicy == null ? null : IftEngine.oidDisplayName(certPolicy);
	}

	/** The dotted text of a DER object identifier's content bytes, or "" when there is none. */
	static String oidToString(byte[] oid) {
		if (oid == null || oid.length == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		long value = 0;
		boolean first = true;
		for (byte b : oid) {
			value = (value << 7) | (b & 0x7F);
			if ((b & 0x80) == 0) {
				if (first) {
					int arc = (int) Math.min(value / 40, 2);
					sb.append(arc).append('.').append(value - arc * 40L);
					first = false;
				} else {
					sb.append('.').append(value);
				}
				value = 0;
			}
		}
		return sb.toString();
	}
}
