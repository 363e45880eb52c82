/*
 * Stores, finds, deletes and reads certificate and private-key files on disk, loads the native
 * crypto library, and wraps key-password operations and a network revocation check. Save and
 * delete methods parse the certificate with KSX509Util to get a CA name and subject DN. They then
 * build paths of the form root/NPKI/<ca>/USER/<subject> or root/GPKI/Certificate/class2, rooted at
 * the app data directory or at rootDir. The static AllowLegacyCertificate flag is set by
 * initAllowLegacyCertificate during libInitialize, and it makes several save and delete methods
 * repeat their work under the SD-card root. Password work goes to KSPkcs8Util; the ProtectedData
 * and secure-keypad variants wipe their passwords in finally blocks.
 */
package com.selvetra.ks;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.dalronia.securedata.ProtectedData;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * All members are static, so the class is used without instances; the rootDir used throughout is
 * inherited through the CertPaths interface it implements.
 */
public class KSCertificateManager implements CertPaths{	
	/**
	 * Absolute path of the core native library file, or null when the data-directory copy is
	 * missing; each initializer writes it before calling KSNative.getInstance(), and the String
	 * overloads leave it untouched when they return -3703.
	 */
	public static String InnerNativeLibraryPath = null;
	
	/**
	 * When true, saves and deletes are repeated under the SD-card root. It starts false and is set
	 * only from manifest meta-data in initAllowLegacyCertificate, which never resets it on
	 * failure, so an earlier value survives a later failed read.
	 */
	public static boolean AllowLegacyCertificate = false;

	/**
	 * 인증서와 개인키 파일을 삭제합니다. 디렉토리인 경우 하위 항목을 삭제합니다.
	 * @param path
	 * @return
	 */
	public static boolean DeleteCerts(String path) {
		File f = new File(path);
		// A missing path reports false without touching anything.
		if(!f.exists()) 	return false;
	    
		if(f.isDirectory()){
			// Only entries accepted by CertFileFilter are visited, and each one recurses, so
			// nested entries that pass the filter are deleted depth-first.
			String[] subDirs = f.list(new CertFileFilter());
			// The &= evaluates its right side every time, so one failed delete does not stop the
			// rest; the result is true only if every visited deletion succeeded, and an empty
			// directory returns true and is itself kept.
			boolean result = true;
			for(String dir : subDirs)
				result &= DeleteCerts(new File(f, dir).getPath());
			return result;
		}
		else{
			// A plain file is removed directly and the boolean comes from File.delete.
			return f.delete();
		}
	}

	/**
	 * 앱 데이터 디렉토리의 라이브러리로 초기화합니다.
	 * @param context
	 * @return KSNative 오류 코드 또는 -3700
	 */
	public static int libInitialize(Context context){
		
		// Reads the legacy flag and, when it is set, copies SD-card NPKI certificates into the app
		// data directory before the library is loaded.
		initAllowLegacyCertificate(context);
		
		// The library is looked for under dataDir/lib; a missing file leaves the path null instead
		// of failing, unlike the String overloads, which return -3703.
		InnerNativeLibraryPath = context.getApplicationInfo().dataDir + "/lib/libKeySharp_Android_Core.so";
		File file = new File(InnerNativeLibraryPath);
		if(!file.exists())
			InnerNativeLibraryPath = null;
		
		// getInstance is called for its side effect; the outcome is read from the static
		// KSNative.errorCode, which is returned when nonzero and otherwise replaced by -3700.
		KSNative.getInstance();
		if(KSNative.errorCode != 0)
			return KSNative.errorCode;
		else
			return -3700;
	}

	/**
	 * 인증서 복사 없이 앱 데이터 디렉토리의 라이브러리로 초기화합니다.
	 * @param context
	 * @return KSNative 오류 코드 또는 -3700
	 */
	public static int libInitializeWithoutCopyCert(Context context){
		// Same lookup as libInitialize(Context), but initAllowLegacyCertificate is skipped, so
		// AllowLegacyCertificate keeps its current value and no certificates are copied.
		InnerNativeLibraryPath = context.getApplicationInfo().dataDir + "/lib/libKeySharp_Android_Core.so";
		File file = new File(InnerNativeLibraryPath);
		if(!file.exists())
			InnerNativeLibraryPath = null;
		
		KSNative.getInstance();
		if(KSNative.errorCode != 0)
			return KSNative.errorCode;
		else
			return -3700;
	}

	/**
	 * 인증서 복사 없이 지정한 경로의 라이브러리로 초기화합니다.
	 * @param nativeLibraryPath 라이브러리 경로
	 * @return 라이브러리 없음 : -3703
	 * 		  그 외 : KSNative 오류 코드 또는 -3700
	 */
	public static int libInitializeWithoutCopyCert(String nativeLibraryPath){
		// The file name is joined with a slash, so nativeLibraryPath is expected to be the
		// directory itself; e.g. "/x/lib" becomes "/x/lib/" plus the library file name.
		String libraryPath = nativeLibraryPath + "/libKeySharp_Android_Core.so";
		File file = new File(libraryPath);
		// Returning early here leaves InnerNativeLibraryPath at its previous value.
		if(!file.exists())
			return -3703;
		InnerNativeLibraryPath = libraryPath;
		
		KSNative.getInstance();
		if(KSNative.errorCode != 0)
			return KSNative.errorCode;
		else
			return -3700;
	}
	
	/**
	 * 지정한 경로의 라이브러리로 초기화합니다. <br>
	 * @param nativeLibraryPath 라이브러리 경로
	 * @return 라이브러리 없음 : -3703
	 * 		  그 외 : KSNative 오류 코드 또는 -3702
	 */	
	public static int libInitialize(String nativeLibraryPath, Context context){
		
		// Unlike the other overloads, this runs the legacy-flag step even when the library is then
		// not found, and success reports -3702 instead of -3700.
		initAllowLegacyCertificate(context);
			
		String libraryPath = nativeLibraryPath + "/libKeySharp_Android_Core.so";
		File file = new File(libraryPath);
		if(!file.exists())	return -3703;
		InnerNativeLibraryPath = libraryPath;
		
		KSNative.getInstance();
		if(KSNative.errorCode != 0)
			return KSNative.errorCode;
		else
			return -3702;
	}
	
	public static void initAllowLegacyCertificate(Context context){
		// Nothing happens unless KSCertificateLoader.accessExternalStorage reports access; only
		// then is the flag read from the app's manifest meta-data.
		if(KSCertificateLoader.accessExternalStorage(context)){
	
			try {
				// GET_META_DATA is needed for ApplicationInfo.metaData to be filled; getBoolean
				// yields false for an absent key, and an app without any meta-data has a null
				// bundle, which throws into the catch below and leaves the flag unchanged.
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				Bundle metaData = ai.metaData;
				
				AllowLegacyCertificate = metaData.getBoolean("Allow Legacy Certificate");
			} catch (Exception e) {
				e.printStackTrace();
			}
	
			// The copy from rootDir/NPKI into dataDir/NPKI runs on every call while the flag is
			// true.
			if(AllowLegacyCertificate){
				KSUtil.copyCertificate(
						new File(rootDir + File.separator + "NPKI"), 
						new File(context.getApplicationInfo().dataDir + File.separator + "NPKI"),
						context);
			}
		}	
	}
	
	public static String makeSDCardPathFromAppPath(String dirPath)
	{
		StringBuffer sdPath = new StringBuffer();
		// Looks for the first "/NPKI/" segment and falls back to "/GPKI/" only when NPKI is
		// absent; a path with neither yields null.
		int idx = dirPath.indexOf(File.separator+"NPKI"+File.separator);
		if(idx < 0){
			idx = dirPath.indexOf(File.separator+"GPKI"+File.separator);
			if(idx < 0)
				return null;
		}
		
		// idx+1 drops the leading separator. Example: "/data/app/NPKI/ca/USER/cn" gives
		// "NPKI/ca/USER/cn", which is then prefixed with rootDir and a separator.
		dirPath = dirPath.substring(idx+1);

		sdPath.append(rootDir);     
		sdPath.append(File.separator);
		sdPath.append(dirPath);	
		
		return sdPath.toString();
	}	
	
	public static boolean saveCertAndKey_ISP(String certificate, String privkey, Context context) {
		// Defaults the target to the VCard subdirectory of the default storage root.
		return saveCertAndKey_ISP(certificate, privkey, KSCertificateLoader.getDefaultStorageRoot(context) + "/VCard", context);
	}


	/**
	 * PEM 형식의 인증서와 개인키를 저장합니다. 
	 * @param strCert
	 * @param strPri
	 * @param strDir
	 * @return
	 */

	public static boolean saveCertAndKey_ISP(String strCert, String strPri, String strDir, Context context) {
		try {
			
			// strCert is PEM text; only its decoded DER form is parsed, to get the subject DN,
			// while the original PEM string is what gets written.
			byte[] cert = KSPem.decode(strCert);
			KSX509Util x509Util = new KSX509Util(cert);
			String subjectStr = x509Util.getSubjectDn();

			String idn = null;
			try {
				// The file name comes from an MD5 of the subject DN bytes in the platform default
				// charset.
				MessageDigest md = MessageDigest.getInstance("MD5");
				md.update(subjectStr.getBytes());
				byte[] digest = md.digest();
				StringBuffer hexString = new StringBuffer();
				for ( int i=0; i<digest.length; i++ )
					hexString.append( Integer.toString((digest[i] & 0xff) + 0x100, 16).substring( 1 ) );
				idn = hexString.toString();
			}catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}

			// substring(24) keeps the last 8 hex characters, the last 4 digest bytes, and the next
			// line reverses their byte order; e.g. "a1b2c3d4" becomes "d4c3b2a1".
			String id = idn.substring(24);
			String name = id.substring(6, 8) +id.substring(4, 6) +id.substring(2, 4) +id.substring(0, 2) ;
			
			// Creates the target directory if needed; an existing non-directory at that path makes
			// the method return false.
			File file = new File(strDir);
			if (!file.exists())
				file.mkdirs();
			if( !file.isDirectory()){
				return false;
			}
			// Both files share the derived name, .cert for the certificate text and .priv for the
			// key text, each written through String.getBytes in the default charset.
			KSUtil.saveFileAppend(strDir+"/" + name + ".cert", strCert.getBytes(), false);
			
			KSUtil.saveFileAppend(strDir+"/" + name + ".priv", strPri.getBytes(), false);
		}
		catch (Exception e)
		{
			// Any failure, in parsing or in writing, is reported only as false.
			return false;
		}
		return true;
	}


	/**
	 * 해당경로에 폴더 안에 키값과 인증서를 저장합니다. <br>
	 * 경로: path/NPKI/기관명/USER/해당CN명
	 * @param path
	 * @param cert
	 * @param pri
	 * @return
	 */
	public static boolean saveCertAndKey(String path,byte[] cert, byte[] pri,Context context)
	{			
		// A null root is rejected before any parsing.
		if(path==null){
			return false;
		}
	
		try{
		// Makes sure of a trailing slash so the NPKI branch can append "NPKI" directly.
		if(!path.endsWith("/"))			
			path += "/";		
	
			KSX509Util dInfo = new KSX509Util(cert);
			// GPKI certificates go to a flat class2 directory named by gpkiName, with _sig.cer and
			// _sig.key suffixes and no per-subject folder.
			if (dInfo.isGPKI()) {
				String caName;
				caName = (new String(dInfo.subject.gpkiName));

				File f = new File(path + "/GPKI/Certificate/class2/");
				f.mkdirs();

				KSUtil.saveFileAppend(path + "/GPKI/Certificate/class2/"+caName + "_sig.cer", cert,false);


				KSUtil.saveFileAppend(path + "/GPKI/Certificate/class2/" + caName + "_sig.key", pri,false);
			}else {
				// NPKI certificates are placed under path/NPKI/<npkiName>/USER/<subject DN>, where
				// getUserCertDirectory reuses an existing USER folder's spelling.
				String caName = new String(dInfo.subject.npkiName);
				String subjectDn = dInfo.getSubjectDn(); 
				// Runs before getUserCertDirectory, which inserts a USER segment only when the CA
				// directory already exists.
				KSCertificateLoader.ensureDirectories(path);
				
				StringBuilder newDir = new StringBuilder()
					.append(path).append("NPKI").append("/").append(caName);
				
				String destDir = getUserCertDirectory(newDir.toString(), subjectDn);
				new File(destDir).mkdirs();
			
				// The signing pair always uses the fixed names signCert.der and signPri.key, so a
				// second save for the same subject targets the same files.
				KSUtil.saveFileAppend(destDir+"/signCert.der", cert,false);
				
				KSUtil.saveFileAppend(destDir+"/signPri.key", pri,false);
			}	
			
		}
		catch(Exception e){
			// Any exception is printed and turned into false; files written before the failure
			// remain.
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * 앱 데이터 디렉토리에 인증서와 개인키를 저장합니다. <br>
	 * 외부 저장소 인증서를 허용하면 SD카드에도 저장합니다.
	 * @param cert
	 * @param pri
	 * @param context
	 * @return 앱 데이터 디렉토리 저장 결과
	 */
	public static boolean saveCertAndKey(byte[] cert, byte[] pri, Context context){
		// The returned value reflects only the data-directory save; the SD-card copy is best
		// effort and its result is ignored.
		boolean ret = saveCertAndKey(context.getApplicationInfo().dataDir, cert, pri, context);
		if(AllowLegacyCertificate){
			saveCertAndKey(KSCertificateLoader.getSDCardStorageRoot(), cert, pri, context);
		}
		return ret;
	}

	public static boolean saveCertAndKey(byte[] signCert, byte[] signKey, byte[] kmCert, byte[] kmKey, Context context){
		// The && short-circuits, so the km pair is not written to the data directory when the
		// signing save fails; the SD-card mirror below still tries both.
		boolean ret = saveCertAndKey(context.getApplicationInfo().dataDir, signCert, signKey, context) &&
				savekmCertAndKey(context.getApplicationInfo().dataDir, kmCert, kmKey, context);
		if(AllowLegacyCertificate){
			saveCertAndKey(KSCertificateLoader.getSDCardStorageRoot(), signCert, signKey, context);
			savekmCertAndKey(KSCertificateLoader.getSDCardStorageRoot(), kmCert, kmKey, context);
		}
		return ret;
	}

	/**
	 * 앱 저장소의 하위 디렉토리에 인증서와 개인키를 저장합니다.
	 * @param subDir
	 * @param cert
	 * @param pri
	 * @param context
	 * @return
	 */
	public static boolean saveCertAndKeytoApp(String subDir, byte[] cert, byte[] pri, Context context){
		// "app" selects the app storage root through KSCertificateLoader; a slash is added only
		// when that root lacks one, e.g. root "/a" and subDir "s" give "/a/s/".
		String absolutePath = KSCertificateLoader.getAbsolutePath("app", context);
		StringBuilder destDir = new StringBuilder().append(absolutePath);
		if(!absolutePath.endsWith("/"))
			destDir.append("/");
		return saveCertAndKey(destDir.append(subDir).append("/").toString(), cert, pri, context);
	}

	public static boolean saveCertAndKeytoApp(byte[] cert, byte[] pri, Context context){
		return saveCertAndKey(KSCertificateLoader.getAbsolutePath("app", context), cert, pri, context);
	}

	public static boolean saveCertAndKeytoApp(byte[] signCert, byte[] signKey, byte[] kmCert, byte[] kmKey, Context context){
		// getAbsolutePath is called once per pair, and the km save runs only if the signing save
		// succeeded.
		return saveCertAndKey(KSCertificateLoader.getAbsolutePath("app", context), signCert, signKey, context)
				&& savekmCertAndKey(KSCertificateLoader.getAbsolutePath("app", context), kmCert, kmKey, context);
	}

	public static boolean saveCertAndKeytoSDCard(byte[] cert, byte[] pri, Context context){
		// "mounted" selects the external storage root; unlike saveCertAndKey(byte[], byte[],
		// Context), nothing is written to the data directory.
		return saveCertAndKey(KSCertificateLoader.getAbsolutePath("mounted", context), cert, pri, context);
	}

	public static boolean saveCertAndKeytoSDCard(byte[] signCert, byte[] signKey, byte[] kmCert, byte[] kmKey, Context context){
		return saveCertAndKey(KSCertificateLoader.getAbsolutePath("mounted", context), signCert, signKey, context)
				&& savekmCertAndKey(KSCertificateLoader.getAbsolutePath("mounted", context), kmCert, kmKey, context);
	}

	/**
	 * 해당경로에 폴더 안에 키값과 인증서를 저장합니다. <br>
	 * 경로: path/NPKI/기관명/USER/해당CN명
	 * @param path
	 * @param kmCert
	 * @param kmPri
	 * @return
	 */
	public static boolean savekmCertAndKey(String path,byte[] kmCert, byte[] kmPri,Context context)
	{
		// Same layout as the NPKI branch of saveCertAndKey, but with no GPKI branch: the km
		// certificate is always filed under NPKI by its npkiName.
		if(path==null){
			return false;
		}
		try{
			if(!path.endsWith("/"))
				path += "/";

			KSX509Util dInfo = new KSX509Util(kmCert);
			String caName = new String (dInfo.subject.npkiName);
			String subjectDn = dInfo.getSubjectDn(); 
			KSCertificateLoader.ensureDirectories(path);
			
			StringBuilder newDir = new StringBuilder()
				.append(path).append("NPKI").append("/").append(caName);
			
			String destDir = getUserCertDirectory(newDir.toString(), subjectDn);
			new File(destDir).mkdirs();

			// kmCert.der and kmPri.key share the subject directory with the signing pair, which is
			// where getKmCert and deleteCert(String) look for them.
			KSUtil.saveFileAppend(destDir+"/kmCert.der", kmCert,false);
			KSUtil.saveFileAppend(destDir+"/kmPri.key", kmPri,false);


		}catch(Exception e){
			e.printStackTrace();
			return false;
		}

		return true;
	}

	
	/**
	 * Returns newDir/USER/subjectDn, creating the USER folder but not the subject folder; callers
	 * run mkdirs on the result.
	 */
	static String getUserCertDirectory(String newDir, String subjectDn){
		StringBuffer destDir = new StringBuffer();
		Boolean bExist = false;
		destDir.append(newDir);
		
		if(!newDir.endsWith(File.separator))
			destDir.append(File.separator);
		
		File nDir = new File(destDir.toString());	
		// The USER segment is added only when newDir already exists as a directory; otherwise the
		// result is newDir/subjectDn. Example: an existing "/r/NPKI/ca" holding a "user" entry
		// gives "/r/NPKI/ca/user/<dn>".
		if(nDir.exists() == true && nDir.isDirectory() == true)
		{
			String[] entries = nDir.list();
			if(entries!=null){
				for(String userDir : entries){
					// Matching ignores case and keeps the entry's own spelling, so an existing
					// lowercase folder is not duplicated.
					if(userDir.equalsIgnoreCase("USER")){								
						bExist = true;
						destDir.append(userDir);
						break;
					}
				}
			}
			// When no such entry exists, the uppercase name is created at once.
			if(!bExist){
				destDir.append("USER");
				new File(destDir.toString()).mkdirs();
			}
		}
		destDir.append(File.separator);
		// The subject DN is used as a raw path segment, without escaping.
		destDir.append(subjectDn);

		return destDir.toString();
	}
	
	/**
	 * 해당경로에 폴더 안에 키값과 인증서를 저장합니다. <br>
	 * 경로: path/NPKI/기관명/USER/해당CN명
	 * @param context
	 * @param signCert
	 * @param signKey
	 * @param kmCert
	 * @param kmKey
	 * @return
	 * @throws IOException
	 */
	public static boolean saveCertAndKey_Sign_Km(byte[] signCert, byte[] signKey, byte[] kmCert, byte[] kmKey, Context context) throws IOException {

		KSX509Util signCertInfo = null ;

		// A parse failure of the signing certificate returns false, while later failures raise
		// IOException, so callers must handle both outcomes.
		try{
			signCertInfo = new KSX509Util(signCert);
		}catch(KSException e){
			e.printStackTrace();
			return false;
		}

		String caName = new String(signCertInfo.subject.npkiName);

		String subjectDn = signCertInfo.getSubjectDn(); 
		
		// The storage is chosen by external-storage access: without it, files go under the app
		// data directory; with it, under rootDir. Unlike saveCertAndKey, nothing is mirrored.
		if (!KSCertificateLoader.accessExternalStorage(context)) {
			
			try {
				
				KSCertificateLoader.ensureDirectories(context.getApplicationInfo().dataDir);
				
				// getCertDirectoryInContext both computes and creates the target; for the
				// government CA names it is the shared class2 directory, so the four fixed file
				// names are written directly there.
				StringBuilder newDir = new StringBuilder()
					.append(getCertDirectoryInContext(caName, subjectDn, context));
				String destDir = newDir.toString();
				
				KSUtil.saveFileAppend(destDir+"/signCert.der", signCert,false);
				
				KSUtil.saveFileAppend(destDir+"/signPri.key", signKey,false);
		
				KSUtil.saveFileAppend(destDir+"/kmCert.der", kmCert,false);
				KSUtil.saveFileAppend(destDir+"/kmPri.key", kmKey,false);

			} catch (Exception e) {
				e.printStackTrace();
				// The original exception is printed but not attached to the IOException.
				throw new IOException();
			}
		}
		
		else {
			try {
				
				// Same sequence as above, rooted at rootDir.
				KSCertificateLoader.ensureDirectories(rootDir);
					
				StringBuilder newDir = new StringBuilder()
					.append(getCertDirectory(caName, subjectDn));
				
				String destDir = newDir.toString();
				
				KSUtil.saveFileAppend(destDir+"/signCert.der", signCert,false);
				
				KSUtil.saveFileAppend(destDir+"/signPri.key", signKey,false);
		
				KSUtil.saveFileAppend(destDir+"/kmCert.der", kmCert,false);
				KSUtil.saveFileAppend(destDir+"/kmPri.key", kmKey,false);

			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException();
			}
		}
		return true;
	}


	/**
	 * 해당경로에 폴더 안에 키값과 인증서를 저장합니다. <br>
	 * 경로: path/NPKI/기관명/USER/해당CN명
	 * @param context
	 * @param kmCert
	 * @param kmKey
	 * @return
	 * @throws IOException
	 */
	public static boolean saveCertAndKey_Km(byte[] kmCert, byte[] kmKey, Context context) throws IOException {

		KSX509Util kmCertInfo = null;

		try{
			// The km certificate alone decides the CA and subject directory, so it lands beside
			// the signing files only when it has the same subject.
			kmCertInfo = new KSX509Util(kmCert);
		}catch(KSException e){
			e.printStackTrace();
			return false;
		}

		String caName = new String(kmCertInfo.subject.npkiName);

		String subjectDn = kmCertInfo.getSubjectDn(); 
		
		// Only the km pair is written; any signing files in the same directory are left as they
		// are.
		if (!KSCertificateLoader.accessExternalStorage(context)) {
			try {
				
				KSCertificateLoader.ensureDirectories(context.getApplicationInfo().dataDir);
				
				StringBuilder newDir = new StringBuilder()
					.append(getCertDirectoryInContext(caName, subjectDn, context));
				String destDir = newDir.toString();
				
				KSUtil.saveFileAppend(destDir+"/kmCert.der", kmCert,false);
				KSUtil.saveFileAppend(destDir+"/kmPri.key", kmKey,false);

			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException();
			}
		}
		
		else {
			try {
				
				KSCertificateLoader.ensureDirectories(rootDir);
					
				StringBuilder newDir = new StringBuilder()
					.append(getCertDirectory(caName, subjectDn));
				String destDir = newDir.toString();
				
				KSUtil.saveFileAppend(destDir+"/kmCert.der", kmCert,false);
				KSUtil.saveFileAppend(destDir+"/kmPri.key", kmKey,false);

			} catch (Exception e) {
				e.printStackTrace();
				throw new IOException();
			}
		}


		return true;
	}


	// The result of searching files.
	public static List searchFolder(File file, List list) {
		// listFiles returns null for non-directories or on I/O errors, which adds nothing.
		File[] subfile = file.listFiles();
	
		if (subfile != null) {
			for (File f : subfile) {
				// Readable subdirectories are walked first, so their contents are listed before
				// the directory itself; unreadable subdirectories are still added but not entered.
				if (f.isDirectory() && f.canRead()) {
					list = searchFolder(f, list);
				}
				// Every entry, file or directory, is added as an absolute path; the same list
				// instance is passed through the recursion and returned.
				list.add(f.getAbsolutePath());
			}
		}
	
		return list;
	}


	// Delete all files
	public static boolean deleteFiles(List list) {
		try {
			// Only regular files are deleted and directory entries are skipped, so the folder tree
			// remains. File.delete results are ignored, so the method returns true unless an
			// exception occurs, such as a ClassCastException from a non-String entry.
			for (Iterator i = list.iterator(); i.hasNext();) {
				String filename = (String) i.next();
				File f = new File(filename);
				if (f.isFile()) {
					f.delete();
				}
			}
		} catch (Exception e) {
			return false;
		}
	
		return true;
	}


	// Delete all files under the directory
	public static boolean deleteFolder(File f) {
		// The starting directory is not in the list, so it and all its subdirectories survive;
		// callers that want it gone call File.delete afterwards, which works only once it is
		// empty.
		List files = new LinkedList();
		files = searchFolder(f, files);
		return deleteFiles(files);
	}

	/**
	 * 인증서와 개인키를 삭제합니다. GPKI 인증서는 인증서와 키 파일만 삭제합니다.
	 * @param kst
	 * @return 성공 : 0, 인증서 삭제 실패 : -3007, 키 삭제 실패 : -3008
	 */
	public static int deleteCert(KSCertificate kst){
		String path = kst.getPath();
		int ret = 0;
		// Any path containing "GPKI" is treated as a flat GPKI store: only the two files are
		// removed, and a failed certificate delete returns -3007 without trying the key.
		if(path.contains("GPKI")){
			String certPath = KSUtil.makeSignCertFilePath(kst.getCertPath());
			String keyPath = KSUtil.makeKeyFilePath(kst.getKeyPath());
			if(!new File(certPath).delete())
				return -3007;
			if(!new File(keyPath).delete())
				return -3008;
			return 0;
		}
		File certFile = new File(kst.getCertPath());
		File keyFile = new File(kst.getKeyPath());
		File dir = new File(kst.getDirPath());
		// The directory case applies only when neither the cert path nor the key path is a
		// directory; otherwise the String overload handles the removal.
		if(!certFile.isDirectory() && !keyFile.isDirectory()){
			// deleteFolder removes the files, and dir.delete then succeeds only if no
			// subdirectories remain; short-circuiting skips dir.delete when deleteFolder fails.
			// Either failure yields -3008, never -3007.
			if(!deleteFolder(dir) || !dir.delete())
				ret = -3008;
			// The SD-card mirror is removed best effort, and its outcome does not change ret.
			if(AllowLegacyCertificate){
				String sdPath = makeSDCardPathFromAppPath(kst.getDirPath());
				File sdDir = new File(sdPath);
				deleteFolder(sdDir);
				sdDir.delete();
			}
			return ret;
		}
		// Falls back to the path-based delete using getPath, not getDirPath.
		return deleteCert(path);
	}

	/**
	 * 외부 저장소 사본은 건드리지 않고 인증서와 개인키를 삭제합니다.
	 * @param kst
	 * @return 성공 : 0, 인증서 삭제 실패 : -3007, 키 삭제 실패 : -3008
	 */
	public static int deleteCertWithoutLegacyCert(KSCertificate kst){
		// Same as deleteCert(KSCertificate) minus the SD-card step; the String fallback at the end
		// still checks AllowLegacyCertificate.
		String path = kst.getPath();
		if(path.contains("GPKI")){
			String certPath = KSUtil.makeSignCertFilePath(kst.getCertPath());
			String keyPath = KSUtil.makeKeyFilePath(kst.getKeyPath());
			if(!new File(certPath).delete())
				return -3007;
			if(!new File(keyPath).delete())
				return -3008;
			return 0;
		}
		File certFile = new File(kst.getCertPath());
		File keyFile = new File(kst.getKeyPath());
		File dir = new File(kst.getDirPath());
		if(!certFile.isDirectory() && !keyFile.isDirectory()){
			if(deleteFolder(dir) && dir.delete())
				return 0;
			return -3008;
		}
		return deleteCert(path);
	}

	/**
	 * 경로의 인증서, 개인키, km 인증서와 km 개인키를 삭제합니다.
	 * @param dirPath 인증서 디렉토리 또는 인증서/개인키 파일 경로
	 * @return 성공 : 0, 인증서 삭제 실패 : -3007, 키 삭제 실패 : -3008
	 */
	public static int deleteCert(String dirPath){
		// ret starts at -3007 and becomes 0 only if the certificate file is deleted; a failed key
		// delete then overrides it with -3008. Example: cert deleted and key missing gives -3008;
		// cert missing and key deleted gives -3007.
		int ret = -3007;
		// A null or empty path returns -3007 without touching any file.
		if(dirPath != null && !dirPath.equals("")){
			String certDir = dirPath;
			// certDir is the containing directory when a signCert.der or signPri.key file path was
			// passed, otherwise the path itself.
			if(dirPath.contains("/signCert.der"))
				certDir = dirPath.replace("/signCert.der", "");
			else if(dirPath.contains("/signPri.key"))
				certDir = dirPath.replace("/signPri.key", "");

			// The two file paths are derived from dirPath, not certDir, by KSUtil's path helpers.
			String certPath = KSUtil.makeSignCertFilePath(dirPath);
			String keyPath = KSUtil.makeKeyFilePath(dirPath);
			if(new File(certPath).delete())
				ret = 0;
			if(!new File(keyPath).delete())
				ret = -3008;

			// km files are removed only if present, and their results do not affect ret.
			File kmCertFile = new File(certDir + "/kmCert.der");
			if(kmCertFile.exists())
				kmCertFile.delete();
			File kmKeyFile = new File(certDir + "/kmPri.key");
			if(kmKeyFile.exists())
				kmKeyFile.delete();

			// For non-GPKI paths the certificate directory is removed too; File.delete succeeds
			// only on an empty directory, so any leftover entry keeps it.
			if(!dirPath.contains("GPKI")){
				File dir = new File(certDir);
				if(dir.exists())
					dir.delete();
			}

			// SD-card copies with the same four fixed names, and then their directory, are removed
			// best effort; any exception is swallowed.
			if(AllowLegacyCertificate){
				String sdPath = makeSDCardPathFromAppPath(certDir);
				try{
					File sdCertFile = new File(sdPath + File.separator + "signCert.der");
					if(sdCertFile.exists())
						sdCertFile.delete();
					File sdKeyFile = new File(sdPath + File.separator + "signPri.key");
					if(sdKeyFile.exists())
						sdKeyFile.delete();
					File sdKmCertFile = new File(sdPath + File.separator + "kmCert.der");
					if(sdKmCertFile.exists())
						sdKmCertFile.delete();
					File sdKmKeyFile = new File(sdPath + File.separator + "kmPri.key");
					if(sdKmKeyFile.exists())
						sdKmKeyFile.delete();
					File sdDir = new File(sdPath);
					if(sdDir.exists())
						sdDir.delete();
				}catch(Exception e){}
			}
		}
		return ret;
	}

	/**
	 * 인증서와 개인키를 삭제합니다.  <br>
	 * 경로: path/NPKI/기관명/USER/CN명
	 * @param cert
	 * @param pri
	 * @param context
	 * @return 앱 데이터 디렉토리 삭제 결과
	 */
	/* Delete Certificate and private keys */
	public static boolean deleteCertAndKey(byte[] cert, byte[] pri, Context context){
		// Only the data-directory result is returned; the SD-card deletion runs when
		// AllowLegacyCertificate is set, and its result is ignored.
		boolean ret = deleteCertAndKey(context.getApplicationInfo().dataDir, cert, pri, context);
		if(AllowLegacyCertificate){
			deleteCertAndKey(KSCertificateLoader.getSDCardStorageRoot(), cert, pri, context);
		}
		return ret;
	}
	
	public static boolean deleteCertAndKey(byte[] signCert, byte[] signKey, byte[] kmCert, byte[] kmKey, Context context){
		// The km delete runs only when the signing delete succeeds.
		boolean ret = deleteCertAndKey(context.getApplicationInfo().dataDir, signCert, signKey, context) &&
				deletekmCertAndKey(context.getApplicationInfo().dataDir, kmCert, kmKey, context);
		if(AllowLegacyCertificate){
			deleteCertAndKey(KSCertificateLoader.getSDCardStorageRoot(), signCert, signKey, context);
			deletekmCertAndKey(KSCertificateLoader.getSDCardStorageRoot(), kmCert, kmKey, context);
		}
		return ret;
	}	
	
	/* Delete Certificate and private keys */
	public static boolean deleteCertAndKey(String dirPath, byte[] cert, byte[] pri, Context context){
		try{
			if(dirPath==null)	return false;	
			if(!dirPath.endsWith("/"))
				dirPath += "/";
			// The certificate is parsed to rebuild the path that saveCertAndKey(String, ...)
			// produced; pri is not used.
			KSX509Util x509Util = new KSX509Util(cert);
			// GPKI deletion removes only the named _sig files and reports true even if they were
			// absent.
			if(x509Util.isGPKI()) {
				String name = new String(x509Util.subject.gpkiName);			
				File certFile = new File(dirPath+"/GPKI/Certificate/class2/"+name+"_sig.cer");
				if(certFile.exists())
					certFile.delete();
				File keyFile = new File(dirPath+"/GPKI/Certificate/class2/"+name+"_sig.key");
				if(keyFile.exists())
					keyFile.delete();
			}else{
				String caName = new String(x509Util.subject.npkiName);
				String subjectDn = x509Util.getSubjectDn(); 
				// getUserCertDirectory may create the USER folder while resolving the path to
				// delete.
				KSCertificateLoader.ensureDirectories(dirPath);
				StringBuilder destDir = new StringBuilder()
					.append(dirPath).append("NPKI").append("/").append(caName);
				String newDir = getUserCertDirectory(destDir.toString(), subjectDn);
				File f = new File(newDir);
				
				// The subject directory, which also holds any km files saved beside the signing
				// pair, is handed to KSUtil.deleteFolder.
				KSUtil.deleteFolder(f);
			}
		}catch(Exception e){
			e.printStackTrace();				
			return false;
		}
		return true;
	}
		
	public static boolean deletekmCertAndKey(String dirPath, byte[] kmCert, byte[] kmKey, Context context){
		try{
			if(dirPath==null)	return false;	
			if(!dirPath.endsWith("/"))
				dirPath += "/";
						
			// Resolves the same subject directory as deleteCertAndKey, so both delete the same
			// folder when the certificates share a subject; kmKey is not used.
			KSX509Util x509Util = new KSX509Util(kmCert);

			String caName = new String(x509Util.subject.npkiName);
			String subjectDn = x509Util.getSubjectDn(); 
			KSCertificateLoader.ensureDirectories(dirPath);
			StringBuilder destDir = new StringBuilder()
				.append(dirPath).append("NPKI").append("/").append(caName);
			String newDir = getUserCertDirectory(destDir.toString(), subjectDn);
			File f = new File(newDir);
			
			KSUtil.deleteFolder(f);
			
		}catch(Exception e){
			e.printStackTrace();				
			return false;
		}
		return true;
	}

	
	/**
	 * Each listed CA name, and any other non-government name, maps to rootDir/NPKI/<caName>; the
	 * four government names map to rootDir/GPKI/Certificate/class2, which is created and returned
	 * without a USER or subject segment.
	 */
	private static String getCertDirectory(String caName, String subjectDn){
		String destDir = "yessign";
		
		if(caName.equals("yessign")){
			destDir = new StringBuilder()
				.append(rootDir).append("/").append("NPKI").append("/").append("yessign").toString();
		}
		else if (caName.equals("DalroNia")) {
			destDir = new StringBuilder()
				.append(rootDir).append("/").append("NPKI").append("/").append("DalroNia").toString();				
		}
		else if (caName.equals("KICA")) {
			destDir = new StringBuilder()
				.append(rootDir).append("/").append("NPKI").append("/").append("KICA").toString();				
		}
		else if (caName.equals("CrossCert")) {
			destDir = new StringBuilder()
				.append(rootDir).append("/").append("NPKI").append("/").append("CrossCert").toString();				

		}
		else if (caName.equals("TradeSign")) {
			destDir = new StringBuilder()
				.append(rootDir).append("/").append("NPKI").append("/").append("TradeSign").toString();
		}
		else if (caName.equals("NCASign")) {
			destDir = new StringBuilder()
				.append(rootDir).append("/").append("NPKI").append("/").append("NCASign").toString();
		}
		else if(caName.equals("INIPASS")){
			destDir = new StringBuilder()
				.append(rootDir).append("/").append("NPKI").append("/").append("INIPASS").toString();
		}else if(caName.equals("Government of Korea") || caName.equals("Republic of Korea")
				|| caName.equals("Public of Korea") || caName.equals("Private of Korea")){
			destDir = rootDir + "/GPKI/Certificate/class2";			
			new File(destDir).mkdirs();		
			return destDir;
		}else{
			destDir = new StringBuilder()
				.append(rootDir).append("/").append("NPKI").append("/").append(caName).toString();
		}
		
		// NPKI results get USER and the subject appended, and the full directory is created.
		destDir = getUserCertDirectory(destDir, subjectDn);
		new File(destDir).mkdirs();		
		return destDir;
	}
	
	/**
	 * Same mapping as getCertDirectory, rooted at the app data directory instead of rootDir.
	 */
	private static String getCertDirectoryInContext(String caName, String subjectDn, Context context){
		String destDir = "yessign";
		
		if(caName.equals("yessign")){
			destDir = new StringBuilder()
				.append(context.getApplicationInfo().dataDir).append("/").append("NPKI").append("/").append("yessign").toString();
		}
		else if (caName.equals("DalroNia")) {
			destDir = new StringBuilder()
				.append(context.getApplicationInfo().dataDir).append("/").append("NPKI").append("/").append("DalroNia").toString();				
		}
		else if (caName.equals("KICA")) {
			destDir = new StringBuilder()
				.append(context.getApplicationInfo().dataDir).append("/").append("NPKI").append("/").append("KICA").toString();				
		}
		else if (caName.equals("CrossCert")) {
			destDir = new StringBuilder()
				.append(context.getApplicationInfo().dataDir).append("/").append("NPKI").append("/").append("CrossCert").toString();				

		}
		else if (caName.equals("TradeSign")) {
			destDir = new StringBuilder()
				.append(context.getApplicationInfo().dataDir).append("/").append("NPKI").append("/").append("TradeSign").toString();
		}
		else if (caName.equals("NCASign")) {
			destDir = new StringBuilder()
				.append(context.getApplicationInfo().dataDir).append("/").append("NPKI").append("/").append("NCASign").toString();
		}
		else if(caName.equals("INIPASS")){
			destDir = new StringBuilder()
				.append(context.getApplicationInfo().dataDir).append("/").append("NPKI").append("/").append("INIPASS").toString();
		}else if(caName.equals("Government of Korea") || caName.equals("Republic of Korea")
				|| caName.equals("Public of Korea") || caName.equals("Private of Korea")){
			destDir = context.getApplicationInfo().dataDir + "/GPKI/Certificate/class2";			
			new File(destDir).mkdirs();		
			return destDir;
		}else{
			destDir = new StringBuilder()
				.append(context.getApplicationInfo().dataDir).append("/").append("NPKI").append("/").append(caName).toString();
		}
		
		destDir = getUserCertDirectory(destDir, subjectDn);
		new File(destDir).mkdirs();		
		return destDir;
	}
	
	public static String getCaCertPath(String caName, Context context){
		String destDir = "";
		// Uses the app data directory when external access is not available and rootDir otherwise;
		// every name, the government ones included, gives <root>/NPKI/<caName>, and no directory
		// is created and no USER segment is added.
		boolean defaultStorage = KSCertificateLoader.accessExternalStorage(context);
		
		if(!defaultStorage){
			if(caName.equals("yessign")){
				destDir = new StringBuilder().append(context.getApplicationInfo().dataDir).append("/")
				.append("NPKI").append("/").append("yessign").toString();
			}
			else if (caName.equals("DalroNia")) {
				destDir = new StringBuilder().append(context.getApplicationInfo().dataDir).append("/")
				.append("NPKI").append("/").append("DalroNia").toString();	
			}
			else if (caName.equals("KICA")) {
				destDir = new StringBuilder().append(context.getApplicationInfo().dataDir).append("/")
				.append("NPKI").append("/").append("KICA").toString();	
			}
			else if (caName.equals("CrossCert")) {
				destDir = new StringBuilder().append(context.getApplicationInfo().dataDir).append("/")
				.append("NPKI").append("/").append("CrossCert").toString();	
			}
			else if (caName.equals("TradeSign")) {
				destDir = new StringBuilder().append(context.getApplicationInfo().dataDir).append("/")
				.append("NPKI").append("/").append("TradeSign").toString();	
			}else if (caName.equals("NCASign")) {
				destDir = new StringBuilder().append(context.getApplicationInfo().dataDir).append("/")
				.append("NPKI").append("/").append("NCASign").toString();	
			}
			else if (caName.equals("INIPASS")) {
				destDir = new StringBuilder().append(context.getApplicationInfo().dataDir).append("/")
				.append("NPKI").append("/").append("INIPASS").toString();	
			}else{
				destDir = new StringBuilder().append(context.getApplicationInfo().dataDir).append("/")
				.append("NPKI").append("/").append(caName).toString();
			}
		}else {

			if(caName.equals("yessign")){
				destDir = new StringBuilder().append(rootDir)
				.append("/").append("NPKI").append("/").append("yessign").toString();
			}
			else if (caName.equals("DalroNia")) {
				destDir = new StringBuilder().append(rootDir)
				.append("/").append("NPKI").append("/").append("DalroNia").toString();	
			}
			else if (caName.equals("KICA")) {
				destDir = new StringBuilder().append(rootDir)
				.append("/").append("NPKI").append("/").append("KICA").toString();
			}
			else if (caName.equals("CrossCert")) {
				destDir = new StringBuilder().append(rootDir)
				.append("/").append("NPKI").append("/").append("CrossCert").toString();	
			}
			else if (caName.equals("TradeSign")) {
				destDir = new StringBuilder().append(rootDir)
				.append("/").append("NPKI").append("/").append("TradeSign").toString();
			}
			else if (caName.equals("NCASign")) {
				destDir = new StringBuilder().append(rootDir)
				.append("/").append("NPKI").append("/").append("NCASign").toString();	
			}
			else if (caName.equals("INIPASS")) {
				destDir = new StringBuilder().append(rootDir)
				.append("/").append("NPKI").append("/").append("INIPASS").toString();	
			}else{
				destDir = new StringBuilder().append(rootDir)
				.append("/").append("NPKI").append("/").append(caName).toString();
			}	
		}
		
		return destDir;
	}

	/**
	 * 경로에 저장된 Cert 인증서를 반환합니다.<br>
	 * 경로: path/NPKI/기관명/CN명
	 * @param dirPath
	 * @return
	 */
	public static byte[] getCert(String dirPath) {
		// KSUtil.makeSignCertFilePath turns the directory into the signing certificate file path;
		// an unreadable file yields null instead of an exception.
		String certPath = KSUtil.makeSignCertFilePath(dirPath);
		try {
			return KSUtil.readFile(certPath);
		} catch (IOException ex) {
			return null;
		}
	}


	/**
	 * 경로에 저장된 Cert 인증서를 반환합니다.<br>
	 * 경로: path/NPKI/기관명/CN명
	 * @param kst
	 * @return
	 */
	public static byte[] getCert(KSCertificate kst){
		// Uses the certificate's own stored cert path directly, without the path helper.
		String signCertPath = kst.getCertPath();
		try{
			return KSUtil.readFile(signCertPath);
		}catch(IOException e){
			return null;
		}
	}



	/**
	 * 경로에 저장된 km Cert 인증서를 반환합니다.<br>
	 * 경로: path/NPKI/기관명/CN명
	 * @param dirPath
	 * @return
	 */
	public static byte[] getKmCert(String dirPath) {

		byte[] kmCert = null;
		try {
			// Reads kmCert.der directly under dirPath; a null from readFile also ends as null
			// through the check below.
			kmCert = KSUtil.readFile(dirPath+"/kmCert.der");
		} catch(IOException e) {
			return null;
		}

		if(kmCert==null){
			return null;
		}

		return kmCert;
	}



	/**
	 * 경로에 저장된 km Cert 인증서를 반환합니다.<br>
	 * 경로: path/NPKI/기관명/CN명
	 * @param kst
	 * @return
	 */
	public static byte[] getKmCert(KSCertificate kst){
		// The km files are looked up beside the certificate in getDirPath, where the save methods
		// put them.
		String kmCertPath = kst.getDirPath()+"/kmCert.der";

		try{
			return KSUtil.readFile(kmCertPath);
		}catch(IOException e){
			return null;
		}
	}



	/**
	 * 경로에 저장된 km Pri 개인키를 반환합니다. <br>
	 * 경로: path/NPKI/기관명/CN명
	 * @param dirPath
	 * @return
	 */
	public static byte[] getKmPri(String dirPath) {
		try {
			return KSUtil.readFile(dirPath+"/kmPri.key");
		} catch (IOException e) {
			return null;
		}
	}



	/**
	 * 경로에 저장된 km Pri 개인키를 반환합니다.<br>
	 * 경로: path/NPKI/기관명/CN명
	 * @param kst
	 * @return
	 */
	public static byte[] getKmPri(KSCertificate kst){
		String kmKeyPath = kst.getDirPath()+"/kmPri.key";

		try{
			return KSUtil.readFile(kmKeyPath);
		}catch(IOException e){
			return null;
		}
	}



	/**
	 * 경로에 저장된 Pri 개인키를 반환합니다. <br>
	 * 경로: path/NPKI/기관명/CN명
	 * @param dirPath
	 * @return
	 */
	public static byte[] getPri(String dirPath) {	
		String keyPath = KSUtil.makeKeyFilePath(dirPath);
		try {
			return KSUtil.readFile(keyPath);
		} catch (IOException e) {
			return null;
		}
	}



	/**
	 * 경로에 저장된 Pri 개인키를 반환합니다.<br>
	 * 경로: path/NPKI/기관명/CN명
	 * @param kst
	 * @return
	 */
	public static byte[] getPri(KSCertificate kst){		
		String keyPath = kst.getKeyPath();
		try{
			return KSUtil.readFile(keyPath);
		}catch(IOException e){
			return null;
		}
	}

	/**
	 * @deprecated dirPath 대신 KSCertificate를 사용.
	 * @param dirPath
	 * @param password
	 * @return
	 */
	@Deprecated
	public static byte[] getRandom(String dirPath, String password) {
		// The key file path is derived from the directory, and the password goes to KSPkcs8Util as
		// a String.
		KSPkcs8Util util = new KSPkcs8Util(); 
		String keyPath = KSUtil.makeKeyFilePath(dirPath);
		return util.getRandom(keyPath, password);	
	}

	/**
	 * 개인키 파일을 읽어오는 모듈입니다.<br>
	 * 사용자가 입력한 비밀번호를 맞게 입력했는지 검증할 때 쓰입니다.
	 * @param kst
	 * @param password
	 * @return
	 */
	@Deprecated
	public static byte[] getRandom(KSCertificate kst,String password){
		// String.getBytes uses the platform default charset, so the bytes of non-ASCII passwords
		// depend on it.
		return getRandom(kst, password.getBytes());
	}

	@Deprecated
	public static byte[] getRandom(KSCertificate kst, byte[] password){
		KSPkcs8Util util = new KSPkcs8Util();
		return util.getRandom(kst.getKeyPath(), password);
	}

	/**
	 * 보호된 비밀번호로 개인키 random 값을 읽습니다. 호출 후 비밀번호를 지웁니다.
	 * @param kst
	 * @param password
	 * @return 실패 시 null
	 */
	public static byte[] getRandom(KSCertificate kst, ProtectedData password){
		try{
			// Clearing happens in finally, so the ProtectedData is wiped whether the call
			// succeeds, returns null or throws; a KSException maps to null.
			return getRandom(kst, password.getData());
		}catch(KSException e){
			return null;
		}finally{
			password.clear();
		}
	}

	@Deprecated
	public static byte[] getRandom_T(KSCertificate kst, byte[] encData, byte[] haEncKey){
		byte[] bytePassword;
		try{
			// A failed decode of the secure-keypad data returns null before any password bytes
			// exist to wipe.
			bytePassword = KSUtil.getPasswdFromTranskeyEncData(encData, haEncKey);
		}catch(KSException e){
			return null;
		}
		try{
			// The decoded password bytes are wiped in finally after use.
			return getRandom(kst, bytePassword);
		}finally{
			KSUtil.removeBytes(bytePassword);
		}
	}


	/**
	 * @deprecated dirPath 대신 KSCertificate를 사용.
	 * @param dirPath
	 * @param password
	 * @return
	 */
	@Deprecated
	public static boolean checkPwd(String dirPath, String password) {
		KSPkcs8Util util = new KSPkcs8Util();
		return util.checkPwd(KSUtil.makeKeyFilePath(dirPath) , password);	
	}

	/**
	 * 사용자가 입력한 비밀번호를 맞게 입력했는지 검증할 때 쓰입니다.
	 * @param kst
	 * @param password
	 * @return
	 */
	@Deprecated
	public static boolean checkPwd(KSCertificate kst,String password){
		return checkPwd(kst, password.getBytes());
	}

	@Deprecated
	public static boolean checkPwd(KSCertificate kst, byte[] password){
		KSPkcs8Util util = new KSPkcs8Util();
		// KSPkcs8Util.checkBytePwd checks against the key file at getKeyPath.
		return util.checkBytePwd(kst.getKeyPath(), password);
	}

	/**
	 * 보호된 비밀번호를 검증합니다. 호출 후 비밀번호를 지웁니다.
	 * @param kst
	 * @param password
	 * @return
	 */
	public static boolean checkPwd(KSCertificate kst, ProtectedData password){
		try{
			// A KSException maps to false, and the password is cleared in every case.
			return checkPwd(kst, password.getData());
		}catch(KSException e){
			return false;
		}finally{
			password.clear();
		}
	}

	@Deprecated
	public static boolean checkBytePwd(KSCertificate kst, byte[] password){
		// Forwards unchanged to checkPwd(KSCertificate, byte[]).
		return checkPwd(kst, password);
	}

	@Deprecated
	public static boolean checkBytePwd_T(KSCertificate kst, byte[] encData, byte[] haEncKey){
		// Forwards unchanged to checkPwd_T.
		return checkPwd_T(kst, encData, haEncKey);
	}

	@Deprecated
	public static boolean checkPwd_T(KSCertificate kst, byte[] encData, byte[] haEncKey){
		byte[] bytePassword;
		try{
			// A decode failure returns false, and the decoded bytes are wiped after the check.
			bytePassword = KSUtil.getPasswdFromTranskeyEncData(encData, haEncKey);
		}catch(KSException e){
			return false;
		}
		try{
			return checkPwd(kst, bytePassword);
		}finally{
			KSUtil.removeBytes(bytePassword);
		}
	}

	/**
	 * 
	 * @param kst
	 * @param userID
	 * @param password
	 * @return
	 */
	@Deprecated
	public static int userVerify(KSCertificate kst,String userID,String password){
		// Converts both String arguments with the default charset and forwards to userByteVerify.
		return userByteVerify(kst, userID.getBytes(), password.getBytes());
	}

	@Deprecated
	public static int userVerify(KSCertificate kst, byte[] userID, byte[] password){
		KSPkcs8Util util = new KSPkcs8Util();
		// selfUserByteVerify uses both the certificate and key paths, while the password checks
		// use the key only.
		return util.selfUserByteVerify(kst.getCertPath(), kst.getKeyPath(), userID, password);
	}

	/**
	 * 보호된 비밀번호로 사용자를 검증합니다. 호출 후 비밀번호를 지웁니다.
	 * @param kst
	 * @param userID
	 * @param password
	 * @return
	 */
	public static int userVerify(KSCertificate kst, byte[] userID, ProtectedData password){
		try{
			// A KSException returns its errorCode, and the password is cleared in every case.
			return userVerify(kst, userID, password.getData());
		}catch(KSException e){
			return e.errorCode;
		}finally{
			password.clear();
		}
	}

	/**
	 * 
	 * @param dirPath
	 * @param userID
	 * @param password
	 * @return
	 */
	@Deprecated
	public static int userVerify(String dirPath, String userID, String password) {
		KSPkcs8Util util = new KSPkcs8Util(); 
		// Both file paths are rebuilt from the directory with KSUtil's path helpers.
		return util.selfUserVerify(KSUtil.makeSignCertFilePath(dirPath), KSUtil.makeKeyFilePath(dirPath),
				userID, password);
	}



	/**
	 * 
	 * @param kst
	 * @param userID
	 * @param encData
	 * @param haEncKey
	 * @return
	 */
	@Deprecated
	public static int userVerify_T(KSCertificate kst, byte[] userID, byte[] encData, byte[] haEncKey)
	{
		int ret;
		byte[] bytePassword;
		try
		{
			// A decode failure is reported as -3501, not as the KSException's own code.
			bytePassword = KSUtil.getPasswdFromTranskeyEncData(encData, haEncKey);
		}
		catch (KSException e)
		{
			return -3501;
		}

		try
		{
			ret = userVerify(kst, userID, bytePassword);
		}
		finally
		{
			KSUtil.removeBytes(bytePassword);
		}

		return ret;
	}



	/**
	 * 
	 * @param kst
	 * @param userID
	 * @param password
	 * @return
	 */
	@Deprecated
	public static int userByteVerify(KSCertificate kst,byte[] userID,byte[] password){

		KSPkcs8Util util = new KSPkcs8Util();
		// Same delegation as userVerify(KSCertificate, byte[], byte[]).
		return util.selfUserByteVerify(kst.getCertPath(), kst.getKeyPath(), userID, password);
	}

	/**
	 * 
	 * @param kst
	 * @param userID
	 * @param encData
	 * @param haEncKey
	 * @return
	 */
	@Deprecated
	public static int userByteVerify_T(KSCertificate kst, byte[] userID, byte[] encData, byte[] haEncKey)
	{
		int ret;
		byte[] bytePassword;
		try
		{
			// Same decode, -3501 and wipe pattern as userVerify_T.
			bytePassword = KSUtil.getPasswdFromTranskeyEncData(encData, haEncKey);
		}
		catch(KSException e)
		{
			return -3501;
		}

		try
		{
			ret = userByteVerify(kst, userID, bytePassword);
		}
		finally
		{
			KSUtil.removeBytes(bytePassword);
		}
		

		return ret;
	}

	/**
	 * 개인키 비밀번호를 변경할 때 쓰입니다. 
	 * @param kst
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 */
	@Deprecated
	public static int changePwd(KSCertificate kst, String oldPassword,String newPassword)
	{
		// Converts both passwords with the default charset before the byte-based change.
		return changeBytePwd(kst, oldPassword.getBytes(), newPassword.getBytes());
	}

	@Deprecated
	public static int changePwd(KSCertificate kst, byte[] oldPassword, byte[] newPassword)
	{
		KSPkcs8Util util = new KSPkcs8Util();
		return util.changeBytePwd(kst.getKeyPath(), oldPassword, newPassword);
	}

	/**
	 * 보호된 비밀번호로 개인키 비밀번호를 변경합니다. 호출 후 비밀번호를 지웁니다.
	 * @param kst
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 */
	public static int changePwd(KSCertificate kst, ProtectedData oldPassword, ProtectedData newPassword)
	{
		int ret;
		try
		{
			// A KSException raised in this step maps to its errorCode, and both inputs are cleared
			// afterwards.
			ret = changePwd(kst, oldPassword.getData(), newPassword.getData());
		}
		catch (KSException e)
		{
			ret = e.errorCode;
		}
		finally
		{
			oldPassword.clear();
			newPassword.clear();
		}
		return ret;
	}

	/**
	 * @deprecated dirPath 대신 KSCertificate를 사용.
	 * @param dirPath
	 * @param oldPassowrd
	 * @param newPassword
	 * @return
	 */
	@Deprecated
	public static int changePwd(String dirPath, String oldPassowrd, String newPassword) {
		KSPkcs8Util util = new KSPkcs8Util();
		String keyPath = KSUtil.makeKeyFilePath(dirPath);
		return util.changePwd(keyPath, oldPassowrd, newPassword);
	}
	

	/**
	 * @param kst
	 * @param oldPwd
	 * @param newPwd
	 * @return
	 */
	@Deprecated
	public static int changePwdWithoutLegacyCert(KSCertificate kst, byte[] oldPwd,byte[] newPwd){
		KSPkcs8Util util = new KSPkcs8Util();
		// Delegates to KSPkcs8Util.changeBytePwdWithoutLegacyCert instead of changeBytePwd.
		return util.changeBytePwdWithoutLegacyCert(kst.getKeyPath(), oldPwd, newPwd);
	}

	/**
	 * 보호된 비밀번호로 개인키 비밀번호를 변경합니다. 호출 후 비밀번호를 지웁니다.
	 * @param kst
	 * @param oldPwd
	 * @param newPwd
	 * @return
	 */
	public static int changePwdWithoutLegacyCert(KSCertificate kst, ProtectedData oldPwd, ProtectedData newPwd){
		int ret;
		try
		{
			// Same clear-in-finally pattern as changePwd with ProtectedData.
			ret = changePwdWithoutLegacyCert(kst, oldPwd.getData(), newPwd.getData());
		}
		catch (KSException e)
		{
			ret = e.errorCode;
		}
		finally
		{
			oldPwd.clear();
			newPwd.clear();
		}
		return ret;
	}



	/**
	 * 
	 * @param kst
	 * @param oldEncData
	 * @param oldHaEncKey
	 * @param newEncData
	 * @param newHaEncKey
	 * @return
	 */
	@Deprecated
	public static int changePwd_T(KSCertificate kst, byte[] oldEncData, byte[] oldHaEncKey,
			byte[] newEncData, byte[] newHaEncKey)
	{
		int ret;
		byte[] oldPwd=null, newPwd=null;
		try
		{
			// Both passwords are decoded before anything changes, and a failure in either returns
			// -3501.
			oldPwd = KSUtil.getPasswdFromTranskeyEncData(oldEncData,
					oldHaEncKey);
			newPwd = KSUtil.getPasswdFromTranskeyEncData(newEncData,
					newHaEncKey);
		}
		catch (KSException e)
		{
			return -3501;
		}

		try
		{
			// The change result passes through, and both decoded arrays are wiped in finally.
			ret = changePwd(kst, oldPwd, newPwd);
		}
		finally
		{
			KSUtil.removeBytes(oldPwd);
			KSUtil.removeBytes(newPwd);
		}

		return ret;
	}



	/**
	 * 보안키패드 암호화 데이터로 비밀번호 복잡도를 검사한 뒤 비밀번호를 변경합니다.
	 * @param kst
	 * @param oldEncData
	 * @param oldHaEncKey
	 * @param newEncData
	 * @param newHaEncKey
	 * @return
	 */
	@Deprecated
	public static int changeBytePwdWithComplexity_T(KSCertificate kst, byte[] oldEncData,
			byte[] oldHaEncKey, byte[] newEncData, byte[] newHaEncKey) {
		// ret is preset to -3501, but every path below assigns it or returns, so the value
		// returned comes from the decode, the check or the change.
		int ret=-3501;
		byte[] oldPwd=null, newPwd=null;
		try
		{
			oldPwd = KSUtil.getPasswdFromTranskeyEncData(oldEncData,
					oldHaEncKey);
			newPwd = KSUtil.getPasswdFromTranskeyEncData(newEncData,
					newHaEncKey);
		}
		catch (KSException e)
		{
			return -3501;
		}

		try
		{
			// The complexity check runs on the new password first; a KSException from it skips the
			// change and returns its errorCode.
			KSUtil.isValidPassword(newPwd);								
			ret = changeBytePwd(kst, oldPwd, newPwd);

		}
		catch (KSException e)
		{
			ret = e.errorCode;
		}
		finally
		{
			KSUtil.removeBytes(oldPwd);
			KSUtil.removeBytes(newPwd);
		}

		return ret;
	}



	/**
	 * 보안키패드 암호화 데이터로 비밀번호를 변경합니다.
	 * @param kst
	 * @param oldEncData
	 * @param oldHaEncKey
	 * @param newEncData
	 * @param newHaEncKey
	 * @return
	 */
	@Deprecated
	public static int changeBytePwd_T(KSCertificate kst, byte[] oldEncData, byte[] oldHaEncKey,
			byte[] newEncData, byte[] newHaEncKey){
		int ret;
		byte[] oldPwd=null, newPwd = null;

		try
		{
			oldPwd = KSUtil.getPasswdFromTranskeyEncData(oldEncData,
					oldHaEncKey);
			newPwd = KSUtil.getPasswdFromTranskeyEncData(newEncData,
					newHaEncKey);
		}
		catch (KSException e)
		{

			return -3501;
		}

		try
		{
			// Same as changePwd_T, forwarding to changeBytePwd.
			ret = changeBytePwd(kst, oldPwd, newPwd);
		}
		finally
		{
			KSUtil.removeBytes(oldPwd);
			KSUtil.removeBytes(newPwd);
		}

		return ret;
	}



	/**
	 * 개인키 비밀번호를 변경합니다.
	 * @param kst
	 * @param oldPassword
	 * @param newPassword
	 * @return
	 */
	@Deprecated
	public static int changeBytePwd(KSCertificate kst, byte[] oldPassword,byte[] newPassword){
		KSPkcs8Util util = new KSPkcs8Util();
		return util.changeBytePwd(kst.getKeyPath(), oldPassword, newPassword);
	}



	/**
	 * 인증서 체인을 검증합니다.
	 * @param chainCert
	 * @param randomPri
	 * @return 검증 결과 코드
	 */
	public static int verifyChainCert(byte[] chainCert, byte[] randomPri){
		// Array lengths are passed with the buffers to the native call, and the native result code
		// is returned unchanged.
		return KSNative.getInstance().KSVerifyChain(chainCert, chainCert.length, randomPri, randomPri.length);
	}



	/**
	 * 인증서를 CRL 검증 서버로 보내 사용가능한 인증서인지 체크합니다.
	 * @param kst
	 * @param host
	 * @param port
	 * @return 검증 결과 또는 오류 메시지
	 */
	public static String crlVerify(KSCertificate kst, String host, int port) 
	{
		// The stored cert path is passed on, and the String overload runs it through
		// makeSignCertFilePath again.
		return crlVerify(kst.getCertPath(), host, port);
	}
	


	/**
	 * 인증서를 CRL 검증 서버로 보내 사용가능한 인증서인지 체크합니다.
	 * @param signCertPath
	 * @param host
	 * @param port
	 * @return 검증 결과 또는 오류 메시지
	 */
	public static String crlVerify(String signCertPath, String host, int port) 
	{
		// Each failing stage returns its own message string, so callers get text, not a code; only
		// the last two strings describe the certificate's status.
		KSClient client = new KSClient();
		byte[] signCert_info = null;

		// The signing certificate file, not the key, is what gets read here.
		String keyPath = KSUtil.makeSignCertFilePath(signCertPath);
	
		// 인증서 로드
		try {
			signCert_info = KSUtil.readFile(keyPath);
		} catch (IOException e) {
			return "인증서를 로드할 수 없습니다.";
		}

		KSNet net = null;
		try {
			// A KSNetException from the KSNet constructor ends the check with a connection
			// message.
			net = new KSNet(host, port);
		} catch (KSNetException e) {
			return "CRL 검증 서버와 연결할 수 없습니다.";
		}
		

		//_______________________ 1-1 ___________________ Init DH
		try {
			// Key exchange: keyInit's output is sent as a token of type 0x01, and the reply is
			// passed to keyFinal.
			byte[] send = client.keyInit();
			net.writeToken(send, (byte) 0x01);
		} catch (Exception e2) {
			return "CRL 검증 서버와 키교환을 실패하였습니다.";
		}

		//_______________________ 1-2 ___________________ Recv
		int errCode;
		byte[] recv;
		try {
			recv = net.readToken();
			errCode = client.keyFinal(recv);
			// A negative keyFinal result fails the exchange, except -100, which triggers one full
			// retry of init, send, read and final; a second negative result is reported with its
			// code.
			if (errCode <0)
			{
				if(errCode == -100)
				{
					byte[] send = client.keyInit();
					net.writeToken(send, (byte) 0x01);

					recv = net.readToken();
					errCode = client.keyFinal(recv);
					if (errCode <0)
						return "CRL 검증 서버와 키교환을 실패하였습니다.[" + errCode + "]";				
				}
				else
				{
					return "CRL 검증 서버와 키교환을 실패하였습니다.[" + errCode + "]";
				}			
			}
		} catch (Exception e1) {
			return "CRL 검증 서버와 키교환을 실패하였습니다.";
		}
		
		//_______________________ 2-1 ___________________ Send CP
		try{
			// The certificate is framed with a 2-byte big-endian length; e.g. 1000 bytes gives
			// header bytes 0x03 and 0xE8. Lengths above 65535 lose their high bits in this header.
			byte[] sData = new byte[signCert_info.length + 2];
			
			sData[0] = (byte) ((signCert_info.length >>> 8) & 0xFF);
			sData[1] = (byte) (signCert_info.length & 0xFF);
			
			System.arraycopy(signCert_info, 0, sData, 2, signCert_info.length);

			// The framed data is encrypted by the same KSClient that completed the exchange and
			// sent as a token of type 0xF0.
			byte[] s_recv = client.encrypt(sData);
			net.writeToken(s_recv, (byte) 0xF0);
		} catch (Exception e2) {
			return "CRL 검증 서버로 메시지를 전송할 수 없습니다.";
		}
		
		//_______________________ 2-2 ___________________ Recv
		try {
			recv = net.readToken();
		} catch (Exception e) {
			e.printStackTrace();
			return "CRL 검증 서버로부터 메시지를 수신할 수 없습니다.";
		}
		// Only a null reply counts as invalid; any non-null reply is reported as valid without its
		// contents being examined here.
		if(recv == null)
			return "해당 인증서는 유효하지 않은 인증서입니다.";

		return "해당 인증서는 유효한 인증서입니다.";
	}
}
