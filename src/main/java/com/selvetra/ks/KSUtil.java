package com.selvetra.ks;

import android.content.Context;

import com.dalronia.securedata.ProtectedData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Vector;

public class KSUtil {
	private static KSTranslator translator; 
	private static final SecureRandom random = new SecureRandom(); 
	
	/** 버전 정보 */  
	public static final String ver ="1.11.11";
	
	/**
	 * 버전정보를 리턴 한다.
	 * @return 버전 문자열
	 */
	public static String getVersion() {
		return ver;
	}
	

	/**
	 * 메모리에서 Byte 배열을 삭제 하기 위한 함수 
	 *
	 */
	public static void removeBytes(byte[] bs) {
		if (bs == null) {
			return;
		}

		random.nextBytes(bs);
		for (int i = 0; i < bs.length; i++) {
			bs[i] = (byte) 0;
		}
	}

	/**
	 * 언어 타입: 1(한국어), 2(미국)
	 *
	 */
	public static final int TYPE_LANGUAGE_KR = 1;
	public static final int TYPE_LANGUAGE_US = 2;
	
	/**
	 * 언어 선택메소드 함수 언어 선택에 따라 올바른 번역기를 넣어준다.
	 *
	 */
	public static void setLanguage(int type) {
		if (type == TYPE_LANGUAGE_KR) {
			setTranslator(KSTranslator.KOREAN);
		}
		if (type == TYPE_LANGUAGE_US) {
			setTranslator(KSTranslator.ENGLISH);
		}
	}

	/**
	 * Translator를 설정한다.
	 *
	 */
	public static void setTranslator(KSTranslator t) {
		translator = t;
	}

	/**
	 * Translator를 얻는다. 설정되지 않았으면 한국어로 설정한다.
	 *
	 */
	public static KSTranslator getTranslator() {
		if (translator == null) {
			translator = KSTranslator.KOREAN;
		}
		return translator;
	}

	/**
	 * 정수를 byte 배열로 변환하는 함수
	 *
	 */
	public static byte[] intToByte(int leng) {
		byte[] ret = new byte[4];
		ret[0] = (byte) ((leng >>> 24) & 0xff);
		ret[1] = (byte) ((leng >>> 16) & 0xff);
		ret[2] = (byte) ((leng >>> 8) & 0xff);
		ret[3] = (byte) (leng & 0xff);
		return ret;
	}

	/**
	 * 두 시간의 차이를 일 단위로 계산하는 함수
	 *
	 */
	public static int diffTime(byte[] start, byte[] end) {
		int a = getTimeNum(start);
		int b = getTimeNum(end);
		return b - a;
	}

	/**
	 * YYMMDD 형식의 시간 데이터를 일 수로 변환하는 함수
	 *
	 */
	public static int getTimeNum(byte[] time) {
		int year = (time[0] - 48) * 10 + time[1] - 48;
		// 월 값에는 문자 '0'(48)의 오프셋이 남아 있다.
		int monthCode = (time[2] - 48) * 10 + time[3];
		int day = (time[4] - 48) * 10 + time[5] - 48;
		int result = year * 365
				+ (new int[] { 0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334 })[monthCode - 49]
				+ day;
		int leapDays = year / 4;
		return result + (monthCode - 48 > 2 || year % 4 != 0 ? leapDays + 1 : leapDays);
	}

	/**
	 * Seed 알고리즘으로 복호화 하는 함수
	 *
	 */
	public static byte[] decryptSeed(byte[] encryptData, byte[] key, byte[] iv) {
		byte[] paddingRemoveData = null;
		try {
			byte[] decryptData = new KSSeed().CBCDecrypt(encryptData, key, iv);
			int paddingLen = (int) decryptData[decryptData.length - 1];
			if (paddingLen < 1 || paddingLen > 16) {
				System.out.println("invalid padding");
				return null;
			}
			paddingRemoveData = new byte[decryptData.length - paddingLen];
			System.arraycopy(decryptData, 0, paddingRemoveData, 0, decryptData.length
					- paddingLen);
			return paddingRemoveData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return paddingRemoveData;
	}

	/**
	 * Seed 알고리즘으로 복호화 하는 함수
	 *
	 */
	public static byte[] decryptSeedNoPadding(byte[] encryptData, byte[] key, byte[] iv) {
		byte[] decryptData = null;
		try {
			decryptData = new KSSeed().CBCDecrypt(encryptData, key, iv);
			return decryptData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decryptData;
	}

	/**
	 * Seed 알고리즘으로 암호화 하는 함수
	 *
	 */
	public static byte[] encryptSeed(byte[] clearData, byte[] key, byte[] iv) {
		int clearDataLen = clearData.length;
		int paddingLen = 16 - (clearDataLen % 16);
		byte[] paddingData = new byte[clearDataLen + paddingLen];
		System.arraycopy(clearData, 0, paddingData, 0, clearDataLen);
		for (int loop = 0; loop < paddingLen; loop++) {
			paddingData[clearDataLen + loop] = (byte) paddingLen;
		}

		try {
			return new KSSeed().CBCEncrypt(paddingData, key, iv);
		} catch (KSException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Seed 알고리즘으로 암호화 하는 함수
	 *
	 */
	public static byte[] encryptSeedNoPadding(byte[] data, byte[] key, byte[] iv) {
		if ((data.length % 16) != 0) {
			System.out.println("invalid block size!!!!");
			return null;
		}

		try {
			return new KSSeed().CBCEncrypt(data, key, iv);
		} catch (KSException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 인증서 복사 함수
	 * f1의 인증서 중 f2에 발급자와 주체가 같고 일련번호가 같거나 더 큰 인증서가 없는 것만 저장한다.
	 *
	 */
	public static void copyCertificate(File f1, File f2, Context context) {
		Vector finals = new Vector();
		Vector v1 = KSCertificateLoader.loadNPKICertificate(f1);
		Vector v2 = KSCertificateLoader.loadNPKICertificate(f2);
		for (KSCertificate cert1 : (Vector<KSCertificate>) v1) {
			finals.add(cert1);
			for (KSCertificate cert2 : (Vector<KSCertificate>) v2) {
				try {
					if (cert1.getIssuerDn().equals(cert2.getIssuerDn())
							&& cert1.getSubjectDn().equals(cert2.getSubjectDn())
							&& new BigInteger(cert1.getSerialNumberHex().replaceAll(" ", ""), 16)
									.compareTo(new BigInteger(cert2.getSerialNumberHex().replaceAll(" ", ""), 16)) <= 0) {
						finals.remove(cert1);
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
			}
		}

		for (KSCertificate cert : (Vector<KSCertificate>) finals) {
			KSCertificateManager.saveCertAndKey(context.getApplicationInfo().dataDir, 
					cert.getCertByteArray(), cert.getKeyByteArray(), context);
			if (cert.getKmKeyByteArray() != null	&& cert.getKmCertByteArray() != null) {
				KSCertificateManager.savekmCertAndKey(context.getApplicationInfo().dataDir,
						cert.getKmCertByteArray(), cert.getKmKeyByteArray(), context);
			}
		}

	}

	/**
	 * 파일을 읽는다.
	 *
	 */
	public static byte[] readFile(String filePath) throws IOException {
		if (filePath == null || filePath.length() == 0) {
			throw new IOException("invalid path");
		}
		File f = new File(filePath);
		if (!f.exists()) {
			throw new IOException("no exist keyfile");
		}
		byte[] result = null;
		int length = (int) f.length();
		if (length == 0) {
			return result;
		}
		result = new byte[length];

		FileInputStream fis = new FileInputStream(filePath);
		try {
			fis.read(result);
		} finally {
			fis.close();
		}

		return result;
	}
	

	/**
	 * 
	 * 파일을 쓴다.
	 *
	 */
	public static void saveFile(String path, byte[] data) throws IOException {
		FileOutputStream fos = new FileOutputStream(path, true);
		try {
			fos.write(data);
		} finally {
			fos.close();
		}
	}
	/**
	 * 
	 * 파일을 쓴다. (mode값을 넣어준다)
	 *
	 */
	public static void saveFileAppend(String path, byte[] data, boolean mode) throws IOException {
		FileOutputStream fos = new FileOutputStream(path, mode);
		try {
			fos.write(data);
		} finally {
			fos.close();
		}
	}
	
	/**
	 * 
	 * 비교
	 *
	 */
	public static boolean bytesCmp(byte[] b1, byte[] b2) {
		int b1Len = b1.length;
		if (b1Len != b2.length) {
			return false;
		}

		for (int loop = 0; loop < b1Len; loop++) {
			if (b1[loop] != b2[loop]) {
				return false;
			}
		}
		return true;
	}

	public static boolean canAccessExternalStorage() { 
		String baseDir = OverlappedItemHolder.baseDir;
		String idCreatePath = baseDir + File.separator + "NPKI" + File.separator + "DalroNia" + File.separator + "USER" + File.separator + "access.dat";
		//baseDir에 접근가능한지 권한이 있는지 검증하기위한 변수
		
		String idd = "access";
		try { 
			saveFile(idCreatePath, idd.getBytes());
		} catch (IOException e) {
			return false;
		}
		new File(idCreatePath).delete();
		return true;
	
	}


	/**
	 * 해당 디렉터리 폴더를 삭제한다. 해당 디렉터리의 모든 파일과 폴더도 삭제한다. 하위 디렉토리가 파일도 전부 자동으로 삭제된다.
	 * 
	 *
	 */
	public static boolean deleteFolder(File path) {
		if (path.isDirectory()) {
			File[] childs = path.listFiles();
			for (int i = 0; i < childs.length; i++) {
				// 파일이 디렉터리일 경우 하위 디렉터리 파일리스트 재귀호출

				deleteFolder(childs[i]);

			}
		}
		// 해당 디렉터리 삭제
		return path.delete();
	}



	/**  
	 * 비밀번호의 유효성을 검증한다.<br> 
	 * 유효한 비밀번호는 10자 이상, 3가지 이상 종류의 문자로 구성되어야 한다. (보안적용)

	 * @return	true / false 유효한 비밀번호일 경우는 true를 리턴하고, 그렇지 않을경우는 false를 리턴한다. 
	 * @throws KSException	유효하지 않은 비밀번호에 대한 구체적인 에러정보를 가진다. 예를 들어 사용가능하지 않은 문자를 비밀번호에 사용한 경우 등은 각각의 서로다른 에러코드가 할당되어 있다.
	 * */ 
	@Deprecated 
	public static boolean isValidPassword(byte[] password) throws KSException { 

		if(password.length < 10) {
			throw new KSException(-1501);
		}
		
		boolean isPasswordUpLowerChar = false;
		boolean isPasswordNumChar = false;
		boolean isPasswordSpecialChar = false;  
		 
 
		for(byte c : password) { 
			//유효하지않은 특수문자가 들어있다면 예외를 던진다
			if(c == 39 || c == 92 || c == 124 || c == 34) {
				throw new KSException(-1505);
			}
			  
			//유니코드 영문자와 숫자, 특수문자  
			 
			if((c >= 97 && c <= 122) || (c >= 65 && c <= 90)) {   
				isPasswordUpLowerChar = true;
			}

			if(c >= 48 && c <= 57) {
				isPasswordNumChar = true;
			}

			if((c >= 32 && c <= 47) || (c >= 58 && c <= 64) || (c >= 91 && c <= 96) || (c >= 123 && c <= 126)) {   
				isPasswordSpecialChar = true;
			}
			
		} 
		 
		//비밀번호에 영문이 들어있는지 체크
		if(!isPasswordUpLowerChar) {  
			throw new KSException(-1502);
		}
		
		//비밀번호에 숫자가 들어있는지 체크
		if(!isPasswordNumChar) {  
			throw new KSException(-1503);
		}
		
		//비밀번호에 특수문자가 들어있는지 체크
		if(!isPasswordSpecialChar) {   
			throw new KSException(-1504);
		}  
		 
		//3가지 조건을 모두 만족하는 경우 true 
		return true;

	}    
   
   public static boolean isStrongPassword(ProtectedData pData) throws KSException {
	   try{
		   byte[] b = pData.getData();
		   return isValidPasswordEx(b);
	   }finally{
		   pData.clear();
	   }
   }
   
   public static boolean isValidPasswordEx(byte[] passwd) throws KSException{  
	   if( !isValidPassword(passwd)){
		   return false;
	   } 
	   int sequence = 0;
	   // password에 동일한 문자가 연속으로 반복되는지를 체크
	  
	   for(int i = 0; i < passwd.length -1; i++) {
		byte tmp = passwd[i];
	    if(tmp == passwd[i+1] ) {
		 sequence++;
		 
		 if(sequence == 3) {
	     
		  throw new KSException(-1506);
		 }
		} else {
		 if(sequence > 0) { 
		  sequence = 0;
	     }
	    } 
	   }

	   // 비밀번호의 문자열 패턴이 반복되는 문자열을 연속 2번 조합으로 쓸경우 체크
	   sequence = 0;
	   for(int i = 0; i < passwd.length - 3; i++) {
	    if(passwd[i] == passwd[i+2] && passwd[i + 1] == passwd[i + 3]) { 
	     sequence++;
	   
	     if(sequence == 2) {
	    
	      throw new KSException(-1507);
	     }
	    } else {
	     if(sequence > 0) { 
	      sequence = 0;
	     }
	    }
	   }
	   
	   // 비밀번호에 문자열 패턴이 반복되는 세 글자가 연속으로 반복될 경우 체크
	   for(int i = 0; i< passwd.length - 5; i++) {
	    if(passwd[i] == passwd[i + 3] && 
	      passwd[i + 1] == passwd[i + 4] &&
	      passwd[i + 2] == passwd[i + 5]) {
	   
	      throw new KSException(-1508);
	    
	    }
	   }
	   
	   // 비밀번호에 오름차순으로 연속된 문자가 들어가는지를 체크
	   sequence = 0;
	   for(int i = 0; i < passwd.length -1; i++) {
	    if(passwd[i] == passwd[i+1] - 1) {
	     sequence++;
	     
	     if(sequence == 3) {
	    
	      throw new KSException(-1509);
	     }
	    } else {
	     if(sequence > 0) { 
	      sequence = 0;
	     }
	    } 
	   }   
	   // 비밀번호에 내림차순으로 연속된 문자가 들어가는지를 체크
	   sequence = 0;
	   for(int i = 0; i < passwd.length -1; i++) {
	    if(passwd[i] == passwd[i+1] +1) {
	     sequence++;
	     if(sequence == 3) {
	      throw new KSException(-1509);
	     }
	    } else {
	     if(sequence > 0) { 
	      sequence = 0;
	     }
	    }
	   }
	    return true; 
	  }
	 
   
	/**
	 * PIN번호의 유효성을 검사한다. PIN번호는 6자리이다.
	 */
	public static boolean isValidPin(byte[] pin) throws KSException {
		if (pin == null)
			return false;

		if (pin.length != 6)
			return false;

		int idx = 0; // pin번호에 동일한 문자가 연속으로 들어가는지를 체크
		for (int i = 0; i < pin.length - 1; i++) {
			if (pin[i] + 0 == pin[i + 1] + 0) {
				idx++;
				if (idx == 2) {
					throw new KSException(-1506);
				}
			} else {
				if (idx > 0) {
					idx = 0;
				}
			}
		}

		idx = 0; // 연속된 수가 들어가는지를 체크

		for (int i = 0; i < pin.length - 1; i++) {
			if (pin[i] + 0 == pin[i + 1] + 0 - 1) { // 문자의 코드가 증가하는
													// 경우
				idx++;
				if (idx == 2) {
					throw new KSException(-1509);
				}
			} else {
				if (idx > 0) {
					idx = 0;
				}
			}
		}

		idx = 0;
		for (int i = 0; i < pin.length - 1; i++) {
			if (pin[i] + 0 == pin[i + 1] + 0 + 1) { // 문자의 코드가 감소하는 경우
				idx++;
				if (idx == 2) {
					throw new KSException(-1509);
				}
			} else {
				if (idx > 0) {
					idx = 0;
				}
			}
		}

		return true;
	}

	//transkey에서 복호화
	public static byte[] getPasswdFromTranskeyEncData(byte[] keyValue, byte[] password) throws KSException {
		byte[] key = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } ;
		byte[] maskedValue = codec(key);  
 		byte[] iv = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
 		
 		KeyDeriver keyDeriver = new KeyDeriver();
 		// keyValue로부터 1024회 반복하여 16바이트 값을 유도한다.
		byte[] hashedKeyValue = null ; 
		try{
 			hashedKeyValue = keyDeriver.deriveKey(keyValue, iv, 1024, 16);
		}catch(KSException e){
			e.printStackTrace();
		}	
		
 		KSSeed seed = new KSSeed();
 		
 		byte[] seedDecryptedData = null;
 		byte[] decData = null ;
 		try { 
 			seedDecryptedData = seed.CBCDecrypt(password, maskedValue, hashedKeyValue);
 			int realDecryptedDataLen = 0;
 			while(realDecryptedDataLen < seedDecryptedData.length) {
 	
 				if (seedDecryptedData[realDecryptedDataLen] == 0x00) {
 					break; 
 				} 
 				realDecryptedDataLen++;
 			} 	
 			decData = new byte[realDecryptedDataLen]; 
 			System.arraycopy(seedDecryptedData, 0, decData, 0, realDecryptedDataLen);
 			removeBytes(seedDecryptedData);
 			
 		}	
 		finally{
 			removeBytes(maskedValue); 
 			removeBytes(hashedKeyValue);
 		}
		return decData;
	}
	   
	   public static byte[] codec(byte[] passwd) {
	    byte[] codecKey = { 0, 0, 0, 0, 0, 0, 0, 0,
	     0, 0, 0, 0, 0, 0, 0, 0 };
	    byte[] codec = new byte[passwd.length];
	    int id = 0;
	    for(int i = 0; i < passwd.length; i++, id++) {
	     if(id >= 16) {
	      id = 0;
	     }
	     codec[i] = (byte) (passwd[i] ^ codecKey[id]);
	     
	    }
	    
	    return codec;
	   }
	   public static char forDigit(int digit, int radix) {
	        if ((digit >= radix) || (digit < 0)) {
	            return '\0';
	        }
	        if ((radix < Character.MIN_RADIX) || (radix > Character.MAX_RADIX)) {
	            return '\0';
	        }
	        if (digit < 10) {
	            return (char)('0' + digit);
	        }
	        return (char)('a' - 10 + digit);
	    }

	   public static boolean isISOControl(char codePoint) {
	        // 0x00~0x1F 또는 0x7F~0x9F
	        return codePoint <= 0x9F && (codePoint <= 0x1F || codePoint >= 0x7F);
	    }
	   public static String makeKeyFilePath(String keyid) {
		   /* signCert.der 또는 signPri.key 경로를 받아
			 NPKI는 signPri.key, GPKI는 _sig.key 경로를 만든다.
		   */
		   String parentPath = keyid;
		   if (parentPath.contains("/signCert.der")) {
			   parentPath = parentPath.replace("/signCert.der", "");
		   } else if (parentPath.contains("/signPri.key")) {
			   parentPath = parentPath.replace("/signPri.key", "");
		   }
		   
		   if( new File(parentPath + "/signPri.key").exists() && parentPath.contains("NPKI") ){
			   return parentPath + "/signPri.key";
		   }
		   
		   // GPKI
		   if( parentPath.contains("GPKI") ){ 
			   if( parentPath.contains("_sig.cer") ) {
				   return parentPath.replace("_sig.cer", "_sig.key");
			   }
			   return parentPath;
		   }
		   return null;
	   }	
	   public static String makeSignCertFilePath(String keyid) {
		   /* signCert.der 또는 signPri.key 경로를 받아
			 NPKI는 signCert.der, GPKI는 _sig.cer 경로를 만든다.
		   */
		   String parentPath = keyid;
		   if (parentPath.contains("/signCert.der")) {
			   parentPath = parentPath.replace("/signCert.der", "");
		   } else if (parentPath.contains("/signPri.key")) {
			   parentPath = parentPath.replace("/signPri.key", "");
		   }
		   String  certPath = null;
		   if(  new File(parentPath + "/signCert.der").exists() &&
				parentPath.contains("NPKI")  ){
				certPath =  parentPath + "/signCert.der" ;
		   }else if( parentPath.contains("GPKI")  ) {
			   if( parentPath.contains("_sig.key") ) {
	   			certPath =  parentPath.replace("_sig.key", "_sig.cer");
			   }
		   }
		   if(certPath == null) return parentPath;
		   return certPath;
	   }

	/**
	 * 
	 * 파일의 일부분을 쓴다.
	 *
	 */
	public static void saveFile(String path, byte[] data, int offset, int length) throws IOException {
		FileOutputStream fos = new FileOutputStream(path, true);
		try {
			fos.write(data, offset, length);
		} finally {
			fos.close();
		}
	}

}
