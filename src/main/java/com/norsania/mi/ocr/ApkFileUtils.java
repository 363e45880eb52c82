/*
 * Hashes files and the app's own signing certificate, encrypts and decrypts strings with AES-CBC
 * under a key derived from SHA-256, stores small strings in both a private file and
 * SharedPreferences, and copies selected entries out of the installed APK or its split APKs into a
 * destination directory. Extraction first uses random access through ZipFile and, if that fails,
 * streams the archive with ZipInputStream. Every extracted path goes through isInsideDir, and
 * entries whose canonical path falls outside the destination are skipped. Most failures are
 * swallowed and logged, and unzip errors are handed to CodeGuardManager.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class ApkFileUtils {

    /**
     * Reads the whole file into memory, takes its SHA-256 and returns that digest encoded by
     * Base64Decoder.encode. Any exception, including a missing file, yields null.
     */
    public static String getFileDigest(File apkFile) {
        try {
            FileInputStream in = new FileInputStream(apkFile);

            // On a freshly opened FileInputStream, available() gives the bytes left in the file,
            // and that sizes the buffer. An empty file gives a zero-length array, so the result is
            // the digest of no input.
            int fileSize = in.available();

            byte[] fileBytes = new byte[fileSize];

            in.read(fileBytes);
            in.close();

            MessageDigest digest = null;
            digest = MessageDigest.getInstance("SHA-256");
            digest.update(fileBytes);
            byte[] md = digest.digest();
            String fileDigest = Base64Decoder.encode(md);
            return fileDigest;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Does the same computation as getFileDigest and returns the same value for the same file.
     */
    public static String getFileDigestBase64(File apkFile) {
        try {
            FileInputStream in = new FileInputStream(apkFile);

            int fileSize = in.available();

            byte[] fileBytes = new byte[fileSize];

            in.read(fileBytes);
            in.close();

            MessageDigest digest = null;
            digest = MessageDigest.getInstance("SHA-256");
            digest.update(fileBytes);
            byte[] md = digest.digest();
            return Base64Decoder.encode(md);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Instance method, unlike its neighbours. It takes the first signature in the package's own
     * PackageInfo, parses it into a certificate and returns the encoded SHA-256 of the
     * certificate's encoding.
     */
    public String getSignatureHash(Context c) {
        try {
            Signature sig = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            byte[] rawCert = sig.toByteArray();

            InputStream certStream = new ByteArrayInputStream(rawCert);
            CertificateFactory certFactory = CertificateFactory.getInstance("");
            X509Certificate x509Cert = (X509Certificate) certFactory.generateCertificate(certStream);

            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(x509Cert.getEncoded());
            String fileDigest = Base64Decoder.encode(md.digest());
            return fileDigest;
        } catch (PackageManager.NameNotFoundException | CertificateException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * Scans one level below the app's files directory. Inside each subdirectory it deletes files
     * whose path matches the listed names, and at top level it deletes plain files whose path
     * contains ".dex". It never recurses deeper, and directories themselves are kept.
     */
    public static void deleteExtractedFiles(Context context) {
        try {
            File[] dirFile = context.getFilesDir().listFiles();
            if (dirFile != null) {
                Logger2.d("list length " + dirFile.length);
                for (File afile : dirFile) {
                    if (afile == null) {
                        continue;
                    }
                    Logger2.e("check " + afile.getAbsolutePath());
                    if (afile.isDirectory()) {
                        File[] subFile = afile.listFiles();
                        if (subFile != null) {
                            for (File file : subFile) {
                                if (file == null) {
                                    continue;
                                }
                                String filepath = file.getPath();
                                if (filepath.contains("")
                                        || filepath.contains("")
                                        || filepath.contains("libCodeGuard.so")
                                        || filepath.contains("libImageDecoder.so")) {
                                    if (file.delete()) {
                                        Logger2.e("delete " + file.getAbsolutePath());
                                    }
                                }
                            }
                        }
                    } else if (afile.getPath().contains(".dex")) {
                        if (afile.delete()) {
                            Logger2.e("delete " + afile.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.e("Exception: " + e.getMessage());
        }
    }


    /**
     * Saves the same string twice: once as a private file, which overwrites any earlier content,
     * and once in SharedPreferences under the filename as key. commit() writes synchronously. If
     * the file write throws, the preference step is skipped and the error is silently dropped.
     */
    public static void writeFileAndPrefs(Context c, String filename, String contents) {
        try {

            FileOutputStream fos = c.getApplicationContext().openFileOutput(filename, Context.MODE_PRIVATE);

            fos.write(contents.getBytes());

            fos.close();

            SharedPreferences prefs = c.getSharedPreferences("", Context.MODE_PRIVATE);
            prefs.edit().putString(filename, contents).commit();
        } catch (Exception e) {
        }
    }

    /**
     * Joins the file's lines without separators, so "a\nb" is read back as "ab". If the file is
     * missing, unreadable or empty, it falls back to the preference stored by writeFileAndPrefs,
     * or to the empty string.
     */
    public static String readFileOrPrefs(Context c, String filename) {
        StringBuilder sb = new StringBuilder();
        try {

            FileInputStream fis = c.openFileInput(filename);

            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(isr);
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(sb.toString())) {
            SharedPreferences prefs = c.getSharedPreferences("", Context.MODE_PRIVATE);
            sb.append(prefs.getString(filename, ""));
        }

        return sb.toString();

    }

    /**
     * The algorithm is named by the caller. An unknown name is rethrown as
     * IllegalArgumentException, so callers do not deal with a checked exception.
     */
    public static byte[] digest2(String input, byte[] bytes) {
        MessageDigest digest = null;
        try {
            digest = MessageDigest.getInstance(input);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException(e.toString());
        }

        digest.reset();
        digest.update(bytes);
        return digest.digest();
    }

    /**
     * aesState must be Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE, and any other value returns the
     * empty string. Encryption returns the ciphertext encoded by Base64Decoder.encode. Decryption
     * expects that same encoding. The key string alone determines both the AES key and the IV, so
     * equal inputs always give equal output.
     */
    public static String aesCrypt(int aesState, String key, String text) throws NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // getBlockSize reports bytes, and AES blocks are 16 bytes, so the else branch is taken.
        // The 32-byte SHA-256 digest then supplies bytes 0 to 15 as an AES-128 key and the slice
        // from offset 16 as the IV.
        int length = cipher.getBlockSize();
        byte[] digest = digest2("SHA-256", key.getBytes());
        byte[] keyBytes;
        byte[] vector;
        if (length == 32) {
            keyBytes = digest.clone();
            vector = digest.clone();
        } else {
            keyBytes = ByteArrays.slice(digest, 0, 16);
            vector = ByteArrays.sliceFrom(digest, 16);
        }
        SecretKeySpec skeySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec iv = new IvParameterSpec(vector);
        try {
            if (aesState == Cipher.ENCRYPT_MODE) {
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
                return Base64Decoder.encode(cipher.doFinal(text.getBytes()));
            } else if (aesState == Cipher.DECRYPT_MODE) {
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
                return new String(cipher.doFinal(Base64Decoder.decode(text)));
            } else {
                return "";
            }
        } catch (Exception exception) {
            throw new IllegalArgumentException(exception.toString());
        }
    }

    /**
     * Finds the directory that holds base.apk by cutting sourceDir at "base.apk". For example,
     * "/data/app/pkg-1/base.apk" gives "/data/app/pkg-1/". Each file in that directory with ".apk"
     * in its name is then passed to unzipLibs. If sourceDir does not contain "base.apk", nothing
     * happens.
     */
    public static void unzipSplitApks(Context context, String basePath) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        String path = "";
        String fileName = "base.apk";
        int idx = sourceDir.indexOf(fileName);

        if (idx != -1) {
            path = sourceDir.substring(0, idx);
            Logger2.d("base apk location = " + path);

            File apkFile = new File(path);

            if (apkFile.exists() && apkFile.isDirectory()) {
                String[] list = apkFile.list();
                ZipFile zipSourceFile = null;

                if (list != null) {
                    for (int i = 0; i < list.length; i++) {
                        if (list[i].contains(".apk")) {
                            try {
                                Logger2.d("file name = " + list[i]);
                                zipSourceFile = new ZipFile(path + "/" + list[i]);
                                unzipLibs(zipSourceFile, basePath);
                            } catch (Exception e) {
                                Logger2.d("splitAPKSUnZip is Exception " + e.getMessage());
                            }

                        }
                    }
                }

            }
        }
    }

    /**
     * Returns true when either path is empty, treating that as nothing to do. The destination must
     * already exist, otherwise the method returns false. An archive with no entries also returns
     * false at once, without trying the streaming pass.
     */
    public static boolean unzipApk(String from, String dest) {
        boolean isDone = false;

        try {
            if (TextUtils.isEmpty(from)) {
                return true;
            }

            if (TextUtils.isEmpty(dest)) {
                return true;
            }

            if (!dest.endsWith(File.separator)) {
                dest = dest + File.separator;
            }

            File assets = new File(dest);
            if (!assets.exists()) {
                return false;
            } else if (!assets.isDirectory()) {
                assets.mkdirs();
            }

            try {

                final ZipFile zipFile = new ZipFile(from);

                if (zipFile.size() <= 0) {
                    return false;
                }

                Enumeration<? extends ZipEntry> files = zipFile.entries();
                if (files == null || !files.hasMoreElements()) {
                    return false;
                }

                ZipEntry ze = null;
                String name = null;
                // isDone becomes true only once entries exist. Any per-entry read failure flips it
                // to false, and that sends the method into the streaming pass below even if other
                // entries were already written.
                isDone = true;
                while (files.hasMoreElements()) {
                    ze = (ZipEntry) files.nextElement();

                    if (ze == null) {
                        continue;
                    }

                    name = dest + ze.getName();
                    if (!TextUtils.isEmpty(name)) {
                        // Only entries whose full target path contains one of the three
                        // ExtractEntryNames strings are written. All others are skipped.
                        if (name.contains(ExtractEntryNames.first()) || name.contains(ExtractEntryNames.second()) || name.contains(ExtractEntryNames.third())) {
                            Logger2.d("" + name);
                            File unzipFile = null;
                            // The two libraries are written to fixed paths under dest/lib/,
                            // whatever folder they came from. Copies found under several ABI
                            // folders therefore overwrite one another, and the last one enumerated
                            // wins.
                            if (name.contains("libCodeGuard.so")) {
                                unzipFile = new File(dest + "/lib/libCodeGuard.so");
                            } else if (name.contains("libImageDecoder.so")) {
                                unzipFile = new File(dest + "/lib/libImageDecoder.so");
                            } else if (name.contains("")) {
                                unzipFile = new File(dest + "/META-INF/CERT.SF");
                            } else {
                                unzipFile = new File(name);
                            }

                            Logger2.e("unzipFile path = " + unzipFile.getPath());
                            // Compares canonical paths. An entry such as "../x" that resolves
                            // outside dest is skipped without error.
                            if (!isInsideDir(unzipFile, dest)) {
                                continue;
                            }
                            if (ze.isDirectory()) {
                                if (!unzipFile.isDirectory()) {
                                    unzipFile.mkdirs();
                                }
                                continue;
                            }

                            File parentFile = unzipFile.getParentFile();

                            if (parentFile != null && !parentFile.isDirectory()) {
                                parentFile.mkdirs();
                            }

                            byte[] buffer = new byte[1024];
                            // append=false truncates any existing file of the same name before
                            // copying.
                            FileOutputStream theFile = new FileOutputStream(unzipFile, false);
                            BufferedOutputStream bufout = new BufferedOutputStream(theFile, 1024);
                            int length = 0;
                            InputStream is = null;
                            try {

                                is = zipFile.getInputStream(ze);
                                while ((length = is.read(buffer, 0, 1024)) != -1) {
                                    bufout.write(buffer, 0, length);
                                }
                            } catch (Exception e) {
                                Logger2.d("unzip is Exception " + e.getMessage());
                                CodeGuardManager.getInstance().setUnZipErrorMsg(e.getMessage());
                                isDone = false;
                            } finally {
                                if (is != null) {
                                    try {
                                        is.close();
                                    } catch (IOException e) {
                                        Logger2.e("Error closing InputStream: " + e.getMessage());
                                    }
                                }

                                // Flushing and closing sit in finally so the output is released
                                // even after a read error. An exception while closing goes to the
                                // catch below and marks the pass as failed.
                                bufout.flush();
                                bufout.close();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure here, such as an archive that ZipFile cannot open, sets isDone to
                // false and leads into the streaming pass.
                Logger2.d("unzip1 is Exception " + e.getMessage());
                isDone = false;
            }

            if (isDone) {
                Logger2.d("");
                return isDone;
            }

            // Random access extraction failed: read the archive as a stream instead
            ZipInputStream zin = null;
            try {
                // ZipInputStream reads local entry headers in order and does not depend on the
                // archive's central directory.
                zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(from), 1024));
                ZipEntry entry;
                while ((entry = zin.getNextEntry()) != null) {
                    String entryName = dest + entry.getName();
                    // Uses the same three name filters, but without the lib/ remapping. Entries
                    // land at dest plus their own entry name.
                    if (!entryName.contains(ExtractEntryNames.third()) && !entryName.contains(ExtractEntryNames.first()) && !entryName.contains(ExtractEntryNames.second())) {
                        continue;
                    }

                    Logger2.d("" + entryName);
                    File unzipFile = new File(entryName);
                    if (!isInsideDir(unzipFile, dest)) {
                        continue;
                    }
                    if (entry.isDirectory()) {
                        if (!unzipFile.isDirectory()) {
                            unzipFile.mkdirs();
                        }
                        continue;
                    }

                    File parentFile = unzipFile.getParentFile();
                    if (parentFile != null && !parentFile.isDirectory()) {
                        parentFile.mkdirs();
                    }

                    byte[] buffer = new byte[1024];
                    FileOutputStream theFile = new FileOutputStream(unzipFile, false);
                    BufferedOutputStream bufout = new BufferedOutputStream(theFile, 1024);
                    int length = 0;
                    try {
                        // read() returns -1 at the end of the current entry, so this loop copies
                        // exactly one entry.
                        while ((length = zin.read(buffer, 0, 1024)) != -1) {
                            bufout.write(buffer, 0, length);
                        }
                        zin.closeEntry();
                    } catch (Exception e) {
                        CodeGuardManager.getInstance().setUnZipErrorMsg(e.getMessage());
                        isDone = false;
                    } finally {
                        bufout.flush();
                        bufout.close();
                    }
                }
            } catch (Exception e) {
                // If the stream cannot be opened or advanced, the method returns false and
                // discards isDone. The finally block still closes zin.
                CodeGuardManager.getInstance().setUnZipErrorMsg(e.getMessage());
                return false;
            } finally {
                if (zin != null) {
                    try {
                        zin.close();
                    } catch (IOException e) {
                        Logger2.e("Error closing ZipInputStream: " + e.getMessage());
                    }
                }
            }
            return isDone;

        } catch (Exception e) {
            Logger2.e("Unzip exception : " + e.getMessage());
            CodeGuardManager.getInstance().setUnZipErrorMsg(e.getMessage());
        }
        return isDone;
    }

    /**
     * Canonical paths resolve "." and ".." segments. The separator is appended before the prefix
     * test so that a base of "/x/out" accepts "/x/out/a" but rejects "/x/outside".
     * Canonicalization can throw IOException, which is passed to the caller.
     */
    private static boolean isInsideDir(File file, String dir) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Creates dest if needed. It then copies only entries whose target path contains Build.CPU_ABI
     * and one of the two library names, writing each to a fixed path under dest/lib/. For example,
     * with CPU_ABI "arm64-v8a", "lib/arm64-v8a/libCodeGuard.so" is written to
     * dest/lib/libCodeGuard.so. The match is by substring, so "armeabi" also matches entries under
     * "armeabi-v7a".
     */
    public static boolean unzipLibs(ZipFile zipFile, String dest) {
        boolean isDone = false;

        try {
            if (!dest.endsWith(File.separator)) {
                dest = dest + File.separator;
            }

            File assets = new File(dest);
            if (!assets.isDirectory()) {
                assets.mkdirs();
            }

            String cpuAbi = "";

            try {
                cpuAbi = Build.CPU_ABI;
            } catch (Exception e) {
                // No operation
            }

            Logger2.d("" + cpuAbi);

            Enumeration<? extends ZipEntry> files = zipFile.entries();
            if (files == null) {
                return true;
            }

            ZipEntry ze = null;
            String name = null;
            isDone = true;
            while (files.hasMoreElements()) {
                ze = (ZipEntry) files.nextElement();

                name = dest + ze.getName();
                if (!name.contains(cpuAbi) || !((name.contains("libCodeGuard.so")) || (name.contains("libImageDecoder.so")))) {
                    continue;
                }

                Logger2.d("libs unzip name = " + name);
                File unzipFile = null;
                if (name.contains("libCodeGuard.so")) {
                    unzipFile = new File(dest + "/lib/libCodeGuard.so");
                } else if (name.contains("libImageDecoder.so")) {
                    unzipFile = new File(dest + "/lib/libImageDecoder.so");
                } else {
                    unzipFile = new File(name);
                }
                Logger2.e("libs unzipFile path = " + unzipFile.getPath());
                if (!isInsideDir(unzipFile, dest)) {
                    continue;
                }
                if (ze.isDirectory()) {
                    if (!unzipFile.isDirectory()) {
                        unzipFile.mkdirs();
                    }
                    continue;
                }

                File parentFile = unzipFile.getParentFile();
                if (parentFile != null && !parentFile.isDirectory()) {
                    parentFile.mkdirs();
                }

                byte[] buffer = new byte[1024];
                FileOutputStream theFile = new FileOutputStream(unzipFile, false);
                BufferedOutputStream bufout = new BufferedOutputStream(theFile, 1024);
                int length = 0;
                InputStream is = null;
                is = zipFile.getInputStream(ze);
                try {
                    while ((length = is.read(buffer, 0, 1024)) != -1) {
                        bufout.write(buffer, 0, length);
                    }
                } catch (Exception e) {
                    Logger2.d("unzipLibs is Exception " + e.getMessage());
                    CodeGuardManager.getInstance().setUnZipErrorMsg(e.getMessage());
                    isDone = false;
                } finally {
                    if (is != null) {
                        is.close();
                        is = null;
                    }

                    bufout.flush();
                    bufout.close();
                }

            }

            if (isDone) {
                Logger2.d("libs unzip is done");
            }
        } catch (Exception e) {
            Logger2.e("libs Unzip exception : " + e.getMessage());
            CodeGuardManager.getInstance().setUnZipErrorMsg(e.getMessage());
            isDone = false;
        }
        return isDone;
    }
}
