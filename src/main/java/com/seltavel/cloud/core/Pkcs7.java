/*
 * Builds and parses PKCS#7/CMS structures as raw DER byte arrays: enveloped data encrypted with
 * SEED-CBC under a random 16-byte session key that is RSA-encrypted to a recipient certificate,
 * signed data carrying an RSA PKCS#1 v1.5 signature, and a combined signed-and-enveloped form.
 * Each encoder concatenates the DER children it gets from smaller builder methods and wraps them
 * with Der.SEQUENCE or Der.SET. Key material passes between methods through instance fields:
 * sessionKey and contentEncryptionKey are written while recipient and algorithm parts are built,
 * and read later when content is encrypted. The order of builder calls therefore matters. The
 * d-prefixed methods walk an enveloped ContentInfo with a cursor, each returning the bytes it
 * consumed, and end with the plaintext in mDecrypted.
 */
package com.seltavel.cloud.core;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Holds per-call key state in mutable fields, so one instance should not be shared by concurrent
 * encode or decode calls.
 */
public class Pkcs7  implements Serializable {
	public Der der = new Der();
	/**
	 * RSA key for dEncryptedKey; it must be set through setPrivateKey before dEncodeEnvelopedData
	 * is called.
	 */
	public Pkcs1PrivateKey privateKey = null;
	/**
	 * Filled only by the encoders that decrypt a PKCS#8 key; GetPrivateKeyInfo throws until then.
	 */
	public PrivateKeyInfo privateKeyInfo;
	
	/**
	 * Random 16-byte value from EncryptedKey on encode, or the RSA-decrypted value from
	 * dEncryptedKey on decode; it is passed as the third argument to every SEED-CBC call.
	 */
	public byte[] sessionKey = null;
	/**
	 * Random 16-byte value from ContentEncryptionAlgorithmIdentifier, or the parameter copied back
	 * by dContentEncryptionAlgorithmIdentifier; it is the second argument to every SEED-CBC call.
	 */
	public byte[] contentEncryptionKey = null;
	/**
	 * Plaintext left by dEncryptedContent and returned by dEncodeEnvelopedData.
	 */
	public byte[] mDecrypted;
	
	/**
	 * When nonzero, SignedData embeds the signer certificate as [0]; AddCert sets 1 and OmitCert
	 * sets 0.
	 */
	public int certificateMode = 1;
	/**
	 * Read once, when each instance is created; changing it later affects only instances created
	 * afterwards.
	 */
	public static int digestAlgorithmVersion = 2;
	/**
	 * 2 selects the SHA-2 digest identifier, and any other value selects SHA-1 in
	 * DigestAlgorithmIdentifiers and SignerInfo.
	 */
	private int digestVersion = digestAlgorithmVersion;

	public Pkcs7() {
		super();
	}
	
	public void AddCert() {
		certificateMode = 1;
	}
	/**
	*EncryptedContentInfo의 contentEncryptionAlgorithmIdentifier 부분
	@Return ContentEncriptionAlgorithmIdentifier
	*/
	public byte[] 
	ContentEncryptionAlgorithmIdentifier()
	{
		byte[] algorithm;
		byte[] param;
		byte[] dest;

		// The algorithm OID bytes are copied as they are, so Oid.pbeWithSHA1AndSEED must already
		// be a complete DER element.
		algorithm = Oid.pbeWithSHA1AndSEED;
		
		Rand rand = new Rand();
		// Each call makes a new key and overwrites the previous one, so the identifier and the
		// EncryptedContent that follows must come from the same call sequence.
		contentEncryptionKey = rand.getRandByte(16);

		// The key is carried as the identifier's OCTET STRING parameter, which is where
		// dContentEncryptionAlgorithmIdentifier reads it back on decode.
		param = Der.OCTETSTRING(contentEncryptionKey);

		dest = new byte[algorithm.length + param.length];
		System.arraycopy(algorithm,0,dest,0,algorithm.length);
		System.arraycopy(param,0,dest,algorithm.length,param.length);

		return Der.SEQUENCE(dest);
	}

	/**
	*가장 외곽의 SEQUENCE
	@In	Content
	@Return 결과값
	*/
	public byte[] 
	ContentInfo(byte[] src)
	{
		byte[] contenttype;
		byte[] content;
		byte[] dest;

		contenttype = Oid.pkcs7Data;
		// The plaintext goes in as an OCTET STRING inside explicit [0], after the data content
		// type.
		content = Der.CONTEXTSPECIFIC(Der.OCTETSTRING(src), (byte)0);
		dest = new byte[contenttype.length + content.length];
		System.arraycopy(contenttype,0,dest,0,contenttype.length);
		System.arraycopy(content,0,dest,contenttype.length,content.length);
		return Der.SEQUENCE(dest);
	}

	/**
	*DigestAlgorithmIdentifiers (SET)
	@Return SET of digest algorithm
	*/
	public byte[] 
	DigestAlgorithmIdentifiers()
	{
		byte[] digestAlgorithm;
		byte[] dest;

		// Any digestVersion other than 2 falls through to SHA-1.
		if (digestVersion == 2) digestAlgorithm = Oid.digestAlgorithmSha2;
		else digestAlgorithm = Oid.digestAlgorithmSha1;

		// The SET is written by hand with one length byte, so this layout holds only when the
		// identifier is shorter than 128 bytes.
		dest = new byte[digestAlgorithm.length+2];
		// 0x31 is the DER SET tag.
		dest[0] = (byte)0x31;
		dest[1] = (byte)digestAlgorithm.length;
		System.arraycopy(digestAlgorithm,0,dest,2,digestAlgorithm.length);
	
		return dest;
	}

	/**
	* EnvelopedData 생성
	* @param src			평문
	* @param recipientCert  상대방의 공개키 인증서
	* @return contentinfo
	* @throws Exception
	*/
	public byte[] EncodeEnvelopedData(byte[] src, byte[] recipientCert)
		throws Exception
	{


		// Both checks run before any random key is generated.
		if (src == null) {
			throw new Exception("src is null");
		}
		if (recipientCert == null) {
			throw new Exception("cert is null");
		}

		byte[] contentType = Oid.pkcs7EnvelopedData;
		// Both session keys are generated inside this call, so they belong to this message only.
		byte[] content     = EnvelopedData(src, recipientCert);
		// Wraps EnvelopedData in explicit [0] after the content type OID, then in the outer
		// SEQUENCE of ContentInfo.
		byte[] data        = Der.CONTEXTSPECIFIC(content, (byte)0);
		byte[] dest        = new byte[contentType.length+data.length];

		System.arraycopy(contentType, 0, dest, 0, contentType.length);
		System.arraycopy(data, 0, dest, contentType.length, data.length);

		return Der.SEQUENCE(dest);
	}
	
	/**
	 * CMS Signeddata 및 EnvelopedData 동시 생성
	 * @param src : 평문
	 * @param signCert : 서명인증서
	 * @param signPrikey : 서명용 개인키 (PKCS1)
	 * @param recipCert : 수신자 인증서
	 * @return contentinfo
	 * @throws Exception
	 */
	public byte[] EncodeSignedAndEnvelopedData(byte[] src, byte[] signCert, byte[] signPrikey, byte[] recipCert) throws Exception{
		// All four inputs are checked before any key or certificate is parsed.
		if (src == null) {
			throw new Exception("EncodeSignedAndEnvelopedData error : src is null");
		}
		if (signCert == null) {
			throw new Exception("EncodeSignedAndEnvelopedData error : cert is null");
		}
		if (signPrikey == null) {
			throw new Exception("EncodeSignedAndEnvelopedData error : pureKey is null");
		}
		
		if (recipCert == null) {
			throw new Exception("EncodeSignedAndEnvelopedData error : recipientCert is null");
		}
		
		byte[] contentType = Oid.pkcs7SignedAndEnvelopedData;
		// signPrikey goes straight to Pkcs1PrivateKey, so it must already be a decrypted PKCS#1
		// key.
		byte[] content     = SignedAndEnvelopedData(src, signCert, signPrikey, recipCert);
		byte[] data        = Der.CONTEXTSPECIFIC(content, (byte)0);
		byte[] dest        = new byte[contentType.length+data.length];
		System.arraycopy(contentType, 0, dest, 0, contentType.length);
		System.arraycopy(data, 0, dest, contentType.length, data.length);
		return Der.SEQUENCE(dest);
	}
	/**
	* EncodeSignedAndEnvelopedData 생성
	* @param src			평문
	* @param cert  			서명용 공개키 인증서
	* @param key 			서명용 개인키 암호화 정보
	* @param recipientCert  .Kcf데이터를 위한 공개키 인증서
	* @return SignedAndEnvelopedData
	* @throws Exception
	*/
	public byte[] EncodeSignedAndEnvelopedDataForKCP(byte[] src, byte[] cert, byte[] key,
			String pwd, byte[] recipientCert) throws Exception
	{
		if (src == null) {
			throw new Exception("EncodeSignedAndEnvelopedDataForKCP error : src is null");
		}
		if (cert == null) {
			throw new Exception("EncodeSignedAndEnvelopedDataForKCP error : cert is null");
		}
		if (key == null) {
			throw new Exception("EncodeSignedAndEnvelopedDataForKCP error : key is null");
		}
		if (pwd == null) {
			throw new Exception("EncodeSignedAndEnvelopedDataForKCP error : passwd is null");
		}
		if (recipientCert == null) {
			throw new Exception("EncodeSignedAndEnvelopedDataForKCP error : recipientCert is null");
		}
		
		// The PKCS#8 path always uses SHA-2, whatever the instance held before.
		digestVersion = 2;
		Pkcs8Util pk8Util = new Pkcs8Util();
		// Decrypts the PKCS#8 key with the password; the PrivateKeyInfo read next is only
		// available after this call.
		byte[] prikey = pk8Util.getDecryptedPrivateKey(key, pwd);
		privateKeyInfo = pk8Util.getPrivateKeyInfo();
		
		// 개인키의 랜덤값을 Base64 인코딩하여 평문 뒤에 붙인다
		byte[] userPassInfo = Base64.encode(privateKeyInfo.getRandom());
		
		// The plaintext followed by the Base64 text: a 10-byte src with a 28-byte encoding becomes
		// 38 bytes.
		byte[] encKcpInfo = new byte[ src.length + userPassInfo.length];
		System.arraycopy(src, 0, encKcpInfo, 0, src.length);
		System.arraycopy(userPassInfo, 0, encKcpInfo, src.length, userPassInfo.length );
		
		// Unlike EncodeSignedAndEnvelopedData, the result is not wrapped in ContentInfo.
		return SignedAndEnvelopedData(encKcpInfo, cert, prikey, recipientCert);
	}

	/**
	*SignedData 생성
	@In src 서명할 평문
	@Return SignedData contentinfo
	*/
	public byte[] EncodeSingedData(byte[] src,byte[] cert, byte[] key) throws Exception
	{
		byte[] contentType;
		byte[] content;
		byte[] data;
		byte[] dest;

		contentType = Oid.pkcs7SignedData;
		// Whether the certificate is embedded depends on certificateMode, set through AddCert or
		// OmitCert.
		content     = SignedData(src,cert,key);
		data        = Der.CONTEXTSPECIFIC(content, (byte)0);
		dest        = new byte[contentType.length+data.length];

		System.arraycopy(contentType,0,dest,0,contentType.length);
		System.arraycopy(data,0,dest,contentType.length,data.length);

		return Der.SEQUENCE(dest);
	}

	/**
	*패딩 후 SEED-CBC 암호화
	@Return encryptedContent 의 값
	*/
	public byte[] 
	EncryptedContent (byte[] plain) throws CryptoException
	{
		byte[] 	dest;
		byte[] msg;
		int i, len, paddinglen;
		byte padding;

		msg        = plain;

		// Padding is always 1 to 16 bytes: 20 bytes get 12 bytes of 0x0c (32 in all), 32 bytes get
		// a full block of 0x10 (48), and an empty input becomes 16 bytes of 0x10.
		paddinglen = 16 - (msg.length%16);
		padding    = (byte)paddinglen;

		len = msg.length + paddinglen;

		dest = new byte[len];
		System.arraycopy(msg,0,dest,0,msg.length);
		for(i=msg.length;i<len;i++) dest[i] = padding;

		Seed  seed = new Seed();
		// Reads both key fields, so ContentEncryptionAlgorithmIdentifier and EncryptedKey must
		// already have run on this instance.
		byte[] encrypted = seed.CBCEncrypt(dest,contentEncryptionKey,sessionKey);
		// The padded copy is handed to Util.removeBytes once the ciphertext exists; the caller's
		// array is not changed.
		Util.removeBytes(dest);

		// Tagged as implicit [0], the encryptedContent field of EncryptedContentInfo.
		return Der.CONTEXTSPECIFIC0(encrypted, (byte)0);

	}

	/**
	*EncryptedContentInfo
	@In data => 암호화할 평문
	@Return 결과값
	*/
	public byte[] 
	EncryptedContentInfo(byte[] data) throws CryptoException
	{
		byte[] content_type;
		byte[] alg;
		byte[] enc_data;
		byte[] dest;

		content_type = Oid.pkcs7Data;
		// Must run before EncryptedContent, because it creates the contentEncryptionKey that
		// EncryptedContent reads.
		alg          = ContentEncryptionAlgorithmIdentifier();
		enc_data     = EncryptedContent(data);

		dest         = new byte[content_type.length +
								alg.length +
								enc_data.length];

		System.arraycopy(content_type,0,dest,0,content_type.length);
		System.arraycopy(alg,0,dest,content_type.length, alg.length);
		System.arraycopy(enc_data,0,
				dest,content_type.length+alg.length, enc_data.length);

		return Der.SEQUENCE(dest);

	}

	/**
	*RSA 서명
	@Return sign rsa(data) which present as octetstring
	*/
	public byte[] 
	EncryptedDigest(byte[] data, byte[] privateKey)
		throws Exception
	{
		Pkcs1PrivateKey  pri = new Pkcs1PrivateKey(privateKey);
		Pkcs1            p1  = new Pkcs1();
		// The RSA PKCS#1 v1.5 signature is computed over data exactly as passed in.
		byte[] dest = p1.RsassaPkcs1V15Sign(pri,data);

		return Der.OCTETSTRING(dest);
	}

	/**
	 * Signs data, then pads and SEED-encrypts the signature with the current key fields, so it
	 * must run after both keys exist for this message; a 128-byte signature becomes 144 bytes of
	 * ciphertext.
	 */
	public byte[] EncryptedDigestEx(byte[] data, byte[] privateKey) throws Exception
	{
		Pkcs1PrivateKey  pri = new Pkcs1PrivateKey(privateKey);
		Pkcs1            p1  = new Pkcs1();
		byte[] dest = p1.RsassaPkcs1V15Sign(pri,data);
		byte[] dest2 = EncryptedContent(dest);
		// Replaces the [0] tag from EncryptedContent with 0x04, the OCTET STRING tag, so the
		// encrypted signature reads as a plain octet string.
		dest2[0] = 4;
		return dest2;
	}



	/**
	*세션키 생성 후 인증서의 공개키로 RSA 암호화
	@In cert
	@Return encrypted session key which present as octetstring
	*/
	public byte[] 
	EncryptedKey(byte[] cert) throws Exception
	{
		byte[] 	dest;
		byte[] enc;

		Rand rn = new Rand();
		// A new session key on every call, so building RecipientInfo twice would leave only the
		// second key usable.
		sessionKey = rn.getRandByte(16);

		// The certificate is parsed only to obtain the RSA public key that encrypts the session
		// key.
		X509Util x = new X509Util(cert);
		Pkcs1PublicKey pub = x.getPkcs1PublicKey();

		Pkcs1 p1 = new Pkcs1();

		enc = p1.RsaesPkcs1V15Encrypt(pub, sessionKey);

		return Der.OCTETSTRING(enc);
	}

	/**
	* EnvelopedData생성 with src and recipientCert which present as sequence
	* @param src  파일
	* @param recipientCert  사용자의 공개키 저장된 인증서
	* @return enveloped data
	* @throws Exception
	*/
	public byte[] 
	EnvelopedData(byte[] src, byte[] recipientCert)
		throws Exception
	{
		byte[] dest;
		byte[] version;
		byte[] recipientInfos;
		byte[] encryptedContentInfo;
		int destLen;
		int cur=0;

		// EnvelopedData carries version 0 here, and dEnvelopedData rejects any other value.
		version       = Version(0);
		// Must come before EncryptedContentInfo: this call sets the sessionKey that the content
		// encryption reads.
		recipientInfos= RecipientInfos(recipientCert);	
		encryptedContentInfo  = EncryptedContentInfo(src);

		// The three parts are concatenated in DER field order and wrapped in one SEQUENCE.
		destLen = version.length+
				  recipientInfos.length + 
				  encryptedContentInfo.length;

		dest  = new byte[destLen];

		System.arraycopy(version,0,dest,cur,version.length);
		cur += version.length;
		System.arraycopy(recipientInfos,0,dest,cur,
				recipientInfos.length);
		cur += recipientInfos.length;
		System.arraycopy(encryptedContentInfo,0,dest,cur,
				encryptedContentInfo.length);
		cur += encryptedContentInfo.length;

		return Der.SEQUENCE(dest);
	}

	
	/**
	* .kcf의 PrivateKeyInfo를 얻는다
	* @return PrivateKeyInfo
	*/
	public PrivateKeyInfo GetPrivateKeyInfo() throws Exception
	{
		// Null until an encoder that takes a PKCS#8 key has run on this instance.
		if(privateKeyInfo == null)
			throw new Exception("PrivateKeyInfo is null");
		return privateKeyInfo;
	}
	
	/**
	*IssuerAndSerialNumber
	@Return IssuerAndSerialNumber which present as SEQUENCE
	*/
	public byte[] IssuerAndSerialNumber(byte[] cert)
		throws Exception
	{
		byte[] dest;
		byte[] issuer;
		byte[] serialnum;

		// Issuer and serial number come from the certificate already DER-encoded and are joined
		// inside one SEQUENCE.
		X509Util x = new X509Util(cert);

		issuer    = x.getIssuerDer();
		serialnum = x.getSerialNumberDer();

		dest = new byte[issuer.length + serialnum.length] ;

		System.arraycopy(issuer, 0, dest, 0, issuer.length);
		System.arraycopy(serialnum, 0, dest, issuer.length, serialnum.length);

		return Der.SEQUENCE(dest);

	}
	public void OmitCert() {
		certificateMode = 0;
	}

	/**
	* RecipientInfo
	@Return RecipientInfo
	*/
	public byte[] 
	RecipientInfo(byte[] cert) throws Exception{
		byte[] dest;
		byte[] version;
		byte[] issuerAndSerialNumber;
		byte[] keyEncryptionAlgorithm;
		byte[] encryptedKey;

		int destLen;
		int cur=0;

		version = Version(0);
		issuerAndSerialNumber = IssuerAndSerialNumber(cert);
		// The key-encryption identifier is copied as raw bytes, matching the raw byte compare in
		// dRecipientInfo.
		keyEncryptionAlgorithm = Oid.RSAEncryption;
		// Side effect: sets sessionKey for the content encryption that follows.
		encryptedKey = EncryptedKey(cert);

		destLen = version.length + issuerAndSerialNumber.length +
			      keyEncryptionAlgorithm.length + encryptedKey.length;

		dest = new byte[destLen];

		System.arraycopy(version,0,dest,cur,version.length);
		cur += version.length;

		System.arraycopy(issuerAndSerialNumber,0,dest,cur,issuerAndSerialNumber.length);
		cur += issuerAndSerialNumber.length;

		System.arraycopy(keyEncryptionAlgorithm,0,dest,cur,keyEncryptionAlgorithm.length);
		cur += keyEncryptionAlgorithm.length;

		System.arraycopy(encryptedKey,0,dest,cur,encryptedKey.length);
		cur += encryptedKey.length;

		return Der.SEQUENCE(dest);
	}

	/**
	* RecipientInfos
	@Return RecipientInfos
	*/
	public byte[] 
	RecipientInfos(byte[] cert)
		throws Exception
	{
		byte[] recipientInfo;

		// Always a SET of exactly one RecipientInfo.
		recipientInfo = RecipientInfo(cert);
		return Der.SET(recipientInfo);
	}
	
	/**
	* SignerInfos
	@Return SignerInfos
	*/
	public byte[] 
	SignerInfos(byte[] data, byte[] cert, byte[] privateKey)
		throws Exception
	{
		// Always a SET of exactly one SignerInfo, with no authenticated attributes.
		byte[] signerInfo;

		signerInfo = SignerInfo(data, cert, privateKey);

		return Der.SET(signerInfo);

	}

	/**
	 * Same as SignerInfos but uses the attribute-bearing and encrypted-signature form of
	 * SignerInfoEx.
	 */
	public byte[] 
	SignerInfosEx(byte[] data, byte[] cert, byte[] privateKey)
		throws Exception
	{
		byte[] signerInfoEx;

		signerInfoEx = SignerInfoEx(data, cert, privateKey);

		return Der.SET(signerInfoEx);

	}

	
	/**
	* SignerInfo
	@Return SignerInfo
	*/
	public byte[] 
	SignerInfo(byte[] src, byte[] cert,byte[] privateKey)
		throws Exception
	{
		byte[] dest;
		byte[] version;
		byte[] issuerAndSerial;
		byte[] algorithm;        /* digest algorithm */
		byte[] encryptedDigest;  /* sign */

		int destLen;
		int cur = 0;

		// SignerInfo uses version 1, from Version().
		version         = Version();
		issuerAndSerial = IssuerAndSerialNumber(cert);

		// The identifier follows digestVersion; the signature below is computed over src itself,
		// not over attributes.
		if(digestVersion == 2) {
			algorithm = Oid.digestAlgorithmSha2;
		}else {
			algorithm = Oid.digestAlgorithmSha1;
		}
		
		encryptedDigest = EncryptedDigest(src,privateKey);

		// No authenticated attributes sit between the digest algorithm and the RSA identifier,
		// unlike SignerInfoEx.
		destLen = version.length + 
				issuerAndSerial.length + 
				algorithm.length +
				 
				Oid.RSAEncryption.length +
				encryptedDigest.length;

		dest = new byte[destLen];

		System.arraycopy(version,0,dest,cur,version.length);
		cur += version.length;

		System.arraycopy(issuerAndSerial,0,dest,cur,issuerAndSerial.length);
		cur += issuerAndSerial.length;

		System.arraycopy(algorithm,0,dest,cur,algorithm.length);
		cur += algorithm.length;

		System.arraycopy(Oid.RSAEncryption,0,dest,cur,Oid.RSAEncryption.length);
		cur += Oid.RSAEncryption.length;

		System.arraycopy(encryptedDigest,0,dest,cur,encryptedDigest.length);
		cur += encryptedDigest.length;

		return Der.SEQUENCE(dest);
	}

	/**
	 * Builds a SignerInfo whose signature covers a generated attribute block holding the time and
	 * a SHA-2 hash of src, and stores the signature encrypted under this message's content keys.
	 */
	public byte[] 
	SignerInfoEx(byte[] src, byte[] cert,byte[] privateKey)
		throws Exception
	{
		byte[] dest;
		byte[] version;
		byte[] issuerAndSerial;
		byte[] algorithm;        /* digest algorithm */
		byte[] encryptedDigest;  /* sign */

		int destLen;
		int cur = 0;

		version         = Version();
		issuerAndSerial = IssuerAndSerialNumber(cert);
		// Always SHA-2, matching the hash computed in getAttributes.
		algorithm       = Oid.digestAlgorithmSha2;

		byte[] attr = getAttributes(src);

		// The signature covers attr while its first byte is still the template's original tag.
		encryptedDigest = EncryptedDigestEx(attr,privateKey);
		// Changed to 0xa0, the context-specific [0] tag, only after signing; moving this above the
		// signing call would change the bytes that are signed.
		attr[0] = (byte)0xa0;

		destLen = version.length + 
				issuerAndSerial.length + 
				algorithm.length +
				attr.length +
				Oid.RSAEncryption.length +
				encryptedDigest.length;

		dest = new byte[destLen];

		System.arraycopy(version,0,dest,cur,version.length);
		cur += version.length;

		System.arraycopy(issuerAndSerial,0,dest,cur,issuerAndSerial.length);
		cur += issuerAndSerial.length;

		System.arraycopy(algorithm,0,dest,cur,algorithm.length);
		cur += algorithm.length;

		System.arraycopy(attr,0,dest,cur,attr.length);
		cur += attr.length;

		System.arraycopy(Oid.RSAEncryption,0,dest,cur,Oid.RSAEncryption.length);
		cur += Oid.RSAEncryption.length;

		System.arraycopy(encryptedDigest,0,dest,cur,encryptedDigest.length);
		cur += encryptedDigest.length;

		return Der.SEQUENCE(dest);
	}
	/**
	SignedData
	@Return SignedData which present as SEQUENCE
	*/
	public byte[] 
	SignedData(byte[] src, byte[] cert, byte[] privateKey)
		throws Exception
	{
		byte[] version;
		byte[] digestAlgorithm; 
		byte[] contentInfo;
		byte[] signerInfo;
		byte[] data;
		byte[] dest;

		int destLen;
		int cur=0;

		// SignedData uses version 1.
		version =    Version();
		digestAlgorithm= DigestAlgorithmIdentifiers();
		// The plaintext is embedded, so the output is not detached.
		contentInfo =  ContentInfo(src);
		if(certificateMode != 0) {
			data        =  Der.CONTEXTSPECIFIC(cert, (byte)0);
		}else {
			data        = null;
		}
		// The signature covers src directly, and its digest identifier follows digestVersion.
		signerInfo  =  SignerInfos(src, cert, privateKey);

		destLen = version.length+
				  digestAlgorithm.length +
				  contentInfo.length +
				  (data!=null?data.length:0) +
				  signerInfo.length;

		dest  = new byte[destLen];

		System.arraycopy(version,0,dest,cur,version.length);
		cur += version.length;
		System.arraycopy(digestAlgorithm,0,dest,cur,
				digestAlgorithm.length);
		cur += digestAlgorithm.length;
		System.arraycopy(contentInfo,0,dest,cur,contentInfo.length);
		cur += contentInfo.length;
		if(data != null) {
			System.arraycopy(data, 0, dest, cur, data.length);
			cur += data.length;
		}
		System.arraycopy(signerInfo,0,dest,cur,signerInfo.length);
		cur += signerInfo.length;

		return Der.SEQUENCE(dest);
	}
	/**
	 * Builds the combined structure: recipient infos, a fixed SHA-2 digest set, the encrypted
	 * content, the signer certificate and the signer info.
	 */
	public byte[] 
	SignedAndEnvelopedData(byte[] src, byte[] cert, byte[] privateKey, byte[] recipientCert)
		throws Exception
	{
		byte[] version;
		byte[] recipientInfos;
		byte[] digestAlgorithm; 
		byte[] contentInfo;
		byte[] data;
		byte[] signerInfo;
		byte[] dest;

		int destLen;
		int cur=0;

		version =    Version();
		// Must stay first among the key users: it sets sessionKey for both EncryptedContentInfo
		// and the signature encryption in SignerInfosEx.
		recipientInfos = RecipientInfos(recipientCert);
		// Built with Der.SET instead of DigestAlgorithmIdentifiers, so digestVersion is ignored
		// here.
		digestAlgorithm= Der.SET(Oid.digestAlgorithmSha2);
		// Sets contentEncryptionKey; SignerInfosEx below relies on it still holding this value.
		contentInfo  =  EncryptedContentInfo(src);
		// The certificate is always embedded here; certificateMode is not consulted.
		data        =  Der.CONTEXTSPECIFIC(cert, (byte)0);

		// The attribute hash is taken over the plaintext src, not the ciphertext.
		signerInfo  =  SignerInfosEx(src, cert, privateKey);

		destLen = version.length +
				  recipientInfos.length +
				  digestAlgorithm.length +
				  contentInfo.length +
				  data.length + 
				  signerInfo.length;

		dest  = new byte[destLen];

		System.arraycopy(version,0,dest,cur,version.length);
		cur += version.length;
		System.arraycopy(recipientInfos,0,dest,cur, recipientInfos.length);
		cur += recipientInfos.length;
		System.arraycopy(digestAlgorithm,0,dest,cur, digestAlgorithm.length);
		cur += digestAlgorithm.length;
		System.arraycopy(contentInfo,0,dest,cur,contentInfo.length);
		cur += contentInfo.length;
		System.arraycopy(data, 0, dest, cur, data.length);
		cur += data.length;
		System.arraycopy(signerInfo,0,dest,cur,signerInfo.length);
		cur += signerInfo.length;

		return Der.SEQUENCE(dest);
	}
	
	public byte[] 
	Version()
	{ 
		return Version(1);
	}
	/**
	 * An INTEGER with one content byte: Version(1) gives 02 01 01. Values outside -128..255 lose
	 * their high bits in the byte cast.
	 */
	public byte[] 
	Version(int value)
	{
		return new byte [] { (byte)0x02 ,(byte)0x01,(byte)value};
	}




	/**
	 * Walks a ContentInfo holding EnvelopedData and returns the plaintext. privateKey must be set
	 * first, because the session key is recovered with it.
	 */
	public byte[] 
	dEncodeEnvelopedData(byte[] contentInfo)
		throws Exception
	{
		int len ;
		int cur=0;

		// Only the SEQUENCE header is skipped, so the cursor lands on the first child.
		len = Der.dSEQUENCE(contentInfo,cur).ret;
		cur += len;

		// Returns the OID length, or throws when the content type is not enveloped data.
		len = dContentType(contentInfo,cur);
		cur += len;
		
		DerType d = Der.dCONTEXTSPECIFIC(contentInfo,cur);
		// The [0] wrapper is rejected unless spec is 0.
		if(d.spec!=0) throw new Exception("Tag is not constructed type");
		cur += d.ret;


		len = dEnvelopedData(contentInfo,cur);
		cur += len;

		// The return value is the field filled by dEncryptedContent deep in the walk.
		return mDecrypted;
	}
	/**
	 * Compares raw bytes at cur against the enveloped-data OID and returns the number of bytes
	 * matched.
	 */
	public int  
	dContentType(byte[] data, int cur)
		throws Exception
	{
		int len;
		byte[] oid;

		oid = Oid.pkcs7EnvelopedData;

		if(Der.byteCompare(data,cur,oid,0,oid.length) != 0)
			throw new Exception("Content type is not match");

		len = oid.length;

		// Evaluates to oid.length; cur cancels out.
		return  len + cur - cur;
	}
	/**
	 * Consumes an EnvelopedData: header, version 0, recipient infos, then encrypted content info.
	 * Recipient infos come first, which is why the session key is known before decryption.
	 */
	public int  
	dEnvelopedData(byte[] data, int cur)
		throws Exception
	{
		int len;
		int start = cur;

		len = Der.dSEQUENCE(data, cur).ret;
		cur += len;

		len = dVersion(data,cur,0);
		cur += len;

		len = dRecipientInfos(data,cur);
		cur += len;

		len = dEncryptedContentInfo(data,cur);
		cur += len;

		return cur-start;
	}
	/**
	 * Reads an INTEGER without checking its value and returns the bytes it spans.
	 */
	public int  
	dVersion(byte[] data, int cur)
		throws CryptoException
	{
		int len;
		int start = cur;


		len = Der.dINTEGER(data,cur).ret;
		cur += len;

		return cur-start;
	}
	/**
	 * Reads an INTEGER, throws when its value differs from version, and returns the bytes
	 * consumed.
	 */
	public int  
	dVersion(byte[] data, int cur, int version)
		throws Exception
	{
		int start = cur;
		DerType d = Der.dINTEGER(data,cur);
		if(d.num != version) throw new Exception("Invalid version");

		cur += d.ret;
		return cur-start;
	}
	/**
	 * Returns the INTEGER value at cur without moving any cursor.
	 */
	public int getVersion(byte[] data, int cur) throws CryptoException
	{
		return Der.dINTEGER(data,cur).num;
	}
	/**
	 * Reads only the first RecipientInfo in the SET; any further entries are not visited.
	 */
	public int  
	dRecipientInfos(byte[] data, int cur)
		throws Exception
	{
		int len;
		int start = cur;

		len = Der.dSET(data,cur).ret;
		cur += len;

		len = dRecipientInfo(data,cur);
		cur += len;

		return cur-start;
	}
	public int  
	dRecipientInfo(byte[] data, int cur)
		throws Exception
	{
		int len;
		int start = cur;

		// As on encode: version 0, issuer and serial, the raw RSA identifier, then the encrypted
		// key.
		len = Der.dSEQUENCE(data,cur).ret;
		cur += len;

		len = dVersion(data,cur,0);
		cur += len;

		len = dIssuerAndSerialNumber(data,cur);
		cur += len;

		byte[] oid = Oid.RSAEncryption;
		// Requires the byte-for-byte form that RecipientInfo writes.
		if(Der.byteCompare(data,cur,oid,0,oid.length) != 0)
			throw new Exception("Invalid KeyEncryptionAlgorithm");

		cur += oid.length;

		// Sets sessionKey as a side effect.
		len = dEncryptedKey(data,cur);
		cur += len;

		return cur-start;
	}
	/**
	 * Skips the whole IssuerAndSerialNumber: ret is the header size and len the content size, so
	 * both are added to cur.
	 */
	public int  
	dIssuerAndSerialNumber(byte[] data, int cur)
		throws CryptoException
	{
		int start = cur;
		DerType d = Der.dSEQUENCE(data,cur);
		cur += d.ret;

		// The copy is not kept; only the size advances the cursor.
		byte[] dest = new byte[d.len];
		System.arraycopy(data,cur,dest,0,d.len);
		cur += d.len;

		return cur-start;
	}
	public int  
	dEncryptedKey(byte[] data, int cur)
		throws Exception
	{
		int start = cur;
		DerType d = Der.dOCTETSTRING(data,cur);
		cur += d.ret;

		// Fails here unless setPrivateKey was called before decoding.
		if(privateKey == null) throw new Exception("mPrivateKey is null");

		Pkcs1  p1 = new Pkcs1();
		// The decrypted value replaces sessionKey for the decryption that follows.
		sessionKey = p1.RsaesPkcs1V15Decrypt(privateKey,d.dest);

		return cur-start;
	}
	public int  
	dEncryptedContentInfo(byte[] data, int cur) 
		throws Exception
	{
		int len;
		int start = cur;
		byte[] oid ;

		len = Der.dSEQUENCE(data,cur).ret;
		cur += len;

		oid = Oid.pkcs7Data;
		// Only the data content type is accepted.
		if(Der.byteCompare(data,cur,oid,0,oid.length) != 0)
			throw new Exception("contentType mismatch");

		cur += oid.length;

		len = dContentEncryptionAlgorithmIdentifier(data,cur);
		cur += len;

		len = dEncryptedContent(data,cur);
		cur += len;

		return cur-start;
	}
	public int  
	dContentEncryptionAlgorithmIdentifier(byte[] data, int cur)
		throws Exception
	{
		int len;
		int start = cur;
		byte[] oid;


		len = Der.dSEQUENCE(data,cur).ret;
		cur += len;

		oid = Oid.pbeWithSHA1AndSEED;
		// Only the SEED identifier written by ContentEncryptionAlgorithmIdentifier is accepted.
		if(Der.byteCompare(data,cur,oid,0,oid.length) != 0)
			throw new Exception("Not supported alogrithm");

		cur += oid.length;

		DerType d = Der.dOCTETSTRING(data,cur);
		cur += d.ret;

		int len2 = d.len;
		// The parameter is copied whatever its length; the SEED call later receives it unchanged.
		contentEncryptionKey= new byte[len2];
		System.arraycopy(d.dest,0,contentEncryptionKey,0,len2);

		return cur-start;
	}
	/**
	 * Decrypts the implicit [0] content with both key fields and strips the padding added by
	 * EncryptedContent.
	 */
	public int  
	dEncryptedContent(byte[] data, int cur) throws Exception
	{
		int len;
		int start = cur;

		DerType d = Der.dCONTEXTSPECIFIC(data,cur);
		cur += d.ret;

		Seed seed = new Seed();
		byte[] dest = new byte[d.len];
		System.arraycopy(data, cur, dest, 0, d.len);

		// Both key fields must already be set by the earlier steps of this walk.
		dest = seed.CBCDecrypt(dest,contentEncryptionKey,sessionKey);

		byte padding = dest[dest.length-1];
		byte[] decrypt;
		// Masked to 0..255 so a pad byte such as 0x90 is read as 144, not -112.
		len = (int)padding&0xFF;
		// Only the last byte is checked, and only for the range 1 to 16.
		if (len < 1 || len > 16)
			throw new Exception("Invalid padding length : len = "+len);
		
		// A last byte of 0x0c on 32 decrypted bytes leaves 20 bytes of plaintext.
		decrypt = new byte[dest.length-len];

		System.arraycopy(dest, 0, decrypt, 0, dest.length-len);

		mDecrypted = decrypt;

		return cur-start;
	}
	/**
	 * Returns a new copy of a fixed attribute template each call, filled with the current UTC time
	 * and the SHA-2 hash of data.
	 */
	public byte[] getAttributes(byte[] data)
	{
		byte[] src = {
			(byte)0x31,(byte)0x69,(byte)0x30,(byte)0x18,(byte)0x06,
			(byte)0x09,(byte)0x2a,(byte)0x86,(byte)0x48,(byte)0x86,
			(byte)0xf7,(byte)0x0d,(byte)0x01,(byte)0x09,(byte)0x03,
			(byte)0x31,(byte)0x0b,(byte)0x06,(byte)0x09,(byte)0x2a,
			(byte)0x86,(byte)0x48,(byte)0x86,(byte)0xf7,(byte)0x0d,
			(byte)0x01,(byte)0x07,(byte)0x01,(byte)0x30,(byte)0x1c,
			(byte)0x06,(byte)0x09,(byte)0x2a,(byte)0x86,(byte)0x48,
			(byte)0x86,(byte)0xf7,(byte)0x0d,(byte)0x01,(byte)0x09,
			(byte)0x05,(byte)0x31,(byte)0x0f,(byte)0x17,(byte)0x0d,
			(byte)0x30,(byte)0x33,(byte)0x30,(byte)0x34,(byte)0x32,
			(byte)0x33,(byte)0x30,(byte)0x37,(byte)0x30,(byte)0x34,
			(byte)0x35,(byte)0x32,(byte)0x5a,(byte)0x30,(byte)0x2f,
			(byte)0x06,(byte)0x09,(byte)0x2a,(byte)0x86,(byte)0x48,
			(byte)0x86,(byte)0xf7,(byte)0x0d,(byte)0x01,(byte)0x09,
			(byte)0x04,(byte)0x31,(byte)0x22,(byte)0x04,(byte)0x20,
			(byte)0x6a,(byte)0xd8,(byte)0xbd,(byte)0x32,(byte)0x88,
			(byte)0x9c,(byte)0xc0,(byte)0xd7,(byte)0xd5,(byte)0x45,
			(byte)0x35,(byte)0x3a,(byte)0x9a,(byte)0xa2,(byte)0x73,
			(byte)0x9b,(byte)0x5a,(byte)0xae,(byte)0x7c,(byte)0x80,
			(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
			(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,(byte)0x00,
			(byte)0x00,(byte)0x00};

		// signingTime (UTCTime, offset 45) 과 messageDigest (offset 75) 를 채운다
		String nowdate = "";
		// Twelve ASCII digits, written over the same number of bytes in the template.
		String pattern = "yyMMddHHmmss";
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		// UTC is set so the digits do not depend on the JVM's default time zone.
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date currentTime = new Date();
		nowdate = sdf.format(currentTime);

		// Uses the platform default charset; digits encode to one byte each in common charsets.
		System.arraycopy(nowdate.getBytes(), 0, src, 45, nowdate.getBytes().length);

		Sha2 sha2 = new Sha2();
		byte[] hash = sha2.digest(data);
		// The hash fills the trailing bytes of the template, so its length must fit what remains
		// after offset 75.
		System.arraycopy(hash, 0, src, 75, hash.length);

		return src;
	}
	
	/**
	 * Must be called before dEncodeEnvelopedData; the bytes are parsed as a PKCS#1 private key.
	 */
	public void setPrivateKey(byte[] priKeyInfo) throws Exception {
		privateKey = new Pkcs1PrivateKey(priKeyInfo);
	}


	/**
	 * @param byte[] src 			: 서명할 평문
	 * @param byte[] cert 			: 서명자 인증서
	 * @param byte[] encryptedKey   : 암호화된 개인키 (PKCS#8)
	 * @param String pwd 			: 개인키 암호
	 *                              
	 * @return byte[] 결과값
	 * @throws Exception
	 */
	public byte[] EncodeSingedData(byte[] src, byte[] cert, byte[] encryptedKey, String pwd)
			throws Exception
	{
		byte[] password1 = pwd.getBytes();

		if (src == null) {
			throw new Exception("src is null");
		}
		if (cert == null) {
			throw new Exception("cert is null");
		}
		if (encryptedKey == null) {
			throw new Exception("key is null");
		}
		
		Pkcs8Util p8  = new Pkcs8Util();
		// The decrypted key is used for this signature; the parsed info is also kept in
		// privateKeyInfo.
		byte[] priKey = p8.getDecryptedPrivateKey(encryptedKey, password1);		//get and decrypt PKCS#8
		privateKeyInfo = p8.getPrivateKeyInfo();									//generate privateKeyInfo

		// 서명시도할때마다 인증서의 타입을 체크
		X509 x = new X509();
		// Parsed on every call, so digestVersion always follows the certificate used this time.
		x.CerificateStructure(cert);
		// Chooses by the size of the encoded public key: more than 140 bytes selects SHA-2, 140 or
		// fewer selects SHA-1. The choice stays in the instance for later calls.
		if(x.publicKey.length > 140){
			digestVersion = 2;
		}else{
			digestVersion = 1;
		}
		
		// Goes on to the three-argument overload with the decrypted key.
		return EncodeSingedData( src, cert, priKey);
	}
	
}
