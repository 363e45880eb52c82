package com.lorvadex.mobilesafekey.constants;

/**
 * Byte tags for the request and response messages. API_TAG values pick the operation, INDATA_TAG
 * values label request fields, and OUTDATA_TAG values label response fields. The values must match
 * the other side of the message exchange, so changing one breaks that format.
 */
public class MobileSafeKeyTag {
	// ### API_TAG 사용자가 요청한 API 메시지를 구분하기 위한 TAG

	/**
	 * 정의된 API가 아닐 경우
	 */
	public static final byte API_TAG_00 = (byte) 0x00;
	/**
	 * 1. 모듈을 초기화 한다.
	 */
	public static final byte API_TAG_INITIALIZE = (byte) 0x01;
	/**
	 * 2. 디바이스 ID를 셋팅한다.
	 */
	public static final byte API_TAG_SET_DEVICEID = (byte) 0x02;
	/**
	 * 3. 버전정보를 조회한다.
	 */
	public static final byte API_TAG_GET_VERSION = (byte) 0x03;
	/**
	 * 4. 저장된 키와 인증서의 정보를 조회한다.
	 */
	public static final byte API_TAG_GET_INFO = (byte) 0x04;
	/**
	 * 5. 저장된 키가 있는지 조회한다.
	 */
	public static final byte API_TAG_EXIST_ISSUED_DATA = (byte) 0x05;
	/**
	 * 6. 비대칭 키를 발급한다.
	 */
	public static final byte API_TAG_ISSUE = (byte) 0x06;
	/**
	 * 7. 대칭 키를 Import 한다.
	 */
	public static final byte API_TAG_IMPORT_SYMMETRY = (byte) 0x07;
	/**
	 * 8. 비대칭 키를 Import 한다.
	 */
	public static final byte API_TAG_IMPORT_ASYMMETRY = (byte) 0x08;
	/**
	 * 9. 공개키를 Export 한다.
	 */
	public static final byte API_TAG_GET_PUBLICKEY = (byte) 0x09;
	/**
	 * 10. AccessKey를 업데이트 한다.
	 */
	public static final byte API_TAG_UPDATE_ACCESSKEY = (byte) 0x0a;
	/**
	 * 11. AccessKey를 삭제한다.
	 */
	public static final byte API_TAG_DELETE_ACCESSKEY = (byte) 0x0b;
	/**
	 * 12. 서명한다.
	 */
	public static final byte API_TAG_SIGNATURE = (byte) 0x0c;
	/**
	 * 13. 데이터를 암호화 한다.
	 */
	public static final byte API_TAG_ENCRYPT = (byte) 0x0d;
	/**
	 * 14. 데이터를 복호화 한다.
	 */
	public static final byte API_TAG_DECRYPT = (byte) 0x0e;
	/**
	 * 15. 활성화 된 키쌍을 폐기 한다.
	 */
	public static final byte API_TAG_DISUSE = (byte) 0x0f;
	/**
	 * 16. 데이터를 저장한다.
	 */
	public static final byte API_TAG_SAVE_DATA = (byte) 0x10;
	/**
	 * 17. 저장된 데이터를 반환한다.
	 */
	public static final byte API_TAG_RESTORE_DATA = (byte) 0x11;
	/**
	 * 18. 저장된 데이터를 삭제한다.
	 */
	public static final byte API_TAG_REMOVE_DATA = (byte) 0x12;
	/**
	 * 19. 데이터 정보 리스트를 확인한다.
	 */
	public static final byte API_TAG_GET_DATA_LIST = (byte) 0x13;
	/**
	 * 20. 데이터를 복호화 한다. (EC 키)
	 */
	public static final byte API_TAG_DECRYPT_FROM_ECKEY = (byte) 0x14;
	/**
	 * 21. R 데이터를 반환한다.
	 */
	public static final byte API_TAG_RESTORE_R = (byte) 0x15;
	/**
	 * 22. 키 쌍 별칭을 변경한다.
	 */
	public static final byte API_TAG_RENAME_ALIAS = (byte) 0x16;
	/**
	 * 23. 데이터를 암호화 한다. (EC 키)
	 */
	public static final byte API_TAG_ENCRYPT_FROM_ECKEY = (byte) 0x17;
	/**
	 * 24. 디폴트 alias를 삭제한다.
	 */
	public static final byte API_TAG_DELETE_DEFAULT_ALIAS = (byte) 0x18;
	/**
	 * 25. WB SHA-256 Hash 생성
	 */
	public static final byte API_TAG_WB_SHA256_DATA = (byte) 0x19;

	// ### Request InData TAG
	/**
	 * Alias
	 */
	public static final byte INDATA_TAG_ALIAS = (byte) 0x65;
	/**
	 * 알고리즘 타입
	 */
	public static final byte INDATA_TAG_KEYTYPE = (byte) 0x66;
	/**
	 * Master AccessKey
	 */
	public static final byte INDATA_TAG_MASTER_ACKEY = (byte) 0x67;
	/**
	 * DeviceUID
	 */
	public static final byte INDATA_TAG_DEVICEID = (byte) 0x64;
	/**
	 * AccessKey 데이터
	 */
	public static final byte INDATA_TAG_ACKEY = (byte) 0x6D;
	/**
	 * AccessKey Index 데이터
	 */
	public static final byte INDATA_TAG_ACKEY_INDEX = (byte) 0x6C;
	/**
	 * CipherData
	 */
	public static final byte INDATA_TAG_CIPHERDATA = (byte) 0x70;
	/**
	 * PersoData
	 */
	public static final byte INDATA_TAG_PERSODATA = (byte) 0x71;
	/**
	 * 암호화 된 데이터 여부
	 */
	public static final byte INDATA_TAG_ISENCRYPTED = (byte) 0x68;
	/**
	 * 비대칭 키 데이터
	 */
	public static final byte INDATA_TAG_ASYMKEY = (byte) 0x6A;
	/**
	 * 대칭 키 데이터
	 */
	public static final byte INDATA_TAG_SYMKEY = (byte) 0x69;
	/**
	 * SignData
	 */
	public static final byte INDATA_TAG_SIGNDATA = (byte) 0x6E;
	/**
	 * padding 정보
	 */
	public static final byte INDATA_TAG_PADDING = (byte) 0x6F;
	/**
	 * Encrypt Data
	 */
	public static final byte INDATA_TAG_ENCDATA = (byte) 0x72;
	/**
	 * Unlike most tags here, this one and the next carry no description. Their meaning is fixed
	 * only by the code that reads or writes them, so keep the values as they are.
	 */
	public static final byte INDATA_TAG_FORKEY = (byte) 0x6B;
	/**
	 * Do not confuse this tag with INDATA_TAG_ISENCRYPTED (0x68). The two are separate tags with
	 * different values.
	 */
	public static final byte INDATA_TAG_IS_ENCRYPT = (byte) 0x74;
	/**
	 * 변경할 alias명
	 */
	public static final byte INDATA_TAG_NEW_ALIAS = (byte) 0x73;
	/**
	 * Initial Vector 데이터
	 */
	public static final byte INDATA_TAG_IV = (byte) 0x75;
	/**
	 * WB SHA-256 데이터
	 */
	public static final byte INDATA_TAG_WB_SHA256DATA = (byte) 0x76;

	// ### Response OutData TAG
	public static final byte OUTDATA_TAG_DECDATA = (byte) 0xCF;
	/**
	 * Response tags count down from 0xCF to 0xC8, and then 0xD0 to 0xD3 follow. This keeps them
	 * clear of the API range (0x00 to 0x19) and the request range (0x64 to 0x76). A new tag must
	 * not reuse any value already taken in either range.
	 */
	public static final byte OUTDATA_TAG_ENCDATA = (byte) 0xCE;
	public static final byte OUTDATA_TAG_SIGNATURE = (byte) 0xCD;
	/**
	 * Public Key
	 */
	public static final byte OUTDATA_TAG_PUBLICKEY = (byte) 0xCC;
	/**
	 * Values at 0x80 and above are negative as Java bytes, for example 0xCB is -53. Compare them
	 * as bytes, or mask with 0xFF before comparing them as ints.
	 */
	public static final byte OUTDATA_TAG_KEYTYPE = (byte) 0xCB;
	/**
	 * 키, 인증서 정보 등
	 */
	public static final byte OUTDATA_TAG_INFO = (byte) 0xCA;
	/**
	 * Mobile Safe Key 버전 정보
	 */
	public static final byte OUTDATA_TAG_MSB_VERSION = (byte) 0xC9;
	/**
	 * Mobile Safe Key 응답 코드
	 */
	public static final byte OUTDATA_TAG_RESULT_CODE = (byte) 0xC8;
	/**
	 * 0xD0 and 0xD1 come after the 0xC8 to 0xCF block, and the tags that follow use 0xD2 and 0xD3.
	 */
	public static final byte OUTDATA_TAG_DATAALIAS = (byte) 0xD1;
	public static final byte OUTDATA_TAG_PERSODATA = (byte) 0xD0;
	/**
	 * 데이터에 대한 SHA-256 Hash 값
	 */
	public static final byte OUTDATA_TAG_DATA_SHA = (byte) 0xD3;
	/**
	 * R 데이터
	 */
	public static final byte OUTDATA_TAG_DATA_R = (byte) 0xD2;
}
