/*
 * Finds certificate files kept in fixed folder layouts under the app data directory, an external
 * storage root or given roots, loads each one as a KSCertificate, and filters the results. Many
 * listing methods first call ensureDirectories on the root. That creates an NPKI folder with one
 * subfolder per fixed CA name, plus GPKI/Certificate/class1 and class2. The NPKI tree is read
 * through findOrCreateUserDir with loadUserCertsFromDir, or through the recursive
 * loadCertificatesFromDir. GPKI class2 is read through loadSignCertsFromDir. Iterable results are
 * ArrayLists, and the AsVector wrappers convert them with IterableToVector, turning an IOException
 * into KSException(-3604). The root choice depends on accessExternalStorage.
 */
package com.selvetra.ks;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class KSCertificateLoader implements CertPaths {
    /**
     * Eight fixed folder names under NPKI. ensureDirectories creates one folder for each name, and
     * getCertificateList scans each for NPKI. getRootCertificateList reads signCert.der directly
     * inside each one. loadCertificatesFromDir skips any .der file whose parent folder has one of
     * these names.
     */
    private static final String[] CA_DIR_NAMES = new String[]{"KISA", "yessign", "DalroNia", "KICA", "CrossCert", "TradeSign", "NCASign", "INIPASS"};

    public KSCertificateLoader() {
    }

    /**
     * Goes through every child of dataDir/NPKI, not just the fixed CA names. For each child it
     * resolves the USER folder (creating it if absent) and reads signCert.der from each folder
     * inside it. A child that throws is caught and adds nothing. Order follows File.list, which
     * has no guaranteed order. getUserCertificate returns indexes into this list.
     */
    public static Vector getUserCertificateList(Context context) throws KSException {
        Vector certlist = new Vector();
        Vector subcertlist = new Vector();
        // Creating the tree first means NPKI exists before it is listed, so the loop at least sees
        // the CA folders whenever mkdirs succeeded.
        ensureDirectories(context.getApplicationInfo().dataDir);
        String path = context.getApplicationInfo().dataDir + "/" + "NPKI";
        File userdir = new File(path);
        // File.list returns null when the path is not a directory or cannot be read; the loop is
        // then skipped and an empty Vector is returned.
        String[] subdirs = userdir.list();
        if (subdirs != null) {
            for(int i = 0; i < subdirs.length; ++i) {
                try {
                    path = context.getApplicationInfo().dataDir + "/" + "NPKI" + "/" + subdirs[i];
                    // findOrCreateUserDir gives a path like dataDir/NPKI/KISA/USER.
                    // loadUserCertsFromDir then treats each folder below it as one certificate
                    // folder.
                    Vector legaclist = loadUserCertsFromDir(findOrCreateUserDir(path));

                    for(int j = 0; j < legaclist.size(); ++j) {
                        certlist.addElement(legaclist.elementAt(j));
                    }
                } catch (Exception e) {
                    subcertlist = new Vector();
                }
            }
        }

        return certlist;
    }

    /**
     * Same NPKI walk as getUserCertificateList, followed by every "_sig.cer" certificate in
     * dataDir/GPKI/Certificate/class2. No exception escapes: a failing NPKI child or a failing
     * GPKI listing is caught, and that part adds nothing.
     */
    public static Vector getUserCertificateListWithGpki(Context context) {
        int i;
        Vector certlist = new Vector();
        Vector subcertlist = new Vector();
        ensureDirectories(context.getApplicationInfo().dataDir);
        String path = context.getApplicationInfo().dataDir + "/" + "NPKI" ;
        File userdir = new File(path);
        String[] subdirs = userdir.list();
        if (subdirs != null) {
            for(i = 0; i < subdirs.length; ++i) {
                try {
                    path = context.getApplicationInfo().dataDir + "/" + "NPKI" + "/" + subdirs[i];
                    Vector legaclist = loadUserCertsFromDir(findOrCreateUserDir(path));

                    for(int j = 0; j < legaclist.size(); ++j) {
                        certlist.addElement(legaclist.elementAt(j));
                    }
                } catch (Exception e) {
                    subcertlist = new Vector();
                }
            }
        }

        try {
            path = context.getApplicationInfo().dataDir + "/" + "GPKI" + "/" + "Certificate" + "/" + "class2";
            // GPKI entries are appended only after all NPKI entries, so NPKI certificates keep the
            // leading positions in the combined list.
            Vector gpkiList = loadSignCertsFromDir(path);

            for(i = 0; i < gpkiList.size(); ++i) {
                certlist.addElement(gpkiList.elementAt(i));
            }
        } catch (Exception e) {
            subcertlist = new Vector();
        }

        return certlist;
    }

    /**
     * Same steps as the dataDir variant, but every path is built from the given root, including
     * the directories ensureDirectories creates.
     */
    public static Vector getUserCertificateListWithGpki(String path, Context context) {
        int i;
        Vector certlist = new Vector();
        Vector subcertlist = new Vector();
        ensureDirectories(path);
        String path1 = path + "/" + "NPKI";
        File userdir = new File(path1);
        String[] subdirs = userdir.list();
        if (subdirs != null) {
            for(i = 0; i < subdirs.length; ++i) {
                try {
                    path1 = path + "/" + "NPKI" + "/" + subdirs[i];
                    Vector legaclist = loadUserCertsFromDir(findOrCreateUserDir(path1));

                    for(int j = 0; j < legaclist.size(); ++j) {
                        certlist.addElement(legaclist.elementAt(j));
                    }
                } catch (Exception e) {
                    subcertlist = new Vector();
                }
            }
        }

        try {
            path1 = path + "/" + "GPKI" + "/" + "Certificate" + "/" + "class2";
            Vector gpkiList = loadSignCertsFromDir(path1);

            for(i = 0; i < gpkiList.size(); ++i) {
                certlist.addElement(gpkiList.elementAt(i));
            }
        } catch (Exception e) {
            subcertlist = new Vector();
        }

        return certlist;
    }

    /**
     * Returns the index of the first certificate whose subject DN equals dn once both are
     * lowercased and trimmed. For example, " CN=Test " matches "cn=test". Returns -3006 when dn is
     * null or nothing matches. The index only means something against a list built by
     * getUserCertificateList, because the list is rebuilt on each call.
     */
    public static int getUserCertificate(String dn, Context context) throws KSException {
        if (dn == null) {
            return -3006;
        } else {
            Vector certlist = getUserCertificateList(context);

            for(int i = 0; i < certlist.size(); ++i) {
                if (((KSCertificate)certlist.elementAt(i)).getSubjectDn().toLowerCase().trim().equals(dn.toLowerCase().trim())) {
                    return i;
                }
            }

            return -3006;
        }
    }

    /**
     * Like the DN-only lookup, but the serial number hex must also match, with the same lowercase
     * and trim rule. serial is only dereferenced once a DN matches, so a null serial throws
     * NullPointerException only in that case.
     */
    public static int getUserCertificate(String dn, String serial, Context context) throws KSException {
        if (dn == null) {
            return -3006;
        } else {
            Vector certlist = getUserCertificateList(context);

            for(int i = 0; i < certlist.size(); ++i) {
                KSCertificate lib = (KSCertificate)certlist.elementAt(i);
                if (lib.getSubjectDn().toLowerCase().trim().equals(dn.toLowerCase().trim()) && lib.getSerialNumberHex().toLowerCase().trim().equals(serial.toLowerCase().trim())) {
                    return i;
                }
            }

            return -3006;
        }
    }

    /**
     * Reads signCert.der directly inside each fixed CA folder under NPKI at the default storage
     * root. Results follow the order of CA_DIR_NAMES. A folder is left out when the file is absent
     * or loadCaCertificate returns null.
     */
    public static Vector getRootCertificateList(Context context) {
        String storage_path_root = getDefaultStorageRoot(context);
        Vector vector = new Vector();
        // joinPath always puts a slash before its first element, so a root of "/r" becomes
        // "//r/NPKI"; java.io.File collapses the repeated slash when it resolves the path.
        String storage_path = joinPath(storage_path_root, "NPKI");
        ensureDirectories(getDefaultStorageRoot(context));
        String[] caNames = getCaDirNames();
        int caCount = caNames.length;

        for(int i = 0; i < caCount; ++i) {
            String CAroot = caNames[i];
            String cacertpath = storage_path + "/" + CAroot;
            KSCertificate cacert = loadCaCertificate(cacertpath);
            if (cacert != null) {
                vector.addElement(cacert);
            }
        }

        return vector;
    }

    /**
     * Same body as getRootCertificateList: the same eight folders, the same file name and the same
     * skip rules.
     */
    public static Vector getCACertificateList(Context context) {
        String storage_path_root = getDefaultStorageRoot(context);
        Vector vector = new Vector();
        String storage_path = joinPath(storage_path_root, "NPKI");
        ensureDirectories(getDefaultStorageRoot(context));
        String[] caNames = getCaDirNames();
        int caCount = caNames.length;

        for(int i = 0; i < caCount; ++i) {
            String CAroot = caNames[i];
            String cacertpath = storage_path + "/" + CAroot;
            KSCertificate cacert = loadCaCertificate(cacertpath);
            if (cacert != null) {
                vector.addElement(cacert);
            }
        }

        return vector;
    }

    /**
     * Runs the NPKI-only listing over the given roots and copies it into a Vector; an IOException
     * becomes KSException(-3604), and a KSException passes through unchanged.
     */
    public static Vector getCertificateListAsVector(Context context, String[] paths) throws KSException {
        try {
            return IterableToVector(getCertificateList(context, paths));
        } catch (IOException e) {
            throw new KSException(-3604);
        }
    }

    public static Iterable getCertificateList(Context context, String[] paths) throws KSException, IOException {
        return getCertificateList(context, paths, "NPKI");
    }

    public static Vector getCertificateListWithGpkiAsVector(Context context, String[] paths) throws KSException {
        try {
            return IterableToVector(getCertificateListWithGpki(context, paths));
        } catch (IOException e) {
            throw new KSException(-3604);
        }
    }

    /**
     * Builds the NPKI and GPKI lists with separate getCertificateList calls, so ensureDirectories
     * runs twice per root. NPKI results come before GPKI results in the returned list.
     */
    public static Iterable getCertificateListWithGpki(Context context, String[] paths) throws KSException, IOException {
        ArrayList<KSCertificate> retArray = new ArrayList();
        Iterable mNPKICerts = getCertificateList(context, paths, "NPKI");
        Iterable mGPKICerts = getCertificateList(context, paths, "GPKI");

        KSCertificate cert;
        Iterator iterator;
        // The update clause adds cert after the body assigns it, so each element is added exactly
        // once, in iteration order.
        for(iterator = mNPKICerts.iterator(); iterator.hasNext(); retArray.add(cert)) {
            cert = (KSCertificate)iterator.next();
        }

        for(iterator = mGPKICerts.iterator(); iterator.hasNext(); retArray.add(cert)) {
            cert = (KSCertificate)iterator.next();
        }

        return retArray;
    }

    public static Vector getCertificateListfromAppAsVector(Context context) throws KSException {
        try {
            return IterableToVector(getCertificateListfromApp(context));
        } catch (IOException e) {
            throw new KSException(-3604);
        }
    }

    /**
     * getAbsolutePath with "app" gives dataDir followed by "/", because any type other than
     * "mounted" selects the data directory.
     */
    public static Iterable getCertificateListfromApp(Context context) throws KSException, IOException {
        return getCertificateList(context, new String[]{getAbsolutePath("app", context)});
    }

    /**
     * Chooses the layout by subdir, ignoring case; any other value returns an empty list without
     * touching the disk. NPKI: for each root, creates the tree, then recursively loads
     * root/NPKI/<name>/ for each of the eight fixed names only. GPKI: loads
     * root/GPKI/Certificate/class2. Only certificates that pass isValidFormat are kept. NPKI
     * errors propagate and abort the whole call, while a GPKI error is printed and skips that
     * root.
     */
    public static Iterable getCertificateList(Context context, String[] paths, String subdir) throws KSException, IOException {
        ArrayList<KSCertificate> retArray = new ArrayList();
        String loadsubdir;
        String path2;
        int i;
        if (subdir.equalsIgnoreCase("NPKI")) {
            int pathCount = paths.length;

            for(int p = 0; p < pathCount; ++p) {
                path2 = paths[p];
                ensureDirectories(path2);
                String[] caNames = getCaDirNames();
                i = caNames.length;

                for(int c = 0; c < i; ++c) {
                    String caname = caNames[c];
                    // The trailing slash plus the "/" that loadCertificatesFromDir adds produce
                    // "//" in child paths; File collapses it.
                    loadsubdir = path2 + "/" + subdir + "/" + caname + "/";
                    List vecSubFileList = loadCertificatesFromDir(loadsubdir);

                    // loadCertificatesFromDir returns null for a missing, unreadable or empty
                    // folder, so this check is required before iterating.
                    if (vecSubFileList != null) {
                        Iterator subFileList = vecSubFileList.iterator();

                        while(subFileList.hasNext()) {
                            KSCertificate fileentry = (KSCertificate)subFileList.next();
                            if (fileentry.isValidFormat()) {
                                retArray.add(fileentry);
                            }
                        }
                    }

                }
            }
        } else if (subdir.equalsIgnoreCase("GPKI")) {
            int pathCount = paths.length;

            for(i = 0; i < pathCount; ++i) {
                loadsubdir = paths[i];
                ensureDirectories(loadsubdir);

                try {
                    // Only class2 is scanned here, although ensureDirectories also creates class1.
                    path2 = loadsubdir + "/" + subdir + "/" + "Certificate" + "/" + "class2";
                    Vector gpkivec = loadSignCertsFromDir(path2);
                    Iterator gpkiIterator = gpkivec.iterator();

                    while(gpkiIterator.hasNext()) {
                        KSCertificate loadedFile = (KSCertificate)gpkiIterator.next();
                        if (loadedFile.isValidFormat()) {
                            retArray.add(loadedFile);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Vector emptyList = new Vector();
                }
            }
        }

        return retArray;
    }

    /**
     * Returns null when signCert.der is absent or the KSCertificate constructor throws
     * KSException; both errors are printed, not rethrown. The fourth constructor argument is the
     * four-letter string "null", not a null reference.
     */
    private static KSCertificate loadCaCertificate(String caDirPath) {
        KSCertificate retVal = null;
        String path = caDirPath + "/" + "signCert.der";
        if ((new File(path)).exists()) {
            byte[] cert = null;

            try {
                cert = KSUtil.readFile(path);
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                retVal = new KSCertificate(cert, caDirPath, path, "null");
            } catch (KSException e) {
                e.printStackTrace();
            }
        }

        return retVal;
    }

    private static String[] getCaDirNames() {
        return CA_DIR_NAMES;
    }

    /**
     * Creates rootPath/NPKI, one NPKI subfolder per fixed CA name, and GPKI/Certificate/class1 and
     * class2. It can be called repeatedly: existing folders are left alone. mkdirs results are
     * ignored, so a failure is silent and later listings simply find nothing.
     */
    static void ensureDirectories(String rootPath) {
        File dir = new File(rootPath + "/" + "NPKI");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String[] caNames = getCaDirNames();
        int caCount = caNames.length;

        String gpkiDirPath;
        for(int i = 0; i < caCount; ++i) {
            gpkiDirPath = caNames[i];
            File tmpFile = new File(rootPath + "/" + "NPKI" + "/" + gpkiDirPath);
            if (!tmpFile.exists()) {
                tmpFile.mkdirs();
            }
        }

        gpkiDirPath = rootPath + "/" + "GPKI";
        if (!(new File(gpkiDirPath)).exists()) {
            (new File(gpkiDirPath)).mkdirs();
        }

        String gpkiCertDirPath = gpkiDirPath + "/" + "Certificate";
        if (!(new File(gpkiCertDirPath)).exists()) {
            (new File(gpkiCertDirPath)).mkdirs();
        }

        String gpkiCertClass1DirPath = gpkiCertDirPath + "/" + "class1";
        if (!(new File(gpkiCertClass1DirPath)).exists()) {
            (new File(gpkiCertClass1DirPath)).mkdirs();
        }

        String gpkiCertClass2DirPath = gpkiCertDirPath + "/" + "class2";
        if (!(new File(gpkiCertClass2DirPath)).exists()) {
            (new File(gpkiCertClass2DirPath)).mkdirs();
        }

    }

    /**
     * Returns null, not an empty list, when the folder cannot be listed or is empty. Otherwise it
     * recurses into every subfolder, keeping valid-format certificates found there. It then
     * considers names containing ".der" in this folder. IOException from reading and KSException
     * from the constructor are not caught, so one unreadable file aborts the whole scan.
     */
    private static List loadCertificatesFromDir(String dirPath) throws KSException, IOException {
        File dir = new File(dirPath);
        String[] fileList = dir.list();
        if (fileList == null) {
            return null;
        } else if (fileList.length == 0) {
            return null;
        } else {
            ArrayList<KSCertificate> vecUserCert = new ArrayList();

            Iterator certIterator;
            String fileName;
            for(int i = 0; i < fileList.length; ++i) {
                List vecCert;
                if (new File(dirPath + "/" + fileList[i]).isDirectory()) {
                    vecCert = loadCertificatesFromDir(dirPath + "/" + fileList[i]);
                    if (vecCert != null) {
                        certIterator = vecCert.iterator();

                        while(certIterator.hasNext()) {
                            KSCertificate singleCert = (KSCertificate)certIterator.next();
                            if (singleCert.isValidFormat()) {
                                vecUserCert.add(singleCert);
                            }
                        }
                    }
                }

                // contains is used, not endsWith, so a name such as "a.der.bak" is also taken as a
                // certificate file.
                if (fileList[i].contains(".der")) {
                    // This is the last name of dirPath itself. Scanning "root/NPKI/KISA/" gives
                    // "KISA", so files directly in a CA folder are skipped. Files in
                    // "KISA/USER/abc/" give "abc" and are loaded.
                    fileName = (new File(dirPath + "/" + fileList[i])).getParentFile().getName();
                    String[] dirs = getCaDirNames();
                    boolean inCaDir = false;

                    for(int j = 0; j < dirs.length; ++j) {
                        inCaDir |= fileName.equals(dirs[j]);
                    }

                    // CA certificates and key-management certificates are skipped
                    boolean isKmCert = fileList[i].contains("kmCert");
                    if (!inCaDir && !isKmCert) {
                        // The second argument is the containing folder with a trailing slash,
                        // unlike loadUserCertsFromDir, which passes the certificate folder path
                        // without one.
                        KSCertificate userCert = new KSCertificate(KSUtil.readFile(dirPath + "/" + fileList[i]), dirPath + "/");
                        if (userCert.isValidFormat()) {
                            vecUserCert.add(userCert);
                        }
                    }
                }
            }

            return vecUserCert;
        }
    }

    /**
     * Uses the CertPaths storage root (with a leading slash from joinPath) when
     * accessExternalStorage allows it, otherwise the app's private data directory.
     */
    public static String getDefaultStorageRoot(Context context) {
        return accessExternalStorage(context) ? joinPath(new String[] { CertPaths.STORAGE_ROOT }) : context.getApplicationInfo().dataDir;
    }

    public static String getSDCardStorageRoot() {
        return joinPath(new String[] { CertPaths.STORAGE_ROOT });
    }

    /**
     * Appends a separator to dirPath if needed. If dirPath is an existing folder, it looks for a
     * child named USER in any case and appends that child's actual spelling, such as "user". When
     * no child matches, it appends "USER" and creates it. If dirPath is not an existing folder, it
     * returns dirPath plus the separator unchanged, and loadUserCertsFromDir then yields an empty
     * list for it.
     */
    private static String findOrCreateUserDir(String dirPath) {
        StringBuffer sb = new StringBuffer();
        Boolean found = false;
        sb.append(dirPath);
        if (!dirPath.endsWith(File.separator)) {
            sb.append(File.separator);
        }

        File mydir = new File(sb.toString());
        if (mydir.exists() && mydir.isDirectory()) {
            String[] subdirs = mydir.list();
            String entry;
            if (subdirs != null) {
                int subdirCount = subdirs.length;

                for(int i = 0; i < subdirCount; ++i) {
                    entry = subdirs[i];
                    if (entry.equalsIgnoreCase("USER")) {
                        found = true;
                        sb.append(entry);
                        break;
                    }
                }
            }

            if (found == false) {
                sb.append("USER");
                (new File(sb.toString())).mkdirs();
            }
        }

        return sb.toString();
    }

    /**
     * Treats each child of dirPath as a certificate folder holding signCert.der. The certificate
     * is read, while the signPri.key path is only passed along, not read. Children without the
     * file, or whose construction fails, are dropped silently. A missing folder gives an empty
     * Vector. An existing folder that cannot be listed throws a plain Exception, which callers
     * catch.
     */
    private static Vector loadUserCertsFromDir(String dirPath) throws Exception {
        File dir = new File(dirPath);
        Vector certs = new Vector();
        if (dir.exists() && dir.isDirectory()) {
            String[] subdirs = dir.list();
            if (subdirs == null) {
                throw new Exception();
            }
            int lenSub = subdirs.length;
            for(int i = 0; i < lenSub; i++) {
                String keypath = dirPath + "/" + subdirs[i];
                try {
                    String certPath = keypath + "/" + "signCert.der";
                    String privateKeyPath = keypath + "/" + "signPri.key";

                    byte[] tmpCert = KSUtil.readFile(certPath);
                    KSCertificate lib = new KSCertificate(tmpCert, keypath, certPath, privateKeyPath);
                    certs.addElement(lib);
                } catch (Exception e) {}
            }
        }

        return certs;
    }

    /**
     * Picks entries whose names contain "_sig.cer" and pairs each with a key path made by
     * replacing that text with "_sig.key". For example, class2/abc_sig.cer pairs with
     * class2/abc_sig.key. The key is not read or checked for existence. A missing folder gives an
     * empty Vector, and each failing file is skipped.
     */
    private static Vector loadSignCertsFromDir(String dirPath) throws Exception {
        File dir = new File(dirPath);
        Vector certs = new Vector();
        if (dir.exists()) {
            String[] subdirs = dir.list();
            if (subdirs == null) {
                throw new Exception();
            }

            int lenSub = subdirs.length;

            for(int i = 0; i < lenSub; ++i) {
                int index = subdirs[i].indexOf("_sig.cer");
                if (index != -1) {
                    String keypath = dirPath + "/" + subdirs[i];
                    String signcert = keypath;
                    // String.replace changes every occurrence in the full path, so a parent folder
                    // name containing "_sig.cer" would be rewritten too.
                    String signpri = keypath.replace("_sig.cer", "_sig.key");

                    try {
                        byte[] tmpCert = KSUtil.readFile(signcert);
                        KSCertificate lib = new KSCertificate(tmpCert, dirPath, signcert, signpri);
                        certs.addElement(lib);
                    } catch (Exception e) {
                    }
                }
            }
        }

        return certs;
    }

    /**
     * Expects folder/<any>/USER/<cert folder>/signCert.der, with USER spelled exactly in upper
     * case, and creates nothing. A null or missing folder returns an empty Vector, and each
     * failing certificate is printed and skipped.
     */
    public static Vector loadNPKICertificate(File folder) {
        Vector result = new Vector();
        if (folder != null) {
            if (folder.exists()) {
                String[] subFolderNames = folder.list();
                if (subFolderNames != null) {
                    int folderCount = subFolderNames.length;
                    for(int i = 0; i < folderCount; ++i) {
                        String folderName = subFolderNames[i];
                        String RootPath = folder.getAbsolutePath() + File.separator + folderName + File.separator + "USER" + File.separator;
                        String[] lastFolder = (new File(RootPath)).list();
                        if (lastFolder != null) {
                            int innerCount = lastFolder.length;

                            for(int j = 0; j < innerCount; ++j) {
                                String innerFolder = lastFolder[j];
                                // RootPath already ends with a separator, so this path holds a
                                // doubled separator, which File collapses.
                                String RootsubfilePath = RootPath + File.separator + innerFolder;
                                String signCertPath = RootsubfilePath + File.separator + "signCert.der";
                                String signPriKey = RootsubfilePath + File.separator + "signPri.key";
                                if ((new File(signCertPath)).exists()) {
                                    try {
                                        byte[] tmpCert = KSUtil.readFile(signCertPath);
                                        KSCertificate lib = new KSCertificate(tmpCert, RootsubfilePath, signCertPath, signPriKey);
                                        result.add(lib);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Keeps only certificates for which isExpired is false, in their original order. A null list
     * throws, unlike the Vector overload.
     */
    public static Iterable FilterByExpiredTime(Iterable list) {
        ArrayList<KSCertificate> retVal = new ArrayList();

        Iterator iterator = list.iterator();
        while(iterator.hasNext()) {
            KSCertificate cert = (KSCertificate)iterator.next();
            if (!cert.isExpired()) {
                retVal.add(cert);
            }
        }

        return retVal;
    }

    /**
     * A null Vector gives an empty Vector. Otherwise the surviving elements are copied, in order,
     * into a new Vector.
     */
    public static Vector FilterByExpiredTime(Vector certs) {
        Vector target_vc = new Vector();
        if (certs != null) {
            for(int i = 0; i < certs.size(); ++i) {
                KSCertificate cert = (KSCertificate)certs.get(i);
                if (!cert.isExpired()) {
                    target_vc.add(certs.get(i));
                }
            }
        }

        return target_vc;
    }

    /**
     * Splits filter on a literal '|' (escaped because split takes a regex) and keeps certificates
     * whose issuer CN equals a token, ignoring case but not trimming. For example, "Alpha|beta"
     * keeps a certificate with issuer CN "ALPHA". A certificate is added once per matching token,
     * so "a|a" adds it twice. A null or empty filter gives an empty list, and "|" splits into zero
     * tokens, which also gives an empty list.
     */
    public static Iterable cnCertFilter(Iterable certs, String filter) {
        ArrayList<KSCertificate> retVal = new ArrayList();
        if (!"".equals(filter) && filter != null) {
            String[] div_cn = filter.split("\\|");
            if (div_cn != null && div_cn.length != 0) {
                Iterator iterator = certs.iterator();

                while(iterator.hasNext()) {
                    KSCertificate cert = (KSCertificate)iterator.next();
                    int cnCount = div_cn.length;

                    for(int i = 0; i < cnCount; ++i) {
                        String s_div_cn = div_cn[i];
                        if (cert.getIssuerCn().toLowerCase().equals(s_div_cn.toLowerCase())) {
                            retVal.add(cert);
                        }
                    }
                }
            }
        }

        return retVal;
    }

    /**
     * Matches the same way as the Iterable overload. However, a null or empty filter returns the
     * input Vector object itself, not an empty one. certs must be non-null when a filter is given.
     */
    public static Vector cnCertFilter(Vector certs, String filter) {
        Vector target_vc = new Vector();
        if (filter != null && !filter.equals("")) {
            String[] div_cn = filter.split("\\|");
            if (div_cn != null && div_cn.length != 0) {
                for(int j = 0; j < certs.size(); ++j) {
                    KSCertificate cert = (KSCertificate)certs.get(j);

                    for(int i = 0; i < div_cn.length; ++i) {
                        if (cert.getIssuerCn().toLowerCase().equals(div_cn[i].toLowerCase())) {
                            target_vc.add(cert);
                        }
                    }
                }
            }

            return target_vc;
        } else {
            return certs;
        }
    }

    /**
     * Same token rules as cnCertFilter, compared against the full issuer DN; a null or empty
     * filter gives an empty list.
     */
    public static Iterable issuerCertFilter(Iterable certs, String filter) {
        ArrayList<KSCertificate> retVal = new ArrayList();
        if (!"".equals(filter) && filter != null) {
            String[] div_cn = filter.split("\\|");
            if (div_cn != null && div_cn.length != 0) {
                Iterator iterator = certs.iterator();

                while(iterator.hasNext()) {
                    KSCertificate cert = (KSCertificate)iterator.next();
                    int dnCount = div_cn.length;

                    for(int i = 0; i < dnCount; ++i) {
                        String s_div_cn = div_cn[i];
                        if (cert.getIssuerDn().toLowerCase().equals(s_div_cn.toLowerCase())) {
                            retVal.add(cert);
                        }
                    }
                }
            }
        }

        return retVal;
    }

    /**
     * Issuer DN matching as in the Iterable overload. A null or empty filter returns the given
     * Vector itself.
     */
    public static Vector issuerCertFilter(Vector certs, String filter) {
        Vector target_vc = new Vector();
        if (filter != null && !filter.equals("")) {
            String[] div_cn = filter.split("\\|");
            if (div_cn != null && div_cn.length != 0) {
                for(int j = 0; j < certs.size(); ++j) {
                    KSCertificate cert = (KSCertificate)certs.get(j);

                    for(int i = 0; i < div_cn.length; ++i) {
                        if (cert.getIssuerDn().toLowerCase().equals(div_cn[i].toLowerCase())) {
                            target_vc.add(cert);
                        }
                    }
                }
            }

            return target_vc;
        } else {
            return certs;
        }
    }

    /**
     * Same token rules, compared against getOID; a null or empty filter gives an empty list.
     */
    public static Iterable policyOidCertFilter(Iterable certs, String filter) {
        ArrayList<KSCertificate> retVal = new ArrayList();
        if (!"".equals(filter) && filter != null) {
            String[] div_cn = filter.split("\\|");
            if (div_cn != null && div_cn.length != 0) {
                Iterator iterator = certs.iterator();

                while(iterator.hasNext()) {
                    KSCertificate cert = (KSCertificate)iterator.next();
                    int oidCount = div_cn.length;

                    for(int i = 0; i < oidCount; ++i) {
                        String s_div_cn = div_cn[i];
                        if (cert.getOID().toLowerCase().equals(s_div_cn.toLowerCase())) {
                            retVal.add(cert);
                        }
                    }
                }
            }
        }

        return retVal;
    }

    /**
     * OID matching as in the Iterable overload. A null or empty filter returns the given Vector
     * itself.
     */
    public static Vector policyOidCertFilter(Vector certs, String filter) {
        Vector target_vc = new Vector();
        if (filter != null && !filter.equals("")) {
            String[] div_cn = filter.split("\\|");
            if (div_cn != null && div_cn.length != 0) {
                for(int j = 0; j < certs.size(); ++j) {
                    KSCertificate cert = (KSCertificate)certs.get(j);

                    for(int i = 0; i < div_cn.length; ++i) {
                        if (cert.getOID().toLowerCase().equals(div_cn[i].toLowerCase())) {
                            target_vc.add(cert);
                        }
                    }
                }
            }

            return target_vc;
        } else {
            return certs;
        }
    }

    /**
     * Puts a slash before every element unless the text built so far already ends with one. The
     * first element therefore always gets a leading slash: ("/a", "NPKI") gives "//a/NPKI", and
     * ("a") gives "/a".
     */
    private static String joinPath(String... paths) {
        String type = "";
        int pathCount = paths.length;

        for(int i = 0; i < pathCount; ++i) {
            String tempPath = paths[i];
            if (!type.endsWith("/")) {
                type = type + "/";
            }

            type = type + tempPath;
        }

        return type;
    }

    /**
     * Requires the storage state "mounted". At API level P or below, it needs
     * WRITE_EXTERNAL_STORAGE granted (0 is PERMISSION_GRANTED). At exactly Q, only legacy storage
     * mode counts. Above Q, legacy mode or all-files-access manager status is needed, and
     * KSUtil.canAccessExternalStorage must also agree.
     */
    public static boolean accessExternalStorage(Context context) {
        String state = Environment.getExternalStorageState();
        if (state.equals("mounted")) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    return (Environment.isExternalStorageLegacy() || Environment.isExternalStorageManager()) && KSUtil.canAccessExternalStorage();
                } else {
                    return Environment.isExternalStorageLegacy();
                }
            } else {
                return ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
            }
        } else {
            return false;
        }
    }

    public static String getAbsolutePath(String type, Context context) {
        return getAbsolutePath(type, "/", context);
    }

    /**
     * Forces subDic to start and end with "/", so "certs" becomes "/certs/". Only the exact type
     * "mounted" selects the external storage directory, and accessExternalStorage is not
     * consulted. Any other type selects dataDir.
     */
    public static String getAbsolutePath(String type, String subDic, Context context) {
        if (!subDic.endsWith("/")) {
            subDic = subDic + "/";
        }

        if (!subDic.startsWith("/")) {
            subDic = "/" + subDic;
        }

        if (!"mounted".equals(type)) {
            return context.getApplicationInfo().dataDir + subDic;
        } else {
            return Environment.getExternalStorageDirectory().getPath() + subDic;
        }
    }

    /**
     * The root is the external storage directory followed by "/", and only the NPKI layout is
     * scanned.
     */
    public static Iterable getCertificateListfromSDCard(Context context) throws KSException, IOException {
        return getCertificateList(context, new String[]{getAbsolutePath("mounted", context)});
    }

    public static Vector getCertificateListfromSDCardAsVector(Context context) throws KSException {
        try {
            return IterableToVector(getCertificateListfromSDCard(context));
        } catch (IOException e) {
            throw new KSException(-3604);
        }
    }

    /**
     * Scans both NPKI and GPKI under the external storage directory.
     */
    public static Iterable getCertificateListfromSDCardWithGpki(Context context) throws KSException, IOException {
        return getCertificateListWithGpki(context, new String[]{getAbsolutePath("mounted", context)});
    }

    public static Vector getCertificateListfromSDCardWithGpkiAsVector(Context context) throws KSException {
        try {
            return IterableToVector(getCertificateListfromSDCardWithGpki(context));
        } catch (IOException e) {
            throw new KSException(-3604);
        }
    }

    public static Iterable getCertificateListfromAppWithGpki(Context context, String subpath) throws KSException, IOException {
        // subpath is appended after dataDir and "/", so "x" gives dataDir/x. The tree is created
        // and scanned there.
        return getCertificateListWithGpki(context, new String[]{getAbsolutePath("app", context) + subpath});
    }

    public static Vector getCertificateListfromAppWithGpkiAsVector(Context context, String subpath) throws KSException {
        try {
            return IterableToVector(getCertificateListfromAppWithGpki(context, subpath));
        } catch (IOException e) {
            throw new KSException(-3604);
        }
    }

    public static Iterable getCertificateListfromAppWithGpki(Context context) throws KSException, IOException {
        return getCertificateListWithGpki(context, new String[]{getAbsolutePath("app", context)});
    }

    public static Vector getCertificateListfromAppWithGpkiAsVector(Context context) throws KSException {
        try {
            return IterableToVector(getCertificateListfromAppWithGpki(context));
        } catch (IOException e) {
            throw new KSException(-3604);
        }
    }

    /**
     * The root is the VCard folder under dataDir when external storage is not usable, otherwise
     * under the CertPaths root.
     */
    public static Vector getISPCertificateList(Context context) throws KSException, IOException {
        String[] path = new String[1];
        if (!accessExternalStorage(context)) {
            path[0] = context.getApplicationInfo().dataDir + "/VCard/";
        } else {
            path[0] = CertPaths.STORAGE_ROOT + "/VCard/";
        }

        return getISPCertificateList(context, path);
    }

    /**
     * For each folder, entries whose names contain ".cert" are read as text in the default charset
     * and decoded by KSPem. The private key path is made by replacing ".cert" with ".priv" in the
     * entry name only. Nothing is caught, so one bad file aborts the call. A missing or empty
     * folder adds nothing.
     */
    public static Vector getISPCertificateList(Context context, String[] path) throws KSException, IOException {
        Vector vector = new Vector();
        int pathCount = path.length;

        String temp_json;
        for(int i = 0; i < pathCount; ++i) {
            String dir = path[i];
            File f = new File(dir);
            KSCertificate[] ercArray = null;
            String[] dirs = f.list();
            if (dirs != null && dirs.length != 0) {
                Vector vecLibrary = new Vector();

                for(int j = 0; j < dirs.length; ++j) {
                    if (dirs[j].contains(".cert")) {
                        String certpath = dir + "/" + dirs[j];
                        String privpath = dir + "/" + dirs[j].replace(".cert", ".priv");
                        byte[] certData = KSUtil.readFile(certpath);
                        temp_json = new String(certData);
                        certData = KSPem.decode(temp_json);
                        KSCertificate licence = new KSCertificate(certData, dir, certpath, privpath);
                        vecLibrary.add(licence);
                    }
                }

                // The copy into an array keeps the order of vecLibrary, so the result follows
                // directory listing order across folders in the order given.
                ercArray = new KSCertificate[vecLibrary.size()];

                for(int j = 0; j < vecLibrary.size(); ++j) {
                    ercArray[j] = (KSCertificate)vecLibrary.get(j);
                }
            }

            if (ercArray != null) {
                int ercCount = ercArray.length;

                for(int k = 0; k < ercCount; ++k) {
                    KSCertificate erc = ercArray[k];
                    vector.add(erc);
                }
            }
        }

        return vector;
    }

    /**
     * Reads only dataDir/GPKI/Certificate/class2 and does not create directories. A missing folder
     * gives an empty Vector, and a listing failure is caught, also giving an empty Vector.
     */
    public static Vector getGpkiUserCertificateList(Context context) {
        Vector certlist = new Vector();
        Vector subcertlist = new Vector();

        try {
            String path = context.getApplicationInfo().dataDir + "/" + "GPKI" + "/" + "Certificate" + "/" + "class2";
            Vector gpkiList = loadSignCertsFromDir(path);

            for(int i = 0; i < gpkiList.size(); ++i) {
                certlist.addElement(gpkiList.elementAt(i));
            }
        } catch (Exception e) {
            subcertlist = new Vector();
        }

        return certlist;
    }

    /**
     * A null Iterable gives an empty Vector. Each element is cast to KSCertificate, so any other
     * element type throws ClassCastException.
     */
    public static Vector IterableToVector(Iterable l) {
        Vector v = new Vector();
        if (l != null) {
            KSCertificate cert;
            for(Iterator iterator = l.iterator(); iterator.hasNext(); v.add(cert)) {
                cert = (KSCertificate)iterator.next();
            }
        }

        return v;
    }
}
