package com.norsania.mi.ocr;

import android.content.Context;

import com.sysavex.motplib.exception.OTPException;
import com.sysavex.motplib.util.DecoderException;

/**
 * Manages One-Time Password lifecycle and secure storage operations.
 * Integrates with MOTP SDK for password generation and validation.
 */
public class MotpManager2
{
	public final String tag = "MOTP_KEY_PLACEHOLDER";
	PreferenceStore preferences;

	/**
	 * Initializes OTP manager with local storage.
	 *
	 * @param context Application context
	 */
	public MotpManager2(Context context)
	{
		preferences = new PreferenceStore();
		preferences.openPreferences("MOTPPreferences",context);
	}

	/**
	 * Derives an encryption key by iterated HMAC.
	 */
	private byte[] deriveKey(String password, int iterations) {
		Pbkdf2Derivation pbkdf2 = new Pbkdf2Derivation();
		byte[] salt = pbkdf2.computeMacTruncated(password.getBytes());
		pbkdf2.init(password.getBytes(),salt,iterations,16);
		return pbkdf2.derive();
	}

	/**
	 * Symmetric block cipher for seed encryption.
	 *
	 * @param data Raw data to process
	 * @param privateKey Encryption key
	 * @param encryptMode true for encryption, false for decryption
	 * @return Processed byte array
	 */
	@SuppressWarnings("resource")
	private byte[] cipher(byte[] data, byte[] privateKey, boolean encryptMode) throws OTPException {
		AesCipher aesCipher = new AesCipher();

		try{
			if(encryptMode){
				return aesCipher.encrypt(privateKey, data);
			}else {
				return aesCipher.decrypt(privateKey, data);
			}
		} catch (Exception e) {
			if(encryptMode){
				throw new OTPException(OTPError.ENCRYPTION_FAILED);
			}else{
				throw new OTPException(OTPError.DECRYPTION_FAILED);
			}
		}
	}

	/**
	 * Decrypts an encoded encrypted value.
	 *
	 * @param encryptedValue Encoded ciphertext
	 * @return Decrypted string
	 */
	private String decryptValue(String encryptedValue) throws DecoderException, OTPException {
		byte[] maskedKey = Base64Codec.decode(HexCodec4.decode(encryptedValue));
		byte[] derivedKey = deriveKey(tag,1);
		byte[] plaintext = cipher(maskedKey, derivedKey, false);
		return new String(plaintext);		
	}
	
	
	/**
	 * Password 에 대한 SEED 를 가져온다.
	 *	
	 */
	public String getSeed()
	{
		return preferences.getExpireDate();
	}

	/**
	 * 사용자 지정 Password 로 OTP 생성할 경우 사용
	 * @return
	 */
	public String getPassword()
	{
		return preferences.getPassword();
	}

	
	/**
	 * Counter 값을 가져온다.
	 * 
	 */
	public int getCounter()
	{
		return preferences.getCount();
	}
	
	/**
	 * Token 값을 가져온다.
	 * 
	 */
	public String getToken()
	{
		return preferences.getOtpNumber();
	}
	
	/**
	 * 입력 받은 PIN 값이 존재 하는지 유무 
	 * 
	 */
	public boolean hasSeed()
	{
		return (preferences.getPassword() == null) ? false : true;
	}

	public void clearSeed()
	{
		preferences.clearCredentials();
	}

	public void saveSeed(String pw) {
		String seed = computeSeed(pw);
		preferences.setPassword(seed);		
	}
	
	public String computeSeed(String pin) {
		DigestAccumulator digest = new DigestAccumulator();
		byte[] prefix = "Sysavex MOTP2 OTPSeed Generation PASSWD Computation".getBytes();

		digest.update(prefix, 0, prefix.length);
		digest.update(pin.getBytes(), 0, pin.getBytes().length);

		byte[] raw = digest.digest();
		String encoded = Base64Codec.encode(raw);

		String hex_encoded_bytes = new String(HexCodec4.encode(encoded));

		return hex_encoded_bytes;	
	}
	
	/**
	 * 암호화된 Seed 를 가져온다.
	 * 
	 */
	public String getEncryptedSeed()
	{
		return preferences.getOtpNumber();
	}
	
	/**
	 * 복호화된 평문 Seed 를 가져온다.
	 * 
	 */
	public String getDecryptedSeed() throws DecoderException
	{
		try{
			String encrypted_seed = preferences.getOtpEncSeed();
			return decryptValue(encrypted_seed);
		} catch (OTPException e) {
			e.printStackTrace();
		} 
		return null;
	}

	public void setPasswordHash(String seed)
	{
		preferences.setClause(computeSeed(seed));
	}
	
	public void setEncryptedSeed(String enc_seed)
	{
		preferences.setExpireDate(enc_seed);
	}
	
	public void setToken(String token) {
		preferences.setOtpNumber(token);
	}

	/**
	 * PIN 을 암호화하여 저장한다.
	 * 
	 * @param pin
	 */
	public boolean savePassword(String pin) {
		// Encryption
		try {
			String seed = encrypt(pin);
			preferences.setOtpEncSeed(seed);
			return true;
		} catch (OTPException e){
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * password 를 저장한다.
	 * 
	 * @param password
	 */
	public boolean saveToken(String password) {
		preferences.setPassword(password);
		return true;
	}
	
	/**
	 * Counter 를 설정한다.
	 * 
	 * @param count
	 */
	public void setCounter(int count)
	{
		preferences.setCount(count);
	}

	public String encrypt(String str) throws OTPException {
		byte[] bstr = str.getBytes();

		byte[] privateKey = deriveKey(this.tag, 1);
		byte[] cipher_bstr = this.cipher(bstr, privateKey, true);

		String enc = Base64Codec.encode(cipher_bstr);
		String hex_enc = new String(HexCodec4.encode(enc));

                return hex_enc;
    }

	/**
	 * PIN 입력 값이 맞는지 유무
	 * 
	 * @param pin
	 * @return
	 */
	public boolean verifyPassword(String pin)
	{
		String pinhash = computeSeed(pin);

		return pinhash.equals(getPassword());
	}
}
