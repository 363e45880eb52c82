/*
 * Reads, writes, checks and deletes files in folders under a fixed directory on external storage.
 * The object shares state between calls: existFile resolves the target file into externalFile, and
 * the open methods call it before building a stream on that same file. The new stream is kept in
 * inputStream or outputStream, which readLine2, writeBytes and the close methods use later. So a
 * file must be opened before it is read or written. deleteFile removes one file and can also
 * remove the whole AcmeAuth tree once no regular file is left under it.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileManager {
    protected Context context;
    protected FileOutputStream outputStream;
    protected FileInputStream inputStream;
    protected File externalFile;
    String externalStorageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Base directory for existFile and the open methods. deleteFile rebuilds the same path itself
     * rather than reading this field.
     */
    String optDirectory = externalStorageRoot + "/NPKI/AcmeAuth/ACME_OPT/";
    private String otpDataFileName = "OTP_DATA";

    protected FileManager(Context context) {
        this.context = context;
    }

    /**
     * Returns true only if the file existed and File.delete succeeded, so a missing file gives
     * false. The folder cleanup below runs either way.
     */
    protected boolean deleteFile(String fileName, String folderName){
        String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = rootPath + "/NPKI/AcmeAuth/ACME_OPT/";

        boolean isdelete = false;
        path = path + folderName;

        File certDeleteFile = new File(path, fileName);

        if (certDeleteFile.exists()) {
            isdelete = certDeleteFile.delete();
        }
        SdkLogger.logInfo("FileManager deleteFile fileName = " + fileName + " isdelete = " + isdelete);


        // remove the whole auth folder once the last file is gone
        File optFolder = new File(path);
        File[] remainingFiles = optFolder.listFiles();
        // The cleanup runs only when folderName's directory can be listed, is empty, and no
        // regular file exists anywhere under AcmeAuth. listFiles returns null for a missing
        // folder, which skips the cleanup.
        if(remainingFiles != null && remainingFiles.length == 0 && !containsFiles(new File(rootPath + "/NPKI/AcmeAuth/"))){
            String authPath = rootPath + "/NPKI/AcmeAuth/";
            File authFolder = new File(authPath);
            boolean isFolderDeleted = deleteFolder(authFolder);

            SdkLogger.logInfo("FileManager deleteFolder folderName = " + authFolder.getPath() + " deleteFolder = " + isFolderDeleted);
        }

        return isdelete;
    }

    /**
     * Recursively reports whether any non-directory entry exists under folder. Empty
     * subdirectories don't count, and a missing or unlistable folder gives false. For example,
     * AcmeAuth holding only an empty ACME_OPT/x/ gives false.
     */
    private static boolean containsFiles(File folder) {
        File[] list = folder.listFiles();
        if (list == null) {
            return false;
        }
        for (File f : list) {
            if (!f.isDirectory() || containsFiles(f)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Besides answering, this stores the resolved file in externalFile, which openInputFile and
     * openOutputFile then open. So it must run before them, and every call on the same instance
     * overwrites that field.
     */
    protected boolean existFile(String fileName, String folderName) {
        SdkLogger.logInfo("FileManager existFile path = " + optDirectory + folderName);
        externalFile = new File(optDirectory + folderName, fileName);
        SdkLogger.logInfo("FileManager existFile fileName = " + fileName + " myExternalFile.exists() = " + externalFile.exists());
        return externalFile.exists();
    }

    /**
     * Deletes the contents depth-first and then the folder itself. The result reflects only that
     * final delete: a child that could not be deleted keeps the folder non-empty, so false is
     * returned. A folder that doesn't exist also gives false.
     */
    public static boolean deleteFolder(File folder)    {
        if ( folder.exists() ) {                        //폴더가 존재하면

            File[] File_list = folder.listFiles() ; //하위 파일리스트 얻어옴
            if(File_list != null){
                for ( int i=0 ; i < File_list.length ; i++ )                        {
                    //하위 파일이 존재하고, 그 하위 파일이 디렉토리면
                    if ( File_list[i].isDirectory() ) {
                        deleteFolder(File_list[i]) ;  //재귀적으로 또 하위파일 삭제
                    } else {
                        File_list[i].delete() ;   //파일이면 바로 삭제
                    }
                }
            }
        }

        return folder.delete() ;  //마지막으로 폴더 삭제
    }

    /**
     * Creates the folder if it is absent, but a missing file still makes FileInputStream throw
     * FileNotFoundException. The new stream overwrites inputStream, so close any earlier stream
     * first with closeInputStream.
     */
    protected void openInputFile(String fileName, String folderName) throws FileNotFoundException {
        existFile(fileName, folderName);
        File tmpFile = new File(optDirectory + folderName);
        if(tmpFile.exists() == false){
            tmpFile.mkdirs();
        }
        inputStream = new FileInputStream(externalFile);
    }

    /**
     * FileOutputStream truncates an existing file or creates a missing one. The mkdirs step
     * beforehand ensures the folder exists so that creation can succeed.
     */
    protected void openOutputFile(String fileName, String folderName) throws FileNotFoundException {
        existFile(fileName, folderName);
        File tmpFile = new File(optDirectory + folderName);
        if(tmpFile.exists() == false){
            tmpFile.mkdirs();
        }
        outputStream = new FileOutputStream(externalFile);
    }

    /**
     * Does nothing when no stream has been opened. The field still holds the closed stream
     * afterwards.
     */
    protected void closeInputStream() throws IOException {
        if (inputStream != null) { inputStream.close(); }
    }
    protected void closeOutputStream() throws IOException {
        if (outputStream != null) { outputStream.close(); }
    }

    /**
     * Wraps inputStream in a new BufferedReader on every call and returns its first line, or null
     * at end of stream. openInputFile must have run first, because inputStream is null before
     * that.
     */
    protected String readLine2() throws IOException {
        String tmp = null;
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        BufferedReader br =new BufferedReader(inputStreamReader);
        tmp = br.readLine();
        return tmp;
    }

    /**
     * Requires openOutputFile first, and writes directly to the FileOutputStream with no
     * buffering.
     */
    protected void writeBytes(byte[] bytes) throws IOException {
        outputStream.write(bytes);
    }
}
